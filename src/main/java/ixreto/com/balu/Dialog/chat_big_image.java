/*
 * Shows a bitmap full screen in a title-less dialog inside a zoomable image view. The constructor
 * only stores the bitmap, and onCreate places it in the view and scales it in over 500 ms. The
 * close icon and the back key both run the same 500 ms scale-out, and the dialog is cancelled and
 * dismissed only when that animation ends, so the image visibly shrinks before the window goes
 * away.
 */
package ixreto.com.balu.Dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import ixreto.com.balu.R;

import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.ScaleInAnimation;
import com.easyandroidanimations.library.ScaleOutAnimation;

import ooo.oxo.library.widget.TouchImageView;

public class chat_big_image extends Dialog {
    private Activity activity = null;
    private TouchImageView full_size_image = null;
    private Bitmap bitmap = null;

    /**
     * The bitmap is kept until onCreate hands it to the image view; the activity argument only
     * supplies the context for the full-screen style.
     */
    public chat_big_image(Activity activity, Bitmap bitmap) {
        super(activity, R.style.full_screen_dialog);
        this.bitmap = bitmap;
    }

    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        // Pins the window to left-to-right so right-to-left locales don't mirror it; the SDK check
        // stops older platforms, which lack setLayoutDirection, from calling it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the window refuses
        // it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chat_big_image);
        // Applied after the content is set so the dialog stretches to fill the whole screen
        // instead of wrapping its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        forceLTRIfSupported();

        full_size_image = (TouchImageView) findViewById(R.id.profile_user_view_full_user_image);
        full_size_image.setImageBitmap(bitmap);
        new ScaleInAnimation(full_size_image).setDuration(500).setListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
            }
        }).animate();
        ImageView close = (ImageView) findViewById(R.id.dialog_gallery_close);
        // Raised above its siblings so the close icon stays visible and tappable where it overlaps
        // the full-size image.
        close.bringToFront();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ScaleOutAnimation(full_size_image).setDuration(500)
                        .setListener(new AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // cancel runs first so any cancel listener fires, then dismiss
                                // makes sure the window is removed.
                                cancel();
                                dismiss();
                            }
                        }).animate();

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling, which would close at once without animating; the
        // dialog only goes away once the scale-out finishes.
        new ScaleOutAnimation(full_size_image).setDuration(500)
                .setListener(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        cancel();
                        dismiss();
                    }
                }).animate();
    }
}
