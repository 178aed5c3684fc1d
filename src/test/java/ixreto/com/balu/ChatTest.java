/*
 * Runs the inbox and conversation screens under Robolectric for member 104, signed in on this
 * device, while the other side of the chat, member 101, is driven by direct posts to the test
 * server's qb/ endpoints under a second session. setUp starts the server, signs 104 in, waits for
 * the app's own chat registration and then opens and logs in the second session. Tests seed
 * messages through danaWrites, open screens through open() so tearDown can destroy them, and read
 * the screens back as strings through rows(). Replies arrive asynchronously, so the tests poll
 * with TestSupport.waitUntil and use server log lines, checked by logged(), as signals.
 */
package ixreto.com.balu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import ixreto.com.balu.Activities.InboxActivity;
import ixreto.com.balu.Activities.MessagesActivity;
import ixreto.com.balu.Activities.UserViewProfile;
import ixreto.com.balu.Dialog.Custom_chat_image_upload_dialog;
import ixreto.com.balu.Dialog.chat_big_image;
import ixreto.com.balu.Utils.MyApplicationClass;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat between Tom (member 104, QuickBlox user 5104), signed in on this device, and Dana
 * (101, QuickBlox 5101), whose phone is played by posts to the stand-in's QuickBlox API.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class ChatTest {
    /**
     * Cast from RuntimeEnvironment in setUp; tearDown disconnects its socket after the screens are
     * destroyed.
     */
    private MyApplicationClass app;
    /** Dana's QuickBlox session. */
    private String dana;
    /**
     * Filled by open() in the order screens are built, so tearDown can take every screen a test
     * opened, including each reopened conversation, through its end of life.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Cleared before anything touches FileProvider, so the first lookup in this test builds
        // its paths from this test's own folders rather than reusing a map filled by an earlier
        // test.
        forgetFileProviderPaths();
        TestSupport.startServer();
        app = (MyApplicationClass) RuntimeEnvironment.getApplication();
        TestSupport.signIn("104");
        // One-element array so the lambda can store the id; waitUntil below polls it until the
        // callback has run.
        final String[] quickId = {null};
        app.registerToQuickBlock(null, id -> quickId[0] = id); // as the main page does
        TestSupport.waitUntil("Tom's QuickBlox sign-in", () -> quickId[0] != null);
        // The session token is read from the reply's session object; qb() sends it first on every
        // later call, so those calls act as the other member.
        dana = TestSupport.post("qb/session").getJSONObject("session").getString("token");
        // Logs the second session in as member 101, so messages posted with this token come from
        // chat user 5101.
        qb("login", "login", "+972500000101", "password", "qb101pass");
    }

    /** Closes this test's screens and sockets, which would otherwise stay connected to the next tests' server. */
    @After
    public void tearDown() throws Exception {
        // Lifecycle order pause, stop, destroy for every controller, applied before the socket is
        // disconnected below.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        app.getmSocket().disconnect();
        forgetFileProviderPaths();
    }

    /** FileProvider keeps each authority's paths (this test's own data folder) in a static map that outlives the test. */
    private static void forgetFileProviderPaths() throws Exception {
        // Reflection on FileProvider's private static field; get(null) works because the field is
        // static.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private <T extends Activity> ActivityController<T> open(Class<T> kind, Intent intent) {
        // setup() drives the activity through create, start and resume, so the returned screen is
        // already laid out and visible.
        ActivityController<T> controller = Robolectric.buildActivity(kind, intent).setup();
        opened.add(controller);
        return controller;
    }

    @AfterClass
    public static void stop() throws Exception {
        // The server is started in every setUp but stopped only once, after the last test of the
        // class.
        TestSupport.stopServer();
    }

    /** A call of Dana's phone to the stand-in's QuickBlox API. */
    private JSONObject qb(String path, String... keysAndValues) throws Exception {
        // The token pair goes first and the caller's arguments follow as alternating keys and
        // values; for example qb("chat/Message/list", "chat_dialog_id", "d1") posts token,
        // <session>, chat_dialog_id, d1 to qb/chat/Message/list.
        List<String> all = new ArrayList<>(Arrays.asList("token", dana));
        all.addAll(Arrays.asList(keysAndValues));
        return TestSupport.post("qb/" + path, all.toArray(new String[0]));
    }

    private String danaDialog() throws Exception {
        // Asks for the dialog whose occupant is chat user 5104 and returns its _id; it is asked
        // for again on every call instead of being kept.
        return qb("chat/Dialog", "occupants_ids", "5104").getString("_id");
    }

    private void danaWrites(String text, long dateSent) throws Exception {
        // dateSent is in seconds since the epoch, as now() returns, and is sent as a decimal
        // string.
        qb("chat/Message", "chat_dialog_id", danaDialog(), "message", text, "date_sent", String.valueOf(dateSent));
    }

    /** Dana's phone loads the conversation (which delivers Tom's messages to her). */
    private JSONArray danaLoads() throws Exception {
        // Only the items array of the reply is returned.
        return qb("chat/Message/list", "chat_dialog_id", danaDialog()).getJSONArray("items");
    }

    private static long now() {
        // Seconds, matching date_sent; callers multiply by 1000 again when formatting a Date.
        return System.currentTimeMillis() / 1000;
    }

    private static String text(View view, int id) {
        // Assumes the view has a TextView with that id; a missing id fails with a
        // NullPointerException.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The conversation with Dana as her profile's chat button opens it, once it listens for new messages. */
    private MessagesActivity converse() throws Exception {
        // The log is emptied first so the line waited for below comes from this opening;
        // reopened() calls converse again and would otherwise see the previous screen's line.
        TestSupport.serverLog.clear();
        // The same extras assertOpensDanasConversation checks on intents started by the inbox.
        MessagesActivity chat = open(MessagesActivity.class, new Intent(app, MessagesActivity.class)
                .putExtra("user_id", "101").putExtra("quick_id", "5101").putExtra("nick_name", "Dana")).get();
        // Tests post messages right after this returns and expect the open screen to receive them,
        // so they wait until the server has logged that the screen listens.
        TestSupport.waitUntil("the conversation to listen", () -> logged("listens for QuickBlox user 5104"));
        return chat;
    }

    private static boolean logged(String part) {
        // Streams the shared log while holding its lock.
        synchronized (TestSupport.serverLog) {
            return TestSupport.serverLog.stream().anyMatch(line -> line.contains(part));
        }
    }

    private static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    /** The conversation as shown: "[date row]", "me: text" or "Dana: text", a picture as "<picture>". */
    private static List<String> rows(MessagesActivity chat) {
        // Only children currently attached to the RecyclerView are read, so a row scrolled out of
        // view is not listed.
        RecyclerView list = list(chat, R.id.messages_recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A visible date header makes the child a date row; its text is read and bracketed,
            // and the bubble is ignored.
            if (row.findViewById(R.id.time_last_message).getVisibility() == View.VISIBLE) {
                rows.add("[" + text(row, R.id.textView_time_last_message) + "]");
            } else {
                // The bit test keeps the right-hand side: Gravity.RIGHT is 5 and LEFT is 3, so
                // LEFT & 5 gives 1 and is not mine, while RIGHT or END (which contains the RIGHT
                // bits) gives 5 and is.
                boolean mine = (((RelativeLayout) row.findViewById(R.id.upperview)).getGravity() & Gravity.RIGHT) == Gravity.RIGHT;
                // A visible picture view makes the row "<picture>", whatever text the bubble
                // holds.
                boolean picture = row.findViewById(R.id.imgoftzrufa).getVisibility() == View.VISIBLE;
                rows.add((mine ? "me: " : "Dana: ") + (picture ? "<picture>" : text(row, R.id.txtoftzrufa)));
            }
        }
        return rows;
    }

    /** The last row that shows this; null if none. */
    private static View row(MessagesActivity chat, String shown) {
        List<String> rows = rows(chat);
        // rows() lists children in child order, so the index found here is also the child index;
        // lastIndexOf takes the newest copy when the same text appears twice.
        int i = rows.lastIndexOf(shown);
        return i < 0 ? null : list(chat, R.id.messages_recycler_view).getChildAt(i);
    }

    /** Whether an inbox row shows the unread icon (no icon is a bitmap drawable without a bitmap). */
    private static boolean unreadMark(View row) {
        Drawable mark = ((ImageView) row.findViewById(R.id.messegesdontread)).getDrawable();
        // A null drawable counts as no mark, and so does a BitmapDrawable holding no bitmap; any
        // other drawable counts as the mark.
        return mark != null && !(mark instanceof BitmapDrawable && ((BitmapDrawable) mark).getBitmap() == null);
    }

    private static void assertOpensDanasConversation(Intent intent) {
        // getComponent() must be set, so the intent has to name the activity class explicitly.
        assertEquals(MessagesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("user_id"));
        assertEquals("5101", intent.getStringExtra("quick_id"));
        assertEquals("Dana", intent.getStringExtra("nick_name"));
    }

    @Test
    public void inboxListsMyConversations() throws Exception {
        danaWrites("Hi Tom", now());
        InboxActivity inbox = open(InboxActivity.class, new Intent(app, InboxActivity.class)).get();
        RecyclerView list = list(inbox, R.id.inbox_recycler_view);
        // The inbox loads its rows asynchronously; exactly one row is expected because only one
        // conversation was seeded.
        TestSupport.waitUntil("the conversation", () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Dana", text(row, R.id.name));
        assertEquals("Hi Tom", text(row, R.id.lastmessage));
        assertTrue("the unread mark", unreadMark(row));
        // The member's picture loads after the row's text, so the row is waited on a second time
        // for a rounded bitmap.
        TestSupport.waitUntil("Dana's picture", () -> ((ImageView) row.findViewById(R.id.faceimage)).getDrawable() instanceof RoundedBitmapDrawable);
        TestSupport.saveScreen(inbox, "Inbox-104");

        // Robolectric records the started activity instead of running it, so the intent can be
        // read from the shadow.
        row.performClick();
        assertOpensDanasConversation(shadowOf(inbox).getNextStartedActivity());

        // a tap on a chat push: the inbox opens Dana's conversation by itself
        InboxActivity fromPush = open(InboxActivity.class, new Intent(app, InboxActivity.class).putExtra("userIDFromPush", "101")).get();
        // peek leaves the intent queued, so the get below still finds it.
        TestSupport.waitUntil("the conversation to open", () -> shadowOf(fromPush).peekNextStartedActivity() != null);
        assertOpensDanasConversation(shadowOf(fromPush).getNextStartedActivity());
    }

    @Test
    public void conversationShowsSendsAndHears() throws Exception {
        // One minute in the past, so the message falls today and its header reads "Today" with
        // that time.
        long sent = now() - 60;
        danaWrites("Hi Tom", sent);
        MessagesActivity chat = converse();
        // For a message sent at 14:05:30 local time this gives "[Today 14:05]"; the format uses
        // the JVM's default time zone.
        String today = "[Today " + new SimpleDateFormat("HH:mm").format(new Date(sent * 1000)) + "]";
        TestSupport.waitUntil("Dana's message", () -> rows(chat).equals(Arrays.asList(today, "Dana: Hi Tom")));
        // Waits for the screen to mark the loaded message read on the server before the read ids
        // are checked.
        TestSupport.waitUntil("Dana's message read", () -> logged("POST /qb/chat/Message/read 200"));
        // Both strings come from JSONArray, so the check needs exactly 5101 and 5104 in this
        // order.
        assertEquals(new JSONArray("[5101,5104]").toString(), danaLoads().getJSONObject(0).getJSONArray("read_ids").toString());

        EditText typed = chat.findViewById(R.id.messages_text);
        typed.setText("Hello Dana");
        chat.findViewById(R.id.messages_send).performClick();
        TestSupport.waitUntil("my message", () -> rows(chat).equals(Arrays.asList(today, "Dana: Hi Tom", "me: Hello Dana")));
        // The input field is expected to be emptied once the message has been sent.
        assertEquals("", typed.getText().toString());
        // The dialog list is asked from the other member's session, so name, last message and
        // unread count are as her phone would see them.
        JSONObject danasInbox = qb("chat/Dialog/list").getJSONArray("items").getJSONObject(0);
        assertEquals("Tom", danasInbox.getString("name"));
        assertEquals("Hello Dana", danasInbox.getString("last_message"));
        // One unread, the message just sent, because her session has not loaded the conversation
        // since.
        assertEquals(1, danasInbox.getInt("unread_messages_count"));

        // Dana answers while the conversation is open
        danaWrites("How are you?", now());
        // Only checks that the answer arrived; the full list is not compared again.
        TestSupport.waitUntil("her answer", () -> rows(chat).contains("Dana: How are you?"));
        TestSupport.saveScreen(chat, "Messages-104-101");

        // her name opens her profile, whose chat button then leads back here
        chat.findViewById(R.id.messages_user_name).performClick();
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(UserViewProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals("101", profile.getStringExtra("user_id"));
        // Reads a flag on the application object, not on the started intent.
        assertTrue(app.isI_came_profile_from_chat());
    }

    @Test
    public void sendsPicturesFromTheCameraAndTheGallery() throws Exception {
        MessagesActivity chat = converse();
        chat.findViewById(R.id.messages_attach).performClick();
        // The chooser is the latest dialog Robolectric saw after the attach tap.
        Custom_chat_image_upload_dialog chooser = (Custom_chat_image_upload_dialog) ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.custom_dialog_image_cam).performClick();
        // The camera intent may be started after the tap returns, so it is waited for with peek
        // before get consumes it.
        TestSupport.waitUntil("the camera", () -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app fills the file behind the Uri it was given
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file must exist under the cache's pictures folder, named by the Uri's last path
        // segment, before the result is delivered, as the screen reads it from there.
        Files.copy(Paths.get("stubs/server/pictures/m105.png"), new File(chat.getCacheDir(), "pictures/" + output.getLastPathSegment()).toPath());
        // A null data intent, as a camera that wrote to EXTRA_OUTPUT returns.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);

        // the row shows the placeholder first, then the photo at the taken picture's size
        Bitmap taken = BitmapFactory.decodeFile("stubs/server/pictures/m105.png");
        // The size check tells the decoded photo apart from the placeholder, which is also a
        // picture row.
        TestSupport.waitUntil("the photo", () -> {
            View row = row(chat, "me: <picture>");
            Drawable shown = row == null ? null : ((ImageView) row.findViewById(R.id.imgoftzrufa)).getDrawable();
            return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == taken.getWidth()
                    && ((BitmapDrawable) shown).getBitmap().getHeight() == taken.getHeight();
        });
        // Taken again after the wait because rows can be rebound while the photo loads.
        ImageView photo = row(chat, "me: <picture>").findViewById(R.id.imgoftzrufa);
        // Dana gets a message with the stored photo attached
        JSONObject message = danaLoads().getJSONObject(0);
        // The first attachment of the first message in the conversation.
        JSONObject attachment = message.getJSONArray("attachments").getJSONObject(0);
        assertEquals("image", attachment.getString("type"));
        String data = qb("blobs/download", "id", attachment.getString("id")).getString("data");
        // The blob comes back Base64-encoded and must match the file's bytes exactly.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/pictures/m105.png")), Base64.decode(data, Base64.DEFAULT));
        // A message carrying only a picture leaves the dialog's last message empty.
        assertEquals("", qb("chat/Dialog/list").getJSONArray("items").getJSONObject(0).getString("last_message"));

        photo.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof chat_big_image);
        // Dismissed so the next latest dialog is the chooser opened below.
        ShadowDialog.getLatestDialog().dismiss();

        // the gallery's picture
        chat.findViewById(R.id.messages_attach).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_image_dialog_gallery).performClick();
        TestSupport.waitUntil("the gallery", () -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // createTempFile already creates an empty file, which is why the copy needs
        // REPLACE_EXISTING.
        File picked = File.createTempFile("picked", ".png");
        Files.copy(Paths.get("stubs/server/pictures/m106.png"), picked.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The picked picture comes back as a file Uri in the result's data.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Counts picture rows until both the camera photo and the gallery picture show.
        TestSupport.waitUntil("the second picture", () -> rows(chat).stream().filter("me: <picture>"::equals).count() == 2);
        // The server holds two messages in the conversation, one per picture.
        assertEquals(2, danaLoads().length());
        TestSupport.saveScreen(chat, "Messages-pictures");
    }

    @Test
    public void unreadMarkLastsUntilTheConversationIsOpened() throws Exception {
        // Two messages a minute apart, so the later one, "Two", is the last message of the
        // conversation.
        danaWrites("One", now() - 120);
        danaWrites("Two", now() - 60);
        ActivityController<InboxActivity> controller = open(InboxActivity.class, new Intent(app, InboxActivity.class));
        RecyclerView list = list(controller.get(), R.id.inbox_recycler_view);
        TestSupport.waitUntil("the conversation", () -> list.getChildCount() == 1);
        assertTrue(unreadMark(list.getChildAt(0)));
        // While the conversation is unread the time field is empty.
        assertEquals("", text(list.getChildAt(0), R.id.dateX));

        MessagesActivity chat = converse();
        TestSupport.waitUntil("both messages", () -> rows(chat).contains("Dana: Two"));
        TestSupport.waitUntil("read", () -> logged("POST /qb/chat/Message/read 200"));
        // Finishing the conversation leaves the inbox controller as the one to resume.
        chat.finish();

        // back in the inbox, which loads again: read, and the time of the last message instead
        controller.pause().resume();
        // The expected time is recomputed from now() minus 60 seconds, the time "Two" was sent.
        String time = new SimpleDateFormat("HH:mm").format(new Date((now() - 60) * 1000));
        TestSupport.waitUntil("the row without the mark", () -> list.getChildCount() == 1
                && !unreadMark(list.getChildAt(0)));
        assertEquals(time, text(list.getChildAt(0), R.id.dateX));
        assertEquals("Two", text(list.getChildAt(0), R.id.lastmessage));
    }

    /** Tom's message says Sent until Dana's phone has it, Delivered until she reads it, then Read; hers show only their time. */
    @Test
    public void myMessagesShowSentDeliveredAndRead() throws Exception {
        danaWrites("Hi Tom", now() - 60);
        MessagesActivity chat = converse();
        TestSupport.waitUntil("Dana's message", () -> row(chat, "Dana: Hi Tom") != null);
        ((EditText) chat.findViewById(R.id.messages_text)).setText("Are you there?");
        chat.findViewById(R.id.messages_send).performClick();
        TestSupport.waitUntil("my message", () -> row(chat, "me: Are you there?") != null);
        // The status line reads state and name joined by a colon.
        assertEquals("Sent:Dana", status(chat, "me: Are you there?"));
        // Tapping the other member's bubble hides the status line and shows only the time.
        row(chat, "Dana: Hi Tom").findViewById(R.id.upperview).performClick();
        assertEquals(View.GONE, row(chat, "Dana: Hi Tom").findViewById(R.id.name).getVisibility());
        assertEquals(View.VISIBLE, row(chat, "Dana: Hi Tom").findViewById(R.id.timeid).getVisibility());

        // Loading the conversation from her session marks the message delivered on the server.
        danaLoads();
        // A fresh screen is opened to see the new state; the earlier one is not refreshed.
        assertEquals("Delivered:Dana", status(reopened(), "me: Are you there?"));
        // Marks her dialog read from her session, which turns the status to Read.
        qb("chat/Message/read", "chat_dialog_id", danaDialog());
        assertEquals("Read:Dana", status(reopened(), "me: Are you there?"));
    }

    private MessagesActivity reopened() throws Exception {
        // Each call builds another MessagesActivity; the earlier ones stay open until tearDown
        // destroys them.
        MessagesActivity chat = converse();
        TestSupport.waitUntil("my message", () -> row(chat, "me: Are you there?") != null);
        return chat;
    }

    /** Taps the bubble and reads the status line it shows. */
    private static String status(MessagesActivity chat, String shown) {
        // The row must be shown, or the click below fails with a NullPointerException.
        View row = row(chat, shown);
        row.findViewById(R.id.upperview).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.name).getVisibility());
        return text(row, R.id.name);
    }

    @Test
    public void eachDayStartsWithADateRow() throws Exception {
        // 86400 seconds is one day, so the messages fall seven days ago, one day ago and now.
        long lastWeek = now() - 7 * 86400, yesterday = now() - 86400, today = now();
        danaWrites("Last week", lastWeek);
        danaWrites("Yesterday", yesterday);
        danaWrites("Still yesterday", yesterday);
        danaWrites("Today", today);
        MessagesActivity chat = converse();
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        // Older days show a full date, yesterday and today a word plus the time; the two messages
        // from yesterday share one header, giving seven rows in all.
        List<String> expected = Arrays.asList("[" + new SimpleDateFormat("MM/dd/yyyy").format(new Date(lastWeek * 1000)) + "]",
                "Dana: Last week", "[Yesterday " + time.format(new Date(yesterday * 1000)) + "]", "Dana: Yesterday",
                "Dana: Still yesterday", "[Today " + time.format(new Date(today * 1000)) + "]", "Dana: Today");
        // Waits only for the row count, then compares the full list once.
        TestSupport.waitUntil("the conversation", () -> rows(chat).size() == expected.size());
        assertEquals(expected, rows(chat));
    }
}
