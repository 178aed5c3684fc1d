// Stand-in for oxo TouchImageView (ooo.oxo.library.widget, not on Maven Central): a zoomable image
// view, here the served imagezoom ImageViewTouch.
package ooo.oxo.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class TouchImageView extends ImageViewTouch {

    public TouchImageView(Context context) {
        super(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
