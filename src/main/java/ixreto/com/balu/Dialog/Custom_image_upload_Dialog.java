/*
 * A full-screen chooser between gallery and camera for filling an image placeholder. Each choice
 * stores a string code and cancels the dialog, so the code can be read through
 * getSetFlagForImageCaputre once it is cancelled. The code depends on
 * flag_multi_photo_from_gallery_or_not: gallery gives "1003" when it is true and "1001" when
 * false, and camera gives "1002" or "1000". The close icon and the back key leave the flag at "".
 * All four paths re-enable the placeholder.
 */
package ixreto.com.balu.Dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import ixreto.com.balu.Utils.MyApplicationClass;

public class Custom_image_upload_Dialog extends Dialog implements
		View.OnClickListener {

	private Activity activity = null;
	private Dialog dialog = null;
	private ImageView placeHolder = null;
	/**
	 * Starts empty, so a caller that sees "" knows no source was picked.
	 */
	private String setFlagForImageCaputre = "";
	/**
	 * Boxed Boolean that onClick unboxes, so it must be non-null before gallery or camera is
	 * tapped, otherwise a NullPointerException is thrown.
	 */
	private Boolean flag_multi_photo_from_gallery_or_not = null;
	private MyApplicationClass myApplicationClass = null;

	public Custom_image_upload_Dialog(Activity activity,
			ImageView placeHolder, Boolean flag_multi_photo_from_gallery_or_not) {
		super(activity, R.style.full_screen_dialog);
		dialog = this;
		this.activity = activity;
		this.placeHolder = placeHolder;
		this.flag_multi_photo_from_gallery_or_not = flag_multi_photo_from_gallery_or_not;
		// The cast requires the application object to be a MyApplicationClass, or the constructor
		// throws ClassCastException.
		myApplicationClass = (MyApplicationClass) activity
				.getApplicationContext();
	}

	/**
	 * On API 17+ it keeps left-to-right layout regardless of locale.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void forceLTRIfSupported() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			this.getWindow().getDecorView()
					.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
	}

	/**
	 * Starts Connection_problem when there is no network; the chooser stays shown beneath it.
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
	 * False when there is no active network; true when one is connected or connecting.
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
		setContentView(R.layout.custom_dialog_image_select);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		forceLTRIfSupported();
		
		
		RelativeLayout gallery = (RelativeLayout) findViewById(R.id.custom_image_dialog_gallery);
		RelativeLayout cam = (RelativeLayout) findViewById(R.id.custom_dialog_image_cam);
		ImageView close_button = (ImageView) findViewById(R.id.custom_image_dialog_close);

		cam.setOnClickListener(this);
		gallery.setOnClickListener(this);
		close_button.setOnClickListener(this);

		Font font = new Font(activity.getApplicationContext());

		TextView gallety_text = (TextView) findViewById(R.id.gallery_text);
		TextView camara_text = (TextView) findViewById(R.id.camara_textview);

		font.setTextViewLight(gallety_text);
		font.setTextViewLight(camara_text);

	}

	/**
	 * super cancels the dialog with the flag still "", and the placeholder is then re-enabled as
	 * on the other exits.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		placeHolder.setEnabled(true);
	}

	public String getSetFlagForImageCaputre() {
		return setFlagForImageCaputre;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.custom_image_dialog_gallery:
			// Example: with the flag true, a gallery tap stores "1003"; with it false, the same
			// tap stores "1001".
			if (flag_multi_photo_from_gallery_or_not) {
				setFlagForImageCaputre = "1003";
			} else {
				setFlagForImageCaputre = "1001";
			}
			// The code is stored before cancel() so it is ready when cancel listeners run.
			dialog.cancel();
			placeHolder.setEnabled(true);
			break;
		case R.id.custom_dialog_image_cam:
			if (flag_multi_photo_from_gallery_or_not) {
				setFlagForImageCaputre = "1002";
				dialog.cancel();
				placeHolder.setEnabled(true);
			} else {
				setFlagForImageCaputre = "1000";
				dialog.cancel();
				placeHolder.setEnabled(true);
			}
			break;
		case R.id.custom_image_dialog_close:
			dialog.cancel();
			placeHolder.setEnabled(true);
			break;
		}
	}
}
