/*
 * Sends a new password to the server and, on success, refreshes the locally stored user and
 * password, while a full-screen confirmation dialog is shown. The request is posted as soon as
 * onCreate runs. Its success callback clears the stored login row, reloads user details into
 * application state, stores the new password in application state and SQLite, sets Pass and
 * dismisses. The cancel control, the close image and the back key each store the password locally,
 * cancel oldDialog, finish the host activity and dismiss this dialog; the cancel control also
 * posts the request again. progressDialog gates the back key and is dismissed on each outcome, but
 * only when it is set and showing.
 */
package ixreto.com.balu.Dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class Custom_pop_up_password_change extends Dialog {

    private Activity activity = null;
    private Dialog dialog = null;

    private TextView cancel_text = null;
    private RelativeLayout confirm_dialog_cancel = null;
    /**
     * The dialog that opened this one; every close path cancels it before finishing the activity.
     */
    private Dialog oldDialog = null;

    /**
     * The new password given at construction; it is sent to the server and written to local
     * storage unchanged.
     */
    private String password = "";
    private ProgressDialog progressDialog = null;
    private MyApplicationClass appState = null;
    /**
     * Becomes true only after a success response is handled without an exception.
     */
    private boolean Pass = false;

    public Custom_pop_up_password_change(Activity activity, Dialog oldDialog, String new_password) {
        super(activity, R.style.full_screen_dialog);
        this.oldDialog = oldDialog;
        this.dialog = this;
        this.activity = activity;
        this.password = new_password;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isOnline()) {
            Intent intent = new Intent(activity, Connection_problem.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && !netInfo.isConnectedOrConnecting()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_pop_up_change_password);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        forceLTRIfSupported();

        // Requires the application object to be a MyApplicationClass; otherwise the cast throws.
        appState = ((MyApplicationClass) activity.getApplicationContext());

        Font f = new Font(activity.getApplicationContext());
        TextView non_importent_text_1 = (TextView) findViewById(R.id.my_balu_gift5_price);
        cancel_text = (TextView) findViewById(R.id.dialog_cancal_text);
        f.setTextViewLight(non_importent_text_1);
        f.setTextViewLight(cancel_text);

        // Posts the request before any listener is attached, so it is in flight while the user
        // reads the dialog.
        ChangePassword();

        confirm_dialog_cancel = (RelativeLayout) findViewById(R.id.confirm_dailog_cancal);
        confirm_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts a second request with the same password, then updates local storage at
                // once without waiting for the reply, and closes the old dialog and the activity.
                ChangePassword();
                appState.update_password(password);
                appState.getSqlite_dataBase().update_password(password);
                oldDialog.cancel();
                activity.finish();
                dismiss();
            }
        });

        ImageView custom_image_dialog_close = (ImageView) findViewById(R.id.custom_image_dialog_close);
        custom_image_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same local update and teardown as the cancel control, but without a new request.
                appState.update_password(password);
                appState.getSqlite_dataBase().update_password(password);
                oldDialog.cancel();
                activity.finish();
                dismiss();
            }
        });

    }

    public void ChangePassword() {

        MyApplicationClass appState = ((MyApplicationClass) activity.getApplicationContext());

        // The endpoint is the base URL string resource followed by the change-password path
        // resource.
        String url = activity.getResources().getString(R.string.baseUrl) + activity.getResources().getString(R.string.change_pass_URL);
        AsyncHttpClient client = new AsyncHttpClient();
        // 120000 ms gives the request a two-minute timeout.
        client.setTimeout(120000);
        RequestParams params = new RequestParams();

        params.put("encrypt", activity.getResources().getString(R.string.encrypt));
        // The member id comes from the user object held in application state; if getnU returns
        // null, this call throws.
        params.put("member_id", appState.getnU().getMember_id());
        params.put("new_password", password);

        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The body can be null, so it is logged only when present.
                if (responseString != null)
                    Log.e("Error From Server ", "Error :" + responseString.toString());

                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    MyApplicationClass appState = ((MyApplicationClass) activity.getApplicationContext());
                    // The stored login row is removed before the user details are reloaded, so
                    // setnU receives whatever the database holds after the deletion.
                    appState.getSqlite_dataBase().delete_logout();
                    appState.setnU(appState.getSqlite_dataBase().getUserDetails());
                    appState.update_password(password);
                    appState.getSqlite_dataBase().update_password(password);

                    // Set before dismiss, so anything reacting to the dismissal already sees
                    // isPass as true.
                    Pass = true;

                    dismiss();

                } catch (Exception e) {
                    // An exception leaves Pass false and, if thrown before dismiss, keeps the
                    // dialog open.
                    e.printStackTrace();
                }
            }
        });


    }

    public boolean isPass() {
        return Pass;
    }

    public void onBackPressed() {
        super.onBackPressed();
        // Equivalent to progressDialog being null or not showing; while a progress dialog is
        // visible, back runs only the default handling.
        if (progressDialog == null || (progressDialog != null && !progressDialog.isShowing())) {
            oldDialog.cancel();
            activity.finish();
            dismiss();
        }
    }
}
