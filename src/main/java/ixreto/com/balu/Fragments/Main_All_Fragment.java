/*
 * Fetches pages of member cards from the server and shows them in a three-column grid with
 * pull-to-refresh and scroll-triggered paging. On first view it makes sure the country id and name
 * lists are loaded, from appState or the server, before asking for page 1, because each card's
 * country id is turned into a name with them. Each page response rebuilds the adapter over the
 * growing userList, while the loading flag and page counter let only one next-page request run at
 * a time. Every response, good or bad, sets MainPageActivity.finish_load_all, and each listed
 * member gets a socket listener that updates its status in place.
 */
package ixreto.com.balu.Fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.Activities.FillteringPage;
import ixreto.com.balu.Activities.MainPageActivity;
import ixreto.com.balu.Adapters.Main_All_Adapter;
import ixreto.com.balu.Dialog.Custom_dialog_gps_on;
import ixreto.com.balu.Objects.UserFilter;
import ixreto.com.balu.Objects.UserMainPageData;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.GridSpacingItemDecoration;
import ixreto.com.balu.Utils.MyApplicationClass;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import io.socket.emitter.Emitter;

import java.util.ArrayList;

import needle.Needle;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "All" page (position 1) of MainPageActivity's pager: the members that the saved filter
 * (SQLite getUserFillter, written by FillteringPage) finds, from get_main_URL type "ALL", 20 a
 * page. Its "looking for" bar opens FillteringPage and is appState's all_button; scrolling down
 * hides it. MainPageActivity sets RefreshList after it changes the filter, and a non-zero value
 * reloads the list when the page resumes. The members' status dots follow the presence socket.
 */
public class Main_All_Fragment extends Fragment {

    /**
     * Static, so it can be set from outside and outlives any one instance. onResume puts it back
     * to 0 before reloading, so one change causes exactly one reload.
     */
    public static int RefreshList = 0;
    /**
     * Request code matched in onActivityResult; results for any other code are ignored.
     */
    private static final int FILTER_REQUEST = 2;
    // the presence codes 3..6 as the grid spells the status
    private static final String[] STATUS_BY_CODE = {"ONLINE", "OFFLINE", "BUSY", "LOGOUT"};

    /**
     * True while a next page may be asked for. It is cleared when a next-page request starts and
     * set again by each parsed member or by a failed later page. An empty page leaves it false, so
     * scrolling asks for no further pages.
     */
    private boolean loading = true;
    private int pastVisiblesItems = 0;
    private int visibleItemCount = 0;
    private int totalItemCount = 0;
    /**
     * Number of the page last requested, counted from 1.
     */
    private int page = 1;
    private Context context = null;
    private Font font = null;
    private MyApplicationClass appState = null;
    private LinearLayoutManager mLayoutManager = null;
    private RecyclerView mRecyclerView = null;
    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    private RelativeLayout looking_for = null;
    /**
     * Cards of every loaded page in order. It is replaced by a fresh list when page 1 arrives and
     * appended to for later pages.
     */
    private ArrayList<UserMainPageData> userList = new ArrayList<>();
    private ArrayList<String> ListOfCountres_ID = null;
    private ArrayList<String> array_CountriesValues = null;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View my_view = inflater.inflate(R.layout.activity_main_all, container, false);
        context = getContext();
        // appState has to be set before initialize, which registers the bar on it and reads the
        // country cache.
        appState = ((MyApplicationClass) context.getApplicationContext());
        initialize(my_view);
        return my_view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a filter change made while this page was off screen still
        // takes effect once it shows.
        if (RefreshList != 0) {
            RefreshList = 0;
            reload();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload follows for any result code, a back press included, because the filter is read
        // from SQLite at request time and not from the returned Intent.
        if (requestCode != FILTER_REQUEST)
            return;
        // "My area" with no location fix: FillteringPage saved the filter without a country and
        // asks for the location to be turned on; MainPageActivity then puts the country in (request 3)
        if (resultCode == Activity.RESULT_OK && data != null && "1".equals(data.getStringExtra("result")))
            new Custom_dialog_gps_on(getActivity()).show();
        // the saved filter may have changed
        reload();
    }

    /**
     * "status_changed_<id>" (code, id) from the presence socket: that member's dot on this page.
     */
    private final Emitter.Listener onStatusChanged = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // args[0] is the code and args[1] the member id; both pass through string
            // concatenation, so numbers and strings compare alike. The range check also keeps code
            // - 3 inside the four-entry table: for example, code 5 gives index 2, BUSY.
            final int code = Integer.parseInt("" + args[0]);
            if (code < 3 || code > 6)
                return;
            // The list and adapter are touched only on the main thread, where view changes must
            // happen, so the update is posted there.
            Needle.onMainThread().execute(new Runnable() {
                @Override
                public void run() {
                    // Every entry with that id is updated, since the same member can be listed
                    // more than once.
                    for (UserMainPageData user : userList)
                        if (user.getId().equals("" + args[1]))
                            user.setStatus(STATUS_BY_CODE[code - 3]);
                    // The adapter is null until the first page response has been shown.
                    if (mRecyclerView.getAdapter() != null)
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            });
        }
    };

    public void initialize(View my_view) {
        font = new Font(context);
        forceLTRIfSupported();

        looking_for = (RelativeLayout) my_view.findViewById(R.id.main_all_looking_for);
        font.setTextViewLight((TextView) my_view.findViewById(R.id.main_all_looking_for_text));
        appState.setAll_button(looking_for);
        looking_for.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the fragment, not the activity, so the result comes back to this
                // fragment's onActivityResult with FILTER_REQUEST.
                startActivityForResult(new Intent(getActivity(), FillteringPage.class), FILTER_REQUEST);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) my_view.findViewById(R.id.check_connection_swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always starts again from page 1.
                reload();
            }
        });

        mRecyclerView = (RecyclerView) my_view.findViewById(R.id.main_all_recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // GridLayoutManager extends LinearLayoutManager, which is why the field's type still
        // offers findFirstVisibleItemPosition for the paging check.
        mLayoutManager = new GridLayoutManager(context, 3);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // 3 dp converted to pixels for the spacing decoration, for example 9 px at a display
        // density of 3.0.
        int spacingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, spacingPx, false));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls hide the bar or trigger paging; scrolling back up does
                // neither.
                if (dy > 0) {
                    if (looking_for.getVisibility() == View.VISIBLE)
                        fadeOutAndHideImage(looking_for);
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    // One page at a time, once 19 or more members show and the last visible one
                    // is within 8 of the end.
                    if (loading && totalItemCount >= 19 && (visibleItemCount + pastVisiblesItems) >= totalItemCount - 8) {
                        // Example: with 20 cards loaded, 12 children laid out and the first
                        // visible at position 2, 12 + 2 = 14 ≥ 20 − 8 = 12. Page 2 is therefore
                        // requested, and loading stays false until its response.
                        loading = false;
                        page++;
                        getPageByNum(page);
                    }
                }
            }
        });

        loadJSONFromOfCountries_FromServer();
    }

    private void reload() {
        // Resets the counter and re-arms paging. The old cards stay on screen until the page-1
        // response replaces the list.
        page = 1;
        loading = true;
        getPageByNum(page);
    }

    private void fadeOutAndHideImage(final RelativeLayout img) {
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(250);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                // Hiding waits for the end of the fade, and GONE rather than INVISIBLE gives the
                // bar's space back to the grid.
                img.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        img.startAnimation(fadeOut);
    }

    /**
     * The country list (cached on appState once loaded; index 0 of the names is "Prefer not to
     * say", so the name of the id at j is at j + 1), then the first page.
     */
    public void loadJSONFromOfCountries_FromServer() {
        // size() > 1 because the names list always starts with its placeholder entry, so a cache
        // holding only that entry counts as not loaded.
        if (appState.getArray_CountriesValues() != null && appState.getArray_CountriesValues().size() > 1) {
            ListOfCountres_ID = appState.getListOfCountres_ID();
            array_CountriesValues = appState.getArray_CountriesValues();
            getPageByNum(page);
            return;
        }
        ListOfCountres_ID = new ArrayList<>();
        array_CountriesValues = new ArrayList<>();
        // The placeholder is added first so that every name sits one place after its id.
        array_CountriesValues.add("Prefer not to say");
        String url = getResources().getString(R.string.baseUrl) + getResources().getString(R.string.countrie_list_server_URL);
        AsyncHttpClient client = new AsyncHttpClient();
        // Two-minute timeout, as with the other requests on this client.
        client.setTimeout(120000);
        RequestParams params = new RequestParams();
        params.put("encrypt", getResources().getString(R.string.encrypt));
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The response can arrive after the fragment has been detached, when getResources
                // and the views are no longer usable.
                if (!isAdded())
                    return;
                try {
                    JSONArray m_jArry = new JSONObject(responseString).getJSONArray("results");
                    for (int i = 0; i < m_jArry.length(); i++) {
                        array_CountriesValues.add(m_jArry.getJSONObject(i).getString("name"));
                        ListOfCountres_ID.add(m_jArry.getJSONObject(i).getString("id"));
                    }
                    // The lists are cached on appState only after every entry has parsed, so a
                    // partly parsed response is never cached.
                    appState.setListOfCountres_ID(ListOfCountres_ID);
                    appState.setArray_CountriesValues(array_CountriesValues);
                    getPageByNum(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // no page is asked for without the countries: the main page stops waiting for one
                MainPageActivity.finish_load_all = true;
                // The connection-problem screen opens only when the device has no network; a
                // server error with a working network shows nothing.
                if (isAdded() && !isOnline()) {
                    startActivity(new Intent(getActivity(), Connection_problem.class));
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });
    }

    /**
     * Page n (from 1) of the members the saved filter finds; without a saved filter, all members.
     * The purposes go as their numbers ("[1,3]") and the languages as their positions ("[1,2]").
     */
    public void getPageByNum(final int page) {
        // A page-1 request shows no spinner from here; a pull shows its own, and a later page
        // turns it on so the user sees the fetch.
        if (page != 1)
            mSwipeRefreshLayout.setRefreshing(true);
        String url = getResources().getString(R.string.baseUrl) + getResources().getString(R.string.get_main_URL);
        ANRequest.PostRequestBuilder request = AndroidNetworking.post(url)
                .addBodyParameter("encrypt", getResources().getString(R.string.encrypt))
                .addBodyParameter("member_id", appState.getnU().getMember_id())
                .addBodyParameter("type", "ALL")
                .addBodyParameter("page", "" + page);
        // The filter is read afresh for every request, so any page reflects the filter saved at
        // that moment.
        UserFilter filter = appState.getSqlite_dataBase().getUserFillter();
        if (filter != null) {
            String find = "";
            // Flags equal to "1" are sent as 1-based positions: {"0","1","1","0"} becomes "[2,3]",
            // and a null or all-"0" array becomes "[]".
            for (int i = 0; filter.getFind() != null && i < filter.getFind().length; i++)
                if ("1".equals(filter.getFind()[i]))
                    find += (find.isEmpty() ? "" : ",") + (i + 1);
            String lang = "";
            // Non-null entries are joined as stored and null gaps are skipped, so {"1",null,"2"}
            // becomes "[1,2]".
            for (int i = 0; filter.getLang() != null && i < filter.getLang().length; i++)
                if (filter.getLang()[i] != null)
                    lang += (lang.isEmpty() ? "" : ",") + filter.getLang()[i];
            request.addBodyParameter("gender", "" + filter.getGender())
                    .addBodyParameter("min_age", "" + filter.getMin_age())
                    .addBodyParameter("max_age", "" + filter.getMax_Age())
                    .addBodyParameter("country", "" + filter.getCountry())
                    .addBodyParameter("find", "[" + find + "]")
                    .addBodyParameter("lang", "[" + lang + "]");
        }
        request.setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Set before the isAdded check, so the main page stops waiting even when
                        // this fragment is already gone.
                        MainPageActivity.finish_load_all = true;
                        if (!isAdded())
                            return;
                        mSwipeRefreshLayout.setRefreshing(false);
                        try {
                            JSONArray results = response.getJSONArray("results");
                            if (page == 1)
                                userList = new ArrayList<>();
                            for (int i = 0; i < results.length(); i++) {
                                JSONObject user = results.getJSONObject(i);
                                // The text "null" becomes an empty country and "2000" the
                                // placeholder name. Any other id is looked up, and an id not in
                                // the list is shown as sent. Example: ids ["5","9"] with names
                                // ["Prefer not to say","A","B"] turn "9" (j = 1) into names[2],
                                // "B".
                                String country = user.optString("declared_cuntry");
                                if (country.equals("null"))
                                    country = "";
                                else if (country.equals("2000"))
                                    country = "Prefer not to say";
                                for (int j = 0; j < ListOfCountres_ID.size(); j++)
                                    if (ListOfCountres_ID.get(j).equals(country)) {
                                        country = array_CountriesValues.get(j + 1);
                                        break;
                                    }
                                String thumb = "";
                                String source = "";
                                // Only the first image is used; a member with no images gets an
                                // empty thumb and source.
                                JSONArray images = user.getJSONArray("images");
                                if (images.length() >= 1) {
                                    thumb = images.getJSONObject(0).getString("thumb");
                                    source = images.getJSONObject(0).getString("sorce");
                                }
                                userList.add(new UserMainPageData(user.getString("audio").equals("1"), user.getString("video").equals("1"),
                                        user.getString("nick_name"), user.getString("id"), country, thumb, source, user.getString("status")));
                                // Re-armed by each parsed member, so only a page with at least one
                                // member allows the next request.
                                loading = true;
                                // one listener per member, however often the member is listed again
                                appState.getmSocket().off("status_changed_" + user.getString("id"), onStatusChanged);
                                appState.getmSocket().on("status_changed_" + user.getString("id"), onStatusChanged);
                            }
                            // A new adapter over the whole list is built for every page; it is not
                            // appended to the old one.
                            Main_All_Adapter adapter = new Main_All_Adapter(userList, context, mRecyclerView, false);
                            mRecyclerView.setAdapter(adapter);
                            // Example: page 3 scrolls to position 20 × 3 − 20 = 40, the first card
                            // of page 3 when every page holds 20.
                            adapter.notifyDataSetChanged();
                            // a new adapter starts at the top: back to the first member of the new page
                            if (page != 1)
                                mRecyclerView.scrollToPosition(20 * page - 20);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // the main page stops waiting for a list that will not come
                        MainPageActivity.finish_load_all = true;
                        if (!isAdded())
                            return;
                        // a later page that failed is asked for again on the next scroll
                        if (page != 1) {
                            // Example: if page 3 fails, page goes back to 2 and the next
                            // qualifying scroll raises it to 3 again.
                            Main_All_Fragment.this.page = page - 1;
                            loading = true;
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Only a missing network opens the connection-problem screen; other errors
                        // just stop the spinner.
                        if (!isOnline()) {
                            startActivity(new Intent(getActivity(), Connection_problem.class));
                            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                });
    }

    public boolean isOnline() {
        // Called only after the isAdded checks, since getActivity is needed here. A null active
        // network counts as offline, and connecting counts as online.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
