package ixreto.com.balu.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.content.Context;

/**
 * Chat conversation. globalCtx is set while it is open; GCMPushReceiverService reads it.
 */
public class MessagesActivity extends AppCompatActivity {

    public static Context globalCtx = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw new UnsupportedOperationException("issue 8: chat conversation");
    }
}
