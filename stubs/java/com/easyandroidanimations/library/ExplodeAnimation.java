// Stand-in for easyandroidanimations' ExplodeAnimation, drawn plainly: the view swells and fades out,
// then is hidden.
package com.easyandroidanimations.library;

import android.view.View;

public class ExplodeAnimation extends Animation {

    public ExplodeAnimation(View view) {
        super(view);
    }

    @Override
    public void animate() {
        run(view.animate().scaleX(2f).scaleY(2f).alpha(0f), new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.INVISIBLE);
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setAlpha(1f);
            }
        });
    }
}
