/*
 * Shows a full-screen prompt with a Yes button that opens the buy-credit dialog and a second
 * button whose role depends on the constructor flag. When profileOrCall is true, that button reads
 * "Call anyway" and records the choice in clickedCall before dismissing. A caller can then read
 * getClickedCall after the dialog closes; otherwise the button only dismisses. When the window
 * attaches with no network available, it opens the Connection_problem activity.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.R;

public class Custom_open_less_then_two extends Dialog {

    private Activity activity = null;
    private Dialog dialog = null;

    private ProgressDialog progressDialog = null;
    private String id = null;

    /**
     * Fixed at construction and read once in onCreate to choose the second button's label and
     * listener.
     */
    private Boolean profileOrCall = false;
    /**
     * Set only to true and only by the "Call anyway" path; it starts false, so getClickedCall
     * never returns null.
     */
    private Boolean clickedCall = false;

    public Custom_open_less_then_two(Activity activity, boolean profileOrCall) {
        super(activity, R.style.full_screen_dialog);
        this.activity = activity;
        this.dialog = this;
        this.profileOrCall = profileOrCall;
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
        // The progress dialog is dismissed only when a network exists but is not connected; a null
        // network skips this and just reports offline.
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
        setContentView(R.layout.custom_lessthan2_minutes_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        forceLTRIfSupported();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        forceLTRIfSupported();

        RelativeLayout confirm_dailog_cancal = (RelativeLayout) dialog.findViewById(R.id.confirm_dailog_cancal);
        TextView my_balu_gift3_price = (TextView) dialog.findViewById(R.id.my_balu_gift3_price);
        // Without braces, the else covers only the next statement, the plain-dismiss listener.
        if (profileOrCall) {
            my_balu_gift3_price.setText("Call anyway");
            confirm_dailog_cancal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickedCall = true;
                    dialog.dismiss();
                }
            });
        } else
            confirm_dailog_cancal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        TextView non_importent_text_4 = (TextView) dialog.findViewById(R.id.non_importent_text_4);
        // The label text is set in code, overriding whatever the layout holds.
        non_importent_text_4.setText("Yes");

        ImageView close_popup = (ImageView) dialog.findViewById(R.id.custom_image_dialog_close);
        close_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        RelativeLayout confirm_dailog_yes = (RelativeLayout) dialog.findViewById(R.id.confirm_dailog_yes);
        confirm_dailog_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The credit dialog is shown before this one is dismissed, so the user moves
                // straight from one dialog to the other.
                Custom_buy_credit custom_buy_credit = new Custom_buy_credit(activity);
                custom_buy_credit.show();
                dialog.dismiss();
            }
        });


    }

    /**
     * Meaningful only after the dialog closes; it stays false unless the flag was true and "Call
     * anyway" was tapped.
     */
    public Boolean getClickedCall() {
        return clickedCall;
    }
}
