// Stand-in for easyandroidanimations' ScaleOutAnimation: the view shrinks to nothing and is hidden.
package com.easyandroidanimations.library;

import android.view.View;

public class ScaleOutAnimation extends Animation {

    public ScaleOutAnimation(View view) {
        super(view);
    }

    @Override
    public void animate() {
        run(view.animate().scaleX(0f).scaleY(0f), new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.INVISIBLE);
                view.setScaleX(1f);
                view.setScaleY(1f);
            }
        });
    }
}
