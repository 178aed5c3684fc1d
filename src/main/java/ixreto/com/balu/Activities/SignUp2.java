package ixreto.com.balu.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Second sign-up step, opened from SignUp/SignUpbeloM with extras hasFingerprint, nicknameVal, passwordVal, phone.
 */
public class SignUp2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw new UnsupportedOperationException("issue 4: second sign-up step");
    }
}
