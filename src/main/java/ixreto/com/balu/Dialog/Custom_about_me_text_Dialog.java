package ixreto.com.balu.Dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * Edits the "about me" text; the caller reads getAbout_me_text() on cancel.
 */
public class Custom_about_me_text_Dialog extends Dialog {

    public Custom_about_me_text_Dialog(Activity activity, String about_me_text) {
        super(activity);
        throw new UnsupportedOperationException("issue 7: about-me text dialog");
    }

    public String getAbout_me_text() {
        throw new UnsupportedOperationException("issue 7: about-me text dialog");
    }
}
