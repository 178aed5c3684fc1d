package ixreto.com.balu.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Chat inbox. Its badge views are static so that GCMPushReceiverService can update them.
 */
public class InboxActivity extends AppCompatActivity {

    public static RelativeLayout badge_layout_chat = null, badge_layout_notif = null;
    public static TextView badge_text_chat = null, badge_text_notif = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw new UnsupportedOperationException("issue 8: chat inbox");
    }
}
