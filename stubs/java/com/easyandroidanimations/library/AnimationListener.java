// Stand-in for easyandroidanimations' end-of-animation callback (com.easyandroidanimations.library).
package com.easyandroidanimations.library;

public interface AnimationListener {

    void onAnimationEnd(Animation animation);
}
