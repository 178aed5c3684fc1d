/*
 * Full-screen dialog that offers a VIP upgrade costing 16 credits, read from and written back to
 * the user held by the application object. Tapping confirm with at least 16 credits shows the
 * loading dialog and, at most once per 500 ms, runs BuyVIP. BuyVIP lowers the local credit count,
 * saves it to SQLite and posts the purchase to the server; a server success marks the user VIP and
 * closes both dialogs. With fewer credits the dialog closes itself and shows the no-credit dialog,
 * whose dismissal opens the credit purchase dialog. Callers read isiBuy and getBuyOrNot after the
 * dialog closes to learn the outcome.
 */
package ixreto.com.balu.Dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class Custom_dialog_buy_VIP extends Dialog implements View.OnClickListener {

    /**
     * Application-wide state whose current user supplies the credit count, member id and account
     * type that this dialog reads and changes.
     */
    private MyApplicationClass appState = null;
    private Activity activity = null;
    /**
     * Refers to this same dialog, so each pair of dismiss calls below closes one window; calling
     * dismiss again on a dialog that is already closed has no effect.
     */
    private Dialog dialog = null;
    private TextView cancel_text = null,setting_text = null;
    private RelativeLayout confirm_dialog_settings = null , confirm_dialog_cancel = null;
    private String setFlagForImageCaputre = "0" ;
    /**
     * Debounce flag for the confirm button. It is true for 500 ms after a purchase starts, and it
     * is set and cleared only on the main thread.
     */
    private boolean canIAction = false;
    /**
     * Set to 1 when confirm is tapped with enough credit, before the server answers. It stays 0
     * otherwise, unless a caller sets it.
     */
    private int buyOrNot = 0;
    /**
     * Becomes true only in the server success callback. Every cancel, close or not-enough-credit
     * path resets it to false.
     */
    private boolean iBuy = false;
    /**
     * Shown while the purchase request runs and dismissed by both HTTP callbacks.
     */
    Custom_dialog_loading custom_dialog_loading = null;

    public Custom_dialog_buy_VIP(Activity activity) {
        super(activity , R.style.full_screen_dialog);

        this.dialog = Custom_dialog_buy_VIP.this;
        this.activity = activity;
        // The cast requires MyApplicationClass to be the app's application class, otherwise it
        // throws ClassCastException.
        appState = (MyApplicationClass) activity.getApplicationContext();
        custom_dialog_loading =  new Custom_dialog_loading(activity);

    }

    public boolean isiBuy() {
        return iBuy;
    }

    public void setiBuy(boolean iBuy) {
        this.iBuy = iBuy;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        // setLayoutDirection exists only from API 17, so older devices keep their default layout
        // direction.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            (this.getWindow().getDecorView()).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();
        // Runs each time the window attaches. With no active network it opens the
        // connection-problem screen over the activity with a fade, while this dialog itself stays
        // open.
        if (!isOnline()){
            Intent intent = new Intent(activity, Connection_problem.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in , R.anim.fade_out);
        }

    }

    /**
     * True when an active network exists and is connected or connecting; having no active network
     * at all counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_buy_vip);

        // Stretches the window to fill the screen in both directions.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT);
        forceLTRIfSupported();
        Font font = new Font(activity.getApplicationContext());

        TextView non_importent_text_1 = (TextView)findViewById(R.id.non_importent_text_1);
        TextView non_importent_text_2 = (TextView)findViewById(R.id.my_balu_gift5_price);
        TextView non_importent_text_5 = (TextView)findViewById(R.id.my_balu_gift4_price);
        cancel_text  = (TextView)findViewById(R.id.my_balu_gift3_price);
        setting_text  = (TextView)findViewById(R.id.non_importent_text_4);
        font.setTextViewLight(non_importent_text_1);
        font.setTextViewLight(non_importent_text_2);
        font.setTextViewLight(non_importent_text_5);
        font.setTextViewLight(setting_text);
        font.setTextViewLight(cancel_text);


        confirm_dialog_settings = (RelativeLayout)findViewById(R.id.confirm_dailog_yes);
        // Long-pressing one button highlights it with white text on the hover background and
        // returns the other to red text on its plain background. confirm_dialog_cancel is assigned
        // a few lines below, which is in time because this listener only runs after onCreate.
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
                iBuy = false;
                cancel_text.setTextColor(Color.WHITE);
                confirm_dialog_cancel.setBackgroundResource(R.drawable.left_but_hover);
                dialog.dismiss();
                this.dismiss();
                break;
            case R.id.confirm_dailog_yes:

                setting_text.setTextColor(Color.WHITE);
                confirm_dialog_settings.setBackgroundResource(R.drawable.right_but_hover);
                // Sixteen credits is the VIP price, the same amount BuyVIP deducts and sends. For
                // example, a credit of "20" takes this branch and "15" goes to the no-credit flow.
                // The credit string must parse as an int.
                if (Integer.parseInt(appState.getnU().getCredit_Num()) >= 16) {
                    try {
                        // The loading dialog and buyOrNot are set on every qualifying tap,
                        // including repeat taps inside the 500 ms window that skip BuyVIP.
                        custom_dialog_loading.show();
                        buyOrNot = 1;

                        // Ignore repeated taps for 500 ms so the purchase is sent only once
                        if (!canIAction) {
                            canIAction = true;
                            // onClick runs on the UI thread, so this Handler binds to the main
                            // looper and the reset runs on the same thread that reads the flag.
                            // Example: taps at 0 ms and 300 ms send one purchase, and a tap at 600
                            // ms sends another.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    canIAction = false;
                                }
                            }, 500);
                            BuyVIP();
                        }
                    }catch (Exception e){

                    }
                    break;
                }else{
                    // Not enough credit: this dialog closes first, then the no-credit dialog
                    // opens, and closing that one by either of its buttons opens the credit
                    // purchase dialog.
                    iBuy = false;
                    Custom_dialog_no_credit custom_dialog_no_credit = new Custom_dialog_no_credit(activity);
                    dialog.dismiss();
                    this.dismiss();
                    custom_dialog_no_credit.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            Custom_buy_credit custom_buy_credit = new Custom_buy_credit(activity);
                            custom_buy_credit.show();
                        }
                    });
                    custom_dialog_no_credit.show();
                }

                break;

            case R.id.custom_image_dialog_close:
                iBuy = false;
                dialog.dismiss();
                this.dismiss();
                break;
        }
    }

    /**
     * Reports 1 once confirm was tapped with at least 16 credits, whatever the server later
     * answers.
     */
    public int getBuyOrNot() {
        return buyOrNot;
    }
    public void setBuyOrNot(int buyOrNot) {
        this.buyOrNot = buyOrNot;
    }

    /**
     * Lowers the stored credit before sending the request, so "20" becomes "4". The new value is
     * written to SQLite, then credit, member id and the encrypt string are sent as a form POST to
     * baseUrl plus get_vip_URL.
     */
    private void BuyVIP(){
        appState.getnU().setCredit_Num((Integer.parseInt(appState.getnU().getCredit_Num()) - 16 )+"");

        try {
            appState.getSqlite_dataBase().update_credit(appState.getnU().getCredit_Num());
        }catch (Exception e){

        }


        String url = activity.getResources().getString(R.string.baseUrl)
                +activity.getResources().getString(R.string.get_vip_URL);

        AsyncHttpClient client = new AsyncHttpClient();
        // 2*60*1000 gives 120000 ms, a two-minute timeout.
        client.setTimeout(2*60*1000);
        RequestParams params = new RequestParams();

        params.put("credit" , 16);
        params.put("member_id" , appState.getnU().getMember_id());
        params.put("encrypt" , activity.getResources().getString(R.string.encrypt));
        // The handler is created on the main thread, so its callbacks run there and may touch
        // views and dialogs.
        client.post(url,params,new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure the body is logged when present and only the loading dialog closes,
                // so this dialog stays open.
                if (responseString != null)
                    Log.e("Error From Server ", "Error :" + responseString.toString());
                custom_dialog_loading.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    iBuy = true;
                    // The body must parse as a JSON object before the user is marked VIP in memory
                    // and in SQLite. A body that does not parse throws, and the handler returns at
                    // once.
                    JSONObject jsonObject = new JSONObject(responseString);
                    appState.getnU().setType("VIP");
                    appState.getSqlite_dataBase().update_user_type("VIP");
                }catch (Exception e){
                    e.printStackTrace();

                    return ;
                }
                try {
                    // Each dismissal has its own try, so a failure while closing the loading
                    // dialog still lets this dialog close.
                    custom_dialog_loading.dismiss();
                }catch (Exception e){

                }
                try {
                    dialog.dismiss();
                    Custom_dialog_buy_VIP.this.dismiss();
                }catch (Exception e){

                }
            }
        });

    }
}
