package ixreto.com.balu.Utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller that the pagers put in place of their own, so that every page change takes the same,
 * slower time whatever duration the pager asks for.
 */
public class myScrollerView extends Scroller {
    private int mDuration = 1000;

    public myScrollerView(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
