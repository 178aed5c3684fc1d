/*
 * Shows the minimum_cash_out layout as a full-screen dialog whose close icon and cancel text both
 * cancel it. It offers no other actions. When the window attaches without a connection, the
 * Connection_problem activity is opened over the host activity.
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
import android.widget.TextView;

import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;

public class Custom_cashout_min extends Dialog implements View.OnClickListener {

	
	private Activity     activity          = null;
	private Dialog 	     dialog 		   = null;
	/**
	 * Kept as a field because onCreate both restyles it and registers it for clicks.
	 */
	private TextView     dialog_cancal_text= null;

	/**
	 * Applies the full_screen_dialog style and records the activity; views are bound later in
	 * onCreate.
	 */
	public Custom_cashout_min(Activity a) {

	  
		super(a,R.style.full_screen_dialog);
		dialog   = this; 
		activity = a;
	 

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
		// If there is no connection when the window attaches, the Connection_problem activity is
		// opened with a fade, and this dialog stays open beneath it.
		if (!isOnline()){
			 
			Intent i = new Intent(activity,Connection_problem.class);
			activity.startActivity(i);
			activity.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
		}
		
	}
	
	/**
	 * Returns true only when an active network exists and is connected or connecting; with no
	 * network, it returns false.
	 */
	public  boolean isOnline() {
		
		ConnectivityManager cm    = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo         netInfo = cm.getActiveNetworkInfo();
	    
	   
	    return netInfo != null && netInfo.isConnectedOrConnecting();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Title removal must be requested before setContentView adds content to the window.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.minimum_cash_out);
	    getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	    forceLTRIfSupported();
	    Font f                              = new Font(activity.getApplicationContext());
	   dialog_cancal_text                   = (TextView) findViewById(R.id.dialog_cancal_text);
	   // These three text views are only restyled with the light font and have no listeners.
	   TextView empty_dialog1_text  = (TextView) findViewById(R.id.non_importent_text5);
	   TextView empty_dialog2_text  = (TextView) findViewById(R.id.non_importent_text6);
	   TextView empty_dialog3_text  = (TextView) findViewById(R.id.non_importent_text7);
	   
	   
	   f.setTextViewLight(dialog_cancal_text);
	   f.setTextViewLight(empty_dialog1_text);
	   f.setTextViewLight(empty_dialog2_text);
	   f.setTextViewLight(empty_dialog3_text);
	   
	   
	   ImageView custom_image_dialog_close  = (ImageView) findViewById(R.id.custom_image_dialog_close);
	   
	  dialog_cancal_text   .setOnClickListener(this);
	  
	  custom_image_dialog_close.setOnClickListener(this);
	   
	   
	}
	@Override
	public void onClick(View v) {
		// Both handled ids call cancel rather than dismiss, so an OnCancelListener set by a caller
		// runs as well as the dismiss listener. Any other view id does nothing.
		switch (v.getId()) {
		

		case R.id.custom_image_dialog_close:
			
			dialog.cancel();
			break;
		case R.id.dialog_cancal_text:
			
			dialog.cancel();
			break;
	

		default:
			break;
		}
		
	}
}
