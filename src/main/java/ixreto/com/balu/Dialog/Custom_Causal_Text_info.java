/*
 * Shows a full-screen dialog with text supplied by the caller, and closes it from a cancel area, a
 * close image or the back key. The constructor stores the text and the activity. onCreate inflates
 * the layout, applies light fonts and wires the listeners. When the window attaches, isOnline
 * queries the connectivity service through the stored activity, and if there is no connection it
 * opens the Connection_problem screen.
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

public class Custom_Causal_Text_info extends Dialog {
    /**
     * The activity.
     */
    private Activity activity = null;
    /**
     * The dialog.
     */
    private Dialog dialog = null;

    /**
     * The cancel text.
     */
    private TextView cancel_text = null;

    /**
     * The confirm dialog cancel.
     */
    private RelativeLayout confirm_dialog_cancel = null;

    /**
     * The text to display.
     */
    private String textToDisplay = null;

    /**
     * Instantiates a new dialog.
     *
     * @param mactivity     the activity
     * @param textToDisplay the text shown in the dialog
     */
    public Custom_Causal_Text_info(Activity mactivity, String textToDisplay) {
        super(mactivity, R.style.full_screen_dialog);
        // Keeps a reference to this dialog so the anonymous click listeners below can dismiss it.
        dialog = this;
        this.textToDisplay = textToDisplay;
        activity = mactivity;
    }

    /**
     * This method forces the dialog to have LTR settings
     *
     * @return Void
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        // Layout direction can only be set from API 17, so on older devices the dialog keeps its
        // default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            this.getWindow().getDecorView()
                    .setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }


    /* (non-Javadoc)
     * @see android.app.Dialog#onAttachedToWindow()
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The dialog is not dismissed here, so it is still present when the user leaves the
        // connection screen.
        if (!isOnline()) {
            Intent intent = new Intent(activity, Connection_problem.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        }

    }

    /**
     * Checks if is online.
     *
     * @return true, if is online
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A null active network and a network that is neither connected nor connecting both give
        // false; only a connected or connecting network gives true.
        if (netInfo != null && !netInfo.isConnectedOrConnecting()) {
            return false;
        }
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Remove the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature is requested before the content view is set, because Android
        // rejects window feature requests once content has been added.
        setContentView(R.layout.custom_causal_text_dialog);
        // Stretches the window to the whole screen, together with the full_screen_dialog style
        // passed to the constructor.
        this.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Runs after setContentView so that the window's decor view already exists.
        forceLTRIfSupported();
        // Set fonts
        Font f = new Font(activity.getApplicationContext());
        TextView text_to_display = (TextView) findViewById(R.id.text_to_display);

        cancel_text = (TextView) findViewById(R.id.dialog_cancal_text);
        f.setTextViewLight(text_to_display);


        f.setTextViewLight(cancel_text);
        text_to_display.setText(textToDisplay);

        confirm_dialog_cancel = (RelativeLayout) findViewById(R.id.confirm_dailog_cancal);
        confirm_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cancel area and the close image do the same thing: they dismiss without
                // reporting anything to the caller.
                dialog.dismiss();

            }
        });


        ImageView custom_image_dialog_close = (ImageView) findViewById(R.id.custom_image_dialog_close);

        custom_image_dialog_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling cancels the dialog when it is cancelable; this dismiss closes
        // it in either case.
        dialog.dismiss();
    }
}
