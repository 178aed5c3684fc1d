/*
 * Full-screen dialog asking the user to turn on location. Its confirm button opens the system
 * location settings through startActivityForResult with request code 3 and records that in a
 * "0"/"1" string flag, which the caller reads with getSetFlagForImageCaputre after the dialog
 * closes. Cancel and the close icon simply cancel the dialog. Long presses on the two buttons swap
 * their highlight, and attaching to the window while offline opens the connection-problem screen.
 */
package ixreto.com.balu.Dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;

public class Custom_dialog_gps_on extends Dialog implements View.OnClickListener {

    private Activity activity = null;
    /**
     * Points to this same dialog, so dialog.cancel() cancels this window.
     */
    private Dialog dialog = null;
    private TextView cancel_text = null,setting_text = null;
    private RelativeLayout confirm_dialog_settings = null , confirm_dialog_cancel = null;
    /**
     * Holds "0" until confirm opens the location settings, then "1"; only the setter can set it
     * back to "0".
     */
    private String setFlagForImageCaputre = "0" ;
    public Custom_dialog_gps_on(Activity activity) {
        super(activity , R.style.full_screen_dialog);

        this.dialog = Custom_dialog_gps_on.this;
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        // setLayoutDirection needs API 17, so older versions keep the default layout direction.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            (this.getWindow().getDecorView()).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();
        // With no active network the connection-problem screen starts on top with a fade, and the
        // dialog stays open.
        if (!isOnline()){
            Intent intent = new Intent(activity, Connection_problem.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in , R.anim.fade_out);
        }

    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A null active network means offline; a network that is still connecting counts as
        // online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_gps_off_dialog);

        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT);
        forceLTRIfSupported();
        Font font = new Font(activity.getApplicationContext());

        TextView non_importent_text_1 = (TextView)findViewById(R.id.non_importent_text_1);
        TextView non_importent_text_2 = (TextView)findViewById(R.id.my_balu_gift5_price);
        TextView non_importent_text_5 = (TextView)findViewById(R.id.my_balu_gift4_price);
        // The layout reuses the ids of the VIP dialog's layout, so the cancel label lives under
        // my_balu_gift3_price and the settings label under non_importent_text_4.
        cancel_text  = (TextView)findViewById(R.id.my_balu_gift3_price);
        setting_text  = (TextView)findViewById(R.id.non_importent_text_4);
        font.setTextViewLight(non_importent_text_1);
        font.setTextViewLight(non_importent_text_2);
        font.setTextViewLight(non_importent_text_5);
        font.setTextViewLight(setting_text);
        font.setTextViewLight(cancel_text);


        confirm_dialog_settings = (RelativeLayout)findViewById(R.id.confirm_dailog_yes);
        // A long press highlights this button in white on the hover background and returns the
        // other to red text on its plain background. Returning true consumes the event, so a
        // normal click does not also fire.
        confirm_dialog_settings.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                setting_text.setTextColor(Color.WHITE);
                confirm_dialog_settings.setBackgroundResource(R.drawable.right_but_hover);

                cancel_text.setTextColor(activity.getApplicationContext().getResources().getColor(R.color.text_red));
                confirm_dialog_cancel.setBackgroundResource(R.drawable.left_but);
                return true;
            }
        });

        confirm_dialog_cancel = (RelativeLayout)findViewById(R.id.confirm_dailog_cancal);
        confirm_dialog_cancel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                cancel_text.setTextColor(Color.WHITE);
                confirm_dialog_cancel.setBackgroundResource(R.drawable.left_but_hover);

                setting_text.setTextColor(activity.getApplicationContext().getResources().getColor(R.color.text_red));
                confirm_dialog_settings.setBackgroundResource(R.drawable.right_but);
                return true;
            }
        });

        ImageView custom_image_dialog_close = (ImageView)findViewById(R.id.custom_image_dialog_close);

        confirm_dialog_cancel.setOnClickListener(this);
        confirm_dialog_settings.setOnClickListener(this);
        custom_image_dialog_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.confirm_dailog_cancal:
                cancel_text.setTextColor(Color.WHITE);
                confirm_dialog_cancel.setBackgroundResource(R.drawable.left_but_hover);
                // cancel() rather than dismiss(), so any OnCancelListener the caller set runs,
                // followed by the dismiss listener.
                dialog.cancel();
                break;
            case R.id.confirm_dailog_yes:
                setting_text.setTextColor(Color.WHITE);
                confirm_dialog_settings.setBackgroundResource(R.drawable.right_but_hover);

                Intent callGPSSettingIntent = new Intent(
                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Request code 3 comes back to the activity's onActivityResult when the user
                // leaves the settings screen.
                activity.startActivityForResult(callGPSSettingIntent , 3);
                // Set before cancel, so a cancel or dismiss listener that reads the flag already
                // sees "1".
                setFlagForImageCaputre = "1";
                dialog.cancel();
                break;
            case R.id.custom_image_dialog_close:
                dialog.cancel();
                break;
        }
    }

    /**
     * Returns "1" only after the location settings were opened from this dialog.
     */
    public String getSetFlagForImageCaputre() {
        return setFlagForImageCaputre;
    }
    public void setSetFlagForImageCaputre(String setFlagForImageCaputre) {
        this.setFlagForImageCaputre = setFlagForImageCaputre;
    }
}
