/*
 * A full-screen help and support dialog lists troubleshooting topics, and each topic opens a
 * Custom_Dialog_WebView filled with text from the application object; it also offers a contact-us
 * dialog and a right-side drawer menu. onCreate builds the view, then calls Side_DrawerFunction to
 * wire the drawer: tap-to-close, the hamburger toggle, menu buttons sharing one drawer_on_click,
 * and a wider swipe edge. onClick sends each wired button through one switch guarded by canIClick,
 * which iCanClickTrue resets half a second later. Each time the window attaches, isOnline is
 * checked, and the Connection_problem activity is started if there is no network.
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
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.drawer_on_click;
import ixreto.com.balu.Utils.onClickEffect;
import ixreto.com.balu.Utils.onDrawerClickEffect;

import java.lang.reflect.Field;

public class Custom_Dialog_Troubleshooting extends Dialog implements android.view.View.OnClickListener {

	private Activity activity = null;
	private DrawerLayout mDrawerLayout = null;
	private Font font = null;
	/**
	 * X position of the last ACTION_DOWN on the drawer layout, compared on ACTION_UP to detect a
	 * rightward or zero-length swipe.
	 */
	private float IntX = 0;
	private MyApplicationClass appState = null;
	private Context context = null;
	/**
	 * Debounce flag: false while a click is handled and for 500 ms afterwards, so a second tap
	 * inside that window is ignored.
	 */
	private boolean canIClick = true;
	public Custom_Dialog_Troubleshooting(Activity a) {
		super(a, R.style.CustomDialog2);
		activity = a;
		
	}
	
	
	/**
	 * On API 17 and later this pins the window to left-to-right, so the layout is not mirrored
	 * under a right-to-left locale; older versions are left unchanged.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void forceLTRIfSupported()
	{
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
	    	this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
	    }
	}
	
	@Override
	public void onAttachedToWindow() {
	    super.onAttachedToWindow();
	    if (!isOnline()) {
			Intent i = new Intent(activity, Connection_problem.class);
			activity.startActivity(i);
			activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}

	/**
	 * Returns true only when an active network is connected or connecting; with no active network
	 * getActiveNetworkInfo yields null and this returns false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_troubleshooting);
       
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        forceLTRIfSupported();
        // The application context must be a MyApplicationClass, or this cast throws; appState is
        // read later in onClick for each topic's page text.
        if (appState == null) {
			appState = (MyApplicationClass) activity.getApplicationContext();
		}
        font = new Font(activity.getApplicationContext());
        // The checked exceptions come only from the reflective edge-size step at the end of
        // Side_DrawerFunction, so when it fails the drawer is already wired and only the wider
        // swipe edge is lost.
        try {
			Side_DrawerFunction();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
        // mDrawerLayout is assigned by Side_DrawerFunction above; this is a separate
        // drawer_on_click instance that handles clicks on the layout itself.
        drawer_on_click listener = new drawer_on_click(activity, mDrawerLayout);
		mDrawerLayout.setOnClickListener(listener);
        onClickEffect onClick_effect = new onClickEffect();
        TextView non_imiportent_text = (TextView) findViewById(R.id.contact_us_first_text);
		TextView non_imiportent_text2 = (TextView) findViewById(R.id.contact_us_second_text);
		TextView non_imiportent_text3 = (TextView) findViewById(R.id.textView3);
		TextView non_imiportent_text4 = (TextView) findViewById(R.id.price_ring);
		TextView non_imiportent_text5 = (TextView) findViewById(R.id.textView5);
		TextView non_imiportent_text6 = (TextView) findViewById(R.id.non_importent_text_13);
		TextView non_imiportent_text7 = (TextView) findViewById(R.id.textView7);
		
		
		
		font.setTextViewLight(non_imiportent_text);
		font.setTextViewLight(non_imiportent_text2);
		font.setTextViewLight(non_imiportent_text3);
		font.setTextViewLight(non_imiportent_text4);
		font.setTextViewLight(non_imiportent_text5);
		font.setTextViewLight(non_imiportent_text6);
		font.setTextViewLight(non_imiportent_text7);
        
		// Only crash, credit, vedio and contectus get this dialog's click listener below; soon and
		// soon1 receive only the press effect.
		ImageButton credit = (ImageButton) findViewById(R.id.troubleshooting_credit);
		ImageButton vedio = (ImageButton) findViewById(R.id.troubleshooting_video);
		ImageButton crash = (ImageButton) findViewById(R.id.the_app_crash);
		ImageButton soon = (ImageButton) findViewById(R.id.help_faq2);
		ImageButton soon1 = (ImageButton) findViewById(R.id.help_faq3);
		ImageButton contectus = (ImageButton) findViewById(R.id.contect_us_dialog);
		 
		 onClick_effect.WidgetOnClickEffect(crash);
		 onClick_effect.WidgetOnClickEffect(credit);
		 onClick_effect.WidgetOnClickEffect(vedio);
		 onClick_effect.WidgetOnClickEffect(soon);
		 onClick_effect.WidgetOnClickEffect(soon1);
		 onClick_effect.WidgetOnClickEffect(contectus);
		 
		 
		 
		 // The close icon shares onClick with the topic buttons, so it is also subject to the 500
		 // ms debounce.
		 ImageView close = (ImageView) findViewById(R.id.help_and_support_close);
		 close.setOnClickListener(this);  
		
		 credit.setOnClickListener(this);
		 vedio.setOnClickListener(this);
		 crash.setOnClickListener(this);
		 contectus.setOnClickListener(this);
		 
		 
    }

    

	 public void Side_DrawerFunction() throws NoSuchFieldException,	IllegalAccessException {
			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			// Locked-closed mode stops the user from dragging the drawer open, while openDrawer
			// calls from the hamburger still work.
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			// Closes an open right drawer when a touch lifts at the same X or further right than
			// where it went down. For example, down at 300 and up at 420 gives 120 ≥ 0 and closes
			// it, while up at 250 gives -50 and leaves it open. Returning true consumes every
			// touch event on the layout.
			mDrawerLayout.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						IntX = event.getX();
				    	break;
				    case MotionEvent.ACTION_UP:
				    	float nowX = event.getX();
				    	if(nowX-IntX>=0){
				    		if(mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)){
					        	 mDrawerLayout.closeDrawer(Gravity.RIGHT);
					        }
				    	}
				    	break;
					}
					return true;
				}
			});
			
			ImageView drawer_hamburger = (ImageView) findViewById(R.id.main_toolbar_darwer);
			
			// Toggles the right drawer, opening it programmatically despite the locked-closed
			// mode.
			drawer_hamburger.setOnClickListener(new View.OnClickListener() {
				

				public void onClick(View v) {
					if(mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)){
			        	 mDrawerLayout.closeDrawer(Gravity.RIGHT);
			        }else{
			        	 mDrawerLayout.openDrawer(Gravity.RIGHT);
			        }
					

				}
			});
			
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
			
			
			ImageButton MyBalu = (ImageButton) findViewById(R.id.drawer_my_balu);
			ImageButton Discoonect = (ImageButton) findViewById(R.id.drawer_disconnect);
			ImageButton ShareApp = (ImageButton) findViewById(R.id.drawer_share_app);
			ImageButton Help_and_ = (ImageButton) findViewById(R.id.drawer_help_and_);
			ImageButton Settings = (ImageButton) findViewById(R.id.drawer_settings);
			
			onDrawerClickEffect onClickEffect2x = new onDrawerClickEffect();
			 
			 onClickEffect2x.WidgetOnClickEffect(MyBalu);
			 onClickEffect2x.WidgetOnClickEffect(Discoonect);
			 onClickEffect2x.WidgetOnClickEffect(ShareApp);
			 onClickEffect2x.WidgetOnClickEffect(Help_and_);
			 onClickEffect2x.WidgetOnClickEffect(Settings);
			 
			
			
			// One listener instance serves all five drawer buttons and is handed the layout.
			drawer_on_click listener = new drawer_on_click(activity, mDrawerLayout);
			
			MyBalu.setOnClickListener(listener);
			Discoonect.setOnClickListener(listener);
			ShareApp.setOnClickListener(listener);
			Settings.setOnClickListener(listener);
			Help_and_.setOnClickListener(listener);
			
			DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			
			// widen the right drawer's edge-swipe area via reflection
			Field mDragger = mDrawerLayout.getClass().getDeclaredField("mRightDragger");
			// Both fields are private members of the support library classes found by name, so a
			// missing name throws NoSuchFieldException, which onCreate catches.
			mDragger.setAccessible(true);
			ViewDragHelper draggerObj = (ViewDragHelper) mDragger.get(mDrawerLayout);

			Field mEdgeSize = draggerObj.getClass().getDeclaredField("mEdgeSize");
			mEdgeSize.setAccessible(true);
			int edge = mEdgeSize.getInt(draggerObj);

			// Makes the drag helper's edge zone five times wider; for example, an edge of 20 px
			// becomes 100 px.
			mEdgeSize.setInt(draggerObj, edge * 5);
			
			
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open right drawer and dismisses the dialog only when the drawer is
		// already closed.
		if(mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)){
        	 mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }else{
        	super.onBackPressed();
        }
	}
	 
    @Override
    public void onClick(View v) {
    	// Taps while canIClick is false are dropped; for example, a second tap 200 ms after the
    	// first does nothing.
    	if (canIClick) {
			canIClick = false;
			  switch (v.getId()) {
	           
	            
	            case R.id.help_and_support_close:
	            	dismiss();
	                break;
	            
	            case R.id.contect_us_dialog:
	            	Custom_contactUs contect_us = new Custom_contactUs(activity);
					contect_us.show();
	            	break;
	            	
	            case R.id.troubleshooting_video:
	            	// Each topic passes an empty data argument, a fixed title and text from
	            	// appState, which the web view dialog renders as HTML.
	            	Custom_Dialog_WebView video_audio = new Custom_Dialog_WebView(activity, "", "Video & Audio issues", appState.getVideo_audio_issues());
					video_audio.show();
	            	break;
	            	
	            case R.id.troubleshooting_credit:
	            	Custom_Dialog_WebView credit = new Custom_Dialog_WebView(activity, "", "Credit issues", appState.getCredit_issues());
					credit.show();
	            	break;
	            	
	            case R.id.the_app_crash:
	            	Custom_Dialog_WebView crash = new Custom_Dialog_WebView(activity, "", "The app crashes", appState.getApp_crushes());
					crash.show();
	            	break;
	        }
			  // Re-enabling is scheduled after every accepted click, including ids that match no
			  // case.
			  iCanClickTrue();
		}
    	
    }
    
	public void iCanClickTrue() {
		// The Handler binds to the calling thread's looper, here the UI thread, so the flag is
		// reset on the same thread that reads it in onClick.
		Handler handler = new Handler();
		//wait for half a second
		handler.postDelayed(new Runnable() {
			  public void run() {
				  canIClick = true;
			  }
			}, 500);
		
	}
}
