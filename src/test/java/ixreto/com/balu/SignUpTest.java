/*
 * Drives the sign-up screens in Robolectric against a local HTTP server that TestSupport starts
 * once for the class and stops after it. The form helper opens the first step, answers its
 * phone-state permission request, can fake a fingerprint sensor, and then waits for the phone
 * check dialog to close. secondStep fills in the second screen's gender and birthday. After each
 * flow, the cases read the app's SQLite users table through memberRow and query the server
 * directly with TestSupport.post. The denied-permission case restarts the server in its finally
 * block so the seed's member ids come back for the first case.
 */
package ixreto.com.balu;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.fingerprint.FingerprintManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import ixreto.com.balu.Activities.MainPageActivity;
import ixreto.com.balu.Activities.SignUp;
import ixreto.com.balu.Activities.SignUp2;
import ixreto.com.balu.Activities.SignUpbeloM;
import ixreto.com.balu.Utils.MyApplicationClass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing up a new member, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignUpTest {
    /**
     * The Robolectric application for the current case; the cases read started intents from its
     * shadow and cast it to MyApplicationClass to reach the local database.
     */
    private Application app;

    /**
     * Runs once before all cases, so the form's phone check and the second step's registration
     * have a server to reach.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    /**
     * Runs after the last case even when a case has failed, ending the server started by the class
     * or by a case.
     */
    @AfterClass
    public static void stop() throws Exception {
        TestSupport.stopServer();
    }

    @Before
    public void setUp() {
        // Robolectric builds a fresh application for each case, so intents queued by an earlier
        // case do not carry over.
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The first step's form as Connect_facebook opens it for a phone the server does not know; the
     * device's part: the phone-state permission allowed and, when asked, a fingerprint sensor with
     * an enrolled finger behind a secure lock screen.
     */
    private <T extends Activity> T form(Class<T> type, String phone, boolean fingerprint) throws Exception {
        // setup() takes the activity through create, start and resume, so whatever those callbacks
        // begin has already started before the next lines run.
        T form = Robolectric.buildActivity(type, new Intent(app, type).putExtra("phone", phone)).setup().get();
        // SignUpbeloM is handled without the permission and sensor steps and goes straight to the
        // wait for the phone check.
        if (form instanceof SignUp) {
            // Taking this intent off the queue keeps the later getNextStartedActivity on continue
            // from returning it instead of SignUp2.
            shadowOf(app).getNextStartedActivity(); // the permission request
            if (fingerprint) {
                DeviceKeyStore.install();
                ShadowFingerprintManager sensor = Shadow.extract(form.getSystemService(FingerprintManager.class));
                // A detected sensor, one enrolled print and a secure keyguard, plus
                // USE_FINGERPRINT below, are all set before the form receives the permission
                // result.
                sensor.setIsHardwareDetected(true);
                sensor.setDefaultFingerprints(1);
                ((ShadowKeyguardManager) Shadow.extract(form.getSystemService(KeyguardManager.class))).setIsKeyguardSecure(true);
                shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
            }
            // The permission is granted in the shadow first, and the callback is then delivered by
            // hand, because Robolectric shows no permission dialog that would call
            // onRequestPermissionsResult itself.
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            form.onRequestPermissionsResult(1234, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        // The phone check shows a dialog while it asks the server; the form is returned once that
        // dialog closes, so typing does not race the server's answer.
        TestSupport.waitUntil("the check of the phone", () -> !ShadowDialog.getLatestDialog().isShowing());
        return form;
    }

    /**
     * setText fires the field's text watchers, which is how these cases drive the form's live
     * checks.
     */
    private static void type(Activity form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    /**
     * Returns the text only while the view is VISIBLE and null when it is GONE or INVISIBLE, so an
     * expected null means the form hid that message.
     */
    private static String shown(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /** SignUp2 as the first step opens it, with the gender and the birthday (17 May 1995) chosen. */
    private SignUp2 secondStep(Intent intent) throws Exception {
        SignUp2 step = Robolectric.buildActivity(SignUp2.class, intent).setup().get();
        // Continue starts disabled because neither the gender nor the birthday has been chosen.
        assertFalse(step.findViewById(R.id.sign_up2_countineImg_image).isEnabled());
        step.findViewById(R.id.sign_up2_female).performClick();
        step.findViewById(R.id.sign_up2_birthday_area).performClick();
        // Gives the main looper time to show the date picker before it is fetched as the latest
        // dialog.
        TestSupport.settle(200);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 4 is May and the picker holds 17 May 1995,
        // which the label renders as May. 17 1995.
        picker.updateDate(1995, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle(200);
        assertEquals("May. 17 1995", ((TextView) step.findViewById(R.id.sign_up2_birthday)).getText().toString());
        assertTrue(step.findViewById(R.id.sign_up2_countineImg_image).isEnabled());
        return step;
    }

    /**
     * Reads the first row of users as strings in the select's column order, or returns null when
     * the table is empty; the try block closes the cursor.
     */
    private static String[] memberRow(MyApplicationClass appState) {
        try (Cursor row = appState.getSqlite_dataBase().getReadableDatabase()
                .rawQuery("select nickname, member_id, phone, gender, birthday, password, quick_id, quick_pass from users", null)) {
            if (!row.moveToFirst()) return null;
            String[] values = new String[row.getColumnCount()];
            for (int i = 0; i < values.length; i++) values[i] = row.getString(i);
            return values;
        }
    }

    @Test
    public void aNewPhoneSignsUpThroughBothStepsToTheMainPage() throws Exception {
        String phone = "+15550000777";
        // true fakes the sensor so the fingerprint area can be used.
        SignUp form = form(SignUp.class, phone, true);

        // the fingerprint: cancel adds none, a finger not recognised is asked again, a recognised one is added
        form.findViewById(R.id.finger_area).performClick();
        TestSupport.settle(200);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Touch the fingerprint sensor", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // The negative button cancels the prompt, and the label keeps its starting text, so no
        // fingerprint was recorded.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.settle(200);
        assertFalse(prompt.isShowing());
        assertEquals("Add your fingerprint", shown(form, R.id.sing_up_text4));
        form.findViewById(R.id.finger_area).performClick();
        TestSupport.settle(200);
        prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ShadowFingerprintManager sensor = Shadow.extract(form.getSystemService(FingerprintManager.class));
        // A failed match keeps the same prompt open and changes its message to the retry text.
        sensor.authenticationFails();
        assertEquals("Fingerprint not recognised. Try again", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // A successful match closes the prompt and switches the label to Fingerprint added.
        sensor.authenticationSucceeds();
        TestSupport.settle(200);
        assertFalse(prompt.isShowing());
        assertEquals("Fingerprint added", shown(form, R.id.sing_up_text4));

        type(form, R.id.sign_up_name, "Ruth Ann");
        type(form, R.id.sign_up_pass, "ruth77");
        type(form, R.id.sign_up_repass, "ruth77");
        TestSupport.saveScreen(form, "signup-form");
        form.findViewById(R.id.sign_up_countineImg_image).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SignUp2.class.getName(), next.getComponent().getClassName());
        // hasFingerprint is 1 because the recognised finger was added; the case with no sensor
        // expects 0.
        assertEquals(1, next.getIntExtra("hasFingerprint", 0));
        assertEquals("Ruth Ann", next.getStringExtra("nicknameVal"));
        assertEquals("ruth77", next.getStringExtra("passwordVal"));
        assertEquals(phone, next.getStringExtra("phone"));

        SignUp2 step = secondStep(next);
        TestSupport.saveScreen(step, "signup-second-step");
        step.findViewById(R.id.sign_up2_countineImg_image).performClick();
        // Registration is asynchronous, so the intent is polled with peek, which leaves it queued
        // for the next line to take.
        TestSupport.waitUntil("the main page", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), main.getComponent().getClassName());

        // the server knows the member, with the QuickBlox user the app made; this device keeps the same member
        JSONObject member = TestSupport.post("check_exists", "phone", phone).getJSONObject("result");
        // The stored birthday is in epoch seconds: 17/05/1995 parsed at midnight in the JVM's
        // default time zone, with milliseconds divided by 1000.
        String birthdate = "" + new SimpleDateFormat("dd/MM/yyyy").parse("17/05/1995").getTime() / 1000;
        // The row holds MyApplicationClass.md5 of the typed password rather than the text itself,
        // and member id 124, the next id after the seed's members.
        assertArrayEquals(new String[]{"Ruth Ann", "124", phone, "FEMALE", birthdate, MyApplicationClass.md5("ruth77"), member.getString("quick_id"), member.getString("quick_2")},
                memberRow((MyApplicationClass) app));
        assertEquals("Ruth Ann", member.getString("nick_name"));
        // A session token is needed before logging in to the chat user the app created, using the
        // phone as login and quick_2 as password.
        String token = TestSupport.post("qb/session").getJSONObject("session").getString("token");
        JSONObject qbUser = TestSupport.post("qb/login", "token", token, "login", phone, "password", member.getString("quick_2")).getJSONObject("user");
        assertEquals(member.getString("quick_id"), qbUser.getString("id"));
        // external_user_id ties that chat user back to member 124.
        assertEquals("124", qbUser.getString("external_user_id"));
        // The newest member is expected as the last entry of teaser page 2.
        JSONArray teaser = TestSupport.post("get_teaser", "paging", "2", "vip", "false").getJSONArray("results");
        assertEquals("Ruth Ann", teaser.getJSONObject(teaser.length() - 1).getString("nick_name"));
        // Seen as member 104 on page 2 of the ALL list, the new member comes last.
        JSONArray others = TestSupport.post("get_main", "member_id", "104", "type", "ALL", "page", "2").getJSONArray("results");
        assertEquals("124", others.getJSONObject(others.length() - 1).getString("id"));

        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class, main).setup().get();
        // Waits until no shown dialog is still open, so the main page has finished loading before
        // the picture and the check.
        TestSupport.waitUntil("the main page's pages", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        TestSupport.saveScreen(page, "signup-main");
        assertEquals("0", ((TextView) page.findViewById(R.id.non_importent_text_13)).getText().toString());
    }

    @Test
    public void theFormChecksTheNicknameAndThePasswordWithTheirMessages() throws Exception {
        // Both forms get the same checks; the class name in each message tells which form failed.
        for (Class<? extends Activity> type : java.util.Arrays.asList(SignUp.class, SignUpbeloM.class)) {
            Activity form = form(type, "+15550000888", false);
            // Each pair is a nickname and the message expected under it; null means the message is
            // hidden, as it is for Ruth.
            String[][] names = {{" R", "Cannot start with a space"}, {"ruth", "Start with a capital letter"},
                    {"Ru7h", "Letters and spaces only"}, {"Ru  th", "No two spaces in a row"}, {"Ruth", null}};
            for (String[] name : names) {
                type(form, R.id.sign_up_name, name[0]);
                assertEquals(type.getSimpleName() + " " + name[0], name[1], shown(form, R.id.error_on_nick));
            }
            // Ruth, the last name typed, uses 4 of the 20 allowed characters.
            assertEquals("4/20", shown(form, R.id.sign_up_length));

            // ab1 has only three characters and gets the length message; ab1# has four but
            // contains a symbol.
            type(form, R.id.sign_up_pass, "ab1");
            assertEquals("At least 4 characters", shown(form, R.id.sign_up_passwordLength));
            type(form, R.id.sign_up_pass, "ab1#");
            assertEquals("Letters and digits only", shown(form, R.id.error_on_pass));
            type(form, R.id.sign_up_pass, "ab12");
            assertNull(shown(form, R.id.error_on_pass));
            type(form, R.id.sign_up_repass, "ab13");
            assertEquals("The passwords do not match", shown(form, R.id.error_on_pass2));
            assertFalse(form.findViewById(R.id.sign_up_countineImg_image).isEnabled());
            type(form, R.id.sign_up_repass, "ab12");
            assertNull(shown(form, R.id.error_on_pass2));
            assertTrue(form.findViewById(R.id.sign_up_countineImg_image).isEnabled());
            // a nickname or password made wrong afterwards turns continue off, whatever field is edited next
            type(form, R.id.sign_up_name, "Ruth7");
            type(form, R.id.sign_up_pass, "ab12");
            assertFalse(type.getSimpleName(), form.findViewById(R.id.sign_up_countineImg_image).isEnabled());
            type(form, R.id.sign_up_name, "Ruth");
            // Repass is set first so both fields match; the match alone must not turn continue on
            // while the password is too short or has a symbol.
            for (String wrong : new String[]{"ab1", "ab1#"}) {
                type(form, R.id.sign_up_repass, wrong);
                type(form, R.id.sign_up_pass, wrong);
                assertFalse(type.getSimpleName() + " " + wrong, form.findViewById(R.id.sign_up_countineImg_image).isEnabled());
            }
            // The mismatch made in repass must still block continue after a later nickname edit.
            type(form, R.id.sign_up_pass, "ab12");
            type(form, R.id.sign_up_repass, "ab12");
            type(form, R.id.sign_up_repass, "ab13");
            type(form, R.id.sign_up_name, "Ruth");
            assertFalse(type.getSimpleName() + " ab13", form.findViewById(R.id.sign_up_countineImg_image).isEnabled());
            type(form, R.id.sign_up_repass, "ab12");
            assertTrue(form.findViewById(R.id.sign_up_countineImg_image).isEnabled());
            form.findViewById(R.id.sign_up_countineImg_image).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(SignUp2.class.getName(), next.getComponent().getClassName());
            // No sensor was faked, so hasFingerprint is 0; the default of 1 makes a missing extra
            // fail.
            assertEquals(0, next.getIntExtra("hasFingerprint", 1));
        }
    }

    @Test
    public void withThePhoneStatePermissionDeniedAPhoneSignsUpAndLogsIn() throws Exception {
        String phone = "+15550000999";
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false); // the device then withholds its id
        try {
            // Two passes with the same phone: the first signs it up through both steps, and the
            // second reopens the form, where the now-known phone goes straight to the main page.
            for (int login = 0; login < 2; login++) {
                SignUp form = Robolectric.buildActivity(SignUp.class, new Intent(app, SignUp.class).putExtra("phone", phone)).setup().get();
                shadowOf(app).getNextStartedActivity(); // the permission request
                // The permission is also denied in the callback, so the form goes on without the
                // device id.
                form.onRequestPermissionsResult(1234, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
                if (login == 0) {
                    TestSupport.waitUntil("the check of the phone", () -> !ShadowDialog.getLatestDialog().isShowing());
                    type(form, R.id.sign_up_name, "Ruth");
                    type(form, R.id.sign_up_pass, "ruth77");
                    type(form, R.id.sign_up_repass, "ruth77");
                    form.findViewById(R.id.sign_up_countineImg_image).performClick();
                    secondStep(shadowOf(app).getNextStartedActivity()).findViewById(R.id.sign_up2_countineImg_image).performClick();
                }
                // signed up, and then the phone, now known, logs in
                TestSupport.waitUntil("the main page", () -> shadowOf(app).peekNextStartedActivity() != null);
                assertEquals(MainPageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            }
        } finally {
            // Sits in finally so the seed comes back even when an assertion fails.
            TestSupport.startServer(); // the seed's members again: the first case counts on the next member's id
        }
    }

    @Test
    public void aPhoneAlreadyRegisteredIsRefused() throws Exception {
        // Opens the second step directly with the extras the first step would send, for the seed's
        // phone of member 104.
        Intent intent = new Intent(app, SignUp2.class).putExtra("hasFingerprint", 0).putExtra("nicknameVal", "Tommy")
                .putExtra("passwordVal", "tommy1").putExtra("phone", "+33600000104");
        SignUp2 step = secondStep(intent);
        step.findViewById(R.id.sign_up2_countineImg_image).performClick();
        // The refusal arrives as a toast once the server answers.
        TestSupport.waitUntil("the answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals("phone already registered", ShadowToast.getTextOfLatestToast());
        // No screen was started after the refusal.
        assertNull(shadowOf(app).peekNextStartedActivity());
        // The server's member keeps its nickname Tom rather than taking Tommy.
        assertEquals("Tom", TestSupport.post("check_exists", "phone", "+33600000104").getJSONObject("result").getString("nick_name"));
        // Nothing was written to the local users table.
        assertNull(memberRow((MyApplicationClass) app));
    }
}
