/*
 * A full-screen yes/no dialog that confirms deleting an image and reports the answer as a string
 * flag instead of through a callback. Like the other dialogs, it opens Connection_problem when
 * attached without a network. Yes stores "555", and cancel or the close icon store "123". Each of
 * these then calls cancel(), so a cancel listener can read the flag through
 * getSetFlagForImageCaputre. Dismissing with the back key uses Dialog's default cancel and leaves
 * the flag at "0".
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
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;

public class Custom_image_delete_confirm extends Dialog implements
		View.OnClickListener {

	private Activity activity = null;
	private Dialog dialog = null;
	private RelativeLayout confirm_dialog_yes = null;
	private RelativeLayout confirm_dialog_cancel = null;
	private TextView cancel_text = null;
	private TextView yes_text = null;
	/**
	 * Written in onClick before cancel(), so it already holds the answer when cancel listeners
	 * run; it stays "0" if the dialog is cancelled by other means.
	 */
	private String setFlagForImageCaputre = "0";

	public Custom_image_delete_confirm(Activity activity) {
		super(activity, R.style.full_screen_dialog);
		dialog = this;
		this.activity = activity;
	}

	/**
	 * Keeps the left and right button drawables in place under RTL locales on API 17+, and does
	 * nothing on older versions.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void forceLTRIfSupported() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			this.getWindow().getDecorView()
					.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
	}

	/**
	 * Runs on each attach; when offline, the dialog stays open under Connection_problem.
	 */
	@Override
	public void onAttachedToWindow() {

		super.onAttachedToWindow();
		if (!isOnline()) {
			Intent in = new Intent(activity, Connection_problem.class);
			activity.startActivity(in);
			activity.overridePendingTransition(R.anim.fade_in,
					R.anim.fade_out);
		}

	}

	/**
	 * Returns false when there is no active network, and true when one is connected or connecting.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, or the framework rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_delete_dialog);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		forceLTRIfSupported();
		
		Font font = new Font(activity.getApplicationContext());

		// The labels are looked up by the ids that custom_delete_dialog defines; only cancel_text
		// and yes_text are kept, because the highlight logic recolours them later.
		TextView non_importent_text_1 = (TextView) findViewById(R.id.my_balu_gift5_pricemain);
		TextView non_importent_text_2 = (TextView) findViewById(R.id.my_balu_gift5_price);
		cancel_text = (TextView) findViewById(R.id.my_balu_gift3_price);
		yes_text = (TextView) findViewById(R.id.non_importent_text_4);
		
		font.setTextViewLight(non_importent_text_1);
		font.setTextViewLight(non_importent_text_2);
		font.setTextViewLight(yes_text);
		font.setTextViewLight(cancel_text);

		confirm_dialog_yes = (RelativeLayout) findViewById(R.id.confirm_dailog_yes);
		// Long-pressing yes highlights it and resets cancel to red text and its plain background;
		// returning true stops a click from following.
		confirm_dialog_yes.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				yes_text.setTextColor(Color.WHITE);
				confirm_dialog_yes
						.setBackgroundResource(R.drawable.right_but_hover);

				cancel_text.setTextColor(activity.getApplicationContext()
						.getResources().getColor(R.color.text_red));
				confirm_dialog_cancel
						.setBackgroundResource(R.drawable.left_but);
				return true;
			}
		});
		confirm_dialog_cancel = (RelativeLayout) findViewById(R.id.confirm_dailog_cancal);
		// Long-pressing cancel highlights it and resets yes.
		confirm_dialog_cancel.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				cancel_text.setTextColor(Color.WHITE);
				confirm_dialog_cancel
						.setBackgroundResource(R.drawable.left_but_hover);

				yes_text.setTextColor(activity.getApplicationContext()
						.getResources().getColor(R.color.text_red));
				confirm_dialog_yes.setBackgroundResource(R.drawable.right_but);
				return true;
			}
		});


		ImageView custom_image_dialog_close = (ImageView) findViewById(R.id.custom_image_dialog_close);
		// make them call back listener
		confirm_dialog_cancel.setOnClickListener(this);
		confirm_dialog_yes.setOnClickListener(this);
		custom_image_dialog_close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.confirm_dailog_yes:
			cancel_text.setTextColor(Color.WHITE);
			confirm_dialog_cancel
					.setBackgroundResource(R.drawable.left_but_hover);
			// The flag is set before cancel() because cancel triggers the owner's OnCancelListener
			// synchronously, and that listener reads it.
			setFlagForImageCaputre = "555";
			dialog.cancel();
			break;

		case R.id.confirm_dailog_cancal:
			yes_text.setTextColor(Color.WHITE);
			confirm_dialog_yes.setBackgroundResource(R.drawable.right_but_hover);
			// Cancel and the close icon both store "123", so a reader cannot tell them apart.
			setFlagForImageCaputre = "123";
			dialog.cancel();
			break;
		case R.id.custom_image_dialog_close:
			setFlagForImageCaputre = "123";
			dialog.cancel();
			break;
		default:
			break;
		}

	}

	public String getSetFlagForImageCaputre() {
		return setFlagForImageCaputre;
	}

	/**
	 * Lets a caller overwrite the answer, for example to reset it before showing the same instance
	 * again.
	 */
	public void setSetFlagForImageCaputre(String setFlagForImageCaputre) {
		this.setFlagForImageCaputre = setFlagForImageCaputre;
	}
}
