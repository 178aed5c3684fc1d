/*
 * Shows a full-screen notice that a report has been sent, with a cancel control and a close image
 * that both just dismiss it. In onCreate, four labels get the light typeface from Font. The window
 * is also stretched to fill the screen, and left-to-right layout is forced where the platform
 * supports it. When the window attaches with no network active or connecting, the host activity
 * starts the Connection_problem screen with a fade transition, and the dialog itself stays shown.
 */
package ixreto.com.balu.Dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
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
import ixreto.com.balu.Utils.Font;

public class Custom_report_sent extends Dialog {

    private Activity activity = null;
    /**
     * Refers to this same dialog.
     */
    private Dialog dialog = null;

    private TextView cancel_text = null;
    private RelativeLayout confirm_dialog_cancel = null;

    public Custom_report_sent(Activity activity) {
        super(activity, R.style.full_screen_dialog);
        this.dialog = this;
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // setLayoutDirection exists only from API 17, so the version check keeps older devices
            // from calling it.
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so each show repeats the connectivity check.
        if (!isOnline()) {
            Intent intent = new Intent(activity, Connection_problem.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Counts a connecting network as online and a null active network as offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because window features cannot be added after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_report_sent);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        forceLTRIfSupported();

        Font f = new Font(activity.getApplicationContext());
        TextView non_importent_text_1 = (TextView) findViewById(R.id.my_balu_gift5_price);
        TextView non_importent_text_2 = (TextView) findViewById(R.id.my_balu_gift4_price);
        TextView non_importent_text_3 = (TextView) findViewById(R.id.my_balu_gift3_price);
        cancel_text = (TextView) findViewById(R.id.dialog_cancal_text);
        f.setTextViewLight(non_importent_text_1);
        f.setTextViewLight(non_importent_text_2);
        f.setTextViewLight(non_importent_text_3);
        f.setTextViewLight(cancel_text);

        confirm_dialog_cancel = (RelativeLayout) findViewById(R.id.confirm_dailog_cancal);
        // Only dismisses; nothing is recorded, so callers cannot tell which control closed the
        // dialog.
        confirm_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ImageView custom_image_dialog_close = (ImageView) findViewById(R.id.custom_image_dialog_close);
        custom_image_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


}
