/*
 * Routes clicks from the bottom navigation buttons to the inbox, the calls log, the profile screen
 * or back toward the main page, and offers a flip animation for a button. onClick picks a screen
 * by the clicked view's id, starts it with a fade transition and, for most targets, first finishes
 * the current activity unless it is the main page.
 */
package ixreto.com.balu.Utils;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageButton;

import ixreto.com.balu.Activities.CallsLogAndHistory;
import ixreto.com.balu.Activities.InboxActivity;
import ixreto.com.balu.Activities.MainPageActivity;
import ixreto.com.balu.Activities.MyProfile;
import ixreto.com.balu.R;

public class on_fab_click implements View.OnClickListener {


    //********************** DEFINE VARIABLES **************************

    private Activity activity   =   null;
    private Context  context    =   null;

    private ImageButton fab_homeX          =   null;
    private ImageButton fab_chatX          =   null;
    private ImageButton fab_notX           =   null;
    private ImageButton  fab_profileX      =   null;

    public on_fab_click(Activity activity,ImageButton fab_homeX,
                        ImageButton fab_chatX,
                        ImageButton fab_notX,
                        ImageButton fab_profileX)
    {
        this.activity  =   activity;
        // Keeps the application context rather than the activity, so this field does not hold the
        // activity alive.
        this.context   =   activity.getApplicationContext();

        this.fab_homeX     =   fab_homeX;
        this.fab_chatX     =   fab_chatX;
        this.fab_notX      =   fab_notX;
        this.fab_profileX  =   fab_profileX;

    }

    @Override
    public void onClick(View v) {

        // Any id not matched below falls to the default branch and does nothing.
        switch(v.getId() )
        {
            case R.id.fab_chat:
            {
                // Finishing every screen except the main page keeps the main page directly
                // beneath, so moving between sections replaces the current screen instead of
                // stacking it.
                if (!(activity instanceof MainPageActivity))
                    activity.finish();


                Intent toinbox =   new Intent(activity,InboxActivity.class);
                activity.startActivity(toinbox);
                // The fade applies to the transition just started, so it must follow
                // startActivity.
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
            break;

            case R.id.fab_home:
            {
                // From the main page this does nothing; elsewhere finishing returns to the
                // activity underneath.
                if (!( activity instanceof MainPageActivity ))
                    activity.finish();


            }
            break;

            case R.id.fab_notif:
            {
                try
                {
                    // The created context is not used
                    activity.getApplicationContext().createPackageContext("ixreto.com.balu", Context.CONTEXT_IGNORE_SECURITY);
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    // A failure is only logged; navigation below still runs.
                    e.printStackTrace();
                }

                if (!( activity instanceof MainPageActivity ))
                    activity.finish();

                Intent toNotification = new Intent(activity,CallsLogAndHistory.class);
                activity.startActivity(toNotification);
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
            break;
            // Unlike the other targets, the current activity is not finished, so the profile opens
            // on top of it.
            case R.id.fab_profile:
            {
                Intent i  =   new Intent(activity,MyProfile.class);
                activity.startActivity(i);
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
            break;
            default:break;

        }
    }


    public void AnimationCoinFlip_A_Side (ImageButton selectedImage)
    {
        // The cast only holds if the animator resource's root is an object animator; otherwise it
        // throws ClassCastException.
        ObjectAnimator anim = (ObjectAnimator) AnimatorInflater.loadAnimator (activity, R.animator.flipping);
        anim.setTarget (selectedImage);
        // Overrides any duration set in the resource, so every flip lasts 800 ms.
        anim.setDuration (800);
        anim.start ();
        // Attached after start and every callback is empty, so the animation behaves the same
        // without it.
        anim.addListener (new Animator.AnimatorListener () {
            @Override
            public void onAnimationStart (Animator animator)
            {

            }

            @Override
            public void onAnimationEnd (Animator animator)
            {

            }

            @Override
            public void onAnimationCancel (Animator animator)
            {

            }

            @Override
            public void onAnimationRepeat (Animator animator)
            {

            }
        } );
    }
}
