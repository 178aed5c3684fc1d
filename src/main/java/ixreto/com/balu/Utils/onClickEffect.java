/*
 * Adds a press effect to a view. While a touch is down on an enabled view, its background is
 * tinted by multiplying it with a fixed color, and the tint is cleared when the touch lifts or is
 * cancelled. The listener returns false, so the view's own click handling still receives every
 * event.
 */
package ixreto.com.balu.Utils;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

public  class onClickEffect {

    /**
     * Replaces any touch listener the view already had. Exceptions while attaching are caught and
     * dropped.
     */
    public void WidgetOnClickEffect(View wigedt)
    {

        try
        {
            wigedt.setOnTouchListener(new View.OnTouchListener()
            {

                public boolean onTouch(View v, MotionEvent event)
                {

                    switch (event.getAction())
                    {
                        case  MotionEvent.ACTION_DOWN:
                        {
                            // Disabled views get no tint, but the up and cancel branches clear the
                            // filter in every case.
                            if(v.isEnabled())
                                v.getBackground().setColorFilter(Color.parseColor("#B7B2B0"), PorterDuff.Mode.MULTIPLY);
                        }
                        break;

                        case MotionEvent.ACTION_UP:
                        {
                            v.getBackground().clearColorFilter();
                        }
                        break;
                        case MotionEvent.ACTION_CANCEL:
                        {
                            v.getBackground().clearColorFilter();
                        }
                        break;
                    }
                    return false;
                }
            });
        }
        catch(Exception ex)
        {
            String check = ex.toString();
        }

    }
}
