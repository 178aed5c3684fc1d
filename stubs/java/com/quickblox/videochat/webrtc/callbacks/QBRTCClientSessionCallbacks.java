// Stand-in for the QuickBlox WebRTC SDK (com.quickblox.videochat.webrtc): what happens to the
// signed-in user's calls, reported on the main thread.
package com.quickblox.videochat.webrtc.callbacks;

import com.quickblox.videochat.webrtc.QBRTCSession;

import java.util.Map;

public interface QBRTCClientSessionCallbacks {

    /** Another user calls this one. */
    void onReceiveNewSession(QBRTCSession session);

    void onCallAcceptByUser(QBRTCSession session, Integer userId, Map<String, String> userInfo);

    void onCallRejectByUser(QBRTCSession session, Integer userId, Map<String, String> userInfo);

    /** The call rang QBRTCConfig's answer time without an answer; the session then hangs up. */
    void onUserNotAnswer(QBRTCSession session, Integer userId);

    /** The call is over: hung up or rejected, on either side. */
    void onSessionClosed(QBRTCSession session);
}
