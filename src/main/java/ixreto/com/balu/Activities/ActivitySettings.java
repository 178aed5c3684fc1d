/*
 * Settings screen where the user turns incoming audio and video calls on or off, opens the
 * change-password and block-list dialogs, and uses a right-side navigation drawer. onCreate calls
 * initialize, which sets up fonts and the drawer, restores both toggles from shared preferences,
 * and only then attaches listeners. Flipping a toggle records the flag in the application state,
 * the local SQLite database and shared preferences. It then signs in to QuickBlox and rewrites one
 * user field, and finally posts both flags to the baseUrl server, whose reply dismisses the one
 * shared progressDialog. The can_i_actionGo flag, re-armed by CanIAction after a delay, keeps a
 * dialog from opening twice from quick repeated taps.
 */
package ixreto.com.balu.Activities;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixreto.com.balu.Datebase.Sqlite_DataBase;
import ixreto.com.balu.Dialog.Custom_block_list;
import ixreto.com.balu.Dialog.Custom_change_password;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.drawer_on_click;
import ixreto.com.balu.Utils.onClickEffect;
import ixreto.com.balu.Utils.onDrawerClickEffect;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.zcw.togglebutton.ToggleButton;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Field;

//Activity of Settings
public class ActivitySettings extends AppCompatActivity {

    private RelativeLayout fab_menu = null;
    private Font font = null;                                   //bring font from assets folder.
    private DrawerLayout mDrawerLayout = null;                  //side drawer
    private onClickEffect onClick_effect = null;                //onclick effect
    private MyApplicationClass appState = null;                 //get access to appState (data base connection)
    private Sqlite_DataBase dataBase = null;                    //saved local user
    private ProgressDialog progressDialog = null;               //spinner
    /**
     * X position recorded on ACTION_DOWN by the drawer touch listener and compared with the
     * ACTION_UP position to find the swipe direction.
     */
    private float IntX = 0;                                     //the location of touch screen.
    /**
     * Holds 0 or 1, the last audio choice; it is sent to the server together with videoToSend, so
     * both must always hold the current state.
     */
    private int audioToSend = 1;                                //if i get income call
    /**
     * Debounce flag shared by the three dialog openers; false from the moment a dialog opens until
     * CanIAction sets it back 2.5 seconds later.
     */
    private boolean can_i_actionGo = true;
    private int videoToSend = 1;                                //if i get income video.
    /**
     * Reassigned on every QuickBlox update call and read again in the sign-up branch when sign-in
     * fails.
     */
    private QBUser user = null;                                 //signup object


    //Widgets
    private ImageButton settings_change_pass = null;
    private ImageButton settings_block_list = null;
    private ToggleButton audio_call = null;
    private ToggleButton income_video = null;

    //forcing on the application layout.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        // setLayoutDirection exists only from API 17, so on older devices the layout keeps
        // whatever direction the system gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }


    //activity on_create of Settings
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // On the first onCreate the field is always null, so the activity registers itself with
        // the application object exactly once per instance.
        if (appState == null) {
            appState = ((MyApplicationClass) getApplicationContext());
            appState.setCurrentActivity(this, false);
        }


        // initialize throws the reflection exceptions from Side_DrawerFunction; catching them here
        // keeps the activity alive with the layout already set, though the setup steps after the
        // failure point are skipped.
        try {
            initialize();
        } catch (Exception e) {
            Log.e("Exception Settings", e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including coming back from Connection_problem, so the problem
        // screen is shown again while there is still no network.
        if (!isOnline()) {
            Intent intent = new Intent(ActivitySettings.this, Connection_problem.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }


    /**
     * Opens the block list straight away when the launching intent carries the extra goBlock equal
     * to "1"; any other value, or a missing extra, does nothing.
     */
    public void goToBlockPage() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.getExtras() != null) {
                    if (intent.getExtras().getString("goBlock") != null) {
                        if (intent.getExtras().getString("goBlock").equals("1")) {
                            // Uses the same debounce as the buttons, so a tap on the block-list
                            // button within 2.5 seconds of this automatic opening is ignored.
                            if (can_i_actionGo) {
                                can_i_actionGo = false;
                                Custom_block_list Custom_block_lists = new Custom_block_list(ActivitySettings.this);
                                Custom_block_lists.show();
                                CanIAction();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    //initialize Settings
    public void initialize() throws NoSuchFieldException, IllegalAccessException {
        Log.e("test", "test!");
        goToBlockPage();
        // Reuses the application's shared database when it has one; otherwise it opens its own,
        // with the name and version taken from string resources.
        dataBase = appState.getSqlite_dataBase();
        if (dataBase == null) {
            dataBase = new Sqlite_DataBase(ActivitySettings.this, getResources().getString(R.string.name_db), null, Integer.parseInt(getResources().getString(R.string.name_db_ver)));
        }

        //get the instance of font class
        font = new Font(ActivitySettings.this);

        //force on the application layout.
        forceLTRIfSupported();

        //hide the action bar
        try {
            // getSupportActionBar can return null when the theme has no action bar; the empty
            // catch ignores that case.
            getSupportActionBar().hide();
        } catch (Exception e) {
        }


        //init the onClickEffect
        onClick_effect = new onClickEffect();

        //the side drawer
        Side_DrawerFunction();

        //get instance of the application state
        appState = ((MyApplicationClass) this.getApplicationContext());

        //adding fontLight to all the widgets
        audio_call = (ToggleButton) findViewById(R.id.audio_call);
        income_video = (ToggleButton) findViewById(R.id.income_video);

        TextView non_importent_text2 = (TextView) findViewById(R.id.non_importent_text_13);
        TextView non_importent_text3 = (TextView) findViewById(R.id.non_importent_text_12);
        TextView non_importent_text4 = (TextView) findViewById(R.id.textView3);
        TextView non_importent_text5 = (TextView) findViewById(R.id.price_ring);
        TextView non_importent_text6 = (TextView) findViewById(R.id.textView5);


        font.setTextViewLight(non_importent_text2);
        font.setTextViewLight(non_importent_text3);
        font.setTextViewLight(non_importent_text4);
        font.setTextViewLight(non_importent_text5);
        font.setTextViewLight(non_importent_text6);

        //adding on ontouch effect
        settings_change_pass = (ImageButton) findViewById(R.id.settings_change_pass);
        settings_block_list = (ImageButton) findViewById(R.id.settings_block_list);

        onClick_effect.WidgetOnClickEffect(settings_change_pass);
        onClick_effect.WidgetOnClickEffect(settings_block_list);


        // Both toggles start on and are switched off only when the stored value is exactly "0";
        // any other value, including a missing one, leaves them on. For example, stored audio "0"
        // and video "1" gives audio off with audioToSend 0, and video on with videoToSend 1.
        audio_call.setToggleOn();
        income_video.setToggleOn();
        //toggle buttons
        if (appState.getToggleVideoAudio("ToggledAudio", "audio", ActivitySettings.this).equals("0")) {
            audio_call.setToggleOff();
            audioToSend = 0;
        }
        // The key pair ToggledVideo/video must match the pair used by saveSharePref in the video
        // listener, or the choice will not survive a restart.
        if (appState.getToggleVideoAudio("ToggledVideo", "video", ActivitySettings.this).equals("0")) {
            income_video.setToggleOff();
            videoToSend = 0;
        }

        //adding onclick to back arrow
        ImageView profile_back_arrow = (ImageView) findViewById(R.id.settings_back_arrow);
        // Finishing the activity returns to the previous screen without any save step, because
        // each toggle change has already been stored when it happened.
        profile_back_arrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ActivitySettings.this.finish();
            }
        });

        //adding onclick to widgets
        onClickManger();
    }

    //adding onclick to widgets
    public void onClickManger() {
        //onclick change pass
        settings_change_pass.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (can_i_actionGo) {
                    can_i_actionGo = false;
                    // The dialog receives the current password from the application's user object,
                    // so getnU must be non-null by the time this button is tapped.
                    Custom_change_password custom_change_password = new Custom_change_password(ActivitySettings.this, appState.getnU().getPassword());
                    custom_change_password.show();
                    // Example: a tap at 0 s opens the dialog, a second tap at 1 s on either button
                    // is ignored, and a tap at 2.6 s works again.
                    CanIAction();
                }
            }
        });
        settings_block_list.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (can_i_actionGo) {
                    can_i_actionGo = false;
                    Custom_block_list custom_block = new Custom_block_list(ActivitySettings.this);
                    custom_block.show();
                    CanIAction();
                }
            }
        });

        audio_call.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            public void onToggle(boolean on) {
                // Writes the flag to four places: the in-memory application state, the local
                // database as the string "1" or "0", the audioToSend field, and shared
                // preferences. The server update below then reads audioToSend.
                if (on) {
                    appState.update_audio(true);
                    dataBase.update_user_audio("1");
                    audioToSend = 1;
                    appState.saveSharePref("ToggledAudio", "audio", "1");
                } else {
                    appState.update_audio(false);
                    dataBase.update_user_audio("0");
                    appState.saveSharePref("ToggledAudio", "audio", "0");
                    audioToSend = 0;
                }
                // The current videoToSend is passed along so that the final server post carries
                // both flags unchanged except for the one just flipped.
                updateQuickBlocxAudio(audioToSend, videoToSend);
            }
        });

        // Same steps as the audio listener, but it writes the video column and preference and
        // calls updateQuickBlocx, which changes the video field on QuickBlox.
        income_video.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            public void onToggle(boolean on) {
                if (on) {
                    appState.update_video(true);
                    dataBase.update_user_vid("1");
                    appState.saveSharePref("ToggledVideo", "video", "1");
                    videoToSend = 1;
                } else {
                    appState.update_video(false);
                    dataBase.update_user_vid("0");
                    appState.saveSharePref("ToggledVideo", "video", "0");
                    videoToSend = 0;
                }
                updateQuickBlocx(audioToSend, videoToSend);
            }
        });
    }

    //side drawer functionality
    public void Side_DrawerFunction() throws NoSuchFieldException, IllegalAccessException {


        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed means a swipe cannot open the drawer; it opens only through the openDrawer
        // call in the hamburger listener.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Consumes every touch event on the drawer layout and uses only the down and up
                // positions to decide whether to close the open right drawer.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        IntX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        float nowX = event.getX();

                        // A difference of zero or more counts as a rightward swipe. Example: down
                        // at 300 and up at 420 gives 120, so the open drawer closes; a plain tap
                        // (difference 0) closes it as well; down at 300 and up at 200 gives -100,
                        // so it stays open.
                        if ((nowX - IntX) >= 0) {
                            if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        //the hamburger opens the right side drawer
        ImageView drawer_hamburger = (ImageView) findViewById(R.id.main_toolbar_darwer);
        // Acts as a toggle: it closes the right drawer when it is open and opens it otherwise.
        drawer_hamburger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }

            }
        });

        //getting all the widgets from the layout
        TextView non_importent_text = (TextView) findViewById(R.id.textView21);
        TextView non_importent_text1 = (TextView) findViewById(R.id.textView2111);
        TextView non_importent_text2 = (TextView) findViewById(R.id.textView211151);
        // This label's text is set from code, which overrides whatever the layout assigns to it.
        non_importent_text2.setText("Help & Support");
        TextView non_importent_text3 = (TextView) findViewById(R.id.textView211);
        TextView non_importent_text4 = (TextView) findViewById(R.id.textView21111);

        font.setTextViewLight(non_importent_text);
        font.setTextViewLight(non_importent_text1);
        font.setTextViewLight(non_importent_text2);
        font.setTextViewLight(non_importent_text3);
        font.setTextViewLight(non_importent_text4);

        //getting all the widgets from the layout
        ImageButton MyBalu = (ImageButton) findViewById(R.id.drawer_my_balu);
        ImageButton Discoonect = (ImageButton) findViewById(R.id.drawer_disconnect);
        ImageButton ShareApp = (ImageButton) findViewById(R.id.drawer_share_app);
        ImageButton Help_and_ = (ImageButton) findViewById(R.id.drawer_help_and_);
        ImageButton Settings = (ImageButton) findViewById(R.id.drawer_settings);

        onDrawerClickEffect onClickEffect = new onDrawerClickEffect();
        onClickEffect.WidgetOnClickEffect(MyBalu);
        onClickEffect.WidgetOnClickEffect(Discoonect);
        onClickEffect.WidgetOnClickEffect(ShareApp);
        onClickEffect.WidgetOnClickEffect(Help_and_);
        onClickEffect.WidgetOnClickEffect(Settings);

        // One listener instance is shared by all five drawer buttons and receives the drawer
        // layout, so it can act on the drawer after handling a click.
        drawer_on_click listener = new drawer_on_click(ActivitySettings.this, mDrawerLayout);

        MyBalu.setOnClickListener(listener);
        Discoonect.setOnClickListener(listener);
        ShareApp.setOnClickListener(listener);
        Settings.setOnClickListener(listener);
        Help_and_.setOnClickListener(listener);

        // Looks up the same drawer_layout view as the field, under a local name that shadows the
        // field for the rest of this method.
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Reads the drawer's private right-side drag helper through reflection; if the support
        // library has no field by this name, NoSuchFieldException propagates to initialize and
        // then to onCreate.
        Field mDragger = mDrawerLayout.getClass().getDeclaredField("mRightDragger");//mLeftDragger for left obviously
        mDragger.setAccessible(true);
        ViewDragHelper draggerObj = (ViewDragHelper) mDragger.get(mDrawerLayout);

        // The edge size is taken from the helper's private field and written back five times
        // larger. For example, 20 px becomes 100 px of touch area along the right edge.
        Field mEdgeSize = draggerObj.getClass().getDeclaredField("mEdgeSize");
        mEdgeSize.setAccessible(true);
        int edge = mEdgeSize.getInt(draggerObj);

        mEdgeSize.setInt(draggerObj, edge * 5);
    }


    //override the button 'back'
    @Override
    public void onBackPressed() {
        // While the progress dialog is showing, Back does nothing, so the screen cannot close in
        // the middle of an update; otherwise Back first closes an open drawer and only then leaves
        // the screen.
        if (progressDialog == null || (progressDialog != null && !(progressDialog.isShowing()))) {
            if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                super.onBackPressed();
            }
        }
    }


    //check internet connection
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // The dialog is dismissed only when an active network exists but is not connected or
        // connecting; when getActiveNetworkInfo returns null, the method returns false without
        // touching the dialog.
        if (netInfo != null && !netInfo.isConnectedOrConnecting()) {
            if (progressDialog != null && (progressDialog.isShowing())) {
                progressDialog.dismiss();
            }
        }
        // True only when an active network exists and is connected or connecting.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    //update for audio and video of the user.
    public void update_audio_and_video() {
        // When offline, the dialog is dismissed and the connection-problem screen is started, with
        // fade animations.
        if (!isOnline()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Intent intent = new Intent(ActivitySettings.this, Connection_problem.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        // The endpoint is the baseUrl resource followed by the update_audio_video_URL resource.
        String url = getResources().getString(R.string.baseUrl) + getResources().getString(R.string.update_audio_video_URL);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        //parameters that needed
        params.put("encrypt", getResources().getString(R.string.encrypt));
        // The flags are sent as the integers 0 or 1 from the fields, not the parameters of the
        // QuickBlox methods, so the values sent are the state when this request is built.
        params.put("member_id", appState.getnU().getMember_id());
        params.put("audio", audioToSend);
        params.put("video", videoToSend);

        //call the server request.
        client.post(url, params, new TextHttpResponseHandler() {
            // Logs the response body when there is one, sends the user to the connection-problem
            // screen if the device is now offline, and in every case dismisses the dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (responseString != null) {
                    Log.e("Error From Server ", "Error :" + responseString);
                }

                if (!isOnline()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Intent intent = new Intent(ActivitySettings.this, Connection_problem.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The response body is not examined; any success reply only closes the dialog.
                try {
                    if (!isOnline()) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Intent intent = new Intent(ActivitySettings.this, Connection_problem.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }

                    // A Handler created here is bound to the thread running the callback, and the
                    // dialog is dismissed half a second later.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }, 500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //update quickBlocx server the audio of the user.
    public void updateQuickBlocxAudio(final int audio, final int vid) {

        // A new dialog is created only when none is showing, so quick repeated toggles share the
        // one already on screen.
        if (progressDialog == null || (progressDialog != null && !progressDialog.isShowing())) {
            progressDialog = ProgressDialog.show(this, "", "Updating user details...", true);
        }

        // Signs in with the stored phone as login and the stored QuickBlox password; the same user
        // object is reused for sign-up if sign-in fails.
        user = new QBUser();
        user.setLogin(appState.getnU().getPhone());
        user.setPassword(appState.getnU().getQuick_pass());
        QBUsers.signIn(user).performAsync(new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser qbUser, Bundle bundle) {

                // Copies nickname, phone, image URL and member id onto the signed-in user before
                // the update, so those fields follow the local profile.
                qbUser.setFullName(appState.getnU().getNickname());
                qbUser.setLogin(appState.getnU().getPhone());
                qbUser.setWebsite(appState.getnU().getImg_url());
                qbUser.setExternalId(appState.getnU().getMember_id());
                // The audio flag is carried in the Facebook id field: a leading "0" marks audio
                // off. Example: member id 42 with audio 0 gives "042", and with audio 1 gives
                // "42".
                if (audio == 0) {
                    qbUser.setFacebookId("0" + appState.getnU().getMember_id());
                } else {
                    qbUser.setFacebookId("" + appState.getnU().getMember_id());
                }

                // Both the success and the error callback call update_audio_and_video, so the
                // server post and the dismissal of the dialog happen whether or not QuickBlox
                // accepted the update.
                QBUsers.updateUser(qbUser).performAsync(new QBEntityCallback<QBUser>() {
                    @Override
                    public void onSuccess(QBUser user, Bundle bundle) {
                        update_audio_and_video();
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        Log.e("CheckMeOut", "Update!8" + e.toString());
                        update_audio_and_video();
                    }
                });
            }

            @Override
            public void onError(QBResponseException e) {
                Log.e("error of signIN", e.toString());
                // After a failed sign-in the user is signed up, but the flag update is not retried
                // in this call; the server still gets both flags, which ends the spinner.
                QBUsers.signUp(user).performAsync(new QBEntityCallback<QBUser>() {
                    @Override
                    public void onSuccess(QBUser qbUser, Bundle bundle) {
                        Log.e("signIN", "YEI");
                        update_audio_and_video();
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        update_audio_and_video();
                    }
                });
            }
        });
    }

    //update quickBlocx server the video of the user.
    public void updateQuickBlocx(final int audio, final int vid) {

        // Same spinner rule as updateQuickBlocxAudio: a new dialog is shown only when none is on
        // screen.
        if (progressDialog == null || (progressDialog != null && !progressDialog.isShowing())) {
            progressDialog = ProgressDialog.show(this, "", "Updating user details...", true);
        }

        user = new QBUser();
        user.setLogin(appState.getnU().getPhone());
        user.setPassword(appState.getnU().getQuick_pass());
        // Follows the same sign-in, update and fallback sign-up chain as updateQuickBlocxAudio;
        // only the field that carries the flag differs.
        QBUsers.signIn(user).performAsync(new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser qbUser, Bundle bundle) {

                qbUser.setFullName(appState.getnU().getNickname());
                qbUser.setLogin(appState.getnU().getPhone());
                qbUser.setWebsite(appState.getnU().getImg_url());
                qbUser.setExternalId(appState.getnU().getMember_id());
                // The video flag is carried in the Twitter id field with the same rule: member id
                // 42 with video 0 gives "042", and with video 1 gives "42".
                if (vid == 0) {
                    qbUser.setTwitterId("0" + appState.getnU().getMember_id());
                } else {
                    qbUser.setTwitterId("" + appState.getnU().getMember_id());
                }

                QBUsers.updateUser(qbUser).performAsync(new QBEntityCallback<QBUser>() {
                    @Override
                    public void onSuccess(QBUser user, Bundle bundle) {
                        update_audio_and_video();
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        Log.e("CheckMeOut", "Update!8" + e.toString());
                        update_audio_and_video();
                    }
                });
            }

            @Override
            public void onError(QBResponseException e) {
                Log.e("error of signIN", e.toString());
                // After a failed sign-in, the user object built above is registered instead;
                // either outcome of the sign-up leads to the same server post of both flags.
                QBUsers.signUp(user).performAsync(new QBEntityCallback<QBUser>() {
                    @Override
                    public void onSuccess(QBUser qbUser, Bundle bundle) {
                        Log.e("signIN", "YEI");
                        update_audio_and_video();
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        update_audio_and_video();
                    }
                });
            }
        });
    }

    //allow actions again after a short delay
    public void CanIAction() {
        // The Handler posts to this thread's looper, and the callback re-arms the dialog buttons
        // 2500 ms later.
        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                can_i_actionGo = true;
            }
        }, 2500);
    }
}
