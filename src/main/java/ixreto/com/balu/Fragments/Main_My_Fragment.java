/*
 * Shows the member's "FAV" users from the server in a three-column grid, one page at a time.
 * initialize sets up the views, then loadJSONFromOfCountries_FromServer gets the country id and
 * name lists, from the application cache or the server, and requests the current page.
 * getPageByNum posts the request. Results are turned into UserMainPageData on a Needle background
 * thread, with country ids replaced by names, and doAnyWay rebuilds the adapter on the main
 * thread. The scroll listener, swipe refresh, onResume and these callbacks share page, loading and
 * userList: page 1 replaces the list, and later pages append to a copy of it.
 */
package ixreto.com.balu.Fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.Activities.MainPageActivity;
import ixreto.com.balu.Adapters.Main_All_Adapter;
import ixreto.com.balu.Objects.UserMainPageData;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.GridSpacingItemDecoration;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.onClickEffect;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import needle.Needle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_My_Fragment extends Fragment {
    /**
     * While true, a near-end scroll may request the next page. The listener clears it before
     * asking, and it is set again when a page yields items or when a later page fails. After an
     * empty later page it stays false, so no more pages are requested until a refresh.
     */
    private boolean loading = true;
    int pastVisiblesItems=0;
    int visibleItemCount=0;
    int totalItemCount=0;
    /**
     * The 1-based number of the last page requested. The scroll listener raises it, and a failed
     * later page lowers it again.
     */
    private int page=1;
    private Context context = null;
    private Font font = null;
    private TextView credit_points = null;
    private onClickEffect onClick_effect = null;
    private MyApplicationClass appState = null;
    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    private LinearLayoutManager mLayoutManager = null;
    private ImageView tool_bar_small_photo = null;
    private RecyclerView mRecyclerView = null;
    private RelativeLayout main_my_empty_screen=null;
    /**
     * Replaced rather than emptied in place, both on refresh and on each loaded page; doAnyWay
     * hands whatever list it holds to a new adapter.
     */
    private ArrayList <UserMainPageData> userList = new ArrayList<UserMainPageData>();
    private boolean firstTimeRunPage=false;
    /**
     * Country names parallel to ListOfCountres_ID, but with "Prefer not to say" at index 0, so the
     * id at index j names the value at j + 1.
     */
    private ArrayList<String> array_CountriesValues=null;
    private ArrayList<String> ListOfCountres_ID=null;
    private ProgressDialog progressDialog = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }
    /**
     * On API 17 and above, sets the layout direction of the whole activity window to
     * left-to-right, not only this fragment's views.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getActivity().getWindow().getDecorView().setLayoutDirection(android.util.LayoutDirection.LTR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View my_view = inflater.inflate(R.layout.activity_main_my, container, false);
        context=getContext();
        MyApplicationClass appState = ((MyApplicationClass)context.getApplicationContext());
        Activity activity= (Activity) getContext();

        initialize(my_view);
        return my_view;
    }
    public void initialize(View my_view) {
        font= new Font(context);
        forceLTRIfSupported();
        onClick_effect = new onClickEffect();
        appState = ((MyApplicationClass)context.getApplicationContext());
        main_my_empty_screen=(RelativeLayout) my_view.findViewById(R.id.main_my_empty_screen);
        TextView UnImportent_text1 =(TextView) my_view.findViewById(R.id.UnImportent_text1);
        TextView UnImportent_text2 =(TextView) my_view.findViewById(R.id.UnImportent_text2);
        TextView UnImportent_text3 =(TextView) my_view.findViewById(R.id.UnImportent_text3);
        TextView textView6 =(TextView) my_view.findViewById(R.id.textView6);
        TextView textView9 =(TextView) my_view.findViewById(R.id.textView9);
        TextView textView22 =(TextView) my_view.findViewById(R.id.textView22);
        TextView textView25 =(TextView) my_view.findViewById(R.id.textView25);



        font.setTextViewLight  ( UnImportent_text1);
        font.setTextViewLight  ( UnImportent_text2);
        font.setTextViewLight  ( textView6);
        font.setTextViewLight  ( textView9);
        font.setTextViewLight  (UnImportent_text3);
        font.setTextViewLight  (textView25);
        font.setTextViewLight(textView22);

        mSwipeRefreshLayout = (SwipeRefreshLayout) my_view.findViewById(R.id.check_connection_swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {    // refresh here
                // A pull-to-refresh restarts from page 1 with paging re-enabled and a new list;
                // the page-1 response then replaces the grid.
                page=1;
                loading=true;
                userList = new ArrayList<UserMainPageData>();
                getPageByNum(page);
            }
        });
        mRecyclerView = (RecyclerView) my_view.findViewById(R.id.main_my_recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // GridLayoutManager extends LinearLayoutManager, so the field's declared type still gives
        // the scroll listener findFirstVisibleItemPosition.
        mLayoutManager = new GridLayoutManager(context, 3);
        int spanCount = 3;
        boolean includeEdge = false;
        // The grid gap is 3 dp converted to pixels; at a density of 2.0 that is 6 px.
        int spacing =   (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        mRecyclerView.setLayoutManager(mLayoutManager);
        userList = new ArrayList<UserMainPageData>();

        // Page parsing maps country ids through the country lists, so this call fills them (or
        // takes them from the cache) and then requests the current page itself.
        loadJSONFromOfCountries_FromServer();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked.
                if (dy > 0) // check for scroll down
                { visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading ) {
                        // A next page is requested once at least 19 items are loaded and the last
                        // visible position is within 8 of the end. For example, with 20 items,
                        // first visible 9 and 4 visible, 13 >= 12 starts page 2.
                        if (totalItemCount >= 19 && (visibleItemCount + pastVisiblesItems) >= totalItemCount-8) {
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                            page++;
                            // Do pagination.. i.e. fetch new data
                            getPageByNum(page);
                        }
                    }
                }
            }
        });


        // The spinner runs until doAnyWay or an error path turns it off.
        mSwipeRefreshLayout.setRefreshing(true);

    }


    @Override
    public void onResume() {
        super.onResume();
        mSwipeRefreshLayout.setRefreshing(true);
        // The user object and its member id are checked here because getPageByNum reads them
        // without a check; loading and userList are left as they are, since the page-1 response
        // starts a new list.
        if (appState.getnU() != null&&appState.getnU().getMember_id() != null) {
            page = 1; // back on the page, the favourites are read again from the first page
            getPageByNum(page);
        }
    }

    /**
     * The parameter shadows the field. The response callbacks below compare and lower the
     * parameter's value, while doAnyWay reads the field, so every caller sets the field before
     * calling.
     */
    public void getPageByNum(int page) {

        // For a later page the spinner is started here; for page 1 the callers start it
        // themselves.
        if (page == 1) {
            if (progressDialog != null) {
                if (progressDialog != null && !progressDialog.isShowing()) ;
            }}
        else {
            mSwipeRefreshLayout.setRefreshing(true);
        }

        // isAdded is checked first, so isOnline, which needs the activity, runs only while the
        // fragment is attached. When offline, the connection-problem screen opens with a fade.
        if(isAdded()&& !isOnline()){

            if (progressDialog != null&&progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Intent intent = new Intent(getActivity(),Connection_problem.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

String url = getResources().getString(R.string.baseUrl) + getResources().getString(R.string.get_main_URL);

        // Sends a form POST with the encrypt resource, the member id, type "FAV" and the page
        // number as a string.
        AndroidNetworking.post(url)
        .addBodyParameter("encrypt", getResources().getString(R.string.encrypt))
        .addBodyParameter("member_id", appState.getnU().getMember_id())
                .addBodyParameter("type", "FAV")
                .addBodyParameter("page", ""+page)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        try {
                            if(isAdded()&& !isOnline()){
                                if (progressDialog != null&&progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Intent intent = new Intent(getActivity(),Connection_problem.class);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            } else {


                                // "results" holds one object per user; if the key is missing,
                                // getJSONArray throws and the catch below is reached.
                                JSONArray resultsJson = response.getJSONArray("results");


                                // An empty later page marks the end of the list. The grid is
                                // redrawn from the list it already has, and loading stays false.
                                if (resultsJson.length()<=0&&page!=1){
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    doAnyWay();
                                }
                                else if (resultsJson.length() <= 0) {
                                    main_my_empty_screen.setVisibility(View.VISIBLE);
                                    mSwipeRefreshLayout.setRefreshing(false);

                                    userList = new ArrayList<>();
                                    Main_All_Adapter mAdapter = new Main_All_Adapter(userList, context, mRecyclerView, false);
                                    mRecyclerView.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                    doAnyWay();
                                } else {
                                    main_my_empty_screen.setVisibility(View.GONE);

                                    // Page 1 starts from an empty list; a later page copies the
                                    // items already shown and appends to that copy.
                                    if (page == 1) {
                                        userList = new ArrayList<>();
                                    }
                                    // filled off the main thread, then shown: the grid keeps reading the list it has
                                    final ArrayList<UserMainPageData> filled = new ArrayList<>(userList);
                                    if (!firstTimeRunPage && resultsJson.length() < 1) {
                                        main_my_empty_screen.setVisibility(View.VISIBLE);
                                    }
                                    firstTimeRunPage = true;

                                    // Parsing runs on a Needle background thread, and doAnyWay
                                    // posts the result back to the main thread.
                                    Needle.onBackgroundThread().execute(new Runnable() {
                                        @Override
                                        public void run() {

                                            try {

                                                for (int i = 0; i < resultsJson.length(); i++) {

                                                    JSONObject ObjectData = resultsJson.getJSONObject(i);
                                                    String declared_country = "";

                                                    // The server's key is "declared_cuntry". A JSON null
                                                    // read as the text "null" becomes an empty string.
                                                    if (ObjectData.has("declared_cuntry")) {
                                                        declared_country = ObjectData.getString("declared_cuntry");

                                                        if (declared_country != null && declared_country.equals("null")) {
                                                            declared_country = "";
                                                        }
                                                    }
                                                    // Two ids have fixed names. Any other id is looked
                                                    // up in ListOfCountres_ID; if it is not found, or
                                                    // the lists are still empty because the countries
                                                    // have not arrived, the raw id text is kept.
                                                    if (declared_country.equals("343")) {
                                                        declared_country = "Israel";
                                                    } else if (declared_country.equals("2000")) {
                                                        declared_country = "Prefer not to say";
                                                    } else {
                                                        boolean run = true;
                                                        for (int j = 0; j < ListOfCountres_ID.size() && run; j++) {

                                                            // names are shifted by one: the list starts with "Prefer not to say"
                                                            if (ListOfCountres_ID.get(j).equals(declared_country)) {
                                                                declared_country = array_CountriesValues.get(j + 1);
                                                                run = false;
                                                            }
                                                        }
                                                    }

                                                    String profile_src = "";
                                                    String profile_thmb = "";
                                                    // Each of these keys must be present; otherwise
                                                    // getString throws.
                                                    String id = ObjectData.getString("id");
                                                    String name = ObjectData.getString("nick_name");
                                                    String audio = ObjectData.getString("audio");
                                                    String video = ObjectData.getString("video");
                                                    String status = ObjectData.getString("status");
                                                    final JSONArray profile_array = ObjectData.getJSONArray("images");
                                                    // Only the first image is used. A user with no
                                                    // images gets empty source and thumbnail strings.
                                                    if (profile_array.length() >= 1) {
                                                        JSONObject jo_inside = profile_array.getJSONObject(0);
                                                        profile_src = jo_inside.getString("sorce");
                                                        profile_thmb = jo_inside.getString("thumb");
                                                    }

                                                    boolean B_audio = false;
                                                    boolean B_video = false;
                                                    // Only the exact text "1" counts as true for audio
                                                    // and video.
                                                    if (audio.equals("1")) {
                                                        B_audio = true;
                                                    }
                                                    if (video.equals("1")) {
                                                        B_video = true;
                                                    }

                                                    UserMainPageData userMainPageData = new UserMainPageData(B_audio, B_video, name, id, declared_country, profile_thmb, profile_src, status);

                                                    // Paging is re-enabled only when this page produced
                                                    // at least one item.
                                                    loading = true;
                                                    filled.add(userMainPageData);
                                                }
                                                // The filled copy replaces userList in a single
                                                // assignment before doAnyWay shows it.
                                                userList = filled;
                                                doAnyWay();

                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            // handle exception
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // handle error
                        // the main page stops waiting for a list that will not come
                        MainPageActivity.finish_load_my = true;

                        if(isAdded()&& !isOnline()){
                            if (progressDialog != null&&progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Intent intent = new Intent(getActivity(),Connection_problem.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }

                        // a later page that failed is asked for again on the next scroll
                        if (page != 1) {
                            // Here page is the parameter. If page 3 fails, the field drops to 2,
                            // and the next near-end scroll raises it back to 3 and requests it
                            // again.
                            Main_My_Fragment.this.page = page - 1;
                            loading = true;
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (progressDialog != null &&progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });



    }

    /**
     * Runs its work on the main thread because it is called from the background parser as well as
     * from response callbacks. It sets MainPageActivity.finish_load_my, stops the spinner and
     * builds a new adapter from userList.
     */
    public void doAnyWay() {
        Needle.onMainThread().execute(new Runnable() {
            @Override
            public void run() {
                MainPageActivity.finish_load_my = true;
                mSwipeRefreshLayout.setRefreshing(false);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The empty screen is only shown here, never hidden; onResponse hides it when
                // results arrive.
                if (userList.size() <= 0) {
                    main_my_empty_screen.setVisibility(View.VISIBLE);
                }
                Main_All_Adapter mAdapter = new Main_All_Adapter(userList, context, mRecyclerView, false);
                if (page == 1) {
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    // For later pages the grid jumps near the new items, assuming 20 items per
                    // page. On page 2 with 35 items, 35 >= 35 goes to position 30; with 40 items,
                    // 35 < 40 goes to position 20, the first item of page 2.
                    if (page * 20 - 5 >= userList.size()) {
                        mRecyclerView.scrollToPosition(userList.size() - 5);
                    } else {
                        mRecyclerView.scrollToPosition(page * 20 - 20);
                    }
                }
            }
        });

    }

    public void loadJSONFromOfCountries_FromServer() {

        // The names list always starts with the "Prefer not to say" entry, so a size above 1 means
        // an earlier call loaded and cached the countries.
        if(appState.getArray_CountriesValues()!=null && appState.getArray_CountriesValues().size()>1) {
            ListOfCountres_ID = appState.getListOfCountres_ID();
            array_CountriesValues = appState.getArray_CountriesValues();
            getPageByNum(page);
        }
        else {
            if(isAdded()&& !isOnline()){
                if (progressDialog != null&&progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Intent intent = new Intent(getActivity(),Connection_problem.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }


            // The lists are created before the request is sent, so a page parsed before the
            // countries arrive finds empty lists rather than null.
            ListOfCountres_ID = new ArrayList<>();

            array_CountriesValues = new ArrayList<>();
            array_CountriesValues.add("Prefer not to say");

            String url = getResources().getString(R.string.baseUrl) + getResources().getString(R.string.countrie_list_server_URL);
            AsyncHttpClient client = new AsyncHttpClient();
            // A timeout of 120000 ms, which is two minutes, for the country request.
            client.setTimeout(120000);
            RequestParams params = new RequestParams();
            params.put("encrypt", getResources().getString(R.string.encrypt));
            client.post(url, params, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // the answer can come after the page has left its activity
                    if (!isAdded())
                        return;
                    try {
                        if(isAdded()&& !isOnline()){
                            if (progressDialog != null&&progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Intent intent = new Intent(getActivity(),Connection_problem.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                        else {
                            JSONObject jsonObject = new JSONObject(responseString);
                            JSONArray m_jArry = jsonObject.getJSONArray("results");
                            // Names and ids are appended together, which keeps the one-place shift
                            // caused by the leading entry.
                            for (int i = 0; i < m_jArry.length(); i++) {
                                JSONObject jo_inside = m_jArry.getJSONObject(i);
                                String countrey_name = jo_inside.getString("name");
                                String countrey_id = jo_inside.getString("id");
                                array_CountriesValues.add(countrey_name);
                                ListOfCountres_ID.add(countrey_id);

                            }
                            // Cached in the application object so later instances can skip this
                            // request.
                            appState.setListOfCountres_ID(ListOfCountres_ID);
                            appState.setArray_CountriesValues(array_CountriesValues);

                            // The page, read from the field, is requested only once both lists are
                            // complete.
                            getPageByNum(page);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // On failure the dialog is closed and, if offline, the connection-problem screen
                // is shown; no page is requested from here.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    catch (Exception e) {
                        e.toString(); }
                    if(isAdded()&& !isOnline()){
                        Intent intent = new Intent(getActivity(),Connection_problem.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }

                }

            });
        }
    }

    /**
     * A connecting network counts as online. getActivity() must be non-null, which the isAdded()
     * check placed before each call ensures.
     */
    public boolean isOnline() {

        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        if (netInfo != null &&!netInfo.isConnectedOrConnecting()&&progressDialog != null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        return netInfo != null && netInfo.isConnectedOrConnecting();

    }

}
