/*
 * Shows a full-screen dialog that lists special-offer credit packs from the application state and
 * starts an in-app billing purchase when a row is tapped. Each row's name is matched to one of six
 * product ids and a request code from 9 to 14, which the host activity receives with the purchase
 * result. While the dialog is created, an IabHelper is set up and any owned special-offer products
 * are consumed, with a loading dialog shown meanwhile. add_credit posts a credit grant to the
 * server and on success adds the amount to the stored and displayed credit count. A tap or
 * leftward swipe, back, losing focus or stopping closes the dialog, and a background task darkens
 * its backdrop 400 ms after it is attached.
 */
package ixreto.com.balu.Dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.Activities.MainPageActivity;
import ixreto.com.balu.Adapters.specialOffersAdapter;
import ixreto.com.balu.Payments.IabHelper;
import ixreto.com.balu.Payments.IabResult;
import ixreto.com.balu.Payments.Inventory;
import ixreto.com.balu.Payments.Purchase;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class spicael_OfferDialog extends Dialog {

    private ProgressDialog progressDialog = null;
    /**
     * Static, so every new instance overwrites it and all instances use the activity of the last
     * one constructed.
     */
    public static Activity activity = null;
    /**
     * Always refers to this instance, so calls made through it act on the dialog itself.
     */
    private Dialog dialog = null;
    private ConstraintLayout spiecial_offer_dialog_layout = null;
    private String setFlagForImageCaputre = "0";
    private int width = 0;
    /**
     * X position of the last ACTION_DOWN on the layout, compared with the ACTION_UP position to
     * tell a leftward swipe from a rightward one.
     */
    private float IntX = (float) 0.00;
    private ListView listOfSpecialOferrs = null;
    private MyApplicationClass appState = null;
    IabHelper mHelper;
    private TextView creditView = null;
    /**
     * The six product ids below are queried and bought in openpayment and consumed from the
     * inventory in mGotInventoryListener, so they must match in all three places.
     */
    private String inappid1_sp = "sp_90_new";
    private String inappid2_sp = "sp_200_new";
    private String inappid3_sp = "sp_1100_new";
    private String inappid4_sp = "sp_100_new";
    private String inappid5_sp = "sp_220_new";
    private String inappid6_sp = "sp_1200_new";
    /**
     * Debounce flag: true for 800 ms after a row click, and clicks in that window are ignored so
     * one tap cannot start two purchase flows.
     */
    boolean can_i_action = false;
    private Custom_dialog_loading loading = null;

    public spicael_OfferDialog(Activity context, TextView creditView) {
        super(context, R.style.CustomDialog);
        this.dialog = this;
        this.activity = context;
        this.creditView = creditView;

    }

    @Override
    protected void onStop() {
        super.onStop();
        dismiss();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * Returns false when getActiveNetworkInfo gives null (no active network) or the network is
     * neither connected nor connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.custom_spiceal_offer_dialog);

        // Stretches the window to fill the screen, so the layout's touch listener sees taps
        // anywhere.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initView();
    }

    public void initView() {
        forceLTRIfSupported();

        if (appState == null)
            appState = (MyApplicationClass) getContext().getApplicationContext();
        // Created before initPayinApp runs below, because that method shows it right away.
        loading = new Custom_dialog_loading(activity);

        Font f = new Font(activity.getApplicationContext());
        TextView special_offer_title = (TextView) findViewById(R.id.dialog_lang_title);
        TextView special_offer_text = (TextView) findViewById(R.id.special_offer_text);
        spiecial_offer_dialog_layout = (ConstraintLayout) findViewById(R.id.spiecial_offer_dialog_layout);
        listOfSpecialOferrs = (ListView) findViewById(R.id.listOfSpecialOferrs);

        // set adapter to listofspecialoffers;
        specialOffersAdapter specialOffersAdapter = new specialOffersAdapter(activity, R.layout.special_offers_row,
                appState.getSpecialoffersList());

        //set font.
        f.setTextViewLight(special_offer_title);
        f.setTextViewLight(special_offer_text);

        //set local text.
        special_offer_text.setText(appState.getSpecialOffersText());

        // get the screen width
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        // Billing setup starts here, before the list is wired up, so the loading dialog covers the
        // inventory cleanup.
        initPayinApp();
        listOfSpecialOferrs.setAdapter(specialOffersAdapter);
        listOfSpecialOferrs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // When a tap is accepted, the flag is raised and a handler clears it 800 ms later.
                if (!can_i_action) {
                    can_i_action = true;
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            can_i_action = false;
                        }
                    }, 800);
                    int dealIpId = 1;
                    dealIpId += i;
                    // The row name is lower-cased and compared with six fixed names; a match picks
                    // the product id and request code, e.g. a name ending in sp200credits buys
                    // sp_200_new with code 10. A row matching none of them does nothing.
                    if (appState.getSpecialoffersList().get(i).getName().toString().toLowerCase().equals("com.bigappsintreractive.balu.sp90credits")) {
                        openpayment(inappid1_sp, 9);
                    } else if (appState.getSpecialoffersList().get(i).getName().toString().toLowerCase().equals("com.bigappsintreractive.balu.sp200credits")) {
                        openpayment(inappid2_sp, 10);
                    } else if (appState.getSpecialoffersList().get(i).getName().toString().toLowerCase().equals("com.bigappsintreractive.balu.sp1100credits")) {
                        openpayment(inappid3_sp, 11);
                    } else if (appState.getSpecialoffersList().get(i).getName().toString().toLowerCase().equals("com.bigappsintreractive.balu.sp100credits")) {
                        openpayment(inappid4_sp, 12);
                    } else if (appState.getSpecialoffersList().get(i).getName().toString().toLowerCase().equals("com.bigappsintreractive.balu.sp220credits")) {
                        openpayment(inappid5_sp, 13);
                    } else if (appState.getSpecialoffersList().get(i).getName().toString().toLowerCase().equals("com.bigappsintreractive.balu.sp1200credits")) {
                        openpayment(inappid6_sp, 14);
                    }
                }
            }
        });
        specialOffersAdapter.notifyDataSetChanged();

        spiecial_offer_dialog_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        IntX = motionEvent.getX();
                        break;
                    case MotionEvent.ACTION_UP:

                        float nowX = motionEvent.getX();
                        // Down at x=300 and up at x=250 gives -50 and closes; up at x=400 gives
                        // +100 and keeps it open. A tap without movement gives 0, so it closes
                        // too.
                        if (nowX - IntX <= 0) {

                            // a tap or a leftward swipe closes the dialog
                            dialog.cancel();
                            dialog.dismiss();
                            dismiss();
                            cancel();
                        }
                        break;
                }
                // Returning true consumes every event, so ACTION_UP is always delivered after
                // ACTION_DOWN.
                return true;
            }

        });
    }

    /**
     * Queries product details through MainPageActivity's static billing service with API version
     * 3; a RESPONSE_CODE of 0 means success. Each returned entry whose productId equals in_app_id
     * gets a buy intent, which is launched with DealID as the request code so the activity's
     * result handler can tell which pack was bought. Any exception, including a null service, is
     * only printed and the user sees nothing.
     */
    public void openpayment(String in_app_id, int DealID) {
        ArrayList<String> skuList = new ArrayList<String>();
        skuList.add(in_app_id);
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        try {
            Bundle skuDetails = MainPageActivity.mservice.getSkuDetails(3, MainPageActivity.PackageName, "inapp", querySkus);
            int response = skuDetails.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> responseList
                        = skuDetails.getStringArrayList("DETAILS_LIST");

                for (String thisResponse : responseList) {
                    JSONObject object = new JSONObject(thisResponse);
                    String sku = object.getString("productId");
                    String price = object.getString("price");
                    if (sku.equals(in_app_id)) {
                        System.out.println("price " + price);
                        // The fixed string is passed as the developer payload of the buy intent.
                        PendingIntent pendingIntent = MainPageActivity.mservice.getBuyIntent(3, MainPageActivity.PackageName, sku, "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ").getParcelable("BUY_INTENT");
                        activity.startIntentSenderForResult(pendingIntent.getIntentSender(), DealID, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
                                Integer.valueOf(0));
                        // Closing here leaves the host activity to handle the purchase result.
                        dialog.dismiss();
                    }
                }
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The backdrop color change runs after a 400 ms delay, so the dialog first appears without
        // it.
        wait_400_sec_for_change_color a = new wait_400_sec_for_change_color();
        a.execute();
        // When offline, the connection problem screen is opened on top with a fade; the dialog
        // itself is not closed here.
        if (!isOnline()) {
            Intent intent2 = new Intent(activity, Connection_problem.class);
            activity.startActivity(intent2);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Color 0 is fully transparent, undoing the light_black backdrop set after attach.
        spiecial_offer_dialog_layout.setBackgroundColor(0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Any loss of window focus closes the dialog, e.g. when the purchase flow or another
        // activity comes to the front.
        if (!hasFocus) {
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // The base class already cancels the dialog; once it is dismissed, the repeated cancel and
        // dismiss calls below have no further effect.
        super.onBackPressed();
        dialog.cancel();
        dialog.dismiss();
        cancel();
        dismiss();
        dismiss();
        cancel();
    }

    /**
     * Shows the loading dialog, then sets up billing asynchronously; only a successful setup goes
     * on to reset, which queries the inventory.
     */
    private void initPayinApp() {
        String base64EncodedPublicKey = "";
        loading.show();
        mHelper = new IabHelper(activity, base64EncodedPublicKey);

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {

                if (!result.isSuccess()) {
                    Log.d("YES", "In-app Billing setup failed: " +
                            result);
                    return;
                } else {
                    Log.d("YES", "In-app Billing is set up OK");
                    reset();
                }
            }
        });


    }

    /**
     * queryInventoryAsync throws IabAsyncInProgressException if another async billing operation is
     * still running; that case is only printed and no query happens.
     */
    void reset() {
        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }


    /**
     * On failure the loading dialog is hidden at once. On success each of the six special-offer
     * products the user still owns is consumed so it can be bought again, and the loading dialog
     * is hidden 500 ms later.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener
            = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {

            if (result.isFailure()) {
                Log.e("ttttttttttttttttttttt", "Error " + result);
                loading.dismiss();
                return;
            } else {
                Log.e("ttttttttttttttttttttt", "cleaning ");

                try {
                    if (inventory.hasPurchase(inappid1_sp)) {
                        mHelper.consumeAsync(inventory.getPurchase(inappid1_sp), consumeAsync);
                    }
                    if (inventory.hasPurchase(inappid2_sp)) {
                        mHelper.consumeAsync(inventory.getPurchase(inappid2_sp), consumeAsync);
                    }
                    if (inventory.hasPurchase(inappid3_sp)) {
                        mHelper.consumeAsync(inventory.getPurchase(inappid3_sp), consumeAsync);
                    }
                    if (inventory.hasPurchase(inappid4_sp)) {
                        mHelper.consumeAsync(inventory.getPurchase(inappid4_sp), consumeAsync);
                    }
                    if (inventory.hasPurchase(inappid5_sp)) {
                        mHelper.consumeAsync(inventory.getPurchase(inappid5_sp), consumeAsync);
                    }
                    if (inventory.hasPurchase(inappid6_sp)) {
                        mHelper.consumeAsync(inventory.getPurchase(inappid6_sp), consumeAsync);
                    }
                } catch (Exception e) {

                }

                // The 500 ms delay keeps the loading dialog up briefly while the consume calls
                // start; it does not wait for them to finish.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                    }
                }, 500);
                return;
            }


        }
    };


    /**
     * Only logs when a consume finishes; no credit is granted here.
     */
    IabHelper.OnConsumeFinishedListener consumeAsync =
            new IabHelper.OnConsumeFinishedListener() {
                public void onConsumeFinished(Purchase purchase,
                                              IabResult result) {
                    Log.d("ttttttttttttttttttttt", "endddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddd");

                }
            };

    /**
     * Posts encrypt, member_id, credit and pack_id to baseUrl plus add_credit_URL. credit and the
     * member id must parse as integers, or a NumberFormatException is thrown before any request is
     * sent.
     */
    public void add_credit(String credit, String packId) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getResources().getString(R.string.app_loading));
        progressDialog.show();
        String url = activity.getResources().getString(R.string.baseUrl) +
                activity.getResources().getString(R.string.add_credit_URL);
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout of 120000 ms, i.e. two minutes.
        client.setTimeout(120000);
        RequestParams params = new RequestParams();
        params.put("encrypt", activity.getResources().getString(R.string.encrypt));
        params.put("member_id", Integer.parseInt(appState.getnU().getMember_id()));
        params.put("credit", Integer.parseInt(credit));
        params.put("pack_id", packId);
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                if (res != null) {
                    Log.e("Error From Server ", "Error :" + res.toString());
                }

                progressDialog.dismiss();
                dismiss();
                return;

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    int nowCredit = Integer.parseInt(appState.getnU().getCredit_Num());
                    int newCrdit = Integer.parseInt(credit);
                    // The new total is the stored credit plus the granted amount, e.g. current
                    // "50" plus credit "200" gives 250, which is written to app state, the local
                    // database and the view.
                    int totalCredit = nowCredit + newCrdit;
                    appState.updateCredit(String.valueOf(totalCredit));
                    appState.getSqlite_dataBase().update_credit(String.valueOf(totalCredit));
                    if (creditView != null) {
                        creditView.setText(String.valueOf(totalCredit + ""));
                    }
                    progressDialog.dismiss();

                    dismiss();
                    return;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Sleeps 400 ms on a background thread, then publishProgress makes onProgressUpdate run on the
     * UI thread, where views may be changed.
     */
    class wait_400_sec_for_change_color extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... strings) {
            try {
                Thread.sleep(400);
                publishProgress();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Sets the layout backdrop to light_black; onDetachedFromWindow resets it to
            // transparent.
            spiecial_offer_dialog_layout.setBackgroundColor(activity.getResources().getColor(R.color.light_black));
        }
    }

}
