/*
 * Shows a full-screen dialog that fetches the signed-in member's blocked users from the server and
 * lists them in a RecyclerView, with a right-side navigation drawer on top. onCreate builds the
 * views, wires the drawer through Side_DrawerFunction, then calls getBlockUserList.
 * getBlockUserList shows a loading dialog, posts the member id, parses "results" into
 * UserMainPageData items and hands them to BlockedListAdapter, whose callback runs the same fetch
 * again. When the dialog attaches to a window with no network, the Connection_problem activity is
 * started. Back closes an open drawer before it dismisses the dialog.
 */
package ixreto.com.balu.Dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.Adapters.BlockedListAdapter;
import ixreto.com.balu.Objects.UserMainPageData;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.drawer_on_click;
import ixreto.com.balu.Utils.onDrawerClickEffect;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Custom_block_list extends Dialog {

    private Activity activity=null;
    private Context context=null;
    private Font font=null;
    private Dialog dialog =null;
    /**
     * Loading dialog shown for each request and dismissed on success, parse error or failure.
     */
    private Custom_dialog_loading dialogCus = null;
    private DrawerLayout mDrawerLayout = null;
    private RecyclerView mRecyclerView = null;
    private MyApplicationClass appState =null;
    /**
     * X position of the last ACTION_DOWN on the drawer layout, compared on ACTION_UP to detect a
     * rightward swipe.
     */
    private float IntX=0;

    private ProgressDialog progressDialog = null;

    /**
     * Replaced by a new list on every successful response, so a reload shows fresh results instead
     * of appending to old ones.
     */
    private List<UserMainPageData> blocked_user = null ;

    /**
     * The activity is kept for starting activities and building the adapter, and the application
     * context is used for resources and app state.
     */
    public Custom_block_list(Activity a) {
        super(a,R.style.CustomDialog2);
        this.activity = a;
        this.context=a.getApplicationContext();
        this.dialog =this;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {

        // setLayoutDirection exists only from API 17, so older devices keep their default
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();



        // The dialog stays shown, and the Connection_problem activity opens with a fade
        // transition.
        if(!isOnline()){
            Intent in = new Intent(activity, Connection_problem.class);
            activity.startActivity(in);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);


        }

    }

    public  boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)activity.getSystemService(this.context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // This branch runs only when an active network exists but is neither connected nor
        // connecting; a null active network just returns false.
        if (netInfo != null && !netInfo.isConnectedOrConnecting()) {

            if(progressDialog!=null && progressDialog.isShowing())
                progressDialog.dismiss();
        }

        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.blocked_list);

        // Set after the content view so the dialog fills the whole screen instead of wrapping its
        // layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);



        forceLTRIfSupported();

        // The loading dialog, font and appState must exist before Side_DrawerFunction and
        // getBlockUserList, which use them.
        dialogCus = new Custom_dialog_loading(activity);
        font = new Font(this.activity.getApplicationContext());
        this.appState = ((MyApplicationClass) this.context.getApplicationContext());



        TextView title = (TextView) findViewById(R.id.textView5);


        font.setTextViewLight(title);

        ImageView back_click = (ImageView)findViewById(R.id.blocked_back_image);
        back_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });




        // A reflection failure is only printed; the drawer listeners set before the reflection
        // step stay in place, and only the edge widening is skipped.
        try{
            Side_DrawerFunction();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        final drawer_on_click listener =new drawer_on_click(activity,mDrawerLayout);

        // Depends on Side_DrawerFunction having assigned mDrawerLayout; it throws only after that
        // assignment.
        mDrawerLayout.setOnClickListener(listener);


        this.mRecyclerView = (RecyclerView) findViewById(R.id.block_list_recycler_view);
        this.mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity.getApplicationContext());
        this.mRecyclerView.setLayoutManager(mLayoutManager);



        getBlockUserList();


    }



    /**
     * Also called from the adapter's callback, so each call shows the loading dialog and reloads
     * the whole list from the server.
     */
    public void getBlockUserList(){


        dialogCus.show();



        String url = context.getResources().getString(R.string.baseUrl) + context.getResources().getString(R.string.block_list_URL);

        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds: 120000 is two minutes.
        client.setTimeout(120000);
        RequestParams params = new RequestParams();
        // The request sends the encrypt string resource and the current member's id.
        params.put("encrypt",context.getResources().getString(R.string.encrypt));
        params.put("member_id",appState.getnU().getMember_id());


        client.post(url,params,new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {

                try {

                    blocked_user = new ArrayList<UserMainPageData>();

                    JSONObject AllData = new JSONObject(res);
                    JSONArray json_array_block = AllData.getJSONArray("results");

                    for (int i=0;i<json_array_block.length();i++){

                        JSONObject jo_per =json_array_block.getJSONObject(i);
                        String name = jo_per.getString("nick_name");
                        String id = jo_per.getString("id");
                        String profile_src ="";
                        String profile_thmb="";
                        // A missing "images" key throws JSONException; only the first image is
                        // read, and an empty array leaves both paths as empty strings.
                        JSONArray profile_array = jo_per.getJSONArray("images");
                        if(profile_array.length() >= 1){

                            JSONObject jo_inside = profile_array.getJSONObject(0);
                            profile_src = jo_inside.getString("sorce");
                            profile_thmb = jo_inside.getString("thumb");



                        }



                        blocked_user.add(new UserMainPageData(true,true,name,id,"",profile_thmb,profile_src,"ENABLED"));


                    }


                    // Reached only when the whole response parsed. On a JSONException the catch
                    // closes the loading dialog, and the adapter below still gets the users parsed
                    // before the error.
                    dialogCus.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    dialogCus.dismiss();
                }

                // Built even after a JSONException. For example, a response without "results"
                // leaves blocked_user as the empty list created above, and the list shows nothing.
                BlockedListAdapter mAdapter = new BlockedListAdapter(blocked_user, activity.getApplicationContext(), mRecyclerView, activity, new click() {
                    @Override
                    public void onClick() {


                        // Refetches the list from the server instead of editing the current
                        // adapter.
                        getBlockUserList();
                    }
                });
                mRecyclerView.setAdapter(mAdapter);



                if(progressDialog!=null && progressDialog.isShowing())
                    progressDialog.dismiss();

            }



            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {


                if (res != null) {




                    Log.e("Error From Server "
                            , "Error :" + res.toString());

                }

                dialogCus.dismiss();




            }
        });



    }



    /**
     * Locks the drawer closed so gestures cannot open it, while openDrawer calls from the
     * hamburger still work. The throws come only from the reflection at the end.
     */
    public void Side_DrawerFunction() throws NoSuchFieldException, IllegalAccessException {



        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mDrawerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Returns true for every event, so the layout consumes all touches. On ACTION_UP
                // the drawer closes when the finger moved right or not at all: down at 300 and up
                // at 420 gives 120, which is at least 0, so it closes; a plain tap also closes it.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        IntX = motionEvent.getX();
                        break;

                    case MotionEvent.ACTION_UP:

                        float nowX = motionEvent.getX();
                        if (nowX - IntX >= 0 && mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                            mDrawerLayout.closeDrawer(Gravity.RIGHT);

                        }

                        break;

                    default:
                        break;
                }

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

                } else {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }

            }
        });
        // Covers a call made before onCreate set appState.
        if (appState == null)
            appState = ((MyApplicationClass) this.context.getApplicationContext());



        TextView non_importent_text = (TextView)findViewById(R.id.textView21);
        TextView non_importent_text1 = (TextView)findViewById(R.id.textView2111);
        TextView non_importent_text2 = (TextView)findViewById(R.id.textView211151);
        // Text set here replaces whatever the layout gives this view.
        non_importent_text2.setText("Help & Support");


        TextView non_importent_text3 = (TextView)findViewById(R.id.textView211);
        TextView non_importent_text4 = (TextView)findViewById(R.id.textView21111);




        font.setTextViewLight(non_importent_text);
        font.setTextViewLight(non_importent_text1);
        font.setTextViewLight(non_importent_text2);
        font.setTextViewLight(non_importent_text3);
        font.setTextViewLight(non_importent_text4);




        ImageButton MyBalu = (ImageButton)findViewById(R.id.drawer_my_balu);
        ImageButton Discoonect=(ImageButton)findViewById(R.id.drawer_disconnect);
        ImageButton ShareApp=(ImageButton)findViewById(R.id.drawer_share_app);
        ImageButton Help_and_=(ImageButton)findViewById(R.id.drawer_help_and_);
        ImageButton Settings=(ImageButton)findViewById(R.id.drawer_settings);

        // Adds the same press effect to each of the five drawer buttons.
        onDrawerClickEffect onClickEffect2x = new onDrawerClickEffect();
        onClickEffect2x.WidgetOnClickEffect(MyBalu);
        onClickEffect2x.WidgetOnClickEffect(Discoonect);
        onClickEffect2x.WidgetOnClickEffect(ShareApp);
        onClickEffect2x.WidgetOnClickEffect(Help_and_);
        onClickEffect2x.WidgetOnClickEffect(Settings);


        // One listener instance is shared by all five buttons and also gets the drawer layout.
        drawer_on_click listener =new drawer_on_click(activity,mDrawerLayout);

        MyBalu.setOnClickListener(listener);
        Discoonect.setOnClickListener(listener);
        ShareApp.setOnClickListener(listener);
        Settings.setOnClickListener(listener);
        Help_and_.setOnClickListener(listener);





        // This local variable hides the field but looks up the same view.
        DrawerLayout mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);


        // widen the right drawer's swipe edge via reflection
        Field mDragger = mDrawerLayout.getClass().getDeclaredField("mRightDragger");

        mDragger.setAccessible(true);

        // getDeclaredField searches only the runtime class itself, so these private
        // support-library field names must match exactly, or NoSuchFieldException goes up to
        // onCreate.
        ViewDragHelper draggerObj = (ViewDragHelper) mDragger.get(mDrawerLayout);


        Field mEdgeSize = draggerObj.getClass().getDeclaredField("mEdgeSize");
        mEdgeSize.setAccessible(true);

        int edge = mEdgeSize.getInt(draggerObj);


        // Multiplies the right drag edge width by five: an edge of 20 px becomes 100 px.
        mEdgeSize.setInt(draggerObj, edge * 5);





    }


    @Override
    public void onBackPressed(){

        // Back is ignored while progressDialog is showing. Otherwise an open right drawer is
        // closed first, and only a second press dismisses the dialog.
        if(progressDialog == null || (progressDialog != null && !progressDialog.isShowing())) {

            if(mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {

                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            }else{
                super.onBackPressed();
            }
        }
    }

}
