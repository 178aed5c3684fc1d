/*
 * Shows the help screen, with buttons that open a terms dialog, a troubleshooting dialog and an
 * FAQ dialog, plus a right-hand navigation drawer. onCreate registers the activity with the
 * application state and calls initialize, which sets fonts, hides the action bar and calls
 * Side_DrawerFunction. That method locks the drawer against swipes, wires the hamburger and drawer
 * items to a shared drawer_on_click, and widens the drawer's drag edge through reflection. onClick
 * throttles taps with canIClick, which iCanClickTrue resets 500 ms later.
 */
package ixreto.com.balu.Activities;

import android.annotation.TargetApi;
import android.app.Activity;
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
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixreto.com.balu.Dialog.Custom_Dialog_Troubleshooting;
import ixreto.com.balu.Dialog.Custom_Dialog_WebView;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.drawer_on_click;
import ixreto.com.balu.Utils.onClickEffect;
import ixreto.com.balu.Utils.onDrawerClickEffect;

import java.lang.reflect.Field;

public class HelpAndSupport extends AppCompatActivity implements View.OnClickListener {



    private Context context                 =   null;


    private RelativeLayout fab_menu         =   null ;

    // Font Function
    private Font font                   =   null;

    // Side_Drawer
    private DrawerLayout mDrawerLayout  =   null;

    private onClickEffect onClick_effect=   null ;

    /**
     * Reference x position compared with the release point in the drawer touch listener; nothing
     * here changes it from 0, so any non-negative release x passes.
     */
    private float IntX                  =   0;

    /**
     * Assigned in initialize, because the appState declared in onCreate is a local variable that
     * shadows this field.
     */
    private MyApplicationClass appState =   null ;


    /**
     * Cleared at the start of each click and restored after 500 ms, so taps in between are
     * ignored.
     */
    private boolean canIClick =   true;


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_and_support);
        try {



            // Local variable, so the field of the same name is still null until initialize fills
            // it.
            MyApplicationClass appState =       (MyApplicationClass) getApplicationContext();
            context         =                   HelpAndSupport.this;
            // Registers this screen as the current activity, passing false.
            appState.setCurrentActivity((Activity) context , false);

            initialize();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isOnline()) {
            Intent intent = new Intent(HelpAndSupport.this, Connection_problem.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }
    // Initial function
    public void initialize ()throws NoSuchFieldException, IllegalAccessException {

        context                         =   HelpAndSupport.this ;
        font                            =   new Font(context);

        forceLTRIfSupported();


        //Remove title bar
        try {    this.getSupportActionBar().hide();}
        catch (Exception e){}

        onClick_effect                  =   new onClickEffect();
        // Side_DrawerFunction
        Side_DrawerFunction();



        // The drawer layout itself also gets a drawer_on_click listener, separate from the one
        // Side_DrawerFunction gives the drawer items.
        drawer_on_click clickListener = new drawer_on_click(HelpAndSupport.this , mDrawerLayout);
        mDrawerLayout.setOnClickListener(clickListener);


        // The field is null at this point on a normal create, because onCreate only assigned a
        // local; the dialogs in onClick need it set.
        if (appState == null) {
            appState        =         (MyApplicationClass) getApplicationContext();
        }




        ImageButton help_terms = (ImageButton)findViewById(R.id.help_terms);
        ImageButton help_trouble = (ImageButton)findViewById(R.id.help_trouble);
        ImageButton help_faq = (ImageButton)findViewById(R.id.help_faq);

        ImageView help_and_support_close = (ImageView)findViewById(R.id.help_and_support_close);


        onClick_effect.WidgetOnClickEffect(help_terms);
        onClick_effect.WidgetOnClickEffect(help_trouble);
        onClick_effect.WidgetOnClickEffect(help_faq);


        TextView not_importent_text1 = (TextView) findViewById(R.id.contact_us_first_text);
        TextView not_importent_text2 = (TextView) findViewById(R.id.contact_us_second_text);
        TextView not_importent_text3 = (TextView) findViewById(R.id.textView3);

        font.setTextViewLight(not_importent_text1);
        font.setTextViewLight(not_importent_text2);
        font.setTextViewLight(not_importent_text3);


        help_terms.setOnClickListener(HelpAndSupport.this);
        help_trouble.setOnClickListener(HelpAndSupport.this);
        help_faq.setOnClickListener(HelpAndSupport.this);

        help_and_support_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpAndSupport.this.finish();
            }
        });








    }



    // On create Side_Drawer
    public void Side_DrawerFunction () throws NoSuchFieldException, IllegalAccessException {

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, so edge swipes cannot open the drawer, while the hamburger's openDrawer
        // call still opens it programmatically.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // On release, the drawer closes if it is open and x is at least IntX. The method
                // returns true for every event, so the layout consumes all touches it receives.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        float nowX = motionEvent.getX();
                        if (((nowX - IntX) >= 0)) {
                            if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                            }
                        }
                }
                return true;
            }
        });
        ImageView drawer_hamburger = (ImageView) findViewById(R.id.main_toolbar_darwer);
        drawer_hamburger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);

                }


            }
        });

        TextView non_importent_text = (TextView)findViewById(R.id.textView21);
        TextView non_importent_text1 = (TextView)findViewById(R.id.textView2111);
        TextView non_importent_text2 = (TextView)findViewById(R.id.textView211151);
        // Sets the drawer's heading for this screen from a fixed string rather than from
        // resources.
        non_importent_text2.setText("Help & Support");
        TextView non_importent_text3 = (TextView)findViewById(R.id.textView211);
        TextView non_importent_text4 = (TextView)findViewById(R.id.textView21111);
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

        // OnClick animation
        onDrawerClickEffect drawerClickEffect = new onDrawerClickEffect();
        drawerClickEffect.WidgetOnClickEffect(MyBalu);
        drawerClickEffect.WidgetOnClickEffect(Discoonect);
        drawerClickEffect.WidgetOnClickEffect(ShareApp);
        drawerClickEffect.WidgetOnClickEffect(Help_and_);
        drawerClickEffect.WidgetOnClickEffect(Settings);



        // A second drawer_on_click instance, shared by all five drawer items.
        drawer_on_click clickListener = new drawer_on_click(HelpAndSupport.this , mDrawerLayout);

        MyBalu.setOnClickListener(clickListener);
        Discoonect.setOnClickListener(clickListener);
        ShareApp.setOnClickListener(clickListener);
        Settings.setOnClickListener(clickListener);
        Help_and_.setOnClickListener(clickListener);



        // Widen the edge area from which the right drawer can be dragged
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Reads private support-library fields by name; if a field is absent, NoSuchFieldException
        // propagates up to onCreate, where it is printed, and the edge keeps its default size.
        Field mDragger = mDrawerLayout.getClass().getDeclaredField("mRightDragger");
        mDragger.setAccessible(true);
        ViewDragHelper draggerObj = (ViewDragHelper) mDragger.get(mDrawerLayout);

        Field mEdgeSize = draggerObj.getClass().getDeclaredField("mEdgeSize");
        mEdgeSize.setAccessible(true);
        int edge = mEdgeSize.getInt(draggerObj);

        // Multiplies the drag edge by five; for example, an edge of 20 becomes 100.
        mEdgeSize.setInt(draggerObj, edge* 5);



    }
    //On back pressed
    @Override
    public void onBackPressed() {
        // Back closes an open right drawer first; only a second back press finishes the screen.
        if(mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT) ){
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
        else{
            super.onBackPressed();
        }
    }



    /**
     * Returns true only when an active network exists and is connected or connecting; a null
     * network counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    // On click
    @Override
    public void onClick(View view) {
        // The flag is cleared before dispatch. Ids without a case still reach iCanClickTrue, so
        // any click starts the 500 ms lockout.
        if(canIClick) {
            canIClick = false;
            switch (view.getId()) {

                case R.id.help_terms:

                    // Opens a web-view dialog with an empty first text argument, the terms title
                    // from resources, and content from appState.getTerms().
                    Custom_Dialog_WebView terms = new Custom_Dialog_WebView(HelpAndSupport.this , "" , getResources().getString(R.string.terms)  , appState.getTerms());
                    terms.show();
                    break;

                case R.id.help_trouble:
                    Custom_Dialog_Troubleshooting Custom_Trouble = new Custom_Dialog_Troubleshooting(HelpAndSupport.this);
                    Custom_Trouble.show();
                    break;
                case R.id.help_faq:

                    // Same dialog type for the FAQ, titled with the literal "FAQs" and filled from
                    // appState.getFAQ().
                    Custom_Dialog_WebView faq = new Custom_Dialog_WebView(HelpAndSupport.this , "" , "FAQs"  , appState.getFAQ());
                    faq.show();
                    break;


            }
            iCanClickTrue();
        }
    }

    public void iCanClickTrue(){
        // Created on the UI thread during a click, so the reset runs on the main looper after 500
        // ms, even if the dialog is still showing.
        Handler handler = new Handler ();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                canIClick = true;
            }
        }, 500);
    }






}
