// Stand-in for the QuickBlox WebRTC SDK (com.quickblox.videochat.webrtc): the signed-in user's calls.
// Once prepared it fetches the user's signals from the stand-in server (calls/signals) every half
// second on the main thread, and tells its listeners of incoming calls and of the other side's
// answer, rejection or hang-up. One client per application.
package com.quickblox.videochat.webrtc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Rest;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBRTCClient {

    private static final long POLL_MS = 500;
    private static QBRTCClient instance;

    final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final Map<String, QBRTCSession> sessions = new HashMap<>();
    private final List<QBRTCClientSessionCallbacks> callbacks = new CopyOnWriteArrayList<>();
    private boolean processing = false;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // a client replaced by another application's stops
            if (processing && instance == QBRTCClient.this) {
                fetchSignals();
            }
        }
    };

    private QBRTCClient(Context context) {
        this.context = context;
    }

    public static synchronized QBRTCClient getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new QBRTCClient(app);
        }
        return instance;
    }

    /** Starts taking the signed-in user's calls and signals. */
    public void prepareToProcessCalls() {
        if (!processing) {
            processing = true;
            main.post(poll);
        }
    }

    /** Stops taking calls; the listeners and sessions are dropped. */
    public void destroy() {
        processing = false;
        main.removeCallbacks(poll);
        callbacks.clear();
        sessions.clear();
    }

    public void addSessionCallbacksListener(QBRTCClientSessionCallbacks callback) {
        callbacks.add(callback);
    }

    public void removeSessionsCallbacksListener(QBRTCClientSessionCallbacks callback) {
        callbacks.remove(callback);
    }

    public QBRTCSession createNewSessionWithOpponents(List<Integer> opponents, QBRTCTypes.QBConferenceType type) {
        QBRTCSession session = new QBRTCSession(this, UUID.randomUUID().toString(), opponents, type, null);
        sessions.put(session.getSessionID(), session);
        return session;
    }

    public QBRTCSession getSession(String sessionID) {
        return sessions.get(sessionID);
    }

    void notAnswered(QBRTCSession session) {
        // Only the first opponent is reported here, unlike the SDK, which reports each opponent
        // who did not answer.
        for (QBRTCClientSessionCallbacks callback : callbacks) {
            callback.onUserNotAnswer(session, session.getOpponents().get(0));
        }
    }

    void closed(QBRTCSession session) {
        if (session.closed) {
            return;
        }
        session.close();
        sessions.remove(session.getSessionID());
        for (QBRTCClientSessionCallbacks callback : callbacks) {
            callback.onSessionClosed(session);
        }
    }

    /**
     * Signals arrive here by polling calls/signals every POLL_MS, while the SDK receives them over
     * its QuickBlox chat connection.
     */
    private void fetchSignals() {
        Rest.post("calls/signals", new HashMap<String, String>(), new Rest.Reader<JSONArray>() {
            @Override
            public JSONArray read(JSONObject answer) throws JSONException {
                return answer.getJSONArray("signals");
            }
        }, new QBEntityCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray signals, Bundle bundle) {
                for (int i = 0; i < signals.length() && processing; i++) {
                    handle(signals.optJSONObject(i));
                }
                main.postDelayed(poll, POLL_MS);
            }

            @Override
            public void onError(QBResponseException e) {
                main.postDelayed(poll, POLL_MS);
            }
        });
    }

    // {signal "call"|"accept"|"reject"|"hangup", session_id, user_id (who sent it), user_info; a call
    // also opponents [ids] and conference_type}
    private void handle(JSONObject signal) {
        String kind = signal.optString("signal");
        Map<String, String> userInfo = map(signal.optJSONObject("user_info"));
        Integer from = signal.optInt("user_id");
        QBRTCSession session = sessions.get(signal.optString("session_id"));
        if (kind.equals("call")) {
            List<Integer> opponents = new ArrayList<>();
            JSONArray ids = signal.optJSONArray("opponents");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                opponents.add(ids.optInt(i));
            }
            session = new QBRTCSession(this, signal.optString("session_id"), opponents,
                    QBRTCTypes.QBConferenceType.of(signal.optInt("conference_type")), userInfo);
            sessions.put(session.getSessionID(), session);
            for (QBRTCClientSessionCallbacks callback : callbacks) {
                callback.onReceiveNewSession(session);
            }
        } else if (session == null) {
            return;
        } else if (kind.equals("accept")) {
            session.answered = true;
            for (QBRTCClientSessionCallbacks callback : callbacks) {
                callback.onCallAcceptByUser(session, from, userInfo);
            }
        } else if (kind.equals("reject")) {
            for (QBRTCClientSessionCallbacks callback : callbacks) {
                callback.onCallRejectByUser(session, from, userInfo);
            }
            closed(session);
        } else if (kind.equals("hangup")) {
            // A hang-up closes the session at once in this stub, while the SDK first tells its
            // listeners through onReceiveHangUpFromUser, which has no counterpart here.
            closed(session);
        }
    }

    private static Map<String, String> map(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        }
        return map;
    }
}
