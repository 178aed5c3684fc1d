/*
 * Builds a full-screen confirm dialog from the shared delete-dialog layout and rewords its title,
 * message and confirm label to suit the mode. On confirm it either sends an unblock request or
 * launches the settings screen. The mode string fixed in the constructor drives both the texts set
 * in onCreate and the confirm action, so the two always agree. The unblock request is
 * asynchronous; its success and failure callbacks both close the progress indicator it opened and
 * then the dialog.
 */
package ixreto.com.balu.Dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixreto.com.balu.Activities.ActivitySettings;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Asks whether to unblock a member. Mode "1" (the block list, BlockedListAdapter) unblocks userId on
 * the server and drops it from appState's list of members I block; mode "0" (the call log and the
 * profile of a member I block, userId null) opens the block list in ActivitySettings (goBlock "1").
 * Every way out dismisses the dialog, which the block list takes as its cue to reload.
 */
public class unblock_dialog extends Dialog {

    private Activity activity = null;
    private String userId = null;
    /**
     * Mode flag compared only against "1": any other value, including this default "0", takes the
     * block-list route.
     */
    private String type = "0";
    private ProgressDialog progressDialog = null;

    public unblock_dialog(Activity activity, int position, String userId, String type) {
        super(activity, R.style.full_screen_dialog);
        this.activity = activity;
        this.userId = userId;
        this.type = type;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Keeps the dialog laid out left to right even under a right-to-left locale;
            // setLayoutDirection exists only from API 17, hence the version check.
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_delete_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        forceLTRIfSupported();

        Font f = new Font(activity.getApplicationContext());
        TextView title = (TextView) findViewById(R.id.my_balu_gift5_pricemain);
        TextView text = (TextView) findViewById(R.id.my_balu_gift5_price);
        TextView yes_text = (TextView) findViewById(R.id.non_importent_text_4);
        f.setTextViewLight(title);
        f.setTextViewLight(text);
        title.setText("Blocked member");
        if (type.equals("1")) {
            text.setText("Unblock this member?");
            yes_text.setText("Unblock");
        } else {
            text.setText("You blocked this member. Open your block list to unblock?");
            yes_text.setText("Block list");
        }

        // One listener is shared by the cancel button and the close icon. Both only dismiss, with
        // no server call and no change to appState.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        ((RelativeLayout) findViewById(R.id.confirm_dailog_cancal)).setOnClickListener(close);
        ((ImageView) findViewById(R.id.custom_image_dialog_close)).setOnClickListener(close);

        ((RelativeLayout) findViewById(R.id.confirm_dailog_yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("1")) {
                    unblock();
                } else {
                    Intent intent = new Intent(activity, ActivitySettings.class);
                    intent.putExtra("goBlock", "1");
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    // Dismissing in the same click means the prompt is not left standing over the
                    // activity that started the settings screen.
                    dismiss();
                }
            }
        });
    }

    public void unblock() {
        // Indeterminate spinner over the activity. It is kept in a field because the response
        // callbacks, which run later, must close it.
        progressDialog = ProgressDialog.show(activity, "", activity.getResources().getString(R.string.app_loading), true);
        final MyApplicationClass appState = (MyApplicationClass) activity.getApplicationContext();

        String url = activity.getResources().getString(R.string.baseUrl) + activity.getResources().getString(R.string.unblock_URL);
        AsyncHttpClient client = new AsyncHttpClient();
        // 120000 ms, two minutes, before the request gives up and onFailure runs.
        client.setTimeout(120000);
        RequestParams params = new RequestParams();
        params.put("encrypt", activity.getResources().getString(R.string.encrypt));
        // The signed-in member goes as member_id and the member to unblock as block_id, so
        // appState.getnU() must already hold the logged-in member here.
        params.put("member_id", appState.getnU().getMember_id());
        params.put("block_id", userId);

        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // The body can be null when no response arrived at all, such as on a timeout; a
                // body that did arrive is only logged.
                if (res != null)
                    Log.e("Error From Server ", "Error :" + res);
                progressDialog.dismiss();
                // On failure appState's list is left as it was, so the member still counts as
                // blocked locally.
                dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                // The local list changes only after the server has answered with success, which
                // keeps it in step with the server without fetching it again.
                appState.getAll_user_I_Blocks_().remove(userId);
                progressDialog.dismiss();
                dismiss();
            }
        });
    }
}
