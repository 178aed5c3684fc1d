package ixreto.com.balu.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Searchable country ("Location") or language ("Lang") picker; the result goes back through
 * MyApplicationClass and the caller reads it on cancel.
 */
public class Custom_Search_DialogClass extends Dialog {

    public Custom_Search_DialogClass(Activity activity, ArrayList<String> items, Context context, TextView textView, String type, boolean fromFilterPage, boolean isEmpty) {
        super(activity);
        throw new UnsupportedOperationException("issue 5: country/language search dialog");
    }
}
