/*
 * Shows a two-column grid of VIP users that it fetches from the server page by page, in a fragment
 * hosted by TeazerMainActivity. On creation, initialize sets up the views and listeners. It then
 * calls loadJSONFromOfCountries_FromServer, which reuses the country id and name lists kept in
 * MyApplicationClass or downloads them, and then calls getTeazer for the current page. getTeazer
 * posts the page request, turns each returned user into a UserMainPageData, maps the declared
 * country id to a name through the two country lists, and rebuilds the adapter. The scroll
 * listener, the loading flag and the page field together drive infinite scrolling, and each parsed
 * response ends by calling the host's load().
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
import android.widget.RelativeLayout;

import ixreto.com.balu.Activities.Connect_facebook;
import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.Activities.TeazerMainActivity;
import ixreto.com.balu.Adapters.Main_Vip_Adapter;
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

public class Teazer_Vip_Fragment extends Fragment {

    /**
     * Gate for infinite scroll. It is cleared when a next page is requested and set again when a
     * response adds at least one user or the request fails, so only one page request is open at
     * a time.
     */
    private boolean loading = true;
    /**
     * Scroll metrics, refreshed on every downward scroll and read only inside the scroll listener
     * to decide whether the next page is needed.
     */
    private int pastVisiblesItems = 0;
    private int visibleItemCount = 0;
    private int totalItemCount = 0;

    // For recycler view
    private LinearLayoutManager mLayoutManager = null;
    /**
     * Set from getContext() in both onCreateView and initialize, and used to build the font, the
     * layout manager, the click listener and each adapter.
     */
    private Context context = null;
    //(Varibles To all The language in the app this class will handle them for all the app)
    private Font font = null;
    /**
     * Its spinner is turned on for pages after the first and turned off when a request fails or a
     * parsed response arrives.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    /**
     * Holds every user loaded so far across pages. A page-1 response replaces it with a new list,
     * and later pages append to it.
     */
    private ArrayList<UserMainPageData> userListVip = new ArrayList<UserMainPageData>();
    private RecyclerView mRecyclerView = null;
    private RelativeLayout pull_to_refresh = null;
    /**
     * One-based page number sent as "paging". The scroll listener increments it, a failed request
     * moves it back, and page 1 is the only value that resets the list.
     */
    private int page = 1;
    /**
     * Parallel to array_CountriesValues, but offset by one, because the values list starts with a
     * placeholder entry that has no id.
     */
    private ArrayList<String> ListOfCountres_ID = null;
    private ArrayList<String> array_CountriesValues = null;
    /**
     * Application-wide holder of the country lists, so they are downloaded once and reused by
     * later screens.
     */
    private MyApplicationClass appState = null;


    // Container Activity must implement this interface
    finish fin;
    /**
     * Callback into the host activity, invoked after each teaser response that parses without
     * throwing.
     */
    public interface finish {
        void load();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


        // The cast requires the host to be a TeazerMainActivity; any other activity makes this
        // throw ClassCastException.
        fin = (TeazerMainActivity) activity;
    }


    //Language mode force LTR Mode if supported.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        // setLayoutDirection exists only from API 17, so older devices keep their default
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    //Create Android ArrayList Of Countrie
    public void loadJSONFromOfCountries_FromServer() {

        // Opening the connection screen does not stop this method; the cache check and request
        // below still run.
        if (!isOnline()) {
            Intent intent = new Intent(getActivity(), Connection_problem.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        if (appState == null)
            appState = ((MyApplicationClass) context.getApplicationContext());

        // More than one entry is required because the placeholder always fills index 0, so a
        // cached list of size 1 holds no real country.
        if (appState.getArray_CountriesValues() != null && appState.getArray_CountriesValues().size() > 1) {

            ListOfCountres_ID = appState.getListOfCountres_ID();
            array_CountriesValues = appState.getArray_CountriesValues();

            // With cached lists, the first page is requested right away, without any network call
            // for countries.
            getTeazer(page);

        } else {

            // This sets a process-wide system property, so it affects other HTTP connections in
            // the app, not just this request.
            System.setProperty("http.keepAlive", "false");
            ListOfCountres_ID = new ArrayList<String>();
            array_CountriesValues = new ArrayList<String>();
            // The placeholder goes first, which is why getTeazer reads a country name at index j +
            // 1 for id index j.
            array_CountriesValues.add("Prefer not to say");
            String url = getResources().getString(R.string.baseUrl) + getResources().getString(R.string.countrie_list_server_URL);//url of request
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("encrypt", getResources().getString(R.string.encrypt));
            client.post(url, params, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // The answer can come after the user has left the page.
                    if (!isAdded())
                        return;
                    try {


                        // A null or non-numeric selected country makes the parse throw, and the
                        // swallowed exception leaves -1.
                        int countryidCheck = -1;
                        try {
                            countryidCheck = Integer.parseInt(appState.getSelectedCountry().toString().trim());
                        } catch (Exception e) {
                        }
                        String selectedCountrie = "" + countryidCheck;

                        if (!isOnline()) {
                            Intent intent = new Intent(getActivity(), Connection_problem.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        } else {


                            // A body without a "results" array throws JSONException, which is only
                            // printed, so no teaser page is requested on that path.
                            JSONObject json = new JSONObject(responseString);
                            JSONArray m_jArry = json.getJSONArray("results");//extract Array Result
                            for (int i = 0; i < m_jArry.length(); i++) {

                                JSONObject jo_inside = m_jArry.getJSONObject(i);
                                String countrey_name = jo_inside.getString("name");
                                String countrey_id = jo_inside.getString("id");

                                // Names and ids are appended in the same order, so for server
                                // entry i the id sits at i and its name at i + 1.
                                array_CountriesValues.add(countrey_name);//(arrayList To Show user the name of the countrie in his country).
                                ListOfCountres_ID.add(countrey_id);//(arrayList To know the Id of the countrie who the user choose)

                            }

                            // Storing the lists in the application object lets the next call take
                            // the cached branch instead of downloading again.
                            appState.setListOfCountres_ID(ListOfCountres_ID);
                            appState.setArray_CountriesValues(array_CountriesValues);

                            // The teaser request waits until the lists are filled, so the country
                            // lookup in getTeazer has data to use.
                            getTeazer(page);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    // The body is logged only when the server sent one; transport failures arrive
                    // with a null responseString.
                    if (responseString != null)
                        Log.e("Error From Server ", "Error :" + responseString.toString());

                    try {

                        if (!isOnline()) {
                            Intent intent = new Intent(getActivity(), Connection_problem.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                        Log.i("MyInfo", "Fail1");
                        Log.i("MyInfo", "Fail1 throwable" + throwable);

                    } catch (Exception e) {
                        e.toString();
                    }

                    // isAdded() is checked first, because isOnline needs getActivity() and throws
                    // once the fragment is detached.
                    if (isAdded() && !isOnline()) {
                        Intent intent = new Intent(getActivity(), Connection_problem.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }


            });
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The view is returned to the framework, but it is populated, and its requests are
        // started, inside initialize before returning.
        View my_view = inflater.inflate(R.layout.activity_teazer_vip, container, false);

        // The application object is resolved here so it is ready before initialize starts the
        // country load.
        context = getContext();

        //Activity References.
        if (appState == null)
            appState = ((MyApplicationClass) context.getApplicationContext());

        //Initialize our var- And View
        initialize(my_view);
        return my_view;
    }

    /**
     * Order matters here: the listeners and layout manager are attached first, and only then are
     * the country and page-1 requests sent. A page-1 request can go out both from the country load
     * and from the last line, and each page-1 response replaces the list.
     */
    public void initialize(View my_view) {
        context = getContext();
        font = new Font(context);

        //Language mode force LTR Mode if supported.
        forceLTRIfSupported();

        mRecyclerView = (RecyclerView) my_view.findViewById(R.id.main_all_recyclerView);
        pull_to_refresh = (RelativeLayout) my_view.findViewById(R.id.pull_to_refresh);
        mSwipeRefreshLayout = (SwipeRefreshLayout) my_view.findViewById(R.id.check_connection_swiperefresh);
        // Pulling to refresh opens the Connect_facebook screen; it does not reload this list.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                Intent i = new Intent(getActivity(), Connect_facebook.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        // The listener reads mLayoutManager, which is assigned just below; no scroll callback can
        // run before that assignment.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrolled(RecyclerView recyclerView,
                                   int dx, int dy) {
                //Scrolling down:
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    int lastScrol = visibleItemCount + pastVisiblesItems;

                    // load the next page when close to the end of the list
                    if (loading) {

                        // This needs at least 19 items and the last visible position within 8 of
                        // the end. Example: 20 items, first visible 10 and 4 children visible
                        // gives 14 >= 12, so page 2 is requested.
                        if (totalItemCount >= 19 && (visibleItemCount + pastVisiblesItems) >= (totalItemCount - 8)) {
                            // Clearing the flag first keeps further scroll events from sending the
                            // same page again while this request is in flight.
                            loading = false;
                            Log.v("...", "Last Item Wow !");

                            // The field is advanced before the call, and getTeazer's failure
                            // handler moves it back if the request fails.
                            page++;
                            getTeazer(page);
                        }
                    }
                }
            }
        });
        mRecyclerView.setHasFixedSize(true);

        // use a grid layout manager
        mLayoutManager = new GridLayoutManager(context, 2);
        // GridLayoutManager extends LinearLayoutManager, so the field's declared type still gives
        // the scroll listener findFirstVisibleItemPosition.
        mRecyclerView.setLayoutManager(mLayoutManager);

        int spanCount = 2; // 2 columns
        boolean includeEdge = false;
        // This converts 2 dp to pixels for the current screen; at a density of 3.0 it gives 6 px
        // between cells.
        int spacingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacingPx, includeEdge));
        // Every tap on a cell opens Connect_facebook, whatever the position; a long press does
        // nothing.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent i = new Intent(getActivity(), Connect_facebook.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));


        ArrayList<String> arrayList = new ArrayList<String>();

        // On success, this method calls getTeazer(page) itself, using either the cached or the
        // downloaded lists.
        loadJSONFromOfCountries_FromServer();

        getTeazer(page);
    }

    /**
     * The result is true while a network is connected or connecting. It needs an attached
     * fragment, because getActivity() is dereferenced.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * The page parameter shadows the field, so the handlers see the page this request was sent
     * for, even if the field changes meanwhile.
     */
    public void getTeazer(int page) {

        // Only later pages show the spinner; the first load runs without it.
        if (page != 1)
            mSwipeRefreshLayout.setRefreshing(true);

        if (!isOnline()) {
            Intent intent = new Intent(getActivity(), Connection_problem.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        String url = getResources().getString(R.string.baseUrl) + getResources().getString(R.string.get_teaser_URL);//url of request


        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is given in milliseconds: 1000 * 120 is two minutes.
        client.setTimeout(1000 * 120);
        RequestParams params = new RequestParams();
        params.put("encrypt", getResources().getString(R.string.encrypt));
        // The page number is sent as "paging" and the VIP filter as the text "true", alongside the
        // shared encrypt resource.
        params.put("paging", page);
        params.put("vip", "true");
        client.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                if (responseString != null)
                    Log.e("Error From Server ", "Error :" + responseString.toString());


                // The request can fail after the user has left the page.
                if (isAdded() && !isOnline()) {
                    Intent intent = new Intent(getActivity(), Connection_problem.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                // A later page that failed is asked for again on the next scroll.
                if (page != 1) {
                    // This writes the field explicitly, because the local parameter hides it; page
                    // 3 failing sets the field back to 2.
                    Teazer_Vip_Fragment.this.page = page - 1;
                    loading = true;
                }
                // This runs on every failure, including page 1, where the spinner was never turned
                // on.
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


                    // A page-1 response starts a new list, so stale entries from earlier pages are
                    // dropped before the new results are added.
                    if (page == 1) {
                        userListVip = new ArrayList<UserMainPageData>();
                    }

                    // A malformed body throws here, and the catch below skips the adapter update,
                    // the spinner reset and fin.load().
                    JSONObject AllData = new JSONObject(responseString);
                    JSONArray allUsers = AllData.getJSONArray("results");


                    // Every response stops the spinner, and one with results updates the list.
                    // With no result, loading stays false, so scrolling requests no further page.
                    if (allUsers.length() >= 0) {

                        if (allUsers.length() >= 1) {
                            for (int i = 0; i < allUsers.length(); i++) {

                                JSONObject jo_inside = allUsers.getJSONObject(i);

                                String id = jo_inside.getString("id");
                                String name = jo_inside.getString("nick_name");
                                String audio = jo_inside.getString("audio");
                                String video = jo_inside.getString("video");
                                String status = jo_inside.getString("status");

                                String declared_cuntry = jo_inside.optString("declared_cuntry");
                                // A JSON null read as a string comes back as the text "null", and a
                                // missing field as "". Both match no country id.
                                if (declared_cuntry != null && declared_cuntry.equals("null"))
                                    declared_cuntry = "";
                                else if (declared_cuntry.equals("2000"))
                                    declared_cuntry = "Prefer not to say";

                                // Only the first image is used, and its full-size link is read
                                // from the key "sorce". With no images, thumb and source stay
                                // empty.
                                JSONArray user_images = jo_inside.getJSONArray("images");
                                String source = "";
                                String thumb = "";

                                if (user_images.length() >= 1) {
                                    JSONObject jo_inside_images = user_images.getJSONObject(0);
                                    thumb = jo_inside_images.getString("thumb");
                                    source = jo_inside_images.getString("sorce");
                                }


                                // Only the exact text "1" enables the audio or video flag; any
                                // other value, including "true", leaves it false.
                                boolean audioB = false;
                                if (audio.equals("1"))
                                    audioB = true;
                                boolean videoB = false;
                                if (video.equals("1"))
                                    videoB = true;


                                //anget country value by ID.
                                boolean run = true;
                                // The loop stops at the first matching id. With ids ["5","7"] and
                                // values ["Prefer not to say","A","B"], a declared "7" matches at
                                // j = 1 and becomes "B". Without a match, the raw value is kept.
                                for (int j = 0; j < ListOfCountres_ID.size() && run == true; j++) {
                                    if (ListOfCountres_ID.get(j).equals(declared_cuntry)) {
                                        declared_cuntry = array_CountriesValues.get(j + 1);
                                        run = false;
                                    }
                                }
                                UserMainPageData userMainPageData = new UserMainPageData(
                                        audioB,
                                        videoB,
                                        name,
                                        id,
                                        declared_cuntry,
                                        thumb,
                                        source,
                                        status
                                );
                                userListVip.add(userMainPageData);
                                // The flag is set again for each user added, which lets the scroll
                                // listener request the next page.
                                loading = true;

                            }
                            if (userListVip.size() >= 0) {

                                // A new adapter over the whole accumulated list is built for every
                                // page, so the grid is bound again from scratch.
                                Main_Vip_Adapter mAdapter = new Main_Vip_Adapter(userListVip, context, mRecyclerView, 0, getActivity());

                                if (page == 1) {
                                    mRecyclerView.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                } else {

                                    mRecyclerView.setAdapter(mAdapter);

                                    // Integer division picks the jump target: page 2 or 3 gives 1,
                                    // so position 20; page 4 gives 2, so position 40.
                                    int scrollTo = page / 2;
                                    mRecyclerView.scrollToPosition(scrollTo * 20);
                                    mAdapter.notifyDataSetChanged();
                                }


                            }
                        }

                        // This runs for any parsed results array, even an empty one, so the
                        // spinner from a later-page request always stops.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    // Runs after every response that parses, including ones with no results. It
                    // is skipped if an exception is thrown above.
                    fin.load();
                } catch (Exception e) {
                    // Every exception from this handler, including JSON errors and a detached
                    // fragment, ends up here, so the host's load() callback is skipped.
                    e.printStackTrace();

                }
            }
        });

    }
}
