/*
 * Full-screen confirmation dialog that records whether the user picked the confirm button. When
 * its window attaches, it checks connectivity. If the device is offline, it opens
 * Connection_problem over the host activity and leaves the dialog showing. onCreate inflates
 * save_changes, applies the light font and wires long-press highlighting between the two buttons.
 * It also sends clicks from both buttons and the close icon to onClick, which cancels the dialog
 * in each of its three handled cases and sets setFlagForImageCaputre to "1" only for the confirm
 * button.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;

public class Custom_save_changes extends Dialog implements View.OnClickListener {

    /**
     * Host activity, used for the connectivity service, the font helper, colors and starting the
     * offline screen.
     */
    private Activity activity=null;
    /**
     * Always this same instance, assigned in the constructor; onClick cancels through it.
     */
    private Dialog dialog = null ;
    private  TextView cancel_text = null ;
    private  TextView setting_text = null ;
    private  RelativeLayout confirm_dialog_settings = null ;
    private  RelativeLayout confirm_dialog_cancel = null ;
    /**
     * Holds "0" until the confirm button is clicked, then "1"; only the setter can change it back.
     */
    private String setFlagForImageCaputre = "0";

    /**
     * The full_screen_dialog style is applied here, and onCreate then stretches the window to
     * match its parent.
     */
    public Custom_save_changes(Activity a) {
        super(a , R.style.full_screen_dialog);
        dialog =  this;
        this.activity=a;
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported()
    {
        // Layout direction exists only from API 17, so older devices skip this; on newer ones the
        // decor view is forced left-to-right, so the button layout is not mirrored under
        // right-to-left locales.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Runs on every attach; when offline, it starts Connection_problem with a fade transition
        // but does not dismiss this dialog, so the dialog is still there when the user comes back.
        if(!isOnline())
        {
            Intent intent = new Intent(activity, Connection_problem.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline; a connecting network already counts as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.save_changes);
        // Makes the window fill the screen in both directions rather than wrapping the layout.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        forceLTRIfSupported();

        Font f = new Font(activity.getApplicationContext());
        // The view ids do not match the variable names: cancel_text comes from my_balu_gift3_price
        // and setting_text from non_importent_text_4. Only these two are kept as fields, because
        // the button handlers recolor them.
        TextView non_importent_text_1        = (TextView)findViewById(R.id.non_importent_text_1);
        TextView non_importent_text_2        = (TextView)findViewById(R.id.my_balu_gift5_price);
        TextView non_importent_text_5        = (TextView)findViewById(R.id.my_balu_gift4_price);
                 cancel_text                 = (TextView)findViewById(R.id.my_balu_gift3_price);
                 setting_text                = (TextView)findViewById(R.id.non_importent_text_4);
        f.setTextViewLight(non_importent_text_1);
        f.setTextViewLight(non_importent_text_2);
        f.setTextViewLight(non_importent_text_5);
        f.setTextViewLight(setting_text);
        f.setTextViewLight(cancel_text);

        confirm_dialog_settings = (RelativeLayout) findViewById(R.id.confirm_dailog_yes);
        // A long press highlights confirm (white text, hover background) and resets cancel to red
        // text and its normal background. Returning true consumes the press. confirm_dialog_cancel
        // is assigned a few lines below, before any long press can run.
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
        //Cancel button
        confirm_dialog_cancel = (RelativeLayout) findViewById(R.id.confirm_dailog_cancal);
        // Mirror of the confirm long press: cancel is highlighted and confirm is reset.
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

        // All three clickable views share onClick, which tells them apart by view id.
        ImageView custom_image_dialog_close =(ImageView)findViewById(R.id.custom_image_dialog_close);
        confirm_dialog_cancel.setOnClickListener(this);
        confirm_dialog_settings.setOnClickListener(this);
        custom_image_dialog_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Puts the confirm button into its hover look, then cancels; the flag is left
            // unchanged.
            case R.id.confirm_dailog_cancal:
                    setting_text.setTextColor(Color.WHITE);
                    confirm_dialog_settings.setBackgroundResource(R.drawable.right_but_hover);
                    dialog.cancel();
                break;

            case R.id.confirm_dailog_yes:
                    // The only click path that sets the flag to "1".
                    setFlagForImageCaputre ="1";
                    dialog.cancel();
                break;

            case R.id.custom_image_dialog_close:
                    dialog.cancel();
                break;
            default:
                break;
        }
    }

    /**
     * Returns "1" after a confirm click, otherwise "0" or whatever the setter last stored.
     */
    public String getSetFlagForImageCaputre() {
        return setFlagForImageCaputre;
    }

    public void setSetFlagForImageCaputre(String setFlagForImageCaputre) {
        this.setFlagForImageCaputre = setFlagForImageCaputre;
    }
}
