/*
 * Exercises calls between the device's member and another member whose side is played by posting
 * QuickBlox call requests to the test server. setUp starts the server and resets the answer
 * timeout to 60 seconds. After each test the CallService controller built by signedIn is
 * destroyed, and the server is stopped once after the class. Tests open CallActivity from a
 * profile, from an intent carrying the call extras, or from an incoming start signal. They then
 * follow the other side through Other.await and send, and finally check the call_history rows and
 * credit on the server.
 */
package ixreto.com.balu;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCConfig;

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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import ixreto.com.balu.Activities.CallsLogAndHistory;
import ixreto.com.balu.Activities.UserViewProfile;
import ixreto.com.balu.Objects.NewUserObject;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.videotest.CallActivity;
import ixreto.com.balu.videotest.fragments.CallService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calls. The member on this device takes and makes calls while CallService runs; the other
 * member's side (ringing, answering, hanging up) goes straight to the stand-in server's QuickBlox calls.
 * Seed: Tom 104 (QuickBlox 5104), Dana 101 (5101, takes audio and video), Mark 102 (5102, audio only).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallTest {
    private MyApplicationClass app;
    /**
     * Set by signedIn and destroyed after each test; stays null if a test never signs in, hence
     * the null check.
     */
    private ServiceController<CallService> service;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        app = (MyApplicationClass) RuntimeEnvironment.getApplication();
        // Reset on every test because aCallNotAnsweredInTimeEndsUnpaid lowers it to 2 seconds
        // through a static setter; without the reset, the shorter timeout would carry over to
        // later tests.
        QBRTCConfig.setAnswerTimeInterval(60);
    }

    @After
    public void stopService() {
        if (service != null) service.destroy();
    }

    @AfterClass
    public static void stop() throws Exception {
        TestSupport.stopServer();
    }

    /** The member signed in on this device, with CallService started as MainPageActivity starts it. */
    private void signedIn(String memberId) throws Exception {
        NewUserObject nU = TestSupport.signIn(memberId);
        QBUser user = new QBUser();
        // quick_id must be numeric; parseInt throws on anything else, which fails the test here.
        user.setId(Integer.parseInt(nU.getQuick_id()));
        user.setExternalId(memberId);
        user.setFullName(nU.getNickname());
        user.setPassword(nU.getQuick_pass());
        // CallService.start only queues a start intent; the test takes that intent and runs create
        // and startCommand itself, then waits for the running flag.
        CallService.start(app, user, PendingIntent.getBroadcast(app, 1003, new Intent("call-service"), PendingIntent.FLAG_IMMUTABLE));
        service = Robolectric.buildService(CallService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        TestSupport.waitUntil("the call service", () -> CallService.running);
    }

    /** The other member, signed in to the stand-in's QuickBlox with his own session. */
    private static final class Other {
        final String token;

        Other(String member, String phone) throws Exception {
            token = TestSupport.post("qb/session").getJSONObject("session").getString("token");
            TestSupport.post("qb/login", "token", token, "login", phone, "password", "qb" + member + "pass");
        }

        JSONArray signals() throws Exception {
            return TestSupport.post("qb/calls/signals", "token", token).getJSONArray("signals");
        }

        /** Waits (the app running meanwhile) for the next signal, which must be of that kind. */
        JSONObject await(String kind) throws Exception {
            // A one-element array lets the lambda replace the batch; signals are fetched only
            // while none are held, so the wait ends on the first non-empty batch, and only its
            // first signal is checked against the expected kind and returned.
            JSONArray[] got = {new JSONArray()};
            TestSupport.waitUntil("a " + kind + " signal", () -> {
                try {
                    if (got[0].length() == 0) got[0] = signals();
                } catch (Exception e) {
                    // Checked exceptions become AssertionError so they can leave the condition
                    // lambda.
                    throw new AssertionError(e);
                }
                return got[0].length() > 0;
            });
            assertEquals(kind, got[0].getJSONObject(0).getString("signal"));
            return got[0].getJSONObject(0);
        }

        void send(String kind, String sessionId, String... more) throws Exception {
            // Parameters are token, session_id and then the extra name/value pairs: send("accept",
            // id) posts four values, and the start request with opponents, conference_type and
            // user_info posts ten.
            String[] params = new String[4 + more.length];
            System.arraycopy(new String[]{"token", token, "session_id", sessionId}, 0, params, 0, 4);
            System.arraycopy(more, 0, params, 4, more.length);
            TestSupport.post("qb/calls/" + kind, params);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private CallActivity callScreen(Intent intent) {
        // Fails early if the intent does not target CallActivity, before the screen is built from
        // it.
        assertEquals(CallActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CallActivity.class, intent).setup().get();
    }

    /** UserViewProfile's way into a call: extras user_id, quick_id, nick_name, video. */
    private CallActivity call(String memberId, String quickId, String nick, boolean video) {
        // Calling CallActivity directly with these extras skips the profile screen; the video flag
        // chooses between a video and an audio call.
        return callScreen(new Intent(app, CallActivity.class).putExtra("user_id", memberId).putExtra("quick_id", quickId)
                .putExtra("nick_name", nick).putExtra("video", video));
    }

    /** The member's latest call_history row. */
    private static JSONObject lastLogRow(String memberId) throws Exception {
        // Takes the first row of page 0 of the member's call_history as the latest call.
        return TestSupport.post("call_history", "member_id", memberId, "page", "0").getJSONArray("result").getJSONObject(0);
    }

    private static int credit(String memberId) throws Exception {
        return Integer.parseInt(TestSupport.post("get_member", "member_id", memberId).getJSONObject("result").getString("credit"));
    }

    /**
     * The caller's member id must appear in both params and from_id.
     */
    private static void assertRow(JSONObject row, String type, String status, String caller, String callee, String credit) throws Exception {
        assertEquals(type, row.getString("call_type"));
        assertEquals(status, row.getString("call_status"));
        assertEquals(caller, row.getString("params"));
        assertEquals(caller, row.getString("from_id"));
        assertEquals(callee, row.getString("to_id"));
        assertEquals(credit, row.getString("credit"));
    }

    @Test
    public void callsAMemberFromTheProfile() throws Exception {
        signedIn("104");
        int tomsCredit = credit("104");
        Other dana = new Other("101", "+972500000101");
        app.setI_came_profile_from_chat(false);
        UserViewProfile profile = Robolectric.buildActivity(UserViewProfile.class,
                new Intent(app, UserViewProfile.class).putExtra("user_id", "101")).setup().get();
        TestSupport.waitUntil("Dana's profile", () -> text(profile, R.id.view_profile_username).equals("Dana"));
        profile.findViewById(R.id.view_profile_audio_call).performClick();
        CallActivity call = callScreen(shadowOf(app).getNextStartedActivity());
        assertTrue(CallActivity.iAmOnCallActivity);
        assertEquals("Dana", text(call, R.id.call_nick_name));
        assertEquals("Calling...", text(call, R.id.call_status));

        // Dana's phone rings with Tom's audio call, and she answers
        JSONObject ring = dana.await("call");
        // conference_type 2 is the audio call; takesACallAndDeclinesOne shows 1 arriving as an
        // incoming video call.
        assertEquals(2, ring.getInt("conference_type"));
        assertEquals("Tom", ring.getJSONObject("user_info").getString("nick_name"));
        dana.send("accept", ring.getString("session_id"));
        // The status changes from Calling... to Audio call only after the accept signal reaches
        // the app, and the timer is then visible.
        TestSupport.waitUntil("the call connected", () -> text(call, R.id.call_status).equals("Audio call"));
        assertEquals(View.VISIBLE, call.findViewById(R.id.call_timer).getVisibility());
        TestSupport.settle(1500);
        TestSupport.saveScreen(call, "call-connected");

        call.findViewById(R.id.call_hang_up).performClick();
        // Hanging up on this device must send a hangup for the same session to the other member.
        TestSupport.waitUntil("the call screen closed", call::isFinishing);
        assertEquals(ring.getString("session_id"), dana.await("hangup").getString("session_id"));
        // one minute begun: 1 credit, which this device's member now shows
        assertEquals(tomsCredit - 1, credit("104"));
        TestSupport.waitUntil("the credit read again", () -> app.getnU().getCredit_Num().equals("" + (tomsCredit - 1)));
        for (String member : new String[]{"104", "101"}) {
            JSONObject row = lastLogRow(member);
            assertRow(row, "AUDIO", "end", "104", "101", "1");
            // Both members' rows record a duration of 1 to 9 seconds, which comes from the
            // 1.5-second settle before the hang-up.
            assertTrue(row.getString("time").matches("00:00:0[1-9]"));
        }
        // The callee's row carries the caller's nickname.
        assertEquals("Tom", lastLogRow("101").getString("nick_name"));

        // Tom's call log shows it
        CallsLogAndHistory log = Robolectric.buildActivity(CallsLogAndHistory.class).setup().get();
        RecyclerView rows = log.findViewById(R.id.listOfHistoryLog);
        // Rows appear only after the history loads, so the test waits for the first child before
        // reading it.
        TestSupport.waitUntil("the call log", () -> rows.getChildCount() > 0);
        View row = rows.getChildAt(0);
        assertEquals("Dana", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.lastmessage)).getText().toString().startsWith("received your call"));
        // The first row shows the callee's name, a "received your call" line and a duration of 01
        // to 09 seconds.
        assertTrue(((TextView) row.findViewById(R.id.dateX)).getText().toString().matches("0[1-9] sec"));
    }

    @Test
    public void takesACallAndDeclinesOne() throws Exception {
        signedIn("101");
        int tomsCredit = credit("104");
        int danasCredit = credit("101");
        Other tom = new Other("104", "+33600000104");

        // Tom's video call opens the call screen, Dana answers, Tom hangs up
        tom.send("start", "s1", "opponents", "5101", "conference_type", "1", "user_info", "{\"nick_name\":\"Tom\",\"member_id\":\"104\"}");
        Intent[] opened = {null};
        // The array holds the intent captured inside the lambda so that it can be used after the
        // wait.
        TestSupport.waitUntil("the incoming call", () -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        CallActivity call = callScreen(opened[0]);
        assertEquals("Tom", text(call, R.id.call_nick_name));
        assertEquals("Incoming video call", text(call, R.id.call_status));
        call.findViewById(R.id.call_answer).performClick();
        assertEquals("s1", tom.await("accept").getString("session_id"));
        // Answering shows the remote video and hides the answer button.
        assertEquals(View.VISIBLE, call.findViewById(R.id.call_remote_video).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.call_answer).getVisibility());
        TestSupport.settle(1000);
        TestSupport.saveScreen(call, "call-incoming-video");
        tom.send("hangup", "s1");
        TestSupport.waitUntil("the call screen closed", call::isFinishing);
        // The hang-up from the other side closes the screen, and the row records a video call
        // ended with 1 credit.
        assertRow(lastLogRow("101"), "VIDEO", "end", "104", "101", "1");
        // the caller pays, the member who took the call does not
        assertEquals(tomsCredit - 1, credit("104"));
        assertEquals(danasCredit, credit("101"));

        // another call, which Dana declines: Tom is told, and it was not answered
        tom.send("start", "s2", "opponents", "5101", "conference_type", "2", "user_info", "{\"nick_name\":\"Tom\",\"member_id\":\"104\"}");
        TestSupport.waitUntil("the incoming call", () -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        CallActivity declined = callScreen(opened[0]);
        assertEquals("Incoming call", text(declined, R.id.call_status));
        declined.findViewById(R.id.call_decline).performClick();
        assertEquals("s2", tom.await("reject").getString("session_id"));
        TestSupport.waitUntil("the call screen closed", declined::isFinishing);
        // A declined call is logged on the caller's row as not_answer with 0 credit, and his
        // credit stays at the earlier value.
        assertRow(lastLogRow("104"), "AUDIO", "not_answer", "104", "101", "0");
        assertEquals(tomsCredit - 1, credit("104"));
    }

    @Test
    public void aMemberIsNotRungForCallsHeDoesNotTake() throws Exception {
        signedIn("104");
        Other mark = new Other("102", "+12025550102");
        // Member 102 takes audio calls only, so the video call ends on this device before anything
        // is sent: a toast, no signal for him, and no call_history row.
        CallActivity video = call("102", "5102", "Mark", true);
        TestSupport.waitUntil("the call screen closed", video::isFinishing);
        assertEquals("Mark doesn't take video calls", ShadowToast.getTextOfLatestToast());
        TestSupport.settle(1000);
        assertEquals(0, mark.signals().length());
        assertFalse(TestSupport.post("call_history", "member_id", "102", "page", "0").getJSONArray("result").length() > 0);

        // audio calls he takes
        CallActivity audio = call("102", "5102", "Mark", false);
        // The audio call does ring him, and hanging up sends a hangup for that session.
        JSONObject ring = mark.await("call");
        audio.findViewById(R.id.call_hang_up).performClick();
        TestSupport.waitUntil("the call screen closed", audio::isFinishing);
        assertEquals(ring.getString("session_id"), mark.await("hangup").getString("session_id"));
    }

    @Test
    public void aCallNotAnsweredInTimeEndsUnpaid() throws Exception {
        // A 2-second answer time lets the unanswered call time out quickly; setUp restores 60
        // before the next test.
        QBRTCConfig.setAnswerTimeInterval(2);
        signedIn("104");
        int tomsCredit = credit("104");
        Other dana = new Other("101", "+972500000101");
        CallActivity call = call("101", "5101", "Dana", false);
        JSONObject ring = dana.await("call");
        // Nobody answers, so the screen closes on its own with a toast, a hangup is sent for the
        // ringing session, and both rows say not_answer with 0 credit.
        TestSupport.waitUntil("the call screen closed", call::isFinishing);
        assertEquals("Dana didn't answer", ShadowToast.getTextOfLatestToast());
        assertEquals(ring.getString("session_id"), dana.await("hangup").getString("session_id"));
        for (String member : new String[]{"104", "101"})
            assertRow(lastLogRow(member), "AUDIO", "not_answer", "104", "101", "0");
        // The caller is not charged for the unanswered call.
        assertEquals(tomsCredit, credit("104"));
    }
}
