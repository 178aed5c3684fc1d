/*
 * A full-screen viewer that shows a bitmap and offers close, change-image and delete actions. Its
 * root layout scales in over 500 ms, and every exit plays a 500 ms scale-out and cancels only when
 * that animation ends. The chosen action is reported through a string flag. Change stores "1005".
 * Delete opens Custom_image_delete_confirm, copies that dialog's flag when it is cancelled, and
 * then closes this viewer whatever the answer was. Close and back leave the flag as it was, "0" by
 * default.
 */
package ixreto.com.balu.Dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.R;

import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.ScaleInAnimation;
import com.easyandroidanimations.library.ScaleOutAnimation;

public class Custom_image_onClick_Dialog extends Dialog implements
		View.OnClickListener {

	private Activity activity = null;
	/**
	 * Alias of this; the anonymous AnimationListeners use it because this inside them refers to
	 * the listener.
	 */
	private Dialog dialog2 = null;
	private Bitmap my_image = null;
	private String setFlagForImageCaputre = "0";
	private ImageView PlaceHolder = null;
	private RelativeLayout all_view = null;

	/**
	 * The placeholder is re-enabled as soon as the dialog is built. The bitmap reference is only
	 * stored here and is shown in onCreate.
	 */
	public Custom_image_onClick_Dialog(Activity activity,
			ImageView placeHolder, Bitmap my_image_full_size) {
		super(activity, R.style.full_screen_dialog);
		dialog2 = this;
		this.activity = activity;
		PlaceHolder = placeHolder;
		PlaceHolder.setEnabled(true);
		my_image = my_image_full_size;
	}

	/**
	 * On API 17+ it forces left-to-right layout so the controls keep their positions under RTL
	 * locales.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void forceLTRIfSupported() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			this.getWindow().getDecorView()
					.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
	}

	/**
	 * When offline, Connection_problem is launched over the host, and this viewer stays shown
	 * beneath it.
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
	 * True only for a non-null active network that is connected or connecting.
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

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog_image_full_size);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		forceLTRIfSupported();

		RelativeLayout custom_image_select_change_image = (RelativeLayout) findViewById(R.id.custom_image_select_change_image);
		RelativeLayout image_delete_size_button = (RelativeLayout) findViewById(R.id.image_delete_size_button);
		ImageView custom_image_dialog_close = (ImageView) findViewById(R.id.custom_image_dialog_close);
		// Root container that the scale-in and scale-out animations act on; onClick and
		// onBackPressed depend on onCreate having assigned it.
		all_view = (RelativeLayout) findViewById(R.id.non_importent_text_11);
		ImageView image_full_size_bigimage = (ImageView) findViewById(R.id.image_full_size_bigimage);
		image_full_size_bigimage.setImageBitmap(my_image);

		// The listener is empty, so nothing waits for the entrance animation.
		new ScaleInAnimation(all_view).setDuration(500)
				.setListener(new AnimationListener() {

					@Override
					public void onAnimationEnd(Animation anim) {

					}

				}).animate();

		custom_image_dialog_close.setOnClickListener(this);
		image_delete_size_button.setOnClickListener(this);
		custom_image_select_change_image.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.custom_image_dialog_close:
			// cancel() is deferred to onAnimationEnd so the view stays on screen while it shrinks;
			// calling it earlier would remove the window before the animation is seen.
			new ScaleOutAnimation(all_view).setDuration(500)
					.setListener(new AnimationListener() {

						@Override
						public void onAnimationEnd(Animation anim) {
							dialog2.cancel();
						}

					}).animate();

			break;

		case R.id.custom_image_select_change_image:
			// Set before the animation starts, so the flag is already in place when cancel
			// listeners run 500 ms later.
			setFlagForImageCaputre = "1005";
			new ScaleOutAnimation(all_view).setDuration(500)
					.setListener(new AnimationListener() {

						@Override
						public void onAnimationEnd(Animation anim) {
							dialog2.cancel();
						}

					}).animate();
			
			break;

		case R.id.image_delete_size_button:

			final Custom_image_delete_confirm custom_image_delete_confirm = new Custom_image_delete_confirm(
					activity);
			// The cancel listener is attached right after show(); that is early enough, because
			// the confirm dialog can only be cancelled by a later user action.
			custom_image_delete_confirm.show();
			custom_image_delete_confirm
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Receives "555" or "123" from the confirm dialog's buttons, or "0" if
							// it was backed out of; this viewer then closes in every case.
							setFlagForImageCaputre = custom_image_delete_confirm
									.getSetFlagForImageCaputre();

							new ScaleOutAnimation(all_view).setDuration(500)
									.setListener(new AnimationListener() {

										@Override
										public void onAnimationEnd(
												Animation anim) {
											dialog2.cancel();
										}

									}).animate();
						}
					});

			break;
		}

	}

	/**
	 * super is not called, so back does not cancel at once; the cancel comes from the animation
	 * callback, the same way the close icon does it.
	 */
	@Override
	public void onBackPressed() {

		new ScaleOutAnimation(all_view).setDuration(500)
				.setListener(new AnimationListener() {

					@Override
					public void onAnimationEnd(Animation anim) {
						dialog2.cancel();
					}

				}).animate();
	}

	public String getSetFlagForImageCaputre() {
		return setFlagForImageCaputre;
	}

	/**
	 * Lets a caller reset the flag before the instance is shown again.
	 */
	public void setSetFlagForImageCaputre(String setFlagForImageCaputre) {
		this.setFlagForImageCaputre = setFlagForImageCaputre;
	}

}
