package ixreto.com.balu.Activities;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import ixreto.com.balu.R;
import ixreto.com.balu.Utils.PlaceholderFragment;

import com.phonesignin.PhoneSignInActivity;

/**
 * Phone verification, opened from the guest pages. It runs the sign-in service's phone screen
 * with the app's header and footer; the number typed opens SignUp (SignUpbeloM below API 23),
 * which logs the member in or signs him up. Started from ForgotpassbelowM with extra
 * goToRecoverey "1", the number opens recover_password (recover_passwordbelowM below API 23)
 * instead. Both get the number as extra "phone". Closing the phone screen leaves this one too.
 */
public class Connect_facebook extends AppCompatActivity {

    public static final int APP_REQUEST_CODE = 99;
    private String goToRecoverey = null;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forceLTRIfSupported();
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {
        }

        Intent i = getIntent();
        if (i != null && i.hasExtra("goToRecoverey"))
            goToRecoverey = i.getStringExtra("goToRecoverey");

        if (savedInstanceState == null)
            phoneLogin();
    }

    /**
     * The header's close button (a top text with "hi.") goes back to the teaser, or to Forgotpass
     * when appState.isConnectToFacebookFromForgotPass(); the footer's "agree" text opens the terms.
     */
    public void phoneLogin() {
        Intent intent = PhoneSignInActivity.newIntent(this, new PhoneSignInActivity.UIManager() {
            @Override
            public Fragment getHeaderFragment() {
                return PlaceholderFragment.create(-1, "Hi. Welcome to Balu", "Enter your phone number to connect", 20, 15, "top");
            }

            @Override
            public Fragment getFooterFragment() {
                return PlaceholderFragment.create(-1, "", "By continuing you agree to the terms of use", 15, 13, "bottom");
            }
        });
        startActivityForResult(intent, APP_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != APP_REQUEST_CODE)
            return;

        if (resultCode == RESULT_OK) {
            String phone = data.getStringExtra(PhoneSignInActivity.EXTRA_PHONE_NUMBER);
            Intent next;
            if ("1".equals(goToRecoverey)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    next = new Intent(Connect_facebook.this, recover_password.class);
                else
                    next = new Intent(Connect_facebook.this, recover_passwordbelowM.class);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    next = new Intent(Connect_facebook.this, SignUp.class);
                else
                    next = new Intent(Connect_facebook.this, SignUpbeloM.class);
            }
            next.putExtra("phone", phone);
            startActivity(next);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        finish();
    }
}
