/*
 * Shows, as a full-screen dialog, the gift picture the caller passes as a drawable id, with the
 * caller's text under it. All the work is in onCreate, which sizes the window, sets the fonts,
 * fills the picture and text, and wires the close icon to dismiss.
 */
package ixreto.com.balu.Dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;

/**
 * Shows the picture of the gift just sent (gift_drawer) with the caller's text under it; the close
 * icon dismisses it.
 */
public class Custom_New_Gift_Arrive extends Dialog {

    private Activity activity = null;
    private int imageRes = 0;
    private String text = "";

    public Custom_New_Gift_Arrive(Activity activity, int imageRes, String text) {
        // The full_screen_dialog style is combined with the MATCH_PARENT layout in onCreate so the
        // dialog fills the screen.
        super(activity, R.style.full_screen_dialog);
        this.activity = activity;
        this.imageRes = imageRes;
        this.text = text;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView; asking for it afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_new_gift_arrive);
        // The window is sized after the content is set, so the layout fills the whole screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        forceLTRIfSupported();

        Font f = new Font(activity.getApplicationContext());
        TextView gift_arrive_title = (TextView) findViewById(R.id.gift_arrive_title);
        TextView gift_arrive_text = (TextView) findViewById(R.id.gift_arrive_text);
        f.setTextViewLight(gift_arrive_title);
        f.setTextViewLight(gift_arrive_text);
        gift_arrive_text.setText(text);

        ((ImageView) findViewById(R.id.gift_arrive_image)).setImageResource(imageRes);

        ImageView custom_image_dialog_close = (ImageView) findViewById(R.id.custom_image_dialog_close);
        custom_image_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
