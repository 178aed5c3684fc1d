/*
 * Drives the MyProfile screen under Robolectric against a stub server that setUp starts and
 * tearDown stops, signing in member 104 and acting through clicks, dialogs and faked activity
 * results. Most tests edit one part of the profile, save by leaving the screen, then read the
 * member back from the server with get_member and from the app's SQLite copy to check that both
 * agree. The helpers all act on the one activity in the profile field: page moves the view pager,
 * click idles the main looper so posted UI work runs, inDialog reads the latest shown dialog, and
 * pick answers the screen's most recent startActivityForResult.
 */
package ixreto.com.balu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import ixreto.com.balu.Activities.MyProfile;
import ixreto.com.balu.Dialog.Custom_Search_DialogClass;
import ixreto.com.balu.Objects.GalleryFileImage;
import ixreto.com.balu.Objects.NewUserObject;
import ixreto.com.balu.Utils.MyApplicationClass;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing my profile and pictures: MyProfile as the bottom bar's profile button opens it, for member 104 (Tom). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyProfileTest {
    /**
     * The Robolectric application cast to the app's class; it holds the data the screen loads
     * (languages, countries, progress, the user object) and the SQLite store that the assertions
     * read.
     */
    private MyApplicationClass appState;
    /**
     * Built in setUp after sign-in; the helpers act on whatever this field holds, so a test that
     * signs in someone else rebuilds it.
     */
    private MyProfile profile;

    @Before
    public void setUp() throws Exception {
        // Started before sign-in and before the activity is built, because setup loads its data
        // from this server, as the wait for the language list below shows.
        TestSupport.startServer();
        appState = (MyApplicationClass) RuntimeEnvironment.getApplication();
        // Granted up front so that the photo and gallery taps go straight to their choosers; tests
        // that need the permission request deny storage again themselves.
        shadowOf((Application) appState).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Must come before building the activity so that the screen loads member 104's profile.
        TestSupport.signIn("104");
        profile = Robolectric.buildActivity(MyProfile.class).setup().get();
        // setup() returns before the background loads finish; waiting here keeps tests from
        // opening the languages dialog on an empty list.
        TestSupport.waitUntil("the language list", () -> appState.getListOfLangData() != null);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer();
    }

    private void click(int id) {
        click(profile.findViewById(id));
    }

    private static void click(View view) {
        // performClick runs the listener even on a disabled view; idling the main looper
        // afterwards runs what it posted (such as showing a dialog), so the next inDialog call
        // finds it.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View inDialog(int id) {
        // Only the most recent dialog is searched, so call this right after the click that opened
        // the dialog you want.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /**
     * The page switches without smooth scrolling, and the 300 ms settle lets that page's views lay
     * out before findViewById; page 1 holds the interests and page 2 the about-me text and
     * gallery.
     */
    private void page(int n) throws Exception {
        ((ViewPager) profile.findViewById(R.id.viewPager1)).setCurrentItem(n, false);
        TestSupport.settle(300);
    }

    private static Uri picture(String seedPicture) throws Exception {
        File file = File.createTempFile("picked", ".png");
        Files.copy(Paths.get("stubs/server/pictures/" + seedPicture), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return Uri.fromFile(file);
    }

    /** The gallery or picker the screen has just started answers with these pictures. */
    private void pick(Uri... uris) {
        // Consumes the next recorded for-result start, so each pick answers the request made by
        // the click just before it.
        Intent request = shadowOf(profile).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        // At least one Uri is required, since uris[0] is read in both branches; one Uri goes back
        // as data, and several go back as ClipData, e.g. three Uris give a clip of three items and
        // no data Uri.
        if (uris.length == 1) {
            result.setData(uris[0]);
        } else {
            ClipData clip = ClipData.newRawUri("", uris[0]);
            for (int i = 1; i < uris.length; i++) clip.addItem(new ClipData.Item(uris[i]));
            result.setClipData(clip);
        }
        // Delivers RESULT_OK to MyProfile.onActivityResult under the request code of the original
        // start.
        shadowOf(profile).receiveResult(request, Activity.RESULT_OK, result);
    }

    /** Taps the gallery's add tile (the first slot of an empty gallery) and picks these pictures. */
    private void addPictures(Uri... uris) throws Exception {
        // On an empty gallery the first slot is the add tile, and its chooser's gallery button
        // starts the picker that pick then answers.
        page(2);
        click(R.id.about_me_image1);
        click(inDialog(R.id.custom_image_dialog_gallery));
        pick(uris);
    }

    private static JSONObject member() throws Exception {
        // A fresh server read on every call, so the assertions see what the save wrote rather than
        // the app's cached copy.
        return TestSupport.post("get_member", "member_id", "104").getJSONObject("result");
    }

    private void saveAndWait() throws Exception {
        // The save button uploads the profile and the screen finishes when that is done; waiting
        // for isFinishing is what lets the following server reads see the saved values.
        click(R.id.profile_me_countineImg_image);
        TestSupport.waitUntil("the save", profile::isFinishing);
    }

    @Test
    public void myDetailsAreSavedWhenILeaveWithSave() throws Exception {
        // The name row opens the edit field; the click on the screen background below closes it
        // and copies the text to the name label, as the nickname test checks.
        click(R.id.android_profile_me__name_linear1);
        ((EditText) profile.findViewById(R.id.profile_me_edit_name)).setText("Tommy Lee");
        click(R.id.profile_me_the_activity_screen);
        // These two toggles are what the asserts below read back as gender FEMALE and see_me
        // FALSE.
        click(R.id.profile_me_switch_background);
        click(R.id.profile_me_check_box);
        TestSupport.settle(1500);
        TestSupport.saveScreen(profile, "my_profile");
        // languages: French (row 3) off, English and German on
        click(R.id.profile_me_name_lay);
        ListView languages = (ListView) inDialog(R.id.custom_search_list);
        // Rows are tapped in this order, with views built fresh by getView; the server then stores
        // the two rows left on as language ids 1 and 3.
        for (int row : new int[]{3, 0, 2}) languages.getAdapter().getView(row, null, languages).performClick();
        click(inDialog(R.id.custom_search_close));
        // The count on the screen reflects the choices once the dialog is closed.
        assertEquals("2 selected", ((TextView) profile.findViewById(R.id.profile_me_num_of_lang)).getText().toString());
        page(1);
        click(R.id.profile_me2_intersting_openminded);
        // The two find toggles produce the find list [1,2,3] asserted below; the 600 ms settle
        // lets the first toggle's posted work finish before the second tap.
        click(R.id.profile_me2_intersting_naudey_image);
        TestSupport.settle(600);
        click(R.id.profile_me2_intersting_adve_image);
        assertEquals("5 languages from the server", 5, appState.getListOfLangData().size());

        // Back asks whether to save; "yes" saves and finishes, the same path that saveAndWait
        // takes with the save button.
        profile.onBackPressed();
        click(inDialog(R.id.confirm_dailog_yes));
        TestSupport.waitUntil("the save", profile::isFinishing);

        JSONObject me = member();
        assertEquals("Tommy Lee", me.getString("nick_name"));
        assertEquals("FEMALE", me.getString("gender"));
        assertEquals("FALSE", me.getString("see_me"));
        assertEquals("OPEN_MIND", me.getString("interested"));
        assertEquals("[1,2,3]", me.getJSONArray("find").toString());
        assertEquals("3", me.getString("declared_cuntry"));
        assertEquals("[\"1\",\"3\"]", me.getJSONArray("language").toString());
        // The same save also updates the local SQLite user row and the in-memory user on the
        // application.
        NewUserObject saved = appState.getSqlite_dataBase().getUserDetails();
        assertArrayEquals(new String[]{"1", "3"}, saved.getLanguage_array());
        // A fresh screen shows "2 selected" again, so the count comes from what the save stored
        // and not from the first screen's widgets.
        MyProfile again = Robolectric.buildActivity(MyProfile.class).setup().get();
        assertEquals("2 selected", ((TextView) again.findViewById(R.id.profile_me_num_of_lang)).getText().toString());
        assertEquals("Tommy Lee", saved.getNickname());
        assertEquals("FEMALE", saved.getGender());
        assertEquals("OPEN_MIND", saved.getInterested());
        assertEquals("Tommy Lee", appState.getnU().getNickname());
    }

    @Test
    public void aMemberWithNoLanguageSendsAnEmptyList() throws Exception {
        // Signing in a different member and rebuilding replaces the screen from setUp, so the save
        // uploads member 105's profile.
        TestSupport.signIn("105"); // Sara, who named no language
        profile = Robolectric.buildActivity(MyProfile.class).setup().get();
        saveAndWait();
        // The server log is read under its own lock; the check passes only if the successful
        // update_profile request carried the literal language=[] rather than omitting the field.
        synchronized (TestSupport.serverLog) {
            assertTrue(TestSupport.serverLog.stream().anyMatch(l -> l.startsWith("POST /update_profile 200 ") && l.contains(" language=[] ")));
        }
    }

    @Test
    public void aboutMeIsWrittenInItsDialogAndSaved() throws Exception {
        page(2);
        click(R.id.about_me_text_container);
        ((EditText) inDialog(R.id.about_me_dialog_text)).setText("Chess, sea and books.");
        click(inDialog(R.id.confirm_dailog_yes));
        assertEquals("Chess, sea and books.", ((TextView) profile.findViewById(R.id.profile_me_about_me_text)).getText().toString());
        // The counter is characters typed over the maximum: "Chess, sea and books." is 21
        // characters long.
        assertEquals("21/150", ((TextView) profile.findViewById(R.id.contactus_char_size)).getText().toString());

        saveAndWait();
        // Read as member 101 viewing 104, showing that another member sees the new text and not
        // just the owner.
        JSONObject seenByDana = TestSupport.post("get_profile", "member_id", "101", "user_id", "104").getJSONObject("result");
        assertEquals("Chess, sea and books.", seenByDana.getString("about_me"));
        assertEquals("Chess, sea and books.", appState.getSqlite_dataBase().getUserDetails().getAbout_me());
    }

    @Test
    public void aNewProfilePictureFromTheCameraShowsToOthers() throws Exception {
        click(R.id.profile_me_user_img_holder);
        click(inDialog(R.id.custom_dialog_image_cam));
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app fills the file behind the Uri it was given (MyProfile's FileProvider path "pictures")
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("ixreto.com.balu.fileprovider", output.getAuthority());
        // The cache directory's pictures folder plus the Uri's last segment is where the screen
        // expects the capture; the copy plays the camera's part.
        Files.copy(Paths.get("stubs/server/pictures/m105.png"), new File(profile.getCacheDir(), "pictures/" + output.getLastPathSegment()).toPath());
        // Capture results come back with no data Intent, so the screen has to read the file it
        // named in EXTRA_OUTPUT.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(appState.getImageForProfileBeforeUpload() != null);
        // A captured picture waiting for upload is enough on its own to enable saving.
        assertTrue(profile.findViewById(R.id.profile_me_countineImg_image).isEnabled());

        saveAndWait();
        // The server stores this member's first upload as u104-1.jpg and lists it first in
        // prifile_image.
        String url = member().getJSONArray("prifile_image").getJSONObject(0).getString("thumb");
        assertTrue(url, url.endsWith("/pictures/u104-1.jpg"));
        assertEquals(url, appState.getSqlite_dataBase().getUserDetails().getImg_url());
        // inGrid stays null if member 104 is not on the first non-VIP page, and the assertion then
        // fails.
        JSONArray grid = TestSupport.post("get_teaser", "paging", "1", "vip", "false").getJSONArray("results");
        String inGrid = null;
        for (int i = 0; i < grid.length(); i++) {
            if (grid.getJSONObject(i).getString("id").equals("104"))
                inGrid = grid.getJSONObject(i).getJSONArray("images").getJSONObject(0).getString("thumb");
        }
        assertEquals("the members' grid", url, inGrid);
        try (java.io.InputStream served = new java.net.URL(url).openStream()) {
            // A byte-for-byte comparison with the seed PNG: the server serves exactly what the app
            // uploaded, despite the .jpg name.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/pictures/m105.png")), readAll(served));
        }
    }

    private static byte[] readAll(java.io.InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads in 8192-byte chunks and stops once read returns -1 at end of stream.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    @Test
    public void galleryPicturesAreAddedReplacedAndDeleted() throws Exception {
        // Android asks for storage on behalf of the about-me page; the answer reaches it through MyProfile
        shadowOf((Application) appState).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page(2);
        click(R.id.about_me_image1);
        // With storage denied, tapping the slot makes the screen request the permissions instead
        // of opening the chooser; the test grants them and forwards the result, where 0 is
        // PERMISSION_GRANTED for each.
        ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        shadowOf((Application) appState).grantPermissions(asked.requestedPermissions);
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        click(inDialog(R.id.custom_image_dialog_gallery));
        // Two Uris go back as one ClipData, the multiple-choice path of pick.
        pick(picture("m101.png"), picture("m102.png"));
        // Uploads finish in the background, so the server is polled rather than checked once.
        TestSupport.waitUntil("two pictures on the server", () -> gallery().length() == 2);
        View first = profile.findViewById(R.id.about_me_image1);
        TestSupport.waitUntil("the first picture's preview", () -> opensPreview(first));
        // Kept to show below that replacing the picture keeps its entry and file_id while the file
        // itself changes.
        String firstId = gallery().getJSONObject(0).getString("file_id");
        TestSupport.saveScreen(profile, "my_profile_gallery");

        click(first);
        // The 800 ms settle lets the change action start the picker before pick consumes its
        // request.
        click(inDialog(R.id.custom_image_select_change_image));
        TestSupport.settle(800);
        pick(picture("m103.png"));
        // The replacement is the third upload, so the server names it u104-3.jpg.
        TestSupport.waitUntil("the replaced picture", () -> gallery().optJSONObject(0).optString("thumb").endsWith("u104-3.jpg"));

        View second = profile.findViewById(R.id.about_me_image2);
        TestSupport.waitUntil("the second picture's preview", () -> opensPreview(second));
        click(second);
        // Deleting goes through a confirm dialog; the settle and poll wait for the removal to
        // reach the server.
        click(inDialog(R.id.image_delete_size_button));
        click(inDialog(R.id.confirm_dailog_yes));
        TestSupport.settle(800);
        TestSupport.waitUntil("the deleted picture", () -> gallery().length() == 1);

        assertEquals(firstId, gallery().getJSONObject(0).getString("file_id"));
        List<GalleryFileImage> saved = appState.getSqlite_dataBase().getUserGallery();
        // The local gallery keeps fixed slots: the first holds the server's source and the deleted
        // second slot stays as an entry with an empty source.
        assertEquals(gallery().getJSONObject(0).getString("sorce"), saved.get(0).getSource());
        assertEquals("", saved.get(1).getSource());
    }

    /**
     * Wraps the checked exceptions so that the waitUntil lambdas can call this.
     */
    private JSONArray gallery() {
        try {
            return member().getJSONArray("member_gallery");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean opensPreview(View slot) {
        // Once a slot holds a loaded picture its click listener is of the class named
        // setAdapterListener, which opens the preview rather than the add chooser.
        return shadowOf(slot).getOnClickListener().getClass().getSimpleName().equals("setAdapterListener");
    }

    @Test
    public void aNicknameMustBeLettersAndSingleSpacesStartingUpperCase() throws Exception {
        click(R.id.android_profile_me__name_linear1);
        EditText name = (EditText) profile.findViewById(R.id.profile_me_edit_name);
        TextView error = (TextView) profile.findViewById(R.id.profile_me_error_on_nick);
        View save = profile.findViewById(R.id.profile_me_countineImg_image);
        // Each pair is an input and the name of the string resource expected as the error: a
        // lowercase start, a digit, a double space and an empty name.
        String[][] cases = {{"tom", "sign_up_nicknameError2"}, {"T0m", "sign_up_nicknameError"},
                {"Tom  Lee", "sign_up_error_two_spe"}, {"", "profile_me_empty"}};
        for (String[] c : cases) {
            name.setText(c[0]);
            // Looks up the resource by name; a missing name gives 0, and getString(0) then throws.
            int message = profile.getResources().getIdentifier(c[1], "string", profile.getPackageName());
            // Checked right after setText without idling, so validation runs synchronously on each
            // text change and disables saving at once.
            assertEquals(c[0], profile.getString(message), error.getText().toString());
            assertFalse(c[0], save.isEnabled());
        }
        name.setText("Tom Lee");
        click(R.id.profile_me_the_activity_screen);
        assertEquals("Tom Lee", ((TextView) profile.findViewById(R.id.profile_me_user_name)).getText().toString());
        assertTrue(save.isEnabled());

        // leaving without saving gives the change up
        profile.onBackPressed();
        // Cancel discards the edit but still closes the screen, so neither the app's user nor the
        // server sees "Tom Lee".
        click(inDialog(R.id.confirm_dailog_cancal));
        assertTrue(profile.isFinishing());
        assertEquals("Tom", appState.getnU().getNickname());
        assertEquals("Tom", member().getString("nick_name"));
    }

    /** A finger's tap, which a disabled view ignores. */
    private static void tap(View view) {
        // Down and up at (1,1) 50 ms apart pass through the view's touch handling, which produces
        // no click on a disabled view, unlike performClick.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myCountryIsChosenFromTheCountryList() throws Exception {
        // The country selector is only usable once the countries list has more than one entry.
        TestSupport.waitUntil("the countries", () -> appState.getArray_CountriesValues() != null && appState.getArray_CountriesValues().size() > 1);
        // tap rather than click, so the check fails if the selector is still disabled.
        tap(profile.findViewById(R.id.profile_me_countrey_select));
        assertTrue("the country list", ShadowDialog.getLatestDialog() instanceof Custom_Search_DialogClass && ShadowDialog.getLatestDialog().isShowing());
        Custom_Search_DialogClass countries = (Custom_Search_DialogClass) ShadowDialog.getLatestDialog();
        ListView list = countries.findViewById(R.id.custom_search_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i).equals("Germany")) list.getAdapter().getView(i, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Germany", ((TextView) profile.findViewById(R.id.profile_me_i_live_in_place)).getText().toString());
        saveAndWait();
        // The server stores Germany as country id "2".
        assertEquals("2", member().getString("declared_cuntry"));
    }

    @Test
    public void thePhotoAsksForStorageWhenOnlyTheCameraIsAllowed() throws Exception {
        // Storage is denied while the camera stays granted from setUp, so the photo holder has to
        // ask before showing its chooser.
        shadowOf((Application) appState).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.profile_me_user_img_holder);
        ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        shadowOf((Application) appState).grantPermissions(asked.requestedPermissions);
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the camera or gallery chooser", inDialog(R.id.custom_dialog_image_cam) != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void turningTheScreenWithTheDatePickerOpenLeavesItWorking() throws Exception {
        // A controller of its own is needed for recreate(), which destroys the screen and builds a
        // new instance the way a rotation would.
        ActivityController<MyProfile> screen = Robolectric.buildActivity(MyProfile.class).setup();
        click(screen.get().findViewById(R.id.profile_me_calender));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        screen.recreate();
        // The click goes to the new instance, whose date button must still open a picker.
        click(screen.get().findViewById(R.id.profile_me_calender));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingWhileTheCountriesLoadIsQuiet() throws Exception {
        // With the countries cleared, the new screen has to request them from the silent server
        // while it is still open.
        appState.setArray_CountriesValues(null);
        try (java.net.ServerSocket silent = TestSupport.silentServer()) {
            // The screen runs its whole lifecycle to destroy inside the try, before the socket
            // closes.
            Robolectric.buildActivity(MyProfile.class).setup().pause().stop().destroy();
        }
        // There is no assertion: the test fails only if a late failure callback throws after
        // destroy.
        TestSupport.settle(1500); // the requests fail now, after the screen has gone
    }

    @Test
    public void progressSumsTheFilledPartsOfTheProfile() throws Exception {
        // Member 104 starts at 70.
        assertEquals("70", appState.getnU().getUser_progress_present());
        page(1);
        int[] find = {R.id.profile_me2_intersting_new_friends_image, R.id.profile_me2_intersting_ring_image,
                R.id.profile_me_intersting_fun_image, R.id.profile_me2_intersting_adve_image, R.id.profile_me2_intersting_naudey_image};
        // Tapping all five find toggles leaves nothing selected, taking away that part's 10.
        for (int id : find) {
            click(id);
            TestSupport.settle(600);
        }
        assertEquals("nothing to find: -10", 60, appState.getProgressPresent_Page());
        page(2);
        click(R.id.about_me_text_container);
        ((EditText) inDialog(R.id.about_me_dialog_text)).setText("");
        click(inDialog(R.id.confirm_dailog_yes));
        assertEquals("no about me: -10", 50, appState.getProgressPresent_Page());
        addPictures(picture("m101.png"));
        // The progress update follows the upload asynchronously, hence the poll; 70 - 10 - 10 + 10
        // gives the 60 that the save then stores.
        TestSupport.waitUntil("the first gallery picture: +10", () -> appState.getProgressPresent_Page() == 60);

        saveAndWait();
        assertEquals("60", member().getString("profile_filled"));
        assertEquals("60", appState.getSqlite_dataBase().getUserDetails().getUser_progress_present());
    }

    @Test
    public void theGalleryKeepsAtMostTenPictures() throws Exception {
        Uri[] twelve = new Uri[12];
        // Twelve temp files cycle through seeds m101 to m107 (i % 7), so i = 7 reuses m101 in a
        // new file.
        for (int i = 0; i < twelve.length; i++) twelve[i] = picture("m10" + (1 + i % 7) + ".png");
        addPictures(twelve);
        TestSupport.waitUntil("ten pictures on the server", () -> gallery().length() == 10);
        // After ten arrive, the extra second gives any further uploads time to land, so the
        // recheck shows that the limit held rather than that the uploads were slow.
        TestSupport.settle(1000);
        assertEquals(10, gallery().length());
        // The local gallery, read as ten slots, also has all ten filled.
        assertEquals(10, appState.getnU().getUserGalleryByNumOfPhoto(10).stream().filter((g) -> !g.getSource().isEmpty()).count());
    }
}
