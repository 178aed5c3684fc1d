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
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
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

import org.json.JSONObject;

/**
 * Full-screen confirmation for turning gifts into credits. Confirm posts the conversion. On status
 * "1" it raises the stored credit, zeroes that gift's counter, records the gift id in resetValue
 * and cancels. Cancel and the close icon only cancel.
 */
public class Custom_Convert_gifts extends Dialog implements View.OnClickListener {
    /**
     * The activity.
     */
    private Activity activity = null;
    /**
     * The dialog.
     */
    private Dialog dialog = null;


    private MyApplicationClass appstate;
    /**
     * The cancel text.
     */
    private TextView cancel_text = null;

    /**
     * The yes text.
     */
    private TextView yes = null;


    /**
     * The confirm dialog OK.
     */
    private RelativeLayout confirm_dialog_settings = null;

    /**
     * The confirm dialog cancel.
     */
    private RelativeLayout confirm_dialog_cancel = null;

    /**
     * The flag for image capture.
     */
    private String setFlagForImageCaputre = "0";
    private String TextAmountCredit = "";

    //number of the gift
    int numberOfGifts;
    //id of the gift
    int idOfGift;
    //number of credits this gifts represents
    int numberOfCredits;


    /**
     * Stays "-1" until a conversion succeeds. After that it holds the converted gift's id as a
     * string, e.g. "3".
     */
    private String resetValue = "-1";
    /**
     * This is a flag for the user actions prevent continouse clicks when one click is clicked
     */
    boolean can_i_Action = false;

    /**
     * Instantiates a new Custom_Convert_gifts.
     *
     * @param mactivity       the activity The activity that calls this dialog
     * @param text_for_amount the text to display in this dialog
     * @param giftNumber      number of gifts needed to convert
     * @param giftid          id of the gift to convert
     * @param creditNumber    number of credits this gift value equals
     */

    public Custom_Convert_gifts(Activity mactivity, String text_for_amount, int giftNumber, int giftid, int creditNumber) {
        super(mactivity, R.style.full_screen_dialog);
        dialog = this;
        activity = mactivity;
        TextAmountCredit = text_for_amount;
        numberOfGifts = giftNumber;
        idOfGift = giftid;
        numberOfCredits = creditNumber;
    }

    /**
     * This method forces the dialog to have LTR settings
     *
     * @return Void
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            this.getWindow().getDecorView()
                    .setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#onAttachedToWindow()
	 */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isOnline()) {
            Intent intent = new Intent(activity, Connection_problem.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        }

    }

    /**
     * This method checks if the client is connected to the internet
     *
     * @return a boolean indicating if there is an internet connection
     */

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Remove the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gift_convert_dialog);
        this.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        forceLTRIfSupported();
        // Set fonts
        appstate = (MyApplicationClass) activity.getApplicationContext();
        Font f = new Font(activity.getApplicationContext());
        TextView non_importent_text_1 = (TextView) findViewById(R.id.non_importent_text_1);


        TextView non_importent_text_2 = (TextView) findViewById(R.id.non_importent_text_2);

        cancel_text = (TextView) findViewById(R.id.non_importent_text_3);
        yes = (TextView) findViewById(R.id.non_importent_text_4);

        f.setTextViewLight(yes);
        f.setTextViewLight(cancel_text);

        f.setTextViewLight(non_importent_text_2);
        f.setTextViewLight(non_importent_text_1);
        // Concatenating with "" turns a null text into the word "null".
        non_importent_text_2.setText("" + TextAmountCredit);


        confirm_dialog_settings = (RelativeLayout) findViewById(R.id.confirm_dailog_yes);

        // This listener reads confirm_dialog_cancel, which is assigned below. It can only run
        // after onCreate returns, so the field is set by then.
        confirm_dialog_settings.setOnLongClickListener(new OnLongClickListener() {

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

        confirm_dialog_cancel.setOnLongClickListener(new OnLongClickListener() {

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
            case R.id.confirm_dailog_cancal:
                yes.setTextColor(Color.WHITE);
                confirm_dialog_settings.setBackgroundResource(R.drawable.right_but_hover);
                dialog.cancel();
                break;
            case R.id.confirm_dailog_yes:
                if (!can_i_Action) {
                    can_i_Action = true;
                    // The arguments are sent as gift_id, gift_count and credit, in that order.
                    // The lock is freed 1.5 s after the response (see convertGift), so no tap
                    // posts again while the request is pending.
                    convertGift(idOfGift, numberOfGifts, numberOfCredits);
                }
                break;

            case R.id.custom_image_dialog_close:
                dialog.cancel();
                break;
        }
    }

    /**
     * This method frees the my action variable after a certain time to prevent action spaming
     */
    private void freeMyAction() {
        // Created on the UI thread, where the response is handled, so the reset also runs on
        // that thread.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                can_i_Action = false;
            }
        }, 1500);
    }

    //this method perform a web service to call to convert gifts to credits
    private void convertGift(final int giftid, final int giftCount, final int creditNumber) {
        //fire a web service here
        String url = activity.getResources().getString(R.string.baseUrl)
                + activity.getResources().getString(R.string.gift_convert_URL);
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds: 2 * 60000 = 120000, two minutes.
        client.setTimeout(2 * 60000);
        RequestParams params = new RequestParams();
        params.put("encrypt",
                activity.getResources().getString(R.string.encrypt));
        params.put("member_id", appstate.getnU().getMember_id());
        params.put("gift_id", "" + giftid);
        params.put("gift_count", "" + giftCount);
        params.put("credit", "" + creditNumber);
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFinish() {
                freeMyAction();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // A failure only logs. The dialog stays open and no local state changes.
                if (responseString != null) {
                    Log.e("Error From Server ", "Error :"
                            + responseString.toString());
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    // Any other status leaves the dialog open and local state untouched. A missing
                    // "status" key throws and lands in the outer catch.
                    if (object.getString("status").equals("1")) {
                        //update the new credit
                        resetValue = "" + giftid;
                        int credit = 0;
                        try {
                            // Adds to the stored count, e.g. stored "40" plus 10 credits gives
                            // "50". If the stored value does not parse, credit stays 0 and 0 is
                            // saved.
                            credit = creditNumber
                                    + Integer.parseInt(appstate.getnU()
                                    .getCredit_Num());
                        } catch (Exception e) {
                        }
                        appstate.getnU().setCredit_Num("" + credit);
                        appstate.getSqlite_dataBase().update_credit("" + credit);
                        // Only ids 1 to 5 have a counter. Any other id updates the credit alone.
                        if (giftid == 1) {
                            appstate.getUserGifts().setGift1Counter(0);
                        }
                        if (giftid == 2) {
                            appstate.getUserGifts().setGift2Counter(0);
                        }
                        if (giftid == 3) {
                            appstate.getUserGifts().setGift3Counter(0);
                        }
                        if (giftid == 4) {
                            appstate.getUserGifts().setGift4Counter(0);
                        }
                        if (giftid == 5) {
                            appstate.getUserGifts().setGift5Counter(0);
                        }
                        // Uses cancel(), not dismiss(), so an OnCancelListener runs as well.
                        cancel();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Gets the sets the flag for image caputre.
     *
     * @return the sets the flag for image caputre
     */
    public String getSetFlagForImageCaputre() {
        return setFlagForImageCaputre;
    }

    /**
     * Sets the sets the flag for image caputre.
     *
     * @param setFlagForImageCaputre the new sets the flag for image caputre
     */
    public void setSetFlagForImageCaputre(String setFlagForImageCaputre) {
        this.setFlagForImageCaputre = setFlagForImageCaputre;
    }

    /**
     * Gets the reset value. reset value is the gift id that need to be reset since the user has converted it
     *
     * @return the reset value
     */
    public String getResetValue() {
        return resetValue;
    }

    /**
     * Sets the reset value.
     *
     * @param resetValue the new reset value
     */
    public void setResetValue(String resetValue) {
        this.resetValue = resetValue;
    }


}
