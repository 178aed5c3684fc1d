/*
 * Loads the regular, light and bold Open Sans typefaces from the app's assets once per instance.
 * It then applies them on request to text views, edit texts and radio buttons.
 */
package ixreto.com.balu.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

public class Font {
    private Typeface Bold=null;
    private Typeface Light=null;
    private Typeface Regular=null;

    /**
     * createFromAsset runs for all three files on each construction, so reusing one instance
     * avoids reloading them. A missing asset file fails here, not when a view is styled.
     */
    public Font(Context context){
        Bold = Typeface.createFromAsset(context.getAssets(),"fonts/OpenSans-Bold.ttf") ;
        Light = Typeface.createFromAsset(context.getAssets(),"fonts/OpenSans-Light.ttf") ;
        Regular = Typeface.createFromAsset(context.getAssets(),"fonts/OpenSans-Regular.ttf") ;
    }

    public void setTextViewRegular(TextView TextViewRegular){
        TextViewRegular .setTypeface(Regular); ;
    }
    public void setTextViewLight(TextView TextViewLight){
        TextViewLight .setTypeface(Light); ;
    }
    public void setTextViewBold(TextView TextViewBold){
        TextViewBold .setTypeface(Bold); ;
    }


    public void setEditTextRegular(EditText EditTextRegular){
        EditTextRegular .setTypeface(Regular); ;
    }
    public void setEditTextLight(EditText EditTextLight){
        EditTextLight .setTypeface(Light); ;
    }
    public void setEditTextBold(EditText EditTextBold){
        EditTextBold .setTypeface(Bold); ;
    }


    public void setRadioButtonLight(RadioButton r){
        r.setTypeface(Light);
    }


    /**
     * Only the light typeface is exposed, for callers that need the Typeface object itself.
     */
    public Typeface getLight() {
        return Light;
    }
}
