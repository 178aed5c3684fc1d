// Stand-in for the phone-number verification sign-in service that Connect_facebook runs (an outside
// SDK that no registry serves): its screen shows the app's header and footer around a phone field,
// refuses an empty number and returns the number typed, unverified (no code is sent).
package com.phonesignin;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class PhoneSignInActivity extends Activity {

    /** The number typed, in the result's extras (RESULT_OK); closing the screen gives RESULT_CANCELED. */
    public static final String EXTRA_PHONE_NUMBER = "phone_number";

    /** The app's own header and footer for the screen. */
    public interface UIManager {
        Fragment getHeaderFragment();

        Fragment getFooterFragment();
    }

    private static final int HEADER_ID = 0x0e000001;
    private static final int FOOTER_ID = 0x0e000002;
    private static UIManager uiManager;

    /** The intent to start the screen for a result with; ui supplies its header and footer. */
    public static Intent newIntent(Context context, UIManager ui) {
        uiManager = ui;
        return new Intent(context, PhoneSignInActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setBackgroundColor(Color.WHITE);
        FrameLayout header = new FrameLayout(this);
        header.setId(HEADER_ID);
        final EditText phone = new EditText(this);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        phone.setHint("Phone number");
        Button next = new Button(this);
        next.setText("Next");
        FrameLayout footer = new FrameLayout(this);
        footer.setId(FOOTER_ID);
        LinearLayout.LayoutParams fill = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        screen.addView(header);
        screen.addView(phone);
        screen.addView(next);
        screen.addView(new View(this), fill);
        screen.addView(footer);
        setContentView(screen);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(HEADER_ID, uiManager.getHeaderFragment())
                    .add(FOOTER_ID, uiManager.getFooterFragment()).commit();
        }
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = phone.getText().toString().trim();
                if (number.isEmpty()) {
                    phone.setError("Enter your phone number");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_PHONE_NUMBER, number));
                finish();
            }
        });
    }
}
