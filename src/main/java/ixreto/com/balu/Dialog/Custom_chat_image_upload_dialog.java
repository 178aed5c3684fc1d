/*
 * A full-screen dialog that offers a camera or gallery choice, styled with a light font and forced
 * to left-to-right layout. Choosing the gallery starts the system image picker from the host
 * activity with request code 9999 and closes the dialog. Choosing the camera starts nothing; it
 * stores 1000 in num and cancels, so the caller must read getNum once the dialog is cancelled to
 * see that the camera was picked. Each time the window attaches, a connectivity check opens the
 * Connection_problem screen over the activity when offline, leaving the dialog itself shown.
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

public class Custom_chat_image_upload_dialog extends Dialog implements View.OnClickListener {

    /**
     * Host activity, used for system services, for starting intents and for receiving the picker
     * result.
     */
    private Activity activity = null;
    private Dialog dialog = null;
    /**
     * Stays 0 unless the camera option is tapped, then becomes 1000; nothing resets it, so a
     * reused instance keeps 1000.
     */
    private int num = 0;

    public Custom_chat_image_upload_dialog(Activity activity) {
        super(activity, R.style.full_screen_dialog);
        this.dialog = this;
        this.activity = activity;

    }

    /**
     * setLayoutDirection exists only from API 17, so older devices skip it and keep their default
     * direction.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so showing the same dialog again repeats the check.
        if (!isOnline()){
            Intent intent = new Intent(activity, Connection_problem.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network; a connection still being set up
        // counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_image_select);
        // Applied after the content is set so the window fills the screen instead of wrapping the
        // layout.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        forceLTRIfSupported();
        RelativeLayout gallery = (RelativeLayout) findViewById(R.id.custom_image_dialog_gallery);
        RelativeLayout cam = (RelativeLayout) findViewById(R.id.custom_dialog_image_cam);
        ImageView close_button = (ImageView) findViewById(R.id.custom_image_dialog_close);


        cam.setOnClickListener(this);
        gallery.setOnClickListener(this);
        close_button.setOnClickListener(this);
        Font font = new Font(activity.getApplicationContext());
        TextView gallety_text = (TextView)findViewById(R.id.gallery_text);
        TextView camara_text = (TextView)findViewById(R.id.camara_textview);
        font.setTextViewLight(gallety_text);
        font.setTextViewLight(camara_text);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_dialog_image_cam:
                // No intent is started here; the caller learns of this choice only through getNum
                // after the cancel.
                num = 1000;
                dialog.cancel();
                break;
            case R.id.custom_image_dialog_close:
                dialog.cancel();
                break;
            case R.id.custom_image_dialog_gallery:
                Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The chosen image comes back to the activity's onActivityResult with request code
                // 9999, not to this dialog.
                activity.startActivityForResult(pickPhoto, 9999);
                dialog.cancel();
                break;

        }
    }

    public int getNum() {
        return num;
    }

}
