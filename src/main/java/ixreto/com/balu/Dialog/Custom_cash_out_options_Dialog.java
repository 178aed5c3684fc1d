/*
 * Offers two cash-out methods in a full-screen dialog and passes the chosen one on to
 * Custom_cashout_now, together with the cash-out value given at construction. The row line1 opens
 * it with false and line2 with true; in both cases this dialog is dismissed before the next one is
 * shown. On attach, a missing network opens the Connection_problem activity.
 */
package ixreto.com.balu.Dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;

public class Custom_cash_out_options_Dialog extends Dialog implements View.OnClickListener {



	private Activity activity       = null;
	private Dialog 	 dialog 		= null;
	/**
	 * Handed unchanged to Custom_cashout_now for either option.
	 */
	private String   cash_outValue  = null;
	public Custom_cash_out_options_Dialog(Activity a,String cash_out) {

		super(a,R.style.full_screen_dialog);
		dialog          =   this; 
		activity        =   a;
		cash_outValue   = cash_out;


	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void forceLTRIfSupported() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

			getWindow().getDecorView().
					setLayoutDirection(View.LAYOUT_DIRECTION_LTR);


		} 

	}
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Without a connection, Connection_problem is opened over the host activity with a fade,
		// and this dialog remains open underneath it.
		if (!isOnline()){


			Intent i = new Intent(activity,Connection_problem.class);
			activity.startActivity(i);
			activity.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
		}


	}

	/**
	 * Returns true only with an active network that is connected or connecting; having no active
	 * network gives false.
	 */
	public  boolean isOnline() {

		ConnectivityManager cm    = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo         netInfo = cm.getActiveNetworkInfo();

		return netInfo != null && netInfo.isConnectedOrConnecting();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The feature request has to come before setContentView, or the window rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cash_out_options);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		forceLTRIfSupported();

		final ImageView custom_image_dialog_close = (ImageView) findViewById(R.id.custom_image_dialog_close);

		custom_image_dialog_close.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dismiss();

			}
		});


		// line1 and line2 are the two option rows, and both route to onClick below; the two text
		// views only receive the light font.
		final RelativeLayout  skrilll = (RelativeLayout) findViewById(R.id.line1);
		final RelativeLayout  paypal = (RelativeLayout) findViewById(R.id.line2);

		Font font = new Font(activity.getApplicationContext());

		TextView paypal_text 		 = (TextView) findViewById(R.id.paypal_text);
		TextView skrill_text 	 = (TextView) findViewById(R.id.skrill_text);

		font.setTextViewLight(skrill_text);
		font.setTextViewLight(paypal_text);

		skrilll.setOnClickListener(this);
		paypal.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissing first hides this dialog. The new dialog uses the same activity, so it can
		// still be shown, and the boolean passed to it is the only difference between the two
		// branches.
		switch (v.getId()) {
		case R.id.line1:
		{
			dismiss();
			Custom_cashout_now cash_out = new Custom_cashout_now(activity,false,cash_outValue);
			cash_out.show();

			// The dismiss listener is empty, so closing Custom_cashout_now triggers nothing here.
			cash_out.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {


				}
			});
			break;
		}
		case R.id.line2:
		{
			dismiss();
			Custom_cashout_now cash_out = new Custom_cashout_now(activity,true,cash_outValue);
			cash_out.show();

			cash_out.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {


				}
			});
			break;
		}
		default:
			break;
		}
	}



}
