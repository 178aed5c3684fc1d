/*
 * Full-screen notice shown when the user lacks credit for the VIP upgrade, as opened by the VIP
 * dialog. Its cancel area and close icon both dismiss it, which fires any OnDismissListener the
 * caller set; the VIP dialog uses that listener to open the credit purchase dialog. Attaching to
 * the window while offline also opens the connection-problem screen.
 */
package ixreto.com.balu.Dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import ixreto.com.balu.Utils.MyApplicationClass;

public class Custom_dialog_no_credit extends Dialog {

    private MyApplicationClass appState = null;
    private Activity activity = null;


    public Custom_dialog_no_credit(Activity activity) {
        super(activity , R.style.full_screen_dialog);

        this.activity = activity;
        // The cast requires MyApplicationClass to be the app's application class, otherwise it
        // throws ClassCastException.
        appState = (MyApplicationClass) activity.getApplicationContext();

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            (this.getWindow().getDecorView()).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Offline on attach: the connection-problem screen starts with a fade over the activity,
        // and this notice stays open beneath it.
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
        // No active network gives false; a connecting network gives true.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Requested before setContentView, where Android requires it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_no_more_credits_vip);

        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT);
        forceLTRIfSupported();
        Font font = new Font(activity.getApplicationContext());

        // Only this one label gets the light font.
        TextView non_importent_text_1 = (TextView)findViewById(R.id.my_balu_gift5_price);
        font.setTextViewLight(non_importent_text_1);


        ImageView custom_image_dialog_close = (ImageView)findViewById(R.id.custom_image_dialog_close);
        RelativeLayout confirm_dailog_cancal = (RelativeLayout)findViewById(R.id.confirm_dailog_cancal);
        // Uses dismiss() rather than cancel(), so only a dismiss listener runs; the credit
        // purchase dialog opened by the VIP dialog's listener appears after either button.
        confirm_dailog_cancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Custom_dialog_no_credit.this.dismiss();
            }
        });
        custom_image_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Custom_dialog_no_credit.this.dismiss();
            }
        });

    }

}
