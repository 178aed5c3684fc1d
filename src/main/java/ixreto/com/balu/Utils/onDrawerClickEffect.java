/*
 * Gives drawer rows a press effect. A touch going down on an enabled view switches the background
 * to one fixed color, lifting sets another, and a cancelled touch sets the press color again.
 * Because the listener returns false, the view's click listener still runs.
 */
package ixreto.com.balu.Utils;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

public class onDrawerClickEffect {


    /**
     * Replaces any touch listener the view already had; exceptions while attaching are dropped.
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
                            if(v.isEnabled())
                                v.setBackgroundColor(Color.parseColor("#34444b"));
                        }
                        break;

                        case MotionEvent.ACTION_UP:
                        {
                            v.setBackgroundColor(Color.parseColor("#607D8B"));
                        }
                        break;
                        case MotionEvent.ACTION_CANCEL:
                        {
                            v.setBackgroundColor(Color.parseColor("#34444b"));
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
