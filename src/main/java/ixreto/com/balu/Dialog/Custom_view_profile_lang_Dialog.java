/*
 * Full-screen dialog that shows a caller-supplied text under a title, both in the light font, and
 * closes from its close icon. When its window attaches, it checks connectivity and, if offline,
 * opens Connection_problem without closing itself.
 */
package ixreto.com.balu.Dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;

public class Custom_view_profile_lang_Dialog extends Dialog {

    private Activity activity=null;
    private Dialog dialog = null ;
    /**
     * Set by the constructor and copied into lang_dialog_text once in onCreate, so a later change
     * would not reach the visible text.
     */
    private String TextToDisplay = "" ;

    public Custom_view_profile_lang_Dialog(Activity a,String TextToDisplay) {
        super(a , R.style.full_screen_dialog);

        this.activity=a;
        this.TextToDisplay =TextToDisplay;
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported()
    {
        // Layout direction exists only from API 17; on those devices the decor view is forced
        // left-to-right so the layout is not mirrored under right-to-left locales.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // When offline, the host activity moves to Connection_problem with a fade transition; this
        // dialog stays open underneath.
        if(!isOnline())
        {
            Intent intent = new Intent(activity, Connection_problem.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null network info means there is no default network and counts as offline; connecting
        // counts as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, since window features cannot be requested after content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lang_dialog);
        // Stretches the window to the full screen instead of wrapping the layout.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        forceLTRIfSupported();

        Font font =  new Font(activity.getApplicationContext());

        TextView lang_dialog_text = (TextView)findViewById(R.id.lang_dialog_text);
        TextView lang_dialog_title = (TextView)findViewById(R.id.dialog_lang_title);

        font.setTextViewLight(lang_dialog_text);
        font.setTextViewLight(lang_dialog_title);

        lang_dialog_text.setText(TextToDisplay);

        ImageView dialog_lang_close = (ImageView)findViewById(R.id.dialog_lang_close);

        dialog_lang_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss closes the dialog without going through cancel, so a cancel listener is
                // not invoked.
                dismiss();
            }
        });
    }
}
