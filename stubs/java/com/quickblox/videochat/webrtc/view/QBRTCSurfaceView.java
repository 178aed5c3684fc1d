// Stand-in for the QuickBlox WebRTC SDK's video renderer (com.quickblox.videochat.webrtc): there is
// no camera or WebRTC stream here, so the view shows a solid placeholder where the video would be.
package com.quickblox.videochat.webrtc.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class QBRTCSurfaceView extends View {

    public QBRTCSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }
}
