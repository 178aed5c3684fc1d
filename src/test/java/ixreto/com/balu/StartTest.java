/*
 * Checks how the app starts in Robolectric: where SplashScreen sends each device state, the
 * tutorial's pager and skip, and the teaser's two member grids that a guest browses. A local HTTP
 * server from TestSupport serves the members. It is started before the class, restarted from its
 * seed after each case by seed(), and stopped at the end, so members registered or profiles edited
 * by one case are gone for the next. Helpers find each grid in its fragment, count its adapter's
 * items, read a tile's country and tap a tile with raw touch events. SplashScreen.rushTot is
 * static, so it is reset before each case: the teaser sets it and the tutorial reads it.
 */
package ixreto.com.balu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ixreto.com.balu.Activities.Connect_facebook;
import ixreto.com.balu.Activities.Connection_problem;
import ixreto.com.balu.Activities.Forgotpass;
import ixreto.com.balu.Activities.MainPageActivity;
import ixreto.com.balu.Activities.SplashScreen;
import ixreto.com.balu.Activities.TeazerMainActivity;
import ixreto.com.balu.Activities.toturial;
import ixreto.com.balu.Fragments.Teazer_All_Fragment;
import ixreto.com.balu.Fragments.Teazer_Vip_Fragment;
import ixreto.com.balu.Utils.MyApplicationClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ixreto.com.balu.TestSupport.tile;
import static ixreto.com.balu.TestSupport.refreshing;
import static ixreto.com.balu.TestSupport.toTheEnd;
import static org.robolectric.Shadows.shadowOf;

/** The start: SplashScreen's routing, the tutorial, and browsing as a guest. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        TestSupport.stopServer();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A value left true by an earlier teaser would make the tutorial jump to the teaser by
        // itself.
        SplashScreen.rushTot = false;
    }

    /**
     * Runs SplashScreen through setup and returns the first activity it started, or null if it
     * started none.
     */
    private Intent splash(Intent launch) {
        Robolectric.buildActivity(SplashScreen.class, launch).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void splashPicksTheScreenForTheDevicesState() throws Exception {
        // userIDFromPush must be passed on to the main page once someone is signed in.
        Intent launch = new Intent(app, SplashScreen.class).putExtra("userIDFromPush", "102");
        // With no one signed in, the splash opens the tutorial.
        assertEquals(toturial.class.getName(), splash(launch).getComponent().getClassName());

        // Once member 104 is signed in, the splash opens the main page and carries the push extra
        // along.
        TestSupport.signIn("104");
        Intent main = splash(launch);
        assertEquals(MainPageActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("102", main.getStringExtra("userIDFromPush"));

        ((MyApplicationClass) app).getSqlite_dataBase().newLogOutTable("104", "pass", "Tom", "+33600000104");
        // With a logout row saved for 104, the splash opens Forgotpass instead of the main page.
        assertEquals(Forgotpass.class.getName(), splash(launch).getComponent().getClassName());

        shadowOf((ConnectivityManager) app.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, the splash opens Connection_problem, which shows its string
        // resource.
        assertEquals(Connection_problem.class.getName(), splash(launch).getComponent().getClassName());
        Activity problem = Robolectric.buildActivity(Connection_problem.class).setup().get();
        assertEquals(app.getString(R.string.connection_problem_text),
                ((TextView) problem.findViewById(R.id.connection_problem_text)).getText().toString());
    }

    @Test
    public void tutorialDotsFollowThePageAndSkipOpensTheTeaser() throws Exception {
        Activity tutorial = Robolectric.buildActivity(toturial.class).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.MyPager);
        // Five pages, one for each of the five dots.
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // setCurrentItem starts a smooth scroll, and computeScroll steps it forward; 30 frames of
        // 20 ms run the scroll to its end so the page-change callback moves the dots.
        for (int frame = 0; frame < 30; frame++) { // the frames that draw the page's scroll to its end
            TestSupport.settle(20);
            pager.computeScroll();
        }
        int[] dots = {R.id.dot1, R.id.dot2, R.id.dot3, R.id.dot4, R.id.dot5};
        for (int i = 0; i < dots.length; i++) {
            ImageView dot = tutorial.findViewById(dots[i]);
            // The third dot, index 2, is the only one expected to use steep_select.
            assertEquals("dot " + (i + 1), i == 2 ? R.drawable.steep_select : R.drawable.steep,
                    shadowOf(dot.getDrawable()).getCreatedFromResId());
        }
        tutorial.findViewById(R.id.skipimg).performClick();
        assertEquals(TeazerMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With rushTot set, the tutorial starts the teaser from setup without any tap.
        SplashScreen.rushTot = true;
        Robolectric.buildActivity(toturial.class).setup();
        assertEquals(TeazerMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Both teaser fragments use the same recycler id, so the fragment class picks the grid; throws
     * if no attached fragment matches.
     */
    private static RecyclerView grid(TeazerMainActivity teaser, Class<? extends Fragment> page) {
        for (Fragment fragment : teaser.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) return fragment.getView().findViewById(R.id.main_all_recyclerView);
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    private static int count(RecyclerView grid) {
        // A grid with no adapter yet counts as 0, so waitUntil can poll before the first page
        // loads.
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    /** The country that the grid's tile at this position shows. */
    private static String country(RecyclerView grid, int position) {
        return ((TextView) tile(grid, position).findViewById(R.id.main_all_countrey)).getText().toString();
    }

    /** Eighteen more VIP members: 20 on the VIP page and 1 on its second, 40 members in all. */
    private static void moreVipMembers() throws Exception {
        // The seed's three VIP members plus these 18 make 21: a full page of 20 and one on the
        // second page.
        for (int i = 0; i < 18; i++) {
            String id = TestSupport.post("register", "phone", "+1555000" + (1000 + i), "nick_name", "Vip", "password", "vip1",
                    "gender", "MALE", "birthdate", "0").getJSONObject("result").getString("id");
            TestSupport.post("get_vip", "member_id", id, "credit", "0");
        }
    }

    private static void tap(RecyclerView grid, View child) {
        // A down and then an up 50 ms later at the child's centre, sent through the grid so its
        // own touch handling decides the tap.
        long now = SystemClock.uptimeMillis();
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void guestBrowsesTheServersMembersAndEachActionAsksToConnect() throws Exception {
        // a new VIP member, who has chosen no country ("2000")
        String quinn = TestSupport.post("register", "phone", "+15550000999", "nick_name", "Quinn", "password", "quinn1",
                "gender", "FEMALE", "birthdate", "0").getJSONObject("result").getString("id");
        TestSupport.post("get_vip", "member_id", quinn, "credit", "0");
        TeazerMainActivity teaser = Robolectric.buildActivity(TeazerMainActivity.class).setup().get();
        // Opening the teaser sets rushTot.
        assertTrue(SplashScreen.rushTot);
        final RecyclerView vip = grid(teaser, Teazer_Vip_Fragment.class);
        final RecyclerView all = grid(teaser, Teazer_All_Fragment.class);
        // VIP holds the seed's three members plus Quinn, and All fills its first page of 20.
        TestSupport.waitUntil("both pages", () -> count(vip) == 4 && count(all) == 20);
        // Quinn, the fourth VIP tile, chose no country and shows Prefer not to say.
        assertEquals("Prefer not to say", country(vip, 3));

        // the first cell of the VIP page: picture, name, country and status of the seed's first VIP member
        TestSupport.settle(300);
        // getChildAt reads laid-out views, so the settle above gives the grid time to bind them.
        View cell = vip.getChildAt(0);
        assertEquals("Dana", ((TextView) cell.findViewById(R.id.main_all_name)).getText().toString());
        assertEquals("Israel", ((TextView) cell.findViewById(R.id.main_all_countrey)).getText().toString());

        // scrolling to the end of the All page loads its second page (23 members are listed, Eve is disabled)
        all.scrollBy(0, 5000);
        TestSupport.waitUntil("the second page", () -> count(all) == 23);
        // The last of the 23 members has no country.
        assertEquals("Prefer not to say", country(all, 22));

        // A guest who taps a member is sent to Connect_facebook, as is a guest who presses each
        // button in the loop below.
        tap(vip, vip.getChildAt(0));
        assertEquals(Connect_facebook.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        for (int id : new int[]{R.id.fab_chat, R.id.fab_home, R.id.fab_notif, R.id.fab_profile, R.id.all_btn, R.id.main_all_action_fab_btn_open}) {
            teaser.findViewById(id).performClick();
            assertEquals(Connect_facebook.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        // Pressing back on the teaser shows a dialog rather than leaving.
        teaser.onBackPressed();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Starts the server again from its seed, for the next case. */
    @After
    public void seed() throws Exception {
        // Runs after every case, whether it passed or failed.
        TestSupport.startServer();
    }

    @Test
    public void aMemberSavedWithoutACountryIsListed() throws Exception {
        TestSupport.post("update_profile", "member_id", "101", "nick_name", "Dana", "gender", "FEMALE", "birthdate", "703036800",
                "see_me", "TRUE", "interested", "MALE", "about_me", "", "profile_filled", "100"); // no declared_cuntry
        TeazerMainActivity teaser = Robolectric.buildActivity(TeazerMainActivity.class).setup().get();
        final RecyclerView vip = grid(teaser, Teazer_Vip_Fragment.class);
        final RecyclerView all = grid(teaser, Teazer_All_Fragment.class);
        // Without Quinn, the seed gives three VIP members.
        TestSupport.waitUntil("both pages", () -> count(vip) == 3 && count(all) == 20);
        // Dana's tile shows an empty country on both pages.
        assertEquals("", country(vip, 0));
        assertEquals("", country(all, 0));
    }

    @Test
    public void theTeaserGoesOnAfterAPageThatFailed() throws Exception {
        moreVipMembers();
        TeazerMainActivity teaser = Robolectric.buildActivity(TeazerMainActivity.class).setup().get();
        final RecyclerView vip = grid(teaser, Teazer_Vip_Fragment.class);
        final RecyclerView all = grid(teaser, Teazer_All_Fragment.class);
        TestSupport.waitUntil("the first pages", () -> count(vip) == 20 && count(all) == 20);
        // The server goes down after the first pages load, so the second-page requests fail.
        TestSupport.stopServer();
        toTheEnd(vip);
        toTheEnd(all);
        // refreshing turns false when each failed load has ended.
        TestSupport.waitUntil("the failed second pages", () -> !refreshing(vip) && !refreshing(all));
        // startServer restores the seed and drops the 18 VIP members, so they are added again.
        TestSupport.startServer();
        moreVipMembers();
        toTheEnd(vip);
        toTheEnd(all);
        // VIP reaches 21 and All reaches 40, so the failed page did not stop later loads.
        TestSupport.waitUntil("the second pages", () -> count(vip) == 21 && count(all) == 40 && !refreshing(vip) && !refreshing(all));
    }

    @Test
    public void leavingTheTeaserWhileItLoadsIsQuiet() throws Exception {
        Robolectric.buildActivity(TeazerMainActivity.class).setup(); // the countries, kept for the next teaser
        TestSupport.waitUntil("the countries", () -> ((MyApplicationClass) app).getArray_CountriesValues() != null
                && ((MyApplicationClass) app).getArray_CountriesValues().size() > 1);
        // The silent server stays open while the second teaser lives, so its requests get no
        // answer; try-with-resources closes it after the teaser is destroyed.
        try (java.net.ServerSocket silent = TestSupport.silentServer()) {
            // The teaser is taken down while its requests are still outstanding.
            Robolectric.buildActivity(TeazerMainActivity.class).setup().pause().stop().destroy();
        }
        TestSupport.settle(1500); // the pages' requests fail now, after the teaser has gone
    }
}
