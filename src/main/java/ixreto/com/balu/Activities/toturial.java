/*
 * Shows a five-page swipeable walkthrough of full-screen images with a row of five dot indicators,
 * then hands off to TeazerMainActivity. onCreate fills mResources, heads straight for the next
 * screen when SplashScreen.rushTot is set, and wires the skip label and a ViewPager to the inner
 * CustomPagerAdapter. The adapter reads mResources for its page count and images. Its page
 * listener writes the outer currentPage field and then reads it back to choose which dot shows the
 * selected drawable. Leaving by either route starts the next activity, finishes this one and plays
 * a fade transition.
 */
package ixreto.com.balu.Activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixreto.com.balu.Objects.tototorial;
import ixreto.com.balu.R;

public class toturial extends Activity {
    /**
     * Page indicators; after each repaint exactly one of them holds the steep_select drawable,
     * matching currentPage.
     */
    ImageView dot1, dot2, dot3, dot4, dot5;
    TextView skip;
    /**
     * Index of the last page reported by onPageSelected; starts at 0 to match the first page the
     * pager shows.
     */
    int currentPage = 0;

    /**
     * Pins the window to left-to-right layout so page order and dot order don't flip under a
     * right-to-left locale; setLayoutDirection exists only from API 17, hence the runtime check as
     * well as the annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }
    /**
     * Backing data for the pager: index i is page i, and its length of 5 is the page count
     * returned by getCount.
     */
    tototorial[] mResources=new tototorial[5];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.toturial);
        forceLTRIfSupported();

        // Each entry pairs an empty text with a drawable id; only the drawable is read back,
        // through getResorce in instantiateItem.
        mResources[0]  = new tototorial("",R.drawable.screen_walkthrou1);
        mResources[1]  = new tototorial("",R.drawable.screen_walkthrou2);
        mResources[2]  = new tototorial("",R.drawable.screen_walkthrou3);
        mResources[3] =  new tototorial("",R.drawable.screen_walkthrou4);
        mResources[4]  = new tototorial("",R.drawable.screen_walkthrou5);


        // Jumps straight to TeazerMainActivity; finish() does not end onCreate, so the setup below
        // still runs before the activity closes.
        if(SplashScreen.rushTot){
            Intent intent = new Intent(toturial.this, TeazerMainActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        dot1 =(ImageView) findViewById(R.id.dot1);
        dot2 =(ImageView) findViewById(R.id.dot2);
        dot3 =(ImageView) findViewById(R.id.dot3);
        dot4 =(ImageView) findViewById(R.id.dot4);
        dot5 =(ImageView) findViewById(R.id.dot5);
        skip = (TextView) findViewById(R.id.skipimg);
        // Any exception while wiring the skip label or the pager is caught and dropped, which
        // leaves the rest of the setup undone but the activity open.
        try {
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(toturial.this, TeazerMainActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });

            ViewPager mViewPager = (ViewPager) findViewById(R.id.MyPager);
            // The adapter gets the pager so it can attach its own page listener, and the dots so
            // it can repaint them.
            CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(this,mViewPager,dot1,dot2,dot3,dot4,dot5);
            mViewPager.setAdapter(mCustomPagerAdapter);
        }catch (Exception ignored){

        }
    }

    /**
     * Inner class so it can read mResources and write currentPage on the enclosing activity.
     */
    class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context,ViewPager pager,final ImageView dot1,final ImageView dot2,final ImageView dot3,final ImageView dot4,final ImageView dot5) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
            // Initial state is the first dot selected, since the pager opens on page 0 and no
            // scroll event has fired yet.
            dot1.setImageResource(R.drawable.steep_select);
            dot2.setImageResource(R.drawable.steep);
            dot3.setImageResource(R.drawable.steep);
            dot4.setImageResource(R.drawable.steep);
            dot5.setImageResource(R.drawable.steep);
            try {
                pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Only records the page; repainting waits for the next scroll-state
                        // change.
                        currentPage = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        if (state == ViewPager.SCROLL_STATE_IDLE) {
                            int pageCount = getCount();
                        }

                        // Runs on every scroll-state change (dragging, settling, idle) and
                        // repaints from currentPage. For example, a swipe from page 1 to 2 sets
                        // currentPage to 2 in onPageSelected, and the following change to idle
                        // marks dot3. A value of 5 clears every dot; any other value leaves them
                        // as they are.
                        if (currentPage == 0) {
                            dot1.setImageResource(R.drawable.steep_select);
                            dot2.setImageResource(R.drawable.steep);
                            dot3.setImageResource(R.drawable.steep);
                            dot4.setImageResource(R.drawable.steep);
                            dot5.setImageResource(R.drawable.steep);
                        } else {
                            if (currentPage == 1) {
                                dot1.setImageResource(R.drawable.steep);
                                dot2.setImageResource(R.drawable.steep_select);
                                dot3.setImageResource(R.drawable.steep);
                                dot4.setImageResource(R.drawable.steep);
                                dot5.setImageResource(R.drawable.steep);
                            } else {
                                if (currentPage == 2) {
                                    dot1.setImageResource(R.drawable.steep);
                                    dot2.setImageResource(R.drawable.steep);
                                    dot3.setImageResource(R.drawable.steep_select);
                                    dot4.setImageResource(R.drawable.steep);
                                    dot5.setImageResource(R.drawable.steep);
                                } else {
                                    if (currentPage == 3) {
                                        dot1.setImageResource(R.drawable.steep);
                                        dot2.setImageResource(R.drawable.steep);
                                        dot3.setImageResource(R.drawable.steep);
                                        dot4.setImageResource(R.drawable.steep_select);
                                        dot5.setImageResource(R.drawable.steep);
                                    } else {
                                        if (currentPage == 4) {
                                            dot1.setImageResource(R.drawable.steep);
                                            dot2.setImageResource(R.drawable.steep);
                                            dot3.setImageResource(R.drawable.steep);
                                            dot4.setImageResource(R.drawable.steep);
                                            dot5.setImageResource(R.drawable.steep_select);
                                        } else {
                                            if (currentPage == 5) {
                                                dot1.setImageResource(R.drawable.steep);
                                                dot2.setImageResource(R.drawable.steep);
                                                dot3.setImageResource(R.drawable.steep);
                                                dot4.setImageResource(R.drawable.steep);
                                                dot5.setImageResource(R.drawable.steep);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                });
            }catch (Exception ignored){}
        }

        @Override
        public int getCount() {
            return mResources.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the inflated view itself, so an identity comparison is enough;
            // the cast expects the pager_item root to be a RelativeLayout.
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // attachToRoot is false because the pager expects the adapter to add the view itself,
            // which addView does below.
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
            TextView my = (TextView) itemView.findViewById(R.id.txtt);
            // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(mResources[position].getResorce());

            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned for this position.
            container.removeView((RelativeLayout) object);
        }
    }
}
