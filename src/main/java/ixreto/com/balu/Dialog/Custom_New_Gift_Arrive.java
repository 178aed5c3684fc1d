package ixreto.com.balu.Dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * Shows the picture of the gift just sent (gift_drawer).
 */
public class Custom_New_Gift_Arrive extends Dialog {

    public Custom_New_Gift_Arrive(Activity activity, int imageRes, String text) {
        super(activity);
        throw new UnsupportedOperationException("issue 6: gift sent dialog");
    }
}
