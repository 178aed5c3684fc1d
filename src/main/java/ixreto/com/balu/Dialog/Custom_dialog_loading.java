/*
 * Full-screen loading dialog with a fixed left-to-right layout and a SquareLoading view. The back
 * key cannot close it, so it ends only when code calls dismiss, as the VIP purchase callbacks do.
 */
package ixreto.com.balu.Dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import ixreto.com.balu.R;

import io.github.yuweiguocn.lib.squareloading.SquareLoading;

public class Custom_dialog_loading extends Dialog {

    private Activity activity = null;
    private SquareLoading mSquareLoading = null;


    /**
     * Passes the activity to the superclass as context, together with the full-screen style.
     */
    public Custom_dialog_loading(Activity activity) {
        super(activity , R.style.full_screen_dialog);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            (this.getWindow().getDecorView()).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }


    // The back key is ignored so the user cannot close the loading dialog
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog);

        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT);
        forceLTRIfSupported();

        mSquareLoading = (SquareLoading)findViewById(R.id.squareLoading);
    }

}
