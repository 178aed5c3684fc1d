/*
 * Shows a full-screen editor seeded with the caller's text and hands back whatever is in the field
 * through getAbout_me_text. That method reads the EditText once onCreate has built the views, and
 * the constructor's string before then. A TextWatcher keeps a character counter in step with every
 * edit.
 */
package ixreto.com.balu.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;

/**
 * Edits the "about me" text (at most 150 characters, counted as it is typed). Done and Back cancel
 * the dialog; the caller reads getAbout_me_text() in its cancel listener. The typed text stays for
 * the next show.
 */
public class Custom_about_me_text_Dialog extends Dialog implements View.OnClickListener {

    private Activity activity = null;
    /**
     * Seed text, copied into the field in onCreate. It is returned directly only while the views
     * do not exist yet.
     */
    private String about_me_text = "";
    private EditText about_me_dialog_text = null;

    public Custom_about_me_text_Dialog(Activity activity, String about_me_text) {
        super(activity, R.style.full_screen_dialog);
        this.activity = activity;
        this.about_me_text = about_me_text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_about_me_text_dialog);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        about_me_dialog_text = (EditText) findViewById(R.id.about_me_dialog_text);
        final TextView about_me_dialog_size = (TextView) findViewById(R.id.about_me_dialog_size);
        new Font(activity.getApplicationContext()).setEditTextRegular(about_me_dialog_text);
        // The watcher is attached before setText below, so loading the starting text already fires
        // afterTextChanged. A 12-character text therefore shows 12/150 at once instead of a blank
        // counter.
        about_me_dialog_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                about_me_dialog_size.setText(s.length() + "/150");
            }
        });
        about_me_dialog_text.setText(about_me_text);
        // Only the confirm view is wired, and onClick cancels for whichever view calls it.
        findViewById(R.id.confirm_dailog_yes).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        cancel();
    }

    public String getAbout_me_text() {
        // Before onCreate has run (the dialog was never shown), the field is null and the
        // constructor's text comes back unchanged.
        if (about_me_dialog_text == null)
            return about_me_text;
        return about_me_dialog_text.getText().toString();
    }
}
