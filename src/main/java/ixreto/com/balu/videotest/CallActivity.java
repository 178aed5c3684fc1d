package ixreto.com.balu.videotest;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Video/audio call screen. iAmOnCallActivity is true while it shows; GCMPushReceiverService reads it.
 */
public class CallActivity extends AppCompatActivity {

    public static boolean iAmOnCallActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw new UnsupportedOperationException("issue 9: call screen");
    }
}
