/*
 * A full-screen dialog that collects an email address and a short message, checks both fields on
 * every edit, and posts them to a server. Two text watchers share the flags email_adress_is_valid
 * and text_is_valid. Each watcher sets its own flag and enables the send button only when the
 * other flag is also true, so the field edited last decides the button state. A send tap goes
 * through a 2.5 second gate and then an asynchronous POST; a JSON reply whose status and results
 * are both "1" closes the dialog, and any other outcome shows a toast. The dialog also builds a
 * right-side drawer menu and checks for a network when it is attached to the window.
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
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.drawer_on_click;
import ixreto.com.balu.Utils.onClickEffect;
import ixreto.com.balu.Utils.onDrawerClickEffect;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class Custom_contactUs extends Dialog {

    /*
     * full screen dialog for sending a contact-us message with an email address,
     * validating both fields on every key stroke
     */

    private Activity activity = null;

    private EditText emailAdress = null;
    private EditText contact_us_text = null;

    private TextView title = null;
    private TextView contact_us_first_text = null;
    private TextView profile_contact_us_size = null;
    private TextView contact_us_second_text = null;
    private TextView error_on_text = null;


    private ImageButton contect_us_send = null;


    /**
     * Each flag is written only by its own field's watcher and read by the other field's watcher;
     * both start false, so the send button begins disabled.
     */
    private boolean email_adress_is_valid = false;
    private boolean text_is_valid         = false;

    /**
     * Gate for the send button. A tap clears it, and CanIAction sets it back after 2500 ms, so a
     * second tap within that time sends nothing.
     */
    private boolean can_i_action          = true;

    private Context context               = null;

    private DrawerLayout mDrawerLayout    = null;

    private Font font        = null;

    /**
     * X position of the last ACTION_DOWN on the drawer layout, compared with the ACTION_UP
     * position to detect a rightward swipe.
     */
    private float IntX       = 0;

    public Custom_contactUs(Activity a) {
        super(a, R.style.full_screen_dialog2);
        activity = a;
        // The application context is used later for the input method service and for the error
        // strings in the message watcher.
        context  = a.getApplicationContext();
    }

    //force the whole screen to left to right
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        // setLayoutDirection exists only from API 17, so older devices keep their default
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    //when attached, open the connection problem screen if there is no network
    @Override
    public void onAttachedToWindow(){
        super.onAttachedToWindow();
        // The Connection_problem activity is started on top, but this dialog is not dismissed and
        // stays behind it.
        if(!isOnline()) {
            Intent i=new Intent(activity, Connection_problem.class);
            activity.startActivity(i);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network. A network that is
        // still connecting counts as online here.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // This has to come before setContentView, because Android rejects a feature request once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_contact_us);
        // Stretches the window to the whole screen once the content is set; the dialog style alone
        // is not relied on for the size.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        forceLTRIfSupported();

        font = new Font(activity.getApplicationContext());

        TextView title            = (TextView)findViewById(R.id.contact_us_title);

        contact_us_first_text     = (TextView)findViewById(R.id.contact_us_first_text);
        contact_us_second_text    = (TextView)findViewById(R.id.contact_us_second_text);
        profile_contact_us_size   = (TextView)this.findViewById(R.id.contactus_char_size);
        error_on_text             = (TextView)findViewById(R.id.error_on_text);

        font.setTextViewLight(error_on_text);
        font.setTextViewLight(profile_contact_us_size);
        font.setTextViewLight(title);
        font.setTextViewLight(contact_us_first_text);
        font.setTextViewLight(contact_us_second_text);


        emailAdress      = (EditText)findViewById(R.id.contact_us_email_adress);
        contact_us_text  = (EditText)findViewById(R.id.contact_us_text);

        ImageView help_and_support_close = (ImageView)findViewById(R.id.help_and_support_close);
        help_and_support_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                cancel();
            }
        });

        font.setEditTextLight(emailAdress);
        font.setEditTextLight(contact_us_text);

        // This pairs the plain text class with the visible-password variation, so the field shows
        // its characters in the clear and no email input variation is set.
        emailAdress.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        disableKeyBoard(emailAdress);
        disableKeyBoard(contact_us_text);


        emailAdress.setLongClickable(false);
        contact_us_text.setLongClickable(false);

        // Watchers are chosen by view id, so these two calls must come after both EditTexts are
        // found. Any other id gets no listener.
        Validation_All_The_Fileds(emailAdress);
        Validation_All_The_Fileds(contact_us_text);


        contect_us_send = (ImageButton)findViewById(R.id.contect_us_send);

        onClickEffect effect = new onClickEffect();
        effect.WidgetOnClickEffect(contect_us_send);

        // Starts disabled; only the watchers turn the button on, once both fields are valid.
        contect_us_send.setEnabled(false);

        contect_us_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: taps at 0 ms and 1000 ms send one request, and a tap at 3000 ms sends
                // another.
                if(can_i_action) {
                    can_i_action = false;
                    CanIAction();
                    sendContactUsToServer(contact_us_text.getText().toString(),emailAdress.getText().toString());
                }
            }
        });

        try {
            Side_DrawerFunction();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        drawer_on_click drawer = new drawer_on_click(activity,mDrawerLayout);
        // The same drawer_on_click class that serves the drawer buttons is also set as the drawer
        // layout's own click listener.
        mDrawerLayout.setOnClickListener(drawer);

        RelativeLayout all_screen = (RelativeLayout)findViewById(R.id.all_screen);
        all_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown,
                // so a tap on the background flips its state.
                inputManager.toggleSoftInput(0, 0);
            }
        });


    }


    public void CanIAction(){
        // The Handler is created on the thread that handled the click, the UI thread, so the reset
        // runs there and needs no locking.
        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                can_i_action = true;
            }
        }, 2500);
    }



    public void Validation_All_The_Fileds(EditText editText){
        switch (editText.getId()){

            case R.id.contact_us_email_adress:
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // The address is trimmed before the check, so trailing spaces do not make
                        // it fail. On success the hint texts return to their normal grey state.
                        if(isValidEmail(emailAdress.getText().toString().trim())) {
                            contact_us_first_text.setVisibility(View.VISIBLE);
                            contact_us_second_text.setVisibility(View.VISIBLE);
                            contact_us_first_text.setText(activity.getResources().getString(R.string.enter_email));
                            contact_us_first_text.setTextColor(activity.getResources().getColor(R.color.light_gray));
                            email_adress_is_valid = true;
                            // The email watcher cannot enable sending alone; text_is_valid must
                            // already be true from the message watcher.
                            if(text_is_valid){
                                contect_us_send.setBackgroundResource(R.drawable.button_activ);
                                contect_us_send.setEnabled(true);
                            }
                            else {
                                contect_us_send.setBackgroundResource(R.drawable.button);
                                contect_us_send.setEnabled(false);
                            }
                        }
                        else {
                            // An invalid address hides the second hint, shows the first in red,
                            // and disables sending whatever the message state is.
                            contact_us_first_text.setVisibility(View.VISIBLE);
                            contact_us_second_text.setVisibility(View.GONE);
                            contact_us_first_text.setText(activity.getResources().getString(R.string.not_valid_email));
                            contact_us_first_text.setTextColor(activity.getResources().getColor(R.color.text_red));
                            email_adress_is_valid = false;
                            contect_us_send.setBackgroundResource(R.drawable.button);
                            contect_us_send.setEnabled(false);
                        }
                    }
                });
                break;
            /*******************************************************************/
            case R.id.contact_us_text :
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // The message is accepted only if it contains ASCII letters and single
                        // spaces and does not begin with a space.
                        String MyValueForCheck = editText.getText().toString();
                        boolean flag_found_non_letter = false;
                        // An empty field clears the flag at once, and the branch at the final else
                        // hides the error line.
                        if(MyValueForCheck.length() == 0){
                            text_is_valid = false;
                        }
                        if(!text_is_valid || !email_adress_is_valid){
                            contect_us_send.setEnabled(false);
                            contect_us_send.setBackgroundResource(R.drawable.button);
                        }
                        if(MyValueForCheck.length() >= 1){
                            // Valid again only once the scan below finds no error.
                            text_is_valid = false;
                            // Shows the current length over 70. For example, five characters read
                            // "5/70". The number is only displayed and is not enforced here.
                            profile_contact_us_size.setText(String.valueOf(MyValueForCheck.length()) + "/70");

                            int checkTwoSpeace = 0;

                            // The scan stops at the first error because the flag ends the loop.
                            // Characters after that point are not checked.
                            for (int i = 0; i < MyValueForCheck.length() && !flag_found_non_letter; i++) {
                                char c = MyValueForCheck.charAt(i);

                                // 65 to 90 and 97 to 122 are the ASCII ranges for A to Z and a to
                                // z, and 32 is the space.
                                if(((c >=65 && c<=90) || c == 32 || (c >=97 && c<=122))){
                                    if(i == 0){
                                        // Clearing the text here runs this watcher again with an
                                        // empty string, which hides the error line. Control then
                                        // returns here, and the next two lines show the
                                        // leading-space message again, so it stays visible.
                                        if(c == 32){
                                            editText.setText("");
                                            error_on_text.setVisibility(View.VISIBLE);
                                            error_on_text.setText(context.getResources().getString(R.string.cantstartspace));
                                            flag_found_non_letter = true;
                                        }
                                    }
                                    else {
                                        // Any letter resets the space counter. In "a b c" the
                                        // spaces at positions 1 and 3 each count only 1, so no
                                        // error is raised.
                                        if(c != 32 && checkTwoSpeace == 1){
                                            checkTwoSpeace = 0;
                                        }
                                    }
                                    contect_us_send.setEnabled(false);
                                    contect_us_send.setBackgroundResource(R.drawable.button);

                                    if(i != 0) {
                                        if (c == 32) {
                                            //שני רווחים ברצף לא יתקבל כי השגיאה מתפוצצת ברווח השני
                                            checkTwoSpeace++;

                                            // For example, in "ab  c" the space at position 2
                                            // makes the counter 1 and the space at position 3
                                            // makes it 2, which raises the two-spaces error.
                                            if (checkTwoSpeace >= 2) {
                                                error_on_text.setVisibility(View.VISIBLE);
                                                error_on_text.setText(context.getResources().getString(R.string.sign_up_error_two_spe));
                                                flag_found_non_letter = true;
                                            }
                                        }
                                    }
                                }else{
                                    // Any other character, such as a digit or a period, ends the
                                    // scan with the invalid-character message.
                                    error_on_text.setVisibility(View.VISIBLE);
                                    error_on_text.setText(context.getResources().getString(R.string.sign_up_nicknameErrorx));
                                    flag_found_non_letter = true;

                                }
                            }
                            // After a clean scan the message is valid. The error line is hidden
                            // and sending enabled only if the email flag is also set; otherwise
                            // the button stays off.
                            if(!flag_found_non_letter){
                                text_is_valid = true;
                                if(email_adress_is_valid) {
                                    error_on_text.setVisibility(View.INVISIBLE);
                                    contect_us_send.setEnabled(true);
                                    contect_us_send.setBackgroundResource(R.drawable.button_activ);
                                }
                                else {
                                    contect_us_send.setBackgroundResource(R.drawable.button);
                                    contect_us_send.setEnabled(false);
                                }
                            }
                        }else {
                            // Reached only for empty text. This hides any error message, including
                            // one just cleared by the leading-space case.
                            error_on_text.setVisibility(View.INVISIBLE);
                            if(!text_is_valid && !email_adress_is_valid) {
                                contect_us_send.setEnabled(false);
                                contect_us_send.setBackgroundResource(R.drawable.button);
                            }
                        }
                        MyValueForCheck.trim();

                    }


                });
                break;
            /**********************************************************************/
        }
    }

    public void Side_DrawerFunction() throws NoSuchFieldException, IllegalAccessException {
        //drawer
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        //first you need to disable the drawer to be swipable
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Returning true consumes every touch on the drawer layout.
        mDrawerLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v,MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        IntX = event.getX();
                        break;

                    case MotionEvent.ACTION_UP:
                        float nowX = event.getX();
                        // A zero or rightward move closes an open right drawer. For example, down
                        // at x=300 and up at x=420 gives 120, which closes it; up at x=250 gives
                        // -50 and does nothing.
                        if(nowX - IntX >= 0){
                            if(mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                            }
                        }
                }
                return true;
            }
        });

        ImageView drawer_hamburger =  (ImageView)findViewById(R.id.main_toolbar_darwer);
        drawer_hamburger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                }
                else{
                    // The drawer is locked closed for swipes, so this button is one way the code
                    // opens it.
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });

        TextView non_importent_text  = (TextView)findViewById(R.id.textView21);
        TextView non_importent_text1 = (TextView)findViewById(R.id.textView2111);
        TextView non_importent_text2 = (TextView)findViewById(R.id.textView211151);
        non_importent_text2.setText("Help & Support");
        TextView non_importent_text3 = (TextView)findViewById(R.id.textView211);
        TextView non_importent_text4 = (TextView)findViewById(R.id.textView21111);

        font.setTextViewLight(non_importent_text);
        font.setTextViewLight(non_importent_text1);
        font.setTextViewLight(non_importent_text2);
        font.setTextViewLight(non_importent_text3);
        font.setTextViewLight(non_importent_text4);

        ImageButton MyBalu        = (ImageButton)findViewById(R.id.drawer_my_balu);
        ImageButton Discoonect    = (ImageButton)findViewById(R.id.drawer_disconnect);
        ImageButton ShareApp      = (ImageButton)findViewById(R.id.drawer_share_app);
        ImageButton Help_and_     = (ImageButton)findViewById(R.id.drawer_help_and_);
        ImageButton Settings      = (ImageButton)findViewById(R.id.drawer_settings);

        onDrawerClickEffect effector = new onDrawerClickEffect();
        effector.WidgetOnClickEffect(MyBalu);
        effector.WidgetOnClickEffect(Discoonect);
        effector.WidgetOnClickEffect(ShareApp);
        effector.WidgetOnClickEffect(Help_and_);
        effector.WidgetOnClickEffect(Settings);

        // One listener instance serves all five drawer buttons; it receives the activity and this
        // drawer layout.
        drawer_on_click listener = new drawer_on_click(activity,mDrawerLayout);

        MyBalu.setOnClickListener(listener);
        Discoonect.setOnClickListener(listener);
        ShareApp.setOnClickListener(listener);
        Settings.setOnClickListener(listener);
        Help_and_.setOnClickListener(listener);
        //widen the edge area of the right drawer through reflection
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Reads the support library's private right-edge ViewDragHelper by field name. A rename of
        // that field throws NoSuchFieldException, which onCreate catches and prints.
        Field mDragger = mDrawerLayout.getClass().getDeclaredField("mRightDragger");
        mDragger.setAccessible(true);
        ViewDragHelper draggerObj = (ViewDragHelper) mDragger.get(mDrawerLayout);
        Field mEdgeSize = draggerObj.getClass().getDeclaredField("mEdgeSize");
        mEdgeSize.setAccessible(true);
        int edge = mEdgeSize.getInt(draggerObj);
        // Multiplies the right edge's touch zone by five. For example, an edge of 20 px becomes
        // 100 px.
        mEdgeSize.setInt(draggerObj, edge * 5);

    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and only a second back press reaches the dialog's
        // default handling, which cancels it.
        if(mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
        else {
            super.onBackPressed();
        }
    }


    /******************************Email Validation**********************************/
    public final boolean isValidEmail(CharSequence target) {
        // TextUtils.isEmpty is true for null as well as for a zero-length value, so neither
        // reaches the pattern.
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            // The whole string must match Patterns.EMAIL_ADDRESS; matches() does not accept a
            // partial match.
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     *
     * disable copy paste on Edit Text with context menu
     *
     * @param editText
     */

    public void disableKeyBoard(EditText editText){
        // Returning false from onCreateActionMode stops the text selection action mode from
        // starting, so no cut, copy or paste bar appears. Together with setLongClickable(false),
        // this keeps text from being pasted into these fields.
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
            public void onDestroyActionMode(ActionMode mode) {
            }
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });
    }



    //******************Send data to the server **************************************
    private void sendContactUsToServer (String contectText, String emailAdress){
        // The endpoint is the base URL resource followed directly by the contact path resource,
        // with no separator added.
        String url = activity.getResources().getString(R.string.baseUrl) + activity.getResources().getString(R.string.contactUs_URL);
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so 120000 allows two minutes before onFailure runs.
        client.setTimeout(120000);
        RequestParams rp = new RequestParams();
        rp.put("encrypt", activity.getResources().getString(R.string.encrypt));
        rp.put("text", contectText);
        rp.put("email", emailAdress);
        // The request is sent as form parameters, and the handler callbacks run later, after the
        // dialog may already be closed by the user.
        client.post(url, rp, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                // The response body is logged only when the server returned one; the toast shows
                // in every failure case.
                if (s != null) {
                    Log.e("Error From Server ", "Error :" + s.toString());
                }
                Toast.makeText(activity, "There is a problam", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                try {
                    JSONObject job = new JSONObject(s);
                    // Both keys must hold the string "1" for success. A missing key makes
                    // getString throw, and unparseable text makes the JSONObject constructor
                    // throw; either lands in the catch below with the same toast.
                    if (job.getString("status").equals("1")) {
                        if(job.getString("results").equals("1")) {
                            Toast.makeText(activity, "Message sent", Toast.LENGTH_LONG).show();
                            // Only a full success dismisses the dialog. On every other outcome the
                            // typed text stays, so the user can send again once the gate reopens.
                            dismiss();


                        }
                        else
                            Toast.makeText(activity, "There is a problam", Toast.LENGTH_LONG).show();

                    }
                    else {
                        Toast.makeText(activity, "There is a problam", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "There is a problam", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    //***************************************************************************************



}//end class
