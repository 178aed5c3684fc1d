/*
 * A full-screen confirmation dialog that shows a caller-supplied message, with a confirm button
 * that opens MyProfile and cancel and close controls that only cancel. It builds its views in
 * onCreate, sets a light font on five text views, and keeps the two button layouts and their
 * labels in fields, because both long-click listeners and onClick restyle them. A long press on
 * either button highlights that button with white text and a hover background and turns the other
 * back to red text on its normal background. As in the upload dialog, attaching the window starts
 * the Connection_problem screen when there is no network.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.Activities.MyProfile;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;

public class Custom_complte_present extends Dialog implements View.OnClickListener {

    private Activity activity = null;
    private Dialog dialog = null;
    /**
     * Kept as fields, not locals, so the anonymous long-click listeners and onClick can restyle
     * both buttons.
     */
    private TextView cancel_text = null,setting_text = null;
    private RelativeLayout
            confirm_dialog_settings = null,
            confirm_dialog_cancel = null;
    /**
     * Defaults to "0" and changes only through its setter; nothing else in this class reads it.
     */
    private String setFlagForImageCaputre = "0";
    private String text_to_display = "0";

    public Custom_complte_present(Activity activity, String text_to_display) {
        super(activity, R.style.full_screen_dialog);
        this.dialog = this;
        this.activity = activity;
        // Stored here and applied only in onCreate, so the message must be known when the dialog
        // is built.
        this.text_to_display = text_to_display;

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
        // Offline detection does not close this dialog; the problem screen opens on top of the
        // activity.
        if (!isOnline()) {
            Intent intent = new Intent(activity, Connection_problem.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_complte_present_dialog);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Runs after setContentView, because the decor view the direction is applied to exists by
        // then.
        forceLTRIfSupported();
        Font f = new Font(activity.getApplicationContext());
        TextView non_importent_text_1 = (TextView) findViewById(R.id.non_importent_text_1),
                non_importent_text_2 = (TextView) findViewById(R.id.my_balu_gift5_price),
                non_importent_text_5 = (TextView) findViewById(R.id.my_balu_gift4_price);
        cancel_text = (TextView)findViewById(R.id.my_balu_gift3_price);
        setting_text = (TextView) findViewById(R.id.non_importent_text_4);
        // The caller's message goes into the view with id my_balu_gift5_price; the other text
        // views keep their layout text.
        non_importent_text_2.setText(text_to_display);
        f.setTextViewLight(non_importent_text_1);
        f.setTextViewLight(non_importent_text_2);
        f.setTextViewLight(non_importent_text_5);
        f.setTextViewLight(setting_text);
        f.setTextViewLight(cancel_text);
        confirm_dialog_settings = (RelativeLayout) findViewById(R.id.confirm_dailog_yes);
        // Returning true consumes the long press, so onClick does not also fire and the dialog
        // stays open with the new highlight.
        confirm_dialog_settings.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                setting_text.setTextColor(Color.WHITE);
                confirm_dialog_settings.setBackgroundResource(R.drawable.right_but_hover);
                cancel_text.setTextColor(activity.getApplicationContext().getResources().getColor(R.color.text_red));
                // confirm_dialog_cancel is assigned only further down, but this listener can run
                // only after onCreate has finished, when the field is set.
                confirm_dialog_cancel.setBackgroundResource(R.drawable.left_but);
                return true;
            }
        });
        confirm_dialog_cancel = (RelativeLayout) findViewById(R.id.confirm_dailog_cancal);
        // Mirror of the settings long press: highlights cancel, and resets settings to red text on
        // its normal background.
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
        ImageView custom_image_dialog_close = (ImageView) findViewById(R.id.custom_image_dialog_close);


        // The plain click listeners are attached once both button layouts have been found, so
        // onClick can see every view it changes.
        confirm_dialog_cancel.setOnClickListener(this);
        confirm_dialog_settings.setOnClickListener(this);
        custom_image_dialog_close.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_dailog_cancal:
                // Highlights the settings button and then cancels; the restyle lasts only until
                // the dialog closes.
                setting_text.setTextColor(Color.WHITE);
                confirm_dialog_settings.setBackgroundResource(R.drawable.right_but_hover);
                dialog.cancel();
                break;
            case R.id.custom_image_dialog_close:
                dialog.cancel();
                break;
            case R.id.confirm_dailog_yes:
                Intent i = new Intent(activity, MyProfile.class);
                activity.startActivity(i);
                // A fade transition for MyProfile; the dialog is then cancelled so it is not still
                // shown over the host activity on return.
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                dialog.cancel();
                break;
        }
    }

    public String getSetFlagForImageCaputre() {
        return setFlagForImageCaputre;
    }

    public void setSetFlagForImageCaputre(String setFlagForImageCaputre) {
        this.setFlagForImageCaputre = setFlagForImageCaputre;
    }

}
