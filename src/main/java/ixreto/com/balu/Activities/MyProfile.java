package ixreto.com.balu.Activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import ixreto.com.balu.Datebase.Sqlite_DataBase;
import ixreto.com.balu.Dialog.Custom_save_changes;
import ixreto.com.balu.Fragments.Pager_fragment;
import ixreto.com.balu.Fragments.Profile_About_me_Fragment_For_Pager;
import ixreto.com.balu.Objects.GalleryFileImage;
import ixreto.com.balu.Objects.NewUserObject;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.MyApplicationClass;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in member's own profile: the pages of Profile_About_me_Fragment_For_Pager.getlist()
 * (details, interested in, about me and pictures) in viewPager1. The pages put each edit into the
 * member in appState and enable the continue button, which saves the profile to the server, SQLite
 * and appState; a new profile picture waits for that save. Gallery pictures go to the server as
 * soon as they are added or replaced (deleting is MyApplicationClass.addFilesNeedToDelete). The
 * camera, gallery and picker answers come here.
 */
public class MyProfile extends AppCompatActivity {

    private MyApplicationClass appState = null;
    private Profile_About_me_Fragment_For_Pager aboutMePage = null;
    private ImageButton profile_me_countineImg_image = null;
    private ProgressDialog progressDialog = null;
    /**
     * The pictures this screen added or replaced, by gallery slot (0-9); null where the slot holds
     * only the server's picture.
     */
    private File[] images = new File[10];
    /**
     * The file the camera was asked to fill by the last startCamera.
     */
    private File cameraFile = null;
    /**
     * The new profile picture that the next save uploads.
     */
    private File profileImageFile = null;
    private int pictureCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        appState = (MyApplicationClass) getApplicationContext();
        if (appState.getnU() == null)
            appState.setnU(appState.getSqlite_dataBase().getUserDetails());
        // The details page shows the country selected in appState: at first the member's own.
        appState.setSelectedCountry(String.valueOf(appState.getnU().getDe_country()));
        // The language dialog starts from the member's saved languages, not from an earlier selection.
        appState.setListOfLang(new ArrayList<String>());
        appState.setImageForProfileBeforeUpload(null);

        List<Fragment> pages = new Profile_About_me_Fragment_For_Pager().getlist();
        aboutMePage = (Profile_About_me_Fragment_For_Pager) pages.get(2);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager1);
        // All three pages stay built: building the details page again would grey out the continue
        // button over the other pages' unsaved changes.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new Pager_fragment(getSupportFragmentManager(), pages));

        profile_me_countineImg_image = (ImageButton) findViewById(R.id.profile_me_countineImg_image);
        profile_me_countineImg_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });
        findViewById(R.id.my_profile_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The pages enable the continue button on every change, so an enabled button means unsaved
     * changes: Custom_save_changes asks whether to save them ("1") or leave them.
     */
    @Override
    public void onBackPressed() {
        if (!profile_me_countineImg_image.isEnabled()) {
            super.onBackPressed();
            return;
        }
        final Custom_save_changes custom_save_changes = new Custom_save_changes(this);
        custom_save_changes.show();
        custom_save_changes.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (custom_save_changes.getSetFlagForImageCaputre().equals("1")) {
                    saveProfile();
                } else {
                    undoChanges();
                    finish();
                }
            }
        });
    }

    /**
     * The member in appState takes back what SQLite last saved of the fields the pages edit.
     */
    private void undoChanges() {
        NewUserObject saved = appState.getSqlite_dataBase().getUserDetails();
        NewUserObject nU = appState.getnU();
        nU.setNickname(saved.getNickname());
        nU.setGender(saved.getGender());
        nU.setBirthday(saved.getBirthday());
        nU.setDe_country(saved.getDe_country());
        nU.setSeeMe(saved.getSeeMe());
        nU.setLanguage_array(saved.getLanguage_array());
        nU.setInterested(saved.getInterested());
        nU.setFind_array(saved.getFind_array());
        nU.setAbout_me(saved.getAbout_me());
        nU.setUser_progress_present(saved.getUser_progress_present());
        appState.setImageForProfileBeforeUpload(null);
    }

    /**
     * Sends the member's details (update_profile_URL), keeps them in SQLite, uploads a new profile
     * picture if there is one, and closes the screen.
     */
    private void saveProfile() {
        final NewUserObject nU = appState.getnU();
        progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.app_loading), true);
        RequestParams params = new RequestParams();
        params.put("encrypt", getResources().getString(R.string.encrypt));
        params.put("member_id", nU.getMember_id());
        params.put("nick_name", nU.getNickname());
        params.put("gender", nU.getGender());
        params.put("birthdate", nU.getBirthday());
        params.put("declared_cuntry", countryId(nU.getDe_country()));
        params.put("see_me", nU.getSeeMe());
        params.put("language", nU.makeArrayToText(nU.getLanguage_array()));
        params.put("interested", nU.getInterested());
        params.put("find", nU.makeArrayToText(nU.getFind_array()));
        params.put("about_me", nU.getAbout_me());
        params.put("profile_filled", nU.getUser_progress_present());
        post(R.string.update_profile_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                Sqlite_DataBase db = appState.getSqlite_dataBase();
                db.update_all_page_1(nU.getNickname(), nU.getGender(), nU.getBirthday(), nU.getDe_country(),
                        nU.getSeeMe(), nU.getLanguage_array());
                db.update_all_page_2(nU.getInterested(), nU.getFind_array());
                db.update_about_me(nU.getAbout_me());
                db.update_user_user_progress_present(nU.getUser_progress_present());
                if (profileImageFile != null)
                    uploadProfileImage();
                else
                    saved();
            }
        });
    }

    /**
     * Uploads the new profile picture (upload_profile_image_URL); the server's answer
     * {"result":{"thumb","sorce"}} becomes the member's picture.
     */
    private void uploadProfileImage() {
        RequestParams params = new RequestParams();
        params.put("encrypt", getResources().getString(R.string.encrypt));
        params.put("member_id", appState.getnU().getMember_id());
        try {
            params.put("image", profileImageFile);
        } catch (IOException e) {
            progressDialog.dismiss();
            return;
        }
        post(R.string.upload_profile_image_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                try {
                    String thumb = new JSONObject(res).getJSONObject("result").getString("thumb");
                    appState.getnU().setImg_url(thumb);
                    appState.getSqlite_dataBase().update_user_img_url(thumb);
                } catch (Exception e) {
                    progressDialog.dismiss();
                    return;
                }
                profileImageFile = null;
                appState.setImageForProfileBeforeUpload(null);
                saved();
            }
        });
    }

    private void saved() {
        progressDialog.dismiss();
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The server knows a country by its id: a country name (as the pages and the main page keep
     * it) goes back to its id through the country lists; "Prefer not to say" is "2000", as a new
     * member's record holds it.
     */
    private String countryId(String country) {
        ArrayList<String> names = appState.getArray_CountriesValues();
        ArrayList<String> ids = appState.getListOfCountres_ID();
        // The names start with "Prefer not to say", so name i has id i - 1.
        int i = names == null || ids == null ? -1 : names.indexOf(country);
        if (i >= 1)
            return ids.get(i - 1);
        return country == null || country.equals("Prefer not to say") ? "2000" : country;
    }

    /**
     * Sends gallery pictures one by one (upload_gallery_image_URL). slot is the slot whose picture
     * the first file replaces, or -1 to add them after the gallery's last picture. The server
     * answers each with {"result":{"sorce","thumb","file_id"}}, which fills the slot in the member's
     * gallery and in SQLite; then the about-me page shows the gallery again.
     */
    private void uploadGalleryImages(final List<File> files, final int slot) {
        if (files.isEmpty())
            return;
        final NewUserObject nU = appState.getnU();
        final List<GalleryFileImage> gallery = nU.getUserGalleryByNumOfPhoto(10);
        if (progressDialog == null || !progressDialog.isShowing())
            progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.app_loading), true);
        RequestParams params = new RequestParams();
        params.put("encrypt", getResources().getString(R.string.encrypt));
        params.put("member_id", nU.getMember_id());
        if (slot >= 0)
            params.put("file_id", gallery.get(slot).getFile_id());
        try {
            params.put("image", files.get(0));
        } catch (IOException e) {
            progressDialog.dismiss();
            return;
        }
        post(R.string.upload_gallery_image_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                int at = slot;
                if (at < 0) {
                    at = 0;
                    while (at < 9 && !gallery.get(at).getSource().equals(""))
                        at++;
                    // The first picture of the gallery completes one more part of the profile.
                    if (at == 0) {
                        appState.setProgressPresent_Page(appState.getProgressPresent_Page() + 10);
                        appState.getSqlite_dataBase().update_user_user_progress_present(nU.getUser_progress_present());
                    }
                }
                try {
                    gallery.set(at, new GalleryFileImage(new JSONObject(res).getJSONObject("result")));
                } catch (Exception e) {
                    progressDialog.dismiss();
                    return;
                }
                images[at] = files.remove(0);
                nU.setGalley(gallery);
                appState.getSqlite_dataBase().update_user_all_images(nU);
                if (!files.isEmpty()) {
                    uploadGalleryImages(files, -1);
                    return;
                }
                progressDialog.dismiss();
                try {
                    if (aboutMePage.getView() != null)
                        aboutMePage.DisplayImagesFromTheServer();
                } catch (Exception e) {
                    Log.e("MyProfile", "gallery not shown", e);
                }
            }
        });
    }

    private void post(int urlRes, RequestParams params, TextHttpResponseHandler handler) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(120000);
        client.post(getResources().getString(R.string.baseUrl) + getResources().getString(urlRes), params, handler);
    }

    /**
     * A new profile picture: shown on the details page and kept for the next save.
     */
    private void newProfileImage(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        in.close();
        if (bitmap == null)
            return;
        NewUserObject nU = appState.getnU();
        // A first profile picture completes one more part of the profile.
        if (appState.getImageForProfileBeforeUpload() == null && (nU.getImg_url() == null || nU.getImg_url().length() < 5))
            appState.setProgressPresent_Page(appState.getProgressPresent_Page() + 10);
        profileImageFile = file;
        appState.setImageForProfileBeforeUpload(bitmap);
        ImageView holder = appState.getProfileImage();
        if (holder != null)
            holder.setImageBitmap(bitmap);
        profile_me_countineImg_image.setEnabled(true);
        profile_me_countineImg_image.setBackgroundResource(R.drawable.button_activ);
    }

    private File pictureFile(String prefix) {
        File dir = new File(getCacheDir(), "pictures");
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + "_" + (++pictureCounter) + ".jpg");
    }

    /**
     * A picked picture (a content or file Uri) copied into a file of this app, for the upload.
     */
    private File copyToFile(Uri uri) throws IOException {
        File file = pictureFile("picked_");
        InputStream in = getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0)
            out.write(buffer, 0, n);
        in.close();
        out.close();
        return file;
    }

    /**
     * Asks the camera app for a photo into a file of this app; its answer comes to
     * onActivityResult with requestCode ("1000" profile picture, "1002" gallery).
     */
    public void startCamera(String requestCode) {
        cameraFile = pictureFile("camera_");
        Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, Integer.parseInt(requestCode));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * 1000/1001: a profile picture from the camera or the gallery. 1002/1003: gallery pictures to
     * add from the camera or the image picker (one in getData(), several in getClipData()), at most
     * as many as the gallery has free slots. 1005: the picture that replaces the one in slot
     * MyApplicationClass.imageClicked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        List<File> files = new ArrayList<File>();
        try {
            if (requestCode == 1000) {
                newProfileImage(cameraFile);
            } else if (requestCode == 1001) {
                newProfileImage(copyToFile(data.getData()));
            } else if (requestCode == 1002) {
                files.add(cameraFile);
                uploadGalleryImages(files, -1);
            } else if (requestCode == 1003) {
                int free = 10 - appState.getLimitOfPhotoPic();
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount() && i < free; i++)
                        files.add(copyToFile(data.getClipData().getItemAt(i).getUri()));
                } else if (data.getData() != null && free > 0) {
                    files.add(copyToFile(data.getData()));
                }
                uploadGalleryImages(files, -1);
            } else if (requestCode == 1005) {
                files.add(copyToFile(data.getData()));
                uploadGalleryImages(files, MyApplicationClass.imageClicked);
            }
        } catch (IOException e) {
            Log.e("MyProfile", "picture not read", e);
        }
    }

    /**
     * The about-me page asks for storage (request 2) through PermissionHelper on this activity's
     * behalf, so the answer goes on to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2)
            aboutMePage.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public File getImage1() {
        return images[0];
    }

    public File getImage2() {
        return images[1];
    }

    public File getImage3() {
        return images[2];
    }

    public File getImage4() {
        return images[3];
    }

    public File getImage5() {
        return images[4];
    }

    public File getImage6() {
        return images[5];
    }

    public File getImage7() {
        return images[6];
    }

    public File getImage8() {
        return images[7];
    }

    public File getImage9() {
        return images[8];
    }

    public File getImage10() {
        return images[9];
    }

    /**
     * The gallery picture in slot num is being deleted: the later slots' pictures move up one, as
     * the gallery's do.
     */
    public void resetFileByNum(int num) {
        for (int i = num; i < 9; i++)
            images[i] = images[i + 1];
        images[9] = null;
    }
}
