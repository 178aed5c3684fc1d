// Stand-in for easyandroidanimations (com.easyandroidanimations.library, not on Maven Central): the
// base of its animations. Each runs a real ViewPropertyAnimator on the view for the set duration and
// tells the listener when it ends.
package com.easyandroidanimations.library;

import android.view.View;
import android.view.ViewPropertyAnimator;

public abstract class Animation {

    protected final View view;
    protected long duration = 500;
    protected AnimationListener listener;

    protected Animation(View view) {
        this.view = view;
    }

    public Animation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Animation setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    public abstract void animate();

    /** Runs animator for the duration; at its end runs atEnd (may be null), then the listener. */
    protected void run(ViewPropertyAnimator animator, final Runnable atEnd) {
        animator.setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (atEnd != null) {
                    atEnd.run();
                }
                if (listener != null) {
                    listener.onAnimationEnd(Animation.this);
                }
            }
        }).start();
    }
}
