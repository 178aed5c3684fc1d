// Stand-in for the QuickBlox WebRTC SDK (com.quickblox.videochat.webrtc): the session callbacks
// with empty bodies, to override only those wanted.
package com.quickblox.videochat.webrtc.callbacks;

import com.quickblox.videochat.webrtc.QBRTCSession;

import java.util.Map;

public class QBRTCClientSessionCallbacksImpl implements QBRTCClientSessionCallbacks {

    @Override
    public void onReceiveNewSession(QBRTCSession session) {
    }

    @Override
    public void onCallAcceptByUser(QBRTCSession session, Integer userId, Map<String, String> userInfo) {
    }

    @Override
    public void onCallRejectByUser(QBRTCSession session, Integer userId, Map<String, String> userInfo) {
    }

    @Override
    public void onUserNotAnswer(QBRTCSession session, Integer userId) {
    }

    @Override
    public void onSessionClosed(QBRTCSession session) {
    }
}
