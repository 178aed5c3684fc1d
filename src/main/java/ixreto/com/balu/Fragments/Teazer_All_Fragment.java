/*
 * Shows a three-column grid of users fetched page by page from the server and hands each tap, and
 * each pull-to-refresh, to the Connect_facebook screen. Loading starts from onCreateView through
 * initialize: a country id/name list is first taken from MyApplicationClass, or fetched and stored
 * there, and then getTeazer requests page 1. A scroll listener asks for further pages near the end
 * of the list, using the shared loading flag and page counter so that only one request is in
 * flight. Each successful page is merged into userListAll, reordered so users with an image come
 * first, shown through a new Main_All_Adapter, and reported to the host through finish.load().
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
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import ixreto.com.balu.Activities.Connect_facebook;
import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.Activities.TeazerMainActivity;
import ixreto.com.balu.Adapters.Main_All_Adapter;
import ixreto.com.balu.Objects.UserMainPageData;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.GridSpacingItemDecoration;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.RecyclerItemClickListener;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Teazer_All_Fragment extends Fragment {


    /**
     * Host callback, set in onAttach and called after every page that is parsed and shown.
     */
    finish fin;

    /**
     * The cast means the host must be a TeazerMainActivity; any other activity throws
     * ClassCastException here. The assignment compiles only because TeazerMainActivity implements
     * finish.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        fin = (TeazerMainActivity) activity;
    }

    /**
     * Contract the host activity fulfils; load() is called once per successful page response.
     */
    public interface finish {
        public void load();
    }

    private boolean loading = true;
    /**
     * Scratch values written by the scroll listener on each downward scroll; they are not read
     * anywhere else.
     */
    private int pastVisiblesItems = 0;
    private int visibleItemCount = 0;
    private int totalItemCount = 0;

    private LinearLayoutManager mLayoutManager = null;
    private Context context = null;
    private Font font = null;
    /**
     * Users from every page loaded so far; a page-1 response replaces it and later pages are
     * appended to it.
     */
    private ArrayList<UserMainPageData> userListAll = new ArrayList<>();
    private RecyclerView mRecyclerView = null;
    private RelativeLayout pull_to_refresh = null;

    /**
     * Number of the last page requested; the scroll listener increments it and a failed later page
     * moves it back by one.
     */
    private int page = 1;
    private SwipeRefreshLayout mSwipeRefreshLayout = null;

    /**
     * Parallel lists: ListOfCountres_ID[j] matches array_CountriesValues[j + 1], because when this
     * code fills them the names list starts with an extra "Prefer not to say" entry.
     */
    private ArrayList<String> ListOfCountres_ID = null;
    private ArrayList<String> array_CountriesValues = null;

    /**
     * Forces left-to-right layout on the whole window on API 17 and above; on older versions
     * nothing changes.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getActivity().getWindow().getDecorView().
                    setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    private MyApplicationClass appState = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets up the application state and empty country lists before initialize, which already
        // starts the network loading.
        View my_view = inflater.inflate(R.layout.activity_teazer, container, false);

        appState = ((MyApplicationClass) getContext().getApplicationContext());
        context = getContext();
        ListOfCountres_ID = new ArrayList<>();
        array_CountriesValues = new ArrayList<>();
        initialize(my_view);
        return my_view;
    }



    /**
     * Fades the view from fully opaque to transparent over 250 ms, then sets it GONE in
     * onAnimationEnd so it stops taking up layout space once the fade ends.
     */
    private void fadeOutAndHideImage(final RelativeLayout img) {
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(250);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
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
     * Returns true when an active network exists and is connected or connecting; with no active
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Builds the grid, its click, refresh and scroll handling, then starts the country lookup that
     * leads to the first page request.
     */
    public void initialize(View my_view) {
        context = getContext();
        font = new Font(context);
        forceLTRIfSupported();
        userListAll = new ArrayList<>();
        mRecyclerView = (RecyclerView) my_view.findViewById(R.id.main_all_recyclerView);
        mRecyclerView.setHasFixedSize(true);

        int spanCount = 3; // 3 columns
        boolean includeEdge = false;

        // The grid's span count is written as a literal 3 here, while the decoration uses
        // spanCount; both must change together to keep the spacing right.
        mLayoutManager = new GridLayoutManager(context, 3);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // pixels, not dps, so we need to convert from dps to pixels
        int spacingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        // The 3 dp gap is converted to pixels for the current screen; at a density of 2.0 it
        // becomes 6 px. includeEdge false leaves no gap on the outer edges.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacingPx, includeEdge));

        // Every item tap, whatever its position, opens Connect_facebook with a fade transition;
        // long taps do nothing.
        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(context, mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        Intent i = new Intent(getActivity(), Connect_facebook.class);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                    }
                    @Override public void onLongItemClick(View view, int position) {}
                })
        );
        pull_to_refresh = (RelativeLayout) my_view.findViewById(R.id.pull_to_refresh);
        mSwipeRefreshLayout = (SwipeRefreshLayout) my_view.findViewById(R.id.check_connection_swiperefresh);
        // Pull-to-refresh does not reload the list; it opens Connect_facebook. The same
        // SwipeRefreshLayout's spinner is also turned on by getTeazer for later pages.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Intent i = new Intent(getActivity(), Connect_facebook.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (dy > 0) can trigger a new page.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleIndex = visibleItemCount + pastVisiblesItems;
                    // Pagination starts only once at least 19 items are loaded, and only while
                    // loading is true. loading is cleared before each request and set again
                    // when a response adds at least one user or the request fails, so only one
                    // page is requested at a time. An empty page leaves it false, and scrolling
                    // then requests no more pages.
                    if (loading && totalItemCount>=19) {
                        // A request fires when the first visible index plus the visible count
                        // reaches within 8 of the total: with 20 items, first visible 9 and 3
                        // visible, 12 >= 12 triggers page 2.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount - 8) {
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                            // page is advanced before the request; a failed request moves it back.
                            page++;
                            getTeazer(page);
                            // Do pagination.. i.e. fetch new data
                        }
                    }
                }
            }
        });
        // The pull_to_refresh layout is shown before any data arrives.
        pull_to_refresh.setVisibility(View.VISIBLE);
        loadJSONFromOfCountries_FromServer();
    }


    /**
     * Makes sure the country lists are filled before the first users page is requested, since
     * getTeazer uses them to turn country ids into names.
     */
    public void loadJSONFromOfCountries_FromServer() {
        // When offline, Connection_problem is opened but the method carries on, so the cache
        // lookup or request below still runs.
        if (!isOnline()) {
            Intent intent = new Intent(getActivity(), Connection_problem.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        if (appState == null) {
            appState = ((MyApplicationClass) context.getApplicationContext());
        }
        // The cache is used only when it holds more than one name; a list with just the leading
        // placeholder, or none, causes a fresh fetch.
        if (appState.getArray_CountriesValues() != null && appState.getArray_CountriesValues().size()>1) {
            this.ListOfCountres_ID = appState.getListOfCountres_ID();
            this.array_CountriesValues = appState.getArray_CountriesValues();
            getTeazer(page);
        }
        else {
            // Sets the keep-alive property for the whole process, not just this request.
            System.setProperty("http.keepAlive", "false");
            this.ListOfCountres_ID = new ArrayList<>();
            this.array_CountriesValues = new ArrayList<>();
            // Placeholder at index 0 of the names list; it is the reason for the j + 1 offset used
            // when mapping ids in getTeazer.
            this.array_CountriesValues.add("Prefer not to say");
            String url = getResources().getString(R.string.baseUrl) + getResources().getString(R.string.countrie_list_server_URL);
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("encrypt", getResources().getString(R.string.encrypt));
            client.post(url, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // The answer can come after the user has left the page.
                    if (!isAdded())
                        return;
                    // A missing or non-numeric selected country is swallowed by the empty catch
                    // and leaves the value at -1.
                    int countryidCheck = -1;

                    try {
                        try {
                            countryidCheck = Integer.parseInt(appState.getSelectedCountry().toString().trim());
                        } catch (Exception e) {
                        }
                        String selectedCountrie = countryidCheck + "";

                        if (!isOnline()) {
                            Intent intent = new Intent(getActivity(), Connection_problem.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        } else {
                            // Each entry of "results" adds its name and id to the two lists; a
                            // JSONException stops parsing, is only printed, and then no users page
                            // is requested.
                            JSONObject AllData = new JSONObject(responseString);
                            JSONArray m_jArry = AllData.getJSONArray("results");
                            for (int i = 0; i < m_jArry.length(); i++) {
                                JSONObject jo_inside = m_jArry.getJSONObject(i);
                                String countrey_name = jo_inside.getString("name");
                                String countrey_id = jo_inside.getString("id");
                                array_CountriesValues.add(countrey_name);
                                ListOfCountres_ID.add(countrey_id);
                            }
                            // The filled lists are stored in the application object so later
                            // instances can skip this request.
                            appState.setListOfCountres_ID(ListOfCountres_ID);
                            appState.setArray_CountriesValues(array_CountriesValues);
                            // Page 1 is requested only after the lists are complete, so the
                            // id-to-name lookup finds every country.
                            getTeazer(page);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // On failure nothing is retried, no users page is requested, and
                    // Connection_problem opens only when the device is offline.
                    if (responseString != null)
                        Log.e("Error From Server ", "Error :" + responseString.toString() + "");
                    // Exceptions from this first offline check, such as calls made after the page
                    // has left its activity, are caught and ignored.
                    try {
                        if (!isOnline()) {
                            Intent intent = new Intent(getActivity(), Connection_problem.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                    catch(Exception e) {e.toString();}
                    if (isAdded() && !isOnline()) {
                        Intent intent = new Intent(getActivity(), Connection_problem.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
            });
        }
    }

    /**
     * Posts the page number and reads the result list. The page parameter hides the field of the
     * same name, so the handlers below see the number that was requested, not the counter's
     * current value.
     */
    public void getTeazer(int page) {
        // The refresh spinner shows only for later pages; page 1 loads without it.
        if (page != 1)
            mSwipeRefreshLayout.setRefreshing(true);

        // This offline check and onFailure's run only while the page is attached. The one in
        // onSuccess calls getActivity() inside its try.
        if (isAdded()) {
            if (!isOnline()) {
                Intent intent = new Intent(getActivity(), Connection_problem.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
        String url = getResources().getString(R.string.baseUrl) + getResources().getString(R.string.get_teaser_URL);
        AsyncHttpClient client = new AsyncHttpClient();
        // Allows up to 120 seconds before the request fails.
        client.setTimeout(120 * 1000);
        RequestParams params = new RequestParams();
        params.put("encrypt", getResources().getString(R.string.encrypt));
        // The server is sent the 1-based page number and a fixed "false" for vip.
        params.put("paging", page);
        params.put("vip", "false");

        client.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (responseString != null)
                    Log.e("Error From Server ", "Error :" + responseString.toString() + "");
                // The request can fail after the user has left the page.
                if (isAdded() && !isOnline()) {
                    Intent intent = new Intent(getActivity(), Connection_problem.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                // A later page that failed is asked for again on the next scroll.
                if (page != 1) {
                    // Rolling back means that if page 3 fails, the counter returns to 2 and the
                    // next scroll trigger asks for page 3 again, with loading set true so the
                    // trigger can fire.
                    Teazer_All_Fragment.this.page = page - 1;
                    loading = true;
                }
                // The spinner is stopped on every failure, whichever page was asked for.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    if (!isOnline()) {
                        Intent intent = new Intent(getActivity(), Connection_problem.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    // A page-1 response starts a new list; later pages add to the users already
                    // held.
                    if (page == 1) {
                        userListAll = new ArrayList<>();
                    }

                    JSONObject AllData = new JSONObject(responseString);

                    JSONArray allUsers = AllData.getJSONArray("results");
                    // An empty result stops the spinner and adds nothing, leaving loading false.
                    if (allUsers.length() < 1) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    if (allUsers.length() >= 1) {
                        for (int i = 0; i < allUsers.length(); i++) {
                            JSONObject jo_inside = allUsers.getJSONObject(i);
                            String id = jo_inside.getString("id");
                            String name = jo_inside.getString("nick_name");
                            String audio = jo_inside.getString("audio");
                            String video = jo_inside.getString("video");
                            String status = jo_inside.getString("status");

                            // A missing key leaves the country empty; the text "null" becomes
                            // empty and "2000" becomes "Prefer not to say".
                            String declared_cuntry = "";
                            if (jo_inside.has("declared_cuntry")) {
                                try {
                                    declared_cuntry = jo_inside.getString("declared_cuntry");
                                    if (declared_cuntry != null && declared_cuntry.equals("null")) {
                                        declared_cuntry = "";
                                    } else if (declared_cuntry.equals("2000")) {
                                        declared_cuntry = "Prefer not to say";
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // If no id matches, declared_cuntry keeps the raw value from the
                            // server; run stops the search at the first match.
                            boolean run = true;
                            // map the country id to its name; names are offset by the leading "Prefer not to say" entry
                            for (int j = 0; j < ListOfCountres_ID.size() && run; j++) {
                                if (ListOfCountres_ID.get(j).equals(declared_cuntry)) {
                                    declared_cuntry = array_CountriesValues.get(j + 1);
                                    run = false;
                                }
                            }

                            // A missing "images" key throws, and the outer catch then drops the
                            // rest of this response without updating the adapter or calling
                            // load(). Only the first image supplies the thumbnail and full source.
                            JSONArray user_images = jo_inside.getJSONArray("images");
                            String source = "";
                            String thumb = "";
                            if (user_images.length() >= 1) {

                                JSONObject jo_inside_images = user_images.getJSONObject(0);
                                thumb = jo_inside_images.getString("thumb");
                                source = jo_inside_images.getString("sorce");
                            }
                            // Flags are true only for the exact string "1"; any other value,
                            // including "true", gives false.
                            boolean audioB = false;
                            if (audio.equals("1")) {
                                audioB = true;
                            }
                            boolean videoB = false;
                            if (video.equals("1")) {
                                videoB = true;
                            }

                            UserMainPageData userMainPageData = new UserMainPageData(audioB, videoB, name, id, declared_cuntry, thumb, source, status);

                            userListAll.add(userMainPageData);
                            // Setting loading for each added user lets the scroll listener request
                            // the next page once this one has at least one user.
                            loading = true;

                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                    // Stops the spinner after the loop, which also covers an empty page.
                    mSwipeRefreshLayout.setRefreshing(false);
                    // users with an image first, then the rest
                    ArrayList<UserMainPageData> noImage = new ArrayList<UserMainPageData>();
                    ArrayList<UserMainPageData> withImage = new ArrayList<UserMainPageData>();
                    // Splits the whole accumulated list, not only the new page, keeping order
                    // within each group: held [A no image, B image] plus new [C image] becomes [B,
                    // C, A]. A thumbnail counts as present when it has two or more characters.
                    for (int i = 0; i < userListAll.size(); i++) {
                        if (userListAll.get(i).getThumb_img().toString().length() >= 2) {
                            withImage.add(userListAll.get(i));

                        } else {
                            noImage.add(userListAll.get(i));
                        }
                    }
                    for (int i = 0; i < noImage.size(); i++) {
                        withImage.add(noImage.get(i));
                    }
                    // The reordered list replaces the field, so the next page is appended after
                    // it.
                    userListAll = withImage;

                    // A new adapter is built over the whole list for every page instead of
                    // updating the old one, which moves the grid back to the top.
                    Main_All_Adapter mAdapter = new Main_All_Adapter(userListAll, context, mRecyclerView,false);
                    if (page == 1) {
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                    else {
                        mRecyclerView.setAdapter(mAdapter);
                        // To make up for that, later pages scroll to 20 * (page - 1): page 3 gives
                        // position 40.
                        int scrollTo = (20 * page);
                        mRecyclerView.scrollToPosition(scrollTo - 20);
                        mAdapter.notifyDataSetChanged();
                    }
                    // Called only when parsing and display succeed; any exception skips it.
                    fin.load();
                } catch (Exception e) {
                    // Any exception, including JSON errors and view calls after the page has left
                    // its activity, is only printed; the list and adapter keep whatever state they
                    // reached.
                    e.printStackTrace();
                }
            }
        });
    }


}
