// Stand-in for the QuickBlox WebRTC SDK (com.quickblox.videochat.webrtc): the kinds of call.
package com.quickblox.videochat.webrtc;

public final class QBRTCTypes {

    private QBRTCTypes() {
    }

    public enum QBConferenceType {
        QB_CONFERENCE_TYPE_VIDEO(1),
        QB_CONFERENCE_TYPE_AUDIO(2);

        private final int value;

        QBConferenceType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        static QBConferenceType of(int value) {
            return value == 1 ? QB_CONFERENCE_TYPE_VIDEO : QB_CONFERENCE_TYPE_AUDIO;
        }
    }
}
