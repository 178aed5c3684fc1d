/*
 * Shows a full-screen dialog with a user's name and an image that Glide loads from the given
 * source. Tapping the profile button plays an explode animation and then closes the dialog. Each
 * time the window attaches, it checks connectivity and, if offline, opens the Connection_problem
 * activity over the host activity. The click handler, the animation callback and the delayed reset
 * share the go_in and can_i_action fields. Callers can read go_in after the dialog closes to learn
 * whether the profile button was pressed.
 */
package ixreto.com.balu.Dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.onClickEffect;

import com.bumptech.glide.Glide;
import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.ExplodeAnimation;

public class Custom_main_longClickDialog extends Dialog {

    private Activity activity = null;
    /**
     * Holds this same dialog so anonymous listeners can reach it; dialog.cancel() and cancel() act
     * on one object.
     */
    private Dialog dialog = null;

    private String user_Source = "";
    private String name = "";

    private ImageView custom_image = null;
    /**
     * Set true on every profile-button tap, even one ignored because an animation is already
     * running; only setGo_in can reset it.
     */
    private boolean go_in = false;
    private View view = null;
    /**
     * Guards against repeated taps: while true, profile-button taps start no new animation; it is
     * cleared two seconds after an animation ends.
     */
    private boolean can_i_action = false;

    public Custom_main_longClickDialog(Activity activity, String Source, String name) {
        // The full_screen_dialog style and the MATCH_PARENT layout set in onCreate together make
        // the dialog cover the whole window.
        super(activity, R.style.full_screen_dialog);
        this.dialog = this;
        this.activity = activity;
        user_Source = Source;
        this.name = name;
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

        // Runs each time the window attaches, so on every show; the dialog itself stays open when
        // the problem screen is launched.
        if (!isOnline()) {
            Intent intent = new Intent(activity, Connection_problem.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A null active network counts as offline, and a network that is still connecting counts
        // as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_all_onlong_image);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        forceLTRIfSupported();

        final TextView dialog_name = (TextView) findViewById(R.id.user_long_click_dialog_name);
        final TextView button_text = (TextView) findViewById(R.id.user_long_click_dialog_text);
        custom_image = (ImageView) findViewById(R.id.user_long_click_dialog_image);
        final ImageButton profile_button = (ImageButton) findViewById(R.id.user_long_click_dialog_button);
        RelativeLayout dialog_visit_profile = (RelativeLayout)findViewById(R.id.dialog_visit_profile);
        dialog_visit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        onClickEffect clickEffect = new onClickEffect();
        Font font = new Font(activity.getApplicationContext());
        clickEffect.WidgetOnClickEffect(profile_button);
        font.setTextViewLight(dialog_name);
        font.setTextViewLight(button_text);
        // Loads asynchronously: the placeholder shows until the image arrives, and the image then
        // fades in over 400 ms.
        Glide.with(activity.getApplicationContext()).load(user_Source)
                .centerCrop()
                .placeholder(R.drawable.user_main_placeholder_big)
                .fitCenter()
                .crossFade(400)
                .into(custom_image);
        dialog_name.setText(name);

        profile_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                go_in = true;
                RelativeLayout all_view = (RelativeLayout) findViewById(R.id.all_view);
                // Only the first tap starts the 150 ms explode animation; taps during it, or
                // within the two-second reset delay, are ignored.
                if (!can_i_action) {
                    can_i_action = true;
                    new ExplodeAnimation(all_view)
                            .setDuration(150)
                            .setListener(new AnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // The reset is scheduled before cancelling, so the guard still
                                    // releases two seconds later even though the dialog is closed.
                                    can_i_action_free();
                                    dialog.cancel();
                                    cancel();
                                }
                            }).animate();

                }
            }
        });
    }

    /**
     * Returns a square crop from the centre of the bitmap, with a side equal to the shorter
     * dimension. For 400x300, x = 200 - 150 = 50, giving the 300x300 region starting at (50, 0).
     * For 300x500, y = 250 - 150 = 100, giving 300x300 from (0, 100). A null bitmap throws.
     */
    public Bitmap getResizedBitmap(Bitmap srcBmp) {

        Bitmap dstBmp;
        if (srcBmp.getWidth() >= srcBmp.getHeight()) {

            dstBmp = Bitmap.createBitmap(
                    srcBmp,
                    srcBmp.getWidth() / 2 - srcBmp.getHeight() / 2,
                    0,
                    srcBmp.getHeight(),
                    srcBmp.getHeight()
            );
        } else {
            dstBmp = Bitmap.createBitmap(
                    srcBmp,
                    0,
                    srcBmp.getHeight() / 2 - srcBmp.getWidth() / 2,
                    srcBmp.getWidth(),
                    srcBmp.getWidth()
            );
        }
        return dstBmp;
    }

    private void can_i_action_free() {
        // new Handler() binds to the looper of the thread calling this method, so the reset runs
        // on that thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                can_i_action = false;
            }
        }, 2000);
    }

    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    /**
     * Lets the caller check, after the dialog closes, whether the profile button was tapped.
     */
    public boolean isGo_in() {
        return go_in;
    }

    public void setGo_in(boolean go_in) {
        this.go_in = go_in;
    }


}
