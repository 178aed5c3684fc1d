package ixreto.com.balu.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Another member's profile, opened with extra user_id.
 */
public class UserViewProfile extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw new UnsupportedOperationException("issue 6: another member's profile (extra user_id)");
    }
}
