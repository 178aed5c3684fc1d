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

/**
 * Full-screen notice that shows a caller-supplied text. The cancel text and the close icon both
 * cancel it. When it is attached with no network, it opens Connection_problem.
 */
public class Custom_Convert_gifts_is_empty extends Dialog implements View.OnClickListener {
    /** The activity. */
    private Activity activity = null;
    /** The dialog. */
    private Dialog dialog = null;


    /** The cancel text. */
    private TextView dialog_cancal_text = null;


    /**
     * The text to display.
     */
    private String textToDisplay = "0";



	/**
	 * Instantiates a new Custom_Convert_gifts_is_empty.
	 * @param mactivity
	 *            the activity The activity that calls this dialog
     * @param textToDisplay
     *            the text to display in this dialog
     */

    public Custom_Convert_gifts_is_empty(final Activity mactivity, final String textToDisplay) {
		super(mactivity, R.style.full_screen_dialog);
		dialog = this;
		activity = mactivity;
        this.textToDisplay = textToDisplay;
	}

	/**
	 * This method forces the dialog to have LTR settings
	 * 
	 * @return Void
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void forceLTRIfSupported() {
		// Layout direction can only be set from API 17. Older devices keep their default.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
			this.getWindow().getDecorView()
					.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
	}
	
	
	 /* (non-Javadoc)
     * @see android.app.Dialog#onAttachedToWindow()
	 */
    @Override
    public void onAttachedToWindow() {
    	super.onAttachedToWindow();
        // Opens Connection_problem over the activity and leaves this dialog showing.
        if (!isOnline()) {
        	Intent intent=new Intent(activity, Connection_problem.class);
        	activity.startActivity(intent);
        	activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        }

    }

    /**
     * This method checks if the client is connected to the internet
     *
     * @return a boolean indicating if there is an internet connection
     */

    public boolean isOnline() {
    	ConnectivityManager cm = (ConnectivityManager) activity
    			.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo netInfo = cm.getActiveNetworkInfo();

    	// False when there is no active network, or when it is neither connected nor connecting.
    	return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

	/* (non-Javadoc)
     * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Remove the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must follow requestWindowFeature, because features cannot be requested after content is
		// set.
		setContentView(R.layout.custom_conver_dialog_empty);
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		forceLTRIfSupported();

		
		// Set fonts
		Font f = new Font(activity.getApplicationContext());

		dialog_cancal_text = (TextView) findViewById(R.id.dialog_cancal_text);

        TextView empty_dialog2_text = (TextView) findViewById(R.id.empty_dialog2_text);

        TextView empty_dialog1_text = (TextView) findViewById(R.id.empty_dialog1_text);


        f.setTextViewLight(dialog_cancal_text);

        f.setTextViewLight(empty_dialog2_text);
        f.setTextViewLight(empty_dialog1_text);
		// Concatenating with "" turns a null text into the word "null".
		empty_dialog2_text.setText("" + textToDisplay);


		ImageView custom_image_dialog_close = (ImageView)findViewById(R.id.custom_image_dialog_close);
		
        dialog_cancal_text.setOnClickListener(this);
		
		custom_image_dialog_close.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Only these two views use this listener. Both call cancel, so an OnCancelListener fires.
        switch (v.getId()) {
            case R.id.dialog_cancal_text:
                dialog.cancel();
                break;

            case R.id.custom_image_dialog_close:
                dialog.cancel();
                break;
        }
    }

}
