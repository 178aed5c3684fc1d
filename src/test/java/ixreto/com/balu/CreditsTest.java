/*
 * Runs the credits, gifts, VIP, cash-out and notification screens under Robolectric against the
 * test server and a Play Store billing service bound into the application. setUp resets static
 * main-page flags and the VIP socket set before every test, since static fields keep their values
 * between tests in the same class. signIn waits for the member record the screens read; helpers
 * find dialogs through ShadowDialog, check requests through the server log, and can pause the node
 * server process to make an answer slow. Purchases are answered by purchaseScreen, which passes
 * the saved purchase intent to the store and feeds its result back to the activity.
 */
package ixreto.com.balu;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.vending.PlayStoreBillingService;

import org.json.JSONException;
import org.json.JSONObject;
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
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ixreto.com.balu.Activities.CallsLogAndHistory;
import ixreto.com.balu.Activities.MainPageActivity;
import ixreto.com.balu.Activities.MyBaluActivity;
import ixreto.com.balu.Activities.MyProfile;
import ixreto.com.balu.Activities.UserViewProfile;
import ixreto.com.balu.Dialog.Custom_Causal_Text_info;
import ixreto.com.balu.Dialog.Custom_Causal_Text_info_got_it;
import ixreto.com.balu.Dialog.Custom_Convert_gifts;
import ixreto.com.balu.Dialog.Custom_Convert_gifts_is_empty;
import ixreto.com.balu.Dialog.Custom_Search_DialogClass;
import ixreto.com.balu.Dialog.Custom_buy_credit;
import ixreto.com.balu.Dialog.Custom_cash_out_options_Dialog;
import ixreto.com.balu.Dialog.Custom_cashout_min;
import ixreto.com.balu.Dialog.Custom_cashout_now;
import ixreto.com.balu.Dialog.Custom_dialog_buy_VIP;
import ixreto.com.balu.Dialog.Custom_dialog_no_credit;
import ixreto.com.balu.Dialog.spicael_OfferDialog;
import ixreto.com.balu.Fragments.Main_Vip_Fragment;
import ixreto.com.balu.Utils.MyApplicationClass;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Credits, gifts, VIP, cash-out and the notification list, against the stand-in server and a stand-in Play Store. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class CreditsTest {
    /**
     * Taken from RuntimeEnvironment in setUp.
     */
    private MyApplicationClass app;

    @Before
    public void setUp() throws Exception {
        // Called before every test, including after tests that stop the server part way through.
        TestSupport.startServer();
        app = (MyApplicationClass) RuntimeEnvironment.getApplication();
        // Static load flags of the main page, reset so a page built in this test loads its data
        // again.
        MainPageActivity.finish_load_vip = MainPageActivity.finish_load_all = MainPageActivity.finish_load_my = false;
        MainPageActivity.finish_load_countery_data = false;
        // Static collection, cleared so entries from an earlier test do not carry over.
        MyApplicationClass.connectedToSocketVip.clear();
    }

    @AfterClass
    public static void stop() throws Exception {
        TestSupport.stopServer();
    }

    /** The member signed in, with the record the main page refreshes on every visit (credit, gifts, blocks). */
    private void signIn(String id) throws Exception {
        TestSupport.signIn(id);
        // One-element array so the callback can set the flag that waitUntil polls.
        boolean[] done = {false};
        app.refeshUserDataOnBackground(null, () -> done[0] = true);
        TestSupport.waitUntil("the member's record", () -> done[0]);
    }

    private static JSONObject member(String id) throws Exception {
        // Only the result object of the reply is returned.
        return TestSupport.post("get_member", "member_id", id).getJSONObject("result");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The latest dialog of that kind, if it shows now. */
    private static <T extends Dialog> T showing(Class<T> kind) {
        Dialog found = null;
        // Keeps the last matching dialog in the shown list, so an earlier instance that is still
        // open does not count.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (kind.isInstance(d)) found = d;
        // Returns null when the latest instance of the kind has been closed.
        return found != null && found.isShowing() ? kind.cast(found) : null;
    }

    private static <T extends Dialog> T shown(Class<T> kind) throws InterruptedException {
        // Asked again after the wait because the lambda's result is not kept.
        TestSupport.waitUntil("a " + kind.getSimpleName(), () -> showing(kind) != null);
        return showing(kind);
    }

    /** Whether the server answered a request to path carrying these key=value pairs. */
    private static boolean requested(String path, String... pairs) {
        synchronized (TestSupport.serverLog) {
            // A trailing space is added so every pair is matched whole: the line "POST
            // /cash_requests 200 member_id=101 sum=1700" matches "sum=1700" but not "sum=170".
            return TestSupport.serverLog.stream().anyMatch(line -> line.startsWith("POST /" + path + " 200")
                    && Arrays.stream(pairs).allMatch(p -> (line + " ").contains(" " + p + " ")));
        }
    }

    /** How many requests to path the server answered. */
    private static long requests(String path) {
        synchronized (TestSupport.serverLog) {
            // Counts answers of any status; the space after the path keeps a longer path with the
            // same start from being counted.
            return TestSupport.serverLog.stream().filter(line -> line.startsWith("POST /" + path + " ")).count();
        }
    }

    /** Holds the stand-in server still (or lets it go on), as a slow answer keeps the app waiting. */
    private static void holdServer(boolean held) throws Exception {
        // Finds child processes of this JVM whose command ends in node and sends them SIGSTOP or
        // SIGCONT through the kill command; waitFor makes each signal sent before the test goes
        // on.
        for (ProcessHandle node : (Iterable<ProcessHandle>) ProcessHandle.current().children()
                .filter(p -> p.info().command().orElse("").endsWith("node"))::iterator)
            new ProcessBuilder("kill", held ? "-STOP" : "-CONT", String.valueOf(node.pid())).start().waitFor();
    }

    /** Taps the button, lets the app's clock run on while the server holds its answer, and taps again. */
    private static void tapTwiceWhileTheServerWaits(View button, int seconds) throws Exception {
        holdServer(true);
        try {
            button.performClick();
            // Advancing the main looper's clock runs the app's delayed tasks due within that many
            // seconds while the server still cannot answer.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds));
            button.performClick();
        } finally {
            // The server is resumed even when a click throws, so later requests are answered.
            holdServer(false);
        }
    }

    // ---- the device's Play Store ----

    /** The Play Store on the device, bound for the app, selling the 80 credits pack. */
    private PlayStoreBillingService playStore(Class<? extends PlayStoreBillingService> kind) {
        // setupService creates the service; the pack's id and price are what the app's purchase
        // request names.
        PlayStoreBillingService store = Robolectric.setupService(kind);
        store.addProduct("80_credits_balu_new", "$3.99");
        Intent bind = new Intent(PlayStoreBillingService.BIND).setPackage("com.android.vending");
        // Any bind for this intent in the application now receives the store's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", kind.getName()), store.onBind(bind));
        return store;
    }

    /** A store that takes the payment: the member owns what he buys. It holds no key of the app's, so the purchase is unsigned. */
    public static class PaidStore extends PlayStoreBillingService {
        @Override
        public int purchase(Intent screen, Intent result) {
            String sku = screen.getStringExtra("sku");
            try {
                // The purchase data names the bought id, a token made from it and purchaseState 0.
                String data = new JSONObject().put("productId", sku).put("purchaseToken", "paid-" + sku).put("purchaseState", 0).toString();
                // The purchase is kept with an empty signature, so the store reports it owned
                // afterwards.
                owned.put(sku, new String[]{data, ""});
                result.putExtra("RESPONSE_CODE", BILLING_OK).putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", "");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return Activity.RESULT_OK;
        }

        boolean owns(String sku) {
            // True once purchase has recorded that id.
            return owned.containsKey(sku);
        }
    }

    /** The device's part of a buy: the store's purchase screen, opened by the app, answers it. Returns the request code. */
    private static int purchaseScreen(Activity activity, PlayStoreBillingService store) {
        // The app's buy opens the purchase screen through an intent sender; the last such request
        // is the one answered.
        ShadowActivity.IntentSenderRequest buy = shadowOf(activity).getLastIntentSenderRequest();
        // The intent saved in the pending intent carries the sku the store reads.
        Intent screen = shadowOf(((RoboIntentSender) buy.intentSender).getPendingIntent()).getSavedIntent();
        Intent result = new Intent();
        // The store's return value becomes the result code and its extras the result data,
        // delivered under the app's own request code.
        shadowOf(activity).callOnActivityResult(buy.requestCode, store.purchase(screen, result), result);
        return buy.requestCode;
    }

    // ---- screens ----

    private MainPageActivity mainPage() throws Exception {
        // Dialogs shown before this page are skipped, so only the page's own dialogs are waited
        // on.
        int before = ShadowDialog.getShownDialogs().size();
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class, new Intent(app, MainPageActivity.class)).setup().get();
        // Waits until none of the page's dialogs is showing, such as the ones shown while it
        // loads.
        TestSupport.waitUntil("the main page", () -> ShadowDialog.getShownDialogs().stream().skip(before).noneMatch(Dialog::isShowing));
        return page;
    }

    /** The member's credit label on the main page, and the packs dialog it opens once the owned packs are checked. */
    private Custom_buy_credit creditPacks(MainPageActivity page) throws Exception {
        page.findViewById(R.id.main_all_credit_click).performClick();
        Custom_buy_credit packs = shown(Custom_buy_credit.class);
        // Waits until the packs dialog is the only one still showing, after the owned-pack check
        // has closed its own.
        TestSupport.waitUntil("the owned packs checked", () -> ShadowDialog.getShownDialogs().stream()
                .filter(Dialog::isShowing).allMatch(d -> d == packs));
        return packs;
    }

    private MyBaluActivity myBalu(String id) throws Exception {
        signIn(id);
        MyBaluActivity balu = Robolectric.buildActivity(MyBaluActivity.class).setup().get();
        // The gift prices are filled in after the screen loads; gift 5's price being set is the
        // signal.
        TestSupport.waitUntil("the gift prices", () -> text(balu, R.id.my_balu_gift5_price).length() > 0);
        return balu;
    }

    private CallsLogAndHistory callLog(String id) throws Exception {
        signIn(id);
        CallsLogAndHistory log = Robolectric.buildActivity(CallsLogAndHistory.class).setup().get();
        // Waits for a first page with at least one row.
        TestSupport.waitUntil("the notifications", () -> rows(log) > 0);
        return log;
    }

    private static int rows(CallsLogAndHistory log) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) log.findViewById(R.id.listOfHistoryLog)).getAdapter();
        // The adapter is set only after the first page arrives, so zero is returned before that.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Row i of the notification list as it is drawn. */
    private static View row(CallsLogAndHistory log, int i) {
        return TestSupport.tile(log.findViewById(R.id.listOfHistoryLog), i);
    }

    // ---- 1. buying credits ----

    @Test
    public void theCreditLabelListsThePacksAndABuyTheStoreIsNotPaidForAddsNothing() throws Exception {
        signIn("104");
        PlayStoreBillingService store = playStore(PlayStoreBillingService.class);
        MainPageActivity page = mainPage();
        Custom_buy_credit packs = creditPacks(page);
        TestSupport.saveScreen(page, "credits-packs");
        assertEquals("16 credits", text(packs, R.id.dialog_credit_amount1));
        assertEquals("80 credits", text(packs, R.id.dialog_credit_amount2));
        packs.findViewById(R.id.dialog_credit_deal2).performClick();
        // The packs dialog closes as soon as a pack is chosen.
        assertFalse(packs.isShowing());

        // purchaseScreen returns the request code the page used for this buy.
        assertEquals(28770, purchaseScreen(page, store));
        assertEquals("The purchase was not completed, no credits were added", text(shown(Custom_Causal_Text_info.class), R.id.text_to_display));
        // Both the label and the server keep the member's 10 credits.
        assertEquals("10", text(page, R.id.non_importent_text_13));
        assertEquals("10", member("104").getString("credit"));

        // the 8000 pack's request code fits in 16 bits, so its buy reaches the store too
        store.addProduct("8000_credits_balu_new", "$99.99");
        // Dismissed so shown() below finds the next dialog of this kind.
        showing(Custom_Causal_Text_info.class).dismiss();
        creditPacks(page).findViewById(R.id.dialog_credit_deal7).performClick();
        assertEquals(7877, purchaseScreen(page, store));
        assertEquals("The purchase was not completed, no credits were added", text(shown(Custom_Causal_Text_info.class), R.id.text_to_display));
    }

    @Test
    public void aPaidPurchaseAddsCreditsOnlyWhenItsSignatureVerifies() throws Exception {
        signIn("104");
        PaidStore store = (PaidStore) playStore(PaidStore.class);
        MainPageActivity page = mainPage();
        creditPacks(page).findViewById(R.id.dialog_credit_deal2).performClick();
        purchaseScreen(page, store);
        // the app's public key is empty, so no purchase verifies: no credits, and the owned pack is not consumed
        assertEquals("The purchase could not be verified, no credits were added", text(shown(Custom_Causal_Text_info.class), R.id.text_to_display));
        assertEquals("10", member("104").getString("credit"));
        // No credit is added on the server.
        assertFalse(requested("add_credit"));
        showing(Custom_Causal_Text_info.class).dismiss();
        // Opening the packs again runs the owned-pack check once more.
        creditPacks(page);
        assertTrue(store.owns("80_credits_balu_new"));
    }

    @Test
    public void myBaluMadeAgainUnderThePurchaseScreenTakesItsAnswerBeforeResuming() throws Exception {
        signIn("104");
        // Created and started but not resumed, so the result arrives before the screen resumes.
        MyBaluActivity balu = Robolectric.buildActivity(MyBaluActivity.class).create().start().get();
        shadowOf(balu).callOnActivityResult(28770, Activity.RESULT_CANCELED, new Intent());
        assertEquals("The purchase was not completed, no credits were added", text(shown(Custom_Causal_Text_info.class), R.id.text_to_display));
    }

    // ---- 2. special offers ----

    @Test
    public void theOfferRowAndTheBearShowTheEnabledOffers() throws Exception {
        CallsLogAndHistory log = callLog("101");
        // Row 1 of the seeded notifications is the special offer.
        View offerRow = row(log, 1);
        assertEquals("New special offer", text(offerRow, R.id.name));
        offerRow.findViewById(R.id.allrelative).performClick();
        spicael_OfferDialog offers = shown(spicael_OfferDialog.class);
        ListView list = offers.findViewById(R.id.listOfSpecialOferrs);
        assertEquals(2, list.getAdapter().getCount()); // the seed's third offer is disabled
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Special offer: more credits for less, today only.", text(offers, R.id.special_offer_text));
        assertEquals("0.99$", text(first, R.id.cost));
        assertEquals("90", text(first, R.id.numberOFcredit));
        // Cancelled so the next offers dialog found is the one the main page opens.
        offers.cancel();

        // the main page opens the offers once by itself; closed, they leave the bear, which loads them again
        MainPageActivity page = mainPage();
        spicael_OfferDialog auto = shown(spicael_OfferDialog.class);
        auto.cancel();
        View bear = page.findViewById(R.id.special_offer_bear);
        TestSupport.waitUntil("the bear", () -> bear.getVisibility() == View.VISIBLE);
        bear.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10000, 10, 0));
        // Must be a new dialog, not the one opened by the page and then cancelled.
        TestSupport.waitUntil("the offers again", () -> showing(spicael_OfferDialog.class) != null && showing(spicael_OfferDialog.class) != auto);
        TestSupport.saveScreen(page, "credits-offers");
        assertEquals(2, TestSupport.serverLog.stream().filter(l -> l.startsWith("POST /special_offers 200")).count());

        // closed again, the bear is back and loads them once more
        showing(spicael_OfferDialog.class).cancel();
        // After the second dialog closes the bear shows again and a tap loads the offers a third
        // time.
        TestSupport.waitUntil("the bear again", () -> bear.getVisibility() == View.VISIBLE);
        bear.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10000, 10, 0));
        TestSupport.waitUntil("the offers a third time", () -> TestSupport.serverLog.stream().filter(l -> l.startsWith("POST /special_offers 200")).count() == 3);
    }

    // ---- 3. becoming VIP ----

    private View vipTile(MainPageActivity page) throws Exception {
        RecyclerView vip = null;
        // Finds the VIP fragment among the page's fragments; without one, grid is null and the
        // wait fails.
        for (Fragment f : page.getSupportFragmentManager().getFragments())
            if (f instanceof Main_Vip_Fragment) vip = f.getView().findViewById(R.id.main_all_recyclerView);
        // Copied into a final variable so the lambda can use it.
        RecyclerView grid = vip;
        TestSupport.waitUntil("the VIP tile", () -> grid.findViewHolderForAdapterPosition(0) != null);
        // The first tile of the VIP grid holds the become-VIP image.
        return grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageOfBecomeVip);
    }

    private Custom_dialog_buy_VIP buyVip(MainPageActivity page) throws Exception {
        vipTile(page).performClick();
        Custom_dialog_buy_VIP buy = shown(Custom_dialog_buy_VIP.class);
        buy.findViewById(R.id.confirm_dailog_yes).performClick();
        return buy;
    }

    @Test
    public void theVipTileMakesTheMemberVipForSixteenCredits() throws Exception {
        // Tom lives in France, country "3": the tile needs it named from the country list
        TestSupport.post("add_credit", "member_id", "104", "credit", "15");
        signIn("104");
        MainPageActivity page = mainPage();
        Custom_dialog_buy_VIP buy = buyVip(page);
        TestSupport.waitUntil("the purchase", () -> !buy.isShowing());
        // The main page's credit label shows the new balance.
        assertEquals("9", text(page, R.id.non_importent_text_13));
        assertEquals("VIP", app.getnU().getType());
        JSONObject tom = member("104");
        assertEquals("VIP", tom.getString("type"));
        assertEquals("9", tom.getString("credit"));
    }

    @Test
    public void aSecondQuickTapOnTheVipTileIsIgnored() throws Exception {
        signIn("104");
        View tile = vipTile(mainPage());
        // Two taps in a row: only the buy dialog may open, and no info dialog beside it.
        tile.performClick();
        tile.performClick();
        shown(Custom_dialog_buy_VIP.class);
        assertTrue(showing(Custom_Causal_Text_info.class) == null);
    }

    @Test
    public void withLessThanSixteenCreditsVipSendsTheMemberToBuyCredits() throws Exception {
        // Member 113 has 10 credits, below the 16 that VIP costs.
        signIn("113"); // 10 credits
        // Fay now prefers not to say where she lives: "2000" on the server, and the tile still opens
        MyProfile profile = Robolectric.buildActivity(MyProfile.class).setup().get();
        profile.findViewById(R.id.profile_me_countrey_select).performClick();
        ListView countries = shown(Custom_Search_DialogClass.class).findViewById(R.id.custom_search_list);
        assertEquals("Prefer not to say", countries.getAdapter().getItem(0));
        // The first country in the list is chosen by performing a click on its row view.
        countries.getAdapter().getView(0, null, countries).performClick();
        // Lets the selection settle before the save button is tapped.
        TestSupport.settle(300);
        profile.findViewById(R.id.profile_me_countineImg_image).performClick();
        // The profile finishes once the save is done.
        TestSupport.waitUntil("the save", profile::isFinishing);
        assertEquals("Prefer not to say", app.getnU().getDe_country());
        assertEquals("2000", member("113").getString("declared_cuntry"));
        // Confirming the buy with too few credits shows the no-credit dialog instead of buying.
        buyVip(mainPage());
        Custom_dialog_no_credit noCredit = shown(Custom_dialog_no_credit.class);
        // Cancelling the no-credit dialog leads on to the credit packs.
        noCredit.findViewById(R.id.confirm_dailog_cancal).performClick();
        shown(Custom_buy_credit.class);
        assertEquals("REGULAR", member("113").getString("type"));
        assertEquals("10", member("113").getString("credit"));
        // No VIP request reaches the server.
        assertFalse(requested("get_vip"));
    }

    // ---- 4. and 5. my gifts, credits and converting gifts ----

    @Test
    public void myBaluShowsTheGiftsTheirPricesAndTheCredit() throws Exception {
        MyBaluActivity balu = myBalu("101");
        TestSupport.saveScreen(balu, "credits-mybalu");
        // it opens on the gifts; one tap on the tab shows the credits
        assertEquals(View.VISIBLE, balu.findViewById(R.id.my_balu_layout_gifts).getVisibility());
        assertEquals(View.GONE, balu.findViewById(R.id.my_balu_layout_credits).getVisibility());
        // One tap on the tab switches from gifts to credits.
        balu.findViewById(R.id.my_balu_select_background).performClick();
        TestSupport.settle(600);
        assertEquals(View.VISIBLE, balu.findViewById(R.id.my_balu_layout_credits).getVisibility());
        assertEquals(View.GONE, balu.findViewById(R.id.my_balu_layout_gifts).getVisibility());
        int[] amounts = {R.id.my_balu_gift1_amount, R.id.my_balu_gift2_amount, R.id.my_balu_gift3_amount, R.id.my_balu_gift4_amount, R.id.my_balu_gift5_amount};
        int[] prices = {R.id.my_balu_gift1_price, R.id.my_balu_gift2_price, R.id.my_balu_gift3_price, R.id.my_balu_gift4_price, R.id.my_balu_gift5_price};
        String[] shownAmounts = new String[5], shownPrices = new String[5];
        for (int i = 0; i < 5; i++) {
            shownAmounts[i] = text(balu, amounts[i]);
            shownPrices[i] = text(balu, prices[i]);
        }
        // Member 101 holds three of gift 1 and one of gift 3.
        assertEquals(Arrays.asList("3", "0", "1", "0", "0"), Arrays.asList(shownAmounts));
        // Each gift's value in credits.
        assertEquals(Arrays.asList("2", "5", "10", "20", "50"), Arrays.asList(shownPrices));
        assertEquals("3200", text(balu, R.id.my_balu_credit_num));
    }

    @Test
    public void aGiftRowConvertsItsGiftsToCreditsAndAnEmptyOneSaysSo() throws Exception {
        MyBaluActivity balu = myBalu("101");
        balu.findViewById(R.id.gift_layout_1).performClick();
        Custom_Convert_gifts convert = shown(Custom_Convert_gifts.class);
        // The confirm button is tapped twice while the server is held for two seconds.
        tapTwiceWhileTheServerWaits(convert.findViewById(R.id.confirm_dailog_yes), 2); // a slow answer
        TestSupport.waitUntil("the conversion", () -> !convert.isShowing());
        assertEquals("0", text(balu, R.id.my_balu_gift1_amount));
        // 3200 + 3 × 2 = 3206 credits.
        assertEquals("3206", app.getnU().getCredit_Num());
        JSONObject dana = member("101");
        assertEquals("3206", dana.getString("credit")); // 3 roses at 2 credits
        assertEquals("0", dana.getJSONArray("gift").getJSONObject(0).getString("countGift"));

        TestSupport.settle(600);
        // A gift row with none of that gift opens the empty dialog instead of converting.
        balu.findViewById(R.id.gift_layout_2).performClick(); // no champagnes
        shown(Custom_Convert_gifts_is_empty.class);
        // Only one conversion request was sent, despite the double tap and the empty row.
        assertEquals(1, requests("gift_convert"));
    }

    // ---- 6. cash-out ----

    @Test
    public void cashingOutSendsTheAmountInHundredsByPayPal() throws Exception {
        MyBaluActivity balu = myBalu("101");
        SeekBar bar = balu.findViewById(R.id.seekBar);
        bar.setProgress(250); // 1750 credits, rounded down to hundreds when the thumb is let go
        // The listener is called directly because setting progress does not end a touch.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("Cash out 1700 credits?", text(balu, R.id.cash_out_amount));
        balu.findViewById(R.id.my_balu_cashOut).performClick();
        shown(Custom_cash_out_options_Dialog.class).findViewById(R.id.line2).performClick(); // PayPal
        // The paypal option leads to the dialog asking for the address.
        Custom_cashout_now now = shown(Custom_cashout_now.class);
        ((EditText) now.findViewById(R.id.contact_us_email_adress)).setText("dana@mail.invalid");
        tapTwiceWhileTheServerWaits(now.findViewById(R.id.cashoutnow), 30); // a slow answer
        TestSupport.waitUntil("the request", balu::isFinishing);
        assertEquals("Cash out sent successfully...", ShadowToast.getTextOfLatestToast());
        assertTrue(requested("cash_requests", "member_id=101", "email=dana@mail.invalid", "sum=1700", "system=paypal"));
        // 3200 − 1700 = 1500 credits are left on the server.
        assertEquals("1500", member("101").getString("credit"));
        assertEquals("PENDING", TestSupport.post("cash_request_status", "member_id", "101").getString("results"));
        // Only one request reached the server, although the button was tapped twice over 30
        // seconds.
        assertEquals(1, requests("cash_requests"));
    }

    @Test
    public void cashingOutNeedsFifteenHundredCreditsAndNoOpenRequest() throws Exception {
        myBalu("104").findViewById(R.id.my_balu_cashOut).performClick(); // 10 credits
        // With 10 credits the minimum dialog shows and no status check is made.
        shown(Custom_cashout_min.class);
        assertFalse(requested("cash_request_status"));

        // A pending request for 1500 leaves member 101 with 1700 of her 3200 credits.
        TestSupport.post("cash_requests", "member_id", "101", "email", "dana@mail.invalid", "sum", "1500", "system", "skrill");
        myBalu("101").findViewById(R.id.my_balu_cashOut).performClick(); // 1700 credits left
        assertEquals("Your cash-out request is pending. You can ask again once it is paid.",
                text(shown(Custom_Causal_Text_info_got_it.class), R.id.text_to_display));
        // The options dialog is not shown while a request is pending.
        assertTrue(showing(Custom_cash_out_options_Dialog.class) == null);
    }

    @Test
    public void theCashOutCheckEndsItsWaitWhenTheServerDoesNotAnswer() throws Exception {
        MyBaluActivity balu = myBalu("101");
        TestSupport.stopServer();
        balu.findViewById(R.id.my_balu_cashOut).performClick();
        // A progress dialog shows at once and must close although no answer comes.
        assertTrue(showing(ProgressDialog.class) != null);
        TestSupport.waitUntil("the wait ended", () -> showing(ProgressDialog.class) == null);
    }

    @Test
    public void aBalanceThatFellBelowFifteenHundredCashesOutNothing() throws Exception {
        signIn("101");
        ActivityController<MyBaluActivity> screen = Robolectric.buildActivity(MyBaluActivity.class).setup();
        // Dana spends 2000 of her 3200 credits on VIP, then comes back to My Balu
        TestSupport.post("get_vip", "member_id", "101", "credit", "2000");
        // Signing in again refreshes the app's copy of the record.
        signIn("101");
        // The screen reads the lower balance again when it resumes.
        screen.pause().resume();
        screen.get().findViewById(R.id.my_balu_cashOut).performClick();
        shown(Custom_cashout_min.class);
        // The minimum is checked before any status request is made.
        assertFalse(requested("cash_request_status"));
    }

    // ---- 7. the notification list ----

    @Test
    public void theNotificationListPagesRefreshesAndOpensTheMember() throws Exception {
        // a member with no records is told so
        signIn("104");
        // Member 104 has no notifications, so the info dialog says so.
        Robolectric.buildActivity(CallsLogAndHistory.class).setup();
        assertEquals("Sorry , you don't have any notifications to display", text(shown(Custom_Causal_Text_info.class), R.id.text_to_display));

        // Member 102 blocks member 101, which makes his rows open the blocked message below.
        TestSupport.post("block", "member_id", "102", "block_id", "101"); // Mark blocked Dana
        // 21 gifts from 102 and one newer gift from 103 give 22 gift rows, more than one page.
        for (int i = 0; i < 21; i++) TestSupport.post("send_gift", "member_id", "102", "to_id", "101", "gift_id", "1", "price", "2");
        TestSupport.post("send_gift", "member_id", "103", "to_id", "101", "gift_id", "3", "price", "10");
        CallsLogAndHistory log = callLog("101");
        TestSupport.saveScreen(log, "credits-notifications");
        // The first page holds 20 rows, newest first.
        assertEquals(20, rows(log));
        assertEquals("Lena", text(row(log, 0), R.id.name));
        assertTrue(text(row(log, 0), R.id.lastmessage).startsWith("Sent you a ring"));
        assertTrue(text(row(log, 1), R.id.lastmessage).startsWith("Sent you a flower"));

        // scrolled to the end, the next page: the older gift and the seed's notes; the rows in view stay in view
        LinearLayoutManager inView = (LinearLayoutManager) ((RecyclerView) log.findViewById(R.id.listOfHistoryLog)).getLayoutManager();
        ((RecyclerView) log.findViewById(R.id.listOfHistoryLog)).scrollBy(0, 100000);
        // The first visible position is kept so the page loaded next can be checked not to move
        // the view.
        int first = inView.findFirstVisibleItemPosition();
        // 22 − 20 = 2 older gifts plus 3 seeded notes make 25 rows.
        TestSupport.waitUntil("the next page", () -> rows(log) == 25);
        TestSupport.settle(300);
        assertEquals(first, inView.findFirstVisibleItemPosition());
        // The next page is asked with page=20, the count of rows already shown.
        assertTrue(requested("call_history", "member_id=101", "page=20"));
        assertEquals("Balu", text(row(log, 22), R.id.name));
        assertEquals("Welcome to Balu! Gifts you receive can be turned into credits.", text(row(log, 22), R.id.lastmessage));
        assertEquals("New special offer", text(row(log, 23), R.id.name));
        assertEquals("Cash out of 1500 credits: paid", text(row(log, 24), R.id.name));

        // a row's holder bound again hears its member's presence once, and shows the note without his tap
        RecyclerView list = log.findViewById(R.id.listOfHistoryLog);
        // A holder built outside the list, bound twice to the same row, must not add a second
        // presence listener.
        RecyclerView.ViewHolder reused = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(reused, 0);
        int heard = app.getmSocket().listeners("status_changed_103").size();
        list.getAdapter().bindViewHolder(reused, 0);
        assertEquals(heard, app.getmSocket().listeners("status_changed_103").size());
        // Bound to row 22, a note from the app itself.
        list.getAdapter().bindViewHolder(reused, 22);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        reused.itemView.findViewById(R.id.allrelative).performClick();
        // Tapping a note starts no activity.
        assertTrue(shadowOf(app).getNextStartedActivity() == null);

        // pulled down, the list starts again with what is new
        TestSupport.post("send_gift", "member_id", "103", "to_id", "101", "gift_id", "4", "price", "20");
        SwipeRefreshLayout pull = log.findViewById(R.id.check_connection_swiperefresh);
        // The refresh listener is read through reflection and called directly, as a pull gesture
        // is not simulated.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // The refreshed list shows 20 rows again, with the newest gift at the top.
        TestSupport.waitUntil("the refreshed list", () -> rows(log) == 20 && text(row(log, 0), R.id.lastmessage).startsWith("Sent you a necklace"));

        // a row opens its member's profile, unless the member blocked me
        row(log, 2).findViewById(R.id.allrelative).performClick();
        assertEquals("Sorry! You've been blocked by this user, therefore you can't view this conversation",
                text(shown(Custom_Causal_Text_info.class), R.id.text_to_display));
        // Waits 2.6 seconds before the next tap.
        TestSupport.settle(2600);
        row(log, 0).findViewById(R.id.allrelative).performClick();
        // The profile is started through the application context, so its shadow records the
        // intent.
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(UserViewProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals("103", profile.getStringExtra("user_id"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aNotificationsTimeReadsInAnyTimeZoneAndAMonthOldOneIsNotToday() throws Exception {
        // The default time zone is saved and restored in finally, so later tests run in the JVM's
        // usual zone.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Europe/Paris")); // a device in Paris
        try {
            TestSupport.post("send_gift", "member_id", "102", "to_id", "101", "gift_id", "1", "price", "2");
            CallsLogAndHistory log = callLog("101");
            // The row shows the gift's time after the word at.
            assertTrue(text(row(log, 0), R.id.lastmessage).startsWith("Sent you a flower at "));

            // the same gift a month ago, on this day of the month
            java.util.Calendar monthAgo = java.util.Calendar.getInstance();
            // One month back, on the same day of the month.
            monthAgo.add(java.util.Calendar.MONTH, -1);
            Field items = CallsLogAndHistory.class.getDeclaredField("itemList");
            items.setAccessible(true);
            ((java.util.List<ixreto.com.balu.Utils.CallLogItem>) items.get(log)).get(0).setCreated_at(String.valueOf(monthAgo.getTimeInMillis() / 1000));
            assertTrue(text(row(log, 0), R.id.lastmessage).endsWith(" ago"));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aPageThatFailsStopsItsSpinnerAndIsAskedForAgain() throws Exception {
        // 21 gifts, one more than a page, so a second page exists.
        for (int i = 0; i < 21; i++) TestSupport.post("send_gift", "member_id", "102", "to_id", "101", "gift_id", "1", "price", "2");
        CallsLogAndHistory log = callLog("101");
        SwipeRefreshLayout pull = log.findViewById(R.id.check_connection_swiperefresh);
        RecyclerView list = log.findViewById(R.id.listOfHistoryLog);
        TestSupport.stopServer();
        list.scrollBy(0, 100000);
        // Scrolling to the end asks for the next page and starts the spinner while the server is
        // down.
        assertTrue(pull.isRefreshing());
        TestSupport.waitUntil("the spinner stopped", () -> !pull.isRefreshing());

        // the server is back with the same notes: scrolling down again asks for that page again
        TestSupport.startServer();
        // The restarted server gets the same 21 gifts again.
        for (int i = 0; i < 21; i++) TestSupport.post("send_gift", "member_id", "102", "to_id", "101", "gift_id", "1", "price", "2");
        // Scrolling up and back down asks for the failed page once more.
        list.scrollBy(0, -300);
        list.scrollBy(0, 300);
        // 20 rows, then 1 gift and 3 seeded notes, make 24.
        TestSupport.waitUntil("the next page", () -> rows(log) == 24);
    }
}
