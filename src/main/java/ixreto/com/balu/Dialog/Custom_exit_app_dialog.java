/*
 * A full-screen confirmation dialog that asks whether to leave the app and, when confirmed, shuts
 * the app down. When its window attaches, it checks connectivity and opens Connection_problem over
 * the host activity if there is no network. onCreate inflates the layout, applies the light font
 * and wires long-press highlighting, with clicks routed to onClick. Confirming stops two services,
 * finishes the host, brings the home screen forward, finishes the task's other activities and ends
 * the process. Cancel or the close icon only cancel the dialog.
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
import ixreto.com.balu.Utils.OnClearFromRecentService;

public class Custom_exit_app_dialog extends Dialog implements
		View.OnClickListener {

	/**
	 * Host activity, used for system services, starting activities and finishing the app; it must
	 * be non-null because every callback dereferences it.
	 */
	private Activity activity = null;
	/**
	 * Set to this in the constructor; onClick cancels through it.
	 */
	private Dialog dialog = null;
	private RelativeLayout confirm_dialog_yes = null;
	private RelativeLayout confirm_dialog_cancel = null;
	private TextView cancel_text = null;
	private TextView yes_text = null;

	/**
	 * View fields stay null until onCreate runs, and the listeners that use them are only attached
	 * there.
	 */
	public Custom_exit_app_dialog(Activity activity) {
		super(activity, R.style.full_screen_dialog);
		dialog = this;
		this.activity = activity;
	}

	/**
	 * On API 17+ it pins the decor view to left-to-right so the left and right button backgrounds
	 * keep their places in RTL locales; on older versions the call does not exist, so nothing is
	 * done.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void forceLTRIfSupported() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			this.getWindow().getDecorView()
					.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
	}

	/**
	 * The check runs on every attach; if it fails, the dialog itself is not dismissed and stays
	 * under the newly started activity.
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
	 * Returns true only when there is an active network that is connected or connecting; a null
	 * NetworkInfo, as when no network is up, yields false.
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

		// Must come before setContentView, because the framework rejects window features that are
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exit_dialog);
		// Applied after setContentView so the window fills the screen, regardless of the wrap size
		// the theme might give.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		forceLTRIfSupported();
		
		
		Font font = new Font(activity.getApplicationContext());

		TextView exit_dialog = (TextView) findViewById(R.id.exit_dialog_text);
		yes_text = (TextView) findViewById(R.id.exit_dialog_yes);
		cancel_text = (TextView) findViewById(R.id.exit_dialog_cancel);
		font.setTextViewLight(exit_dialog);
		font.setTextViewLight(yes_text);
		font.setTextViewLight(cancel_text);

		confirm_dialog_yes = (RelativeLayout) findViewById(R.id.confirm_dailog_yes);
		// Long-pressing yes highlights it (white text and hover background) and resets cancel to
		// red text and its plain background. confirm_dialog_cancel is assigned a few lines below,
		// before any long press can arrive.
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
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
		confirm_dialog_cancel = (RelativeLayout) findViewById(R.id.confirm_dailog_cancal);
		// Mirror of the yes handler: highlights cancel and resets yes.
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
			confirm_dialog_cancel.setBackgroundResource(R.drawable.left_but_hover);

			// The dialog is cancelled before teardown so it is not left attached to a finishing
			// activity.
			dialog.cancel();
			
			activity.stopService(new Intent(activity,OnClearFromRecentService.class));
			
			// Implicit service intents must name a package on API 21 and later, so the package is
			// set before stopService.
			Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
			intent.setPackage("com.android.vending");
			activity.stopService(intent);
			
			final Intent billingIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
			billingIntent.setPackage("com.android.vending");
			activity.stopService(billingIntent);
			
			activity.finish();
			
			// A HOME intent brings the launcher forward, so the screen does not briefly show a
			// previous task while the app closes.
			Intent intentNew = new Intent(Intent.ACTION_MAIN);
			intentNew.addCategory(Intent.CATEGORY_HOME);
			intentNew.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intentNew);
			
			// finishAffinity closes the remaining activities in this task, and System.exit then
			// ends the process, so the code after it does not run.
			activity.finishAffinity();
			System.exit(0);
			
			break;
		case R.id.confirm_dailog_cancal:
			yes_text.setTextColor(Color.WHITE);
			confirm_dialog_yes.setBackgroundResource(R.drawable.right_but_hover);
			dialog.cancel();
			break;
		// The close icon cancels without changing any highlight.
		case R.id.custom_image_dialog_close:
			dialog.cancel();
			break;
		default:
			break;
		}

	}
}
