package ixreto.com.balu.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * API 23 and up twin of ForgotpassbelowM: a member who logged out signs in again.
 */
public class Forgotpass extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw new UnsupportedOperationException("issue 11: returning member's password login (API 23 and up)");
    }
}
