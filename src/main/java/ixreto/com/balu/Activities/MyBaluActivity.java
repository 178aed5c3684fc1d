/*
 * Shows the user's balance screen with two tabs, one for the counts of five gift types that can be
 * turned into credits and one for cashing out credits, plus a right-side navigation drawer. Each
 * onResume either sends the user to a connection-problem screen or rebuilds the screen through
 * initialize, setStyleTextAndButtonEffect and Side_DrawerFunction. Side_DrawerFunction ends by
 * requesting gift prices from the server and writing them into the price views. Gift clicks read
 * the price and count back from those views to size a conversion dialog. The cash-out button uses
 * the cash_out value set by the seek bar to choose between a minimum-amount dialog and a server
 * status check. A shared canIClick flag, reset 500 ms later by iCanClickTrue, keeps quick repeated
 * taps from opening several dialogs, and user data, credits and gift counts come from the
 * application-wide MyApplicationClass state.
 */
package ixreto.com.balu.Activities;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import ixreto.com.balu.Dialog.Custom_Causal_Text_info_got_it;
import ixreto.com.balu.Dialog.Custom_Convert_gifts;
import ixreto.com.balu.Dialog.Custom_Convert_gifts_is_empty;
import ixreto.com.balu.Dialog.Custom_buy_credit;
import ixreto.com.balu.Dialog.Custom_cash_out_options_Dialog;
import ixreto.com.balu.Dialog.Custom_cashout_min;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.drawer_on_click;
import ixreto.com.balu.Utils.onClickEffect;
import ixreto.com.balu.Utils.onDrawerClickEffect;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBaluActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Debounce flag shared by the click handlers in onClick. A handler sets it to false when it
     * accepts a tap, and iCanClickTrue sets it back to true 500 ms later, so taps inside that
     * window are ignored or answered with a toast.
     */
    private boolean canIClick = true;

    private Context context = null;
    private Font font = null;
    private onClickEffect onClick_effect = null;


    private ImageButton countineImage = null;
    private MyApplicationClass appState = null;
    /**
     * 0 while the gifts tab is shown and 1 while the credits tab is shown; GenderSelect flips it
     * on each tap of the selector.
     */
    private int selectedTab= 0;
    private TextView my_balu_select_text_right = null;
    private TextView my_balu_select_text_left = null;
    private RelativeLayout my_balu_select_left = null;
    private RelativeLayout my_balu_select_right = null;
    private RelativeLayout my_balu_select_background = null;
    /**
     * Screen width in pixels, read in setStyleTextAndButtonEffect. GenderSelect slides the
     * selector by a third of it, so a 1080 px screen gives a 360 px slide.
     */
    private int width = 0;
    private DrawerLayout mDrawerLayout = null;
    /**
     * X position of the last ACTION_DOWN on the drawer layout, compared with the ACTION_UP
     * position to detect a rightward swipe.
     */
    private float IntX = 0;

    private RelativeLayout my_balu_layout_credits = null;
    private RelativeLayout my_balu_layout_gifts = null;
    private TextView credit_num = null;
    private ProgressDialog progressDialog = null;

    private TextView my_balu_gift1_amount = null;
    private TextView my_balu_gift2_amount = null;
    private TextView my_balu_gift3_amount = null;
    private TextView my_balu_gift4_amount = null;
    private TextView my_balu_gift5_amount = null;

    private TextView my_balu_gift1_price = null;
    private TextView my_balu_gift2_price = null;
    private TextView my_balu_gift3_price = null;
    private TextView my_balu_gift4_price = null;
    private TextView my_balu_gift5_price = null;

    /**
     * Gift names from the price response, filled by GetGiftPrices in response order: entry 0 goes
     * into GiftNumber1_Name, entry 1 into GiftNumber2_Name, and so on.
     */
    private String GiftNumber1_Name = "";
    private String GiftNumber2_Name = "";
    private String GiftNumber3_Name = "";
    private String GiftNumber4_Name = "";
    private String GiftNumber5_Name = "";

    private TextView text_value = null;
    private TextView cash_out_amount = null;
    private TextView CashOutButton = null;
    /**
     * Credits to cash out. It is 0 unless the balance at the last setup was at least 1500, which
     * sets it to 1500 or a seek-bar value.
     */
    private int cash_out = 0; // cashout number
    /**
     * Seek-bar progress plus 1500, updated on each progress change and read when tracking stops.
     * It starts at 0, which matters when a drag ends before any progress change is reported.
     */
    int poss = 0;

    /**
     * Pins the window's layout direction to left-to-right even under a right-to-left locale.
     * setLayoutDirection exists only from API 17, so older devices skip the call.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported()
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * Clears the application's drawer-activity marker when this screen is destroyed.
     * onDetachedFromWindow does the same, so the marker is also reset as soon as the window
     * detaches.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The appState field is set in onCreate.
        appState.setCheckIfIamOnDrawerActivity(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_balu);

        // ##################
        //### APPLICTION ###
        // ##################
        appState = ((MyApplicationClass) getApplicationContext());
        // Registers this as the application's current activity. The screen itself is built in
        // onResume, not here, so it is rebuilt with fresh data each time it returns to the
        // foreground.
        appState.setCurrentActivity(this, false);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        appState.setCheckIfIamOnDrawerActivity(0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Check connectivity
        if (!isOnline()) {
            // Offline: the connection-problem screen opens instead of the views being built. The
            // credit line below still runs, which is why it looks up its view and the app state
            // itself.
            Intent intent = new Intent(this, Connection_problem.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            try {
                // Builds every view, listener and request. Any exception from it, including a
                // reflection failure in Side_DrawerFunction or a non-numeric credit string, is
                // printed, and the screen stays partly built.
                initialize();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // credit_num is still null if initialize has not run yet (offline on first resume) or
        // threw before the view was found, so it is looked up here. The balance text is refreshed
        // on every resume.
        if (credit_num == null)
            credit_num = (TextView) findViewById(R.id.my_balu_credit_num);
        if (appState == null)
            appState = (MyApplicationClass) getApplicationContext();
        credit_num.setText(appState.getnU().getCredit_Num() + "");
    }

    /**
     * Runs on each online resume. It sets up the font helper and the LTR direction, hides the
     * action bar, wires the back arrow, builds all views through setStyleTextAndButtonEffect and
     * then starts a background refresh of user data. Reflection exceptions from
     * Side_DrawerFunction propagate to onResume.
     */
    public void initialize() throws NoSuchFieldException, IllegalAccessException {


        // ########################
        // ## INITIALIZATION VAR ##
        // ########################
        context = this;
        font = new Font(context);
        forceLTRIfSupported();

        // getSupportActionBar returns null when the theme has no action bar; the resulting
        // exception is ignored.
        try {
            getSupportActionBar().hide();
        } catch (Exception ignored) {

        }

        onClick_effect = new onClickEffect();
        appState = (MyApplicationClass) context.getApplicationContext();
        ImageView profile_back_arrow = (ImageView) findViewById(R.id.my_balu_back_arrow);
        profile_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes through onBackPressed, so the back arrow first closes an open drawer, the
                // same way the hardware back key does.
                onBackPressed();
            }
        });

        setStyleTextAndButtonEffect();
        // Asks the application to refresh user data in the background. The callback passed here is
        // empty, so nothing on this screen reacts when the refresh completes.
        appState.refeshUserDataOnBackground(MyBaluActivity.this, new MyApplicationClass.CallBackGetData() {
            @Override
            public void clickHere() {

            }
        });
    }

    /**
     * Check if the device has connection
     *
     * @return True if there is connection and false if there is none
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online; with no active network the result
        // is false.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Reads the screen width and sets up the cash-out seek bar from the current credit balance. It
     * then finds and styles the gift and tab views, fills the gift counts from the application
     * state, wires press effects and listeners, and finally calls Side_DrawerFunction, which in
     * turn requests the gift prices.
     */
    public void setStyleTextAndButtonEffect() throws NoSuchFieldException, IllegalAccessException {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        cash_out_amount = (TextView) findViewById(R.id.cash_out_amount);
        TextView min_value = (TextView) findViewById(R.id.min_value);
        TextView max_value = (TextView) findViewById(R.id.max_value);
        text_value = (TextView) findViewById(R.id.text_value);
        font.setTextViewLight(cash_out_amount);
        font.setTextViewLight(min_value);
        font.setTextViewLight(max_value);
        font.setTextViewLight(text_value);

        SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar);
        cash_out_amount.setVisibility(View.VISIBLE);


        // The balance is stored as a string. parseInt throws on non-numeric text, which aborts
        // this method back to onResume. 1500 is the lowest amount the cash-out button accepts.
        if (Integer.parseInt(appState.getnU().getCredit_Num()) >= 1500) {
             cash_out_amount.setText("Cash out 1500 credits?");
             cash_out = 1500;
             cash_out_amount.setVisibility(View.VISIBLE);

            max_value.setText(Integer.parseInt(appState.getnU().getCredit_Num()) + "");
            // Progress 0 stands for 1500 credits, so the bar's range is the balance minus 1500.
            // With 2380 credits the bar runs 0..880 and the max label shows 2380.
            seekBar.setMax(Integer.parseInt(appState.getnU().getCredit_Num()) - 1500);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    // Centers the value label horizontally on the thumb's bounds while dragging.
                    // The real amount appears only when the drag ends, so both labels show a
                    // placeholder in the meantime.
                    Rect tr = seekBar.getThumb().getBounds();
                    text_value.setX(tr.centerX() - text_value.getWidth() * 0.5F);
                    text_value.setText("....");
                    cash_out_amount.setText("....");
                    // Stores the progress offset by 1500. onStopTrackingTouch adds 1500 again and
                    // takes it off at the end.
                    poss = progress + 1500;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // temp is progress plus 3000. For example, progress 250 gives temp 3250, the
                    // loop counts 32 hundreds, and cash_out becomes 3200 - 1500 = 1700: the chosen
                    // amount rounded down to whole hundreds.
                    int temp = (poss) + 1500;
                    // Round down to whole hundreds, then remove the extra offset.
                    int counter = 0;
                    // Counts whole hundreds by repeated subtraction. Since poss is never negative,
                    // temp starts at 1500 or more, and counter ends as temp / 100.
                    while (temp >= 100) {
                        temp = temp - 100;
                        counter++;
                    }
                    // At the top of a 0..880 bar: temp is 3880, counter is 38, and cash_out
                    // becomes 2300, which stays within the 2380 balance.
                    cash_out =  (counter * 100);
                    cash_out =  cash_out - 1500;

                    // If tracking stops before any progress change has been reported, poss is
                    // still 0. That gives temp 1500 and cash_out 0, which falls back to 1500.
                    if (cash_out == 0) cash_out = 1500;
                    cash_out_amount.setText("Cash out " + cash_out + " credits?");
                    text_value.setText(cash_out + "");
                }
            });
        }else {
            // With fewer than 1500 credits, the bar cannot move and nothing can be cashed out.
            seekBar.setEnabled(false);
            // Reset on every setup, so a larger value from an earlier resume cannot carry over.
            // The cash-out button then takes the minimum-amount dialog path.
            cash_out = 0;
        }

        // ###################
        // ### DEFINE GIFT ###
        // ###################

        my_balu_gift1_amount = (TextView) findViewById(R.id.my_balu_gift1_amount);
        my_balu_gift2_amount = (TextView) findViewById(R.id.my_balu_gift2_amount);
        my_balu_gift3_amount = (TextView) findViewById(R.id.my_balu_gift3_amount);
        my_balu_gift4_amount = (TextView) findViewById(R.id.my_balu_gift4_amount);
        my_balu_gift5_amount = (TextView) findViewById(R.id.my_balu_gift5_amount);

        my_balu_gift1_price = (TextView) findViewById(R.id.my_balu_gift1_price);
        my_balu_gift2_price = (TextView) findViewById(R.id.my_balu_gift2_price);
        my_balu_gift3_price = (TextView) findViewById(R.id.my_balu_gift3_price);
        my_balu_gift4_price = (TextView) findViewById(R.id.my_balu_gift4_price);
        my_balu_gift5_price = (TextView) findViewById(R.id.my_balu_gift5_price);
        TextView non_importent_text = (TextView) findViewById(R.id.non_importent_text);
        TextView non_importent_text12 = (TextView) findViewById(R.id.non_importent_text_12);
        TextView non_importent_text13 = (TextView) findViewById(R.id.non_importent_text_13);
        CashOutButton = (TextView) findViewById(R.id.CashOutButton);
        TextView non_importent_text15 = (TextView) findViewById(R.id.non_importent_text_15);


        credit_num = (TextView) findViewById(R.id.my_balu_credit_num);
        my_balu_select_text_left = (TextView) findViewById(R.id.my_balu_select_left_text);
        my_balu_select_text_right = (TextView) findViewById(R.id.my_balu_select_text_right);


        font.setTextViewLight(my_balu_select_text_right);
        font.setTextViewLight(my_balu_select_text_left);

        font.setTextViewLight(credit_num);
        font.setTextViewLight(my_balu_gift1_amount);
        font.setTextViewLight(my_balu_gift2_amount);
        font.setTextViewLight(my_balu_gift3_amount);
        font.setTextViewLight(my_balu_gift4_amount);
        font.setTextViewLight(my_balu_gift5_amount);
        font.setTextViewLight(my_balu_gift1_price);
        font.setTextViewLight(my_balu_gift2_price);
        font.setTextViewLight(my_balu_gift3_price);
        font.setTextViewLight(my_balu_gift4_price);
        font.setTextViewLight(my_balu_gift5_price);
        font.setTextViewLight(non_importent_text13);
        font.setTextViewLight(CashOutButton);
        font.setTextViewLight(non_importent_text15);

        // Counts come from the application's stored gifts at setup time. onClick later parses
        // these texts back with Integer.parseInt, so they must stay numeric.
        my_balu_gift1_amount.setText(appState.getUserGifts().getGift1Counter() + "");
        my_balu_gift2_amount.setText(appState.getUserGifts().getGift2Counter() + "");
        my_balu_gift3_amount.setText(appState.getUserGifts().getGift3Counter() + "");
        my_balu_gift4_amount.setText(appState.getUserGifts().getGift4Counter() + "");
        my_balu_gift5_amount.setText(appState.getUserGifts().getGift5Counter() + "");

        ImageButton gift1 = (ImageButton) findViewById(R.id.gift_img1);
        ImageButton gift2 = (ImageButton) findViewById(R.id.gift_img2);
        ImageButton gift3 = (ImageButton) findViewById(R.id.gift_img3);
        ImageButton gift4 = (ImageButton) findViewById(R.id.gift_img4);
        ImageButton gift5 = (ImageButton) findViewById(R.id.gift_img5);


        ImageButton my_balu_cashOut = (ImageButton) findViewById(R.id.my_balu_cashOut);
        ImageButton my_balu_buyMore = (ImageButton) findViewById(R.id.my_balu_buymore);

        // Press effects only. Clicks for the gift slots are handled on the surrounding gift_layout
        // views registered below.
        onClick_effect.WidgetOnClickEffect(gift1);
        onClick_effect.WidgetOnClickEffect(gift2);
        onClick_effect.WidgetOnClickEffect(gift3);
        onClick_effect.WidgetOnClickEffect(gift4);
        onClick_effect.WidgetOnClickEffect(gift5);
        onClick_effect.WidgetOnClickEffect(my_balu_buyMore);
        onClick_effect.WidgetOnClickEffect(my_balu_cashOut);



        // ###################
        // ### OTHERS FUNC ###
        // ###################

        my_balu_select_left = (RelativeLayout) findViewById(R.id.my_balu_select_left);
        my_balu_select_right = (RelativeLayout) findViewById(R.id.my_balu_select_right);
        my_balu_select_background = (RelativeLayout) findViewById(R.id.my_balu_select_background);
        my_balu_layout_gifts = (RelativeLayout) findViewById(R.id.my_balu_layout_gifts);
        my_balu_layout_credits = (RelativeLayout) findViewById(R.id.my_balu_layout_credits);

        // One listener on the whole selector background toggles the tab, whichever half is tapped.
        GenderSelect gs_listener = new GenderSelect();
        my_balu_select_background.setOnClickListener(gs_listener);
        // Must come after the gift price views are found above. It ends with GetGiftPrices, whose
        // response handler writes into those fields.
        Side_DrawerFunction();
        // #####################
        // ### DEFINE GIFTS ###
        // #####################


        RelativeLayout gift1_click = (RelativeLayout) findViewById(R.id.gift_layout_1);
        RelativeLayout gift2_click = (RelativeLayout) findViewById(R.id.gift_layout_2);
        RelativeLayout gift3_click = (RelativeLayout) findViewById(R.id.gift_layout_3);
        RelativeLayout gift4_click = (RelativeLayout) findViewById(R.id.gift_layout_4);
        RelativeLayout gift5_click = (RelativeLayout) findViewById(R.id.gift_layout_5);


        // All five gift slots and both buttons go to this activity's onClick, which switches on
        // the view id.
        gift1_click.setOnClickListener(this);
        gift2_click.setOnClickListener(this);
        gift3_click.setOnClickListener(this);
        gift4_click.setOnClickListener(this);
        gift5_click.setOnClickListener(this);
        my_balu_cashOut.setOnClickListener(this);
        my_balu_buyMore.setOnClickListener(this);





    }


    @Override
    public void onClick(View view) {
        // Gift slots follow one pattern: the price text (filled by GetGiftPrices) times the count
        // text gives the credit value. A positive value opens the conversion dialog with the
        // slot's gift index 1 to 5, and zero opens the empty-gifts dialog. For example, 3 roses
        // priced 20 give 60 credits.
        switch (view.getId()) {
            case R.id.gift_layout_1:
                // The price stays empty until the gift price request has answered, so early taps
                // get a toast instead of a dialog, whatever the state of the flag.
                if (my_balu_gift1_price != null && my_balu_gift1_price.getText().toString().length() > 0) {

                    int getGiftPrice = Integer.parseInt(my_balu_gift1_price.getText().toString());
                    // Looks the count view up again by id; it is the same view the field holds.
                    TextView my_balu_gift1_amount = (TextView) findViewById(R.id.my_balu_gift1_amount);
                    int giftAmount = Integer.parseInt(my_balu_gift1_amount.getText().toString());
                    // A count of 0 gives a total of 0 and routes to the empty-gifts dialog.
                    int totalCredit = (giftAmount * getGiftPrice);
                    if (totalCredit >= 1) {
                        if (canIClick) {
                            canIClick = false;
                            // Passes the label text, the count, the gift index (1 for this slot)
                            // and the total credits.
                            final Custom_Convert_gifts cCG = new Custom_Convert_gifts(MyBaluActivity.this, String.valueOf(giftAmount) + " roses to credits", giftAmount, 1, totalCredit);
                            cCG.show();
                            final TextView finalMy_balu_gift1_amount = my_balu_gift1_amount;
                            cCG.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // On cancel, a reset value equal to this slot's index, "1",
                                    // sets the shown count to 0. "-1" or any other value leaves
                                    // the count unchanged.
                                    String valueToReset_amount = cCG.getResetValue();
                                    if (!valueToReset_amount.equals("-1")) {
                                        if (valueToReset_amount.equals("1")) {
                                            finalMy_balu_gift1_amount.setText("0");
                                        }
                                    }
                                }
                            });

                            // This slot schedules its own unlock, and iCanClickTrue below
                            // schedules a second one; both fire 500 ms later.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    canIClick = true;
                                }
                            }, 500);
                        }
                    } else {
                        if (canIClick) {
                            canIClick = false;
                            // The empty-gifts path sets no cancel listener; the flag is cleared by
                            // iCanClickTrue.
                            final Custom_Convert_gifts_is_empty cCGe = new Custom_Convert_gifts_is_empty(MyBaluActivity.this, " roses to cash out");
                            cCGe.show();
                        }
                    }
                } else {
                    Toast.makeText(context, "Cannot execute", Toast.LENGTH_SHORT).show();
                }
                // Runs on every path of this case, including the toast path.
                iCanClickTrue();
                break;
            case R.id.gift_layout_2:
                // Here the flag is tested before the price. A tap inside the lock window shows the
                // toast, and an empty price with the flag set does nothing.
                if (canIClick) {
                    if (my_balu_gift2_price != null && my_balu_gift2_price.getText().toString().length() > 0) {
                        canIClick = false;
                        int getGiftPrice2 = (Integer.parseInt(my_balu_gift2_price.getText().toString()));
                        TextView my_balu_gift2_amount = (TextView) findViewById(R.id.my_balu_gift2_amount);
                        int giftAmount2 = Integer.parseInt(my_balu_gift2_amount.getText().toString());
                        int totalCredit2 = (giftAmount2 * getGiftPrice2);
                        if (totalCredit2 >= 1) {
                            // Same flow as slot 1 with gift index 2; the dialog's reset value must
                            // be "2" for the count to be zeroed.
                            final Custom_Convert_gifts cCG = new Custom_Convert_gifts(MyBaluActivity.this, String.valueOf(giftAmount2) + " champagnes to credits", giftAmount2, 2, totalCredit2);
                            cCG.show();
                            final TextView finalMy_balu_gift2_amount = my_balu_gift2_amount;
                            cCG.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    String valueToReset_amount = cCG.getResetValue();
                                    if (!valueToReset_amount.equals("-1")) {
                                        if (valueToReset_amount.equals("2")) {
                                            finalMy_balu_gift2_amount.setText("0");
                                        }
                                    }
                                }
                            });

                        } else {
                            final Custom_Convert_gifts_is_empty cCGe = new Custom_Convert_gifts_is_empty(MyBaluActivity.this, " champagnes to cash out");
                            cCGe.show();
                        }
                    }
                } else {
                    Toast.makeText(context, "Cannot execute", Toast.LENGTH_SHORT).show();
                }
                iCanClickTrue();
                break;
            case R.id.gift_layout_3:
                // Same order as slot 1: an empty price shows the toast whatever the flag, and a
                // tap during the lock does nothing.
                if (my_balu_gift3_price != null && my_balu_gift3_price.getText().toString().length() > 0) {
                    if (canIClick) {
                        canIClick = false;
                        int getGiftPrice3 = Integer.parseInt(my_balu_gift3_price.getText().toString());
                        TextView my_balu_gift3_amount = (TextView) findViewById(R.id.my_balu_gift3_amount);
                        int giftAmount3 = Integer.parseInt(my_balu_gift3_amount.getText().toString());
                        int totalCredit3 = (giftAmount3 * getGiftPrice3);
                        if (totalCredit3 >= 1) {
                            final Custom_Convert_gifts cCG = new Custom_Convert_gifts(MyBaluActivity.this, String.valueOf(giftAmount3) + " rings to credits", giftAmount3, 3, totalCredit3);
                            cCG.show();
                            final TextView finalMy_balu_gift3_amount = my_balu_gift3_amount;
                            cCG.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    String valueToReset_amount = cCG.getResetValue();
                                    if (!valueToReset_amount.equals("-1")) {
                                        if (valueToReset_amount.equals("3")) {
                                            finalMy_balu_gift3_amount.setText("0");
                                        }
                                    }
                                }
                            });
                        } else {
                            final Custom_Convert_gifts_is_empty cCGe = new Custom_Convert_gifts_is_empty(MyBaluActivity.this, " rings to cash out");
                            cCGe.show();
                        }
                    }
                } else {
                    Toast.makeText(context, "Cannot execute", Toast.LENGTH_SHORT).show();
                }
                iCanClickTrue();
                break;
            case R.id.gift_layout_4:
                if (canIClick) {
                    // The toast sits inside the flag check here. An empty price shows it only
                    // while clicks are unlocked, and a tap during the lock does nothing.
                    if (my_balu_gift4_price != null && my_balu_gift4_price.getText().toString().length() > 0) {
                        canIClick = false;
                        int getGiftPrice4 = (Integer.parseInt(my_balu_gift4_price.getText().toString()));
                        TextView my_balu_gift4_amount = (TextView) findViewById(R.id.my_balu_gift4_amount);
                        int giftAmount4 = Integer.parseInt(my_balu_gift4_amount.getText().toString());
                        int totalCredit4 = (giftAmount4 * getGiftPrice4);

                        if (totalCredit4 >= 1) {
                            final Custom_Convert_gifts cCG = new Custom_Convert_gifts(MyBaluActivity.this, String.valueOf(giftAmount4) + " necklaces to credits", giftAmount4, 4, totalCredit4);
                            cCG.show();
                            final TextView finalMy_balu_gift4_amount = my_balu_gift4_amount;
                            cCG.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    String valueToReset_amount = cCG.getResetValue();
                                    if (!valueToReset_amount.equals("-1")) {
                                        if (valueToReset_amount.equals("4")) {
                                            finalMy_balu_gift4_amount.setText("0");
                                        }
                                    }
                                }
                            });
                        } else {
                            final Custom_Convert_gifts_is_empty cCGe = new Custom_Convert_gifts_is_empty(MyBaluActivity.this, " necklaces to cash out");
                            cCGe.show();
                        }
                    } else {
                        Toast.makeText(context, "Cannot execute", Toast.LENGTH_SHORT).show();
                    }
                }
                iCanClickTrue();
                break;
            case R.id.gift_layout_5:
                if (canIClick) {
                    if (my_balu_gift5_price != null && my_balu_gift5_price.getText().toString().length() > 0) {
                        canIClick = false;

                        // Reads the price through a fresh findViewById rather than the field; both
                        // refer to the same view.
                        int getGiftPrice5 = (Integer.parseInt(((TextView) findViewById(R.id.my_balu_gift5_price)).getText().toString()));
                        TextView my_balu_gift5_amount = (TextView) findViewById(R.id.my_balu_gift5_amount);
                        int giftAmount5 = Integer.parseInt(my_balu_gift5_amount.getText().toString());
                        int totalCredit5 = (giftAmount5 * getGiftPrice5);
                        if (totalCredit5 >= 1) {
                            final Custom_Convert_gifts cCG = new Custom_Convert_gifts(MyBaluActivity.this, String.valueOf(giftAmount5) + " crowns to credits", giftAmount5, 5, totalCredit5);
                            cCG.show();
                            final TextView finalMy_balu_gift5_amount = my_balu_gift5_amount;
                            cCG.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    String valueToReset_amount = cCG.getResetValue();
                                    if (!valueToReset_amount.equals("-1")) {
                                        if (valueToReset_amount.equals("5")) {
                                            finalMy_balu_gift5_amount.setText("0");
                                        }
                                    }
                                }
                            });
                        } else {
                            final Custom_Convert_gifts_is_empty cCGe = new Custom_Convert_gifts_is_empty(MyBaluActivity.this, " crowns to cash out");
                            cCGe.show();
                        }
                    } else {
                        Toast.makeText(context, "Cannot execute", Toast.LENGTH_SHORT).show();
                    }
                    // For this slot the unlock is scheduled only when the tap was accepted.
                    iCanClickTrue();
                }
                break;
            case R.id.my_balu_buymore:
                if (canIClick) {
                    canIClick = false;
                    // Opens the buy-credits dialog. iCanClickTrue then relocks clicks for 500 ms
                    // from this tap.
                    final Custom_buy_credit buy = new Custom_buy_credit(MyBaluActivity.this);
                    buy.show();
                    iCanClickTrue();
                }
                break;
            case R.id.my_balu_cashOut:
                if (canIClick) {
                    canIClick = false;
                    // cash_out is 0 unless the balance was at least 1500 when the screen was last
                    // set up. In that case the minimum-amount dialog appears instead of the status
                    // check.
                    if (cash_out >= 1500) {
                        // Asks the server about an existing request before offering the cash-out
                        // options.
                        checkRequestStatus();
                    } else {
                        final Custom_cashout_min cashout_min = new Custom_cashout_min(MyBaluActivity.this);
                        cashout_min.show();

                    }
                }
                iCanClickTrue();
                break;
            default:
                break;

        }
    }

    /**
     * Toggles the selector between the gifts and credits tabs. Each tap starts a 400 ms slide of
     * one half by a third of the screen width. After 400 ms it swaps the halves' backgrounds, text
     * colors and labels and switches which layout is visible.
     */
    class GenderSelect implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (selectedTab == 0) {
                selectedTab = 1;
                my_balu_select_text_right.setText("");
                my_balu_select_left.setBackgroundResource(R.drawable.select_gender_but);
                my_balu_select_text_left.setText(getResources().getString(R.string.my_balu_credit));// CREDITS FINAL
                // Slides the left half right by width / 3, for example 360 px on a 1080 px screen.
                // Fill-after holds the end position until the delayed swap.
                TranslateAnimation right = new TranslateAnimation(0, (width / 3), 0, 0);
                my_balu_select_left.startAnimation(right);
                right.setDuration(400);
                right.setFillAfter(true);
                Handler handler = new Handler();
                // The delay equals the animation duration, so the swap happens as the slide ends.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        my_balu_select_left.setBackgroundResource(R.drawable.select_gender_but2);
                        my_balu_select_right.setBackgroundResource(R.drawable.select_gender_but);
                        my_balu_select_text_right.setTextColor(Color.WHITE);
                        my_balu_select_text_left.setTextColor(getResources().getColor(R.color.text_red));
                        my_balu_select_text_right.setText(getResources().getString(R.string.my_balu_credit)); // CREDITS FINAL
                        my_balu_select_text_left.setText(getResources().getString(R.string.my_balu_gift));
                        right.setFillAfter(false);
                        my_balu_layout_credits.setVisibility(View.VISIBLE);
                        my_balu_layout_gifts.setVisibility(View.GONE);
                    }
                }, 400);
            } else {
                selectedTab = 0;
                my_balu_select_text_left.setTextColor(Color.WHITE);
                my_balu_select_text_right.setTextColor(getResources().getColor(R.color.text_red));
                my_balu_select_text_right.setText(getResources().getString(R.string.my_balu_gift));
                // Mirror of the branch above: the right half slides left by width / 3, and the
                // gifts layout is shown after the delay.
                TranslateAnimation left = new TranslateAnimation(0, -(width / 3), 0, 0);
                left.setDuration(400);
                left.setFillAfter(true);
                my_balu_select_right.startAnimation(left);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        my_balu_select_text_right.setBackgroundColor(Color.TRANSPARENT);

                        my_balu_select_text_left.setTextColor(Color.WHITE);
                        my_balu_select_text_right.setTextColor(getResources().getColor(R.color.text_red));
                        my_balu_select_text_left.setText(getResources().getString(R.string.my_balu_gift));
                        my_balu_select_text_right.setText(getResources().getString(R.string.my_balu_credit)); //CREDITS FINAL
                        my_balu_select_left.setBackgroundResource(R.drawable.select_gender_but);
                        my_balu_select_right.setBackgroundColor(Color.TRANSPARENT);
                        left.setFillAfter(false);
                        my_balu_layout_credits.setVisibility(View.GONE);
                        my_balu_layout_gifts.setVisibility(View.VISIBLE);
                    }
                }, 400);

            }
        }
    }

    // ##################
    // ### SIDE_DRAWER ###
    // ##################
    public void Side_DrawerFunction() throws NoSuchFieldException, IllegalAccessException {
        // Locked closed, the drawer cannot be opened by a user gesture; it opens only through the
        // hamburger button's openDrawer call below.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Handles touches that reach the drawer layout itself. An up event at or to the right of
        // the down position closes an open right drawer, for example down at x=300 and up at
        // x=420. Returning true consumes every event this listener sees.
        mDrawerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        IntX = motionEvent.getX();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        float nowX = motionEvent.getX();
                        if (nowX - IntX >= 0) {
                            // Opening Right to Left .
                            if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
        });

        ImageView drawer_hamburger = (ImageView) findViewById(R.id.main_toolbar_darwer);
        drawer_hamburger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the right drawer if it is open. Otherwise it opens it.
                if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });

        // ##########
        // ## FONT ##
        // ##########
        TextView non_importent_text = (TextView) findViewById(R.id.textView21);
        TextView non_importent_text1 = (TextView) findViewById(R.id.textView2111);
        TextView non_importent_text2 = (TextView) findViewById(R.id.textView211151);
        non_importent_text2.setText("Help & Support");

        TextView non_importent_text3 = (TextView) findViewById(R.id.textView211);
        TextView non_importent_text4 = (TextView) findViewById(R.id.textView21111);
        font.setTextViewLight(non_importent_text);
        font.setTextViewLight(non_importent_text1);
        font.setTextViewLight(non_importent_text2);
        font.setTextViewLight(non_importent_text3);
        font.setTextViewLight(non_importent_text4);

        // ###############
        // ## BUTTONS ##
        // ###############
        ImageButton MyBalu = (ImageButton) findViewById(R.id.drawer_my_balu);
        ImageButton Discoonect = (ImageButton) findViewById(R.id.drawer_disconnect);
        ImageButton ShareApp = (ImageButton) findViewById(R.id.drawer_share_app);
        ImageButton Help_and_ = (ImageButton) findViewById(R.id.drawer_help_and_);
        ImageButton Settings = (ImageButton) findViewById(R.id.drawer_settings);

        // Effect for clicking.
        onDrawerClickEffect onClickEffect2x = new onDrawerClickEffect();
        onClickEffect2x.WidgetOnClickEffect(MyBalu);
        onClickEffect2x.WidgetOnClickEffect(Discoonect);
        onClickEffect2x.WidgetOnClickEffect(ShareApp);
        onClickEffect2x.WidgetOnClickEffect(Help_and_);
        onClickEffect2x.WidgetOnClickEffect(Settings);

        // OnClick functions
        drawer_on_click listener = new drawer_on_click(this, mDrawerLayout);
        MyBalu.setOnClickListener(listener);
        Discoonect.setOnClickListener(listener);
        ShareApp.setOnClickListener(listener);
        Settings.setOnClickListener(listener);
        Help_and_.setOnClickListener(listener);

        // Widen the drag edge of the right drawer
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        Field mDragger;

        // Reads the support DrawerLayout's private right-side ViewDragHelper by field name. If the
        // library names the field differently, NoSuchFieldException propagates through initialize
        // to onResume, and the price request below is never sent.
        mDragger = mDrawerLayout.getClass().getDeclaredField("mRightDragger");//mRightDragger for right obviously
        mDragger.setAccessible(true);
        ViewDragHelper draggerObj = (ViewDragHelper) mDragger.get(mDrawerLayout);

        Field mEdgeSize = draggerObj.getClass().getDeclaredField("mEdgeSize");
        mEdgeSize.setAccessible(true);
        // mEdgeSize is the width of the edge zone where a drag can start. Multiplying it by five
        // widens that zone, for example from 20 px to 100 px.
        int edge = mEdgeSize.getInt(draggerObj);

        mEdgeSize.setInt(draggerObj, edge * 5);
        // Sent last, so it runs only when the reflection above succeeded.
        GetGiftPrices();// Getting gifts prices.


    }

    // ############################
    // ### ON_BACK PRESSED FUNC ###
    // ############################
    @Override
    public void onBackPressed() {
        // Back closes an open right drawer first; the activity finishes only when the drawer is
        // already closed.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            finish();
        }
    }


    /**
     * Posts the member id to the cash request status endpoint. From the "results" field it either
     * reports a request that is still open or opens the cash-out options for the current cash_out
     * amount.
     */
    public void checkRequestStatus() {
        if (!isOnline()) {
            Intent intent = new Intent(this, Connection_problem.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        // Shows a blocking spinner unless one is already visible; both response paths dismiss it.
        if (progressDialog == null || !progressDialog.isShowing()) {
            if (progressDialog == null || (progressDialog != null && !progressDialog.isShowing())) {
                progressDialog = ProgressDialog.show(this, "", "Check request status...", true);
            }
        }

        String url = getResources().getString(R.string.baseUrl) + getResources().getString(R.string.cash_request_status_URL);
        AsyncHttpClient client = new AsyncHttpClient();
        // 120000 ms, so the request waits up to two minutes before failing.
        client.setTimeout(120000);
        RequestParams params = new RequestParams();
        params.put("encrypt", getResources().getString(R.string.encrypt));
        params.put("member_id", appState.getnU().getMember_id());
        client.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (!isOnline()) {
                    Intent intent = new Intent(MyBaluActivity.this, Connection_problem.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                try {
                    JSONObject AllData = new JSONObject(responseString);
                    String result = "";
                    try {
                        // A missing "results" key leaves result empty, which takes the options
                        // branch.
                        if (AllData.has("results")) {
                            result = AllData.getString("results");
                        }
                        // Any non-empty status other than these exact spellings counts as an open
                        // request. The comparisons use the untrimmed, case-sensitive text, so
                        // "Paid" or " PAID" also count as open.
                        if (result.trim().length() >= 1 && !result.equals("PAID") && !result.equals("paid") && !result.equals("DENIEND") && !result.equals("DENIED") && !result.equals("denied")) {
                            result = result.trim().toLowerCase();
                            String beforeAdd = getResources().getString(R.string.before_cash);
                            String afterAdd = getResources().getString(R.string.after_cash);
                            // For example, results " Pending " becomes "pending", giving
                            // before_cash + " pending" + after_cash, with no space added before
                            // after_cash.
                            String finalString = beforeAdd + " " + result + afterAdd;
                            Custom_Causal_Text_info_got_it show = new Custom_Causal_Text_info_got_it(MyBaluActivity.this, finalString);
                            show.show();
                        } else {
                            // No open request: offer the options for the amount picked on the seek
                            // bar, passed as text such as "1700".
                            Custom_cash_out_options_Dialog custom_cashout = new Custom_cash_out_options_Dialog(MyBaluActivity.this, "" + cash_out);
                            custom_cashout.show();

                        }
                    } catch (Exception e) {

                    }
                    // Dismissed here once the response parsed as JSON, else in the catch below.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                } catch (JSONException e) {
                    // Unparseable body: the spinner is still dismissed, and no dialog is shown.
                    e.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Network or HTTP failure: the connection screen opens only if the device is
                // offline, and the spinner is dismissed if visible.
                if (!isOnline()) {
                    Intent intent = new Intent(MyBaluActivity.this, Connection_problem.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                if (!isOnline()) {
                    Intent intent = new Intent(MyBaluActivity.this, Connection_problem.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Fetches the gift list and writes each entry's price into the matching price view, entry 0 to
     * gift 1 and so on. onClick reads these texts to value conversions.
     */
    public void GetGiftPrices() {
        if (!isOnline()) {
            // Any visible spinner is dismissed before the connection screen opens; the request
            // below is still sent.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Intent intent = new Intent(this, Connection_problem.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        String url = getResources().getString(R.string.baseUrl) + getResources().getString(R.string.gift_list_URL);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(120000);
        RequestParams params = new RequestParams();
        params.put("encrypt", getResources().getString(R.string.encrypt));
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (!isOnline()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Intent intent = new Intent(MyBaluActivity.this, Connection_problem.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    if (!isOnline()) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Intent intent = new Intent(MyBaluActivity.this, Connection_problem.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }

                    // Throws JSONException if "result" is missing or not an array. The catch below
                    // prints it and leaves the price views as they were.
                    JSONObject AllData = new JSONObject(responseString);
                    JSONArray array_OfObjects = AllData.getJSONArray("result");
                    // Response index i maps to price view i, so only the first five entries fit. A
                    // sixth entry makes get(5) throw, which lands in the catch before the spinner
                    // is dismissed.
                    List<TextView> priceView = new ArrayList<TextView>();
                    priceView.add(my_balu_gift1_price);
                    priceView.add(my_balu_gift2_price);
                    priceView.add(my_balu_gift3_price);
                    priceView.add(my_balu_gift4_price);
                    priceView.add(my_balu_gift5_price);
                    for (int i = 0; i < array_OfObjects.length(); i++) {
                        JSONObject gift_Object = array_OfObjects.getJSONObject(i);
                        String id = gift_Object.getString("id");
                        String name = gift_Object.getString("name");
                        String price = gift_Object.getString("price");
                        // The price is written as text and later parsed by onClick with
                        // Integer.parseInt, so a value such as "12.5" would make that parse throw.
                        priceView.get(i).setText(price.toString());
                        if (i == 0)
                            GiftNumber1_Name = name;
                        else if (i == 1)
                            GiftNumber2_Name = name;
                        else if (i == 2)
                            GiftNumber3_Name = name;
                        else if (i == 3)
                            GiftNumber4_Name = name;
                        else if (i == 4)
                            GiftNumber5_Name = name;
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result, together with the credit view, to the application state.
        appState.checkIfNeedToBuyCredits(MyBaluActivity.this,credit_num,requestCode,resultCode,data);
    }
    /**
     * The Handler is created on the UI thread, so the reset runs there 500 ms later, and taps in
     * between see canIClick as false. The click handlers call this after each tap they accept, and
     * some also call it for refused ones.
     */
    public void iCanClickTrue() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                canIClick = true; // than you can click again.
            }
        }, 500);
    }
}
