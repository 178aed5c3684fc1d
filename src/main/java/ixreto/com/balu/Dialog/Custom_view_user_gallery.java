/*
 * Full-screen image viewer that pages through a list of gallery images and can report the shown
 * content to the server. onCreate loads the first image with Glide into a TouchImageView while a
 * square loader spins, and wires the close, report and tap handlers. onTouch tells taps from
 * horizontal swipes. A tap toggles the report button and page-number overlays; a swipe moves
 * counter by one, hides the overlays and loads the new image after a 150 ms fade-out.
 * sendTheReport posts the member id and reportedID, and on success closes the viewer and shows
 * Custom_report_sent.
 */
package ixreto.com.balu.Dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.Objects.GalleryFileImage;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.onClickEffect;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.ScaleOutAnimation;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import io.github.yuweiguocn.lib.squareloading.SquareLoading;

import java.util.List;

import ooo.oxo.library.widget.TouchImageView;

public class Custom_view_user_gallery extends Dialog implements View.OnTouchListener{

    private Activity activity = null ;
    /**
     * Application context; sendTheReport casts it to MyApplicationClass to read the current
     * member.
     */
    private Context context = null ;
    private Dialog dialog = null;
    /**
     * Shows the 1-based position and the total, e.g. "2 / 5".
     */
    private TextView num_image = null;
    private List<GalleryFileImage> galleryFileImages = null;
    private RelativeLayout report = null ;
    /**
     * Zero-based index of the shown image; onTouch only moves it within 0 to size - 1.
     */
    private int counter = 0;


    /**
     * X position at ACTION_DOWN; together with x2 from ACTION_UP it decides between a tap and a
     * swipe.
     */
    private float IntX = 0;
    private float x2 = 0;

    private TouchImageView full_size_image = null ;
    /**
     * Created in sendTheReport; the response handlers and isOnline dismiss it.
     */
    private ProgressDialog progressDialog = null ;
    private RelativeLayout user_profile_view_report_btn3 = null ;
    private onClickEffect  onClick_effect = null;

    /**
     * Sent as report_id when the user reports.
     */
    private String reportedID =  "";

    /**
     * Parity of taps on the image: an even value means the next tap shows the overlays, an odd
     * value means it hides them. A page change resets it to 0.
     */
    private int  CounterInImage = 0 ;
    private RelativeLayout gallery_number = null ;
    private ImageButton image_report = null ;
    private SquareLoading loader =  null ;

    /**
     * The list must hold at least one entry, because onCreate reads index 0 right away.
     */
    public Custom_view_user_gallery(Activity a, List<GalleryFileImage> galleryFileImages , String reportedID) {
        super(a, R.style.full_screen_dialog);
        this.activity = a;
        this.galleryFileImages = galleryFileImages;
        this.reportedID = reportedID ;
        context = a.getApplicationContext()  ;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported()
    {
        // API 17 and up only: the decor view is forced left-to-right so the viewer is not mirrored
        // under right-to-left locales.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // When offline, Connection_problem is started over the host activity, and the viewer stays
        // open.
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

        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // Besides answering, this dismisses a showing report progress dialog when network info
        // exists but is neither connected nor connecting; with null info the progress dialog is
        // left as is.
        if(netInfo != null && !netInfo.isConnectedOrConnecting() && progressDialog!=null && progressDialog.isShowing())
        {
           progressDialog.dismiss();
        }
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_user_view_gallery);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        forceLTRIfSupported();

        Font font = new Font(activity.getApplicationContext());

        num_image                  = (TextView)findViewById(R.id.profile_view_user_image_num);
        loader                     = (SquareLoading) findViewById(R.id.squareLoading);
        TextView profile_view_report = (TextView)findViewById(R.id.profile_view_report);
        full_size_image             = (TouchImageView) findViewById(R.id.profile_user_view_full_user_image);
        // report and user_profile_view_report_btn3 are looked up by the same id, so both fields
        // hold the same layout.
        report =(RelativeLayout) findViewById(R.id.user_profile_view_report_btn3);
        user_profile_view_report_btn3 = (RelativeLayout)findViewById(R.id.user_profile_view_report_btn3);
        gallery_number = (RelativeLayout)findViewById(R.id.gallery_number) ;
        image_report = (ImageButton)findViewById(R.id.user_profile_view_report_btn);
        onClick_effect = new onClickEffect();
        onClick_effect.WidgetOnClickEffect(image_report);

        font.setTextViewLight(num_image);
        font.setTextViewLight(profile_view_report);

        // Starts at the first image, e.g. "1 / 5" for five images.
        num_image.setText((counter+1)+" / "+galleryFileImages.size());


        // Stays visible until one of the Glide callbacks below hides it.
        loader.setVisibility(View.VISIBLE);
        Glide.with(activity.getApplicationContext())
                .load(galleryFileImages.get(counter).getSource())
                .error(R.drawable.error)
                .placeholder(R.drawable.galery_placeholder)
                .crossFade()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> glideDrawableTarget, boolean b) {
                        loader.setVisibility(View.GONE);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> glideDrawableTarget, boolean b, boolean b2) {
                        loader.setVisibility(View.GONE);
                        full_size_image.setImageDrawable(glideDrawable);
                        full_size_image.setBackgroundColor(activity.getResources().getColor(R.color.light_black));
                        return true;
                    }
                })
                .into(full_size_image);

        ImageButton close = (ImageButton)findViewById(R.id.dialog_gallery_close);
        onClick_effect.WidgetOnClickEffect(close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The image shrinks over 500 ms; only at the end is the dialog cancelled and
                // dismissed.
                new ScaleOutAnimation(full_size_image)
                        .setDuration(500).setListener(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        cancel();
                        dismiss();
                    }
                }).animate();
            }
        });

        full_size_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Example: with CounterInImage at 0 a tap shows the overlays and makes it 1; the
                // next tap hides them and makes it 2.
                if(CounterInImage%2==0)
                {
                    report.setVisibility(View.VISIBLE);
                    gallery_number.setVisibility(View.VISIBLE);
                    CounterInImage++;
                }else
                {
                    report.setVisibility(View.GONE);
                    gallery_number.setVisibility(View.GONE);
                    CounterInImage++;
                }
            }
        });

        image_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so that repeated taps cannot send more reports while one is pending;
                // only a page change in onTouch enables it again.
                image_report.setEnabled(false);
                // The info dialog appears at once, before the request has any result.
                Custom_Causal_Text_info  cs =  new Custom_Causal_Text_info(activity,"Report sent...");
                cs.show();
                sendTheReport();
            }
        });

        // onTouch always returns false, so the TouchImageView still receives each event for its
        // own handling.
        full_size_image.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean TouchCheck = false ;
        // getAction is compared without masking, so only single-pointer down and up events are
        // handled; moves and other actions leave TouchCheck false.
        switch (motionEvent.getAction())
        {
            case MotionEvent.ACTION_DOWN:

                IntX = motionEvent.getX();

                break;

            case MotionEvent.ACTION_UP:
                x2 = motionEvent.getX();

                float deltaX = x2 - IntX;


                // A movement of at most 30 px either way counts as a tap. Example: down at 300 and
                // up at 320 gives 300 - 320 = -20, which is inside the range, so the overlays
                // toggle.
                if(((IntX-x2) >= -30 && (IntX-x2) <= 30))
                {
                        if(CounterInImage%2==0)
                        {
                            report.setVisibility(View.VISIBLE);
                            gallery_number.setVisibility(View.VISIBLE);
                            CounterInImage++;
                        }else
                        {
                            report.setVisibility(View.GONE);
                            gallery_number.setVisibility(View.GONE);
                            CounterInImage++;
                        }
                    // From here on, a click on the report button sends the report without showing
                    // the "Report sent..." info dialog.
                    image_report.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                image_report.setEnabled(false);
                                sendTheReport();
                            }
                        });
                }else {

                                // deltaX is up minus down, and taps are already handled, so its
                                // size here is over 30 px. Example: down at 300 and up at 200
                                // gives -100, a leftward swipe that moves to the next image unless
                                // counter is already at the last one. A rightward swipe moves back
                                // only while counter is at least 1.
                                if (deltaX <= -1)
                                {
                                    if (counter < galleryFileImages.size() - 1) {
                                        TouchCheck = true;
                                        counter++;
                                    }

                                } else if (deltaX >= 0) {
                                    if(counter>=1)
                                    {
                                        TouchCheck = true;
                                        counter--;
                                    }

                                }
                            }
                break;
        }

        // Runs only after counter has actually changed. It hides both overlays, enables the report
        // button again, restarts the tap parity and updates the "n / total" text.
        if(TouchCheck)
        {
            gallery_number.setVisibility(View.GONE);
            report.setVisibility(View.GONE);
            image_report.setEnabled(true);
            CounterInImage = 0;
            user_profile_view_report_btn3.setVisibility(View.GONE);
            num_image.setText((counter+1)+" / "+galleryFileImages.size());

            // The 150 ms delay below matches the fade-out length, so the fade-in and the new load
            // begin once the old image has faded.
            fadeOutAndHideImage() ;
            loader.setVisibility(View.VISIBLE);
            // A Handler created here binds to the UI thread running onTouch, so the runnable
            // touches the views on that thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fadeInAndHideImage();

                    // counter is read when the runnable runs, so a newer swipe within the delay
                    // loads the latest index. If the list, the entry or its source is null,
                    // nothing loads and the loader stays visible.
                    if (galleryFileImages != null &&
                            galleryFileImages.get(counter) != null &&
                            galleryFileImages.get(counter).getSource() != null)
                            Glide.with(activity.getApplicationContext())
                                  .load(galleryFileImages.get(counter).getSource())
                                  .fitCenter()
                                  .crossFade(50)
                                  .listener(new RequestListener<String, GlideDrawable>() {
                                      // Hides the loader on failure; returning true marks the
                                      // failure as handled.
                                      @Override
                                      public boolean onException(Exception e, String s, Target<GlideDrawable> glideDrawableTarget, boolean b) {
                                          loader.setVisibility(View.GONE);
                                          return true;
                                      }

                                      @Override
                                      public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> glideDrawableTarget, boolean b, boolean b2) {
                                          loader.setVisibility(View.GONE);
                                          full_size_image.setImageDrawable(glideDrawable);
                                          full_size_image.setBackgroundColor(activity.getResources().getColor(R.color.light_black));
                                          return true;
                                      }
                                  })
                                  .into(full_size_image);
                }

                        },150);
                }
        return false;
    }

    public void sendTheReport() {


        // This four-argument overload shows an indeterminate dialog that the user cannot cancel;
        // the response handlers close it.
        progressDialog = ProgressDialog.show(activity, "", activity.getResources().getString(R.string.app_loading), true);
        // The current member's id comes from the application object's getnU.
        final MyApplicationClass appState = ((MyApplicationClass) context.getApplicationContext());

        // The endpoint is the base URL resource followed by the report path resource.
        String URL = activity.getResources().getString(R.string.baseUrl);
        URL += activity.getResources().getString(R.string.report_image_URL);

        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout in milliseconds: 120000 ms is two minutes.
        client.setTimeout(120000);
        RequestParams params = new RequestParams();
        params.put("encrypt", activity.getResources().getString(R.string.encrypt));
        params.put("member_id", appState.getnU().getMember_id());
        params.put("report_id",reportedID);


        client.post(URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The body is logged only when there is one. The progress dialog is closed either
                // way, and the report button stays disabled.
                if (responseString != null)
                    Log.e("Error From Server ", "Error :" + responseString.toString());

                    if(progressDialog!=null && progressDialog.isShowing())
                        progressDialog.dismiss();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The response body is not examined; any success callback closes the progress
                // dialog and the viewer, then shows the confirmation dialog.
                if(progressDialog!=null && progressDialog.isShowing())
                    progressDialog.dismiss();

                dismiss();
                Custom_report_sent report_dialog = new Custom_report_sent(activity);
                report_dialog.show();
            }
        });
    }

    /*fade effect on Animation*/
    private void fadeInAndHideImage() {
        // Fades the image from transparent to opaque over 150 ms and marks it VISIBLE when the
        // animation ends.
        final android.view.animation.Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new AccelerateInterpolator());
        fadeIn.setDuration(150);
        fadeIn.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(android.view.animation.Animation animation) {

                full_size_image.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(android.view.animation.Animation animation) {
            }

            @Override
            public void onAnimationStart(android.view.animation.Animation animation) {
            }
        });
        full_size_image.startAnimation(fadeIn);
    }
    private void fadeOutAndHideImage() {
        // Fades the image to transparent over 150 ms and sets it GONE at the end, so it stays
        // hidden until the fade-in.
        final android.view.animation.Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(150);
        fadeOut.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(android.view.animation.Animation animation) {
                full_size_image.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(android.view.animation.Animation animation) {
            }

            @Override
            public void onAnimationStart(android.view.animation.Animation animation) {
            }
        });
        full_size_image.startAnimation(fadeOut);
    }

    private void fadeInAndHideImageRelative(final RelativeLayout layout) {
            final android.view.animation.Animation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setInterpolator(new AccelerateInterpolator());
            fadeIn.setDuration(300);
            fadeIn.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(android.view.animation.Animation animation) {

                    layout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(android.view.animation.Animation animation) {
                }

                @Override
                public void onAnimationStart(android.view.animation.Animation animation) {
                }
            });
            layout.startAnimation(fadeIn);
    }

    private void fadeOutAndHideImageRelative(final RelativeLayout layout) {
            final android.view.animation.Animation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setInterpolator(new AccelerateInterpolator());
            fadeOut.setDuration(300);
            fadeOut.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(android.view.animation.Animation animation) {
                    layout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(android.view.animation.Animation animation) {
                }

                @Override
                public void onAnimationStart(android.view.animation.Animation animation) {
                }
            });
            layout.startAnimation(fadeOut);
    }

    @Override
    public void onBackPressed() {

        // Back no longer closes the viewer at once: a 500 ms scale-out runs first, then cancel and
        // dismiss.
        new ScaleOutAnimation(full_size_image).setDuration(500).setListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                cancel();
                dismiss();
            }
        }).animate();
    }
}
