package ixreto.com.balu.Activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.onClickEffect;

/**
 * Says there is no connection. "Try again" does nothing while still offline; once online it
 * returns to the screen that opened this one, or starts SplashScreen again when this is the only
 * screen left (SplashScreen finishes after opening it).
 */
public class Connection_problem extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection_problem);
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {
        }

        Font font = new Font(this);
        TextView text = (TextView) findViewById(R.id.connection_problem_text);
        TextView try_again = (TextView) findViewById(R.id.connection_problem_try_again);
        font.setTextViewLight(text);
        font.setTextViewBold(try_again);
        new onClickEffect().WidgetOnClickEffect(try_again);
        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOnline())
                    return;
                if (isTaskRoot()) {
                    startActivity(new Intent(Connection_problem.this, SplashScreen.class));
                }
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
