/*
 * A full-screen dialog shows a title and a WebView that renders the given show string as HTML,
 * with a close icon that dismisses it. As in the troubleshooting dialog, whenever its window
 * attaches while the device is offline it starts the Connection_problem activity.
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
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;

public class Custom_Dialog_WebView extends Dialog {

	private Activity activity = null;
	private String data = "";
	private String title = "";
	private Font font = null;
	/**
	 * Body text to render; when null the web view stays empty, while the title and close icon
	 * still work.
	 */
	private String toshow = null;
	public Custom_Dialog_WebView(Activity a, String data, String title, String show) {
		super(a, R.style.CustomDialog2);
		activity = a;
		this.data = data;
		this.title = title;
		this.toshow = show;
	}
	
	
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
	 * True only for an active network that is connected or connecting; a null network info returns
	 * false.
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
        // Must precede setContentView, since window features cannot be requested after content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_web_view);
       
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        
        WebView webview = (WebView) findViewById(R.id.my_web_view);

        webview.getSettings().setSupportZoom(true);

        webview.setBackgroundColor(Color.WHITE);

        // With JavaScript on, any script inside toshow runs when the page loads.
        webview.getSettings().setJavaScriptEnabled(true);

        if (toshow != null) {
        	 
        	 // Newlines become line breaks and each tab becomes four non-breaking spaces. For
        	 // example, "a\tb\nc" becomes "a&nbsp;&nbsp;&nbsp;&nbsp;b<br/>c". Any other markup in
        	 // toshow is rendered as HTML.
        	 String html = toshow.replaceAll("\n", "<br/>").replaceAll("\t", "&nbsp;&nbsp;&nbsp;&nbsp;");
             
             String header = "<html><head></style></'head><body>";

             String footer = "</body></html>";

             String text = header + html + footer;

             // An empty base URL and a null history URL are passed, and the markup is declared as
             // UTF-8 HTML.
             webview.loadDataWithBaseURL("", text, "text/html", "UTF-8", null);
		}
       
        // Applied after the content is set, so the decor view exists and the layout stays
        // left-to-right under right-to-left locales.
        forceLTRIfSupported();
        // Font is built from the application context and applies the light typeface to the title
        // once its text is set.
        font = new Font(activity.getApplicationContext());
        
        TextView web_view_text_title = (TextView) findViewById(R.id.web_view_text_title);
			web_view_text_title.setText(title);
			font.setTextViewLight(web_view_text_title);
       
        ImageView help_and_support_close = (ImageView) findViewById(R.id.close_dialog);
         help_and_support_close.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				dismiss();
			}   	
		});
    }

    
}
