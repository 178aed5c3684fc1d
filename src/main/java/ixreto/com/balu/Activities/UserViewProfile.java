/*
 * Builds another member's profile from two requests and wires its buttons to further requests,
 * dialogs and screens. onCreate reads user_id, wires every view in initialize, then either shows
 * the blocked dialog or fires getProfile and getGiftPrices, both through params and post.
 * getProfile fills the fields that the chat, call, language and gallery handlers read later. Until
 * it succeeds, nick_name and quick_id are still empty strings and languages is empty. The gift
 * rows get no listener until getGiftPrices succeeds. A favourite or block request changes local
 * state only once the server answers with success.
 */
package ixreto.com.balu.Activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixreto.com.balu.Dialog.Custom_Causal_Text_info;
import ixreto.com.balu.Dialog.Custom_buy_credit;
import ixreto.com.balu.Dialog.Custom_dialog_no_credit;
import ixreto.com.balu.Dialog.Custom_open_less_then_two;
import ixreto.com.balu.Dialog.Custom_report_sent;
import ixreto.com.balu.Dialog.Custom_view_profile_lang_Dialog;
import ixreto.com.balu.Dialog.Custom_view_user_gallery;
import ixreto.com.balu.Dialog.unblock_dialog;
import ixreto.com.balu.Objects.GalleryFileImage;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.gift_drawer;
import ixreto.com.balu.videotest.CallActivity;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Another member's profile, opened with extra user_id (the grids and the call log). A member who
 * blocked me, or whom I block, is not shown: as in the call log, an info dialog or unblock_dialog
 * opens instead and the screen closes with it. Otherwise it shows the member from get_profile_URL
 * and offers favourites, block, report (ReportActivity), the gallery (Custom_view_user_gallery),
 * gifts (the right drawer, gift_drawer), chat and calls.
 */
public class UserViewProfile extends AppCompatActivity {

    /**
     * Credits one minute of a call costs: with none the call is refused (Custom_dialog_no_credit),
     * with less than two minutes' worth Custom_open_less_then_two asks first.
     */
    public static final int CALL_CREDIT_PER_MINUTE = 1;
    /**
     * Request code for ReportActivity, matched in onActivityResult to show the report-sent dialog
     * only for that result.
     */
    private static final int REPORT_REQUEST = 1;
    /**
     * Server "find" codes count from 1, so code n shows FIND_IDS[n - 1]; for example, code 3 shows
     * view_profile_find3. Codes are expected to be in 1..5.
     */
    private static final int[] FIND_IDS = {R.id.view_profile_find1, R.id.view_profile_find2,
            R.id.view_profile_find3, R.id.view_profile_find4, R.id.view_profile_find5};
    /**
     * One price label per gift, in the order gift_list_URL returns the gifts.
     */
    private static final int[] PRICE_IDS = {R.id.gift_drawer_price1, R.id.gift_drawer_price2,
            R.id.gift_drawer_price3, R.id.gift_drawer_price4, R.id.gift_drawer_price5};
    /**
     * All six drawer rows, the close row included, share the one gift_drawer listener built in
     * getGiftPrices.
     */
    private static final int[] DRAWER_ROW_IDS = {R.id.rose_drawer_relative, R.id.shampee_drawer_relative,
            R.id.ring_drawer_relative, R.id.neckless_drawer_relative, R.id.crown_drawer_relative, R.id.r_close_drawer};

    private MyApplicationClass appState = null;
    private DrawerLayout mDrawerLayout = null;
    private TextView view_profile_fav = null;
    private TextView credit_num = null;

    /**
     * Starts empty and comes from the intent extra; every request about this member sends it.
     */
    private String user_id = "";
    private String nick_name = "";
    /**
     * Filled by getProfile and passed to MessagesActivity and CallActivity; it stays "" until the
     * profile has loaded.
     */
    private String quick_id = "";
    /**
     * The member's languages, one a line, for Custom_view_profile_lang_Dialog.
     */
    private String languages = "";
    /**
     * Whether this member is in my favourites, as the server last said; it picks the add or remove
     * URL and the label text.
     */
    private boolean favourite = false;
    /**
     * Filled by showGallery; every thumbnail opens the whole list, not only the picture tapped.
     */
    private List<GalleryFileImage> gallery = new ArrayList<GalleryFileImage>();

    /**
     * The decor view is forced left-to-right on API 17 and up, the first level with
     * setLayoutDirection; older levels keep the default.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_view_profile);
        appState = (MyApplicationClass) getApplicationContext();
        // The view must exist before user_id is read and initialize runs, because initialize looks
        // up views and sets the credit count.
        appState.setCurrentActivity(this, false);
        user_id = getIntent().getStringExtra("user_id");
        initialize();

        // Both blocked cases share this listener, so dismissing either dialog also closes the
        // profile.
        DialogInterface.OnDismissListener close = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        };
        if (appState.getBlockedMe().contains(user_id)) {
            Custom_Causal_Text_info casual = new Custom_Causal_Text_info(this, "Sorry! You've been blocked by this user, therefore you can't view this profile");
            casual.setOnDismissListener(close);
            casual.show();
        } else if (appState.getAll_user_I_Blocks_().contains(user_id)) {
            unblock_dialog unblock = new unblock_dialog(this, 0, null, "0");
            unblock.setOnDismissListener(close);
            unblock.show();
        } else {
            // Neither request runs in the blocked cases, so the screen behind the dialog stays
            // empty. The two requests run side by side with no set order.
            getProfile();
            getGiftPrices();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, the first one after onCreate included. Connection_problem
        // opens on top and this screen is not finished.
        if (!isOnline()) {
            Intent intent = new Intent(this, Connection_problem.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    public void initialize() {
        forceLTRIfSupported();
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {
        }
        Font font = new Font(this);
        font.setTextViewBold((TextView) findViewById(R.id.view_profile_username));
        font.setTextViewLight((TextView) findViewById(R.id.view_profile_about_me));

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        credit_num = (TextView) findViewById(R.id.view_profile_credit_num);
        // Shows my own credit as stored in the app state. gift_drawer gets this same view so it
        // can update it.
        credit_num.setText(appState.getnU().getCredit_Num());
        view_profile_fav = (TextView) findViewById(R.id.view_profile_fav);

        findViewById(R.id.user_view_profile_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.view_profile_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        findViewById(R.id.view_profile_lang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the languages one per line; before getProfile succeeds the string is
                // empty.
                new Custom_view_profile_lang_Dialog(UserViewProfile.this, languages).show();
            }
        });
        view_profile_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFavourite();
            }
        });
        findViewById(R.id.view_profile_block).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                block();
            }
        });
        findViewById(R.id.view_profile_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back in onActivityResult under REPORT_REQUEST.
                Intent intent = new Intent(UserViewProfile.this, ReportActivity.class);
                intent.putExtra("reported_user_id", user_id);
                startActivityForResult(intent, REPORT_REQUEST);
            }
        });
        findViewById(R.id.view_profile_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened from the conversation: going back is going to the chat.
                if (appState.isI_came_profile_from_chat()) {
                    finish();
                    return;
                }
                Intent intent = new Intent(UserViewProfile.this, MessagesActivity.class);
                intent.putExtra("user_id", user_id);
                intent.putExtra("quick_id", quick_id);
                intent.putExtra("nick_name", nick_name);
                startActivity(intent);
            }
        });
        findViewById(R.id.view_profile_audio_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(false);
            }
        });
        findViewById(R.id.view_profile_video_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(true);
            }
        });
    }

    private RequestParams params() {
        // Every member request carries the encrypt key and my member_id. getGiftPrices builds its
        // own params with only the key.
        RequestParams params = new RequestParams();
        params.put("encrypt", getResources().getString(R.string.encrypt));
        params.put("member_id", appState.getnU().getMember_id());
        return params;
    }

    private void post(int path, RequestParams params, TextHttpResponseHandler handler) {
        AsyncHttpClient client = new AsyncHttpClient();
        // 120000 ms is a two-minute timeout. The URL is the base URL followed by the path
        // resource, for example get_profile_URL.
        client.setTimeout(120000);
        client.post(getResources().getString(R.string.baseUrl) + getResources().getString(path), params, handler);
    }

    /**
     * Loads the member and fills the screen: picture, nickname, age and country, status, about me,
     * what they are here to find, languages and gallery thumbnails.
     */
    public void getProfile() {
        RequestParams params = params();
        params.put("user_id", user_id);
        post(R.string.get_profile_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // Failures are only logged, and only when the server sent a body; nothing on
                // screen changes.
                if (res != null)
                    Log.e("Error From Server ", "Error :" + res);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                try {
                    // All fields live under "result". A missing key throws JSONException, which
                    // stops filling the rest of the screen at that point.
                    JSONObject member = new JSONObject(res).getJSONObject("result");
                    nick_name = member.getString("nick_name");
                    quick_id = member.getString("quick_id");
                    ((TextView) findViewById(R.id.view_profile_username)).setText(nick_name);
                    // For example, age "25" with country "Spain" shows "25, Spain"; an empty
                    // country shows only "25".
                    String country = member.getString("country");
                    ((TextView) findViewById(R.id.view_profile_age_country)).setText(member.getString("age")
                            + (country.length() > 0 ? ", " + country : ""));
                    ((TextView) findViewById(R.id.view_profile_status)).setText(member.getString("status"));
                    ((TextView) findViewById(R.id.view_profile_about_me)).setText(member.getString("about_me"));

                    JSONArray find = member.getJSONArray("find");
                    for (int i = 0; i < find.length(); i++)
                        findViewById(FIND_IDS[find.getInt(i) - 1]).setVisibility(View.VISIBLE);

                    JSONArray lang = member.getJSONArray("languages");
                    // line joins the languages with commas for the label and languages joins them
                    // with newlines for the dialog. For example, ["English","French"] gives
                    // "English, French" and "English\nFrench".
                    String line = "";
                    for (int i = 0; i < lang.length(); i++) {
                        line += (i == 0 ? "" : ", ") + lang.getString(i);
                        languages += (i == 0 ? "" : "\n") + lang.getString(i);
                    }
                    ((TextView) findViewById(R.id.view_profile_lang)).setText(line);

                    // Only the first entry's "sorce" URL is shown. With no entries the view keeps
                    // whatever picture the layout sets.
                    JSONArray picture = member.getJSONArray("prifile_image");
                    if (picture.length() >= 1)
                        Glide.with(UserViewProfile.this).load(picture.getJSONObject(0).getString("sorce"))
                                .placeholder(R.drawable.user_main_placeholder_big)
                                .into((ImageView) findViewById(R.id.User_view_Profile_Image));

                    showGallery(member.getJSONArray("member_gallery"));

                    // Any value other than "1" turns the button off and shows the grey
                    // no-microphone icon; the video check below works the same way.
                    if (!member.getString("audio").equals("1")) {
                        findViewById(R.id.view_profile_audio_call).setEnabled(false);
                        findViewById(R.id.view_profile_audio_call).setBackgroundResource(R.drawable.no_micro_grey_icon);
                    }
                    if (!member.getString("video").equals("1")) {
                        findViewById(R.id.view_profile_video_call).setEnabled(false);
                        findViewById(R.id.view_profile_video_call).setBackgroundResource(R.drawable.no_camera_grey_icon);
                    }
                    // The label is set from the server's value, so the add and remove text matches
                    // before the first tap.
                    favourite = member.getString("favourite").equals("1");
                    showFavourite();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * One thumbnail for each gallery picture; a tap opens the gallery, whose report button reports
     * this member's pictures.
     */
    private void showGallery(JSONArray member_gallery) throws JSONException {
        LinearLayout thumbs = (LinearLayout) findViewById(R.id.view_profile_gallery);
        // 72 dp in pixels; at density 2.0 a thumbnail is 144 px square with an 18 px right margin
        // (size / 8).
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < member_gallery.length(); i++) {
            // Each picture is added to the shared list before its view exists, so a tap on any
            // thumbnail opens the list as loaded so far.
            GalleryFileImage picture = new GalleryFileImage(member_gallery.getJSONObject(i));
            gallery.add(picture);
            ImageView thumb = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            layoutParams.rightMargin = size / 8;
            thumb.setLayoutParams(layoutParams);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Custom_view_user_gallery(UserViewProfile.this, gallery, user_id).show();
                }
            });
            thumbs.addView(thumb);
            // Glide loads the thumb URL after the view has been added to the row, with the gallery
            // placeholder until it arrives.
            Glide.with(this).load(picture.getThumb()).placeholder(R.drawable.galery_placeholder).into(thumb);
        }
    }

    private void showFavourite() {
        view_profile_fav.setText(favourite ? "Remove from favourites" : "Add to favourites");
    }

    public void setFavourite() {
        RequestParams params = params();
        params.put("fav_id", user_id);
        // The URL is chosen from the state before the tap: remove when favourite, add otherwise.
        post(favourite ? R.string.remove_fav_URL : R.string.add_fav_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                if (res != null)
                    Log.e("Error From Server ", "Error :" + res);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                // The state flips only on success, so a failed request leaves the label and the
                // next URL unchanged.
                favourite = !favourite;
                showFavourite();
            }
        });
    }

    /**
     * Blocks the member on the server; once blocked the profile closes and the member joins
     * appState's list of members I block.
     */
    public void block() {
        RequestParams params = params();
        params.put("block_id", user_id);
        post(R.string.block_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                if (res != null)
                    Log.e("Error From Server ", "Error :" + res);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                // Adding to the shared list lets the next open of this profile show unblock_dialog
                // instead. On failure the profile stays open.
                appState.getAll_user_I_Blocks_().add(user_id);
                finish();
            }
        });
    }

    /**
     * Fills the gift drawer's prices from gift_list_URL (in its order, gifts "1".."5") and only then
     * lets its rows send gifts.
     */
    public void getGiftPrices() {
        // Unlike params(), only the encrypt key is sent, since the price list does not depend on
        // the member.
        RequestParams params = new RequestParams();
        params.put("encrypt", getResources().getString(R.string.encrypt));
        post(R.string.gift_list_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                if (res != null)
                    Log.e("Error From Server ", "Error :" + res);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                try {
                    // Exactly the first five entries are read; with fewer, getJSONObject throws,
                    // the catch below runs and no row gets a listener.
                    JSONArray gifts = new JSONObject(res).getJSONArray("result");
                    int[] price = new int[5];
                    for (int i = 0; i < 5; i++) {
                        // The price arrives as a string, so "10" becomes 10 and the label reads
                        // "10 credits".
                        price[i] = Integer.parseInt(gifts.getJSONObject(i).getString("price"));
                        ((TextView) findViewById(PRICE_IDS[i])).setText(price[i] + " credits");
                    }
                    // Sending is wired only after all five prices have parsed, so gift_drawer
                    // never gets a zero price from a failed load.
                    gift_drawer listener = new gift_drawer(mDrawerLayout, UserViewProfile.this, user_id,
                            price[0], price[1], price[2], price[3], price[4], credit_num);
                    for (int id : DRAWER_ROW_IDS)
                        findViewById(id).setOnClickListener(listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void call(final boolean video) {
        // Credit is stored as a string and parsed on each tap, so credit that changed elsewhere in
        // the app state is seen here.
        int credit = Integer.parseInt(appState.getnU().getCredit_Num());
        // With one credit per minute: 0 credits refuses the call, 1 credit asks first, and 2 or
        // more starts the call at once.
        if (credit < CALL_CREDIT_PER_MINUTE) {
            Custom_dialog_no_credit no_credit = new Custom_dialog_no_credit(this);
            no_credit.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The buy-credit dialog opens once the refusal is dismissed, whatever way the
                    // refusal was closed.
                    new Custom_buy_credit(UserViewProfile.this).show();
                }
            });
            no_credit.show();
        } else if (credit < 2 * CALL_CREDIT_PER_MINUTE) {
            final Custom_open_less_then_two less = new Custom_open_less_then_two(this, true);
            less.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The call starts only if the user pressed call in the dialog; any other way
                    // of dismissing it drops the call.
                    if (less.getClickedCall())
                        startCall(video);
                }
            });
            less.show();
        } else {
            startCall(video);
        }
    }

    private void startCall(boolean video) {
        Intent intent = new Intent(this, CallActivity.class);
        intent.putExtra("user_id", user_id);
        intent.putExtra("quick_id", quick_id);
        intent.putExtra("nick_name", nick_name);
        // The same extras serve both kinds of call; only the "video" flag tells CallActivity which
        // one to start.
        intent.putExtra("video", video);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the report screen confirms the report; a cancelled report shows
        // nothing.
        if (requestCode == REPORT_REQUEST && resultCode == RESULT_OK)
            new Custom_report_sent(this).show();
    }

    @Override
    public void onBackPressed() {
        // Back closes the open gift drawer first; only a second press leaves the profile.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT))
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        else
            super.onBackPressed();
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
