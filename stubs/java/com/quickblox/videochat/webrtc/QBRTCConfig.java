// Stand-in for the QuickBlox WebRTC SDK (com.quickblox.videochat.webrtc): how long a call rings
// before the caller's session reports that the opponent did not answer.
package com.quickblox.videochat.webrtc;

public final class QBRTCConfig {

    private static long answerTimeInterval = 60;

    private QBRTCConfig() {
    }

    /** In seconds. */
    public static void setAnswerTimeInterval(long seconds) {
        answerTimeInterval = seconds;
    }

    public static long getAnswerTimeInterval() {
        return answerTimeInterval;
    }
}
