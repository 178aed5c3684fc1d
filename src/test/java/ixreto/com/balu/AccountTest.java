/*
 * Drives the account screens under Robolectric and checks each result in three places: the views,
 * the member's record read back from the server through check_exists, and the app's local SQLite
 * rows and shared preferences. A server is started before every test, and the class-level teardown
 * stops it once after all tests. Helpers find the dialog currently showing, read one key of a
 * member record, take the next started activity, put the device into a logged-out state and type a
 * password on Forgotpass. Results that arrive through the network are awaited with
 * TestSupport.waitUntil, while view state that changes synchronously is asserted right after the
 * click.
 */
package ixreto.com.balu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.phonesignin.PhoneSignInActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ixreto.com.balu.Activities.ActivitySettings;
import ixreto.com.balu.Activities.Connect_facebook;
import ixreto.com.balu.Activities.Forgotpass;
import ixreto.com.balu.Activities.HelpAndSupport;
import ixreto.com.balu.Activities.MainPageActivity;
import ixreto.com.balu.Activities.SplashScreen;
import ixreto.com.balu.Activities.recover_password;
import ixreto.com.balu.Dialog.Custom_Dialog_WebView;
import ixreto.com.balu.Dialog.Custom_block_list;
import ixreto.com.balu.Dialog.Custom_change_password;
import ixreto.com.balu.Dialog.Custom_contactUs;
import ixreto.com.balu.Dialog.Custom_exit_app_dialog;
import ixreto.com.balu.Dialog.Custom_pop_up_password_change;
import ixreto.com.balu.Dialog.log_out_dialog;
import ixreto.com.balu.Dialog.unblock_dialog;
import ixreto.com.balu.Objects.NewUserObject;
import ixreto.com.balu.Utils.Logout;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.OnClearFromRecentService;
import ixreto.com.balu.videotest.fragments.CallService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, help and the account (log out, log back in, passwords), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {
    /**
     * Application under test, read again before each test; its SQLite database, current member
     * object (getnU) and shared preferences are what the tests inspect.
     */
    private MyApplicationClass app;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, including the test that follows
        // aCallSwitchEndsItsSpinnerWhenQuickBloxCannotBeReached, which stops the server itself.
        TestSupport.startServer();
        app = (MyApplicationClass) RuntimeEnvironment.getApplication();
    }

    @AfterClass
    public static void stop() throws Exception {
        TestSupport.stopServer();
    }

    /**
     * Finds the dialog of the requested class that is still showing, so a dismissed dialog of the
     * same class opened earlier is ignored; fails the test with the class's simple name when no
     * showing instance exists.
     */
    private static <T extends Dialog> T shown(Class<T> kind) {
        Dialog found = null;
        // The loop does not stop at a match, so when several showing dialogs match, the last one
        // in Robolectric's list is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (kind.isInstance(d) && d.isShowing()) found = d;
        assertTrue("a " + kind.getSimpleName() + " shows", found != null);
        return kind.cast(found);
    }

    /** A key of the member's record on the server. */
    private static String member(String phone, String key) {
        // Returns result.<key> converted to a string, so every value compares as text: the call
        // switches read "0" or "1", and an empty block list reads "[]".
        try {
            return TestSupport.post("check_exists", "phone", phone).getJSONObject("result").get(key).toString();
        } catch (Exception e) {
            // Rethrown unchecked so that callers, including the conditions passed to waitUntil,
            // need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Each call removes one intent from the application's queue of started activities, so two
     * calls read two different starts; returns null when nothing was started.
     */
    private String next() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The member logged out on this device: the logout row, and no user row. */
    private void loggedOut(String memberId) throws Exception {
        // Signs the member in to get his record, then writes a logout row from its id, password
        // hash, nickname and phone and deletes the user row, so the local database looks as it
        // does after a logout.
        NewUserObject nU = TestSupport.signIn(memberId);
        app.getSqlite_dataBase().newLogOutTable(nU.getMember_id(), nU.getPassword(), nU.getNickname(), nU.getPhone());
        app.getSqlite_dataBase().delete_user();
    }

    /** Types the password on Forgotpass; true when continue may be tapped. */
    private static boolean typePassword(Activity forgot, String password) {
        ((EditText) forgot.findViewById(R.id.sign_up_pass)).setText(password);
        // The button is read immediately after setText with no wait, so the result reflects what
        // the text change decided synchronously.
        return forgot.findViewById(R.id.profile_me_countineImg_image).isEnabled();
    }

    /**
     * Returns the HTML most recently passed to loadDataWithBaseURL on the dialog's WebView; tests
     * check that it contains a string resource rather than comparing whole pages.
     */
    private static String webText(Custom_Dialog_WebView page) {
        return shadowOf((WebView) page.findViewById(R.id.my_web_view)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void theCallSwitchesReachQuickBloxTheServerAndTheDeviceAndShowAgain() throws Exception {
        // Member 101 starts with both switches on; each click turns one off, and the server record
        // is polled until that key reads "0".
        TestSupport.signIn("101");
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        settings.findViewById(R.id.audio_call).performClick();
        TestSupport.waitUntil("audio off on the server", () -> member("+972500000101", "audio").equals("0"));
        settings.findViewById(R.id.income_video).performClick();
        TestSupport.waitUntil("video off on the server", () -> member("+972500000101", "video").equals("0"));
        TestSupport.saveScreen(settings, "account-settings");
        // A fresh session token is needed to read QuickBlox user 5101 from the server; both of its
        // id fields are expected to read "0101" once audio and video are off.
        String token = TestSupport.post("qb/session").getJSONObject("session").getString("token");
        JSONObject qbUser = TestSupport.post("qb/users/show", "token", token, "id", "5101").getJSONObject("user");
        assertEquals("0101", qbUser.getString("facebook_id"));
        assertEquals("0101", qbUser.getString("twitter_id"));
        NewUserObject saved = app.getSqlite_dataBase().getUserDetails();
        // All four flags must be off: the saved SQLite row and the in-memory member object are
        // both updated by the two clicks.
        assertFalse(saved.isAudio() || saved.isVideo() || app.getnU().isAudio() || app.getnU().isVideo());

        // the screen opened again shows both off: a tap turns audio on
        settings.finish();
        // A rebuilt screen must start from the stored off state; if it started from on, this tap
        // would turn audio off, and the server would never read "1".
        settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        settings.findViewById(R.id.audio_call).performClick();
        TestSupport.waitUntil("audio on again", () -> member("+972500000101", "audio").equals("1"));
        assertEquals("0", member("+972500000101", "video"));
        // The switch states are also kept in shared preferences as "1"/"0" strings under these
        // files and keys.
        assertEquals("1", app.readSharePref(app, "ToggledAudio", "audio"));
        assertEquals("0", app.readSharePref(app, "ToggledVideo", "video"));
    }

    @Test
    public void aCallSwitchEndsItsSpinnerWhenQuickBloxCannotBeReached() throws Exception {
        TestSupport.signIn("101");
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        // Stopping the server after the screen is built makes every switch request fail; each
        // click must show its progress dialog at once and dismiss it when the failure comes back.
        TestSupport.stopServer();
        for (int id : new int[]{R.id.audio_call, R.id.income_video}) {
            settings.findViewById(id).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // The resource entry name of the switch goes into the wait message, so a timeout names
            // the switch whose spinner stayed up.
            TestSupport.waitUntil("the spinner of " + app.getResources().getResourceEntryName(id), () -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void aNewPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        TestSupport.signIn("104");
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        settings.findViewById(R.id.settings_change_pass).performClick();
        // The old password typed below is the one signIn("104") set up, so the change is allowed.
        Custom_change_password change = shown(Custom_change_password.class);
        ((EditText) change.findViewById(R.id.sign_up_pass_old)).setText("tom104");
        ((EditText) change.findViewById(R.id.sign_up_pass)).setText("newpass1");
        ((EditText) change.findViewById(R.id.sign_up_repass)).setText("newpass1");
        change.findViewById(R.id.change_pass_countineImg_image).performClick();
        final Custom_pop_up_password_change done = shown(Custom_pop_up_password_change.class);
        // isPass on the confirmation pop-up becomes true once the change succeeds; the server then
        // holds the md5 of the new password, and the in-memory member carries the same hash.
        TestSupport.waitUntil("the change", done::isPass);
        assertEquals(MyApplicationClass.md5("newpass1"), member("+33600000104", "password"));
        assertEquals(MyApplicationClass.md5("newpass1"), app.getnU().getPassword());
        // The change dialog closes itself after a successful change.
        assertFalse(change.isShowing());

        // log out, then back in: the old password is refused, the new one taken
        new log_out_dialog(settings).show();
        // Confirming the logout opens Forgotpass, where the password check of the logged-out
        // device is tried with both passwords.
        shown(log_out_dialog.class).findViewById(R.id.confirm_dailog_yes).performClick();
        assertEquals(Forgotpass.class.getName(), next());
        Forgotpass forgot = Robolectric.buildActivity(Forgotpass.class).setup().get();
        // The old password leaves continue disabled and shows the error view, while the new one
        // enables it, so the local check follows the changed password.
        assertFalse(typePassword(forgot, "tom104"));
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.error_on_pass).getVisibility());
        assertTrue(typePassword(forgot, "newpass1"));
    }

    @Test
    public void theBlockListUnblocksAMember() throws Exception {
        TestSupport.signIn("102");
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        settings.findViewById(R.id.settings_block_list).performClick();
        // The adapter is attached and filled only after the block list loads, so the test waits
        // for exactly one entry before reading rows.
        final RecyclerView list = shown(Custom_block_list.class).findViewById(R.id.block_list_recycler_view);
        TestSupport.waitUntil("the block list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Measure and layout make the RecyclerView create its child views, which getChildAt needs;
        // without them it has no children.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("Noam", ((TextView) list.getChildAt(0).findViewById(R.id.user_item_username)).getText().toString());
        list.getChildAt(0).findViewById(R.id.blocked_item_send).performClick();
        shown(unblock_dialog.class).findViewById(R.id.confirm_dailog_yes).performClick();
        TestSupport.waitUntil("the list again", () -> list.getAdapter().getItemCount() == 0);
        // After the unblock, the server's block list for member 102 must be empty.
        assertEquals("[]", member("+12025550102", "block_list"));
    }

    @Test
    public void helpShowsItsTextsAndContactUsSendsTheMessage() throws Exception {
        TestSupport.signIn("101");
        HelpAndSupport help = Robolectric.buildActivity(HelpAndSupport.class).setup().get();
        help.findViewById(R.id.help_terms).performClick();
        Custom_Dialog_WebView page = shown(Custom_Dialog_WebView.class);
        // The title view and the loaded HTML both come from the terms entry.
        assertEquals("Terms of use", ((TextView) page.findViewById(R.id.web_view_text_title)).getText().toString());
        assertTrue(webText(page).contains(app.getString(R.string.help_terms_text)));
        page.dismiss();
        // Lets the dismissal finish before the next dialog is opened.
        TestSupport.settle(600);
        help.findViewById(R.id.help_faq).performClick();
        assertTrue(webText(shown(Custom_Dialog_WebView.class)).contains(app.getString(R.string.help_faq_text)));
        shown(Custom_Dialog_WebView.class).dismiss();
        TestSupport.settle(600);

        help.findViewById(R.id.help_trouble).performClick();
        // The troubleshooting menu is taken as the latest dialog; its three topic rows match,
        // index by index, the three text resources below.
        Dialog trouble = ShadowDialog.getLatestDialog();
        int[] topics = {R.id.troubleshooting_video, R.id.troubleshooting_credit, R.id.the_app_crash};
        int[] texts = {R.string.help_video_audio_issues_text, R.string.help_credit_issues_text, R.string.help_app_crashes_text};
        for (int i = 0; i < topics.length; i++) {
            trouble.findViewById(topics[i]).performClick();
            assertTrue(webText(shown(Custom_Dialog_WebView.class)).contains(app.getString(texts[i])));
            shown(Custom_Dialog_WebView.class).dismiss();
            TestSupport.settle(600);
        }

        trouble.findViewById(R.id.contect_us_dialog).performClick();
        Custom_contactUs contact = shown(Custom_contactUs.class);
        EditText email = contact.findViewById(R.id.contact_us_email_adress), message = contact.findViewById(R.id.contact_us_text);
        View send = contact.findViewById(R.id.contect_us_send);
        // send stays off while either field is wrong, whichever is edited last
        email.setText("dana@example.com");
        message.setText("The app is fine");
        email.setText("dana@");
        message.setText("The app is good");
        // Send stays disabled because the email was left incomplete, even though the message was
        // edited after it.
        assertFalse(send.isEnabled());
        email.setText("dana@example.com");
        message.setText("The app is fine!");
        email.setText("dana@example.org");
        assertFalse(send.isEnabled());
        email.setText("dana@example.com");
        message.setText("The app is fine");
        send.performClick();
        // Sending completes asynchronously: the dialog closes, a toast confirms, and the server
        // log must show a successful POST to contactUs with both fields.
        TestSupport.waitUntil("the message sent", () -> !contact.isShowing());
        assertEquals("Message sent", ShadowToast.getTextOfLatestToast());
        TestSupport.waitUntil("the message on the server", () -> TestSupport.serverLog.stream().anyMatch(l -> l.startsWith("POST /contactUs 200")
                && l.contains("text=The app is fine") && l.contains("email=dana@example.com")));

        // the phone sign-in's footer opens the terms too
        Robolectric.buildActivity(Connect_facebook.class).setup();
        PhoneSignInActivity phone = Robolectric.buildActivity(PhoneSignInActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The footer is reached through the layout tree as the last child of the content root's
        // first view; its text_view opens the terms page.
        ViewGroup screen = (ViewGroup) ((ViewGroup) phone.findViewById(android.R.id.content)).getChildAt(0);
        screen.getChildAt(screen.getChildCount() - 1).findViewById(R.id.text_view).performClick();
        assertTrue(webText(shown(Custom_Dialog_WebView.class)).contains(app.getString(R.string.help_terms_text)));
    }

    @Test
    public void logOutEndsTheSessionAndOpensThePasswordScreen() throws Exception {
        NewUserObject nU = TestSupport.signIn("103");
        // The call service gets the member's phone and QuickBlox password as extras, and the test
        // waits for its running flag so that logout has a live service to stop.
        Intent start = new Intent(app, CallService.class).putExtra("qb_login", nU.getPhone()).putExtra("qb_password", nU.getQuick_pass());
        CallService service = Robolectric.buildService(CallService.class, start).create().startCommand(0, 1).get();
        TestSupport.waitUntil("the call service", () -> CallService.running);
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        settings.findViewById(R.id.drawer_disconnect).performClick();
        shown(log_out_dialog.class).findViewById(R.id.confirm_dailog_yes).performClick();

        // A logout must do several things: open Forgotpass, finish Settings, make the call service
        // stop itself, and record a stop request for that service.
        assertEquals(Forgotpass.class.getName(), next());
        assertTrue(settings.isFinishing());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(CallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // On the server the member's status becomes LOGOUT and a QuickBlox logout must be logged.
        TestSupport.waitUntil("logged out on the server", () -> member("+491510000103", "status").equals("LOGOUT")
                && TestSupport.serverLog.stream().anyMatch(l -> l.startsWith("POST /qb/logout 200")));
        // Locally the user row is gone, and the logout row keeps the id and password hash that
        // Forgotpass later shows and checks against.
        assertNull(app.getSqlite_dataBase().getUserDetails());
        Logout row = app.getSqlite_dataBase().getLogOut();
        assertEquals("103", row.getId());
        assertEquals(nU.getPassword(), row.getPassword());

        Forgotpass forgot = Robolectric.buildActivity(Forgotpass.class).setup().get();
        TestSupport.saveScreen(forgot, "account-forgotpass");
        // Forgotpass greets the member by the nickname from the logout row.
        assertEquals("Lena", ((TextView) forgot.findViewById(R.id.forgot_pass_name)).getText().toString());
    }

    @Test
    public void theRightPasswordLogsBackInAndTheAppKeepsTheMember() throws Exception {
        loggedOut("104");
        // With only a logout row stored, the splash screen routes to Forgotpass.
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(Forgotpass.class.getName(), next());
        Forgotpass forgot = Robolectric.buildActivity(Forgotpass.class).setup().get();
        assertTrue(typePassword(forgot, "tom104"));
        forgot.findViewById(R.id.profile_me_countineImg_image).performClick();
        // peekNextStartedActivity waits without removing the intent, so the same intent can then
        // be taken and used to build the main page.
        TestSupport.waitUntil("the main page", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Tom", app.getnU().getNickname());
        // A successful login removes the logout row, so a later start does not return to
        // Forgotpass.
        assertNull(app.getSqlite_dataBase().getLogOut());
        TestSupport.waitUntil("online", () -> member("+33600000104", "status").equals("ONLINE"));

        // the main page keeps the member again, so the next start of the app opens it
        Robolectric.buildActivity(MainPageActivity.class, main).setup();
        // Calling onCreate again reloads the member from the database, and the splash screen then
        // routes straight to the main page.
        app.onCreate();
        assertEquals("104", app.getnU().getMember_id());
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(MainPageActivity.class.getName(), next());
    }

    @Test
    public void aForgottenPasswordIsReplacedFromTheMembersPhone() throws Exception {
        loggedOut("105");
        Forgotpass forgot = Robolectric.buildActivity(Forgotpass.class).setup().get();
        // The forgotten-password link opens Connect_facebook in recovery mode: the extra is "1"
        // and the application flag is set.
        forgot.findViewById(R.id.forgot_pass).performClick();
        Intent recovery = shadowOf(app).getNextStartedActivity();
        assertEquals(Connect_facebook.class.getName(), recovery.getComponent().getClassName());
        assertEquals("1", recovery.getStringExtra("goToRecoverey"));
        assertTrue(app.isConnectToFacebookFromForgotPass());

        // recover_password is given the logged-out member's own phone, which lets the new password
        // be set.
        recover_password recover = Robolectric.buildActivity(recover_password.class,
                new Intent(app, recover_password.class).putExtra("phone", "+5511900000105")).setup().get();
        ((EditText) recover.findViewById(R.id.sign_up_pass)).setText("sara2024");
        ((EditText) recover.findViewById(R.id.sign_up_repass)).setText("sara2024");
        recover.findViewById(R.id.forgot_countineImg_image).performClick();
        TestSupport.waitUntil("the main page", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainPageActivity.class.getName(), next());
        // The server and the in-memory member both hold the md5 of the new password, and the
        // logout row is cleared.
        assertEquals(MyApplicationClass.md5("sara2024"), member("+5511900000105", "password"));
        assertEquals(MyApplicationClass.md5("sara2024"), app.getnU().getPassword());
        assertNull(app.getSqlite_dataBase().getLogOut());
    }

    @Test
    public void exitStopsTheServicesAndLeavesTheApp() throws Exception {
        loggedOut("104");
        Forgotpass forgot = Robolectric.buildActivity(Forgotpass.class).setup().get();
        // Back on Forgotpass asks whether to leave the app.
        forgot.onBackPressed();
        View yes = shown(Custom_exit_app_dialog.class).findViewById(R.id.confirm_dailog_yes);
        // System.exit must not end the test JVM, so a SecurityManager records the exit code and
        // throws instead; permission checks are left open so the rest of the test can run, and the
        // previous manager is restored in finally.
        SecurityManager before = System.getSecurityManager();
        final int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            yes.performClick();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        // Leaving the app exits with code 0, stops the two services in this order, starts the home
        // screen and finishes Forgotpass.
        assertEquals(0, status[0]);
        assertEquals(OnClearFromRecentService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("com.android.vending.billing.InAppBillingService.BIND", shadowOf(app).getNextStoppedService().getAction());
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void theRulesAWrongOldPasswordAndAPhoneThatIsNotTheMembers() throws Exception {
        // a wrong old password keeps the change closed
        TestSupport.signIn("104");
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        settings.findViewById(R.id.settings_change_pass).performClick();
        Custom_change_password change = shown(Custom_change_password.class);
        ((EditText) change.findViewById(R.id.sign_up_pass_old)).setText("tom105");
        ((EditText) change.findViewById(R.id.sign_up_pass)).setText("newpass1");
        ((EditText) change.findViewById(R.id.sign_up_repass)).setText("newpass1");
        // The wrong old password keeps continue disabled and shows the old-password error text.
        assertFalse(change.findViewById(R.id.change_pass_countineImg_image).isEnabled());
        assertEquals(app.getString(R.string.old_pass), ((TextView) change.findViewById(R.id.error_on_pass_old)).getText().toString());

        // recovery from a phone that is not the logged-out member's goes back to Forgotpass
        loggedOut("105");
        recover_password recover = Robolectric.buildActivity(recover_password.class,
                new Intent(app, recover_password.class).putExtra("phone", "+33600000104")).setup().get();
        assertTrue(recover.isFinishing());
        assertEquals(Forgotpass.class.getName(), next());
        assertEquals("The phone number is anvalied...", ShadowToast.getTextOfLatestToast());
        // Because recovery was refused, the server still holds member 105's original password
        // hash.
        assertEquals(MyApplicationClass.md5("sara105"), member("+5511900000105", "password"));
    }
}
