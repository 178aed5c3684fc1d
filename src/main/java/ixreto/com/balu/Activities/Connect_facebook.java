package ixreto.com.balu.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Phone verification and login screen opened from the guest pages; ForgotpassbelowM passes extra goToRecoverey.
 */
public class Connect_facebook extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw new UnsupportedOperationException("issue 3: phone verification and login (extra goToRecoverey)");
    }
}
