// Stand-in for the QuickBlox WebRTC SDK (com.quickblox.videochat.webrtc): one call between the
// signed-in user and an opponent. Its signals (ring, answer, reject, hang up) go to the stand-in
// server's calls/* API, which passes them on to the other side and records the call; the other
// side's signals come back through QBRTCClient. No media flows: camera, microphone and the remote
// picture are the device's part (see QBRTCSurfaceView).
package com.quickblox.videochat.webrtc;

import android.text.TextUtils;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Rest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QBRTCSession {

    private final QBRTCClient client;
    private final String sessionID;
    private final List<Integer> opponents;
    private final QBRTCTypes.QBConferenceType conferenceType;
    private final Map<String, String> userInfo;
    boolean answered = false;
    boolean closed = false;

    private final Runnable notAnswered = new Runnable() {
        @Override
        public void run() {
            if (!answered && !closed) {
                client.notAnswered(QBRTCSession.this);
                hangUp(null);
            }
        }
    };

    QBRTCSession(QBRTCClient client, String sessionID, List<Integer> opponents,
                 QBRTCTypes.QBConferenceType conferenceType, Map<String, String> userInfo) {
        this.client = client;
        this.sessionID = sessionID;
        this.opponents = opponents;
        this.conferenceType = conferenceType;
        this.userInfo = userInfo;
    }

    public String getSessionID() {
        return sessionID;
    }

    public List<Integer> getOpponents() {
        return opponents;
    }

    public QBRTCTypes.QBConferenceType getConferenceType() {
        return conferenceType;
    }

    /** What the caller sent with the call (an incoming session's). */
    public Map<String, String> getUserInfo() {
        return userInfo;
    }

    /** Rings the opponents; unanswered after QBRTCConfig's answer time, it reports so and hangs up. */
    public void startCall(Map<String, String> userInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("opponents", TextUtils.join(",", opponents));
        params.put("conference_type", String.valueOf(conferenceType.getValue()));
        signal("calls/start", userInfo, params, false);
        client.main.postDelayed(notAnswered, QBRTCConfig.getAnswerTimeInterval() * 1000);
    }

    public void acceptCall(Map<String, String> userInfo) {
        answered = true;
        signal("calls/accept", userInfo, new HashMap<String, String>(), false);
    }

    public void rejectCall(Map<String, String> userInfo) {
        signal("calls/reject", userInfo, new HashMap<String, String>(), true);
    }

    public void hangUp(Map<String, String> userInfo) {
        signal("calls/hangup", userInfo, new HashMap<String, String>(), true);
    }

    void close() {
        client.main.removeCallbacks(notAnswered);
        closed = true;
    }

    // A signal that fails ends the session, like one that closes it once sent.
    private void signal(String path, Map<String, String> userInfo, Map<String, String> params, final boolean closes) {
        if (closed) {
            return;
        }
        params.put("session_id", sessionID);
        params.put("user_info", userInfo == null ? null : new JSONObject(userInfo).toString());
        Rest.post(path, params, new Rest.Reader<JSONObject>() {
            @Override
            public JSONObject read(JSONObject answer) {
                return answer;
            }
        }, new QBEntityCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject answer, android.os.Bundle bundle) {
                if (closes) {
                    client.closed(QBRTCSession.this);
                }
            }

            @Override
            public void onError(QBResponseException e) {
                client.closed(QBRTCSession.this);
            }
        });
    }
}
