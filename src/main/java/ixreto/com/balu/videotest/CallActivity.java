/*
 * Builds one call screen around a single QBRTCSession. onCreate registers the callbacks on the
 * shared QBRTCClient. It then either fetches an existing session by its id, or, for an outgoing
 * call, looks up the member asynchronously before it creates and starts a session. Buttons and
 * client callbacks move the screen from ringing to connected through connected(). Once a session
 * exists, only onSessionClosed finishes the screen. onDestroy undoes the listener and the static
 * flag.
 */
package ixreto.com.balu.videotest;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.sample.groupchatwebrtc.utils.DialogUtil;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCTypes;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacksImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;

/**
 * Video/audio call screen. iAmOnCallActivity is true while it shows; GCMPushReceiverService reads it.
 * UserViewProfile opens it to call a member (extras user_id, quick_id, nick_name, boolean video):
 * a member whose QuickBlox user says he takes no calls of that kind (ActivitySettings writes the
 * facebook id for audio and the twitter id for video, with a leading "0" when off) is not rung and
 * the caller is told; otherwise it rings him through CallService's call client. CallService opens
 * it for an incoming call (extra session_id), which the member answers or declines. Either side
 * hangs up; the server records the call and charges the caller, so the member's record (credit)
 * is read again once the call is over.
 */
public class CallActivity extends AppCompatActivity {

    public static boolean iAmOnCallActivity = false;
    /**
     * CallService stores the incoming session's id under this key.
     */
    public static final String EXTRA_SESSION_ID = "session_id";

    private MyApplicationClass appState = null;
    private QBRTCClient client = null;
    /**
     * This stays null for an outgoing call until the member lookup succeeds. Each callback
     * compares it by reference.
     */
    private QBRTCSession session = null;
    private String nick_name = "";
    /**
     * Picks the QuickBlox field that is checked, the conference type, the status texts and whether
     * the remote video is shown.
     */
    private boolean video = false;
    private TextView status = null;
    private Chronometer timer = null;
    private View remote_video = null;
    private View answer = null;
    private View decline = null;
    private View hang_up = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        try {
            // getSupportActionBar() returns null when the theme has no action bar, and the
            // exception that follows is swallowed.
            getSupportActionBar().hide();
        } catch (Exception e) {
        }
        iAmOnCallActivity = true;
        appState = (MyApplicationClass) getApplicationContext();
        client = QBRTCClient.getInstance(this);
        // Registered before any session of this screen is started, so the accept, reject and close
        // events of an outgoing call reach it.
        client.addSessionCallbacksListener(callbacks);

        Font font = new Font(this);
        TextView name = (TextView) findViewById(R.id.call_nick_name);
        status = (TextView) findViewById(R.id.call_status);
        timer = (Chronometer) findViewById(R.id.call_timer);
        remote_video = findViewById(R.id.call_remote_video);
        answer = findViewById(R.id.call_answer);
        decline = findViewById(R.id.call_decline);
        hang_up = findViewById(R.id.call_hang_up);
        font.setTextViewBold(name);
        font.setTextViewLight(status);

        answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer button is shown only on the incoming branch, where session has
                // already been set. The screen switches to connected without waiting for a
                // callback.
                session.acceptCall(null);
                connected();
            }
        });
        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing is left to onSessionClosed.
                session.rejectCall(null);
            }
        });
        hang_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangUp();
            }
        });

        String sessionId = getIntent().getStringExtra(EXTRA_SESSION_ID);
        // Whether a session id is present is the only thing that separates an incoming call from
        // an outgoing one.
        if (sessionId != null) {
            session = client.getSession(sessionId);
            // the caller may have hung up before this screen opened
            if (session == null) {
                finish();
                return;
            }
            // This reads the nick_name that the caller's ringIfTakesCalls put into the userInfo of
            // startCall.
            nick_name = session.getUserInfo().get("nick_name");
            video = session.getConferenceType() == QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO;
            status.setText(video ? "Incoming video call" : "Incoming call");
            answer.setVisibility(View.VISIBLE);
            decline.setVisibility(View.VISIBLE);
        } else {
            nick_name = getIntent().getStringExtra("nick_name");
            video = getIntent().getBooleanExtra("video", false);
            status.setText("Calling...");
            hang_up.setVisibility(View.VISIBLE);
            // Integer.parseInt throws NumberFormatException when quick_id is absent or not
            // numeric.
            ringIfTakesCalls(Integer.parseInt(getIntent().getStringExtra("quick_id")));
        }
        name.setText(nick_name);
    }

    private void ringIfTakesCalls(final int quickId) {
        QBUsers.getUser(quickId).performAsync(new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser user, Bundle bundle) {
                // The answer can arrive after the user has backed out; a finishing screen rings
                // nobody.
                if (isFinishing())
                    return;
                // For example, a video call to a member whose twitter id is "0..." is refused.
                // "1..." or null rings him.
                String takes = video ? user.getTwitterId() : user.getFacebookId();
                if (takes != null && takes.startsWith("0")) {
                    DialogUtil.showToast(CallActivity.this, nick_name + (video ? " doesn't take video calls" : " doesn't take audio calls"));
                    finish();
                    return;
                }
                Map<String, String> userInfo = new HashMap<>();
                // The callee's screen reads these two entries back through session.getUserInfo().
                userInfo.put("nick_name", appState.getnU().getNickname());
                userInfo.put("member_id", appState.getnU().getMember_id());
                // session is assigned before startCall, so the later callbacks match it with s ==
                // session.
                session = client.createNewSessionWithOpponents(Collections.singletonList(quickId), video
                        ? QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO : QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO);
                session.startCall(userInfo);
            }

            @Override
            public void onError(QBResponseException e) {
                // If the lookup fails, the screen closes without ringing.
                DialogUtil.showToast(CallActivity.this, e.getMessage());
                finish();
            }
        });
    }

    private void connected() {
        status.setText(video ? "Video call" : "Audio call");
        // Setting the base to the current time makes the chronometer count from zero at
        // connection.
        timer.setBase(SystemClock.elapsedRealtime());
        timer.setVisibility(View.VISIBLE);
        timer.start();
        if (video)
            remote_video.setVisibility(View.VISIBLE);
        answer.setVisibility(View.GONE);
        decline.setVisibility(View.GONE);
        hang_up.setVisibility(View.VISIBLE);
    }

    // Before the call rings there is nothing to hang up. The screen closes when the session does.
    private void hangUp() {
        // A null session here means the lookup is still pending. The screen finishes, and
        // onSuccess then sees isFinishing() and returns.
        if (session == null)
            finish();
        else
            session.hangUp(null);
    }

    private final QBRTCClientSessionCallbacksImpl callbacks = new QBRTCClientSessionCallbacksImpl() {
        @Override
        public void onCallAcceptByUser(QBRTCSession s, Integer userId, Map<String, String> userInfo) {
            // The client is shared, so events of other sessions are ignored.
            if (s == session)
                connected();
        }

        @Override
        public void onCallRejectByUser(QBRTCSession s, Integer userId, Map<String, String> userInfo) {
            // Only a message is shown here; onSessionClosed closes the screen.
            if (s == session)
                DialogUtil.showToast(CallActivity.this, nick_name + " declined the call");
        }

        @Override
        public void onUserNotAnswer(QBRTCSession s, Integer userId) {
            if (s == session)
                DialogUtil.showToast(CallActivity.this, nick_name + " didn't answer");
        }

        @Override
        public void onSessionClosed(QBRTCSession s) {
            if (s != session)
                return;
            timer.stop();
            // Once the member's data is refreshed, the callback writes the new credit number into
            // the local database through update_credit.
            appState.refeshUserDataOnBackground(CallActivity.this, new MyApplicationClass.CallBackGetData() {
                @Override
                public void clickHere() {
                    appState.getSqlite_dataBase().update_credit(appState.getnU().getCredit_Num());
                }
            });
            // finish() does not wait for the refresh.
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        // Back goes through hangUp, so leaving the screen ends the session instead of simply
        // closing the screen.
        hangUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        iAmOnCallActivity = false;
        // Without this removal, the shared client would keep calling into a destroyed screen.
        client.removeSessionsCallbacksListener(callbacks);
    }
}
