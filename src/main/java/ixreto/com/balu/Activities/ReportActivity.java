/*
 * Lets the user pick one of six reasons for reporting another member and posts that report to the
 * server. onCreate registers the activity with the application object and then calls initialize.
 * initialize styles the radio buttons, reads the reported member's id from the launching intent,
 * and wires the group listener that turns the checked button into a reason text and enables the
 * continue button. Tapping continue disables the button and calls sendTheReport, which posts
 * asynchronously; success returns RESULT_OK and finishes, while failure enables the button again.
 * isOnline is checked on resume, before sending and inside both callbacks, and opens the
 * connection-problem screen when there is no network.
 */
package ixreto.com.balu.Activities;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.onClickEffect;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class ReportActivity extends AppCompatActivity {

    private Context context = null;
    private Font font = null;
    private onClickEffect onClick_effect = null;
    private ImageButton countineImage = null;
    private MyApplicationClass appState = null;
    /**
     * Position 1 to 6 of the checked reason, 0 until the user picks one; only the radio group
     * listener sets it.
     */
    private int SelectedRadio = 0;
    /**
     * Id of the member being reported, taken from the "reported_user_id" extra; it stays empty
     * when the activity starts without extras and is then posted as is.
     */
    private String reported_id = "";
    /**
     * Reason text sent as the "type" parameter; it is empty until a radio button is checked, which
     * is why the continue button starts disabled.
     */
    private String sendString = "";
    /**
     * Shared by sendTheReport, both response callbacks and isOnline, so each of them checks for
     * null and showing before dismissing.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Layout direction exists only from API 17, so the call is guarded by a version check; older
     * devices keep the layout's default direction.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        MyApplicationClass appState = ((MyApplicationClass) this.getApplicationContext());
        appState.setCurrentActivity(this, false);

        // initialize must run after setContentView because it looks up views by id.
        initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back to this screen while offline opens the
        // connection-problem screen again.
        if (isOnline() == false) {
            Intent intent = new Intent(this, Connection_problem.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }


    public void initialize() {
        context = this;
        font = new Font(context);
        forceLTRIfSupported();

        // getSupportActionBar returns null when the theme has no action bar; the exception is
        // swallowed so the rest of the setup still runs.
        try {
            getSupportActionBar().hide();
        } catch (Exception ex) {
            //ignore exception
        }
        onClick_effect = new onClickEffect();
        appState = ((MyApplicationClass) context.getApplicationContext());
        RadioButton radio_button = (RadioButton) findViewById(R.id.report_user_radio_button1);
        RadioButton radio_button1 = (RadioButton) findViewById(R.id.report_user_radio_button2);
        RadioButton radio_button2 = (RadioButton) findViewById(R.id.report_user_radio_button3);
        RadioButton radio_button3 = (RadioButton) findViewById(R.id.report_user_radio_button4);
        RadioButton radio_button4 = (RadioButton) findViewById(R.id.report_user_radio_button5);
        RadioButton radio_button5 = (RadioButton) findViewById(R.id.report_user_radio_button6);
        font.setRadioButtonLight(radio_button);
        font.setRadioButtonLight(radio_button1);
        font.setRadioButtonLight(radio_button2);
        font.setRadioButtonLight(radio_button3);
        font.setRadioButtonLight(radio_button4);
        font.setRadioButtonLight(radio_button5);

        radio_button1.setSelected(true);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // When extras exist but lack this key, Bundle.getString returns null, and that null
            // replaces the empty default.
            reported_id = b.getString("reported_user_id");
        }


        countineImage = (ImageButton) findViewById(R.id.profile_me_countineImg_image);
        // Disabled until a reason is chosen, so this button cannot send a report with an empty
        // reason.
        countineImage.setEnabled(false);
        onClick_effect.WidgetOnClickEffect(countineImage);
        countineImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before sending so repeated taps cannot post the same report twice while
                // the request is in flight; the failure callback and the offline branch of
                // sendTheReport enable it again.
                countineImage.setEnabled(false);
                sendTheReport();
            }
        });


        RadioGroup radio_group = (RadioGroup) findViewById(R.id.report_user_radio_button);
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switches the button to its active look on the first choice; nothing switches it
                // back.
                countineImage.setBackgroundResource(R.drawable.button_activ);
                // Each button id is compared with the group's checked id and at most one matches;
                // for example, checking the fifth button gives pos 5 and the reason "Spam". If
                // none matches, pos stays 0 and sendString keeps its previous value.
                int pos = 0;
                if (R.id.report_user_radio_button1 == group.getCheckedRadioButtonId()) {
                    pos = 1;
                    sendString = "Offensive photos";
                }
                if (R.id.report_user_radio_button2 == group.getCheckedRadioButtonId()) {
                    pos = 2;
                    sendString = "Fake profile";
                }
                if (R.id.report_user_radio_button3 == group.getCheckedRadioButtonId()) {
                    pos = 3;
                    sendString = "Pretends to be the reporting user";
                }
                if (R.id.report_user_radio_button4 == group.getCheckedRadioButtonId()) {
                    pos = 4;
                    sendString = "Harrasing the reporting user";
                }
                if (R.id.report_user_radio_button5 == group.getCheckedRadioButtonId()) {
                    pos = 5;
                    sendString = "Spam";
                }
                if (R.id.report_user_radio_button6 == group.getCheckedRadioButtonId()) {
                    pos = 6;
                    sendString = "User is underage";
                }
                SelectedRadio = pos;
                countineImage.setEnabled(true);
            }
        });

        ImageView backButton = (ImageView) findViewById(R.id.report_activity_close);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void sendTheReport() {
        // When offline, no request is built; the progress dialog is dismissed if an earlier
        // attempt left it showing.
        if (isOnline() == false) {
            Intent intent = new Intent(this, Connection_problem.class);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            // Nothing is sent offline; the report can be sent again once the network is back.
            countineImage.setEnabled(true);
            return;
        }

        // Indeterminate dialog with no title; it stays up until a callback or isOnline dismisses
        // it.
        progressDialog = ProgressDialog.show(context, "",
                context.getResources().getString(R.string.app_loading), true);

        // The endpoint is the base URL resource followed by the report path resource.
        String url = getResources().getString(R.string.baseUrl)
                + getResources().getString(R.string.member_report_URL);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Four form fields are sent: the encrypt resource value, the current member's id from the
        // application state, the reported id and the reason text.
        params.put("encrypt", getResources().getString(R.string.encrypt));
        params.put("member_id", appState.getnU().getMember_id());
        params.put("reported_id", reported_id);
        params.put("type", sendString);
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // responseString can be null when the request fails before any body arrives, for
                // example on a timeout.
                if (responseString != null) {
                    Log.e("Error From Server ", "Error :"
                            + responseString);
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The report did not go out, so it may be sent again.
                countineImage.setEnabled(true);
                // After a failure, a lost network leads to the connection-problem screen; any
                // other failure leaves the user here with the button enabled.
                if (isOnline() == false) {
                    Intent intent = new Intent(ReportActivity.this,
                            Connection_problem.class);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                try {
                    // Even after a successful response, if the network has dropped meanwhile, the
                    // user is sent to the connection-problem screen and the activity stays open
                    // without setting a result.
                    if (isOnline() == false) {
                        Intent intent = new Intent(ReportActivity.this,
                                Connection_problem.class);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in,
                                R.anim.fade_out);
                    } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // RESULT_OK with an empty intent tells the caller that the request
                            // succeeded; the response body is never read.
                            Intent returnIntent = new Intent();
                            setResult(RESULT_OK, returnIntent);
                            finish();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns true only when an active network exists and is connected or connecting; a null
     * NetworkInfo, meaning no active network, counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // As a side effect, this dismisses a showing progress dialog when a network exists but is
        // neither connected nor connecting. With no network at all, netInfo is null and the dialog
        // is left to the caller, which is why sendTheReport and the callbacks dismiss it
        // themselves.
        if (netInfo != null && !netInfo.isConnectedOrConnecting() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
