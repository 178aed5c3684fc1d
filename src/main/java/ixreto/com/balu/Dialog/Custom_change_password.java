/*
 * Shows a full-screen change-password dialog over an activity, with a right-side drawer menu.
 * onCreate binds three EditTexts (old, new and repeated password) and hands each to
 * Validation_All_The_Fileds, which attaches one TextWatcher chosen by view id. The watchers share
 * three validation flags, and the continue button is enabled only when all three are true.
 * Pressing continue passes the md5 value of the new password to Custom_pop_up_password_change, and
 * this dialog dismisses itself once that pop-up closes with isPass() true. Side_DrawerFunction
 * styles drawer texts with font, so it must run after font is created in onCreate.
 */
package ixreto.com.balu.Dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.drawer_on_click;
import ixreto.com.balu.Utils.onClickEffect;
import ixreto.com.balu.Utils.onDrawerClickEffect;

import java.lang.reflect.Field;

/**
 * Dialog subclass; its whole UI and listener wiring is set up in onCreate, so the view fields stay
 * null until the dialog is first shown.
 */
public class Custom_change_password extends Dialog {


    /**
     * Host activity, used to start activities, reach system services and build the nested pop-up
     * and drawer listener.
     */
    private Activity activity = null;
    private MyApplicationClass applicationClass = null;

    private TextView error_onpass = null;
    private TextView error_re_onpass = null;
    private TextView error_on_pass_old = null;
    private EditText password = null;
    private EditText pass_old = null;
    private EditText re_password = null;
    private ImageView password_image_check = null;
    private ImageView sign_up_password_img_old = null;
    private ImageView password_re_image_check = null;
    private ImageButton countineImg = null;
    private TextView passwordLength = null;
    private Context context = null;
    /**
     * Set by the old-password watcher; true only while the entered old password matches the stored
     * one.
     */
    private boolean old_pass_Validation = false;
    /**
     * Set by the new-password watcher; true only for four or more characters that are all ASCII
     * letters or digits.
     */
    private boolean Password_Validation = false;
    /**
     * Set by both the repeat watcher and the new-password watcher, so it stays in step when either
     * field changes.
     */
    private boolean Re_Password_Validation = false;
    private String nowPass = "";
    private Font font = null;
    /**
     * Holds this dialog so the anonymous click listener can pass the outer dialog to the pop-up,
     * because inside the listener "this" is the listener.
     */
    private Dialog dialog = null;
    private DrawerLayout mDrawerLayout = null;

    /**
     * X coordinate recorded on ACTION_DOWN in the drawer touch listener and compared on ACTION_UP
     * to find the swipe direction.
     */
    private float IntX = 0;


    public Custom_change_password(Activity oAct, String nowPass) {
        // Uses the CustomDialog2 style. Strings are later read through the application context
        // stored in context.
        super(oAct, R.style.CustomDialog2);
        this.activity = oAct;
        this.context = oAct.getApplicationContext();
        this.dialog = this;
        this.nowPass = nowPass;

    }


    /**
     * Layout direction only exists from API 17, so the call is guarded at run time as well as
     * annotated.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Keeps the dialog laid out left to right even when the device locale is right to
            // left.
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }


    /**
     * Runs each time the dialog window is attached. When offline, it opens Connection_problem on
     * top with a fade, while this dialog itself stays open.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        //Checks if the device using the app is currently online.
        if (!isOnline()) {
            Intent intent = new Intent(this.activity, Connection_problem.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        }
    }

    /**
     * Returns false when no network is active, because getActiveNetworkInfo then returns null.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        //Get the currently active network, if any
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        //Check if the device is connected or connecting
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.change_password);
        // Stretches the dialog window to fill the screen instead of wrapping its content.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        forceLTRIfSupported();
        // Must exist before Side_DrawerFunction runs below, which passes drawer texts to this
        // Font.
        font = new Font(this.activity.getApplicationContext());
        // The cast needs the app's Application class to be MyApplicationClass; the old-password
        // watcher reads the stored user password through it.
        applicationClass = (MyApplicationClass) this.activity.getApplicationContext();


        password_image_check = (ImageView) findViewById(R.id.sign_up_password_img);
        ImageView change_pass_close = (ImageView) findViewById(R.id.change_pass_close);
        sign_up_password_img_old = (ImageView) findViewById(R.id.sign_up_password_img_old);
        password_re_image_check = (ImageView) findViewById(R.id.sign_up_re_password_img);

        password = (EditText) findViewById(R.id.sign_up_pass);
        re_password = (EditText) findViewById(R.id.sign_up_repass);
        pass_old = (EditText) findViewById(R.id.sign_up_pass_old);

        passwordLength = (TextView) findViewById(R.id.sign_up_passwordLength);
        //Errors
        error_onpass = (TextView) findViewById(R.id.error_on_pass);
        error_re_onpass = (TextView) findViewById(R.id.error_on_pass2);
        error_on_pass_old = (TextView) findViewById(R.id.error_on_pass_old);
        passwordLength = (TextView) findViewById(R.id.sign_up_passwordLength);

        TextView non_importent_text = (TextView) findViewById(R.id.textView5);
        TextView non_importent_text2 = (TextView) findViewById(R.id.non_importent_text_13);


        font.setTextViewLight(non_importent_text);
        font.setTextViewLight(non_importent_text2);
        font.setTextViewLight(passwordLength);
        font.setTextViewRegular(error_onpass);
        font.setEditTextRegular(password);
        font.setEditTextRegular(pass_old);
        font.setEditTextRegular(re_password);
        font.setTextViewRegular(error_re_onpass);
        font.setTextViewRegular(error_on_pass_old);
        font.setTextViewLight(passwordLength);

        // Turning off long click, together with disableKeyBoard below, keeps users from copying or
        // pasting into the three password fields.
        password.setLongClickable(false);
        re_password.setLongClickable(false);
        pass_old.setLongClickable(false);

        disableKeyBoard(password);
        disableKeyBoard(re_password);
        disableKeyBoard(pass_old);

        countineImg = (ImageButton) findViewById(R.id.change_pass_countineImg_image);
        onClickEffect clickEffect = new onClickEffect();
        clickEffect.WidgetOnClickEffect(countineImg);

        try {
            Side_DrawerFunction();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        drawer_on_click listener = new drawer_on_click(this.activity, mDrawerLayout);

        mDrawerLayout.setOnClickListener(listener);


        // Each call attaches exactly one watcher, picked by the field's view id.
        Validation_All_The_Fileds(password);
        Validation_All_The_Fileds(re_password);
        Validation_All_The_Fileds(pass_old);

        // Starts disabled; only the watchers can enable it once all three flags are true.
        countineImg.setEnabled(false);

        change_pass_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        countineImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The new password goes to the pop-up only as the string returned by
                // MyApplicationClass.md5, never as raw text.
                String pass = MyApplicationClass.md5(password.getText().toString());
                final Custom_pop_up_password_change pop_up_password_change = new Custom_pop_up_password_change(activity,
                        dialog, pass);

                pop_up_password_change.show();

                // Closing the pop-up closes this dialog only when isPass() reports true; otherwise
                // the user stays here and can edit the fields.
                pop_up_password_change.setOnDismissListener(new OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (pop_up_password_change.isPass()) {
                            dismiss();
                        }
                    }
                });


            }
        });

    }

    /**
     * Dispatches on editText.getId(). An EditText with any other id gets no watcher, and calling
     * this twice for the same field would attach two watchers.
     */
    public void Validation_All_The_Fileds(final EditText editText) {

        switch (editText.getId()) {
            case R.id.sign_up_repass:

                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // Reads the field rather than s; both hold the same text after the change.
                        String MyValueForCheck = editText.getText().toString();
                        String Get_First_password = password.getText().toString();

                        // An empty repeat field always clears its flag, which then disables the
                        // button at the next check.
                        if (MyValueForCheck.length() == 0) {
                            Re_Password_Validation = false;
                        }
                        if (!old_pass_Validation || !Password_Validation || !Re_Password_Validation) {
                            countineImg.setEnabled(false);
                            countineImg.setBackgroundResource(R.drawable.button);
                        }

                        if (MyValueForCheck.length() > 0) {

                        } else {

                            password_re_image_check.setVisibility(View.INVISIBLE);
                        }

                        // Below four characters, the match check is skipped and only the icon and
                        // error are hidden, so "abc" against "abc" shows no tick yet.
                        if (MyValueForCheck.length() >= 4) {


                            //If the re-entered password matches the password
                            if (MyValueForCheck.equals(Get_First_password) && Get_First_password.length() != 0) {
                                error_re_onpass.setVisibility(View.INVISIBLE);
                                //Set [true] on RePass validation Flag
                                Re_Password_Validation = true;
                                password_re_image_check.setVisibility(View.VISIBLE);
                                password_re_image_check.setImageResource(R.drawable.corect);

                                // The button is enabled here only if the other two flags are
                                // already true; otherwise it is disabled.
                                if (Password_Validation && old_pass_Validation) {
                                    error_onpass.setVisibility(View.INVISIBLE);
                                    countineImg.setEnabled(true);
                                    countineImg.setBackgroundResource(R.drawable.button_activ);
                                } else {
                                    countineImg.setEnabled(false);
                                    countineImg.setBackgroundResource(R.drawable.button);
                                }


                            } else {
                                countineImg.setEnabled(false);
                                countineImg.setBackgroundResource(R.drawable.button);
                                if (MyValueForCheck.length() != 0) {
                                    password_re_image_check.setVisibility(View.VISIBLE);
                                    password_re_image_check.setImageResource(R.drawable.error);

                                }
                                error_re_onpass.setVisibility(View.VISIBLE);
                                error_re_onpass.setText(context.getResources().getString(R.string.passError_notmatch));

                            }
                            //If [REPASS] is empty, the error message is always hidden
                            if (editText.length() == 0) {
                                error_re_onpass.setVisibility(View.INVISIBLE);
                            }


                        } else {
                            password_re_image_check.setVisibility(View.INVISIBLE);

                            error_re_onpass.setVisibility(View.INVISIBLE);
                        }


                    }
                });


                break;


            case R.id.sign_up_pass_old:

                // Works in onTextChanged, where the field already holds the new text, so each
                // keystroke is compared at once.
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        //Hash the entered old password
                        String nowValue = pass_old.getText().toString();
                        nowValue = MyApplicationClass.md5(nowValue);

                        //A short stored password is not hashed yet
                        String encryptPass = applicationClass.getnU().getPassword();
                        // For example, a stored "1234" (four characters, not over 10) is passed
                        // through md5 before the comparison, while a longer stored value is
                        // compared as it is.
                        if (encryptPass.length() <= 10) {
                            encryptPass = MyApplicationClass.md5(encryptPass);

                        }
                        //Compare the hashed input with the stored password hash
                        if (nowValue.length() >= 4) {
                            if (nowValue.equals(encryptPass)) {
                                error_on_pass_old.setVisibility(View.INVISIBLE);
                                old_pass_Validation = true;
                                sign_up_password_img_old.setImageResource(R.drawable.corect);
                                sign_up_password_img_old.setVisibility(View.VISIBLE);
                            } else {
                                old_pass_Validation = false;
                                sign_up_password_img_old.setImageResource(R.drawable.error);
                                sign_up_password_img_old.setVisibility(View.VISIBLE);
                                error_on_pass_old.setText(context.getResources().getString(R.string.old_pass));
                                error_on_pass_old.setVisibility(View.VISIBLE);
                            }

                            // Every old-password check ends by setting the button from all three
                            // flags together.
                            if (old_pass_Validation && Password_Validation && Re_Password_Validation) {
                                countineImg.setEnabled(true);
                                countineImg.setBackgroundResource(R.drawable.button_activ);
                            } else {
                                countineImg.setEnabled(false);
                                countineImg.setBackgroundResource(R.drawable.button);
                            }
                        }

                    }
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }
                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });


                break;
            case R.id.sign_up_pass:

                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {


                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Read first so the repeat field can be checked again against the changed
                        // new password further down.
                        String Get_RE_password = re_password.getText().toString();

                        String MyValueForCheck = editText.getText().toString();


                        // Becomes 1 at the first character that is not an ASCII letter or digit;
                        // from then on the loop checks no more characters.
                        int flag_found_non_letter_or_num = 0;
                        if (MyValueForCheck.length() == 0) {
                            Password_Validation = false;
                        }
						/*If the password has 4 or more characters */
                        if (MyValueForCheck.length() >= 4) {

                            passwordLength.setVisibility(View.INVISIBLE);

							/*Check if [Password] has anything other than [Numbers , Letters]*/
                            for (int i = 0; i < MyValueForCheck.length(); i++) {
                                char character = MyValueForCheck.charAt(i);
                                if (flag_found_non_letter_or_num == 0) {
                                    // Only A–Z (65–90), a–z (97–122) and 0–9 (48–57) pass, so a
                                    // space, symbol or accented letter fails. For example, "abc!"
                                    // fails at '!' and shows the nickname-style error.
                                    if ((((character >= 65) && (character <= 90)) && (character != 32)) ||
                                            (((character >= 97) && (character <= 122)) && (character != 32)) ||
                                            (((character >= 48) && (character <= 57)) && (character != 32))) {
                                        flag_found_non_letter_or_num = 0;

                                        password_image_check.setVisibility(View.INVISIBLE);

                                        password_image_check.setImageResource(R.drawable.corect);
                                        error_onpass.setVisibility(View.INVISIBLE);
                                    } else {
                                        error_onpass.setVisibility(View.VISIBLE);

                                        error_onpass.setText(context.getResources().getString(R.string.passError_nicknameError));
                                        flag_found_non_letter_or_num = 1;
                                        Password_Validation = false;
                                        countineImg.setEnabled(false);
                                        countineImg.setBackgroundResource(R.drawable.button);
                                    }
                                }
                            }

                            // Reached only if every character passed. Password_Validation then
                            // becomes true, but the button is enabled only if the other two flags
                            // are also true.
                            if (flag_found_non_letter_or_num == 0) {

                                Password_Validation = true;
                                password_image_check.setVisibility(View.VISIBLE);
                                password_image_check.setImageResource(R.drawable.corect);

                                if (old_pass_Validation && Re_Password_Validation) {
                                    password_image_check.setVisibility(View.VISIBLE);
                                    password_image_check.setImageResource(R.drawable.corect);
                                    error_onpass.setVisibility(View.INVISIBLE);
                                    countineImg.setEnabled(true);
                                    countineImg.setBackgroundResource(R.drawable.button_activ);
                                } else {
                                    countineImg.setBackgroundResource(R.drawable.button);
                                    countineImg.setEnabled(false);
                                }
                            }

                        }
                        /*Password shorter than 4 characters:
                         * show the length hint and disable the button*/
                        else {
                            Password_Validation = false;
                            password_image_check.setVisibility(View.INVISIBLE);
                            passwordLength.setVisibility(View.VISIBLE);
                            error_onpass.setVisibility(View.INVISIBLE);
                            // This path has just set Password_Validation to false, so the button
                            // is disabled unless old_pass_Validation is true.
                            if (Password_Validation == true || old_pass_Validation) {

                            } else {
                                countineImg.setEnabled(false);
                                countineImg.setBackgroundResource(R.drawable.button);
                            }
                        }

                        /*Keep the re-entered password state in sync
                         * when the password changes*/
                        if (Get_RE_password.equals(MyValueForCheck)) {
                            error_re_onpass.setVisibility(View.INVISIBLE);
                            // Two empty fields count as equal, but that does not set the repeat
                            // flag.
                            if (Get_RE_password.length() == 0) {
                                error_re_onpass.setVisibility(View.INVISIBLE);
                            } else {
                                Re_Password_Validation = true;
                                password_re_image_check.setImageResource(R.drawable.corect);
                            }

                            if (Password_Validation && old_pass_Validation) {
                                error_onpass.setVisibility(View.INVISIBLE);
                                countineImg.setEnabled(true);
                                countineImg.setBackgroundResource(R.drawable.button_activ);

                            }
                        } else {
                            Re_Password_Validation = false;
                            if (Get_RE_password.length() != 0) {
                                password_re_image_check.setVisibility(View.VISIBLE);
                                password_re_image_check.setImageResource(R.drawable.error);
                            }
                            error_re_onpass.setVisibility(View.VISIBLE);
                            error_re_onpass.setText(context.getResources().getString(R.string.passError_notmatch));
                        }


                        // An empty repeat field never shows the mismatch error, even when the
                        // branch above has just shown it.
                        if (Get_RE_password.length() == 0) {
                            error_re_onpass.setVisibility(View.INVISIBLE);
                        }


                        // Final guard that overrides any earlier enable in this watcher whenever
                        // one of the three flags is false.
                        if (!old_pass_Validation || !Password_Validation || !Re_Password_Validation) {
                            countineImg.setEnabled(false);
                            countineImg.setBackgroundResource(R.drawable.button);
                        }
                    }
                });


                break;
        }

    }



    /**
     * Sets up the right drawer: it is locked closed against swipe opening, the hamburger toggles
     * it, the menu buttons are styled and wired, and the drag edge is widened by reflection.
     * Reflection failures are thrown to the caller.
     */
    public void Side_DrawerFunction() throws NoSuchFieldException, IllegalAccessException {

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed means the drawer does not open by an edge swipe; it opens through
        // openDrawer from the hamburger.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Returning true consumes every touch on the drawer layout.
        mDrawerLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        IntX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        //Close the right drawer on a swipe to the right
                        float nowX = event.getX();
                        // A move of zero or more to the right closes an open right drawer; a move
                        // to the left does nothing. For example, down at 100 and up at 180 closes
                        // it, while down at 300 and up at 250 leaves it open, and a plain tap also
                        // closes it.
                        if ((nowX - IntX) < 0) {
                        } else {
                            if (mDrawerLayout != null &&
                                    mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                            } else {
                            }
                        }
                        break;
                }

                return true;
            }
        });

        ImageView drawer_hamburger = (ImageView) findViewById(R.id.main_toolbar_darwer);
        drawer_hamburger.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The hamburger toggles the drawer: it closes it when open and opens it on the
                // right otherwise.
                if (mDrawerLayout != null &&
                        mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });

        TextView non_importent_text = (TextView) findViewById(R.id.textView21);
        TextView non_importent_text1 = (TextView) findViewById(R.id.textView2111);
        TextView non_importent_text2 = (TextView) findViewById(R.id.textView211151);
        non_importent_text2.setText("Help & Support");
        TextView non_importent_text3 = (TextView) findViewById(R.id.textView211);
        TextView non_importent_text4 = (TextView) findViewById(R.id.textView21111);


        font.setTextViewLight(non_importent_text);
        font.setTextViewLight(non_importent_text1);
        font.setTextViewLight(non_importent_text2);
        font.setTextViewLight(non_importent_text3);
        font.setTextViewLight(non_importent_text4);

        ImageButton MyBalu = (ImageButton) findViewById(R.id.drawer_my_balu);
        ImageButton Discoonect = (ImageButton) findViewById(R.id.drawer_disconnect);
        ImageButton ShareApp = (ImageButton) findViewById(R.id.drawer_share_app);
        ImageButton Help_and_ = (ImageButton) findViewById(R.id.drawer_help_and_);
        ImageButton Settings = (ImageButton) findViewById(R.id.drawer_settings);

        onDrawerClickEffect drawerClickEffect = new onDrawerClickEffect();

        drawerClickEffect.WidgetOnClickEffect(MyBalu);
        drawerClickEffect.WidgetOnClickEffect(Discoonect);
        drawerClickEffect.WidgetOnClickEffect(ShareApp);
        drawerClickEffect.WidgetOnClickEffect(Help_and_);
        drawerClickEffect.WidgetOnClickEffect(Settings);



        // A single drawer_on_click instance, built with the activity and the drawer, handles all
        // five menu buttons.
        drawer_on_click listener = new drawer_on_click(this.activity, mDrawerLayout);

        MyBalu.setOnClickListener(listener);
        Discoonect.setOnClickListener(listener);
        ShareApp.setOnClickListener(listener);
        Settings.setOnClickListener(listener);
        Help_and_.setOnClickListener(listener);

        //Widen the edge area from which the right drawer can be dragged
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Reads the support DrawerLayout's private mRightDragger field. If the field does not
        // exist, this throws NoSuchFieldException, and onCreate catches it.
        Field mDragger = drawer.getClass().getDeclaredField(
                "mRightDragger");
        mDragger.setAccessible(true);
        ViewDragHelper draggerObj = (ViewDragHelper) mDragger
                .get(drawer);


        Field mEdgeSize = draggerObj.getClass().getDeclaredField(
                "mEdgeSize");
        mEdgeSize.setAccessible(true);
        // Current right-edge touch zone of the drag helper, in pixels.
        int edge = mEdgeSize.getInt(draggerObj);

        // Makes the edge zone five times wider. For example, a 20 px edge becomes 100 px.
        mEdgeSize.setInt(draggerObj, edge * 5);


    }

    /**
     * Back closes an open right drawer first; a second back then reaches the Dialog default, which
     * cancels the dialog.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout != null &&
                mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Installs a selection callback whose onCreateActionMode returns false, so no cut, copy or
     * paste bar appears on text selection; the soft keyboard itself is left unchanged.
     */
    public void disableKeyBoard(EditText editText){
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

}
