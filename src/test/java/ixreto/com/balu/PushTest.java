/*
 * Hands pushes to the app's GCMPushReceiverService, built and started by Robolectric, while member
 * 104 is signed in against a stub server, and checks what follows: badge counts in the badges_chat
 * preferences, the launcher badge broadcast, the posted notifications, the badge views on
 * whichever screen is open, and the chain of screens a tapped notification opens. setUp resets the
 * static flags and badge views that the activities and services share, because static fields keep
 * their values from one test to the next. One test swipes the app away and listens on a second
 * socket.io client for the server to announce member 104's status change.
 */
package ixreto.com.balu;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import io.socket.client.IO;
import io.socket.client.Socket;
import ixreto.com.balu.Activities.CallsLogAndHistory;
import ixreto.com.balu.Activities.InboxActivity;
import ixreto.com.balu.Activities.MainPageActivity;
import ixreto.com.balu.Activities.MessagesActivity;
import ixreto.com.balu.Activities.SplashScreen;
import ixreto.com.balu.Push.GCMPushReceiverService;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.OnClearFromRecentService;
import ixreto.com.balu.videotest.CallActivity;
import ixreto.com.balu.videotest.fragments.CallService;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes to Tom (member 104, signed in on this device), handed to the app's push service as
 * the device delivers them, and his presence when the app is swiped away.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class PushTest {
    private MyApplicationClass app;

    @Before
    public void setUp() throws Exception {
        // Started before each test but stopped only once, after the whole class.
        TestSupport.startServer();
        app = (MyApplicationClass) RuntimeEnvironment.getApplication();
        TestSupport.signIn("104");
        // the process-wide flags as a fresh start of the app has them
        MyApplicationClass.isAppAlive = false;
        MessagesActivity.globalCtx = null;
        CallActivity.iAmOnCallActivity = false;
        CallService.running = false;
        // Counters go to zero and layout references to null, so only a screen built in this test
        // can supply the badge views that assertBadge reads.
        MainPageActivity.notifactionBadge = MainPageActivity.messageBadge = 0;
        MainPageActivity.badge_layout_chat = MainPageActivity.badge_layout_notif = null;
        InboxActivity.badge_layout_chat = InboxActivity.badge_layout_notif = null;
        CallsLogAndHistory.badge_layout_chat = CallsLogAndHistory.badge_layout_notif = null;
        MainPageActivity.finish_load_vip = MainPageActivity.finish_load_all = MainPageActivity.finish_load_my = false;
        MainPageActivity.finish_load_countery_data = false;
    }

    @After
    public void closeTheApp() {
        // Disconnects the app's socket so that the next test's sign-in starts without this test's
        // connection.
        app.getmSocket().disconnect();
    }

    @AfterClass
    public static void stop() throws Exception {
        TestSupport.stopServer();
    }

    /** The device hands a push, with these extras, to the app's push service. */
    private void push(String... extras) {
        Intent intent = new Intent(app, GCMPushReceiverService.class);
        // Extras are key/value pairs, and a trailing key without a value is dropped by i + 1 <
        // length: ("message", "x", "type") puts only message.
        for (int i = 0; i + 1 < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        // Each push gets a fresh service instance; startCommand calls onStartCommand with this
        // intent, as the device's delivery would.
        Robolectric.buildService(GCMPushReceiverService.class, intent).create().startCommand(0, 1);
    }

    /** A chat message of Dana (member 101) as QuickBlox pushes it. */
    private void chatPush(String text) {
        // The sender is given as JSON inside user_id, and the type as CHAT inside info; a push
        // without info is checked at the end of the class.
        push("message", text, "android", "{alert=" + text + "}", "info", "{type=CHAT}", "user_id", "{\"user_id\": 101}");
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** What a tap on the notification opens. */
    private static Intent tap(Notification notification) {
        // The intent saved in the notification's PendingIntent is what a tap would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private String badge(String key) {
        // A key that was never written reads as "0".
        return app.getSharedPreferences("badges_chat", Context.MODE_PRIVATE).getString(key, "0");
    }

    private MainPageActivity mainPage(Intent intent) throws Exception {
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class, intent).setup().get();
        // The main page shows dialogs while it loads; waiting until none is showing means its
        // badge views and start-up work are in place.
        TestSupport.waitUntil("the main page", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        return main;
    }

    private static void assertBadge(String shown, View layout, TextView text) {
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(shown, text.getText().toString());
    }

    /** The next screen of this kind that the app opens (screens opened before it are passed over). */
    private Intent opened(Class<?> screen) throws Exception {
        final Intent[] found = {null};
        TestSupport.waitUntil(screen.getSimpleName(), () -> {
            // Drains the started-activity queue until a match, discarding earlier intents of other
            // screens; intents after the match stay queued for the next call.
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    private static String status(String id) {
        try {
            return TestSupport.post("get_member", "member_id", id).getJSONObject("result").getString("status");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void aServerPushCountsTheBadgeAndNotifies() throws Exception {
        // The main page must exist for its badge views to be set, and building it marks the app as
        // alive.
        MainPageActivity main = mainPage(new Intent(app, MainPageActivity.class));
        push("message", "Dana sent you a gift", "type", "gift");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", badge("notification"));
        // The last broadcast sent is the launcher badge update, carrying the same count of 1.
        Intent launcher = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", launcher.getAction());
        assertEquals(1, launcher.getIntExtra("badge_count", 0));
        assertBadge("1", MainPageActivity.badge_layout_notif, MainPageActivity.badge_text_notif);
        TestSupport.saveScreen(main, "push-main");

        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        assertEquals("Dana sent you a gift", shadowOf(shown.get(0)).getContentText().toString());
        // the app is alive: the tap opens the notifications screen itself
        assertEquals(CallsLogAndHistory.class.getName(), tap(shown.get(0)).getComponent().getClassName());
    }

    @Test
    public void aChatPushLeadsThroughTheMainPageAndTheInboxToTheConversation() throws Exception {
        // Dana's phone writes to Tom; QuickBlox pushes the message to Tom's device
        String dana = TestSupport.post("qb/session").getJSONObject("session").getString("token");
        TestSupport.post("qb/login", "token", dana, "login", "+972500000101", "password", "qb101pass");
        String dialog = TestSupport.post("qb/chat/Dialog", "token", dana, "occupants_ids", "5104").getString("_id");
        TestSupport.post("qb/chat/Message", "token", dana, "chat_dialog_id", dialog, "message", "Hi Tom",
                "date_sent", String.valueOf(System.currentTimeMillis() / 1000));
        mainPage(new Intent(app, MainPageActivity.class));
        chatPush("Hi Tom");
        // The chat count and the notification are set from the service's background work, hence
        // the poll rather than a direct check.
        TestSupport.waitUntil("the chat count", () -> badge("chat").equals("1") && notifications().size() == 1);
        shadowOf(Looper.getMainLooper()).idle(); // what the push service's background work posted last
        assertBadge("1", MainPageActivity.badge_layout_chat, MainPageActivity.badge_text_chat);
        // A chat push leaves the notifications badge hidden.
        assertEquals(View.GONE, MainPageActivity.badge_layout_notif.getVisibility());

        Notification shown = notifications().get(0);
        assertEquals("Hi Tom", shadowOf(shown).getContentText().toString());
        Intent tap = tap(shown);
        // A chat tap goes through the splash screen with the sender's id, even though the main
        // page has been built in this test.
        assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());
        assertEquals("101", tap.getStringExtra("userIDFromPush"));

        Robolectric.buildActivity(SplashScreen.class, tap).setup();
        // Each hop passes userIDFromPush on: splash to main page, main page to inbox, inbox to the
        // conversation.
        Intent main = opened(MainPageActivity.class);
        assertEquals("101", main.getStringExtra("userIDFromPush"));
        mainPage(main);
        Intent inbox = opened(InboxActivity.class);
        assertEquals("101", inbox.getStringExtra("userIDFromPush"));
        // By the time the inbox opens, the chat badge has been cleared.
        assertEquals("0", badge("chat"));
        Robolectric.buildActivity(InboxActivity.class, inbox).setup();
        Intent conversation = opened(MessagesActivity.class);
        assertEquals("101", conversation.getStringExtra("user_id"));
        assertEquals("Dana", conversation.getStringExtra("nick_name"));
    }

    @Test
    public void aServerNotificationTappedWhileTheAppIsClosedOpensTheNotificationsScreen() throws Exception {
        // No screen has been built, so the app is not alive and the tap starts at the splash
        // screen, unlike the first test.
        push("message", "You missed a call", "type", "call");
        Intent tap = tap(notifications().get(0));
        assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.hasExtra("goToNotifcation"));

        Robolectric.buildActivity(SplashScreen.class, tap).setup();
        Intent main = opened(MainPageActivity.class);
        assertTrue(main.hasExtra("goToNotifcation"));
        mainPage(main);
        opened(CallsLogAndHistory.class);
        // Reaching the notifications screen clears the notifications badge.
        assertEquals("0", badge("notification"));
    }

    @Test
    public void swipingTheAppAwaySetsTomOfflineForTheOthers() throws Exception {
        mainPage(new Intent(app, MainPageActivity.class));
        // The main page sets member 104 ONLINE over the app's socket before the services are
        // checked.
        TestSupport.waitUntil("Tom online", () -> status("104").equals("ONLINE") && app.getmSocket().connected());
        // the services the main page started
        ServiceController<OnClearFromRecentService> watcher = null;
        ServiceController<CallService> calls = null;
        // Robolectric only records startService calls, so the two services of interest are built
        // and started by hand from the recorded intents.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            String name = started.getComponent() == null ? "" : started.getComponent().getClassName();
            if (name.equals(OnClearFromRecentService.class.getName()))
                watcher = Robolectric.buildService(OnClearFromRecentService.class, started).create().startCommand(0, 1);
            else if (name.equals(CallService.class.getName()))
                calls = Robolectric.buildService(CallService.class, started).create().startCommand(0, 1);
        }
        TestSupport.waitUntil("the call service", () -> CallService.running);
        assertTrue(MyApplicationClass.ThoesTheAppIsAlive);

        // Dana's device watches Tom's presence
        IO.Options device = new IO.Options();
        device.forceNew = true;
        // forceNew gives a second connection separate from the app's own; the handler is
        // registered before connect so that no event is missed.
        Socket dana = IO.socket(TestSupport.BASE, device);
        final List<Object> heard = new ArrayList<>();
        dana.on("status_changed_104", args -> heard.add(args[0]));
        dana.connect();
        try {
            TestSupport.waitUntil("Dana's device", dana::connected);
            // onTaskRemoved is what the system calls when the app's task is swiped from recents.
            watcher.get().onTaskRemoved(new Intent(app, SplashScreen.class));
            TestSupport.waitUntil("Tom offline for Dana", () -> heard.contains("4"));
        } finally {
            dana.disconnect();
        }
        assertEquals("OFFLINE", status("104"));
        // Swiping away stops both services through stopSelf, not from outside.
        assertTrue(shadowOf(calls.get()).isStoppedBySelf());
        assertTrue(shadowOf(watcher.get()).isStoppedBySelf());
    }

    @Test
    public void noNotificationWhenLoggedOutOrInTheOpenConversation() throws Exception {
        // logged out: the badge still counts
        app.getSqlite_dataBase().newLogOutTable("104", app.getnU().getPassword(), "Tom", "+33600000104");
        push("message", "Dana sent you a gift", "type", "gift");
        chatPush("Hi Tom");
        TestSupport.settle(500);
        assertEquals("1", badge("notification"));
        assertTrue(notifications().isEmpty());

        // signed in again, in the conversation with Dana: her message shows there, not as a notification
        app.getSqlite_dataBase().delete_logout();
        final String[] quickId = {null};
        // Signs in to chat again and waits for the id reported to the callback before opening the
        // conversation.
        app.registerToQuickBlock(null, id -> quickId[0] = id);
        TestSupport.waitUntil("Tom's QuickBlox sign-in", () -> quickId[0] != null);
        Robolectric.buildActivity(MessagesActivity.class, new Intent(app, MessagesActivity.class)
                .putExtra("user_id", "101").putExtra("quick_id", "5101").putExtra("nick_name", "Dana")).setup();
        chatPush("Are you there?");
        TestSupport.settle(500);
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void theBadgeShowsOnTheScreenTheMemberIsOn() throws Exception {
        Robolectric.buildActivity(InboxActivity.class).setup();
        push("message", "Dana sent you a gift", "type", "gift");
        // The inbox's own badge views are updated when the screen is open.
        assertBadge("1", InboxActivity.badge_layout_notif, InboxActivity.badge_text_notif);

        // the notifications screen counts afresh
        Robolectric.buildActivity(CallsLogAndHistory.class).setup();
        push("message", "Mark sent you a gift", "type", "gift");
        // The notifications screen shows 1 after its push, not 2, even though an earlier push was
        // counted.
        assertBadge("1", CallsLogAndHistory.badge_layout_notif, CallsLogAndHistory.badge_text_notif);
        chatPush("Hi Tom");
        TestSupport.settle(300);
        // A chat push updates the chat badge here and leaves the notifications count unchanged.
        assertBadge("1", CallsLogAndHistory.badge_layout_chat, CallsLogAndHistory.badge_text_chat);
        assertBadge("1", CallsLogAndHistory.badge_layout_notif, CallsLogAndHistory.badge_text_notif);
    }

    @Test
    public void aQuickBloxPushWithoutItsTypeStillNotifies() throws Exception {
        // Without the info extra the push has no type, and a notification is still expected.
        push("message", "Hi Tom", "android", "{alert=Hi Tom}", "user_id", "{\"user_id\": 101}");
        TestSupport.waitUntil("the notification", () -> notifications().size() == 1);
    }
}
