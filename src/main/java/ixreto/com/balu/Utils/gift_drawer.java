/*
 * Handles taps on five gift items and a close item in a right-side drawer during a conversation
 * with one user. A gift tap compares the stored credit balance with that gift's price. When the
 * device is online, the tap deducts the price through the application object, writes the new
 * balance to the local database and sends the gift with its number (1 to 5) and price. It then
 * lowers an optional on-screen counter, and afterwards a dialog shows the gift's large image. With
 * too few credits an info message appears instead; offline, nothing is charged, sent or shown.
 */
package ixreto.com.balu.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import ixreto.com.balu.Dialog.Custom_Causal_Text_info;
import ixreto.com.balu.Dialog.Custom_New_Gift_Arrive;
import ixreto.com.balu.R;

public class gift_drawer implements View.OnClickListener {

    private DrawerLayout mDrawerLayout = null;
    private Activity activity = null;
    /**
     * Drawable of the gift sent by the latest charging click. It is read only when RunTheGift is
     * true.
     */
    private int imageRes = 0;
    /**
     * Prices in credits of gifts 1 to 5, in the order rose, shampee, ring, neckless and crown.
     * They are fixed for this listener's lifetime.
     */
    private int price1 = 0;
    private int price2 = 0;
    private int price3 = 0;
    private int price4 = 0;
    private int price5 = 0;
    /**
     * Recipient passed unchanged to every sendGift call.
     */
    private String UserIamTalkingWith = "";
    private  MyApplicationClass appState=null;
    private Context ctx=null;
    private ProgressDialog progressDialog = null;
    /**
     * Set on each click: true only when that click charged and sent a gift. It decides whether
     * the gift dialog shows after the click.
     */
    private Boolean RunTheGift = true;
    /**
     * Optional counter view. When it is not null, its text must parse as an integer, because each
     * sent gift subtracts the price from it.
     */
    private TextView numberOfCredits = null;


    public gift_drawer(DrawerLayout mDrawerLayout, Activity activity, String UserIamTalkingWith, int price1, int price2,
                       int price3, int price4, int price5,TextView numberOfCredits) {

        this.mDrawerLayout = mDrawerLayout;
        this.activity = activity;
        this.appState =((MyApplicationClass)activity.getApplicationContext());
        this.ctx=activity.getApplicationContext();

        this.price1 = price1;
        this.price2 = price2;
        this.price3 = price3;
        this.price4 = price4;
        this.price5 = price5;

        this.UserIamTalkingWith = UserIamTalkingWith;
        this.numberOfCredits=numberOfCredits;

    }

    @Override
    public void onClick(View v) {
        // The right-side drawer closes on any click, before the item is handled.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
        // Cleared on every click, so a click that charges nothing, such as close or an unknown id,
        // shows no gift dialog.
        RunTheGift = false;
        switch (v.getId()) {
            case R.id.rose_drawer_relative:
                // The balance is a string on the application's user object and is parsed again on
                // each check. For example, 50 credits against a price of 20 passes, and the new
                // balance becomes "30". A balance equal to the price also passes and ends at 0.
                if (Integer.parseInt(appState.getnU().getCredit_Num()) >= price1) {
                    // When offline, nothing is charged or sent, and RunTheGift stays false, so no
                    // gift dialog shows.
                    if (isOnline()) {
                        // The in-memory balance is updated first, and the database is then written
                        // from that updated value, so both hold the same number.
                        appState.updateCredit(String.valueOf((Integer.parseInt(appState.getnU().getCredit_Num())) - (price1)));
                        appState.getSqlite_dataBase().update_credit(appState.getnU().getCredit_Num());
                        imageRes = R.drawable.rose_big;
                        RunTheGift = true;
                        // The gift number "1" and the price both go out as strings.
                        appState.sendGift(UserIamTalkingWith, "1",""+price1);

                        if(numberOfCredits!=null) {
                            // The counter is lowered from its own displayed text, not from the
                            // stored balance, by the same price.
                            int all = Integer.parseInt(numberOfCredits.getText().toString());
                            int total = all - price1;
                            numberOfCredits.setText("" + total);}
                    }

                } else {
                    RunTheGift = false;
                    Custom_Causal_Text_info text_info = new Custom_Causal_Text_info(activity, "Sorry , you don't have " +
                            "enough credits...");
                    text_info.show();
                }
                break;

            case R.id.shampee_drawer_relative:
                // Same steps as the first gift, with price2, gift number "2" and its own image.
                if (Integer.parseInt(appState.getnU().getCredit_Num()) >= price2) {
                    if (isOnline()) {
                        appState.updateCredit(String.valueOf((Integer.parseInt(appState.getnU().getCredit_Num())) - (price2)));
                        appState.getSqlite_dataBase().update_credit(appState.getnU().getCredit_Num());
                        imageRes = R.drawable.shanpain_big;
                        RunTheGift = true;
                        appState.sendGift(UserIamTalkingWith, "2",""+price2);
                        if(numberOfCredits!=null) {
                            int all = Integer.parseInt(numberOfCredits.getText().toString());
                            int total = all - price2;
                            numberOfCredits.setText("" + total);}
                    }
                } else {
                    RunTheGift = false;
                    Custom_Causal_Text_info text_info = new Custom_Causal_Text_info(activity, "Sorry , you don't have " +
                            "enough credits...");
                    text_info.show();
                }
                break;

            case R.id.ring_drawer_relative:
                // Same steps, with price3 and gift number "3".
                if (Integer.parseInt(appState.getnU().getCredit_Num()) >= price3) {
                    if (isOnline()) {
                        appState.updateCredit(String.valueOf((Integer.parseInt(appState.getnU().getCredit_Num())) - (price3)));
                        appState.getSqlite_dataBase().update_credit(appState.getnU().getCredit_Num());
                        imageRes = R.drawable.ring_big;
                        RunTheGift = true;
                        appState.sendGift(UserIamTalkingWith, "3",""+price3);
                        if(numberOfCredits!=null) {
                            int all = Integer.parseInt(numberOfCredits.getText().toString());
                            int total = all - price3;
                            numberOfCredits.setText("" + total);}
                    }
                } else {
                    RunTheGift = false;
                    Custom_Causal_Text_info text_info = new Custom_Causal_Text_info(activity, "Sorry , you don't have " +
                            "enough credits...");
                    text_info.show();
                }

                break;

            case R.id.neckless_drawer_relative:
                // Same steps, with price4 and gift number "4".
                if (Integer.parseInt(appState.getnU().getCredit_Num()) >= price4) {
                    if (isOnline()) {
                        appState.updateCredit(String.valueOf((Integer.parseInt(appState.getnU().getCredit_Num())) - (price4)));
                        appState.getSqlite_dataBase().update_credit(appState.getnU().getCredit_Num());
                        imageRes = R.drawable.necklaces_big;
                        RunTheGift = true;
                        appState.sendGift(UserIamTalkingWith, "4",""+price4);
                        if(numberOfCredits!=null) {
                            int all = Integer.parseInt(numberOfCredits.getText().toString());
                            int total = all - price4;
                            numberOfCredits.setText("" + total);}
                    }
                } else {
                    RunTheGift = false;

                    Custom_Causal_Text_info text_info = new Custom_Causal_Text_info(activity, "Sorry , you don't have " +
                            "enough credits...");
                    text_info.show();
                }

                break;

            case R.id.crown_drawer_relative:
                // Same steps, with price5 and gift number "5".
                if (Integer.parseInt(appState.getnU().getCredit_Num()) >= price5) {
                    if (isOnline()) {
                        appState.updateCredit(String.valueOf((Integer.parseInt(appState.getnU().getCredit_Num())) - (price5)));
                        appState.getSqlite_dataBase().update_credit(appState.getnU().getCredit_Num());
                        imageRes = R.drawable.crown_big;
                        RunTheGift = true;
                        appState.sendGift(UserIamTalkingWith, "5",""+price5);
                        if(numberOfCredits!=null) {
                            int all = Integer.parseInt(numberOfCredits.getText().toString());
                            int total = all - price5;
                            numberOfCredits.setText("" + total);}
                    }
                } else {
                    RunTheGift = false;
                    Custom_Causal_Text_info text_info = new Custom_Causal_Text_info(activity, "Sorry , you don't have " +
                            "enough credits...");
                    text_info.show();
                }

                break;

            // Close shows no gift dialog; the drawer itself was already closed at the top of
            // onClick.
            case R.id.r_close_drawer:
                RunTheGift = false;
                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                }
                break;

            default:
                break;
        }
        // Shows the image of the gift this click sent.
        if (RunTheGift) {
            Custom_New_Gift_Arrive custom_new_gift_arrive = new Custom_New_Gift_Arrive(activity, imageRes, "");
            custom_new_gift_arrive.show();
        }
    }

    /**
     * Returns true only for an active network that is connected or connecting. When a network
     * exists but is neither, a progress dialog that is showing is dismissed.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && !netInfo.isConnectedOrConnecting() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

}
