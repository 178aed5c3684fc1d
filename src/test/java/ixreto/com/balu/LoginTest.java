/*
 * Robolectric tests drive the login screens end to end against a server that TestSupport starts
 * before the class and stops after it. Connect_facebook opens PhoneSignInActivity for a result,
 * and the typed number is handed back. SignUp or SignUpbeloM then checks the number and stays on
 * the form, opens MainPageActivity or BlockedUser, or reports a failure. The helpers share the
 * connect and phoneIntent fields, so phoneScreen must run before typeNumber. Outcomes are read
 * from the shadow application's queues of started activities and services, the latest toast and
 * dialog, and the users table in the app's SQLite database.
 */
package ixreto.com.balu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.phonesignin.PhoneSignInActivity;
import com.quickblox.core.QBSettings;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ixreto.com.balu.Activities.BlockedUser;
import ixreto.com.balu.Activities.Connect_facebook;
import ixreto.com.balu.Activities.Forgotpass;
import ixreto.com.balu.Activities.MainPageActivity;
import ixreto.com.balu.Activities.SignUp;
import ixreto.com.balu.Activities.SignUpbeloM;
import ixreto.com.balu.Activities.TeazerMainActivity;
import ixreto.com.balu.Activities.recover_password;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.videotest.fragments.CallService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone verification and logging a member in, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {
    private Application app;
    private Activity connect;
    /**
     * The exact intent Connect_facebook started for a result. receiveResult matches on it, so
     * typeNumber must use this same object.
     */
    private Intent phoneIntent;

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        TestSupport.stopServer();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private static <T extends View> T first(PhoneSignInActivity phone, Class<T> type) {
        // The content frame's first child is the activity's own layout. Only its direct children
        // are searched, in order, so nested views are never found and the first match wins.
        ViewGroup screen = (ViewGroup) ((ViewGroup) phone.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (type.isInstance(screen.getChildAt(i))) return type.cast(screen.getChildAt(i));
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private String next() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Consumes the next queued activity start, so each call sees a later screen; null when
        // nothing is queued.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Connect_facebook as its caller starts it, and the phone screen it runs. */
    private PhoneSignInActivity phoneScreen(Intent intent) {
        connect = Robolectric.buildActivity(Connect_facebook.class, intent).setup().get();
        // The same start is also queued on the application. next() consumes it there, so later
        // checks see only screens opened afterwards.
        ShadowActivity.IntentForResult forResult = shadowOf(connect).getNextStartedActivityForResult();
        assertEquals(PhoneSignInActivity.class.getName(), next());
        phoneIntent = forResult.intent;
        return Robolectric.buildActivity(PhoneSignInActivity.class, phoneIntent).setup().get();
    }

    /** Types the number on the phone screen and hands its result back to Connect_facebook; returns the screen opened. */
    private Intent typeNumber(PhoneSignInActivity phone, String number) {
        first(phone, EditText.class).setText(number);
        first(phone, Button.class).performClick();
        // Delivers the phone screen's result code and data to Connect_facebook as the system
        // would, keyed by the original request intent.
        shadowOf(connect).receiveResult(phoneIntent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        assertTrue(connect.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    /** SignUp as Connect_facebook opens it; the device's part: the phone-state permission it asks for, allowed. */
    private SignUp signUp(Intent intent) {
        SignUp signUp = Robolectric.buildActivity(SignUp.class, intent).setup().get();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(signUp).getLastRequestedPermission().requestedPermissions[0]);
        // Discards the permission-request screen the request queued, so it is not taken for
        // SignUp's next screen.
        shadowOf(app).getNextStartedActivity();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Delivering the grant by hand is what lets SignUp go on to its server check.
        signUp.onRequestPermissionsResult(1234, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        return signUp;
    }

    private SignUp signUp(String phone) {
        return signUp(new Intent(app, SignUp.class).putExtra("phone", phone));
    }

    /** The log-in through SignUp, or through SignUpbeloM as devices before Android 6 run it (the phone-state permission given at install). */
    private void logIn(Class<? extends Activity> form, String phone) {
        // Cleared so that a toast from the previous pass over FORMS is not read as this pass's
        // outcome.
        ShadowToast.reset();
        if (form == SignUp.class) {
            signUp(phone);
            return;
        }
        // SignUpbeloM asks for nothing, so the grant is in place before setup, as an install-time
        // grant would be.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(form, new Intent(app, form).putExtra("phone", phone)).setup();
    }

    /**
     * Tests that loop over this list check both login paths with the same number and the same
     * expectations.
     */
    private static final java.util.List<Class<? extends Activity>> FORMS = java.util.Arrays.asList(SignUp.class, SignUpbeloM.class);

    private static String[] memberRow(MyApplicationClass appState) {
        try (Cursor row = appState.getSqlite_dataBase().getReadableDatabase()
                .rawQuery("select nickname, member_id, phone, credit, quick_id, quick_pass, type from users", null)) {
            // An empty users table gives null, meaning no member was stored; only the first row is
            // read.
            if (!row.moveToFirst()) return null;
            String[] values = new String[row.getColumnCount()];
            for (int i = 0; i < values.length; i++) values[i] = row.getString(i);
            return values;
        }
    }

    @Test
    public void thePhoneScreenGivesTheNumberTypedToTheNextScreenOrGoesBack() throws Exception {
        // The "goToRecoverey" extra makes Connect_facebook send the typed number on to
        // recover_password instead of SignUp.
        PhoneSignInActivity phone = phoneScreen(new Intent(app, Connect_facebook.class).putExtra("goToRecoverey", "1"));
        assertEquals("Hi. Welcome to Balu", ((TextView) phone.findViewById(R.id.text_viewtop)).getText().toString());
        // With the field empty, the click only sets an error and the screen stays open.
        first(phone, Button.class).performClick();
        assertEquals("Enter your phone number", first(phone, EditText.class).getError().toString());
        assertFalse(phone.isFinishing());
        Intent recover = typeNumber(phone, "+972500000101");
        assertEquals(recover_password.class.getName(), recover.getComponent().getClassName());
        assertEquals("+972500000101", recover.getStringExtra("phone"));

        // the header's close: back to the teaser, or to Forgotpass when the phone screen came from there
        phone = phoneScreen(new Intent(app, Connect_facebook.class));
        phone.findViewById(R.id.close).performClick();
        assertEquals(TeazerMainActivity.class.getName(), next());
        assertTrue(phone.isFinishing());
        ((MyApplicationClass) app).setConnectToFacebookFromForgotPass(true);
        phone = phoneScreen(new Intent(app, Connect_facebook.class));
        phone.findViewById(R.id.close).performClick();
        assertEquals(Forgotpass.class.getName(), next());
    }

    @Test
    public void aKnownPhoneLogsTheMemberInToTheMainPage() throws Exception {
        TeazerMainActivity teaser = Robolectric.buildActivity(TeazerMainActivity.class).setup().get();
        teaser.findViewById(R.id.fab_profile).performClick();
        // The profile button queued Connect_facebook's start intent, and phoneScreen runs it as
        // that caller started it.
        PhoneSignInActivity phone = phoneScreen(shadowOf(app).getNextStartedActivity());
        TestSupport.saveScreen(phone, "login-phone");
        signUp(typeNumber(phone, "+491510000103"));
        // The server's answer arrives asynchronously, so the test polls for the next screen
        // instead of checking once.
        TestSupport.waitUntil("the main page", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), main.getComponent().getClassName());

        // the member's data in SQLite and in memory
        MyApplicationClass appState = (MyApplicationClass) app;
        // The row as memberRow orders it: nickname, member_id, phone, credit, quick_id,
        // quick_pass, type.
        assertArrayEquals(new String[]{"Lena", "103", "+491510000103", "45", "5103", "qb103pass", "VIP"}, memberRow(appState));
        assertEquals("103", appState.getnU().getMember_id());

        // CallService signs the QuickBlox user in
        Intent call = shadowOf(app).getNextStartedService();
        assertEquals(CallService.class.getName(), call.getComponent().getClassName());
        // Robolectric only records started services, so CallService is built from the queued
        // intent and its start command is run by hand.
        Robolectric.buildService(CallService.class, call).create().startCommand(0, 1);
        TestSupport.waitUntil("the call service", () -> CallService.running);

        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class, main).setup().get();
        final ImageView photo = page.findViewById(R.id.tool_bar_small_photo);
        // the loading dialog closes once every page has loaded
        TestSupport.waitUntil("the main page's pages, picture and presence", () -> photo.getDrawable() instanceof RoundedBitmapDrawable
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing) && "ONLINE".equals(status("+491510000103")));
        TestSupport.settle(500);
        TestSupport.saveScreen(page, "login-main");
        // Credit "45" from the stored row is shown on the main page.
        assertEquals("45", ((TextView) page.findViewById(R.id.non_importent_text_13)).getText().toString());

        // the QuickBlox user was updated with the member's picture
        String token = TestSupport.post("qb/session").getJSONObject("session").getString("token");
        // Logs in as the member with the stored QuickBlox password to read the user record the app
        // updated. Its website field should hold the member's image URL.
        JSONObject qbUser = TestSupport.post("qb/login", "token", token, "login", "+491510000103", "password", "qb103pass").getJSONObject("user");
        assertEquals(appState.getnU().getImg_url(), qbUser.getString("website"));
    }

    private static String status(String phone) {
        try {
            return TestSupport.post("check_exists", "phone", phone).getJSONObject("result").getString("status");
        } catch (Exception e) {
            // Wrapped unchecked so status can be called inside a waitUntil lambda without a throws
            // clause.
            throw new RuntimeException(e);
        }
    }

    @Test
    public void anUnknownPhoneStaysOnTheSignUpForm() throws Exception {
        SignUp signUp = signUp("+15550000000");
        // The progress dialog closing marks the end of the server check.
        TestSupport.waitUntil("the check", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).peekNextStartedActivity());
        // The name field still showing means the form stayed in sign-up mode.
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.sign_up_name).getVisibility());
        assertNull(memberRow((MyApplicationClass) app));
    }

    @Test
    public void aRefusedQuickBloxSignInStopsTheLogin() throws Exception {
        // Tom's QuickBlox password was changed elsewhere
        String token = TestSupport.post("qb/session").getJSONObject("session").getString("token");
        // Logging in as this member gives the session the right to change that user's password.
        TestSupport.post("qb/login", "token", token, "login", "+33600000104", "password", "qb104pass");
        // After this change, the app's stored QuickBlox password is refused.
        TestSupport.post("qb/users/update", "token", token, "id", "5104", "password", "changed");

        for (Class<? extends Activity> form : FORMS) {
            logIn(form, "+33600000104");
            // The member row is saved before the QuickBlox sign-in, so the refusal is awaited only
            // after the row appears.
            TestSupport.waitUntil("the member's row", () -> memberRow((MyApplicationClass) app) != null);
            TestSupport.waitUntil("the refusal", () -> ShadowToast.getLatestToast() != null);
            // The toast shows the QuickBlox error text. No main page and no CallService follow,
            // and the loading dialog is closed.
            assertEquals("Unauthorized", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app).peekNextStartedActivity());
            assertNull(shadowOf(app).peekNextStartedService());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void theChatServiceOutOfReachStopsTheLogin() throws Exception {
        // Port 1 on loopback refuses connections, so every QuickBlox request fails at once.
        QBSettings.getInstance().setEndpoint("http://127.0.0.1:1/qb/");
        for (Class<? extends Activity> form : FORMS) {
            logIn(form, "+12025550109");
            TestSupport.waitUntil("the failure", () -> ShadowToast.getLatestToast() != null);
            assertNull(shadowOf(app).peekNextStartedActivity());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void theServerGoneBeforeTheLastRequestClosesTheLogin() throws Exception {
        for (Class<? extends Activity> form : FORMS) {
            logIn(form, "+12025550110");
            // one main-thread task at a time: the task that starts the call service also sends the push
            // subscription, whose answer can come only in a later task, after the server is gone
            org.robolectric.shadows.ShadowLooper main = shadowOf(android.os.Looper.getMainLooper());
            long end = System.currentTimeMillis() + 15000;
            while (shadowOf(app).peekNextStartedService() == null && System.currentTimeMillis() < end) {
                // A zero next-task time means nothing is scheduled. The loop sleeps 10 ms so
                // background replies can post. The whole wait is capped at 15 seconds.
                if (main.getNextScheduledTaskTime().isZero()) Thread.sleep(10);
                else main.runOneTask();
            }
            assertNotNull(shadowOf(app).getNextStartedService());
            // the server stops before the app tells it the member's device: no answer at all
            ProcessHandle.current().children().forEach(server -> {
                server.destroy();
                server.onExit().join();
            });
            try {
                TestSupport.waitUntil("the failure", () -> !ShadowDialog.getLatestDialog().isShowing());
                assertNull(shadowOf(app).peekNextStartedActivity());
            } finally {
                // Restarted in finally, so the next pass over FORMS and later tests have a server
                // even if an assertion failed.
                TestSupport.startServer();
            }
        }
    }

    @Test
    public void aMemberWithNoCountryLogsInToTheMainPage() throws Exception {
        // Sara's profile was saved without a country
        TestSupport.post("update_profile", "member_id", "105", "nick_name", "Sara", "gender", "FEMALE", "birthdate", "910742400",
                "declared_cuntry", "", "see_me", "TRUE", "interested", "MALE", "about_me", "", "profile_filled", "50", "language", "[]", "find", "[]");
        for (Class<? extends Activity> form : FORMS) {
            logIn(form, "+5511900000105");
            TestSupport.waitUntil("the main page", () -> shadowOf(app).peekNextStartedActivity() != null);
            assertEquals(MainPageActivity.class.getName(), next());
        }
    }

    @Test
    public void aDisabledMemberSeesBlockedUserAndCanWriteToSupport() throws Exception {
        signUp("+12025550107");
        TestSupport.waitUntil("the next screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent blockedIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(BlockedUser.class.getName(), blockedIntent.getComponent().getClassName());
        // The blocked screen gets the member's nickname as an extra and greets the member with it.
        assertEquals("Eve", blockedIntent.getStringExtra("nick_name"));

        BlockedUser blocked = Robolectric.buildActivity(BlockedUser.class, blockedIntent).setup().get();
        assertEquals("Hi Eve!", ((TextView) blocked.findViewById(R.id.name_user)).getText().toString());
        // The dialog closes once the support address has loaded. Only after that does the click
        // below have an address to send to.
        TestSupport.waitUntil("the support address", () -> !ShadowDialog.getLatestDialog().isShowing());
        blocked.findViewById(R.id.text7).performClick();
        // The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does. The mail
        // intent is unwrapped here to check its action and recipient.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@balu.invalid"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
