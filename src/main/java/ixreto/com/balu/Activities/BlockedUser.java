/*
 * Shows a screen to a blocked user that greets them by the nickname passed in the launch intent
 * and offers an underlined "Contact us" link. After the views are set up, getEmail posts to the
 * server for a contact address. When that succeeds, it attaches a click listener that opens a mail
 * chooser addressed to that email. A single progressDialog field is shared by getEmail, its two
 * callbacks and isOnline, and each of them dismisses it only when it is showing. The back key is
 * disabled.
 */
package ixreto.com.balu.Activities;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class BlockedUser extends AppCompatActivity {
    private MyApplicationClass appState = null;
    private Context context = null;
    private Font font = null;

    private String nickname = null;
    private ProgressDialog progressDialog = null;
    /**
     * Kept as a field rather than a local because the success callback attaches its click listener
     * later, after the request returns.
     */
    private TextView text3 = null;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_user);
        initView();
    }

    /**
     * The body is empty and super is not called, so the back key never closes this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        // setLayoutDirection exists only from API 17 on, so older devices keep their default
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    public void initView() {
        forceLTRIfSupported();
        context = this;
        font = new Font(context);
        forceLTRIfSupported();

        // getSupportActionBar can return null, and any exception from hiding it is swallowed so
        // setup continues.
        try {
            getSupportActionBar().hide();
        } catch (Exception ex) {
        }

        appState = (MyApplicationClass) context.getApplicationContext();
        Bundle GetExtra = getIntent().getExtras();
        // If no extras were passed, nickname keeps its initial null.
        if (GetExtra != null) {
            nickname = GetExtra.getString("nick_name");
        }

        TextView name_user = (TextView) findViewById(R.id.name_user);
        name_user.setText("Hi " + nickname + "!");

        TextView text1 = (TextView) findViewById(R.id.text2);
        TextView text2 = (TextView) findViewById(R.id.text6);
        text3 = (TextView) findViewById(R.id.text7);
        TextView text4 = (TextView) findViewById(R.id.text5);
        TextView text5 = (TextView) findViewById(R.id.text3);


        font.setTextViewLight(name_user);
        font.setTextViewLight(text1);
        font.setTextViewLight(text2);

        // The underline span runs from 0 to the full length, so all 10 characters of "Contact us"
        // are underlined.
        SpannableString content = new SpannableString("Contact us");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        text3.setText(content);
        font.setTextViewBold(text3);

        font.setTextViewLight(text4);
        font.setTextViewLight(text5);

        // Must run after text3 is assigned, because the success callback uses text3.
        getEmail();

    }


    public void getEmail() {
        if (!isOnline()) {
            Intent intent = new Intent(this, Connection_problem.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        // A new dialog is created only when none is showing, so repeated calls do not stack
        // dialogs.
        if (progressDialog == null || (progressDialog != null && !progressDialog.isShowing())) {
            progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.app_loading), true);
        }
        // Create URL
        String url = getResources().getString(R.string.baseUrl) + getResources().getString(R.string.get_email_URL);
        // Create Client
        AsyncHttpClient client = new AsyncHttpClient();
        // The value is in milliseconds, so 120000 gives a two-minute timeout.
        client.setTimeout(120000);
        // Create Parameters
        RequestParams params = new RequestParams();
        // The single request parameter is read from a string resource and sent unchanged.
        params.put("encrypt", getResources().getString(R.string.encrypt));

        // The handler is created on the main thread, so its callbacks run there and can touch
        // views and start activities.
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                if (responseString != null)
                    Log.e("Error From Server ", "Error :" + responseString);

                // Connectivity is checked again so that a failure caused by a lost connection goes
                // to the connection-problem screen.
                if (!isOnline()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Intent intent = new Intent(BlockedUser.this, Connection_problem.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }


                // The isShowing guard makes this dismissal harmless if the branch above already
                // closed the dialog.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    if (!isOnline()) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Intent intent = new Intent(BlockedUser.this, Connection_problem.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else {


                        // The response must be a JSON object with a string under "results". A
                        // non-JSON body or a missing key throws and falls into the catch below, so
                        // text3 gets no listener.
                        JSONObject jObject = new JSONObject(responseString);
                        final String email = jObject.getString("results");

                        // The listener is attached only here, so tapping "Contact us" does nothing
                        // until an address has been fetched.
                        text3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(Intent.ACTION_SEND);
                                // The message/rfc822 type limits the chooser to apps that handle
                                // email.
                                i.setType("message/rfc822");
                                i.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                                i.putExtra(Intent.EXTRA_SUBJECT, "");
                                i.putExtra(Intent.EXTRA_TEXT, "");
                                try {
                                    // If no app can handle the intent, the
                                    // ActivityNotFoundException is caught and a toast is shown
                                    // instead.
                                    startActivity(Intent.createChooser(i, "Send mail..."));
                                } catch (ActivityNotFoundException ex) {
                                    Toast.makeText(BlockedUser.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }


                    }

                } catch (Exception e) {
                    // Any parse or runtime error still closes the dialog, so the screen is not
                    // left behind a spinner.
                    e.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }


            }
        });

    }

    /**
     * Returns true only when an active network exists and is connected or connecting. The dialog
     * is dismissed only when a network is reported but not connected.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && !netInfo.isConnectedOrConnecting()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
