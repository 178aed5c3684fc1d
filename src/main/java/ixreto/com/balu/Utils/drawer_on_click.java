/*
 * Handles clicks on the items of a right-side drawer, choosing the action by the clicked view's
 * id. Logout and share act at once. The help, my-balu and settings items each own an integer code
 * (2, 3 and 1) kept in the shared application object, and they open their screen only when that
 * code is not already stored. If the stored code is nonzero, the current activity is finished
 * first, so these screens replace one another instead of stacking; a stored 0 leaves the current
 * activity running.
 */
package ixreto.com.balu.Utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import ixreto.com.balu.Activities.ActivitySettings;
import ixreto.com.balu.Activities.HelpAndSupport;
import ixreto.com.balu.Activities.MyBaluActivity;
import ixreto.com.balu.Dialog.log_out_dialog;
import ixreto.com.balu.R;

public class drawer_on_click implements View.OnClickListener{

    private Activity activity=null;
    private DrawerLayout mDrawerLayout=null;
    private MyApplicationClass appState=null;
    /**
     * The application context must be a MyApplicationClass because it is cast directly.
     * mDrawerLayout may be null, and every branch checks it before use.
     */
    public drawer_on_click(Activity activity, DrawerLayout mDrawerLayout){
    this.activity=activity;
    this.mDrawerLayout=mDrawerLayout;
    appState=(MyApplicationClass)activity.getApplicationContext();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.drawer_disconnect:

                // Closes the right-side drawer before the logout dialog appears.
                if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                }
                log_out_dialog log_out=new log_out_dialog(activity);
                log_out.show();
                break;

            case R.id.drawer_help_and_:

                // Does nothing when help (code 2) is already the current drawer screen.
                if (appState.getCheckIfIamOnDrawerActivity()!=2) {
                    if (appState.getCheckIfIamOnDrawerActivity()!=0) {
                        activity.finish();
                    }
                    // The code is stored before the new activity starts. A second tap on help from
                    // this activity then matches 2 and is ignored.
                    appState.setCheckIfIamOnDrawerActivity(2);
                    if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    }
                    Intent i = new Intent(activity, HelpAndSupport.class);
                    activity.startActivity(i);
                    // Both activities fade instead of using the default transition.
                    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                break ;

            case R.id.drawer_my_balu:

               // Same steps as help, using code 3.
               if (appState.getCheckIfIamOnDrawerActivity()!=3) {
                   if (appState.getCheckIfIamOnDrawerActivity()!=0) {
                       activity.finish();

                   }  appState.setCheckIfIamOnDrawerActivity(3);
                    if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                       mDrawerLayout.closeDrawer(Gravity.RIGHT);
                   }
                   Intent i = new Intent(activity, MyBaluActivity.class);
                   activity.startActivity(i);
                   activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
               }
                break ;

            case R.id.drawer_settings:

                    // Same steps as help, using code 1.
                    if(appState.getCheckIfIamOnDrawerActivity()!=1) {
                    if (appState.getCheckIfIamOnDrawerActivity()!=0) {
                        activity.finish();

                    }  appState.setCheckIfIamOnDrawerActivity(1);
                    if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    }
                    Intent i = new Intent(activity, ActivitySettings.class);
                    activity.startActivity(i);
                    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

                break ;

            case R.id.drawer_share_app:

                if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                }
                        // Share builds a plain-text send intent carrying download links and shows
                        // the system chooser so the user picks the receiving app. No drawer code
                        // changes.
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        String shareBody = "I am inviting you to download balu : \n\nAndroid : \nhttps://play.google.com/store/apps/details?id=ixreto.com.balu\nIphone : \nhttps://itunes.apple.com/us/app/baluapp/id1208909180?l=iw&ls=1&mt=8\n";
                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));


                break ;
            default: break ;
        }

    }
}
