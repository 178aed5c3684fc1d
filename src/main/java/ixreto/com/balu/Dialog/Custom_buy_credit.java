/*
 * Shows a full-screen list of seven credit packages and starts an in-app purchase for the one the
 * user taps. onCreate styles the labels, wires the close icon and every package row to onClick,
 * and then calls initPayinApp. initPayinApp shows a loading dialog and sets up IabHelper; once
 * setup succeeds, reset queries the inventory so that any of the seven packages still owned is
 * consumed. A tap passes through an 800 ms guard into openpayment, which asks
 * MainPageActivity.mservice for product details, launches the buy intent through the host activity
 * with the package's request code, and dismisses this dialog, so the purchase result arrives in
 * that activity.
 */
package ixreto.com.balu.Dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.Activities.MainPageActivity;
import ixreto.com.balu.Payments.IabHelper;
import ixreto.com.balu.Payments.IabResult;
import ixreto.com.balu.Payments.Inventory;
import ixreto.com.balu.Payments.Purchase;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.packageItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Custom_buy_credit  extends Dialog implements
View.OnClickListener {

	/**
	 * Host activity, kept in a static field shared by all instances and overwritten by each
	 * constructor call; it supplies the context, starts activities and receives the purchase
	 * result.
	 */
	public static Activity activity    = null;
	/**
	 * Points to this dialog so that code inside openpayment can dismiss it after launching a
	 * purchase.
	 */
	private Dialog 	dialog 			   = null;
	private float  IntX                = 0;
	private MyApplicationClass appState          = null;
	private ProgressDialog     progressDialog    = null;
	/**
	 * Created in initPayinApp; reset and the consume calls use it, so they are only valid after
	 * startSetup has reported success.
	 */
	IabHelper 				   mHelper;
	/**
	 * Product IDs of the seven packages: onClick maps deal rows 1 to 7 to these in order, and the
	 * inventory listener consumes each one it finds owned.
	 */
	private String inappid1="16_credits_balu_new";
	private String inappid2="80_credits_balu_new";
	private String inappid3="170_credits_balu_new";
	private String inappid4="440_credits_balu_new";
	private String inappid5="950_credits_balu_new";
	private String inappid6="2000_credits_balu_new";
	private String inappid7="8000_credits_balu_new";
	/**
	 * True while a tap is being handled, and reset to false 800 ms later by a posted runnable;
	 * taps that arrive in between are dropped.
	 */
	boolean can_i_action          = false;
	private Custom_dialog_loading loading        = null;
	ArrayList<packageItem> packagearr = new ArrayList<packageItem>();
	/**
	 * Applies the growDialog style and records the host activity; no views are touched until
	 * onCreate.
	 */
	public Custom_buy_credit(Activity a) {
		
		super(a,R.style.growDialog);
		dialog   =   this; 
		activity =   a;
		
	}
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// If there is no connection when the window attaches, the Connection_problem activity is
		// opened over the host with a fade, and this dialog stays open underneath.
		if (!isOnline()){
			 
			Intent i = new Intent(activity,Connection_problem.class);
			activity.startActivity(i);
			activity.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
		}
		
	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void forceLTRIfSupported() {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
	    	
	       getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

	        
	    } 
	    
	}
	/**
	 * Returns true only when an active network exists and is connected or connecting. As a side
	 * effect, it dismisses progressDialog when a network exists but is down while that dialog is
	 * showing.
	 */
	public  boolean isOnline() {
		
		ConnectivityManager cm    = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo         netInfo = cm.getActiveNetworkInfo();
	    
	    if (netInfo != null && !netInfo.isConnectedOrConnecting() && progressDialog!=null && progressDialog.isShowing()) {
	    	progressDialog.dismiss();
	    }
	    return netInfo != null && netInfo.isConnectedOrConnecting();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because the window
		// rejects feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_buy_credit);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// This cast requires the application class to be MyApplicationClass; any other class
		// throws a ClassCastException here.
		appState             =   (MyApplicationClass) activity.getApplicationContext() ;
		// The loading dialog must exist before initPayinApp runs, because that method shows it
		// straight away.
		loading=new Custom_dialog_loading(activity);
		forceLTRIfSupported();
		Font 			 	f = new Font(activity.getApplicationContext());
		RelativeLayout special_offer_in_layout              = (RelativeLayout) findViewById(R.id.special_offer_in_layout);
		TextView 	 special_offer_title      				= (TextView) findViewById(R.id.dialog_lang_title);
		TextView dialog_credit_amount1= (TextView) findViewById(R.id.dialog_credit_amount1);
		TextView dialog_credit_amount2= (TextView) findViewById(R.id.dialog_credit_amount2);
		TextView dialog_credit_amount3= (TextView) findViewById(R.id.dialog_credit_amount3);
		TextView dialog_credit_amount4= (TextView) findViewById(R.id.dialog_credit_amount4);
		TextView dialog_credit_amount5= (TextView) findViewById(R.id.dialog_credit_amount5);
		TextView dialog_credit_amount6= (TextView) findViewById(R.id.dialog_credit_amount6);
		TextView dialog_credit_amount7= (TextView) findViewById(R.id.dialog_credit_amount7);
		TextView dialog_credit_price1 = (TextView) findViewById(R.id.dialog_credit_price1);
		TextView dialog_credit_price2 = (TextView) findViewById(R.id.dialog_credit_price2);
		TextView dialog_credit_price3 = (TextView) findViewById(R.id.dialog_credit_price3);
		TextView dialog_credit_price4 = (TextView) findViewById(R.id.dialog_credit_price4);
		TextView dialog_credit_price5 = (TextView) findViewById(R.id.dialog_credit_price5);
		TextView dialog_credit_price6 = (TextView) findViewById(R.id.dialog_credit_price6);
		TextView dialog_credit_price7 = (TextView) findViewById(R.id.dialog_credit_price7);
		ImageView credit_buy_close = (ImageView) findViewById(R.id.credit_buy_close);
		RelativeLayout dialog_credit_deal1 = (RelativeLayout) findViewById(R.id.dialog_credit_deal1);
		RelativeLayout dialog_credit_deal2 = (RelativeLayout) findViewById(R.id.dialog_credit_deal2);
		RelativeLayout dialog_credit_deal3 = (RelativeLayout) findViewById(R.id.dialog_credit_deal3);
		RelativeLayout dialog_credit_deal4 = (RelativeLayout) findViewById(R.id.dialog_credit_deal4);
		RelativeLayout dialog_credit_deal5 = (RelativeLayout) findViewById(R.id.dialog_credit_deal5);
		RelativeLayout dialog_credit_deal6 = (RelativeLayout) findViewById(R.id.dialog_credit_deal6);
		RelativeLayout dialog_credit_deal7 = (RelativeLayout) findViewById(R.id.dialog_credit_deal7);
		f.setTextViewLight(special_offer_title);
		f.setTextViewLight(dialog_credit_amount1);
		f.setTextViewLight(dialog_credit_amount2);
		f.setTextViewLight(dialog_credit_amount3);
		f.setTextViewLight(dialog_credit_amount4);
		f.setTextViewLight(dialog_credit_amount5);
		f.setTextViewLight(dialog_credit_amount6);
		f.setTextViewLight(dialog_credit_amount7);
		f.setTextViewLight(dialog_credit_price1);
		f.setTextViewLight(dialog_credit_price2);
		f.setTextViewLight(dialog_credit_price3);
		f.setTextViewLight(dialog_credit_price4);
		f.setTextViewLight(dialog_credit_price5);
		f.setTextViewLight(dialog_credit_price6);
		f.setTextViewLight(dialog_credit_price7);
		credit_buy_close.setOnClickListener(this);
		dialog_credit_deal1.setOnClickListener(this);
		dialog_credit_deal2.setOnClickListener(this);
		dialog_credit_deal3.setOnClickListener(this);
		dialog_credit_deal4.setOnClickListener(this);
		dialog_credit_deal5.setOnClickListener(this);
		dialog_credit_deal6.setOnClickListener(this);
		dialog_credit_deal7.setOnClickListener(this);
		initPayinApp();
	}
	@Override
	public void onClick(View v) {
		// ignore further taps for a short moment
		if(!can_i_action){
			can_i_action=true;
			// The handler runs the reset on the thread that created it. For example, with taps at
			// 0, 500 and 900 ms, the first and third are handled and the second is ignored.
			Handler handler=new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					can_i_action=false;
				}
			}, 800);
			// The second argument to openpayment becomes the request code for
			// startIntentSenderForResult, which lets the host activity tell which package was
			// bought.
			switch (v.getId()){
				case R.id.credit_buy_close:
					dismiss();
					break;
				case R.id.dialog_credit_deal1:
					openpayment(inappid1,18770);
					break;
				case R.id.dialog_credit_deal2:
					openpayment(inappid2,28770);
					break;
				case R.id.dialog_credit_deal3:
					openpayment(inappid3,38770);
					break;
				case R.id.dialog_credit_deal4:
					openpayment(inappid4,48770);
					break;
				case R.id.dialog_credit_deal5:
					openpayment(inappid5,58770);
					break;
				case R.id.dialog_credit_deal6:
					openpayment(inappid6,6877);
					break;
				case R.id.dialog_credit_deal7:
					openpayment(inappid7,7877);
					break;
			}
		}
	}
	/**
	 * Requests details for three SKUs, two fixed IDs plus in_app_id, through billing API version
	 * 3; only the entry whose productId equals in_app_id starts a purchase. Remote, JSON and any
	 * other exceptions are printed, and the dialog stays open.
	 */
	public void openpayment(final String in_app_id,final int DealID)  {
		ArrayList<String> skuList = new ArrayList<String> ();
		skuList.add("premiumUpgrade");
		skuList.add("gas");
		skuList.add(in_app_id);
		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
		try {
			// If mservice has not been set, the resulting NullPointerException falls into the last
			// catch and nothing else happens.
			Bundle skuDetails = MainPageActivity.mservice.getSkuDetails(3, MainPageActivity.PackageName, "inapp", querySkus);
			int response = skuDetails.getInt("RESPONSE_CODE");
			// Code 0 reads the details list, code 6 shows the account message below, and any other
			// code returns silently.
			if (response == 0) {
				ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
				for (String thisResponse : responseList) {
					JSONObject object = new JSONObject(thisResponse);
					String sku = object.getString("productId");
					String price = object.getString("price");
					String token = "";
					// The token is optional in the details JSON; when it is absent, the empty
					// string is put into the bundle.
					if(object.has("token"))
						token = object.getString("token");
					
					if (sku.equals(in_app_id)) {
						System.out.println("price "+price);
						// The final argument is passed to the billing service as the developer
						// payload for this purchase.
						Bundle buyIntentBundle = MainPageActivity.mservice.getBuyIntent(3, MainPageActivity.PackageName, sku, "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
						buyIntentBundle.putString("sku", sku);//The Sku as a STRING.
						buyIntentBundle.putString("token", token);
						buyIntentBundle.putString("packageName", MainPageActivity.PackageName);
						PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
						// Starts the purchase flow on the host activity with DealID as the request
						// code and no flag changes, so the outcome is delivered to that activity's
						// onActivityResult.
						activity.startIntentSenderForResult(pendingIntent.getIntentSender(),DealID, new Intent(), Integer.valueOf(0), Integer.valueOf(0),Integer.valueOf(0));
						// This dialog is dismissed only after the purchase screen has been
						// launched; if no detail entry matches in_app_id, it stays open.
						dialog.dismiss();


					}
				}
			}
			else if(response == 6){
				Custom_Causal_Text_info dd = new Custom_Causal_Text_info(activity, "Google account is required \n In order to buy credits");
				dd.show();

			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the loading dialog, then starts the asynchronous IabHelper setup. On success, reset
	 * begins the inventory query; on failure, a log line is the only action.
	 */
	private void initPayinApp()
	{
		String base64EncodedPublicKey = "";
		loading.show();
		mHelper = new IabHelper(activity,base64EncodedPublicKey);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					Log.d("YES","In-app Billing setup failed: " + result);
				} else {
					Log.d("YES","In-app Billing is set up OK");   
					reset();
				}
			}

		});
	}
	/**
	 * Starts the asynchronous inventory query. If another IabHelper async operation is already
	 * running, the exception is printed and no query is made.
	 */
	void reset() {
		try {
			mHelper.queryInventoryAsync(mGotInventoryListener);
		} catch (IabHelper.IabAsyncInProgressException e) {
			e.printStackTrace();
		}

	}
	/**
	 * On failure, it logs and dismisses the loading dialog. On success, it consumes every one of
	 * the seven packages found owned and dismisses the loading dialog 500 ms later.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,Inventory inventory) {
			if (result.isFailure()) {
				Log.e("ttttttttttttttttttttt","Error "+ result);
				loading.dismiss();
			}
			else
			{
				Log.e("ttttttttttttttttttttt","cleaning ");
				// consume credit packages still owned so they can be bought again
				try {
					// Any exception in these checks skips the remaining ones and is swallowed; the
					// delayed dismiss below runs regardless.
					if ( inventory.hasPurchase(inappid1) ) 
					{
						mHelper.consumeAsync(inventory.getPurchase(inappid1),consumeAsync);
					}
					if ( inventory.hasPurchase(inappid2) ) 
					{
						mHelper.consumeAsync(inventory.getPurchase(inappid2),consumeAsync);
					}
					if ( inventory.hasPurchase(inappid3) ) 
					{
						mHelper.consumeAsync(inventory.getPurchase(inappid3),consumeAsync);
					}
					if ( inventory.hasPurchase(inappid4) ) 
					{
						mHelper.consumeAsync(inventory.getPurchase(inappid4),consumeAsync);
					}
					if ( inventory.hasPurchase(inappid5) ) 
					{
						mHelper.consumeAsync(inventory.getPurchase(inappid5),consumeAsync);
					}
					if ( inventory.hasPurchase(inappid6) ) 
					{
						mHelper.consumeAsync(inventory.getPurchase(inappid6),consumeAsync);
					}
					if ( inventory.hasPurchase(inappid7) ) 
					{
						mHelper.consumeAsync(inventory.getPurchase(inappid7),consumeAsync);
					}
					
				} catch (Exception e) {
				}	
				// The 500 ms delay is not tied to the consume callbacks, so the loading dialog may
				// close before those consumes finish.
				Handler handler1=new Handler();
				handler1.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						loading.dismiss();			
					}
				}, 500);	
			}

		}

	};
	/**
	 * Receives each consume result and only writes a log line; the purchase and result arguments
	 * are not examined.
	 */
	IabHelper.OnConsumeFinishedListener consumeAsync=new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d("ttttttttttttttttttttt","endddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddd");
		}
	};
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener=new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			if (result.isFailure()) {
				Log.d("Billing","Error purchasing: " + result);

			} else if (purchase.getSku().equals(inappid2)) {
			}
		}
	};
}
