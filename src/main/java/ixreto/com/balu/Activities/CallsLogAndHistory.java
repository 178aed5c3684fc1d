/*
 * Shows a paged list of call history entries fetched from a server, inside a screen with a
 * right-side drawer, fab buttons, chat badges and a credit counter. onCreate builds the views
 * through initView and initialize, and onResume then clears badges, checks connectivity and starts
 * a fresh load of page 0 through getCallsLog. Scrolling down near the end of the list asks
 * getCallsLog for the next page, and a swipe refresh starts again from page 0. Each response
 * appends rows to itemList and binds a new adapter. Page_for_Paging, loading, lastITem and
 * pastVisiblesItems are shared by the scroll listener and the response handler, so scrolling
 * starts at most one page request until a response sets loading again.
 */
package ixreto.com.balu.Activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixreto.com.balu.R;
import ixreto.com.balu.Adapters.callLogAdapterRecyclerView;
import ixreto.com.balu.Dialog.Custom_Causal_Text_info;
import ixreto.com.balu.Dialog.Custom_buy_credit;
import ixreto.com.balu.Utils.CallLogItem;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.drawer_on_click;
import ixreto.com.balu.Utils.onClickEffect;
import ixreto.com.balu.Utils.onDrawerClickEffect;
import ixreto.com.balu.Utils.on_fab_click;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallsLogAndHistory extends AppCompatActivity {

    private boolean bool = false;
    /**
     * Every row shown in the list. It grows as pages arrive and is replaced by a new empty list on
     * refresh and in onResume before page 0 is asked for.
     */
    private ArrayList<CallLogItem> itemList = new ArrayList<CallLogItem>();
    private Context context = null;
    private RelativeLayout main_all_credits = null;
    private Font font = null;
    private MyApplicationClass appState = null;
    private DrawerLayout mDrawerLayout = null;
    /**
     * Starting X for the drawer's swipe-to-close check in the touch listener. It stays at 0 here.
     */
    private float IntX = 0;
    private RecyclerView listOfHistoryLog;
    private LinearLayoutManager mLayoutManager = null;
    /**
     * Size of itemList after the last successful response. If a page adds no rows, the size stays
     * the same and loading is not set back to true.
     */
    int lastITem = 0;
    /**
     * Zero-based page index. The request sends page * 20 as the offset, so page 3 asks for offset
     * 60.
     */
    private int Page_for_Paging = 0;
    private ProgressDialog progressDialog = null;
    /**
     * Gate for scroll paging. The scroll listener clears it when it fires a request, and only a
     * response sets it back to true.
     */
    private boolean loading = true;
    /**
     * Public static, so they refer to the views of whichever instance last ran initView or
     * onResume. onResume looks them up again each time.
     */
    public static TextView badge_text_chat = null, badge_text_notif = null;
    public static RelativeLayout badge_layout_chat = null, badge_layout_notif = null;
    private TextView credit_points;
    private ImageView help_and_support_close;
    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    /**
     * Written by the scroll listener. pastVisiblesItems is read again after a page arrives to
     * restore the scroll position.
     */
    private int
            pastVisiblesItems = 0, visibleItemCount = 0, totalItemCount = 0;
    private int imageCounterX = 0;

    /**
     * The layout direction API exists only from API 17, so older devices keep their default
     * direction.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calls_log_and_history);
        initView();
        // Runs after initView has set appState. Calling it earlier would hit a null field.
        appState.setWhereAmI(2);
    }

    public void initView() {

        try {
            getSupportActionBar().hide();
        } catch (Exception e) {
        }

        context = this;
        appState = (MyApplicationClass) context.getApplicationContext();
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.check_connection_swiperefresh);
        main_all_credits = (RelativeLayout) findViewById(R.id.main_all_credits);
        badge_text_chat = (TextView) findViewById(R.id.badge_text_chat);
        badge_layout_chat = (RelativeLayout) findViewById(R.id.badge_layout_chat);
        help_and_support_close = (ImageView)findViewById(R.id.help_and_support_close);
        credit_points = (TextView)findViewById(R.id.non_importent_text_13);
        badge_text_notif = (TextView) findViewById(R.id.badge_text_notif);
        badge_layout_notif = (RelativeLayout) findViewById(R.id.badge_layout_notif);
        // Shown before any request starts. getCallsLog dismisses it on success or failure.
        progressDialog = ProgressDialog.show(
                CallsLogAndHistory.this, "",
                "Displaying user notification...", true);

        // initialize throws the reflection exceptions from Side_DrawerFunction. They are only
        // printed here, so initView still goes on to load the image and set the click handlers.
        try {
            initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }

        appState = (MyApplicationClass) getApplicationContext();
        // Resets the stored chat notification counter to "0" when the screen is built.
        appState.saveSharePref("badges_chat", "notification", "0");

        try {
            if (!progressDialog.isShowing()
                    && (progressDialog == null || (progressDialog != null && !progressDialog
                    .isShowing()))) {
                progressDialog = ProgressDialog.show(
                        CallsLogAndHistory.this, "",
                        "Updating user details...", true);
            }
        } catch (Exception e) {
        }
        context = this;
        appState.setCurrentActivity((Activity) context, false);
        try {
            // A missing user or credit value throws, and the exception is only printed. The
            // counter is set again in onResume.
            credit_points.setText(appState.getnU().getCredit_Num()+"");
        }catch (Exception e){
            e.printStackTrace();
        }
        loadImage();
        clickManger();
    }

    /**
     * Loads the user's picture as a bitmap through Glide and shows a placeholder until it arrives.
     * setResource wraps the bitmap in a circular drawable before it is put on the image view. Any
     * exception while setting this up is printed and ignored.
     */
    public void loadImage(){
        try {
            Glide.with(context)
                    .load(appState.getnU().getImg_url()) // Uri of the picture
                    .asBitmap().fitCenter().centerCrop()
                    .placeholder(R.drawable.user_img_holder)
                    .into(new BitmapImageViewTarget(help_and_support_close) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            help_and_support_close.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The picture view gets an empty click handler. Tapping the credits area opens the buy-credit
     * dialog over this activity.
     */
    public void clickManger(){
        help_and_support_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        main_all_credits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Custom_buy_credit cdd=new Custom_buy_credit(CallsLogAndHistory.this);
                cdd.show();
            }
        });
    }

    /**
     * Runs after onCreate and on every return to the screen, so this is where the list is actually
     * loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Both stored chat badge counters and the static notification badge are reset to zero
            // whenever the screen is shown.
            appState.saveSharePref("badges_chat", "notification", "0");
            appState.saveSharePref("badges_chat", "sp", "0");
            MainPageActivity.notifactionBadge = 0;
        }catch (Exception e){
        }
        badge_text_chat = (TextView) findViewById(R.id.badge_text_chat);
        badge_layout_chat = (RelativeLayout) findViewById(R.id.badge_layout_chat);

        badge_text_notif = (TextView) findViewById(R.id.badge_text_notif);
        badge_layout_notif = (RelativeLayout) findViewById(R.id.badge_layout_notif);

        Font font = new Font(this);

        font.setTextViewLight(badge_text_chat);
        // The chat badge is made visible only for a count of 1 or more. A lower count does not
        // hide a badge that is already visible.
        if (MainPageActivity.messageBadge >= 1) {
            badge_text_chat.setText(MainPageActivity.messageBadge + "");
            badge_layout_chat.setVisibility(View.VISIBLE);
        }

        MainPageActivity.notifactionBadge = 0;


        // When there is no active network, the connection problem screen is started with a fade.
        // This method keeps running and still sends the page 0 request.
        if (isOnline() == false) {
            Intent intent = new Intent(this, Connection_problem.class);
            startActivity(intent);

            overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        }

        appState = (MyApplicationClass) getApplicationContext();
        appState.setCheckIfIamOnDrawerActivity(0);


        if (appState == null) {
            appState = (MyApplicationClass) getApplicationContext();
        }

        try {

            if(credit_points==null){
                credit_points = (TextView)findViewById(R.id.non_importent_text_13);
            }
            credit_points.setText(appState.getnU().getCredit_Num() + "");
        }catch (Exception e){
            e.printStackTrace();
        }

        // A pending status value is applied to the status icon once and then set to null. "ONLINE"
        // and "BUSY" get their own drawables, and any other string gets the offline one.
        if (appState.getStaus() != null) {
            ImageView main_all_green = (ImageView) findViewById(R.id.main_all_green);
            if (appState.getStaus().equals("ONLINE")) {
                main_all_green.setBackgroundResource(R.drawable.vip_user_status_online);
            } else if (appState.getStaus().equals("BUSY")) {
                main_all_green.setBackgroundResource(R.drawable.vip_user_status_busyi);
            } else {
                main_all_green.setBackgroundResource(R.drawable.vip_user_status_ofline);
            }
            appState.setStaus(null);
        }

        // Starts paging over from an empty list, so rows from earlier visits are dropped and not
        // shown twice.
        itemList = new ArrayList<>();
        Page_for_Paging = 0;
        loading = true;
        getCallsLog(Page_for_Paging);

        // Starts a background refresh of the user data with a callback that does nothing.
        appState.refeshUserDataOnBackground(this,new MyApplicationClass.CallBackGetData() {
            @Override
            public void clickHere() {

            }
        });
    }

    /**
     * Needs context to be set before it runs, because Font is built from it here.
     * Side_DrawerFunction must run before mDrawerLayout is used below.
     */
    public void initialize() throws NoSuchFieldException, IllegalAccessException {

        try {
            getSupportActionBar().hide();

        } catch (Exception e) {
        }
        font = new Font(context);
        credit_points = (TextView)findViewById(R.id.non_importent_text_13);
        font.setTextViewLight(credit_points);
        forceLTRIfSupported();
        Side_DrawerFunction();
        drawer_on_click listener = new drawer_on_click(this, mDrawerLayout);
        mDrawerLayout.setOnClickListener(listener);
        listOfHistoryLog = (RecyclerView) findViewById(R.id.listOfHistoryLog);
        help_and_support_close = (ImageView)findViewById(R.id.help_and_support_close);

        mLayoutManager = new LinearLayoutManager(context);
        // Tells the RecyclerView that its own size does not depend on the adapter contents, so
        // appending rows does not resize it.
        listOfHistoryLog.setHasFixedSize(true);
        listOfHistoryLog.setLayoutManager(mLayoutManager);
        listOfHistoryLog.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // only load more when scrolling down
                if (dy > 0)
                {
                    // Example: 5 rows on screen, first visible at 13, and 20 rows loaded. 5 + 13 =
                    // 18 >= 20 - 2, so the next page is asked for two rows before the end.
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount =  (itemList.size());

                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (loading && ((visibleItemCount + pastVisiblesItems) >= totalItemCount - 2)) {
                        // Cleared before the request, so later scroll events cannot start a second
                        // request for the same page.
                        loading = false;
                        Page_for_Paging = Page_for_Paging+1;
                        getCallsLog(Page_for_Paging);
                    }
                }
            }
        });

        fab_funcation();

        // Pull to refresh resets the list, the page and the gate in the same way onResume does,
        // then loads page 0 again.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                itemList = new ArrayList<>();
                Page_for_Paging = 0;
                loading = true;
                mSwipeRefreshLayout.setRefreshing(true);
                getCallsLog(Page_for_Paging);
            }
        });
    }

    /**
     * Gives all four fab buttons the press effect and attaches one shared click listener to the
     * home, chat and profile buttons.
     */
    public void fab_funcation() {
        onClickEffect onClick_effect = new onClickEffect();

        ImageButton fab_chat = (ImageButton) findViewById(R.id.fab_chat);
        ImageButton fab_home = (ImageButton) findViewById(R.id.fab_home);
        ImageButton fab_notif = (ImageButton) findViewById(R.id.fab_notif);
        ImageButton fab_profile = (ImageButton) findViewById(R.id.fab_profile);

        onClick_effect.WidgetOnClickEffect(fab_chat);
        onClick_effect.WidgetOnClickEffect(fab_home);
        onClick_effect.WidgetOnClickEffect(fab_notif);
        onClick_effect.WidgetOnClickEffect(fab_profile);

        on_fab_click listeneter = new on_fab_click(this, fab_home, fab_chat, fab_notif, fab_profile);
        fab_home.setOnClickListener(listeneter);
        fab_chat.setOnClickListener(listeneter);
        fab_profile.setOnClickListener(listeneter);
    }

    public void Side_DrawerFunction() throws NoSuchFieldException, IllegalAccessException {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Locked closed, so an edge swipe cannot open the drawer. It is opened only through
        // openDrawer from the hamburger icon.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // On ACTION_UP, a release at or to the right of IntX closes the right drawer if it is
        // open. Returning true marks every touch event as handled by this listener.
        mDrawerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        float nowX = event.getX();
                        if (nowX - IntX >= 0) {
                            if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                            }
                        }
                    }
                    break;

                }
                return true;

            }
        });

        ImageView drawer_hamburger = (ImageView) findViewById(R.id.main_toolbar_darwer);
        // Toggles the right-side drawer: it closes the drawer when open and opens it otherwise.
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
        onDrawerClickEffect onClickEffect = new onDrawerClickEffect();
        onClickEffect.WidgetOnClickEffect(MyBalu);
        onClickEffect.WidgetOnClickEffect(Discoonect);
        onClickEffect.WidgetOnClickEffect(ShareApp);
        onClickEffect.WidgetOnClickEffect(Help_and_);
        onClickEffect.WidgetOnClickEffect(Settings);
        // One listener serves all five drawer buttons and gets the drawer layout so it can act on
        // it.
        drawer_on_click listener = new drawer_on_click(this, mDrawerLayout);
        MyBalu.setOnClickListener(listener);
        Discoonect.setOnClickListener(listener);
        ShareApp.setOnClickListener(listener);
        Settings.setOnClickListener(listener);
        Help_and_.setOnClickListener(listener);
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // widen the right drawer's edge drag area through reflection
        Field mDragger = mDrawerLayout.getClass().getDeclaredField("mRightDragger");
        mDragger.setAccessible(true);
        ViewDragHelper draggerObj = (ViewDragHelper) mDragger.get(mDrawerLayout);

        Field mEdgeSize = draggerObj.getClass().getDeclaredField("mEdgeSize");
        mEdgeSize.setAccessible(true);
        int edge = mEdgeSize.getInt(draggerObj);

        // Multiplies the current edge width by five, so an edge of 20 becomes 100. The value is
        // read from the live helper each time, so a second call would multiply it again.
        mEdgeSize.setInt(draggerObj, edge * 5);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open right drawer first. Only a second press leaves the activity.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {

            mDrawerLayout.closeDrawer(Gravity.RIGHT);

        } else {

            super.onBackPressed();
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline. A network that is still
        // connecting counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Posts the member id and an offset to the history endpoint. The response is handled on the
     * main thread, where it appends rows, rebinds the adapter and resets the paging state. Both
     * callbacks read the page value captured when the request was made, not the current field.
     */
    public void getCallsLog(final int page) {
        String url = getResources().getString(R.string.baseUrl)
                + getResources().getString(R.string.call_history_URL);
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout in milliseconds, so 120 seconds.
        client.setTimeout(120000);
        mSwipeRefreshLayout.setRefreshing(true);
        RequestParams params = new RequestParams();
        params.put("encrypt",
                getResources().getString(R.string.encrypt));
        params.put("member_id", appState.getnU().getMember_id());

        // Page 0 sends offset 0 and any other page sends page * 20, so page 1 sends 20. This
        // assumes the server returns 20 rows per page.
        if (page != 0) {
            params.put("page", page * 20);
        } else {
            params.put("page", 0);
        }

        client.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                if (responseString != null) {
                    Log.e("Error From Server ", "Error :"
                            + responseString);
                }
                progressDialog.dismiss();
                mSwipeRefreshLayout.setRefreshing(false);
                // Paging goes on from the page that failed, so the next scroll asks for it again.
                Page_for_Paging = page - 1;
                loading = true;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                try {
                    JSONObject jobj = new JSONObject(responseString);
                    // Rows are added only when status is "1". Any other status leaves the list as
                    // it is, and the code below still runs.
                    if (jobj.getString("status").equals("1")) {
                        JSONArray jsonArray = new JSONArray(jobj.getString("result"));

                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                // A row whose JSON the CallLogItem constructor rejects is skipped
                                // without notice, so one page can add fewer than 20 rows.
                                itemList.add(new CallLogItem(
                                        jsonArray.getJSONObject(i)
                                        , appState.getnU().getMember_id()
                                ));
                            } catch (Exception e) {
                            }
                        }
                    }

                    // When the list is still empty after the first request (page 0), an info dialog is
                    // shown. Closing it in any way, by cancel or dismiss, finishes this activity.
                    if (itemList.size() == 0 && page == 0) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        Custom_Causal_Text_info text_info = new Custom_Causal_Text_info(CallsLogAndHistory.this,
                                "Sorry , you don't have any notifications to display");
                        text_info.show();
                        text_info.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                finish();
                            }
                        });
                        text_info.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                finish();
                            }
                        });
                    }

                    // A new adapter is built over the whole list on each response, which resets
                    // the scroll position. The scroll calls below restore it.
                    callLogAdapterRecyclerView callsLogAdapter = new callLogAdapterRecyclerView(
                            itemList, context,
                            listOfHistoryLog);
                    listOfHistoryLog.setAdapter(callsLogAdapter);
                    callsLogAdapter.notifyDataSetChanged();

                    if (page != 0) {
                        // Keeps the view where the user was after a page is appended: the row that
                        // was first on screen when the page was asked for stays first.
                        mLayoutManager.scrollToPositionWithOffset(pastVisiblesItems, 0);
                    } else {
                        listOfHistoryLog.scrollToPosition(0);
                    }
                    // Paging resumes only if this response changed the list size. Example:
                    // lastITem 40 and size still 40 leaves loading false, so scrolling stops
                    // asking until a refresh or onResume sets it to true.
                    if (lastITem != (itemList.size())) {
                        loading = true;
                    }

                    lastITem = (itemList.size());

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result of a started activity, together with the credit counter view, to the
        // application object so it can act on a credit purchase.
        appState.checkIfNeedToBuyCredits(this, credit_points, requestCode, resultCode, data);
    }
}
