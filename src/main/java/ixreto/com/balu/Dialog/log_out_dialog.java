/*
 * Full-screen dialog that asks the user to confirm logging out. When attached it checks
 * connectivity and, if offline, opens Connection_problem on top. onCreate sets fonts and wires
 * long-press highlighting plus click handling for both buttons and the close icon. onClick
 * dispatches on the view id. Cancel and the close icon just cancel the dialog. Yes updates the
 * shared application state, stops and logs out the call service, saves the current user's details
 * to the logout table, clears the user and image tables, then finishes the host activity and opens
 * a password screen chosen by SDK level.
 */
package ixreto.com.balu.Dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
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
import ixreto.com.balu.Activities.Forgotpass;
import ixreto.com.balu.Activities.ForgotpassbelowM;
import ixreto.com.balu.Datebase.Sqlite_DataBase;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.videotest.fragments.CallService;

public class log_out_dialog extends Dialog implements View.OnClickListener {
    private Activity                 activity                = null;
    /**
     * Same object as this; onClick calls cancel through it.
     */
    private Dialog dialog = null;
    private TextView                 cancel_text             = null;
    private TextView                 yes                     = null;
    private RelativeLayout           confirm_dialog_settings = null;
    private RelativeLayout           confirm_dialog_cancel   = null;
    private String                   setFlagForImageCaputre  = "0";
    /**
     * Application-wide state, fetched in onCreate and read by the logout branch of onClick.
     */
    private MyApplicationClass       appState                = null;

    public log_out_dialog(Activity activity) {
        super(activity, R.style.full_screen_dialog);
        dialog = this;
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The dialog itself stays up; the connection-problem screen simply opens over it with a
        // fade.
        if (!isOnline()) {
            Intent intent = new Intent(activity, Connection_problem.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Returns true only when an active network exists and is connected or connecting; with no
     * active network getActiveNetworkInfo gives null and the method returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(activity.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window rejects the feature request.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.log_out_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        forceLTRIfSupported();
        Font font = new Font(activity.getApplicationContext());
        TextView non_importent_text_1 = (TextView) findViewById(R.id.non_importent_text_1);
        TextView non_importent_text_2 = (TextView) findViewById(R.id.non_importent_text_2);
        cancel_text = (TextView) findViewById(R.id.non_importent_text_3);
        yes = (TextView) findViewById(R.id.non_importent_text_4);
        font.setTextViewLight(yes );
        font.setTextViewLight(cancel_text);
        font.setTextViewLight(non_importent_text_2 );
        font.setTextViewLight(non_importent_text_1 );

        // Safe to cast only because the manifest's application class is MyApplicationClass;
        // otherwise this throws ClassCastException.
        appState=(MyApplicationClass)activity.getApplicationContext();
        confirm_dialog_settings = (RelativeLayout) findViewById(R.id.confirm_dailog_yes);
        // Long-pressing Yes only highlights it and resets Cancel to its normal look, without
        // logging out. The listener reads confirm_dialog_cancel, which is assigned just below;
        // that works because the listener can only run after onCreate has returned.
        confirm_dialog_settings.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                yes.setTextColor(Color.WHITE);
                confirm_dialog_settings.setBackgroundResource(R.drawable.right_but_hover);
                cancel_text.setTextColor(activity.getApplicationContext().getResources().getColor(R.color.text_red));
                confirm_dialog_cancel.setBackgroundResource(R.drawable.left_but);
                return true;
            }
        });
        confirm_dialog_cancel = (RelativeLayout) findViewById(R.id.confirm_dailog_cancal);
        // Mirror of the Yes long-press: highlights Cancel and resets Yes, without closing the
        // dialog.
        confirm_dialog_cancel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                cancel_text.setTextColor(Color.WHITE);
                confirm_dialog_cancel.setBackgroundResource(R.drawable.left_but_hover);
                yes.setTextColor(activity.getApplicationContext().getResources().getColor(R.color.text_red));
                confirm_dialog_settings.setBackgroundResource(R.drawable.right_but);
                return true;
            }
        });
        ImageView custom_image_dialog_close = (ImageView) findViewById(R.id.custom_image_dialog_close);
        confirm_dialog_cancel.setOnClickListener(this);
        confirm_dialog_settings.setOnClickListener(this);
        custom_image_dialog_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Shows the pressed state on Cancel before closing, matching the long-press styling.
            case R.id.confirm_dailog_cancal:
                cancel_text.setTextColor(Color.WHITE);
                confirm_dialog_cancel.setBackgroundResource(R.drawable.left_but_hover);
                yes.setTextColor(activity.getApplicationContext().getResources().getColor(R.color.text_red));
                confirm_dialog_settings.setBackgroundResource(R.drawable.right_but);
                dialog.cancel();
                break;
            case R.id.confirm_dailog_yes:
                try {
                    // The status change and the LOGOUT flag are set first, before the call service
                    // is stopped or any local data is cleared.
                    appState.changeStatus("6");
                    appState.setStaus("LOGOUT");
                    yes.setTextColor(Color.WHITE);
                    confirm_dialog_settings.setBackgroundResource(R.drawable.right_but_hover);
                    cancel_text.setTextColor(activity.getApplicationContext().getResources().getColor(R.color.text_red));
                    confirm_dialog_cancel.setBackgroundResource(R.drawable.left_but);
                    CallService.stop();
                    CallService.logout(activity);
                    Sqlite_DataBase dataBase=appState.getSqlite_dataBase();
                    // The member id, password, nickname and phone are read from the in-memory user
                    // and written to the logout table before delete_user and delete_image_list
                    // wipe the stored user rows.
                    dataBase.newLogOutTable(appState.getnU().getMember_id(),
                            appState.getnU().getPassword(), appState.getnU().getNickname(),
                            appState.getnU().getPhone());
                    dataBase.delete_user(); dataBase.delete_image_list();
                    dismiss();
                    Intent intent;
                    // Picks Forgotpass on Android M (API 23) and above and ForgotpassbelowM on
                    // older versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        intent = new Intent(activity, Forgotpass.class);
                    } else { intent = new Intent(activity, ForgotpassbelowM.class); }
                    // Finishing the host activity takes it off the back stack, so back from the
                    // password screen can't return to the logged-in screen; startActivity still
                    // works on the finishing activity.
                    activity.finish();
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                } catch (Exception e) { }
                break;
            case R.id.custom_image_dialog_close:
                dialog.cancel();
                break;
        }
    }
}
