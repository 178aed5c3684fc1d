/*
 * Full-screen dialog that collects a payout e-mail address, plus a name for Skrill, then posts a
 * cash-out request for a given sum and, on a JSON reply, lowers the user's stored credit by that
 * sum. The constructor takes the host activity, a PayPal-or-Skrill flag and the sum as text.
 * onCreate builds the form, the logo and a right-side navigation drawer, and onAttachedToWindow
 * shows the sum and fetches the application state that sendCashOut later reads. Two text watchers
 * keep the send button enabled only while the form is valid, and a flag shared by the button's
 * click handler and the request's finish callback allows one request at a time. On success both
 * the dialog and its host activity close.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.drawer_on_click;
import ixreto.com.balu.Utils.onClickEffect;
import ixreto.com.balu.Utils.onDrawerClickEffect;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class  Custom_cashout_now extends Dialog {

    /**
     * Host activity, used for resources, for starting the connection-problem screen and for
     * finishing once a cash-out succeeds.
     */
    private Activity activity = null;
    /**
     * Application context taken in the constructor; onAttachedToWindow and the drawer setup cast
     * it to MyApplicationClass.
     */
    private Context context = null;
    private TextView my_balu_credit_num = null;
    private Font font = null;
    private Dialog dialog = null;
    private DrawerLayout mDrawerLayout = null;
    private MyApplicationClass appState = null;
    /**
     * X coordinate of the last ACTION_DOWN on the drawer layout, compared with the ACTION_UP
     * position to detect a rightward swipe.
     */
    private float IntX = 0;
    private TextView cashoutnow;
    EditText contact_us_email_adress,contact_us_name_adress;
    /**
     * True selects the PayPal logo, hides the name row and sends "paypal"; false selects Skrill,
     * shows the name row and sends "skrill".
     */
    private boolean payPalOrNot = false;
    /**
     * Cleared when a request starts and set back by a delayed task after the request finishes, so
     * taps in between do nothing.
     */
    private boolean can_i_Action = true;
    /**
     * The sum stays as text: it is displayed, sent as "sum", and parsed as an integer only in
     * onSuccess, so a non-numeric value still shows and posts but makes the credit update throw.
     */
    private String cash_out;


    /**
     * Applies the full_screen_dialog2 theme; the view work waits for onCreate, which Dialog runs
     * when the dialog is first shown.
     */
    public Custom_cashout_now(Activity a ,boolean payPalOrNot ,String cash_out) {
        super(a, R.style.full_screen_dialog2);
        activity = a;
        context = a.getApplicationContext();
        dialog = this;
        this.payPalOrNot = payPalOrNot;
        this.cash_out = cash_out;
    }
    /**
     * The layout-direction API exists from API 17, so older devices skip this call and keep their
     * default direction.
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

        // Starts the connection-problem screen but does not return, so the rest of this method
        // still runs and the dialog stays open behind that screen.
        if (!isOnline()) {
            Intent intent = new Intent(activity,
                    Connection_problem.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        }

        // Looked up here only if onCreate has not already set it.
        if(my_balu_credit_num==null)
            my_balu_credit_num=(TextView)findViewById(R.id.my_balu_credit_num);
        // appState is assigned only here; sendCashOut reads it, which holds because the button can
        // be tapped only once the dialog is attached.
        if(appState==null)
            appState = (MyApplicationClass) context.getApplicationContext();
        // String concatenation turns a null sum into the text "null" instead of throwing.
        my_balu_credit_num.setText(""+ cash_out);

    }
    /**
     * getActiveNetworkInfo returns null when there is no default network; a connection still being
     * set up counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cash_out_now_paypal_skrill);
        // Set after the content view so the dialog window fills the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


        forceLTRIfSupported();


        cashoutnow = (TextView) findViewById(R.id.cashoutnow);


        font = new Font(activity.getApplicationContext());

        font.setTextViewLight(cashoutnow);



        RelativeLayout name_f =(RelativeLayout)findViewById(R.id.name_f);
        ImageView User_view_Profile_Image =(ImageView)findViewById(R.id.User_view_Profile_Image);

        // In PayPal mode the name row is GONE, so only the e-mail watcher can change the button
        // state.
        if(payPalOrNot) {
            User_view_Profile_Image.setBackgroundResource(R.drawable.paypal_logo);
            name_f.setVisibility(View.GONE);

        }else{
            User_view_Profile_Image.setBackgroundResource(R.drawable.skrill_logo);
            name_f.setVisibility(View.VISIBLE);
        }


        contact_us_name_adress = (EditText)findViewById(R.id.contact_us_name_adress);

        TextView non_importent_text_15 = (TextView)findViewById(R.id.non_importent_text_15);
        my_balu_credit_num = (TextView)findViewById(R.id.my_balu_credit_num);
        TextView view_profile_username = (TextView)findViewById(R.id.view_profile_username);

        contact_us_email_adress = (EditText)findViewById(R.id.contact_us_email_adress);

        ImageButton countineImg = (ImageButton) findViewById(R.id.my_balu_buymore);

        onClickEffect clickEffect = new onClickEffect();
        clickEffect.WidgetOnClickEffect(countineImg);

        // Side_DrawerFunction assigns mDrawerLayout before its reflection step, which comes last,
        // so if a private field is missing the exception is printed, the earlier drawer setup
        // stays in place, and the listener below still gets a non-null layout.
        try {
            Side_DrawerFunction();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        drawer_on_click listener = new drawer_on_click(activity,mDrawerLayout);

        mDrawerLayout.setOnClickListener(listener);




        font.setTextViewLight(non_importent_text_15);
        font.setTextViewLight(my_balu_credit_num);
        font.setTextViewLight(view_profile_username);

        font.setEditTextLight(contact_us_email_adress);
        font.setEditTextLight(contact_us_name_adress);

        // Clears any click listener on both fields and blocks their text-selection bar through
        // disableKeyBoard.
        contact_us_email_adress.setOnClickListener(null);
        contact_us_name_adress.setOnClickListener(null);
        disableKeyBoard(contact_us_email_adress);
        disableKeyBoard(contact_us_name_adress);
        // Combines a visible-password variation with plain text class, so typed characters stay
        // readable while the field is treated as password-like input.
        contact_us_email_adress.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                InputType.TYPE_CLASS_TEXT);
        contact_us_name_adress.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                InputType.TYPE_CLASS_TEXT);

            // The button starts disabled; only the two text watchers below can enable it.
            cashoutnow.setBackgroundResource(R.drawable.button);
            cashoutnow.setEnabled(false);
        contact_us_name_adress.addTextChangedListener(new TextWatcher() {

                                                    public void onTextChanged(CharSequence s, int start,
                                                                              int before, int count) {

                                                    }

                                                    public void beforeTextChanged(CharSequence s, int start,
                                                                                  int count, int after) {


                                                    }

                                                    // Enables the button only when the name is non-empty
                                                    // and the trimmed e-mail is valid; for example, with
                                                    // a valid e-mail and an empty name, typing one
                                                    // letter into the name enables it and deleting that
                                                    // letter disables it again.
                                                    public void afterTextChanged(Editable s) {


                                                        if(contact_us_name_adress.getText().toString().length() > 0) {
                                                            if (isValidEmail(contact_us_email_adress.getText().toString().trim())) {
                                                                cashoutnow.setBackgroundResource(R.drawable.button_activ);
                                                                cashoutnow.setEnabled(true);
                                                            } else {
                                                                cashoutnow.setBackgroundResource(R.drawable.button);
                                                                cashoutnow.setEnabled(false);
                                                            }
                                                        }
                                                        else{
                                                            cashoutnow.setBackgroundResource(R.drawable.button);
                                                            cashoutnow.setEnabled(false);
                                                        }
                                                    }

                                                }
        );

        contact_us_email_adress.addTextChangedListener(new TextWatcher() {

                                                      public void onTextChanged(CharSequence s, int start,
                                                                                int before, int count) {

                                                      }

                                                      public void beforeTextChanged(CharSequence s, int start,
                                                                                    int count, int after) {


                                                      }

                                                      // Mirrors the name watcher from the e-mail side: a
                                                      // valid trimmed e-mail enables the button in PayPal
                                                      // mode, but for Skrill it also needs a non-empty
                                                      // name, so the result is the same whichever field
                                                      // changes last.
                                                      public void afterTextChanged(Editable s) {
                                                          if (isValidEmail(contact_us_email_adress.getText().toString().trim())) {

                                                              if(!payPalOrNot){
                                                                  if(contact_us_name_adress.getText().toString().length() > 0) {
                                                                      cashoutnow.setBackgroundResource(R.drawable.button_activ);
                                                                      cashoutnow.setEnabled(true);
                                                                  }else{
                                                                      cashoutnow.setBackgroundResource(R.drawable.button);
                                                                      cashoutnow.setEnabled(false);
                                                                  }

                                                              }else {
                                                                  cashoutnow.setBackgroundResource(R.drawable.button_activ);
                                                                  cashoutnow.setEnabled(true);
                                                              }
                                                          } else {
                                                              cashoutnow.setBackgroundResource(R.drawable.button);
                                                              cashoutnow.setEnabled(false);
                                                          }
                                                      }

                                                  }
        );

        // Closing only dismisses the dialog; the host activity stays open.
        ImageView user_view_profile_close = (ImageView)findViewById(R.id.user_view_profile_close);
        user_view_profile_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
            }
        });

        countineImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        cashoutnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against repeat taps. The flag reopens 25 seconds after the request has
                // finished (see sendCashOut), and the client timeout is 120 seconds.
                if(can_i_Action)
                {
                    can_i_Action = false;
                    sendCashOut();
                }
            }
        });

    }

    /**
     * Builds the endpoint from two string resources and creates a fresh client on every call, with
     * a 120-second timeout.
     */
    private void sendCashOut(){
        String url = activity.getResources().getString(R.string.baseUrl) + activity.getResources().getString(R.string.cash_requests_URL);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(120000);
        RequestParams params = new RequestParams();
        // The request carries the encrypt resource, the member id from application state, the
        // e-mail, the sum and the payment system; the name field only gates the button.
        params.put("encrypt", activity.getResources().getString(R.string.encrypt));
        params.put("member_id",appState.getnU().getMember_id());
        // The e-mail is sent as typed, while the watchers validated its trimmed form.
        params.put("email",contact_us_email_adress.getText().toString());
        params.put("sum",cash_out);
        String system = "paypal";
        if (payPalOrNot == false){
            system = "skrill";
        }
        params.put("system",system);

        // onFinish runs after onSuccess or onFailure, so the 25-second reopen delay counts from
        // the end of the request whatever its outcome.
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFinish() {
                // A request still on its way keeps the button blocked, so no second cash-out is sent.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        can_i_Action = true;
                    }
                }, 25000);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failure is only logged when a body is present; the dialog stays open and the
                // button becomes usable again 25 seconds after the finish callback.
                if(responseString!=null){
                    Log.e("Error From Server ","Error :" + responseString.toString());
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // The reply is parsed only to check that it is JSON; its fields are not read,
                    // and a parse error lands in the catch below with no credit change and the
                    // dialog left open.
                    JSONObject response = new JSONObject(responseString);
                    // Subtracts the sum from the stored credit and clamps at zero: credit "50" and
                    // sum "30" give 20, while sum "80" gives -30, stored as 0.
                    int creditNow = Integer.parseInt(appState.getnU().getCredit_Num());
                    int total = creditNow - Integer.parseInt(cash_out);
                    if (total < 0){
                        total = 0;
                    }
                    appState.getnU().setCredit_Num(""+total);
                    // Updates the in-memory user and the SQLite copy with the same value, so both
                    // agree after a cash-out.
                    appState.getSqlite_dataBase().update_credit(""+total);
                    Toast.makeText(getContext(),"Cash out sent successfully...",Toast.LENGTH_LONG).show();

                    // Dismisses the dialog first, then finishes the host activity, returning the
                    // user to the screen beneath it.
                    dismiss();
                    activity.finish();

                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Locking the drawer closed stops swipe gestures from opening it, while the hamburger button
     * still opens it in code through openDrawer.
     */
    public void Side_DrawerFunction() throws NoSuchFieldException, IllegalAccessException {

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


        // Closes an open right drawer when the finger lifts at or to the right of where it went
        // down: down at 100 and up at 160 gives 60, which closes it; up at 40 gives -60, which
        // leaves it open. A plain tap gives 0 and also closes it.
        mDrawerLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        IntX = event.getX();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {



                        float nowX = event.getX();
                        if (nowX - IntX >= 0) {
                            if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                mDrawerLayout.closeDrawer(Gravity.RIGHT);

                            }
                        }
                        break;
                    }
                }
                // Returning true reports every touch on the layout as consumed by this listener.
                return true;

            }

        });



        ImageView drawer_hamburger = (ImageView) findViewById(R.id.main_toolbar_darwer);
        drawer_hamburger.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Closes the right drawer when it is open, else opens it.
                if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                } else
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
            }
        });




        MyApplicationClass appState2;
        appState2 = (MyApplicationClass) context.getApplicationContext();

        TextView non_importent_text = (TextView) findViewById(R.id.textView21);
        TextView non_importent_text1 = (TextView) findViewById(R.id.textView2111);
        TextView non_importent_text2 = (TextView) findViewById(R.id.textView211151);
        // This label's text is set in code, overriding whatever the layout gives it.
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

        onDrawerClickEffect onClickEffect2x = new onDrawerClickEffect();
        onClickEffect2x.WidgetOnClickEffect(MyBalu);
        onClickEffect2x.WidgetOnClickEffect(Discoonect);
        onClickEffect2x.WidgetOnClickEffect(ShareApp);
        onClickEffect2x.WidgetOnClickEffect(Help_and_);
        onClickEffect2x.WidgetOnClickEffect(Settings);

        // One drawer_on_click instance serves all five drawer buttons and gets the drawer layout
        // so it can act on it.
        drawer_on_click listener = new drawer_on_click(activity,mDrawerLayout);

        MyBalu.setOnClickListener(listener);
        Discoonect.setOnClickListener(listener);
        ShareApp.setOnClickListener(listener);
        Settings.setOnClickListener(listener);
        Help_and_.setOnClickListener(listener);

        // Widen the right drawer's swipe edge via reflection
        DrawerLayout mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        // Reads the support library's private right-side ViewDragHelper; a renamed field throws
        // NoSuchFieldException, which onCreate catches.
        Field mDragger = mDrawerLayout.getClass().getDeclaredField(
                "mRightDragger");
        mDragger.setAccessible(true);
        ViewDragHelper draggerObj = (ViewDragHelper) mDragger
                .get(mDrawerLayout);
        Field mEdgeSize = draggerObj.getClass().getDeclaredField("mEdgeSize");
        mEdgeSize.setAccessible(true);
        int edge = mEdgeSize.getInt(draggerObj);
        // Multiplies the drag helper's edge size in pixels by five, for example an edge of 20
        // becomes 100, so a swipe can start farther in from the right edge.
        mEdgeSize.setInt(draggerObj, edge * 5);




    }

    /**
     * Back first closes an open right drawer; only a second press with the drawer shut dismisses
     * the dialog.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Returning false from onCreateActionMode cancels the selection action mode, so the cut, copy
     * and paste bar never appears; typing through the keyboard is not affected.
     */
    public void disableKeyBoard(EditText textView){
        textView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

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


    /**
     * Empty or null text returns false without running the pattern; otherwise the whole string
     * must match the platform e-mail pattern, so text with no at-sign part fails.
     */
    public final boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
}
