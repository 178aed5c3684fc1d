/*
 * Robolectric tests run the app's main page against a local test server, signed in as member 104.
 * They check the three member grids (All, VIP and My), presence changes over a socket, the filter
 * page and the filter it saves, and the screens that the drawer, bottom buttons and dialogs open.
 * setUp starts the server, signs in and resets the activity's static load flags and the VIP
 * presence set, so each test begins like a fresh app start. open() then builds the activity and
 * waits for its lists and member record before returning. The helpers read tile names, status
 * drawables, dialogs and started intents, and tests chain them after open().
 */
package ixreto.com.balu;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import io.socket.client.IO;
import io.socket.client.Socket;
import ixreto.com.balu.Activities.ActivitySettings;
import ixreto.com.balu.Activities.CallsLogAndHistory;
import ixreto.com.balu.Activities.FillteringPage;
import ixreto.com.balu.Activities.HelpAndSupport;
import ixreto.com.balu.Activities.InboxActivity;
import ixreto.com.balu.Activities.MainPageActivity;
import ixreto.com.balu.Activities.MyBaluActivity;
import ixreto.com.balu.Activities.MyProfile;
import ixreto.com.balu.Activities.UserViewProfile;
import ixreto.com.balu.Dialog.Custom_Search_DialogClass;
import ixreto.com.balu.Dialog.Custom_complte_present;
import ixreto.com.balu.Dialog.Custom_dialog_gps_on;
import ixreto.com.balu.Dialog.Custom_exit_app_dialog;
import ixreto.com.balu.Dialog.Custom_main_longClickDialog;
import ixreto.com.balu.Dialog.log_out_dialog;
import ixreto.com.balu.Fragments.Main_All_Fragment;
import ixreto.com.balu.Fragments.Main_My_Fragment;
import ixreto.com.balu.Fragments.Main_Vip_Fragment;
import ixreto.com.balu.Objects.UserFilter;
import ixreto.com.balu.Utils.MyApplicationClass;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ixreto.com.balu.TestSupport.tile;
import static ixreto.com.balu.TestSupport.toTheEnd;
import static org.robolectric.Shadows.shadowOf;

/** The member's home (member 104, Tom, a regular member, signed in): browsing, presence, the filter, moving around. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp", shadows = MainPageTest.FranceGeocoder.class)
public class MainPageTest {
    /**
     * The Robolectric application cast to the app's class; tests reach its socket, local database,
     * button and country and language lists through it.
     */
    private MyApplicationClass app;
    /**
     * The object TestSupport.signIn returned; open() compares it by identity with app.getnU(), so
     * a different object there means the member record has been replaced.
     */
    private Object signedIn;
    /**
     * Set only by open(); page, grid, filterPage and back all read it, so a test must call open()
     * before any of them.
     */
    private ActivityController<MainPageActivity> controller;

    /** The device's geocoder, which places every location in France, except at sea (0, 0), where it finds no address. */
    @Implements(Geocoder.class)
    public static class FranceGeocoder {
        /**
         * Reporting a geocoder as present lets the app go on to call getFromLocation below, which
         * this shadow answers.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Exact zero on both axes matches a Location built without coordinates, which
            // myAreaAtSeaSavesNoCountry relies on; an empty list means no address at all.
            if (latitude == 0 && longitude == 0) return Collections.emptyList();
            // Only the country name is filled, so code reading this address can take nothing but
            // "France" from it.
            Address address = new Address(Locale.ENGLISH);
            address.setCountryName("France");
            return Collections.singletonList(address);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Started before every test but stopped only after the class; some tests also stop and
        // restart it in the middle.
        TestSupport.startServer();
        app = (MyApplicationClass) RuntimeEnvironment.getApplication();
        // The returned record is kept only so open() can tell when the app has replaced it.
        signedIn = TestSupport.signIn("104");
        // the app's process-wide flags, as a fresh start of the app has them
        MainPageActivity.finish_load_vip = MainPageActivity.finish_load_all = MainPageActivity.finish_load_my = false;
        MainPageActivity.finish_load_countery_data = false;
        // Cleared so that the statusChangesReachTheGrids wait on contains("101") can only be
        // satisfied by this test's connection.
        MyApplicationClass.connectedToSocketVip.clear();
    }

    /** Each test is a run of the app: its presence connection ends with it. */
    @After
    public void closeTheApp() {
        // The status test waits until this same socket is connected; disconnecting here ends that
        // link when the test ends.
        app.getmSocket().disconnect();
    }

    @AfterClass
    public static void stop() throws Exception {
        TestSupport.stopServer();
    }

    /** The main page, once its loading dialog has closed and the member's record is fresh from the server. */
    private MainPageActivity open() throws Exception {
        // setup() runs the activity through create, start, resume and visible before the wait
        // below.
        controller = Robolectric.buildActivity(MainPageActivity.class, new Intent(app, MainPageActivity.class)).setup();
        // The loading dialog is checked as any showing dialog; All needs only an adapter, while
        // VIP and My need at least one tile each (VIP always has its become-VIP tile for a regular
        // member).
        TestSupport.waitUntil("the pages", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)
                && grid(Main_All_Fragment.class).getAdapter() != null && names(grid(Main_Vip_Fragment.class)).size() > 0
                && names(grid(Main_My_Fragment.class)).size() > 0 && app.getnU() != signedIn);
        return controller.get();
    }

    /**
     * Returns the first attached fragment of that class; failing with the class's simple name
     * makes a missing page easy to read in the test report.
     */
    private <T extends Fragment> T page(Class<T> kind) {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments())
            if (kind.isInstance(f)) return kind.cast(f);
        throw new AssertionError("no " + kind.getSimpleName());
    }

    private RecyclerView grid(Class<? extends Fragment> kind) {
        // My has its own recycler id, while All and VIP share main_all_recyclerView inside their
        // own fragment views.
        return page(kind).getView().findViewById(kind == Main_My_Fragment.class ? R.id.main_my_recyclerView : R.id.main_all_recyclerView);
    }

    /** The names the grid's tiles show, in order. */
    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        // The adapter check in the loop condition makes a grid with no adapter yet read as an
        // empty list, which the waits in open() depend on.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getItemCount(); i++)
            names.add(((TextView) tile(grid, i).findViewById(R.id.main_all_name)).getText().toString());
        return names;
    }

    /** The status dot of the named member's tile. */
    private static int dot(RecyclerView grid, String name) {
        // Finds the first tile showing that name.
        int i = names(grid).indexOf(name);
        // getCreatedFromResId returns the drawable resource the status image was set from, so it
        // compares directly with the R.drawable constants.
        return shadowOf(((ImageView) tile(grid, i).findViewById(R.id.statusimg)).getDrawable()).getCreatedFromResId();
    }

    /** A pull on the page's list, as the swipe gesture reports it. */
    private void pull(Class<? extends Fragment> kind) throws Exception {
        // Each page lays its list inside its own swipe layout with this id.
        SwipeRefreshLayout swipe = page(kind).getView().findViewById(R.id.check_connection_swiperefresh);
        // The refresh listener sits in a private field, so reflection reaches it and calls
        // onRefresh directly instead of faking a touch drag; getDeclaredField throws
        // NoSuchFieldException if the field has another name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** The latest dialog shown of that kind. */
    private static <T extends Dialog> T shown(Class<T> kind) {
        // The loop keeps overwriting found, so it ends on the most recently shown matching dialog
        // and an older closed one of that kind cannot satisfy the assertion.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (kind.isInstance(d)) found = d;
        assertTrue("a " + kind.getSimpleName() + " shows", found != null && found.isShowing());
        return kind.cast(found);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent started() {
        // getNextStartedActivity removes the intent it returns, so successive calls walk through
        // the started screens in order and return null once none remain.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // Only explicit intents have a component; the share chooser has none, so that test checks
        // its action instead.
        return intent.getComponent().getClassName();
    }

    @Test
    public void browsesTheMembers() throws Exception {
        // a new member, who has chosen no country yet
        TestSupport.post("register", "phone", "+15550000999", "nick_name", "Quinn", "password", "quinn1", "gender", "FEMALE", "birthdate", "0");
        MainPageActivity main = open();
        // All four flags must be true once open() returns, including the country data flag reset
        // in setUp.
        assertTrue(MainPageActivity.finish_load_vip && MainPageActivity.finish_load_all && MainPageActivity.finish_load_my
                && MainPageActivity.finish_load_countery_data);
        TestSupport.saveScreen(main, "main-all");

        // All: every listed member (Eve is disabled), 20 a page, the next page on scrolling down
        RecyclerView all = grid(Main_All_Fragment.class);
        // Only the first five positions are fixed here; the page size is checked separately on the
        // next line.
        assertEquals(Arrays.asList("Dana", "Mark", "Lena", "Tom", "Sara"), names(all).subList(0, 5));
        assertEquals(20, names(all).size());
        assertEquals("Israel", ((TextView) tile(all, 0).findViewById(R.id.main_all_countrey)).getText().toString());
        // Scrolling 10000 pixels down passes the last tile, which asks the All page for its next
        // page; 23 tiles means three members arrived on that page.
        all.scrollBy(0, 10000);
        TestSupport.waitUntil("the second page", () -> names(all).size() == 23);
        assertEquals(Arrays.asList("Omer", "Pia", "Quinn"), names(all).subList(20, 23));
        // The member registered at the start of this test has no country and comes last, so her
        // tile shows the fallback text.
        assertEquals("Prefer not to say", ((TextView) tile(all, 22).findViewById(R.id.main_all_countrey)).getText().toString());

        // VIP: the "become VIP" tile first for a regular member, then the VIP members
        RecyclerView vip = grid(Main_Vip_Fragment.class);
        // Four tiles: the become-VIP tile, then three VIP members.
        assertEquals(Arrays.asList("buy", "Dana", "Mark", "Lena"), names(vip));
        View become = tile(vip, 0);
        assertEquals(View.VISIBLE, become.findViewById(R.id.relativeOfBuyVip).getVisibility());
        assertEquals("Become a", ((TextView) become.findViewById(R.id.textmain)).getText().toString());
        assertEquals(View.GONE, tile(vip, 1).findViewById(R.id.relativeOfBuyVip).getVisibility());

        // My: the favourites, again from the server on a pull
        RecyclerView my = grid(Main_My_Fragment.class);
        assertEquals(Collections.singletonList("Dana"), names(my));
        // The favourite is added on the server only, so the My grid keeps one tile until the pull
        // below fetches it again.
        TestSupport.post("add_fav", "member_id", "104", "fav_id", "103");
        pull(Main_My_Fragment.class);
        TestSupport.waitUntil("the favourites again", () -> names(my).size() == 2);
        assertEquals(Arrays.asList("Dana", "Lena"), names(my));

        // a long press shows the member's picture and name; its button opens the profile
        View omer = all.getLayoutManager().findViewByPosition(20);
        // The long press goes to the tile's inner layout, which is what opens the preview dialog.
        omer.findViewById(R.id.main_all_item_realative_of_all).performLongClick();
        Custom_main_longClickDialog preview = shown(Custom_main_longClickDialog.class);
        assertEquals("Omer", ((TextView) preview.findViewById(R.id.user_long_click_dialog_name)).getText().toString());
        preview.findViewById(R.id.user_long_click_dialog_button).performClick();
        // The profile screen may start after the click returns, so the test waits for an intent to
        // be queued and only then takes it.
        TestSupport.waitUntil("the profile", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent profile = started();
        assertEquals(UserViewProfile.class.getName(), screen(profile));
        // The profile intent carries the server id of the pressed tile's member as a string extra.
        assertEquals("122", profile.getStringExtra("user_id"));
    }

    @Test
    public void aMemberSavedWithoutACountryIsListed() throws Exception {
        // The update sends no country field, so the grids must still list that member and show an
        // empty country text on her tile.
        TestSupport.post("update_profile", "member_id", "101", "nick_name", "Dana", "gender", "FEMALE", "birthdate", "703036800",
                "see_me", "TRUE", "interested", "MALE", "about_me", "", "profile_filled", "100"); // no declared_cuntry
        open();
        // All three grids are checked because each shows this member in its own list.
        for (Class<? extends Fragment> kind : Arrays.asList(Main_All_Fragment.class, Main_Vip_Fragment.class, Main_My_Fragment.class)) {
            RecyclerView grid = grid(kind);
            int dana = names(grid).indexOf("Dana");
            assertTrue(kind.getSimpleName(), dana >= 0);
            assertEquals(kind.getSimpleName(), "", ((TextView) tile(grid, dana).findViewById(R.id.main_all_countrey)).getText().toString());
        }
    }

    /** Twenty new VIP members, all Tom's favourites: 23 VIP members, 21 favourites, 42 members in all. */
    private static void twentyVipFavourites() throws Exception {
        // Each pass registers one member with phone numbers +15550001000 to +15550001019, makes
        // them VIP with zero credit and adds them to member 104's favourites.
        for (int i = 0; i < 20; i++) {
            String id = TestSupport.post("register", "phone", "+1555000" + (1000 + i), "nick_name", "Vip" + i, "password", "vip1",
                    "gender", "MALE", "birthdate", "0").getJSONObject("result").getString("id");
            TestSupport.post("get_vip", "member_id", id, "credit", "0");
            TestSupport.post("add_fav", "member_id", "104", "fav_id", id);
        }
    }

    @Test
    public void thePagesGoOnAfterAPageThatFailedAndShowNoMemberTwice() throws Exception {
        // Extra VIP members and favourites fill more than one page on the VIP and My grids.
        twentyVipFavourites();
        open();
        List<RecyclerView> grids = Arrays.asList(grid(Main_All_Fragment.class), grid(Main_Vip_Fragment.class), grid(Main_My_Fragment.class));
        // The VIP grid's 21 is its become-VIP tile plus a page of 20 members.
        TestSupport.waitUntil("the first pages", () -> names(grids.get(0)).size() == 20 && names(grids.get(1)).size() == 21
                && names(grids.get(2)).size() == 20);
        // With the server down, every grid's request for a second page fails.
        TestSupport.stopServer();
        for (RecyclerView grid : grids) toTheEnd(grid);
        // No grid still refreshing means each failed request has finished before the server
        // returns.
        TestSupport.waitUntil("the failed second pages", () -> grids.stream().noneMatch(TestSupport::refreshing));
        TestSupport.startServer();
        // Twenty more members are added so that every grid has a further page to fetch.
        twentyVipFavourites();
        for (RecyclerView grid : grids) toTheEnd(grid);
        // All at exactly 40 and My at exactly 21 show that, after the failure, each grid fetched
        // its next page just once without repeating tiles; VIP needs at least three members beyond
        // its first 21 tiles.
        TestSupport.waitUntil("the second pages", () -> names(grids.get(0)).size() == 40 && names(grids.get(1)).size() >= 24
                && names(grids.get(2)).size() == 21);
        // A second page must not bring a second become-VIP tile.
        assertEquals("one tile to become VIP", 1, Collections.frequency(names(grids.get(1)), "buy"));

        // back on the main page, the favourites are read again, each once
        MainPageActivity.finish_load_my = false;
        controller.pause().resume();
        TestSupport.waitUntil("the favourites again", () -> MainPageActivity.finish_load_my);
        List<String> favourites = names(grids.get(2));
        // A set drops repeated names, so equal sizes mean no favourite appears twice after the
        // reload.
        assertEquals(favourites.toString(), new java.util.HashSet<>(favourites).size(), favourites.size());
    }

    @Test
    public void leavingTheMainPageWhileItLoadsIsQuiet() throws Exception {
        // the countries kept from an earlier visit: the pages ask for their members at once
        app.setListOfCountres_ID(new ArrayList<>(Collections.singletonList("343")));
        app.setArray_CountriesValues(new ArrayList<>(Arrays.asList("Prefer not to say", "Israel")));
        // A silent server is open only while the activity runs its lifecycle; the try block closes
        // it afterwards.
        try (java.net.ServerSocket silent = TestSupport.silentServer()) {
            // The activity is created, paused, stopped and destroyed while its member requests are
            // still outstanding.
            Robolectric.buildActivity(MainPageActivity.class, new Intent(app, MainPageActivity.class)).setup().pause().stop().destroy();
        }
        // The test has no assertion: it passes as long as nothing throws while the late failures
        // arrive.
        TestSupport.settle(1500); // the pages' requests fail now, after the main page has gone
    }

    @Test
    public void statusChangesReachTheGrids() throws Exception {
        open();
        // the member's own presence: online once the main page has signed him in
        TestSupport.waitUntil("Tom online", () -> status("104").equals("ONLINE") && app.getmSocket().connected()
                && MyApplicationClass.connectedToSocketVip.contains("101"));
        RecyclerView vip = grid(Main_Vip_Fragment.class);
        RecyclerView all = grid(Main_All_Fragment.class);
        // The same member shows the online dot in both the VIP and All grids.
        assertEquals(R.drawable.vip_user_status_online, dot(vip, "Dana"));
        assertEquals(R.drawable.vip_user_status_online, dot(all, "Dana"));

        // Dana, on another device, goes offline, then busy
        IO.Options device = new IO.Options();
        device.forceNew = true; // a connection of its own, not the app's
        // A separate client plays another device that belongs to that member.
        Socket dana = IO.socket(TestSupport.BASE, device);
        dana.connect();
        try {
            TestSupport.waitUntil("Dana's device", dana::connected);
            // The test emits the status code with the member's id and expects both grids to switch
            // to the offline drawable.
            dana.emit("change_status", "4", "101");
            TestSupport.waitUntil("Dana offline", () -> dot(vip, "Dana") == R.drawable.vip_user_status_ofline
                    && dot(all, "Dana") == R.drawable.vip_user_status_ofline);
            // A second code is expected to switch both dots to the busy drawable.
            dana.emit("change_status", "5", "101");
            TestSupport.waitUntil("Dana busy", () -> dot(vip, "Dana") == R.drawable.vip_user_status_busyi
                    && dot(all, "Dana") == R.drawable.vip_user_status_busyi);
        } finally {
            // Disconnecting in finally closes the extra connection even when a wait fails.
            dana.disconnect();
        }
        // The change is also kept on the server, not only shown in the grids.
        assertEquals("BUSY", status("101"));
        assertEquals(R.drawable.vip_user_status_busyi, dot(vip, "Mark"));
    }

    /**
     * Checked exceptions from the request are wrapped so this helper can be called inside the
     * lambdas passed to waitUntil.
     */
    private static String status(String id) {
        try {
            return TestSupport.post("get_member", "member_id", id).getJSONObject("result").getString("status");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The filter page as the All page's "looking for" bar opens it, with its lists loaded. */
    private FillteringPage filterPage() throws Exception {
        // The All page's "looking for" bar is held on the application; clicking it starts the
        // filter page for a result.
        app.getAll_button().performClick();
        // Peeking leaves the request in the queue, so back() can still take it later with
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(controller.get()).peekNextStartedActivityForResult().intent;
        assertEquals(FillteringPage.class.getName(), screen(intent));
        // Robolectric does not launch the requested activity, so the test builds it from the same
        // intent.
        FillteringPage filter = Robolectric.buildActivity(FillteringPage.class, intent).setup().get();
        // The country list counts as loaded once it contains "My area", and the languages once
        // their list is non-empty.
        TestSupport.waitUntil("the countries and languages", () -> app.getArray_CountriesValues().contains("My area")
                && app.getListOfLangData() != null && !app.getListOfLangData().isEmpty());
        return filter;
    }

    /** Picks an age on the picker that the age field opens. */
    private static void age(FillteringPage filter, int field, int value) {
        // Clicking the age field opens a number picker dialog, which is then the latest dialog
        // shown.
        filter.findViewById(field).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.numberPicker1)).setValue(value);
        // The Done button copies the picker's value into the filter's age text.
        picker.findViewById(R.id.timePicker_DoneButton).performClick();
    }

    /** Taps the row of the search dialog's list that shows this name. */
    private static void pick(Custom_Search_DialogClass search, String name) {
        ListView list = search.findViewById(R.id.custom_search_list);
        // Rows are matched by the adapter item's string value, not by what the row view displays.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i).equals(name)) {
                // getView with no recycled view inflates a fresh row, and clicking it runs that
                // row's listener.
                list.getAdapter().getView(i, null, list).performClick();
                // Idling the main looper runs work the click posted, such as closing the dialog,
                // before the test reads the result.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        // Failing with the missing name makes a changed country or language list easy to spot.
        throw new AssertionError("no row " + name);
    }

    /** FillteringPage's answer, handed back to the main page as the system does. */
    private void back(FillteringPage filter) {
        // Apply must have finished the filter page, or there would be no result to hand back.
        assertTrue(filter.isFinishing());
        // The main page's queued request intent is paired with the filter page's result code and
        // data, as the system would return them.
        shadowOf(controller.get()).receiveResult(shadowOf(controller.get()).getNextStartedActivityForResult().intent,
                shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Pausing and resuming lets the main page act on the result in its resume path, as after a
        // real return.
        controller.pause().resume();
    }

    @Test
    public void theFilterChoosesWhoTheAllPageLists() throws Exception {
        open();
        FillteringPage filter = filterPage();
        TestSupport.saveScreen(filter, "filter");
        // without a saved filter the page starts from the member's own wishes: women, in his country
        assertEquals("France", text(filter, R.id.filtter_i_live_in_place));

        // ages 60 to 20 are kept as 20 to 60
        age(filter, R.id.selectMinAge, 60);
        age(filter, R.id.selectMaxAge, 20);
        assertEquals("20", text(filter, R.id.selectMinAgeText));
        assertEquals("60", text(filter, R.id.selectMaxAgeText));

        // a country through the search dialog
        filter.findViewById(R.id.filtter_countrey_select).performClick();
        Custom_Search_DialogClass countries = shown(Custom_Search_DialogClass.class);
        ((EditText) countries.findViewById(R.id.custom_search_text)).setText("ger");
        assertEquals(1, ((ListView) countries.findViewById(R.id.custom_search_list)).getAdapter().getCount());
        pick(countries, "Germany");
        // Picking a row closes the country dialog.
        assertFalse(countries.isShowing());
        assertEquals("Germany", text(filter, R.id.filtter_i_live_in_place));

        // English as the language, adventures instead of fun
        filter.findViewById(R.id.filtter_name_lay).performClick();
        Custom_Search_DialogClass languages = shown(Custom_Search_DialogClass.class);
        pick(languages, "English");
        // drawn again, as when scrolled back into view, the row still shows the choice
        ListView choices = languages.findViewById(R.id.custom_search_list);
        // getView with no recycled view redraws row 0 from scratch, so the check mark must come
        // from the adapter's stored choice, not from the old view.
        assertEquals(View.VISIBLE, choices.getAdapter().getView(0, null, choices).findViewById(R.id.custom_countrey_selected_image).getVisibility());
        languages.findViewById(R.id.custom_search_close).performClick();
        // Idling lets the close finish before the count label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 selected", text(filter, R.id.filtter_num_of_lang));
        // The first tap clears the default fun interest and the second selects adventures.
        filter.findViewById(R.id.filtter_intersting_fun_image).performClick();
        filter.findViewById(R.id.filtter_intersting_adve_image).performClick();

        filter.findViewById(R.id.user_filltering_apply_button).performClick();
        // Apply writes the filter to the local database, which the All page reads after returning.
        UserFilter saved = app.getSqlite_dataBase().getUserFillter();
        // Gender comes from the member's own wishes, since nothing was saved before.
        assertEquals("FEMALE", saved.getGender());
        assertEquals("20", saved.getMin_age());
        assertEquals("60", saved.getMax_Age());
        assertEquals("2", saved.getCountry());
        // The interests array holds one flag per interest, with exactly one set after the two
        // taps.
        assertArrayEquals(new String[]{"0", "0", "0", "1", "0"}, saved.getFind());
        assertArrayEquals(new String[]{"1"}, saved.getLang());

        // back on the All page: the women in Germany aged 20 to 60 who speak English and want adventures
        back(filter);
        RecyclerView all = grid(Main_All_Fragment.class);
        // Only one member matches every condition of the saved filter.
        TestSupport.waitUntil("the filtered list", () -> names(all).size() == 1);
        assertEquals(Collections.singletonList("Lena"), names(all));
    }

    @Test
    public void theFilterShowsTheSavedCountryAndSavesNoneForPreferNotToSay() throws Exception {
        // A male filter, both ages 30, country id 343 and language -1 is saved before the page
        // opens.
        app.getSqlite_dataBase().newUserFillter("MALE", "30", "30", "343", "0", "0", new String[]{"0", "0", "1", "0", "0"}, new String[]{"-1"});
        open();
        FillteringPage filter = filterPage();
        // The saved country id shows as its country name on the filter page.
        assertEquals("Israel", text(filter, R.id.filtter_i_live_in_place));
        assertEquals("30", text(filter, R.id.selectMinAgeText));
        // Equal minimum and maximum ages are accepted as they are.
        age(filter, R.id.selectMaxAge, 30);
        assertEquals("30", text(filter, R.id.selectMaxAgeText));

        filter.findViewById(R.id.filtter_countrey_select).performClick();
        // "Prefer not to say" empties the country text and saves an empty country id, while the
        // gender stays as saved.
        pick(shown(Custom_Search_DialogClass.class), "Prefer not to say");
        assertEquals("", text(filter, R.id.filtter_i_live_in_place));
        filter.findViewById(R.id.user_filltering_apply_button).performClick();
        UserFilter saved = app.getSqlite_dataBase().getUserFillter();
        assertEquals("", saved.getCountry());
        assertEquals("MALE", saved.getGender());
    }

    @Test
    public void theAllPageFollowsASavedFilter() throws Exception {
        // men in Israel of any age, whatever they want, whatever they speak
        app.getSqlite_dataBase().newUserFillter("MALE", "18", "100", "343", "0", "0", new String[]{"0", "0", "0", "0", "0"}, new String[]{"-1"});
        open();
        // Only these three members match the saved filter, in this order.
        assertEquals(Arrays.asList("Noam", "Fay", "Pia"), names(grid(Main_All_Fragment.class)));
    }

    @Test
    public void myAreaTakesTheCountryFromTheLocation() throws Exception {
        // Granting the location permission lets "My area" try to read the device location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The SIM country is the fallback used while there is no location fix.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("de");
        MainPageActivity main = open();
        FillteringPage filter = filterPage();
        // Switching the interest to men lets the later France list be checked against male
        // members.
        filter.findViewById(R.id.filtter_intersting_male).performClick();
        filter.findViewById(R.id.filtter_countrey_select).performClick();
        pick(shown(Custom_Search_DialogClass.class), "My area");
        assertEquals("My area", text(filter, R.id.filtter_i_live_in_place));
        filter.findViewById(R.id.user_filltering_apply_button).performClick();
        // no location fix yet: saved with the SIM's country, Germany, and the main page asks to turn the location on
        assertEquals("2", app.getSqlite_dataBase().getUserFillter().getCountry());
        back(filter);
        // Confirming the dialog opens the system location settings for a result.
        shown(Custom_dialog_gps_on.class).findViewById(R.id.confirm_dailog_yes).performClick();
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        // the location is on now: the country is where the device is, and the All page shows it
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        // Any non-zero coordinates make the shadow geocoder answer France.
        here.setLatitude(48.85);
        here.setLongitude(2.35);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // Coming back from settings with RESULT_CANCELED still leads the main page to read the
        // location again.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        controller.pause().resume();
        // After the resume, the saved country is the id for France in place of the SIM's Germany.
        assertEquals("3", app.getSqlite_dataBase().getUserFillter().getCountry());
        RecyclerView all = grid(Main_All_Fragment.class);
        // The All page reloads with the men the filter now matches.
        TestSupport.waitUntil("the men in France", () -> names(all).equals(Arrays.asList("Tom", "Dora", "Nir")));
    }

    @Test
    public void myAreaAtSeaSavesNoCountry() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A new Location has latitude and longitude 0, the case where the shadow geocoder finds no
        // address.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
                new Location(LocationManager.NETWORK_PROVIDER)); // at 0, 0
        open();
        FillteringPage filter = filterPage();
        filter.findViewById(R.id.filtter_countrey_select).performClick();
        pick(shown(Custom_Search_DialogClass.class), "My area");
        filter.findViewById(R.id.user_filltering_apply_button).performClick();
        // Apply still closes the page even though no country was found.
        assertTrue(filter.isFinishing());
        assertEquals("", app.getSqlite_dataBase().getUserFillter().getCountry());
    }

    @Test
    public void theFilterOverTheKeptCountriesEndsItsLoadingAndLeavesThemWhole() throws Exception {
        open();
        // A copy is taken, because the list on the application may be changed in place.
        List<String> countries = new ArrayList<>(app.getArray_CountriesValues());
        // with languages chosen before, the page takes the countries the main page keeps, and asks for the languages
        app.setListOfLang(new ArrayList<>(Arrays.asList("1", "2")));
        // Built without an intent, as when the page starts on its own.
        ActivityController<FillteringPage> filter = Robolectric.buildActivity(FillteringPage.class).setup();
        TestSupport.waitUntil("the languages", () -> app.getListOfLangData() != null && !app.getListOfLangData().isEmpty());
        // The wait passes only once the filter page's loading dialog has closed.
        TestSupport.waitUntil("the loading closed", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        filter.pause().stop().destroy();
        // equals compares element by element, so any country the filter page added to or removed
        // from the shared list fails this check.
        assertEquals(countries, app.getArray_CountriesValues());
    }

    @Test
    public void theMainPageStopsWaitingForCountriesAndPagesThatDoNotCome() throws Exception {
        // With the server down, no countries and no pages can load.
        TestSupport.stopServer();
        Robolectric.buildActivity(MainPageActivity.class, new Intent(app, MainPageActivity.class)).setup();
        // All four flags must still become true once the main page gives up waiting.
        TestSupport.waitUntil("the countries and the pages given up", () -> MainPageActivity.finish_load_countery_data
                && MainPageActivity.finish_load_vip && MainPageActivity.finish_load_all && MainPageActivity.finish_load_my);
    }

    @Test
    public void theMainPageMadeAgainShowsTheChatBadge() throws Exception {
        open();
        // The badge count is stored in shared preferences before a second main page is built.
        app.saveSharePref("badges_chat", "chat", "2");
        MainPageActivity again = open();
        // The new activity must read the stored count when it is created and show the chat badge.
        assertEquals(View.VISIBLE, again.findViewById(R.id.badge_layout_chat).getVisibility());
        assertEquals("2", text(again, R.id.badge_text_chat));
    }

    /** The frames that slide the drawer in or out. */
    private static void slide(DrawerLayout drawer) throws InterruptedException {
        // Thirty rounds of settle(20), each followed by computeScroll, let the drawer's slide
        // animation run to its end.
        for (int frame = 0; frame < 30; frame++) {
            TestSupport.settle(20);
            drawer.computeScroll();
        }
    }

    @Test
    public void theDrawerAndTheBottomBarOpenTheirScreens() throws Exception {
        MainPageActivity main = open();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The toolbar button opens the drawer from the right edge.
        main.findViewById(R.id.main_toolbar_darwer).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        TestSupport.saveScreen(main, "main-drawer");

        // Items and expected screens are matched by index, so the two arrays must stay in the same
        // order.
        int[] items = {R.id.drawer_my_balu, R.id.drawer_settings, R.id.drawer_help_and_};
        Class<?>[] screens = {MyBaluActivity.class, ActivitySettings.class, HelpAndSupport.class};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), screen(started()));
            // Pause and resume stand in for coming back from each screen before the next item is
            // clicked.
            controller.pause().resume(); // back on the main page
        }
        main.findViewById(R.id.drawer_share_app).performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I am inviting you to download balu"));
        main.findViewById(R.id.drawer_disconnect).performClick();
        // Cancelling the log-out dialog leaves the member signed in, and the drawer then slides
        // shut.
        shown(log_out_dialog.class).cancel();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));

        int[] fabs = {R.id.fab_chat, R.id.fab_notif, R.id.fab_profile};
        // The bottom buttons are matched to their screens by index in the same way.
        screens = new Class<?>[]{InboxActivity.class, CallsLogAndHistory.class, MyProfile.class};
        for (int i = 0; i < fabs.length; i++) {
            main.findViewById(fabs[i]).performClick();
            assertEquals(screens[i].getName(), screen(started()));
        }
        main.findViewById(R.id.fab_home).performClick();
        // Home is the current page, so pressing it starts no screen and the queue stays empty.
        assertNull(started());

        // back offers to leave the app; cancel stays
        main.onBackPressed();
        // Back does not finish the main page directly; it shows the exit dialog.
        Custom_exit_app_dialog exit = shown(Custom_exit_app_dialog.class);
        exit.findViewById(R.id.confirm_dailog_cancal).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void theSecondReturnToTheMainPageOffersToCompleteTheProfile() throws Exception {
        open();
        // The first return to the main page shows no offer to complete the profile.
        controller.pause().resume();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof Custom_complte_present));
        controller.pause().resume();
        Custom_complte_present offer = shown(Custom_complte_present.class);
        // The offer text names a completion of 10% to 90% in steps of ten.
        assertTrue(((TextView) offer.findViewById(R.id.my_balu_gift5_price)).getText().toString().matches("You've completed [1-9]0% of"));
        assertEquals("your profile. Complete it now?", ((TextView) offer.findViewById(R.id.my_balu_gift4_price)).getText().toString());
        // Confirming opens the profile screen and closes the offer.
        offer.findViewById(R.id.confirm_dailog_yes).performClick();
        assertEquals(MyProfile.class.getName(), screen(started()));
        assertFalse(offer.isShowing());
    }
}
