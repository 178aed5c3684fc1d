/*
 * Hosts a two-page ViewPager with a SpringIndicator tab strip: the Vip fragment is page 0 and the
 * All fragment is page 1. Page and tab listeners keep i_am_on_fragment_number, the application
 * object's all-page flag and three toolbar variants in step with the shown page. Nearly every
 * button opens Connect_facebook with a fade transition. onCreate runs initialize, which wires the
 * views and starts loading the country list (from the application cache or a server POST). It then
 * shows a loading dialog, which load() dismisses once it has been called twice. onResume
 * reconnects the socket, checks connectivity, draws the round profile photo and may restart the
 * activity.
 */
package ixreto.com.balu.Activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixreto.com.balu.R;
import ixreto.com.balu.Dialog.Custom_dialog_loading;
import ixreto.com.balu.Dialog.Custom_exit_app_dialog;
import ixreto.com.balu.Fragments.Teazer_All_Fragment;
import ixreto.com.balu.Fragments.Teazer_Vip_Fragment;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.myScrollerView;
import ixreto.com.balu.Utils.onClickEffect;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import github.chenupt.multiplemodel.viewpager.ModelPagerAdapter;
import github.chenupt.multiplemodel.viewpager.PagerModelManager;
import github.chenupt.springindicator.SpringIndicator;
import github.chenupt.springindicator.TabClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeazerMainActivity extends AppCompatActivity implements Teazer_All_Fragment.finish, Teazer_Vip_Fragment.finish {

    /**
     * Static lists shared with other classes. They are taken from the application cache, or
     * rebuilt from the server response in loadJSONFromOfCountries_FromServer. When rebuilt, the
     * names list starts with a "Prefer not to say" entry that has no matching id, so the name at
     * index i+1 pairs with the id at index i.
     */
    public static ArrayList<String> ListOfCountres_ID = null,array_CountriesValues = null;
    /**
     * Only Side_DrawerFunction assigns this, so until it runs the null checks in onBackPressed and
     * onPause skip the drawer branch.
     */
    private DrawerLayout mDrawerLayout = null;
    private List<Fragment> fragmentList = null;
    private Context context = null;
    private MyApplicationClass appState = null;
    private ImageView tool_bar_small_photo = null;
    private TextView credit_points = null;
    private float IntX = 0;
    private onClickEffect onClick_effect = null;
    private Font font = null;
    private boolean
            SocketBooleaforChangeStatus = false,
            i_am_on_all_page = false;
    private int width = 0;
    private ViewPager view_pager = null;
    private RelativeLayout
            main_all_tool_bar_vip_select1 = null,
            main_all_tool_bar_vip_select2 = null,
            main_all_tool_bar_vip_select3 = null,
            im_looking_for = null;
    /**
     * i_am_on_fragment_number holds the page index last set by the tab or page listener; counter
     * counts load() calls so the loading dialog closes only after the second one.
     */
    private int i_am_on_fragment_number = 0,counter = 0;
    /**
     * Created in onCreate after initialize and dismissed from a delayed task in load().
     */
    Custom_dialog_loading dialog_loading = null;
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teazer_main);
        forceLTRIfSupported();
        SplashScreen.rushTot = true;
        context = this;
        // initialize needs the content view set just above, because it looks up every view by id.
        initialize();
        // The dialog is built after initialize. load() dismisses it from a task posted 300 ms
        // later inside a try, so a dialog that is null or already gone at that point is ignored.
        dialog_loading = new Custom_dialog_loading(this);
        dialog_loading.show();
    }
    @Override
    public void onBackPressed() {
        // A back press first closes an open right-hand drawer. Otherwise it shows the exit dialog
        // instead of letting the activity finish directly.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            Custom_exit_app_dialog exit_app_dialog = new Custom_exit_app_dialog(this);
            exit_app_dialog.show();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if(appState == null)
            appState = (MyApplicationClass)getApplicationContext();
        // Closes the drawer on pause so the activity comes back with it shut.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    public void fab_funcation() {
        ImageButton fab_btn_open = (ImageButton) findViewById(R.id.main_all_action_fab_btn_open);
        fab_btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TeazerMainActivity.this,Connect_facebook.class);
                startActivity(i);
                TeazerMainActivity.this.overridePendingTransition(R.anim.fade_in,
                        R.anim.fade_out);
            }
        });
    }

    public void Side_DrawerFunction() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TeazerMainActivity.this,Connect_facebook.class);
                startActivity(i);
                TeazerMainActivity.this.overridePendingTransition(R.anim.fade_in,
                        R.anim.fade_out);
            }
        });
    }

    /**
     * Builds the pager, indicator, toolbar and button listeners. It ends by loading the country
     * list, so appState is already set when that method runs.
     */
    public void initialize() {
        try{
            // getSupportActionBar can return null when the theme has no action bar; the exception
            // is swallowed so setup goes on.
            getSupportActionBar().hide();
        }catch (Exception e){

        }
        // The order of registration fixes the page indices that both listeners below use: Vip is 0
        // and All is 1.
        PagerModelManager manager = new PagerModelManager();
        manager.addCommonFragment(Teazer_Vip_Fragment.class, getBgRes(), getTitles());
        manager.addCommonFragment(Teazer_All_Fragment.class, getBgRes(), getTitles());
        ModelPagerAdapter adapter = new ModelPagerAdapter(getSupportFragmentManager(), manager);
        final SpringIndicator springIndicator = (SpringIndicator) findViewById(R.id.indicator);
        view_pager = (ViewPager) findViewById(R.id.viewPager1);
        if(appState == null)
            appState = (MyApplicationClass)getApplicationContext();
        // Marks in the application object that the main activity has been reached.
        appState.setiArriveToTheMainActivity(true);
        springIndicator.setOnTabClickListener(new TabClickListener() {
            @Override
            public boolean onTabClick(int position) {
                switch (position) {
                    case 0:
                        if(i_am_on_fragment_number != 0){
                            view_pager.setCurrentItem(0);
                            i_am_on_fragment_number = 0;
                        }
                        break;
                    case 1:
                        if(i_am_on_fragment_number != 1){
                            view_pager.setCurrentItem(1);
                            i_am_on_fragment_number = 1;
                        }else{
                            if (appState.getAll_button() != null) {
                                RelativeLayout lookingFor = appState.getAll_button();
                                lookingFor.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
                return false;
            }
        });
        main_all_tool_bar_vip_select1 = (RelativeLayout) findViewById(R.id.main_all_tool_bar_vip_select1);
        main_all_tool_bar_vip_select2 = (RelativeLayout) findViewById(R.id.main_all_tool_bar_vip_select2);
        main_all_tool_bar_vip_select3 = (RelativeLayout) findViewById(R.id.main_all_tool_bar_vip_select3);
        main_all_tool_bar_vip_select1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TeazerMainActivity.this,Connect_facebook.class);
                startActivity(i);
                TeazerMainActivity.this.overridePendingTransition(R.anim.fade_in,
                        R.anim.fade_out);
            }
        });
        font = new Font(context);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (isOnline() == false) {
                    Intent intent = new Intent(TeazerMainActivity.this, Connection_problem.class);
                    startActivity(intent);
                }
                switch (position) {
                    case 0:
                        appState.setI_am_on_all_page(false);
                        main_all_tool_bar_vip_select1.setVisibility(View.GONE);
                        main_all_tool_bar_vip_select2.setVisibility(View.GONE);
                        main_all_tool_bar_vip_select3.setVisibility(View.VISIBLE);
                        i_am_on_fragment_number = 0;

                        break;
                    case 1:
                        appState.setI_am_on_all_page(true);
                        main_all_tool_bar_vip_select1.setVisibility(View.GONE);
                        main_all_tool_bar_vip_select2.setVisibility(View.VISIBLE);
                        main_all_tool_bar_vip_select3.setVisibility(View.GONE);
                        i_am_on_fragment_number = 1;
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild either one.
        view_pager.setOffscreenPageLimit(2);
        view_pager.setCurrentItem(1);
        view_pager.setAdapter(adapter);
        // Links the indicator only after the adapter is attached, so it can read the pages from
        // the pager.
        springIndicator.setViewPager(view_pager);
        // Swap the pager's private scroller for the app's own scroller
        try {
            Field mScroller;
            // Reflection on the pager's private "mScroller" field. If the field is missing,
            // inaccessible or has an incompatible type, the exception is swallowed and the default
            // scroller stays in place.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            myScrollerView scroller = new myScrollerView(view_pager.getContext(), new DecelerateInterpolator());

            mScroller.set(view_pager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }

        // Selects All once the adapter and indicator are attached. The toolbar lines below set the
        // same state as case 1 of onPageSelected, so the toolbar is right whether or not that
        // listener fires here.
        view_pager.setCurrentItem(1);
        main_all_tool_bar_vip_select1.setVisibility(View.GONE);
        main_all_tool_bar_vip_select2.setVisibility(View.VISIBLE);
        main_all_tool_bar_vip_select3.setVisibility(View.GONE);

        tool_bar_small_photo = (ImageView) findViewById(R.id.tool_bar_small_photo);
        credit_points = (TextView) findViewById(R.id.non_importent_text_13);
        onClick_effect = new onClickEffect();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Screen width in pixels, read once at setup.
        width = size.x;
        ImageButton fab_profile = (ImageButton)findViewById(R.id.fab_profile);
        ImageButton fab_notif = (ImageButton)findViewById(R.id.fab_notif);
        ImageButton fab_chat = (ImageButton)findViewById(R.id.fab_chat);
        ImageButton fab_home = (ImageButton)findViewById(R.id.fab_home);
        // Like the bottom buttons that follow, this one only opens Connect_facebook with the fade
        // transition.
        RelativeLayout all_btn = (RelativeLayout) findViewById(R.id.all_btn);
        all_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TeazerMainActivity.this,Connect_facebook.class);
                startActivity(i);
                TeazerMainActivity.this.overridePendingTransition(R.anim.fade_in,
                        R.anim.fade_out);
            }
        });
        fab_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TeazerMainActivity.this,Connect_facebook.class);
                startActivity(i);
                TeazerMainActivity.this.overridePendingTransition(R.anim.fade_in,
                        R.anim.fade_out);
            }
        });
        fab_notif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TeazerMainActivity.this,Connect_facebook.class);
                startActivity(i);
                TeazerMainActivity.this.overridePendingTransition(R.anim.fade_in,
                        R.anim.fade_out);
            }
        });
        fab_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TeazerMainActivity.this,Connect_facebook.class);
                startActivity(i);
                TeazerMainActivity.this.overridePendingTransition(R.anim.fade_in,
                        R.anim.fade_out);
            }
        });
        fab_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TeazerMainActivity.this,Connect_facebook.class);
                startActivity(i);
                TeazerMainActivity.this.overridePendingTransition(R.anim.fade_in,
                        R.anim.fade_out);
            }
        });
        fab_funcation();
        // Runs last, after appState has been assigned above.
        loadJSONFromOfCountries_FromServer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void fadeInAndHideImage(final RelativeLayout img) {
        // The view is made visible before the fade starts, otherwise a GONE view would not be
        // drawn during the 350 ms alpha ramp from 0 to 1.
        img.setVisibility(View.VISIBLE);
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new AccelerateInterpolator());
        fadeIn.setDuration(350);

        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                img.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {

            }
        });
        img.startAnimation(fadeIn);
    }

    private void fadeOutAndHideImage(final RelativeLayout img) {
        // An alpha animation does not change visibility, so the view is set to GONE only in
        // onAnimationEnd, after the 250 ms fade. Until then it still takes its space in the
        // layout.
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(250);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                img.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });

        img.startAnimation(fadeOut);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(appState == null)
            appState = (MyApplicationClass)getApplicationContext();
        // Reconnects the socket only when a user with a member id is loaded.
        if (appState.getnU() != null && appState.getnU().getMember_id() != null) {
            appState.getmSocket().connect();
        }
        // Resets the application's drawer-activity marker to 0 whenever this screen comes to the
        // front.
        appState.setCheckIfIamOnDrawerActivity(0);
        if (isOnline() == false) {
            Intent intent = new Intent(this, Connection_problem.class);
            startActivity(intent);
            this.overridePendingTransition(R.anim.fade_in,
                    R.anim.fade_out);
        }
        if(appState == null){
            appState = (MyApplicationClass)context.getApplicationContext();
        }
        // Loads the photo only for a URL of at least 10 characters. Otherwise the image view keeps
        // whatever it already shows.
        if(appState.getnU() != null && appState.getnU().getImg_url() != null && appState.getnU().getImg_url().length() >= 10){
            Glide.with(context).load(appState.getnU().getImg_url()).asBitmap().fitCenter().centerCrop().placeholder(R.drawable.user_img_holder).into(new BitmapImageViewTarget(tool_bar_small_photo) {
                @Override
                protected void setResource(Bitmap resource) {
                    // Wraps the loaded bitmap in a circular RoundedBitmapDrawable, so the toolbar
                    // shows a round avatar.
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    tool_bar_small_photo.setImageDrawable(circularBitmapDrawable);
                }
            });
        }
        if(credit_points == null)
            credit_points = (TextView) findViewById(R.id.non_importent_text_13);
        font.setTextViewLight(credit_points);
        // Credit points are reset to "0" on every resume.
        credit_points.setText("0");
        if(appState.isNeedToRefreshMainAll()){
            // The flag is cleared before restarting, so the new instance does not restart itself
            // again. finish followed by startActivity replaces this instance with a fresh one.
            appState.setNeedToRefreshMainAll(false);
            Intent i = new Intent(this,TeazerMainActivity.class);
            finish();
            startActivity(i);
        }
    }

    public void loadJSONFromOfCountries_FromServer() {
        // When offline this opens Connection_problem but does not return, so the cache check or
        // the request still runs.
        if (isOnline() == false) {
            Intent intent = new Intent(this, Connection_problem.class);
            startActivity(intent);
            this.overridePendingTransition(R.anim.fade_in,
                    R.anim.fade_out);
        }
        if (appState == null)
            appState = (MyApplicationClass) context.getApplicationContext();
        int countryidCheck = -1;
        try {
            // Stays -1 when the selected country is null or not an integer, because the exception
            // is swallowed. For example, " 12 " is trimmed and parsed to 12, giving "12".
            countryidCheck = Integer.parseInt(appState.getSelectedCountry().toString().trim());
        } catch (Exception e) {

        }
        final String countryidCheckString = countryidCheck + "";
        // The cache is used only when it holds more than one name and a country id was parsed. A
        // cached list holding just "Prefer not to say" (size 1), or an unparsable selection,
        // triggers a new fetch.
        if (appState.getArray_CountriesValues() != null && appState.getArray_CountriesValues().size() > 1 && !countryidCheckString.equals("-1")) {
            ListOfCountres_ID = appState.getListOfCountres_ID();
            array_CountriesValues = appState.getArray_CountriesValues();

        } else {
            // Sets a process-wide system property, not one limited to this request.
            System.setProperty("http.keepAlive", "false");
            // Fresh lists replace the static ones. The placeholder name is added before any real
            // entry, which shifts names one place ahead of ids.
            ListOfCountres_ID = new ArrayList<String>();
            array_CountriesValues = new ArrayList<String>();
            array_CountriesValues.add("Prefer not to say");
            String url;
            url = getResources().getString(R.string.baseUrl) + getResources().getString(R.string.countrie_list_server_URL);
            AsyncHttpClient mClient = new AsyncHttpClient();
            RequestParams mRequestParams = new RequestParams();
            // The request is a form POST whose only field is "encrypt", taken from a string
            // resource.
            mRequestParams.put("encrypt", getResources().getString(R.string.encrypt));
            mClient.post(url, mRequestParams, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // The selected country is parsed again inside the callback, so the value
                    // current when the response arrives is the one compared.
                    int countryidCheck = -1;
                    try {
                        try {
                            countryidCheck = Integer.parseInt(appState.getSelectedCountry().toString().trim());
                        } catch (Exception e) {

                        }
                        final String countryidCheckString = countryidCheck + "";
                        if (isOnline() == false) {
                            Intent intent = new Intent(TeazerMainActivity.this, Connection_problem.class);
                            startActivity(intent);
                            TeazerMainActivity.this.overridePendingTransition(R.anim.fade_in,
                                    R.anim.fade_out);
                            // Returning here leaves the lists holding only the placeholder and
                            // never caches them, so the next call fetches again.
                            return;
                        }
                        JSONObject jsono = null;
                        JSONArray m_jArry = null;
                        // Expects an object with a "results" array of items that each have "name"
                        // and "id" strings. A JSONException stops the loop partway: the static
                        // lists keep the entries added so far, and the cache is not written.
                        jsono = new JSONObject(responseString);
                        m_jArry = jsono.getJSONArray("results");
                        String countrey_name = "", countrey_id = "";
                        JSONObject jo_inside;
                        for (int i = 0; i < m_jArry.length(); i++) {
                            jo_inside = m_jArry.getJSONObject(i);
                            countrey_name = jo_inside.getString("name");
                            countrey_id = jo_inside.getString("id");

                            // When an id matches the selected country, that country's name is
                            // written both to the in-memory user and to the SQLite store.
                            if (countryidCheckString.equals(countrey_id)) {
                                appState.getnU().setDe_country(countrey_name);
                                appState.getSqlite_dataBase().update_de_country(countrey_name);
                            }
                            array_CountriesValues.add(countrey_name);
                            ListOfCountres_ID.add(countrey_id);
                        }
                        // The cache is written only after the whole array has been read. Later
                        // calls then reuse it while it holds more than one name.
                        appState.setListOfCountres_ID(ListOfCountres_ID);
                        appState.setArray_CountriesValues(array_CountriesValues);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (responseString != null) {
                        Log.e("Error From Server ", "Error :" + responseString.toString());
                    }
                    try {
                        if (isOnline() == false) {
                            Intent intent = new Intent(TeazerMainActivity.this, Connection_problem.class);
                            startActivity(intent);
                            TeazerMainActivity.this.overridePendingTransition(R.anim.fade_in,
                                    R.anim.fade_out);
                        }
                        Log.i("MyInfo", "Fail1");
                        Log.i("MyInfo", "Fail1 throwable" + throwable);
                    } catch (Exception e) {
                        e.toString();
                    }
                    if (isOnline() == false) {
                        Intent intent = new Intent(TeazerMainActivity.this, Connection_problem.class);
                        startActivity(intent);
                        TeazerMainActivity.this.overridePendingTransition(R.anim.fade_in,
                                R.anim.fade_out);
                    }
                }
            });
        }
    }

    /**
     * Returns true only when there is an active network that is connected or connecting. A null
     * NetworkInfo, such as with no network at all, gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && !netInfo.isConnectedOrConnecting()) {
        }
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * The titles follow the page order, starting with VIP at index 0 and All at index 1.
     */
    private List<String> getTitles() {
        List<String> listOfString = new ArrayList<>();
        listOfString.add("VIP");
        listOfString.add("All");
        listOfString.add("My");
        return listOfString;
    }

    private List<Integer> getBgRes() {
        List<Integer> listOfBgRes = new ArrayList<>();
        listOfBgRes.add(R.drawable.button_activ);
        return listOfBgRes;
    }

    @Override
    public void load() {
            counter ++;
            if(counter >= 2) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dialog_loading.dismiss();
                        }catch (Exception e){

                        }
                    }
                },300);
            }
    }
}
