/*
 * Shows VIP members in a two-column grid that is loaded page by page from the server, and keeps
 * each member's status current through socket events. The country list is fetched first, or taken
 * from the application state, because each record's country id is turned into a name with it; only
 * then is page 1 requested. getPageByNum posts the page request, parses the results on a
 * background thread into a new list and hands them to doAnyWay. doAnyWay then, on the main thread,
 * places a "buy" tile, subscribes to status events for ids not yet subscribed and rebuilds the
 * adapter. Scrolling near the end, swipe refresh and closing the buy dialog call getPageByNum
 * again, with the loading flag and page counter deciding which page goes out.
 */
package ixreto.com.balu.Fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.Activities.MainPageActivity;
import ixreto.com.balu.Adapters.Main_Vip_Adapter;
import ixreto.com.balu.Dialog.Custom_dialog_buy_VIP;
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

import io.socket.emitter.Emitter;

import java.util.ArrayList;

import needle.Needle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_Vip_Fragment extends Fragment {
    /**
     * Static, so it outlives the fragment. The constructor overwrites it, so it holds the most
     * recently constructed instance, and getInstanse returns that one.
     */
    private static Main_Vip_Fragment instanse;
    /**
     * Static and replaced on every doAnyWay pass with results. onNewMessage reads it to find and
     * update the row whose status changed, so events reach whichever adapter was built last.
     */
    private static Main_Vip_Adapter adapter;
    /**
     * True while a further page may be requested on scroll. The scroll listener clears it when it
     * sends a request; each parsed record, a failed later page and a swipe refresh set it back. An
     * empty later page leaves it false, so scrolling requests nothing more until a refresh.
     */
    private boolean loading = true;
    /**
     * Gate for the buy dialog: cleared on a click and set again 2.5 seconds later by CanIAction,
     * so rapid taps open one dialog.
     */
    private boolean can_i_actionGo = true;
    /**
     * Layout counts, refreshed on each downward scroll and compared against the end of the list.
     */
    int pastVisiblesItems = 0;
    int visibleItemCount = 0;
    int totalItemCount = 0;
    private Context context = null;
    private Font font = null;
    private Custom_dialog_buy_VIP Custom_dialog_buy_VIP = null;
    private LinearLayoutManager mLayoutManager = null;
    /**
     * Number of the page last requested, starting at 1. The scroll listener increments it before a
     * request, a failed later page steps it back by one, and swipe refresh resets it.
     */
    private int page = 1;
    private RecyclerView mRecyclerView = null;
    private MyApplicationClass appState = null;
    private RelativeLayout main_vip_empty_screen = null;
    /**
     * Country names and ids are read as a pair. The names list built here starts with an extra
     * "Prefer not to say" entry, so the name for the id at index j sits at index j + 1.
     */
    private ArrayList<String> array_CountriesValues = null;
    private ArrayList<String> ListOfCountres_ID = null;
    /**
     * Rows shown in the grid. Parsing replaces it with a new list, and doAnyWay may insert the buy
     * tile at index 0.
     */
    private ArrayList<UserMainPageData> userList = null;
    /**
     * Each use null-checks it and dismisses it only if it is showing.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Set true once the first page with results has been parsed.
     */
    private boolean firstTimeRunPage = false;
    private ImageView tool_bar_small_photo = null;
    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    private onClickEffect onClick_effect = null;

    /**
     * Android recreates fragments through this public no-argument constructor, which is also where
     * the static instance is recorded.
     */
    public Main_Vip_Fragment() {
        instanse = this;
    }

    public static Main_Vip_Fragment getInstanse() {
        return instanse;
    }

    public static void setInstanse(Main_Vip_Fragment instanse) {
        Main_Vip_Fragment.instanse = instanse;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * On API 17 and above, forces left-to-right layout on the whole window of the host activity,
     * not only on this fragment's views; older versions are left unchanged.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }


    /**
     * Inflates the layout and runs initialize, which can already start network requests before
     * this method returns. At that point the view is not yet available through getView().
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View my_view = inflater.inflate(R.layout.activity_main_vip, container, false);
        // The application object holds the logged-in user and the cached country lists.
        this.appState = ((MyApplicationClass) getActivity().getApplicationContext());
        this.context = getContext();
        Activity context = (Activity) this.context;

        initialize(my_view);

        return my_view;


    }

    /**
     * Wires the view once: the empty-screen elements open the buy dialog, swipe refresh reloads
     * from page 1 and the grid gets its layout and spacing. It then loads the countries and the
     * first page and adds the scroll listener that drives pagination. getPageByNum(1) does not
     * call getView(), which is still null while this runs.
     */
    public void initialize(View my_view) {
        this.font = new Font(this.context);
        forceLTRIfSupported();
        this.onClick_effect = new onClickEffect();
        TextView UnImportent_text1 = (TextView) my_view.findViewById(R.id.UnImportent_text1);
        TextView UnImportent_text2 = (TextView) my_view.findViewById(R.id.UnImportent_text2);
        TextView UnImportent_text3 = (TextView) my_view.findViewById(R.id.UnImportent_text3);
        TextView UnImportent_text4 = (TextView) my_view.findViewById(R.id.UnImportent_text4);
        // One listener instance serves the image, the empty screen and all four texts, so they
        // share the same debounce flag.
        Main_Vip_Fragment.clickOnItem clickEmpty = new Main_Vip_Fragment.clickOnItem();
        this.main_vip_empty_screen = (RelativeLayout) my_view.findViewById(R.id.main_vip_empty_screen);
        ImageView img_click = (ImageView) my_view.findViewById(R.id.img_click);
        img_click.setOnClickListener(clickEmpty);
        this.main_vip_empty_screen.setOnClickListener(clickEmpty);
        UnImportent_text1.setOnClickListener(clickEmpty);
        UnImportent_text2.setOnClickListener(clickEmpty);
        UnImportent_text3.setOnClickListener(clickEmpty);
        UnImportent_text4.setOnClickListener(clickEmpty);
        this.font.setTextViewLight(UnImportent_text1);
        this.font.setTextViewLight(UnImportent_text2);
        this.font.setTextViewLight(UnImportent_text3);
        this.font.setTextViewLight(UnImportent_text4);
        this.appState = ((MyApplicationClass) this.context.getApplicationContext());
        this.mSwipeRefreshLayout = (SwipeRefreshLayout) my_view.findViewById(R.id.check_connection_swiperefresh);
        // A refresh starts from an empty list and page 1 and re-enables paging, since an earlier
        // empty page may have left loading false.
        this.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Main_Vip_Fragment.this.userList = new ArrayList<>();
                Main_Vip_Fragment.this.page = 1;
                Main_Vip_Fragment.this.loading = true;
                Main_Vip_Fragment.this.getPageByNum(Main_Vip_Fragment.this.page);
            }
        });
        this.mRecyclerView = (RecyclerView) my_view.findViewById(R.id.main_all_recyclerView);
        this.mRecyclerView.setHasFixedSize(true);
        // Two columns. The field is declared as LinearLayoutManager, which GridLayoutManager
        // extends, so the scroll listener can call findFirstVisibleItemPosition.
        this.mLayoutManager = new GridLayoutManager(this.context, 2);
        // The 4dp gap is converted to pixels for the screen density and truncated to int. At
        // density 2.0 it becomes 8 pixels; at 1.5 it becomes 6.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(2, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), false);
        this.mRecyclerView.addItemDecoration(itemDecoration);
        this.mRecyclerView.setLayoutManager(this.mLayoutManager);
        this.userList = new ArrayList<>();
        // Requests page 1 itself once the country table is ready, either at once from the cache or
        // after the country request succeeds.
        loadJSONFromOfCountries_FromServer();
        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    Main_Vip_Fragment.this.visibleItemCount = mLayoutManager.getChildCount();
                    Main_Vip_Fragment.this.totalItemCount = mLayoutManager.getItemCount();
                    Main_Vip_Fragment.this.pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (Main_Vip_Fragment.this.loading) {
                        // Lists shorter than 19 rows never trigger a further page.
                        if (Main_Vip_Fragment.this.totalItemCount >= 19) {
                            // Requests the next page once the last visible position reaches two
                            // before the end. For example, with 21 items, first visible 17 and 2
                            // visible, 17 + 2 = 19 >= 21 - 2 triggers. Clearing loading blocks
                            // repeat requests until a parsed page or a failed request sets it back.
                            if ((visibleItemCount + pastVisiblesItems) >= (Main_Vip_Fragment.this.totalItemCount - 2)) {
                                Main_Vip_Fragment.this.loading = false;
                                Log.v("...", "Last Item Wow !");
                                //Do pagination.. i.e. fetch new data
                                Main_Vip_Fragment.this.page++;
                                getPageByNum(Main_Vip_Fragment.this.page);
                            }
                        }


                    }
                }
            }
        });


    }

    /**
     * Requests one page of VIP members. Page 1 shows no indicator of its own. Later pages turn on
     * the swipe-refresh spinner, which needs getView() and so only works once onCreateView has
     * returned. When offline, the connection-problem screen is started, yet the request below is
     * still sent.
     */
    public void getPageByNum(int page) {
        if (page == 1) {
            if (this.progressDialog != null)
                if (!this.progressDialog.isShowing()) {

                }
        } else {
            this.mSwipeRefreshLayout = ((SwipeRefreshLayout) getView().findViewById(R.id.check_connection_swiperefresh));
            this.mSwipeRefreshLayout.setRefreshing(true);
        }
        if (!isOnline()) {
            if ((this.progressDialog != null) &&
                    (this.progressDialog.isShowing())) {
                this.progressDialog.dismiss();
            }
            Intent intent = new Intent(getActivity(), Connection_problem.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        // The endpoint is the base URL plus the main-list path, both from string resources. Type
        // is fixed to VIP, and the page number is sent as text.
        String url = getResources().getString(R.string.baseUrl) + getResources().getString(R.string.get_main_URL);
        AndroidNetworking.post(url)
                .addBodyParameter("encrypt", getResources().getString(R.string.encrypt))
                .addBodyParameter("member_id", this.appState.getnU().getMember_id())
                .addBodyParameter("type", "VIP")
                .addBodyParameter("page", "" + page)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        try {
                            // Connectivity is checked again when the answer arrives. If it has
                            // dropped, the results are ignored and doAnyWay only stops the
                            // indicators.
                            if (!isOnline()) {
                                if ((Main_Vip_Fragment.this.progressDialog != null) &&
                                        (Main_Vip_Fragment.this.progressDialog.isShowing())) {
                                    Main_Vip_Fragment.this.progressDialog.dismiss();
                                }
                                Intent intent = new Intent(Main_Vip_Fragment.this.getActivity(), Connection_problem.class);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                doAnyWay(new JSONArray());
                            } else {
                                // Tells the main page that the VIP list has answered.
                                MainPageActivity.finish_load_vip = true;
                                final JSONArray resultsJson = response.getJSONArray("results");
                                // An empty later page means the end of the list: the rows already
                                // shown stay, and loading stays false.
                                if ((resultsJson.length() <= 0) && (page != 1)) {
                                    doAnyWay(new JSONArray());
                                    Main_Vip_Fragment.this.mSwipeRefreshLayout.setRefreshing(false);
                                } else {
                                    if (resultsJson.length() > 0) {


                                        // Parsing runs off the main thread into a copy, which
                                        // then replaces userList; the grid keeps reading the list
                                        // it has. doAnyWay then posts the view updates back to the
                                        // main thread. Page 1 starts from an empty list; later
                                        // pages append to the rows shown.
                                        final ArrayList<UserMainPageData> filled = new ArrayList<>(userList);
                                        Needle.onBackgroundThread().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Page 1 replaces rather than appends, so the copy
                                                    // taken from userList is emptied first.
                                                    if (page == 1) {
                                                        filled.clear();
                                                    }
                                                    if (!firstTimeRunPage) {
                                                        if (resultsJson.length() < 1) {
                                                            main_vip_empty_screen.setVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                    firstTimeRunPage = true;
                                                    for (int i = 0; i < resultsJson.length(); i++) {
                                                        JSONObject ObjectData = resultsJson.getJSONObject(i);
                                                        String declared_country = "";
                                                        if (ObjectData.has("declared_cuntry")) {
                                                            declared_country = ObjectData.getString("declared_cuntry");
                                                            // The server can send the text "null"; it is treated
                                                            // like a missing country.
                                                            if ((declared_country != null) && (declared_country.equals("null"))) {
                                                                declared_country = "";
                                                            }
                                                        }
                                                        // A record without declared_cuntry shows no
                                                        // country. The ids "343" and "2000"
                                                        // get fixed names before the lookup table is
                                                        // searched.
                                                        if (declared_country.equals("343")) {
                                                            declared_country = "Israel";
                                                        } else if (declared_country.equals("2000")) {
                                                            declared_country = "Prefer not to say";
                                                        } else {
                                                            boolean run = true;
                                                            // A linear search in id order where the first match
                                                            // wins. An id that is not in the table is kept as
                                                            // the raw id text.
                                                            for (int j = 0; (j < ListOfCountres_ID.size()) && (run); j++) {
                                                                if (ListOfCountres_ID.get(j).equals(declared_country)) {
                                                                    // Ids and names are offset by one. With ids ["7",
                                                                    // "9"] and names ["Prefer not to say", "A", "B"], id
                                                                    // "9" is found at j = 1 and becomes names[2], "B".
                                                                    declared_country = array_CountriesValues.get(j + 1);
                                                                    run = false;
                                                                }
                                                            }
                                                        }
                                                        String profile_src = "";
                                                        String profile_thmb = "";
                                                        // getString and getJSONArray throw when a key is
                                                        // missing. The exception ends the loop and is caught
                                                        // and ignored below, so a single bad record drops
                                                        // the whole page and userList keeps its earlier
                                                        // rows.
                                                        String id = ObjectData.getString("id");
                                                        String name = ObjectData.getString("nick_name");
                                                        String audio = ObjectData.getString("audio");
                                                        String video = ObjectData.getString("video");
                                                        String status = ObjectData.getString("status");
                                                        JSONArray profile_array = ObjectData.getJSONArray("images");
                                                        // Only the first image is used, for both the full
                                                        // source and the thumbnail; with no images, both
                                                        // stay empty.
                                                        if (profile_array.length() >= 1) {
                                                            JSONObject jo_inside = profile_array.getJSONObject(0);
                                                            profile_src = jo_inside.getString("sorce");
                                                            profile_thmb = jo_inside.getString("thumb");
                                                        }

                                                        boolean B_audio = false;
                                                        boolean B_video = false;
                                                        // Only the exact text "1" counts as true; any other
                                                        // value, including "true", gives false.
                                                        if (audio.equals("1")) {
                                                            B_audio = true;
                                                        }
                                                        if (video.equals("1")) {
                                                            B_video = true;
                                                        }
                                                        UserMainPageData userMainPageData = new UserMainPageData(B_audio, B_video, name, id, declared_country, profile_thmb, profile_src, status);
                                                        // Setting loading per record re-enables scrolling
                                                        // pagination as soon as the page has at least one
                                                        // row.
                                                        Main_Vip_Fragment.this.loading = true;
                                                        filled.add(userMainPageData);
                                                    }
                                                    // userList is swapped before doAnyWay runs, because
                                                    // doAnyWay reads it on the main thread to place the
                                                    // buy tile and build the adapter.
                                                    userList = filled;
                                                    doAnyWay(resultsJson);
                                                } catch (Exception e) {
                                                }
                                            }

                                        });
                                    } else {
                                        // An empty first page clears the grid and shows the empty
                                        // screen, whose elements open the buy dialog.
                                        Main_Vip_Fragment.this.mRecyclerView.setAdapter(null);
                                        Main_Vip_Fragment.this.main_vip_empty_screen.setVisibility(View.VISIBLE);
                                        Main_Vip_Fragment.this.mSwipeRefreshLayout.setRefreshing(false);
                                        doAnyWay(new JSONArray());
                                    }
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after every branch above, including one that threw.
                        if ((Main_Vip_Fragment.this.progressDialog != null) &&
                                (Main_Vip_Fragment.this.progressDialog.isShowing())) {
                            Main_Vip_Fragment.this.progressDialog.dismiss();
                        }

                        // Set here too, so the main page is released even when the response could
                        // not be read.
                        MainPageActivity.finish_load_vip = true;

                    }


                    @Override
                    public void onError(ANError error) {
                        // The main page stops waiting for a list that will not come.
                        MainPageActivity.finish_load_vip = true;
                        // The request can fail after the page has left its activity.
                        if (isAdded() && !isOnline()) {
                            if ((Main_Vip_Fragment.this.progressDialog != null) &&
                                    (Main_Vip_Fragment.this.progressDialog.isShowing())) {
                                Main_Vip_Fragment.this.progressDialog.dismiss();
                            }
                            Intent intent = new Intent(getActivity(), Connection_problem.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                        if ((Main_Vip_Fragment.this.progressDialog != null) &&
                                (Main_Vip_Fragment.this.progressDialog.isShowing())) {
                            Main_Vip_Fragment.this.progressDialog.dismiss();
                        }
                        // A later page that failed is asked for again on the next scroll.
                        if (page != 1) {
                            // If page 3 fails, page goes back to 2, so the next qualifying scroll
                            // increments it and asks for 3 again.
                            Main_Vip_Fragment.this.page = page - 1;
                            Main_Vip_Fragment.this.loading = true;
                        }
                        Main_Vip_Fragment.this.mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Finishes a page on the main thread. The indicators always stop, and with an empty array
     * nothing else happens, so the grid is left as it is. With results, it places the buy tile,
     * subscribes to status events and builds a fresh adapter over userList.
     */
    public void doAnyWay(final JSONArray resultsJson) {
        Needle.onMainThread().execute(new Runnable() {
                                          @Override
                                          public void run() {
                                              if ((progressDialog != null) &&
                                                      (progressDialog.isShowing())) {
                                                  progressDialog.dismiss();
                                              }
                                              mSwipeRefreshLayout.setRefreshing(false);
                                              // myplace tells the adapter where the user's own row
                                              // or the buy tile is. It stays -1 when neither is
                                              // located, as for non-VIP users.
                                              int myplace = -1;
                                              if (resultsJson.length() > 0) {
                                                  MainPageActivity.finish_load_vip = true;
                                                  // The account type is compared case-insensitively,
                                                  // so "VIP" and "vip" both count.
                                                  if (appState.getnU().getType().toString().toLowerCase().equals("vip")) {
                                                      // The whole list is scanned, so if the user's id
                                                      // appears twice, the last index is kept.
                                                      for (int i = 0; i < userList.size(); i++) {
                                                          if (userList.get(i).getId().toString().equals(appState.getnU().getMember_id().toString())) {
                                                              myplace = i;
                                                          }
                                                      }
                                                      // An entry with id "-1" is the placeholder "buy"
                                                      // tile. A VIP user whose own entry is first gets no
                                                      // tile. Otherwise an existing tile is reused and its
                                                      // index becomes myplace; only if none is found is a
                                                      // new one put at the front. A non-VIP user gets one
                                                      // inserted at index 0 with the first page.
                                                      if (myplace != 0) {
                                                          boolean run = false;
                                                          for (int i = 0; (i < userList.size()) && (!run); i++) {
                                                              if (userList.get(i).getId().equals("-1")) {
                                                                  run = true;
                                                                  myplace = i;
                                                              }
                                                          }
                                                          if (!run) {
                                                              UserMainPageData userMainPageData = new UserMainPageData(false, false, "buy", "-1", "", "", "", "");
                                                              userList.add(0, userMainPageData);
                                                          }
                                                      }
                                                  } else if (page == 1) {
                                                      // Non-VIP users get the tile only with page 1; later
                                                      // pages append to a list that already starts with
                                                      // it.
                                                      UserMainPageData userMainPageData = new UserMainPageData(false, false, "buy", "-1", "", "", "", "");
                                                      userList.add(0, userMainPageData);
                                                  }
                                                  // Subscriptions run off the main thread against the
                                                  // static MyApplicationClass.connectedToSocketVip
                                                  // list. An id is added right after its handler is
                                                  // registered, so each id is subscribed once while it
                                                  // stays in that list. Since onNewMessage works
                                                  // through the static adapter, a handler registered
                                                  // by an earlier instance still updates the current
                                                  // grid.
                                                  Needle.onBackgroundThread().execute(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          for (int j = 0; j < userList.size(); j++) {
                                                              boolean run = false;
                                                              for (int i = 0; (i < MyApplicationClass.connectedToSocketVip.size()) && (!run); i++) {
                                                                  if (userList.get(j).getId().equals(MyApplicationClass.connectedToSocketVip.get(i))) {
                                                                      run = true;
                                                                  }
                                                              }
                                                              if (!run) {
                                                                  appState.getmSocket().on("status_changed_" + userList.get(j).getId(), onNewMessage);
                                                                  MyApplicationClass.connectedToSocketVip.add(userList.get(j).getId());
                                                              }
                                                          }
                                                      }
                                                  });
                                                  // A new adapter is built on each pass and stored in
                                                  // the static field, so socket events update the rows
                                                  // of the latest one.
                                                  adapter = new Main_Vip_Adapter(userList, context, mRecyclerView, myplace, getActivity());
                                                  if (userList.size() >= 0) {
                                                      if (page == 1) {
                                                          mRecyclerView.setAdapter(adapter);
                                                          adapter.notifyDataSetChanged();
                                                      } else {
                                                          mRecyclerView.setAdapter(adapter);
                                                          adapter.notifyDataSetChanged();


                                                          // After the adapter is replaced, the grid is
                                                          // scrolled to a position derived from the page
                                                          // number. For page 2 with 41 rows, 2 * 20 - 2 = 38
                                                          // is less than 41, so it scrolls to 2 * 20 - 22 =
                                                          // 18. With 30 rows, 38 >= 30, so it scrolls to 28,
                                                          // two before the end.
                                                          if (page * 20 - 2 >= userList.size()) {
                                                              mRecyclerView.scrollToPosition(userList.size() - 2);
                                                          } else {
                                                              mRecyclerView.scrollToPosition(page * 20 - 22);
                                                          }


                                                      }
                                                  }
                                              }
                                          }
                                      }

        );

    }

    /**
     * Handles a status_changed_<id> event. args[0] is read as the status code and args[1] as the
     * member id. The row is looked up in the current adapter's list on a background thread, and
     * the grid is redrawn on the main thread.
     */
    final Emitter.Listener onNewMessage = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {
            Needle.onBackgroundThread().execute(new Runnable() {
                @Override
                public void run() {
                    int id_pos = -1;
                    boolean run = true;
                    // The first match wins. An id not in the list leaves id_pos at -1, and nothing
                    // is redrawn.
                    for (int i = 0; (i < adapter.getUserList().size()) && (run); i++) {
                        if (adapter.getUserList().get(i).getId().equals(args[1])) {
                            id_pos = i;
                            run = false;
                        }
                    }
                    if (id_pos != -1) {
                        String st = (String) args[0];
                        // Codes 3 to 6 map to ONLINE, OFFLINE, BUSY and LOGOUT. Any other code
                        // leaves the status as it was, though the grid is still redrawn.
                        if (st.equals("3")) {
                            adapter.getUserList().get(id_pos).setStatus("ONLINE");
                        } else if (st.equals("4")) {
                            adapter.getUserList().get(id_pos).setStatus("OFFLINE");
                        } else if (st.equals("5")) {
                            adapter.getUserList().get(id_pos).setStatus("BUSY");
                        } else if (st.equals("6")) {
                            adapter.getUserList().get(id_pos).setStatus("LOGOUT");
                        }
                        Needle.onMainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            });
            Log.e("Print", "+++++++++++++++++++++++------------------------------------");
        }

    };

    /**
     * Makes the image visible and fades it in from transparent to opaque over 200 ms, starting
     * slowly. The image stays visible when the animation ends.
     */
    private void fadeInAndHideImage(final ImageView img) {
        img.setVisibility(View.VISIBLE);
        Animation fadeOut = new AlphaAnimation(0, 1);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(200);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                img.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        img.startAnimation(fadeOut);
    }

    /**
     * Makes sure the country tables exist before a page is requested. A cached names list counts
     * only if it has more than one entry, since a list built here starts with the "Prefer not to
     * say" placeholder, so size 1 means no country arrived. Otherwise the list is requested,
     * stored in the application state and followed by page 1.
     */
    public void loadJSONFromOfCountries_FromServer() {
        if ((this.appState.getArray_CountriesValues() != null) && (this.appState.getArray_CountriesValues().size() > 1)) {
            this.ListOfCountres_ID = this.appState.getListOfCountres_ID();
            this.array_CountriesValues = this.appState.getArray_CountriesValues();
            getPageByNum(this.page);
        } else {
            // The connection-problem screen is started when offline, but the country request below
            // still goes out.
            if (!isOnline()) {
                if ((this.progressDialog != null) &&
                        (this.progressDialog.isShowing())) {
                    this.progressDialog.dismiss();
                }
                Intent intent = new Intent(getActivity(), Connection_problem.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
            this.ListOfCountres_ID = new ArrayList<>();
            this.array_CountriesValues = new ArrayList<>();
            this.array_CountriesValues.add("Prefer not to say");
            String url = getResources().getString(R.string.baseUrl) + getResources().getString(R.string.countrie_list_server_URL);
            AsyncHttpClient client = new AsyncHttpClient();
            // 120000 ms is a two-minute timeout.
            client.setTimeout(120000);
            RequestParams params = new RequestParams();
            params.put("encrypt", getResources().getString(R.string.encrypt));
            client.post(url, params, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        // The answer can arrive after the fragment has left its activity, when
                        // getActivity() would return null. Nothing is done then, and no page is
                        // requested.
                        if (isAdded()) {
                            if (!isOnline()) {
                                if ((Main_Vip_Fragment.this.progressDialog != null) &&
                                        (Main_Vip_Fragment.this.progressDialog.isShowing())) {
                                    Main_Vip_Fragment.this.progressDialog.dismiss();
                                }
                                Intent intent = new Intent(Main_Vip_Fragment.this.getActivity(), Connection_problem.class);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            } else {
                                JSONObject AllData = new JSONObject(responseString);
                                JSONArray m_jArry = AllData.getJSONArray("results");
                                for (int i = 0; i < m_jArry.length(); i++) {
                                    JSONObject jo_inside = m_jArry.getJSONObject(i);
                                    String countrey_name = jo_inside.getString("name");
                                    String countrey_id = jo_inside.getString("id");
                                    Main_Vip_Fragment.this.array_CountriesValues.add(countrey_name);
                                    Main_Vip_Fragment.this.ListOfCountres_ID.add(countrey_id);
                                }
                                // Cached in the application state so later loads take the cached
                                // branch above.
                                Main_Vip_Fragment.this.appState.setListOfCountres_ID(Main_Vip_Fragment.this.ListOfCountres_ID);
                                Main_Vip_Fragment.this.appState.setArray_CountriesValues(Main_Vip_Fragment.this.array_CountriesValues);

                                // Page 1 is requested only now, so the first page's parsing sees
                                // the filled table.
                                getPageByNum(Main_Vip_Fragment.this.page);
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed answer is only logged: no page is requested, and
                        // finish_load_vip is not set on this path.
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // No page is asked for without the countries: the main page stops waiting for one.
                    MainPageActivity.finish_load_vip = true;
                    // Touches the dialog and starts activities only while the fragment is still
                    // attached.
                    if (isAdded()) {
                        try {
                            if (Main_Vip_Fragment.this.progressDialog != null)
                                if (Main_Vip_Fragment.this.progressDialog.isShowing())
                                    Main_Vip_Fragment.this.progressDialog.dismiss();
                        } catch (Exception e) {
                            e.toString();
                        }
                        if (!isOnline()) {
                            Intent intent = new Intent(Main_Vip_Fragment.this.getActivity(), Connection_problem.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                }
            });
        }
    }


    /**
     * Returns true when an active network exists and is connected or connecting, and false when
     * there is no active network. It also dismisses the progress dialog when a network exists but
     * is not connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if ((netInfo != null) && (!netInfo.isConnectedOrConnecting()) && (this.progressDialog != null) &&
                (this.progressDialog.isShowing())) {
            this.progressDialog.dismiss();
        }
        return (netInfo != null) && (netInfo.isConnectedOrConnecting());
    }

    /**
     * Re-enables the buy dialog after 2500 ms. The no-argument Handler binds to the calling
     * thread's looper, which is the main thread when called from onClick.
     */
    public void CanIAction() {
        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                Main_Vip_Fragment.this.can_i_actionGo = true;
            }
        }, 2500L);
    }

    /**
     * Click handler shared by the empty-screen views. It opens the buy dialog at most once per
     * 2.5-second window and reloads the grid when the dialog closes with getBuyOrNot() equal to 1.
     */
    public class clickOnItem implements View.OnClickListener {

        public clickOnItem() {
        }

        @Override
        public void onClick(View view) {
            if (Main_Vip_Fragment.this.can_i_actionGo) {
                Main_Vip_Fragment.this.can_i_actionGo = false;
                // The fragment's context is cast to Activity, as the dialog constructor takes one.
                Main_Vip_Fragment.this.Custom_dialog_buy_VIP = new Custom_dialog_buy_VIP((Activity) Main_Vip_Fragment.this.context);
                Main_Vip_Fragment.this.Custom_dialog_buy_VIP.show();
                Main_Vip_Fragment.this.Custom_dialog_buy_VIP.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // When getBuyOrNot() returns 1, the empty screen is hidden and the current
                        // page is requested again.
                        if (Main_Vip_Fragment.this.Custom_dialog_buy_VIP.getBuyOrNot() == 1) {
                            Main_Vip_Fragment.this.main_vip_empty_screen.setVisibility(View.GONE);
                            Main_Vip_Fragment.this.getPageByNum(Main_Vip_Fragment.this.page);
                        }
                        // credit_points is a static view on MainPageActivity and may be null, so
                        // it is checked before the credit count is written.
                        if (MainPageActivity.credit_points != null) {
                            MainPageActivity.credit_points.setText(Main_Vip_Fragment.this.appState.getnU().getCredit_Num().toString());
                        }

                    }
                });
                // Runs whenever the dialog closes, including after a cancel, so the credit count
                // is refreshed however it closes.
                Main_Vip_Fragment.this.Custom_dialog_buy_VIP.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (MainPageActivity.credit_points != null) {
                            MainPageActivity.credit_points.setText(Main_Vip_Fragment.this.appState.getnU().getCredit_Num().toString());
                        }
                        if (Main_Vip_Fragment.this.Custom_dialog_buy_VIP.getBuyOrNot() == 1) {
                            Main_Vip_Fragment.this.main_vip_empty_screen.setVisibility(View.GONE);
                            Main_Vip_Fragment.this.getPageByNum(Main_Vip_Fragment.this.page);
                        }


                    }

                });

                // Starts the 2.5-second timer that lets the next click through.
                CanIAction();

            }
        }

    }

}
