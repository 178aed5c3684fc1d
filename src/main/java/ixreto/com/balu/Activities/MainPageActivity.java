/*
 * Runs the app's main screen: a three-page pager (VIP, All and My fragments) under a spring tab
 * indicator, plus a floating button menu, a right-hand drawer, a toolbar with photo, credit count
 * and status dot, and a special-offer bear button. onCreate shows a loading dialog and starts a
 * thread that dismisses it once four static load flags are true. It then calls initialize, which
 * copies the in-memory user into SQLite, builds the pager and widgets, downloads the country list
 * and starts the call service. onResume refreshes badges, credits, photo and socket and binds the
 * billing service that onDestroy unbinds. State is shared through the application object appState
 * and through public static fields (badge counts and views, credit_points, load flags, mservice)
 * that other code can read or change.
 */
package ixreto.com.balu.Activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixreto.com.balu.R;
import ixreto.com.balu.Datebase.Sqlite_DataBase;
import ixreto.com.balu.Dialog.Custom_Causal_Text_info;
import ixreto.com.balu.Dialog.Custom_buy_credit;
import ixreto.com.balu.Dialog.Custom_complte_present;
import ixreto.com.balu.Dialog.Custom_dialog_loading;
import ixreto.com.balu.Dialog.Custom_exit_app_dialog;
import ixreto.com.balu.Dialog.spicael_OfferDialog;
import ixreto.com.balu.Fragments.Main_All_Fragment;
import ixreto.com.balu.Fragments.Main_My_Fragment;
import ixreto.com.balu.Fragments.Main_Vip_Fragment;
import ixreto.com.balu.Objects.CountreyIdAndValue;
import ixreto.com.balu.Objects.NewUserObject;
import ixreto.com.balu.Objects.UserFilter;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.OnClearFromRecentService;
import ixreto.com.balu.Utils.callBackListener;
import ixreto.com.balu.Utils.drawer_on_click;
import ixreto.com.balu.Utils.myScrollerView;
import ixreto.com.balu.Utils.onClickEffect;
import ixreto.com.balu.Utils.onDrawerClickEffect;
import ixreto.com.balu.Utils.on_fab_click;
import ixreto.com.balu.Utils.packageItem;
import ixreto.com.balu.videotest.fragments.CallService;

import com.android.vending.billing.IInAppBillingService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.CallbackManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.quickblox.users.model.QBUser;

import cz.msebera.android.httpclient.Header;

import github.chenupt.multiplemodel.viewpager.ModelPagerAdapter;
import github.chenupt.multiplemodel.viewpager.PagerModelManager;
import github.chenupt.springindicator.SpringIndicator;
import github.chenupt.springindicator.TabClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPageActivity extends AppCompatActivity{
    /**
     * Static, so other code can update the credit figure. initialize points it at this instance's
     * view and onResume looks it up only when it is still null. It is handed to the offer dialog
     * and to appState.checkIfNeedToBuyCredits.
     */
    public static TextView credit_points = null;
    /**
     * Debounce flag for the credit button. A click clears it and it is set again 500 ms later, so
     * only the first tap in that window opens the buy dialog.
     */
    private boolean can_i_action =true;
   /**
    * Created in onCreate and fed every activity result, so it must exist before any result
    * arrives.
    */
   CallbackManager callbackManager;

    
    private DrawerLayout mDrawerLayout = null;
    private List<Fragment> fragmentList = null;
    private Context context = null;
    private MyApplicationClass appState = null;
    private ProgressDialog progressDialog = null;
    private ImageView tool_bar_small_photo = null;
    private Sqlite_DataBase Database_ref = null;
    /**
     * X position of the last ACTION_DOWN on the drawer layout, compared with the ACTION_UP
     * position to detect a rightward swipe.
     */
    private float IntX = 0;
    private onClickEffect onClick_effect = null;
    private Font font = null;

    private boolean SocketBooleaforChangeStatus = false;
    private boolean i_am_on_all_page = false;

    private ImageButton SpecialOfferBear = null;
    private int imageCounterX = 0;
    private spicael_OfferDialog offer = null;

    /**
     * Screen width in pixels, measured in initialize; setBear uses a quarter of it as its touch
     * threshold.
     */
    private int width = 0;

    private ViewPager view_pager = null;
    private RelativeLayout main_all_tool_bar_vip_select1 = null;
    private RelativeLayout main_all_tool_bar_vip_select2 = null;
    private RelativeLayout main_all_tool_bar_vip_select3 = null;
    private RelativeLayout im_looking_for = null;

    /**
     * Index of the shown page (0 VIP, 1 All, 2 My). Both the tab click listener and the page
     * change listener keep it in step, so a tap on the current tab can be told apart from a tap on
     * another.
     */
    private int i_am_on_fragment_number = 0;
    /**
     * Country ids in server order. array_CountriesValues holds the names with "Prefer not to say"
     * first, so name index i+1 belongs to id index i.
     */
    private ArrayList<String> ListOfCountres_ID = null;
    private ArrayList<String> array_CountriesValues = null;

    /**
     * Static unread counts for notifications and chat, shared across instances. onResume keeps a
     * nonzero value here over the stored preference count.
     */
    public static int notifactionBadge = 0;
    public static int messageBadge = 0;
    public static TextView badge_text_chat = null;
    public static TextView badge_text_notif = null;
    public static RelativeLayout badge_layout_chat = null;
    public static RelativeLayout badge_layout_notif = null;

    public static boolean finish_load_vip = false;
    public static boolean finish_load_my = false;
    public static boolean finish_load_all = false;
    public static boolean finish_load_countery_data = false;

    /**
     * Local flag, set when offers exist and cleared on a bear touch. The poller reads appState's
     * own flag, not this one.
     */
    private boolean sp_bear_need_to_be_open = false;
    private int badgeNumberForChat = 0;
    private int badgeNumberForNotif = 0;
    public static boolean firstTimeOn = true;

      /**
       * Loading dialog shown from onCreate until the poller dismisses it, and shown again while
       * special offers load.
       */
      private Custom_dialog_loading custom_dialog_loading = null;
    /**
     * Background poller that keeps the loading dialog up until all four static finish_load_* flags
     * are true, checking every 500 ms. In this file only finish_load_countery_data is set, at the
     * end of the country download, whether it succeeded or not. The flags are static, so values
     * left by an earlier instance of this activity count too. If any flag stays false, the loop never ends and the
     * dialog is never dismissed from here.
     */
    Thread loadDialogUntilAllPageIsLoad = new Thread() {

        // Polls on a background thread, then hands the dismiss and the navigation to the UI
        // thread, since views and dialogs may only be touched there.
        public void run() {
            try {

                while (!finish_load_vip || !finish_load_countery_data || !finish_load_my || !finish_load_all) {
                    sleep(500);
                }

                // runOnUiThread from this thread posts the runnable. So even when the static flags
                // are already true at start, it runs only after onCreate has returned and the
                // dialog exists.
                MainPageActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // isDestroyed guards against dismissing a dialog whose activity has
                        // already gone.
                        if (custom_dialog_loading != null && custom_dialog_loading.isShowing() && !isDestroyed())
                            custom_dialog_loading.dismiss();
                      // Handles a launch from a push. A "userIDFromPush" extra clears the chat
                      // badge (counter, stored "chat" value, launcher badge and view) and opens
                      // InboxActivity with that id. A "goToNotifcation" extra clears the
                      // notification and "sp" values and opens CallsLogAndHistory. Both extras are
                      // checked, so both screens open if both are present. Ten seconds later, if
                      // appState asks for the offer bear, the flag is cleared; when at least one
                      // offer is loaded, the offer dialog opens and the bear is hidden. Any
                      // exception there is swallowed.
                      String                userIDFromPush=null;String    goToNotifcation=null;Bundle GetExtra=getIntent().getExtras();if(GetExtra!=null){try{userIDFromPush=GetExtra.getString("userIDFromPush");}catch(Exception e){}try{goToNotifcation=GetExtra.getString("goToNotifcation");}catch(Exception e){}}  if(userIDFromPush!=null){Log.e("tomCallScreen","entered here InboxActivity");messageBadge=0;appState.saveSharePref("badges_chat", "chat", "0");appState.readSharePref(MainPageActivity.this,"token","MyToken");setBadge(MainPageActivity.this,messageBadge);badge_layout_chat.setVisibility(View.GONE);Intent toinbox = new Intent(MainPageActivity.this, InboxActivity.class);toinbox.putExtra("userIDFromPush",userIDFromPush);MainPageActivity.this.startActivity(toinbox);MainPageActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);}if(goToNotifcation!=null){Log.e("tomCallScreen","entered here CallsLogAndHistory");notifactionBadge=0;appState.saveSharePref("badges_chat","notification","0");  appState.saveSharePref("badges_chat","sp","0");setBadge(MainPageActivity.this,notifactionBadge);badge_layout_notif.setVisibility(View.GONE);Intent toNotification=new Intent(MainPageActivity.this,CallsLogAndHistory.class);MainPageActivity.this.startActivity(toNotification);MainPageActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);};Handler handler = new Handler();handler.postDelayed(new Runnable() {public void run() {if(appState.isSp_bear_need_to_be_open()){try{appState.setSp_bear_need_to_be_open(false);if(appState.getSpecialoffersList().size()>=1){offer.show();SpecialOfferBear.setVisibility(View.INVISIBLE);  appState.setIwasOnMainOnce(true);}}catch(Exception e){}}}}, 10000);   }
                });

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    };
    private IInAppBillingService mService;




    //*******************************************************************************************************************

    public void fab_funcation() {
        // Wires the floating menu. on_fab_click handles the open, home and profile buttons, while
        // chat and notifications get their own listeners that first clear their badge. It uses
        // onClick_effect, so initialize must create that before calling here.
        ImageButton fab_btn_open = (ImageButton) findViewById(R.id.main_all_action_fab_btn_open);
        ImageButton fab_chat = (ImageButton) findViewById(R.id.fab_chat);
        ImageButton fab_home = (ImageButton) findViewById(R.id.fab_home);
        ImageButton fab_notif = (ImageButton) findViewById(R.id.fab_notif);
        ImageButton fab_profile = (ImageButton) findViewById(R.id.fab_profile);

        onClick_effect.WidgetOnClickEffect(fab_btn_open);
        onClick_effect.WidgetOnClickEffect(fab_chat);
        onClick_effect.WidgetOnClickEffect(fab_home);
        onClick_effect.WidgetOnClickEffect(fab_notif);
        onClick_effect.WidgetOnClickEffect(fab_profile);

        on_fab_click listeneter = new on_fab_click(this, fab_home, fab_chat, fab_notif, fab_profile);
        fab_btn_open.setOnClickListener(listeneter);
        fab_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the chat count in memory, in the "badges_chat" preference and on screen
                // before opening the inbox. The launcher badge is sent messageBadge, which is 0 at
                // this point.
                messageBadge = 0;
                appState.saveSharePref("badges_chat", "chat", "0");
                setBadge(MainPageActivity.this, messageBadge);
                badge_layout_chat.setVisibility(View.GONE);

                Intent toinbox = new Intent(MainPageActivity.this, InboxActivity.class);
                MainPageActivity.this.startActivity(toinbox);
                MainPageActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        fab_home.setOnClickListener(listeneter);
        fab_notif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets both the "sp" and "notification" stored counts, then the static counter,
                // the launcher badge and the on-screen badge, before the calls and history screen
                // opens.
                appState.saveSharePref("badges_chat","sp","0");  appState.saveSharePref("badges_chat","notification","0");
                notifactionBadge=0;
                setBadge(MainPageActivity.this,notifactionBadge);
                badge_layout_notif.setVisibility(View.GONE);

                Intent toNotification=new Intent(MainPageActivity.this,CallsLogAndHistory.class);
                MainPageActivity.this.startActivity(toNotification);
                MainPageActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        fab_profile.setOnClickListener(listeneter);
    }
    //*******************************************************************************************************************

    public void Side_DrawerFunction() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, so an edge swipe cannot open the drawer; the hamburger toggle below still
        // opens and closes it in code.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mDrawerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes every touch. A release at or to the right of the press
                // point closes an open drawer. Down at x 300 and up at 320 gives 20 ≥ 0, so it
                // closes, and a plain tap with no movement closes it too.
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
                return true;
            }
        });


        ImageView drawer_hamburger = (ImageView) findViewById(R.id.main_toolbar_darwer);
        drawer_hamburger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the right-hand drawer. mDrawerLayout is assigned at the start of this
                // method, so the else branch always has a layout to open.
                if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);

                }
            }
        });


        TextView non_importent_text = (TextView) findViewById(R.id.textView21);
        TextView non_importent_text1 = (TextView) findViewById(R.id.textView2111);
        TextView non_importent_text2 = (TextView) findViewById(R.id.textView211151);
        // Only this label gets its text from code; the others keep their layout text and only
        // receive the light font.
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

        // One shared drawer_on_click, given the drawer layout, serves all five drawer buttons.
        drawer_on_click listener = new drawer_on_click(MainPageActivity.this, mDrawerLayout);
        MyBalu.setOnClickListener(listener);
        Discoonect.setOnClickListener(listener);
        ShareApp.setOnClickListener(listener);
        Settings.setOnClickListener(listener);
        Help_and_.setOnClickListener(listener);
    }


    /**
     * Billing connection kept as a field. On connect it stores the service proxy in the static
     * mservice, and it clears that on disconnect. onResume binds it on every resume.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mservice = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mservice = IInAppBillingService.Stub.asInterface(service);
        }
    };
    /**
     * Second billing connection, replaced by a new object on each onResume before binding.
     * onDestroy unbinds whichever object it holds last.
     */
    ServiceConnection connection = null;
    /**
     * Static billing service proxy, set by whichever of the two connections connects and null
     * after a disconnect.
     */
    public static IInAppBillingService mservice;
    /**
     * Set from getPackageName in onCreate.
     */
    public static String PackageName = "";

    /**
     * Pins the window to left-to-right layout regardless of locale. setLayoutDirection exists only
     * from API 17, hence the version check.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            appState.getAll_button();
        } catch (Exception e) {
        }
    }

    /**
     * Unbinds both billing connections, dismisses the loading dialog and stops the billing
     * service. All steps share one try, so an exception from the first unbind, such as one for a
     * connection that was never bound, silently skips the later steps.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            Log.e("activityMain", "Destroyed!");

            if (mServiceConn != null) {
                unbindService(mServiceConn);
            }
            if (connection != null) {
                unbindService(connection);
            }
            if (custom_dialog_loading != null && custom_dialog_loading.isShowing() && !isDestroyed())
                custom_dialog_loading.dismiss();


            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            stopService(intent);

            Intent inten2t = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            inten2t.setPackage("com.android.vending");
            stopService(inten2t);

        } catch (Exception e) {
        }
    }

    /**
     * Order matters. The layout is set before any view lookup. The poller starts before the dialog
     * is created, but it can only dismiss the dialog from the UI thread after onCreate. appState
     * is obtained before initialize uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_page);
        forceLTRIfSupported();
        context = this;
        // Static flag on the application class marking the app as running.
        MyApplicationClass.isAppAlive = true;
        startService(new Intent(this, OnClearFromRecentService.class));
        PackageName = getPackageName();

        loadDialogUntilAllPageIsLoad.start();
        custom_dialog_loading = new Custom_dialog_loading(MainPageActivity.this);
        custom_dialog_loading.show();
 callbackManager =  CallbackManager.Factory.create();

        if(appState==null)
            appState=(MyApplicationClass)getApplicationContext();
        // Resets the stored "phoneD" value in the "token" preferences to "0" on every create.
        appState.saveSharePref("token","phoneD","0");


        // Saves the member id when a user is in memory; with no user the call throws and the save
        // is skipped.
        try{
            appState.saveSharePref("user","member_id",appState.getnU().getMember_id());
        }catch (Exception e){}

        initialize();
    }


    /**
     * Back is ignored while progressDialog shows. Otherwise it first closes an open drawer, and if
     * none is open it asks through the exit dialog. super is never called, so back never finishes
     * this activity by itself.
     */
    @Override
    public void onBackPressed() {
        if (progressDialog == null || (progressDialog != null && !progressDialog.isShowing()))
            if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                Custom_exit_app_dialog exit_app_dialog = new Custom_exit_app_dialog(MainPageActivity.this);
                exit_app_dialog.show();
            }
    }

    /**
     * Closes the drawer so it is shut when the user returns.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (appState == null) {
            appState = ((MyApplicationClass) getApplicationContext());
        }
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }


    }

    /**
     * Refreshes the screen on each resume. The first try starts a background user refresh and
     * reloads the user from SQLite when none is in memory. The second try wraps everything else,
     * so an exception anywhere, for instance from a null user, skips every later step, including
     * the badge, socket and billing work.
     */
    @Override
    protected void onResume() {
        super.onResume();
try {

    appState.refeshUserDataOnBackground(this, new MyApplicationClass.CallBackGetData() {
        @Override
        public void clickHere() {

        }
    });

    if (appState == null) {
        appState = ((MyApplicationClass) getApplicationContext());
    }
    if(appState.getnU()==null)
        appState.setnU(appState.getSqlite_dataBase().getUserDetails());
}catch (Exception e){
}

try {
    int counterTimes = 0;
    try {
        // Reads the counter through a context for this package, which opens the same preference
        // file written below. The counter starts at 0 when absent.
        Context my_app = this.getApplicationContext().createPackageContext("ixreto.com.balu", Context.CONTEXT_IGNORE_SECURITY);
        SharedPreferences otherPrefs = my_app.getSharedPreferences("goToProfillIfSecondTimeOnMain", Context.MODE_PRIVATE);
        counterTimes = otherPrefs.getInt("counter", 0);
    } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
    }
    // The stored counter equals the number of earlier resumes: 0 on the first, 1 on the second, 2
    // on the third. So the completion dialog can show once, on the third resume, and only when the
    // profile is not at "100".
    if (counterTimes == 2 && !appState.getnU().getUser_progress_present().equals("100")) {

        // Profile completion is 40 base plus 10 for each of: a photo URL of 5+ characters, a find
        // list, a language other than "-1", a country, a first gallery image and an about text,
        // capping at 100. A user with only a photo and an about text scores 60.
        int progress = 40;

        if (appState.getnU().getImg_url() != null && appState.getnU().getImg_url().length() >= 5)
            progress += 10;

        if (appState.getnU().getFind_array() != null && appState.getnU().getFind_array().length >= 1)
            progress += 10;

        if (appState.getnU().getLanguage_array() != null && appState.getnU().getLanguage_array().length >= 1 && appState.getnU().getLanguage_array()[0] != null && !appState.getnU().getLanguage_array()[0].equals("-1"))
            progress += 10;

        if (appState.getnU().getDe_country() != null && appState.getnU().getDe_country().length() >= 1)
            progress += 10;

        if (appState.getnU().getGalleryImage1() != null && appState.getnU().getGalleryImage1().getSource().length() >= 1)
            progress += 10;

        if (appState.getnU().getAbout_me() != null && appState.getnU().getAbout_me().length() >= 1)
            progress += 10;


        // The score is stored in SQLite and then passed to appState before the dialog reads the
        // user's percentage.
        appState.getSqlite_dataBase().update_user_user_progress_present(progress + "");

        appState.updateProgress(progress + "");

        Custom_complte_present custom_complte_present = new Custom_complte_present(this, "You've completed " + appState.getnU().getUser_progress_present() + "% of");
        custom_complte_present.show();
    }

    // The counter grows on every resume and is never reset here. The preferences are opened with
    // MODE_PRIVATE, like the package-context read above (MODE_WORLD_READABLE throws from API 24).
    counterTimes++;
    SharedPreferences prefs = this.getSharedPreferences("goToProfillIfSecondTimeOnMain", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("counter", counterTimes);
    editor.apply();    //SHOW LAUNCHER NOTIFICATION BADGE FOR message and notifications

    // Reads the stored counts as strings. A null or non-numeric value throws and leaves the later
    // parses undone, so a valid chat "3" with a missing notification value yields chat 3 and
    // notifications 0.
    String chat = null;
    String notification = null;
    badgeNumberForChat = 0;
    badgeNumberForNotif = 0;
    try {
        chat = appState.readSharePref(this, "badges_chat", "chat");
        notification =
                appState.readSharePref(this, "badges_chat", "notification");
        Log.e("notification", "notification: " + notification);
        badgeNumberForChat = Integer.parseInt(chat);
        messageBadge = badgeNumberForChat;
        badgeNumberForNotif = Integer.parseInt(notification);
    } catch (Exception e) {
        e.printStackTrace();
    }

    // The static chat badge views are looked up on every resume, so they are this instance's views.
    badge_text_chat = (TextView) findViewById(R.id.badge_text_chat);
    badge_layout_chat = (RelativeLayout) findViewById(R.id.badge_layout_chat);
    try {
        // A positive chat count shows its number; a count of 0 leaves the chat layout's visibility
        // as it was.
        if (badgeNumberForChat >= 1) {
            if (messageBadge == 0) messageBadge = badgeNumberForChat;
            badge_text_chat.setText("" + badgeNumberForChat);
            badge_layout_chat.setVisibility(View.VISIBLE);
        } else {
            badgeNumberForChat = 0;
        }
    } catch (Exception e) {
        badgeNumberForChat = 0;
        badge_layout_chat.setVisibility(View.GONE);
    }


    // The notification badge views are looked up again on every resume, like the chat badge views.
    badge_text_notif = (TextView) findViewById(R.id.badge_text_notif);
    badge_layout_notif = (RelativeLayout) findViewById(R.id.badge_layout_notif);
    font.setTextViewLight(badge_text_notif);
    try {
        // The text shows the static notifactionBadge, which wins over the stored count when
        // already nonzero: static 5 with stored 2 shows 5. A zero stored count hides the layout.
        if (badgeNumberForNotif >= 1) {
            if (notifactionBadge == 0) notifactionBadge = badgeNumberForNotif;
            badge_text_notif.setText("" + notifactionBadge);
            badge_layout_notif.setVisibility(View.VISIBLE);
        } else {
            badgeNumberForNotif = 0;
            badge_layout_notif.setVisibility(View.GONE);
        }
    } catch (Exception e) {
        badgeNumberForNotif = 0;
    }
    // The launcher badge gets the sum of the stored chat and notification counts; 3 + 2 sends 5.
    setBadge(this, badgeNumberForChat + badgeNumberForNotif);

    if (appState == null) {
        appState = ((MyApplicationClass) getApplicationContext());
    }
    // Tells appState that this screen is current, with location code 0.
    appState.setWhereAmI(0);
    appState.setCurrentActivity(this, false);
    // The socket is connected only for a user with a member id, and only when it is not connected
    // already.
    if (appState.getnU() != null && appState.getnU().getMember_id() != null) {
        if (!appState.getmSocket().connected()) {
            appState.getmSocket().connect();
        }
    }
    appState.setCheckIfIamOnDrawerActivity(0);
    // Offline opens the connection-problem screen, but the rest of onResume still runs.
    if (!isOnline()) {

        Intent intent = new Intent(MainPageActivity.this,
                Connection_problem.class);
        startActivity(intent);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    if (appState == null) {
        appState = ((MyApplicationClass) context.getApplicationContext());
    }
    try {
        // Loads the profile photo only for a URL of 10 or more characters, and setResource turns
        // the bitmap into a circular drawable. A null URL throws and is swallowed, leaving the old
        // image.
        if (appState.getnU() != null && appState.getnU().getImg_url().length() >= 10) {
            Glide.with(context).load(appState.getnU().getImg_url())
                    .asBitmap().fitCenter().centerCrop()
                    .placeholder(R.drawable.circle_profile_holder)
                    .into(new BitmapImageViewTarget(tool_bar_small_photo) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            tool_bar_small_photo.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    } catch (Exception e) {
    }

    // initialize has already set this field, so the lookup only matters when the field was
    // cleared.
    if (credit_points == null)
        credit_points = (TextView) findViewById(R.id.non_importent_text_13);

    font.setTextViewLight(credit_points);

    // The credit shown is the in-memory value parsed as an integer, or else the SQLite value.
    // Negatives become 0 and unparseable text keeps 0, so "-5" and "abc" both show 0.
    int credit=0;
    if (appState.getnU().getCredit_Num() != null) {

        try {
            credit=Integer.parseInt(""+appState.getnU().getCredit_Num());

            if(credit<=0) credit=0;
        } catch (Exception e) {
        }
    } else {
        if (appState.getSqlite_dataBase().getUserDetails().getCredit_Num() != null) {
            try {
                credit=Integer.parseInt(""+appState.getSqlite_dataBase().getUserDetails().getCredit_Num());
                if(credit<=0)credit=0;
            } catch (Exception e) {
            }
        }else{
            credit_points.setText("0");
        }
    }

    credit_points.setText(credit + "");





        // A pending refresh is consumed before restarting, so the new instance does not restart
        // again. finish does not end this method, so the binding and status steps below still run
        // on the finishing instance.
        if (appState.isNeedToRefreshMainAll()) {
            appState.setNeedToRefreshMainAll(false);
            Intent i = new Intent(MainPageActivity.this,
                    MainPageActivity.class);
            finish();
            startActivity(i);

        } else {
            if (!appState.isIwasOnMainOnce()) {
            }
        }





    // A fresh connection object on each resume; the previous one, if still bound, is no longer
    // referenced here.
    connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mservice = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mservice = IInAppBillingService.Stub.asInterface(service);
        }
    };

    // Both connections bind to the Play billing service by action and package. BIND_AUTO_CREATE
    // starts the service if needed, and the connections fill mservice asynchronously.
    try {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        bindService(intent, connection, BIND_AUTO_CREATE);


        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

    } catch (Exception e) {
        Log.e("Service Exception", e.getLocalizedMessage());

    }
    // The status string is consumed. After the dot is set for ONLINE, BUSY or anything else
    // (offline), the string is cleared so the next resume leaves the dot alone.
    if (appState.getStaus() != null) {
        ImageView main_all_green = (ImageView) findViewById(R.id.main_all_green);

        if (appState.getStaus().equals("ONLINE")) {
            main_all_green.setBackgroundResource(R.drawable.vip_user_status_online);
        } else {
            if (appState.getStaus().equals("BUSY")) {
                main_all_green.setBackgroundResource(R.drawable.vip_user_status_busyi);
            } else {
                main_all_green.setBackgroundResource(R.drawable.vip_user_status_ofline);

            }
        }
        appState.setStaus(null);
    }
}catch (Exception e){
}
    }

    /**
     * Shows the bear and arms it for one use. Any touch event whose x, measured inside the button,
     * reaches a quarter of the screen width fetches offers, hides the bear and removes the
     * listener. On a 1080 px screen x must reach 270 (integer division); closer touches are
     * consumed and ignored.
     */
    public void setBear() {
        SpecialOfferBear.setVisibility(View.VISIBLE);
        SpecialOfferBear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float NowX = event.getX();

                if (NowX >= width / 4) {
                    getAllspecialOffers();
                    SpecialOfferBear.setVisibility(View.INVISIBLE);

                    sp_bear_need_to_be_open = false;

                    SpecialOfferBear.setOnTouchListener(null);
                }
                return true;
            }
        });

    }

    /**
     * Sets up the bear and the offer dialog from the offers already in appState. With none, the
     * bear is hidden. Otherwise it keeps its layout visibility but has no touch listener until
     * setBear runs after the dialog closes. Needs credit_points and onClick_effect set first.
     */
    public void spacial_offer_funcation() {
        SpecialOfferBear = (ImageButton) findViewById(R.id.special_offer_bear);

        if (appState.getSpecialoffersList().size() <= 0) {
            SpecialOfferBear.setVisibility(View.GONE);
        } else {
            sp_bear_need_to_be_open = true;
        }

        onClick_effect.WidgetOnClickEffect(SpecialOfferBear);

        offer = new spicael_OfferDialog(MainPageActivity.this, credit_points);


        // Cancelling a dialog also dismisses it, so both listeners fire on cancel and setBear runs
        // twice; the second run just re-arms the same listener.
        offer.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                setBear();
            }
        });

        offer.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setBear();
            }
        });
    }

    /**
     * Every result goes to the Facebook callback manager and to the credit purchase check. Request
     * code 3 derives the user's country from the last network location. Every other code,
     * including the call service's 1003, goes to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        callbackManager.onActivityResult(requestCode, resultCode, data);
        appState.checkIfNeedToBuyCredits(MainPageActivity.this, credit_points, requestCode, resultCode, data);
        if (requestCode == 3) {
            LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
            // Needs fine or coarse permission and a cached network fix; otherwise nothing changes,
            // not even RefreshList.
            if ((ActivityCompat.checkSelfPermission(MainPageActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(MainPageActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                    lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null) {
                Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                double longitude = location.getLongitude();
                double latitude = location.getLatitude();

                /*********** Calculate a user country **************************/
                String countryX = null;
                Geocoder coder = new Geocoder(this, Locale.ENGLISH);
                List<Address> addresses = null;
                try {
                    addresses = coder.getFromLocation(latitude, longitude, 1);
                } catch (Exception e) {
                }
                if (addresses != null && !addresses.isEmpty()) {
                    countryX = addresses.get(0).getCountryName();
                }
                String country = null;
                if (countryX != null && !countryX.isEmpty()) {
                    // The country name from the English geocoder is tried as is and with its first
                    // letter upper-cased, so "france" also matches a stored "France". The first
                    // match's id is used.
                    String BIG_Letter_country = countryX.substring(0, 1).toUpperCase()
                            + countryX.substring(1, countryX.length());

                    boolean run = true;
                    ArrayList<CountreyIdAndValue> list = appState.getCountreyIdAndValueArrayList();
                    for (int i = 0; i < list.size() && run; i++) {
                        if (list.get(i).getValue().equals("" + countryX) ||
                                list.get(i).getValue().equals("" + BIG_Letter_country)) {
                            run = false;
                            country = "" + list.get(i).getId();
                        }
                    }
                }
                // A match saves the country into the stored filter, resetting the two fields after
                // it to "0", and sets RefreshList to 2; no match sets it to 0.
                if (country != null) {
                    UserFilter userFilter = appState.getSqlite_dataBase().getUserFillter();
                    userFilter.setCountry(country);
                    appState.getSqlite_dataBase().update_userFillter(userFilter.getGender(), userFilter.getMin_age(), userFilter.getMax_Age(), country, "0", "0", userFilter.getFind(), userFilter.getLang());
                    Main_All_Fragment.RefreshList = 2;
                } else {
                    Main_All_Fragment.RefreshList = 0;
                }

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Finds this app's launcher activity by querying all MAIN/LAUNCHER activities and returning
     * the first whose package matches ours, ignoring case. Returns null when none is found.
     */
    public static String getLauncherClassName(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (pkgName.equalsIgnoreCase(context.getPackageName())) {
                return resolveInfo.activityInfo.name;
            }
        }
        return null;
    }

    /**
     * Sends the count in a BADGE_COUNT_UPDATE broadcast with the package and launcher class. When
     * the launcher class cannot be found, nothing is sent.
     */
    public void setBadge(Context context, int count) {
        String launcherClassName = getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);
    }

    /**
     * Fades the view from opaque to clear over 250 ms and sets it GONE when the animation ends, so
     * it stays hidden afterwards.
     */
    private void fadeOutAndHideImage(final RelativeLayout img) {
        final Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(250);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                img.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        img.startAnimation(fadeOut);
    }

    /**
     * Makes the view visible first, since a hidden view draws nothing, then fades it from clear to
     * opaque over 350 ms.
     */
    private void fadeInAndHideImage(final RelativeLayout img) {
        img.setVisibility(View.VISIBLE);
        final Animation fadeOut = new AlphaAnimation(0, 1);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(350);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                img.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        img.startAnimation(fadeOut);


    }

    /**
     * Builds the screen once per create. Order matters: onClick_effect, credit_points and width
     * are set before spacial_offer_funcation and fab_funcation use them, and font is created
     * before Side_DrawerFunction. The pager gets its listener, adapter and indicator before the
     * country download and the call service start.
     */
    public void initialize() {
        //hide the startup bar picture
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        } catch (Exception e) {
        }


        // Pages come in order VIP, All, My, so indices 0, 1, 2; every page gets the same title
        // list and the single background.
        PagerModelManager manager = new PagerModelManager();
        manager.addCommonFragment(Main_Vip_Fragment.class, getBgRes(), getTitles());
        manager.addCommonFragment(Main_All_Fragment.class, getBgRes(), getTitles());
        manager.addCommonFragment(Main_My_Fragment.class, getBgRes(), getTitles());

        ModelPagerAdapter adapter = new ModelPagerAdapter(getSupportFragmentManager(), manager);
        SpringIndicator springIndicator = (SpringIndicator) findViewById(R.id.indicator);
        view_pager = (ViewPager) findViewById(R.id.viewPager1);
        appState.registerToQuickBlock(this, new callBackListener() {
            @Override
            public void goNextPage(String quick_user_id) {

            }
        });
        appState.setCurrentActivity(MainPageActivity.this, true);

        // A separate database helper, with name and version read from resources; the version
        // string must parse as an integer. It becomes appState's database only in the logout
        // branch below.
        Sqlite_DataBase Database_reff = new Sqlite_DataBase(this,
                getResources().getString(R.string.name_db),
                null,
                Integer.parseInt(getResources().getString(R.string.name_db_ver)));

        NewUserObject newUserObject = appState.getnU();
        String checkLogOut = "";
        // A non-empty logout marker means the user came back after logging out. In that case the
        // marker is cleared and the stored user row is rebuilt from the in-memory user.
        if (appState != null && appState.getIsFromLogOut(this) != null) {
             checkLogOut=appState.getIsFromLogOut(this);
        }


        if (newUserObject != null && newUserObject.getNickname() != null  && !(checkLogOut.isEmpty())) {
            Log.e("entered", " from logout entered");
            //delete sp old value
            appState.saveSharePref("logout","isLogOut","");

            //delete sql old value
            Database_reff.delete_user();

            //update sql new value
            Database_reff.newUser(newUserObject);
            Database_reff.update_all_page_1(newUserObject.getNickname(), newUserObject.getGender(), newUserObject.getBirthday(), newUserObject.getDe_country(), newUserObject.getSeeMe(), appState.getnU().getLanguage_array());
            Database_reff.update_all_page_2(newUserObject.getInterested(), newUserObject.getFind_array());
            Database_reff.update_about_me(newUserObject.getAbout_me());

            Database_reff.newUserImageValues();
            Database_reff.newUser(newUserObject);
            Database_reff.update_user_all_images(newUserObject);

            Database_reff.update_all_page_1(newUserObject.getNickname(), newUserObject.getGender(), newUserObject.getBirthday(), newUserObject.getDe_country(), newUserObject.getSeeMe(), newUserObject.getLanguage_array());
            Database_reff.update_all_page_2(newUserObject.getInterested(), newUserObject.getFind_array());

            Database_reff.update_about_me(newUserObject.getAbout_me());

            // Audio and video settings are stored as the strings "TRUE" or "FALSE".
            String audio = "FALSE";
            String video = "FALSE";
            if (appState.getnU().isAudio()) {
                audio = "TRUE";
            }
            if (appState.getnU().isVideo()) {
                video = "TRUE";
            }

            Database_reff.update_user_audio(audio);
            Database_reff.update_user_vid(video);
            appState.setSqlite_dataBase(Database_reff);
            appState.getSqlite_dataBase().getUserGallery();

        appState.setnU(newUserObject);
    }


        // Stores QuickBlox credentials, preferring those kept from registration, then credit, type
        // and member id. It then recomputes completion by the same 40 + 10-per-field rule as
        // onResume. A null user throws here and the rest of the block is silently skipped.
        try {
    if (appState.getQuick_pass_from_register() != null) {
        Database_reff.update_quick_blox("" + appState.getnU().getPhone(), "" + appState.getQuick_pass_from_register(), "" + appState.getQuick_id_from_register());
    } else {
        Database_reff.update_quick_blox("" + appState.getnU().getPhone(), "" + appState.getnU().getQuick_pass(), "" + appState.getnU().getQuick_id());
    }


    Database_reff.update_credit(appState.getnU().getCredit_Num());
    Database_reff.update_user_type(appState.getnU().getType());
    Database_reff.update_user_member_id(newUserObject.getMember_id());

            int progress = 40;

            if (newUserObject.getImg_url() != null && newUserObject.getImg_url().length() >= 5)
                progress += 10;

            if (newUserObject.getFind_array() != null && newUserObject.getFind_array().length >= 1)
                progress += 10;

            if (appState.getnU().getLanguage_array() != null && appState.getnU().getLanguage_array().length >= 1 && !appState.getnU().getLanguage_array()[0].equals("-1"))
                progress += 10;

            if (newUserObject.getDe_country() != null && newUserObject.getDe_country().length() >= 1)
                progress += 10;

            if (newUserObject.getGalleryImage1() != null && newUserObject.getGalleryImage1().toString().length() >= 1)
                progress += 10;

            if (newUserObject.getAbout_me() != null && newUserObject.getAbout_me().length() >= 1)
                progress += 10;


            Database_reff.update_user_user_progress_present(progress + "");
            appState.updateProgress(progress + "");
        } catch (Exception e) {
        }

        RelativeLayout lookingFor = null;

        // Fades in the looking-for view held by appState; a missing view throws and is ignored.
        try {
            lookingFor = appState.getAll_button();
            fadeInAndHideImage(lookingFor);
        } catch (Exception e) {
        }


        appState.setiArriveToTheMainActivity(true);

        if (appState.getStaus() != null) {
            ImageView main_all_green = (ImageView) findViewById(R.id.main_all_green);

            if (appState.getStaus().equals("ONLINE")) {
                main_all_green.setBackgroundResource(R.drawable.vip_user_status_online);
            } else {
                if (appState.getStaus().equals("BUSY")) {
                    main_all_green.setBackgroundResource(R.drawable.vip_user_status_busyi);
                } else {
                    main_all_green.setBackgroundResource(R.drawable.vip_user_status_ofline);
                }
            }
            appState.setStaus(null);
        }

        // Tapping another tab moves the pager; on the way to VIP or My, a visible looking-for view
        // also plays its slide-up animation. Tapping All while already on All shows the
        // looking-for view again.
        springIndicator.setOnTabClickListener(new TabClickListener() {
            @Override
            public boolean onTabClick(int position) {

                switch (position) {
                    case 0:
                        if (i_am_on_fragment_number != 0) {
                            view_pager.setCurrentItem(0);
                            i_am_on_fragment_number = 0;
                            RelativeLayout lookingForView = appState.getAll_button();
                            if (lookingForView.getVisibility() == View.VISIBLE) {
                                Animation slideup = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slideup);
                                if (lookingForView != null) {
                                    lookingForView.startAnimation(slideup);
                                }
                            }
                        }
                        break;
                    case 1:
                        if (i_am_on_fragment_number != 1) {
                            view_pager.setCurrentItem(1);
                            i_am_on_fragment_number = 1;

                        } else {
                            if (appState.getAll_button() != null) {
                                RelativeLayout lookingFor = appState.getAll_button();
                                lookingFor.setVisibility(View.VISIBLE);

                            }
                        }

                        break;
                    case 2:
                        if (i_am_on_fragment_number != 2) {
                            view_pager.setCurrentItem(2);
                            i_am_on_fragment_number = 2;


                            RelativeLayout lookingForView = appState.getAll_button();
                            if (lookingForView.getVisibility() == View.VISIBLE) {
                                Animation slideup = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slideup);
                                if (lookingForView != null) {
                                    lookingForView.startAnimation(slideup);
                                }
                            }
                        }
                        break;
                }
                return false;
            }
        });





        // Toolbar markers map in reverse: page 0 shows select3, page 1 select2, page 2 select1.
        main_all_tool_bar_vip_select1 = (RelativeLayout) findViewById(R.id.main_all_tool_bar_vip_select1);
        main_all_tool_bar_vip_select2 = (RelativeLayout) findViewById(R.id.main_all_tool_bar_vip_select2);
        main_all_tool_bar_vip_select3 = (RelativeLayout) findViewById(R.id.main_all_tool_bar_vip_select3);

        // Created here, before any setTextViewLight call in this method, in Side_DrawerFunction or
        // in onResume.
        font = new Font(context);


        // Runs only while appState's iwasOnMainOnce is false, and sets it true first. Stored chat
        // and notification counts are reset to "0". With both counts at 0, the chat badge is left
        // as is, the notification badge is hidden and the launcher badge is set to 0.
        if (!appState.isIwasOnMainOnce()) {
            try {
                appState.setIwasOnMainOnce(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

//SHOW LAUNCHER NOTIFICATION BADGE OF Chat
            badge_text_chat = (TextView) findViewById(R.id.badge_text_chat);
            badge_layout_chat = (RelativeLayout) findViewById(R.id.badge_layout_chat);
            font.setTextViewLight(badge_text_chat);

            badgeNumberForChat = 0;
            badgeNumberForNotif = 0;

            try {
                appState.saveSharePref("badges_chat", "chat", "0");
                appState.saveSharePref("badges_chat", "notification", "0");

                badgeNumberForChat = Integer.parseInt("0");
                messageBadge = badgeNumberForChat;
                badgeNumberForNotif = Integer.parseInt("0");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (badgeNumberForChat >= 1) {
                    if (messageBadge == 0) messageBadge = badgeNumberForChat;
                    badge_text_chat.setText("" + badgeNumberForChat);
                    badge_layout_chat.setVisibility(View.VISIBLE);
                } else {
                    badgeNumberForChat = 0;
                }
            } catch (Exception e) {
                badgeNumberForChat = 0;
                badge_layout_chat.setVisibility(View.GONE);
            }


            badge_text_notif = (TextView) findViewById(R.id.badge_text_notif);
            badge_layout_notif = (RelativeLayout) findViewById(R.id.badge_layout_notif);
            font.setTextViewLight(badge_text_notif);
            try {
                if (badgeNumberForNotif >= 1) {
                    if (notifactionBadge == 0) notifactionBadge = badgeNumberForNotif;
                    badge_text_notif.setText("" + notifactionBadge);
                    badge_layout_notif.setVisibility(View.VISIBLE);
                } else {
                    badgeNumberForNotif = 0;
                    badge_layout_notif.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                badgeNumberForNotif = 0;
            }
            setBadge(this, badgeNumberForChat + badgeNumberForNotif);
            // END badge for notif and chat
        }


        // Each page change checks the connection first, then sets appState's all-page flag (true
        // only for page 1), the toolbar marker and the page index.
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (!isOnline()) {
                    Intent intent = new Intent(MainPageActivity.this, Connection_problem.class);
                    startActivity(intent);
                }



                switch (position) {
                    case 0: {
                        appState.setI_am_on_all_page(false);
                        main_all_tool_bar_vip_select1.setVisibility(View.GONE);
                        main_all_tool_bar_vip_select2.setVisibility(View.GONE);
                        main_all_tool_bar_vip_select3.setVisibility(View.VISIBLE);
                        i_am_on_fragment_number = 0;

                        break;
                    }
                    case 1: {
                        appState.setI_am_on_all_page(true);
                        main_all_tool_bar_vip_select1.setVisibility(View.GONE);
                        main_all_tool_bar_vip_select2.setVisibility(View.VISIBLE);
                        main_all_tool_bar_vip_select3.setVisibility(View.GONE);
                        i_am_on_fragment_number = 1;

                        break;
                    }
                    case 2: {
                        appState.setI_am_on_all_page(false);
                        main_all_tool_bar_vip_select1.setVisibility(View.VISIBLE);
                        main_all_tool_bar_vip_select2.setVisibility(View.GONE);
                        main_all_tool_bar_vip_select3.setVisibility(View.GONE);
                        i_am_on_fragment_number = 2;

                        break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }


        });

        // A limit of 2 keeps all three pages alive. setCurrentItem before setAdapter has nothing
        // to select from; the call after the scroller swap is the one that opens the All page.
        view_pager.setOffscreenPageLimit(2);
        view_pager.setCurrentItem(1);
        view_pager.setAdapter(adapter);
        springIndicator.setViewPager(view_pager);


        // Replaces ViewPager's private scroller, by reflection, with a myScrollerView using a
        // decelerating curve. If the field is missing or inaccessible, the default scroller stays
        // and nothing is reported.
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            myScrollerView scroller = new myScrollerView(view_pager.getContext(), new DecelerateInterpolator());

            mScroller.set(view_pager, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }


        view_pager.setCurrentItem(1);

        // Sets the toolbar markers for the All page, matching the page just selected.
        main_all_tool_bar_vip_select1.setVisibility(View.GONE);
        main_all_tool_bar_vip_select2.setVisibility(View.VISIBLE);
        main_all_tool_bar_vip_select3.setVisibility(View.GONE);


        tool_bar_small_photo = (ImageView) findViewById(R.id.tool_bar_small_photo);
        credit_points = (TextView) findViewById(R.id.non_importent_text_13);

        onClick_effect = new onClickEffect();
        // Screen width from the default display, used by setBear.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;

        spacial_offer_funcation();

        fab_funcation();

        Side_DrawerFunction();

        // Starts the country download, which sets finish_load_countery_data for the loading
        // poller.
        loadJSONFromOfCountries_FromServer();


        tool_bar_small_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Opens the credit purchase dialog. A second tap within 500 ms of the first is ignored, so
        // taps at 0 and 300 ms open one dialog.
        RelativeLayout main_all_credit_click = (RelativeLayout) findViewById(R.id.main_all_credit_click);
        main_all_credit_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if(can_i_action) {
                    can_i_action=false;
                    Custom_buy_credit custom_buy_credit = new Custom_buy_credit(MainPageActivity.this);
                    custom_buy_credit.show();

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {

                            can_i_action=true;
                        }
                    }, 500);
                }        }});

  // Builds the QuickBlox user for the call service. Id, external id, name and password come from
  // the in-memory user, each falling back to SQLite; the fallback name is the member id. An
  // exception, such as one from a non-numeric id, leaves the remaining fields unset, and the user
  // is still passed on below.
  QBUser userForUpdate=new QBUser();
        try{
            if(appState.getnU().getQuick_id()!=null){
                userForUpdate.setId(Integer.parseInt(""+appState.getnU().getQuick_id()));
            }else{
                userForUpdate.setId(Integer.parseInt(appState.getSqlite_dataBase().getUserDetails().getQuick_id()));
            }



            if(appState.getnU().getMember_id()!=null){
                userForUpdate.setExternalId(""+appState.getnU().getMember_id());
            }else{
                userForUpdate.setExternalId(appState.getSqlite_dataBase().getUserDetails().getMember_id());
            }




            if(appState.getnU().getNickname()!=null){
                userForUpdate.setFullName(""+appState.getnU().getNickname());
            }else{
                userForUpdate.setFullName(appState.getSqlite_dataBase().getUserDetails().getMember_id());
            }

            if(appState.getnU().getQuick_pass()!=null){
                userForUpdate.setPassword(""+appState.getnU().getQuick_pass());
            }else{
                userForUpdate.setPassword(appState.getSqlite_dataBase().getUserDetails().getQuick_pass());
            }


        } catch (Exception e) {}


        try {
            // Starts the call service only if it is not running. Its pending result carries
            // request code 1003, which onActivityResult hands to super.
            if (!CallService.running) {

                PendingIntent pendingIntent = createPendingResult(1003, new Intent(this, CallService.class), 0);
                CallService.start(this, userForUpdate, pendingIntent);
            }
        } catch (Exception e) {
        }
    }

    //*********************************************************************************************************************************************************
//get all countries from server
    public void loadJSONFromOfCountries_FromServer() {

        // Downloads the country list. Offline, the connection-problem screen opens but the request
        // is still sent. The lists are rebuilt from scratch, with names starting at the "Prefer
        // not to say" entry, and the request allows 120000 ms (two minutes).
        if (!isOnline()) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            Intent intent = new Intent(this, Connection_problem.class);
            this.startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        if (appState == null) {
            appState = ((MyApplicationClass) context.getApplicationContext());
        }

        ListOfCountres_ID = new ArrayList<>();
        array_CountriesValues = new ArrayList<>();

        array_CountriesValues.add("Prefer not to say");
        String url = getResources().getString(R.string.baseUrl) + getResources().getString(R.string.countrie_list_server_URL);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(120000);
        RequestParams params = new RequestParams();
        params.put("encrypt", getResources().getString(R.string.encrypt));

        client.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // Connectivity is checked again when the answer arrives. If the device is
                    // offline then, the answer is dropped and the load flag is left as it was.
                    if (!isOnline()) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        Intent intent = new Intent(MainPageActivity.this, Connection_problem.class);
                        MainPageActivity.this.startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else {
                        JSONObject obj = new JSONObject(responseString);


                        // Expects an object with a "results" array of items carrying "id" and
                        // "name"; a missing key throws JSONException and lands in the catch.
                        JSONArray m_jArry = obj.getJSONArray("results");

                        ArrayList<CountreyIdAndValue> countreyIdAndValueArrayList = new ArrayList<>();
                        for (int i = 0; i < m_jArry.length(); i++) {
                            JSONObject jo_inside = m_jArry.getJSONObject(i);

                            // Pulling items from the array
                            String countrey_name = jo_inside.getString("name");
                            String countrey_id = jo_inside.getString("id");

                            countreyIdAndValueArrayList.add(new CountreyIdAndValue(countrey_id, countrey_name));

                            // When an id matches the country chosen in appState, its name becomes
                            // the user's country in memory and in SQLite.
                            try {
                                if (appState.getSelectedCountry().equals(
                                        countrey_id)) {
                                    appState.getnU().setDe_country(countrey_name);
                                    appState.getSqlite_dataBase().update_de_country(countrey_name);
                                }
                            } catch (Exception e) {
                            }

                            // Names and ids are appended in the same order, with names one step
                            // behind the placeholder. Results [{id "5", name "Chile"}] give ids
                            // ["5"] and names ["Prefer not to say", "Chile"].
                            array_CountriesValues.add(countrey_name);
                            ListOfCountres_ID.add(countrey_id);
                        }

                        // The lists reach appState only after the whole array parses, so a
                        // malformed item leaves appState's previous lists in place.
                        appState.setListOfCountres_ID(ListOfCountres_ID);
                        appState.setCountreyIdAndValueArrayList(countreyIdAndValueArrayList);

                        appState.setArray_CountriesValues(array_CountriesValues);
                        // The flag is also set on a JSON error or an HTTP failure, so the loading
                        // poller does not wait for a list that will not come.
                        finish_load_countery_data = true;
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    finish_load_countery_data = true;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The flag is set first, before the connectivity checks, so the loading poller can
                // finish whatever happens next.
                finish_load_countery_data = true;

                try {
                    if (!isOnline()) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        Intent intent = new Intent(MainPageActivity.this, Connection_problem.class);
                        MainPageActivity.this.startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }

                    Log.i("MyInfo", "Fail1");
                    Log.i("MyInfo", "Fail1 throwable" + throwable);
                    //Close the progressDialog
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                } catch (Exception e) {
                    e.toString();

                }
                if (!isOnline()) {

                    Intent intent = new Intent(MainPageActivity.this, Connection_problem.class);
                    MainPageActivity.this.startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });
    }

    //*********************************************************************************************************************************************************

    //load all special offers FROM SERVER when some body click on the bear
    public void getAllspecialOffers() {


        // Offline also opens the connection-problem screen and still sends the request. The
        // loading dialog is shown here and dismissed on any answer or failure.
        if (!isOnline()) {

            Activity a = (Activity) context;

            Intent intent = new Intent(context.getApplicationContext(), Connection_problem.class);
            context.startActivity(intent);
            a.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }


        // Loads the special offers after a bear touch and shows them. The loading dialog stays up
        // until the server answers or fails; the request allows two minutes.
        custom_dialog_loading.show();
        String url = context.getResources().getString(R.string.baseUrl) + context.getResources().getString(R.string.special_offers_URL);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(120000);
        RequestParams params = new RequestParams();
        params.put("encrypt", context.getResources().getString(R.string.encrypt));

        client.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (custom_dialog_loading != null && custom_dialog_loading.isShowing() && !isDestroyed())
                    custom_dialog_loading.dismiss();
                try {
                    ArrayList<packageItem> SpecialoffersList = new ArrayList<packageItem>();
                    // Expects "text", "status" and "results". "text" is read before the status
                    // check, so its absence throws to the catch even on an error status. getString
                    // coerces the results value to text, so it parses whether it arrives as an
                    // array or as a string holding one.
                    JSONObject jobj = new JSONObject(responseString);
                    String text = jobj.getString("text");
                    String SpecialOffersText = text;

                    if (jobj.getString("status").equals("1")) {

                        JSONArray jsonArray = new JSONArray(jobj.getString("results"));

                        for (int i = 0; i < jsonArray.length(); i++) {

                            // Only items whose status is "ENABLED" become packageItem offers; the
                            // others are dropped.
                            if (jsonArray.getJSONObject(i).getString("status").equals("ENABLED")) {
                                packageItem p = new packageItem(jsonArray.getJSONObject(i));
                                SpecialoffersList.add(p);
                            }
                        }
                        if (custom_dialog_loading != null && custom_dialog_loading.isShowing() && !isDestroyed())
                            custom_dialog_loading.dismiss();

                        appState.setSpecialOffersText(SpecialOffersText);
                        appState.setSpecialoffersList(SpecialoffersList);

                        // A new dialog is built for the fresh list, and its dismiss listener
                        // re-arms the bear through setBear.
                        offer = new spicael_OfferDialog(MainPageActivity.this, credit_points);
                        offer.show();
                        offer.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                setBear();
                            }
                        });

                    } else {
                        // Any status but "1" tells the user no offers remain and hides the bear.
                        Custom_Causal_Text_info cast = new Custom_Causal_Text_info((Activity) context, "Sorry , but there is no special offer's any more...");
                        cast.show();
                        SpecialOfferBear.setVisibility(View.GONE);
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) { e.printStackTrace();
            }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure only the log and the dialog are handled; the bear stays hidden with
                // its touch listener removed.
                if (responseString != null) {
                    Log.e("Error From Server ", "Error :" + responseString.toString());
                }

                //Close the progressDialog
                if (custom_dialog_loading != null && custom_dialog_loading.isShowing() && !isDestroyed())
                    custom_dialog_loading.dismiss();

            }
        });

    }
    //*********************************************************************************************************************************************************

    /**
     * Check if network is alive
     *
     * @return: is online.
     */
    public boolean isOnline() {
        // Counts a network as online when it is connected or still connecting; no network at all
        // is offline. A network that exists but is neither also dismisses progressDialog.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        if (netInfo != null && !netInfo.isConnectedOrConnecting() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    //*********************************************************************************************************************************************************

    private List<String> getTitles() {
        // Tab titles in pager order, matching the three fragments added in initialize.
        List<String> listOfString = new ArrayList<>();
        listOfString.add("VIP");
        listOfString.add("All");
        listOfString.add("My");
        return listOfString;
    }


    /**
     * A single background resource, passed for every page.
     */
    private List<Integer> getBgRes() {
        List<Integer> listOfBgRes = new ArrayList<>();

        listOfBgRes.add(R.drawable.button_activ);
        return listOfBgRes;
    }

}
