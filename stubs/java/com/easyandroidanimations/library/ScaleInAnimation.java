// Stand-in for easyandroidanimations' ScaleInAnimation: the view grows from nothing to full size.
package com.easyandroidanimations.library;

import android.view.View;

public class ScaleInAnimation extends Animation {

    public ScaleInAnimation(View view) {
        super(view);
    }

    @Override
    public void animate() {
        view.setScaleX(0f);
        view.setScaleY(0f);
        view.setVisibility(View.VISIBLE);
        run(view.animate().scaleX(1f).scaleY(1f), null);
    }
}
