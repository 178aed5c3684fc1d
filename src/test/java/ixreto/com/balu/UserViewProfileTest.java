/*
 * Robolectric tests that drive the member profile screen and the screens and dialogs it leads to.
 * Each test runs against a freshly started local Node server, with member 104 signed in from the
 * seed file. A test opens a profile through the "user_id" intent extra and pumps the main looper
 * until the screen has filled. It then taps views and checks texts, started intents, shown dialogs
 * and the app's own state. The server side is checked by posting to the server directly or by
 * scanning its request log, which `TestSupport` collects on a separate thread.
 */
package ixreto.com.balu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import ixreto.com.balu.Activities.ActivitySettings;
import ixreto.com.balu.Activities.MessagesActivity;
import ixreto.com.balu.Activities.ReportActivity;
import ixreto.com.balu.Activities.UserViewProfile;
import ixreto.com.balu.Dialog.Custom_Causal_Text_info;
import ixreto.com.balu.Dialog.Custom_New_Gift_Arrive;
import ixreto.com.balu.Dialog.Custom_block_list;
import ixreto.com.balu.Dialog.Custom_dialog_no_credit;
import ixreto.com.balu.Dialog.Custom_open_less_then_two;
import ixreto.com.balu.Dialog.Custom_report_sent;
import ixreto.com.balu.Dialog.Custom_view_profile_lang_Dialog;
import ixreto.com.balu.Dialog.Custom_view_user_gallery;
import ixreto.com.balu.Dialog.unblock_dialog;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.videotest.CallActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A member's profile as the grids open it (member 104, Tom, 10 credits, signed in), and what can be done there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserViewProfileTest {
    /**
     * Set in setUp; the test application cast to the app's class, whose shared state (signed-in
     * user, block cache, SQLite) the tests read and change.
     */
    private MyApplicationClass app;

    /**
     * Runs before every test, so blocks, favourites, gifts and credit changed by one test never
     * reach the next: `startServer` first stops the old server, waiting out the app's queued
     * AsyncTasks, then reloads the seed data.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        app = (MyApplicationClass) RuntimeEnvironment.getApplication();
        TestSupport.signIn("104");
    }

    /**
     * Only the last server needs stopping here, since each setUp's `startServer` stops the one
     * before it.
     */
    @AfterClass
    public static void stop() throws Exception {
        TestSupport.stopServer();
    }

    /**
     * Clears the came-from-chat flag so the chat button starts a conversation instead of closing
     * the profile. `setup()` takes the activity through create, start and resume, but returns
     * before any network answer arrives.
     */
    private UserViewProfile start(String id) {
        app.setI_came_profile_from_chat(false);
        return Robolectric.buildActivity(UserViewProfile.class, new Intent(app, UserViewProfile.class).putExtra("user_id", id)).setup().get();
    }

    /**
     * Both fields are required: the username shows the member's details have loaded, and the fifth
     * gift price shows the gift list has loaded. If either stays empty for 15 seconds, `waitUntil`
     * throws an AssertionError.
     */
    private UserViewProfile open(String id) throws Exception {
        UserViewProfile profile = start(id);
        TestSupport.waitUntil("the member and the gift prices", () -> text(profile, R.id.view_profile_username).length() > 0
                && text(profile, R.id.gift_drawer_price5).length() > 0);
        return profile;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The latest dialog shown of that kind. */
    private static <T extends Dialog> T shown(Class<T> kind) {
        // Walks every dialog shown so far, in order, keeping the last match, so an older dialog of
        // the same class is never returned. The assert also fails if that latest one has already
        // been dismissed.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (kind.isInstance(d)) found = d;
        assertTrue("a " + kind.getSimpleName() + " shows", found != null && found.isShowing());
        return kind.cast(found);
    }

    /** Whether the server answered a request to path carrying these key=value pairs. */
    private static boolean requested(String path, String... pairs) {
        // The drain thread appends to this list while the test reads it, and iterating a
        // synchronized list needs the lock held by hand.
        synchronized (TestSupport.serverLog) {
            for (String line : TestSupport.serverLog) {
                // Only lines for answered requests (status 200) to exactly that path count. Each
                // pair must appear as a whole space-separated token, and the appended space lets
                // the last token match: "member_id=104" matches "... member_id=104" but not
                // "member_id=1040". With no pairs, `allMatch` is true, so any answered request to
                // the path counts.
                if (line.startsWith("POST /" + path + " 200") && Arrays.stream(pairs).allMatch(p -> (line + " ").contains(" " + p + " ")))
                    return true;
            }
        }
        return false;
    }

    /**
     * Gives the screen a phone-sized window, so the saved screenshots have a realistic size.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void showsTheMember() throws Exception {
        UserViewProfile profile = open("101");
        assertEquals("Dana", text(profile, R.id.view_profile_username));
        // Only the digit count is fixed, because the age depends on today's date.
        assertTrue(text(profile, R.id.view_profile_age_country).matches("\\d\\d, Israel"));
        assertEquals("ONLINE", text(profile, R.id.view_profile_status));
        assertEquals("Coffee, sea and long talks.", text(profile, R.id.view_profile_about_me));
        int[] find = {R.id.view_profile_find1, R.id.view_profile_find2, R.id.view_profile_find3, R.id.view_profile_find4, R.id.view_profile_find5};
        for (int i = 0; i < 5; i++) // Dana is here to find 1 (new friends) and 3 (fun)
            assertEquals("find " + (i + 1), i == 0 || i == 2 ? View.VISIBLE : View.GONE, profile.findViewById(find[i]).getVisibility());
        assertEquals("English, Hebrew", text(profile, R.id.view_profile_lang));
        assertEquals(1, ((LinearLayout) profile.findViewById(R.id.view_profile_gallery)).getChildCount());
        // Dana is already among member 104's favourites in the seed data.
        assertEquals("Remove from favourites", text(profile, R.id.view_profile_fav));
        ImageView picture = profile.findViewById(R.id.User_view_Profile_Image);
        // Glide's own drawable: her picture, fading in or whole, no longer the placeholder bitmap
        TestSupport.waitUntil("her picture", () -> picture.getDrawable() instanceof TransitionDrawable || picture.getDrawable() instanceof GlideDrawable);
        TestSupport.saveScreen(profile, "UserViewProfile-101"); // the first frame starts the picture's fade-in
        // Lets the fade-in finish. The second capture, saved under the same name, replaces the
        // first.
        TestSupport.settle(500);
        TestSupport.saveScreen(profile, "UserViewProfile-101");

        profile.findViewById(R.id.view_profile_lang).performClick();
        assertEquals("English\nHebrew", text(shown(Custom_view_profile_lang_Dialog.class), R.id.lang_dialog_text));
    }

    @Test
    public void reportsAPictureFromTheGallery() throws Exception {
        UserViewProfile profile = open("101");
        ((LinearLayout) profile.findViewById(R.id.view_profile_gallery)).getChildAt(0).performClick();
        Custom_view_user_gallery gallery = shown(Custom_view_user_gallery.class);
        assertEquals("1 / 1", text(gallery, R.id.profile_view_user_image_num));
        gallery.findViewById(R.id.user_profile_view_report_btn).performClick();
        TestSupport.waitUntil("the confirmation", () -> !gallery.isShowing());
        shown(Custom_report_sent.class);
        // The report goes out in the background, so only the server's log shows it arrived with
        // both ids.
        TestSupport.waitUntil("the server's report", () -> requested("report_image", "member_id=104", "report_id=101"));
    }

    @Test
    public void reportsTheMemberWithTheReasonChosen() throws Exception {
        UserViewProfile profile = open("101");
        profile.findViewById(R.id.view_profile_report).performClick();
        // Robolectric records the start instead of launching it, so the report screen is built by
        // hand from the recorded intent.
        ShadowActivity.IntentForResult forResult = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(ReportActivity.class.getName(), forResult.intent.getComponent().getClassName());
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, forResult.intent).setup().get();
        report.findViewById(R.id.report_user_radio_button5).performClick();
        report.findViewById(R.id.profile_me_countineImg_image).performClick();
        TestSupport.waitUntil("the report is sent", report::isFinishing);
        // The fifth reason reaches the server as type=Spam.
        TestSupport.waitUntil("the server's report", () -> requested("member_report", "member_id=104", "reported_id=101", "type=Spam"));

        // Hands the report's result back to the profile, as the system would; the profile answers
        // by showing the sent confirmation.
        shadowOf(profile).receiveResult(forResult.intent, shadowOf(report).getResultCode(), shadowOf(report).getResultIntent());
        shown(Custom_report_sent.class);
    }

    @Test
    public void aReportThatDidNotGoOutCanBeSentAgain() throws Exception {
        // Built directly with the reported id, without going through a profile.
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
                new Intent(app, ReportActivity.class).putExtra("reported_user_id", "101")).setup().get();
        View send = report.findViewById(R.id.profile_me_countineImg_image);
        report.findViewById(R.id.report_user_radio_button5).performClick();
        // offline: the connection screen, and nothing sent
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the app treats the device as offline. The real network info is
        // kept so it can be restored below.
        shadowOf(network).setActiveNetworkInfo(null);
        send.performClick();
        assertEquals("ixreto.com.balu.Activities.Connection_problem", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Offline, no dialog at all is shown, not even a progress one.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(send.isEnabled());

        // online, but the server does not answer
        shadowOf(network).setActiveNetworkInfo(online);
        // Back online but with the server process gone, so the request fails on connect.
        TestSupport.stopServer();
        send.performClick();
        TestSupport.waitUntil("the failure", () -> !ShadowDialog.getLatestDialog().isShowing());
        // After the failure the send button is enabled again and the report screen stays open, so
        // the user can retry.
        assertTrue(send.isEnabled());
        assertFalse(report.isFinishing());
    }

    @Test
    public void blocksTheMemberThenUnblocksFromTheBlockList() throws Exception {
        UserViewProfile profile = open("102");
        profile.findViewById(R.id.view_profile_block).performClick();
        TestSupport.waitUntil("the profile closes", profile::isFinishing);
        assertTrue(app.getAll_user_I_Blocks_().contains("102"));
        JSONArray blocked = TestSupport.post("block_list", "member_id", "104").getJSONArray("results");
        assertEquals("Mark", blocked.getJSONObject(0).getString("nick_name"));

        // The "goBlock" extra of "1" makes settings open its block list dialog straight away.
        Robolectric.buildActivity(ActivitySettings.class, new Intent(app, ActivitySettings.class).putExtra("goBlock", "1")).setup();
        RecyclerView rows = shown(Custom_block_list.class).findViewById(R.id.block_list_recycler_view);
        // The adapter is set only once the list has loaded, so both parts of the condition are
        // needed; the one row is Mark.
        TestSupport.waitUntil("the block list", () -> rows.getAdapter() != null && rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.blocked_item_send).performClick();
        unblock_dialog unblock = shown(unblock_dialog.class);
        assertEquals("Unblock this member?", text(unblock, R.id.my_balu_gift5_price));
        unblock.findViewById(R.id.confirm_dailog_yes).performClick();
        // The dialog closing alone is not enough; the list must also have reloaded from the server
        // with no rows.
        TestSupport.waitUntil("the list reloads empty", () -> !unblock.isShowing() && rows.getAdapter().getItemCount() == 0);
        assertEquals(0, TestSupport.post("block_list", "member_id", "104").getJSONArray("results").length());
        assertFalse(app.getAll_user_I_Blocks_().contains("102"));
    }

    @Test
    public void addsToAndRemovesFromMyFavourites() throws Exception {
        UserViewProfile profile = open("102");
        TextView fav = profile.findViewById(R.id.view_profile_fav);
        assertEquals("Add to favourites", fav.getText().toString());
        fav.performClick();
        TestSupport.waitUntil("added", () -> fav.getText().toString().equals("Remove from favourites"));
        // Ids are quoted in the string, so "102" cannot match inside another id such as "1021".
        assertTrue(favourites().contains("\"102\""));
        fav.performClick();
        TestSupport.waitUntil("removed", () -> fav.getText().toString().equals("Add to favourites"));
        assertFalse(favourites().contains("\"102\""));
    }

    /** The ids on my My page (get_main type FAV). */
    private static String favourites() throws Exception {
        // Reads only the first page, which is enough for the seed's few favourites. Example: ids
        // 101 and 103 give "\"101\"\"103\"".
        JSONArray cells = TestSupport.post("get_main", "member_id", "104", "type", "FAV", "page", "1").getJSONArray("results");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < cells.length(); i++) ids.append('"').append(cells.getJSONObject(i).getString("id")).append('"');
        return ids.toString();
    }

    @Test
    public void sendsAGiftTheCreditCovers() throws Exception {
        UserViewProfile profile = open("101");
        assertEquals("2 credits", text(profile, R.id.gift_drawer_price1));
        profile.findViewById(R.id.view_profile_gift).performClick();
        DrawerLayout drawer = profile.findViewById(R.id.drawer_layout);
        // Nothing draws frames here, so each pass advances the main looper's clock (`settle` idles
        // it at least once) and `computeScroll` moves the drawer one animation step.
        for (int frame = 0; frame < 30; frame++) { // the frames that slide the drawer in
            TestSupport.settle(20);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        TestSupport.saveScreen(profile, "UserViewProfile-gifts");
        profile.findViewById(R.id.rose_drawer_relative).performClick();
        shown(Custom_New_Gift_Arrive.class);
        // The rose costs 2, so 10 − 2 = 8 is shown at once, before the send completes, and is
        // written both to the in-memory user and to the SQLite row.
        assertEquals("8", text(profile, R.id.view_profile_credit_num));
        assertEquals("8", app.getnU().getCredit_Num());
        assertEquals("8", app.getSqlite_dataBase().getUserDetails().getCredit_Num());

        TestSupport.waitUntil("the gift is sent", () -> requested("send_gift", "to_id=101", "gift_id=1"));
        // `check_exists` looks a member up by phone. Dana's first gift entry is her rose count,
        // and the second lookup is member 104's own credit on the server.
        JSONObject dana = TestSupport.post("check_exists", "phone", "+972500000101").getJSONObject("result");
        assertEquals("4", dana.getJSONArray("gift").getJSONObject(0).getString("countGift")); // she had 3 roses
        assertEquals("8", TestSupport.post("check_exists", "phone", "+33600000104").getJSONObject("result").getString("credit"));
    }

    @Test
    public void aGiftTappedOfflineShowsNoGiftSent() throws Exception {
        UserViewProfile profile = open("101");
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Offline, the rose tap shows no gift dialog and leaves the credit at 10, so nothing is
        // deducted. The drawer need not be opened for `performClick`.
        profile.findViewById(R.id.rose_drawer_relative).performClick();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof Custom_New_Gift_Arrive));
        assertEquals("10", app.getnU().getCredit_Num());
    }

    @Test
    public void chatAndCallsOpenWithTheMember() throws Exception {
        UserViewProfile profile = open("101");
        profile.findViewById(R.id.view_profile_chat).performClick();
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(MessagesActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is addressed by the member's quick id, with her nickname passed along for
        // display.
        assertEquals("5101", chat.getStringExtra("quick_id"));
        assertEquals("Dana", chat.getStringExtra("nick_name"));

        profile.findViewById(R.id.view_profile_video_call).performClick();
        Intent call = shadowOf(profile).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("101", call.getStringExtra("user_id"));
        // The video button starts the call activity with the member's id and the video flag set.
        assertTrue(call.getBooleanExtra("video", false));

        // opened from the conversation, the chat button goes back to it
        app.setI_came_profile_from_chat(true);
        profile.findViewById(R.id.view_profile_chat).performClick();
        // The chat button finishes the profile rather than starting another conversation.
        assertTrue(profile.isFinishing());
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void aBlockOnEitherSideKeepsTheProfileShut() throws Exception {
        TestSupport.post("block", "member_id", "101", "block_id", "104"); // Dana blocks me
        TestSupport.post("block", "member_id", "104", "block_id", "102"); // I block Mark
        boolean[] refreshed = {false};
        // The single-element array lets the lambda set a flag the test can read.
        app.refeshUserDataOnBackground(null, () -> refreshed[0] = true); // as the home screen does on each resume
        TestSupport.waitUntil("my block lists", () -> refreshed[0]);

        // `start`, not `open`: a blocked profile never fills in the username, so `open` would time
        // out.
        UserViewProfile profile = start("101");
        Custom_Causal_Text_info info = shown(Custom_Causal_Text_info.class);
        assertTrue(text(info, R.id.text_to_display).startsWith("Sorry! You've been blocked by this user"));
        // Dismissing the blocked notice also closes the profile.
        info.findViewById(R.id.confirm_dailog_cancal).performClick();
        TestSupport.waitUntil("the profile closes", profile::isFinishing);

        profile = start("102");
        unblock_dialog unblock = shown(unblock_dialog.class);
        unblock.findViewById(R.id.confirm_dailog_yes).performClick();
        Intent settings = shadowOf(profile).getNextStartedActivity();
        assertEquals(ActivitySettings.class.getName(), settings.getComponent().getClassName());
        assertEquals("1", settings.getStringExtra("goBlock"));
        TestSupport.waitUntil("the profile closes", profile::isFinishing);
        // With no pairs, any answered `get_profile` request would count, so this proves neither
        // blocked profile was fetched from the server.
        assertFalse(requested("get_profile"));
    }

    @Test
    public void aGiftOrACallNeedsEnoughCredit() throws Exception {
        UserViewProfile profile = open("101");
        profile.findViewById(R.id.neckless_drawer_relative).performClick(); // 20 credits, I have 10
        // The credit is checked before anything is sent, so both the stored and the shown credit
        // stay at 10.
        assertEquals("Sorry , you don't have enough credits...", text(shown(Custom_Causal_Text_info.class), R.id.text_to_display));
        assertEquals("10", app.getnU().getCredit_Num());
        assertEquals("10", text(profile, R.id.view_profile_credit_num));

        // Changes only the in-memory user, which is what the call button reads.
        app.getnU().setCredit_Num("0");
        profile.findViewById(R.id.view_profile_audio_call).performClick();
        // With no credit at all, the no-credit dialog shows and no call starts.
        shown(Custom_dialog_no_credit.class);
        assertNull(shadowOf(profile).getNextStartedActivity());

        app.getnU().setCredit_Num("1"); // less than two minutes: the call waits for "Call anyway"
        profile.findViewById(R.id.view_profile_audio_call).performClick();
        Custom_open_less_then_two less = shown(Custom_open_less_then_two.class);
        assertNull(shadowOf(profile).getNextStartedActivity());
        // The call starts only after this button in the warning dialog is tapped.
        less.findViewById(R.id.confirm_dailog_cancal).performClick();
        // The started activity is checked only after the main looper has had time to run.
        TestSupport.settle(100);
        Intent call = shadowOf(profile).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        // The default passed is true, so a missing extra would fail too: the audio button must set
        // the flag to false.
        assertFalse(call.getBooleanExtra("video", true));
    }
}
