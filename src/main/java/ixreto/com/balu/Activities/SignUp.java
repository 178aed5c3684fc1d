/*
 * Runs the first sign-up screen: it checks a nickname, a password and its repetition as the user
 * types and, once all three pass, lets the continue button hand them to SignUp2 together with the
 * phone number and a fingerprint flag. When started with a "phone" extra, it first asks the server
 * whether that phone already has an account. If it does, the returned profile is copied into the
 * local SQLite database and the application state, and a chain of asynchronous steps follows: gift
 * prices, a QuickBlox session, sign-in and user update, CallService start, push subscription and a
 * server login, ending on MainPageActivity. On Android M and later it can also create Android
 * Keystore keys and show a fingerprint dialog; a successful encryption with the unlocked cipher
 * sets the flag that is passed on. Nearly all setup waits until the READ_PHONE_STATE permission is
 * granted or the request is answered, and the three validation flags and the progress dialog are
 * state that several callbacks read and change.
 */
package ixreto.com.balu.Activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ixreto.com.balu.Datebase.Sqlite_DataBase;
import ixreto.com.balu.Dialog.Custom_exit_app_dialog;
import ixreto.com.balu.Fingerprint.FingerprintAuthenticationDialogFragment;
import ixreto.com.balu.Objects.AllGifts;
import ixreto.com.balu.Objects.GalleryFileImage;
import ixreto.com.balu.Objects.NewUserObject;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.onClickEffect;
import ixreto.com.balu.videotest.fragments.CallService;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.quickblox.auth.QBAuth;
import com.quickblox.auth.session.QBSession;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.messages.QBPushNotifications;
import com.quickblox.messages.model.QBEnvironment;
import com.quickblox.messages.model.QBNotificationChannel;
import com.quickblox.messages.model.QBSubscription;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.lanviza.LanviZa;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below start as null and are filled by initialize, fingerinitalize or the server
 * callbacks, so any method that can run before the permission answer must check them first, as
 * onPause and onStart do.
 */
public class SignUp extends AppCompatActivity {
    private EditText username = null;
    boolean canEnterSpace = false;
    private TextView error_nickname = null;
    /**
     * Increased once per gallery entry in each server profile lookup and never reset, so a second
     * lookup keeps counting from the first one's total.
     */
    private int imageCounter = 0;
    /**
     * Built from the server profile in checkIfUserIsRegister; RegisterLoginInTheServer reads its
     * member id and QuickBlox password, so that call works only after a successful lookup.
     */
    private NewUserObject newUserObject = null;
    private TextView sign_up_name_length = null;
    private TextView passwordLength = null;
    private TextView FingerText = null;
    private TextView error_onpass = null;
    private TextView error_re_onpass = null;
    private EditText password = null;
    private EditText re_password = null;
    private ImageView password_image_check = null;
    private ImageView password_re_image_check = null;
    private ImageButton countineImg = null;
    /**
     * Kept as a field so that the error branch of the QuickBlox update in SignInUser can still
     * start CallService with the signed-in user that carries the local profile values.
     */
    private QBUser userForUpdate = null;
    private RelativeLayout finger_area = null;
    private Context context = null;
    /**
     * "0" means no phone was passed in; initialize then skips the account lookup and saves "0" as
     * the stored phone.
     */
    private String phone = "0";
    /**
     * Each of the three flags is 0 or 1 and is recomputed by the matching text watcher; the
     * continue button is enabled only from a branch that has seen all three at 1.
     */
    private int NickName_Validation = 0;
    private int Password_Validation = 0;
    private int Re_Password_Validation = 0;
    private Font font = null;
    /**
     * onRequestPermissionsResult matches the literal 1234, so changing this value alone would
     * leave the permission result unhandled and the screen never set up.
     */
    public int REQUEST_READ_PHONE_STATE = 1234;

    // Finger print
    private KeyStore mKeyStore;
    private KeyGenerator mKeyGenerator;
    private SharedPreferences mSharedPreferences;
    /**
     * Set to 1 only by showConfirmation after a successful encryption with the
     * fingerprint-unlocked cipher; the continue button sends it to SignUp2 as "hasFingerprint".
     */
    private int hasFingerprint = 0;
    private final String DIALOG_FRAGMENT_TAG = "Finger Print";
    /**
     * Plaintext that tryEncrypt runs through the authenticated cipher; only whether the encryption
     * succeeds matters, and the output is not stored.
     */
    private final String SECRET_MESSAGE = "Very secret message";
    /**
     * getKeyForScan creates keys under both names; the click listener initialises its cipher with
     * this one, while the dialog fragment is built with DEFAULT_KEY_NAME.
     */
    private final String KEY_NAME_NOT_INVALIDATED = "key_not_invalidated";
    private final String DEFAULT_KEY_NAME = "default_key";
    /**
     * One dialog is shared by the profile lookup, gift prices and login steps; each dismiss is
     * guarded by isShowing, and a new dialog is shown only when none is on screen.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Either created in initialize or taken from the application state during the profile lookup,
     * where the same instance is also stored back.
     */
    private Sqlite_DataBase Database_ref = null;
    private MyApplicationClass appState = null;
    /**
     * The QuickBlox id saved by the profile lookup and read much later, inside the push
     * subscription callbacks, when RegisterLoginInTheServer is called.
     */
    private String quick_idGloC = "";
    /**
     * Null until the phone permission is handled, which is why onStart and onStop return early
     * while it is missing.
     */
    private GoogleApiClient client2;

    /**
     * Click handler for the fingerprint area that carries a cipher and the name of the key to
     * unlock it with. If the cipher can be initialised, the fingerprint dialog opens in the
     * preferred stage; otherwise it opens in the new-enrollment stage with the uninitialised
     * cipher.
     */
    private class PurchaseButtonClickListener implements View.OnClickListener {

        Cipher mCipher;
        String mKeyName;

        /**
         * The cipher and key name are fixed at construction; getKeyForScan passes the
         * not-invalidated key name here.
         */
        PurchaseButtonClickListener(Cipher cipher, String keyName) {
            mCipher = cipher;
            mKeyName = keyName;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onClick(View view) {
            if (initCipher(mCipher, mKeyName)) {
                // Show the fingerprint dialog in the stage chosen by the user's preference.
                FingerprintAuthenticationDialogFragment fragment
                        = new FingerprintAuthenticationDialogFragment(DEFAULT_KEY_NAME);
                fragment.setCryptoObject(new FingerprintManager.CryptoObject(mCipher));
                // An unset preference counts as true, so the fingerprint stage is the default and
                // the password stage appears only when the preference was stored as false.
                boolean useFingerprintPreference = mSharedPreferences
                        .getBoolean(getString(R.string.use_fingerprint_to_authenticate_key),
                                true);
                if (useFingerprintPreference) {
                    fragment.setStage(
                            FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT);
                } else {
                    fragment.setStage(
                            FingerprintAuthenticationDialogFragment.Stage.PASSWORD);
                }
                fragment.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
            } else {
                // The cipher could not be initialized with the key, so show the dialog
                // in the new-fingerprint-enrolled stage.
                FingerprintAuthenticationDialogFragment fragment
                        = new FingerprintAuthenticationDialogFragment(DEFAULT_KEY_NAME);
                // The crypto object still wraps the cipher even though initialising it with the
                // key failed.
                fragment.setCryptoObject(new FingerprintManager.CryptoObject(mCipher));
                fragment.setStage(
                        FingerprintAuthenticationDialogFragment.Stage.NEW_FINGERPRINT_ENROLLED);
                fragment.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
            }
        }
    }


    /**
     * setLayoutDirection exists only from API 17, hence the version check; on older releases the
     * call is skipped and the layout keeps its default direction, while on newer ones the form
     * stays left-to-right under right-to-left locales.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);


        // The form, fingerprint area and indexing client are set up here only if READ_PHONE_STATE
        // is already held; otherwise the request is made and onRequestPermissionsResult runs the
        // same three steps once the user answers.
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    REQUEST_READ_PHONE_STATE);

        } else {
            initialize();

            // initialize already sets appState; this repeats the assignment before
            // fingerinitalize, which needs the context and finger_area that initialize prepared.
            appState = ((MyApplicationClass) getApplicationContext());
            fingerinitalize();
            client2 = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The offline screen is pushed on top without finishing this activity, so coming back runs
        // onResume again and repeats the check.
        if (!isOnline()) {
            Intent intent = new Intent(SignUp.this, Connection_problem.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // the views are not set up yet while the permission request is pending
        if (username == null)
            return;
        // Clearing the fields fires each text watcher with empty text, which drops all three
        // validation flags to 0 and disables the continue button, so a user coming back from
        // SignUp2 must type everything again.
        username.setText("");
        password.setText("");
        re_password.setText("");


        // initialize sets CAP_SENTENCES; after the first pause, the nickname field keeps this
        // visible-password variation instead.
        username.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // hide the error and length texts: error_nickname error_onpass error_re_onpass sign_up_name_length passwordLength
        error_nickname.setVisibility(View.INVISIBLE);
        error_onpass.setVisibility(View.INVISIBLE);
        error_re_onpass.setVisibility(View.INVISIBLE);
        sign_up_name_length.setVisibility(View.INVISIBLE);
        passwordLength.setVisibility(View.INVISIBLE);

        // passwords images
        password_image_check.setVisibility(View.INVISIBLE);
        password_re_image_check.setVisibility(View.INVISIBLE);
        // set the countine image not active
        countineImg.setBackgroundResource(R.drawable.button);
    }

    /**
     * Decides how the fingerprint area appears. It is hidden below Android M or without
     * fingerprint hardware, shown without a click listener when no finger is enrolled, and shown
     * with keys and a listener from getKeyForScan when fingers are enrolled. Without the
     * USE_FINGERPRINT permission, the area keeps the state the layout gives it.
     */
    public void fingerinitalize() {
        Log.i("Hey", "sup");
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            finger_area.setVisibility(View.INVISIBLE);
        } else {


            Log.i("Hey", "hey");
            // context must already be set by initialize, or this call fails with a null pointer.
            FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(context.FINGERPRINT_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {

            } else {
                if (!fingerprintManager.isHardwareDetected()) {
                    finger_area.setVisibility(View.INVISIBLE);
                    Log.i("Hey", "hey1");

                } else {
                    // With hardware but no enrolled fingers, the area is shown, yet getKeyForScan
                    // is not called, so no click listener is attached to it here.
                    if (!fingerprintManager.hasEnrolledFingerprints()) {
                        Log.i("Hey", "hey2");
                        finger_area.setVisibility(View.VISIBLE);


                    } else {
                        getKeyForScan();
                        finger_area.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    }

    /**
     * Disables the text selection action mode (copy / paste) of the field
     *
     * @param editText
     */
    public void disableKeyBoard(EditText editText) {
        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // so no cut, copy or paste bar appears; together with setLongClickable(false) in
        // initialize, the fields accept typed input only.
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }

            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly; the exit dialog decides what happens next.
        Custom_exit_app_dialog exit_app_dialog = new Custom_exit_app_dialog(this);
        exit_app_dialog.show();
    }

    /**
     * Posts the phone to the check-exists endpoint. A "result" object with an "id" means the phone
     * already has an account, which is unpacked into the database and application state before the
     * login chain starts with GetGiftPrices. Without an id, or on any failure, the dialog is
     * dismissed and the user stays on the empty form.
     */
    public void checkIfUserIsRegister(String phone) {


        // A new dialog is shown only when none is on screen, so repeated calls do not stack
        // dialogs.
        if (progressDialog == null || (progressDialog != null && !progressDialog.isShowing())) {
            // here i add a dialog for all the conversation messages
            progressDialog = ProgressDialog.show(context, "", "Checking if user exist...", true);

        }

        // Going offline opens the connection screen, but the request below is still sent, and its
        // own failure handler dismisses the dialog again.
        if (!isOnline()) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            Intent intent = new Intent(SignUp.this, Connection_problem.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        // The endpoint is the base URL resource joined with the check-exists path resource.
        String url = getResources().getString(R.string.baseUrl) + getResources().getString(R.string.check_exists_URL);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("encrypt",    /*Security*/getResources().getString(R.string.encrypt));
        params.put("phone", phone);
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures only log the body, show the offline screen if the connection is gone,
                // and close the dialog; nothing is retried.
                if (responseString != null)
                    Log.e("Error From Server ", "Error :" + responseString.toString());

                if (!isOnline()) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    Intent intent = new Intent(SignUp.this, Connection_problem.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }


                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                try {
                    if (!isOnline()) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        Intent intent = new Intent(SignUp.this, Connection_problem.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }


                    // Any JSON or number parsing error in this block jumps to the outer catch,
                    // which closes the dialog and leaves the user on the form.
                    JSONObject response = new JSONObject(responseString);
                    JSONObject AllData = response.getJSONObject("result");

                    if (AllData.has("id")) {
                        String id = AllData.getString("id");
                        String declared_cuntry_id = AllData.getString("declared_cuntry");
                        // The server may send the text "null" for no country; it becomes an empty
                        // string, and the country is then not stored. Example: "12" stores 12 in
                        // the application state, while "null" stores nothing.
                        if (declared_cuntry_id != null && declared_cuntry_id.equals("null"))
                            declared_cuntry_id = "";
                        if (!declared_cuntry_id.isEmpty())
                            appState.setCountryNumberBeforeChangeItToValue(Integer.parseInt(declared_cuntry_id + ""));

                        String nick_name = AllData.getString("nick_name");
                        String birthdate = AllData.getString("birthdate");
                        String gender = AllData.getString("gender");
                        String phone = AllData.getString("phone");
                        String about_me = AllData.getString("about_me");
                        String see_me = AllData.getString("see_me");
                        String interested = AllData.getString("interested");
                        String profile_filled = AllData.getString("profile_filled");
                        String password = AllData.getString("password");
                        String quick_name = " ";
                        String quick_id = AllData.getString("quick_id");
                        String quick_pass = AllData.getString("quick_2");
                        // The QuickBlox id and password are kept in the application state as
                        // strings for the later session and sign-in steps.
                        appState.setQuick_id_from_register(quick_id + "");
                        appState.setQuick_pass_from_register(quick_pass + "");
                        String video = AllData.getString("video");
                        String audio = AllData.getString("audio");
                        String credit = AllData.getString("credit");

                        // Only the exact value "1" turns audio or video on; any other value leaves
                        // the flag false.
                        boolean BVideo = false;
                        boolean BAudio = false;
                        if (video.equals("1")) {
                            BVideo = true;
                            Log.e("BaluVideo", "BVideo" + "==" + BVideo);

                        }
                        if (audio.equals("1")) {
                            BAudio = true;
                            Log.e("BaluVideo", "BAudio" + "==" + BAudio);

                        }

                        // ======================= thumb and profile image =============================/
                        JSONArray profile_array = AllData.getJSONArray("prifile_image");
                        String profile_thmb = "";
                        if (profile_array.length() >= 1) {
                            JSONObject jo_inside = profile_array.getJSONObject(0);
                            jo_inside.getString("sorce");
                            profile_thmb = jo_inside.getString("thumb");
                        }
                        // get the user gallery
                        JSONArray gallery = AllData.getJSONArray("member_gallery");
                        List<GalleryFileImage> listOfGal = new ArrayList<GalleryFileImage>();
                        // get into the gallery in the right object
                        for (int i = 0; i < gallery.length(); i++) {
                            imageCounter++;
                            JSONObject image_gallery_obj = gallery.getJSONObject(i);
                            String source = image_gallery_obj.getString("sorce");
                            String thumb = image_gallery_obj.getString("thumb");
                            String file_id = image_gallery_obj.getString("file_id");
                            GalleryFileImage galleryFileImage = new GalleryFileImage(source, thumb, file_id);
                            listOfGal.add(galleryFileImage);
                        }
                        // get the user.s  block_list
                        JSONArray block_list = AllData.getJSONArray("block_list");

                        ArrayList<String> all_block_user = new ArrayList<String>();

                        if (block_list.length() >= 1) {
                            for (int i = 0; i < block_list.length(); i++) {
                                all_block_user.add(block_list.getString(i));
                            }
                        }

                        appState.setAll_user_I_Blocks_(all_block_user);
                        // get the user.s who is into his  blockedMe
                        JSONArray blocked_Me = AllData.getJSONArray("block");
                        ArrayList<String> BlockedMe = new ArrayList<String>();

                        if (blocked_Me.length() >= 1) {
                            for (int i = 0; i < blocked_Me.length(); i++) {
                                BlockedMe.add(blocked_Me.getString(i));
                            }
                        }
                        appState.setBlockedMe(BlockedMe);

                        // get the user.s gifts
                        JSONArray gifts = AllData.getJSONArray("gift");

                        // Gift ids "1" to "5" set the matching counter from "countGift"; other ids
                        // are ignored, and the gift object is written back only when at least one
                        // gift arrived. Example: {"gift_id":"3","countGift":"7"} sets the third
                        // counter to 7.
                        if (gifts.length() >= 1) {
                            AllGifts getUserGifts = appState.getUserGifts();
                            for (int i = 0; i < gifts.length(); i++) {
                                JSONObject new_gift = gifts.getJSONObject(i);
                                String gift_count = new_gift.getString("countGift");
                                String gift_id = new_gift.getString("gift_id");

                                if (gift_id.equals("1"))
                                    getUserGifts.setGift1Counter(Integer.parseInt(gift_count));
                                else if (gift_id.equals("2"))
                                    getUserGifts.setGift2Counter(Integer.parseInt(gift_count));
                                else if (gift_id.equals("3"))
                                    getUserGifts.setGift3Counter(Integer.parseInt(gift_count));
                                else if (gift_id.equals("4"))
                                    getUserGifts.setGift4Counter(Integer.parseInt(gift_count));
                                else if (gift_id.equals("5"))
                                    getUserGifts.setGift5Counter(Integer.parseInt(gift_count));
                            }
                            appState.setUserGifts(getUserGifts);
                        }

                        // get the user.s find list
                        String[] find_array = new String[0];
                        List<String> find_list = new ArrayList<String>();
                        // A JSON error inside this block is caught here, so a malformed "find"
                        // list leaves find_array as far as it got without stopping the lookup; a
                        // missing key leaves it empty.
                        try {
                            if (AllData.has("find")) {
                                JSONArray find = AllData.getJSONArray("find");
                                if (find != null && !find.equals("null")) {
                                    // Up to five entries are normalised into five fixed slots,
                                    // where slot k holds the text of k+1 if that value was sent
                                    // and "0" otherwise. Example: [2,5] becomes
                                    // ["0","2","0","0","5"], [] becomes five "0"s, and values
                                    // outside 1 to 5 are dropped.
                                    if (find.length() <= 5) {
                                        for (int i = 0; i < find.length(); i++) {
                                            int find_mr = find.getInt(i);
                                            find_list.add("" + find_mr);
                                        }
                                        find_array = new String[find_list.size()];
                                        for (int i = 0; i < find_list.size(); i++)
                                            find_array[i] = find_list.get(i);

                                        String newString[] = new String[5];
                                        boolean bool = false;
                                        for (int i = 0; i < find_array.length; i++)
                                            if (find_array[i].equals("1"))
                                                bool = true;

                                        if (bool == true)
                                            newString[0] = "1";
                                        else
                                            newString[0] = "0";

                                        bool = false;

                                        for (int i = 0; i < find_array.length; i++)
                                            if (find_array[i].equals("2"))
                                                bool = true;

                                        if (bool == true)
                                            newString[1] = "2";
                                        else
                                            newString[1] = "0";

                                        bool = false;
                                        for (int i = 0; i < find_array.length; i++)
                                            if (find_array[i].equals("3"))
                                                bool = true;

                                        if (bool == true)
                                            newString[2] = "3";
                                        else
                                            newString[2] = "0";

                                        bool = false;

                                        for (int i = 0; i < find_array.length; i++)
                                            if (find_array[i].equals("4"))
                                                bool = true;

                                        if (bool == true)
                                            newString[3] = "4";
                                        else
                                            newString[3] = "0";

                                        bool = false;
                                        for (int i = 0; i < find_array.length; i++)
                                            if (find_array[i].equals("5"))
                                                bool = true;

                                        if (bool == true)
                                            newString[4] = "5";
                                        else
                                            newString[4] = "0";
                                        find_array = newString;
                                    } else {
                                        // With more than five entries, the values are kept as
                                        // sent, in order, without slot normalisation.
                                        for (int i = 0; i < find.length(); i++) {
                                            int find_mr = find.getInt(i);
                                            find_list.add("" + find_mr);
                                        }
                                        find_array = new String[find_list.size()];
                                        for (int i = 0; i < find_list.size(); i++)
                                            find_array[i] = find_list.get(i);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // get the user language_array
                        String[] lang_array = new String[0];
                        List<String> tempArray = new ArrayList<String>();

                        // Languages are copied in order; without a "language" key the array stays
                        // empty.
                        if (AllData.has("language")) {
                            JSONArray lang = AllData.getJSONArray("language");
                            for (int i = 0; i < lang.length(); i++) {
                                String lang_mr = lang.getString(i);
                                tempArray.add("" + lang_mr);
                            }
                            lang_array = new String[tempArray.size()];
                            for (int i = 0; i < tempArray.size(); i++)
                                lang_array[i] = tempArray.get(i);
                        }

                        String type = AllData.getString("type");
                        // The object receives the MD5 of the server password, while
                        // update_password further down stores the server value unchanged.
                        newUserObject = new NewUserObject(nick_name, MyApplicationClass.md5(password), phone, gender,
                                birthdate, interested, id, declared_cuntry_id, lang_array, about_me, find_array, profile_thmb,
                                see_me, profile_filled, BAudio, BVideo, quick_name, quick_pass, quick_id, credit, type);
                        // Here we update the new user in to all values correctly
                        // get the gallery images
                        for (int i = 0; i < listOfGal.size(); i++)
                            newUserObject.setGalleryBy(i + 1, listOfGal.get(i));

                        if (listOfGal.size() < 10)
                            for (int i = listOfGal.size(); i < 10; i++) {
                                GalleryFileImage galleryFile = new GalleryFileImage("", "", "");
                                listOfGal.add(galleryFile);
                            }

                        // Reuses the database instance held by the application state when one
                        // exists; otherwise it creates one and registers it there, so later
                        // screens share it.
                        if (Database_ref == null) {
                            if (appState.getSqlite_dataBase() == null) {
                                Database_ref = new Sqlite_DataBase(SignUp.this, getResources().getString(R.string.name_db), null, Integer.parseInt(getResources().getString(R.string.name_db_ver)));
                                appState.setSqlite_dataBase(Database_ref);
                            } else {
                                Database_ref = appState.getSqlite_dataBase();
                                appState.setSqlite_dataBase(Database_ref);
                            }
                        }

                        Database_ref.newUserImageValues();


                        // create new valuses
                        Database_ref.newUser(newUserObject);
                        Database_ref.update_user_all_images(newUserObject);
                        Database_ref.update_all_page_1(newUserObject.getNickname(), newUserObject.getGender(), newUserObject.getBirthday(), newUserObject.getDe_country(), newUserObject.getSeeMe(), newUserObject.getLanguage_array());
                        Database_ref.update_all_page_2(newUserObject.getInterested(), newUserObject.getFind_array());

                        Database_ref.update_about_me(newUserObject.getAbout_me());
                        Database_ref.update_user_audio(audio);
                        Database_ref.update_user_vid(video);
                        Database_ref.update_user_user_progress_present(profile_filled);
                        Database_ref.update_quick_blox("" + phone, "" + quick_pass + "", "" + quick_id + "");
                        Database_ref.update_credit(credit);
                        Database_ref.update_user_type(type);
                        Database_ref.update_user_member_id(newUserObject.getMember_id());
                        // Kept for RegisterLoginInTheServer, which runs only after the push
                        // subscription answers.
                        quick_idGloC = quick_id;
                        setUsersCalls(audio, video);
                        appState.setnU(newUserObject);
                        // Profile completeness starts at 40 and gains 10 for each of six filled
                        // parts: a thumbnail URL of at least 5 characters, a non-empty find array,
                        // a first language other than "-1", a country, a first gallery image and
                        // an about-me text, giving 40 to 100. Example: thumbnail "a.jpg" and
                        // about-me "hi" alone give 60. A find list of up to five values always
                        // yields five slots, so it counts even when every slot is "0".
                        int progress = 40;

                        if (newUserObject.getImg_url() != null && newUserObject.getImg_url().length() >= 5)
                            progress += 10;

                        if (newUserObject.getFind_array() != null && newUserObject.getFind_array().length >= 1)
                            progress += 10;

                        if (appState.getnU().getLanguage_array() != null && appState.getnU().getLanguage_array().length >= 1 && appState.getnU().getLanguage_array()[0] != null && !appState.getnU().getLanguage_array()[0].equals("-1"))
                            progress += 10;

                        if (newUserObject.getDe_country() != null && newUserObject.getDe_country().toString().length() >= 1)
                            progress += 10;


                        if (newUserObject.getGalleryImage1() != null && newUserObject.getGalleryImage1().toString().length() >= 1)
                            progress += 10;


                        if (newUserObject.getAbout_me() != null && newUserObject.getAbout_me().toString().length() >= 1)
                            progress += 10;


                        // This computed value overwrites the profile_filled value the server sent,
                        // which was written a few lines above.
                        Database_ref.update_user_user_progress_present(progress + "");
                        appState.updateProgress(progress + "");
                        Database_ref.update_password(password);
                        // The lookup dialog is normally still showing at this point, so it is
                        // kept; GetGiftPrices then replaces it with its own.
                        if (progressDialog == null || (progressDialog != null && !progressDialog.isShowing())) {
                            // here i add a dialog for all the conversation messages
                            progressDialog = ProgressDialog.show(SignUp.this, "", "Login...", true);

                        }


                        // Starts the login chain: gift prices, QuickBlox session, sign-in,
                        // CallService, push subscription and finally the server login.
                        GetGiftPrices();

                    } else {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }

                } catch (Exception e) {
                    // Closing the dialog is wrapped in its own try, so a failure there does not
                    // escape the handler.
                    try {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    } catch (Exception f) {
                        e.printStackTrace();
                    }
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Final step of the login chain. It reports the member id, push token, device type "2",
     * Android release, device model and SDK level, and the QuickBlox credentials to the login
     * endpoint. On success it flags the application state for push sign-up, stores the MD5
     * password, gives LanviZa the member id and opens MainPageActivity. On failure it shows the
     * offline screen or, for a "member disabled" message, the blocked-user screen.
     */
    public void RegisterLoginInTheServer(String qb_member) {
        appState = ((MyApplicationClass) context.getApplicationContext());

        // get Context
        MyApplicationClass appState = ((MyApplicationClass) context.getApplicationContext());
        final Context finalContext = context;
        final MyApplicationClass finalAppState = appState;
        String url = getResources().getString(R.string.baseUrl) + getResources().getString(R.string.login_server_request_server_URL);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("encrypt", /*Security*/getResources().getString(R.string.encrypt));
        params.put("member_id", newUserObject.getMember_id());
        params.put("device_token", appState.getToken());
        params.put("device_type", 2 + "");
        params.put("android", android.os.Build.VERSION.RELEASE);
        // The info string is built as in this example: model "X1" on SDK 23 gives "device_config :
        // X1SDK version : 23".
        params.put("mobile_info", "device_config : " + android.os.Build.MODEL +
                "SDK version : " + android.os.Build.VERSION.SDK_INT);

        params.put("quick_id", qb_member);
        params.put("quick_2", "" + newUserObject.getQuick_pass() + "");

        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                MyApplicationClass appState = finalAppState;
                // Falls back to the application context if the captured state is null, and stores
                // newUserObject when the state holds no user yet.
                if (appState == null) {
                    appState = ((MyApplicationClass) finalContext.getApplicationContext());
                }
                if (appState.getnU() == null) {
                    appState.setnU(newUserObject);
                }
                appState.setCameFromRegisterScreeenSo_NeedToSignUpToPushNotifaction(true);
                appState.updatePasswordToMd5(MyApplicationClass.md5(newUserObject.getPassword()));

                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (Exception e) {

                }
                LanviZa.setUserId(newUserObject.getMember_id() + "");

                Intent newProfile = new Intent(SignUp.this, MainPageActivity.class);
                // finishAffinity runs before the new activity starts, so the sign-up activities
                // below it in the task are finished, and Back from the main page does not return
                // here.
                finishAffinity();
                startActivity(newProfile);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }


            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, java.lang.Throwable throwable) {
                Log.i("MyInfo", "Fail253");

                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (Exception e) {

                }

                // Without a connection the offline screen opens; otherwise the error body is
                // parsed, and only the message "member disabled" leads anywhere. Any other failure
                // just leaves the user on this screen with the dialog closed.
                if (!isOnline()) {

                    Intent intent = new Intent(SignUp.this, Connection_problem.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else if (responseString != null) {
                    try {
                        JSONObject jObject = new JSONObject(responseString);
                        String message = jObject.getString("message");
                        if (message.equals("member disabled")) {
                            Intent intent = new Intent(SignUp.this, BlockedUser.class);
                            intent.putExtra("nick_name", appState.getnU().getNickname());
                            // Finishing before the start keeps Back on the blocked-user screen
                            // from returning here.
                            finish();
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Sets up the whole form in an order where later steps read earlier results: context and
     * appState first, then the phone extra and a possible account lookup, then the database,
     * views, fonts, text watchers and the continue button.
     */
    public void initialize() {
        context = this;

        // First
        font = new Font(context);
        // hide the action bar
        try {

            // getSupportActionBar can return null when the theme has no action bar; the catch
            // keeps that from stopping setup.
            getSupportActionBar().hide();
        } catch (Exception e) {

        }

        forceLTRIfSupported();

        //get the current context
        context = this;
        appState = ((MyApplicationClass) context.getApplicationContext());

        Intent i = getIntent();
        // A phone extra is saved under "phoneD" in the "token" preferences; without one, phone
        // stays "0" and "0" is saved instead.
        if (i != null && i.hasExtra("phone") && i.getExtras() != null) {
            phone = i.getExtras().getString("phone");
            appState.saveSharePref("token", "phoneD", phone + "");

        }

        if (phone.equals("0")) {
            try {
                appState.saveSharePref("token", "phoneD", "" + 0 + "");
            } catch (Exception e) {

            }
        }

        // The lookup is asynchronous, so its response arrives after the views below are bound.
        if (!phone.equals("0"))
            checkIfUserIsRegister(phone);


        // A fresh instance is made here even if the application state holds one; the lookup
        // callback replaces it only when this field is null.
        Database_ref = new Sqlite_DataBase(SignUp.this, getResources().getString(R.string.name_db), null, Integer.parseInt(getResources().getString(R.string.name_db_ver)));

        // Buttons for each thing
        countineImg = (ImageButton) findViewById(R.id.sign_up_countineImg_image);  // enabled when the form is filled

        password_image_check = (ImageView) findViewById(R.id.sign_up_password_img);
        password_re_image_check = (ImageView) findViewById(R.id.sign_up_re_password_img);


        // effects
        onClickEffect onClickEffect = new onClickEffect();
        onClickEffect.WidgetOnClickEffect(countineImg);


        // Edit text field := all we need to check
        username = (EditText) findViewById(R.id.sign_up_name);
        password = (EditText) findViewById(R.id.sign_up_pass);
        re_password = (EditText) findViewById(R.id.sign_up_repass);

        // Text for error
        error_onpass = (TextView) findViewById(R.id.error_on_pass);
        error_re_onpass = (TextView) findViewById(R.id.error_on_pass2);
        error_nickname = (TextView) findViewById(R.id.error_on_nick);
        sign_up_name_length = (TextView) findViewById(R.id.sign_up_length);
        passwordLength = (TextView) findViewById(R.id.sign_up_passwordLength);

        finger_area = (RelativeLayout) findViewById(R.id.finger_area);
        // Starts disabled; only the text watchers enable it, once the nickname and both passwords
        // pass.
        countineImg.setEnabled(false);


        final TextView t1 = (TextView) findViewById(R.id.sing_up_text1);
        final TextView t2 = (TextView) findViewById(R.id.sing_up_text2);
        final TextView t3 = (TextView) findViewById(R.id.sing_up_text3);
        FingerText = (TextView) findViewById(R.id.sing_up_text4);
        final TextView t5 = (TextView) findViewById(R.id.sing_up_text5);


        // ......................
        // set the font for this views
        font.setTextViewRegular(error_onpass);
        font.setTextViewRegular(error_re_onpass);
        font.setEditTextRegular(password);
        font.setEditTextRegular(re_password);
        font.setEditTextRegular(username);
        font.setTextViewLight(sign_up_name_length);
        font.setTextViewLight(t1);
        font.setTextViewLight(t2);
        font.setTextViewLight(t3);
        font.setTextViewLight(passwordLength);
        font.setTextViewLight(FingerText);
        font.setTextViewLight(t5);
        font.setTextViewLight(error_nickname);

        // get the values
        //Validation_All_The_Fileds
        username.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Each call attaches the watcher chosen by the field's view id.
        Validation_All_The_Fileds(username);
        Validation_All_The_Fileds(password);
        Validation_All_The_Fileds(re_password);

        // Without long presses there are no selection handles, which together with disableKeyBoard
        // keeps text from being pasted in.
        username.setLongClickable(false);
        password.setLongClickable(false);
        re_password.setLongClickable(false);


        disableKeyBoard(username);
        disableKeyBoard(password);
        disableKeyBoard(re_password);

        Log.i("HelloLog", "9");

        // pass all the inputs to the next screen
        countineImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password goes to SignUp2 exactly as typed, and the fingerprint flag and
                // phone travel with it.
                String nicknameVal = username.getText().toString();
                String passwordVal = password.getText().toString();
                Intent intent = new Intent(SignUp.this, SignUp2.class);
                intent.putExtra("hasFingerprint", hasFingerprint);
                intent.putExtra("nicknameVal", nicknameVal);
                intent.putExtra("passwordVal", passwordVal);
                intent.putExtra("phone", phone);

                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });


        Log.i("HelloLog", "10");

    }

    /**
     * Attaches one TextWatcher per field, chosen by view id. Each watcher acts only in
     * afterTextChanged: it recomputes its own flag from scratch, shows or hides the related hints,
     * and enables the continue button only when it sees all three flags at 1. An unknown id
     * attaches nothing.
     */
    public void Validation_All_The_Fileds(final EditText editText) {

        switch (editText.getId()) {
            case R.id.sign_up_name:


                // create a tex change listener to each one
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // A nickname passes when it is non-empty, uses only ASCII letters and
                        // spaces, starts with a capital letter and never has two spaces in a row.
                        // Example: "Anna Lee" passes, "anna" fails on the first letter, "Ann  Lee"
                        // fails on the second space, and "Ann1" fails on the digit.
                        String MyValueForCheck = editText.getText().toString();

                        int flag_found_non_letter = 0;
                        NickName_Validation = 0;

                        if (MyValueForCheck.length() == 0) {
                            // here remove all color and make the user ready to a new typing
                            NickName_Validation = 0;
                        }
                        // The flag was just set to 0, so this disables the button at the start of
                        // every edit; only the success branch below turns it back on.
                        if (NickName_Validation == 0 || Password_Validation == 0 || Re_Password_Validation == 0) {
                            countineImg.setEnabled(false);
                            countineImg.setBackgroundResource(R.drawable.button);
                        }

                        if (MyValueForCheck.length() >= 1) {

                            // Shows the count against 20; for example, "Anna" gives "4/20".
                            sign_up_name_length.setText(String.valueOf(MyValueForCheck.length()) + "/20");
                            sign_up_name_length.setVisibility(View.VISIBLE);
                            error_nickname.setVisibility(View.INVISIBLE);


                            int checkTwoSpeace = 0;

                            // The loop stops at the first broken rule, since every error sets the
                            // flag.
                            for (int i = 0; i < MyValueForCheck.length() && flag_found_non_letter == 0; i++) {

                                char c = MyValueForCheck.charAt(i);

                                // Check if the sign is a letter or a space
                                if ((c >= 65 && c <= 90) || c == 32 || (c >= 97 && c <= 122)) {
                                    if (i == 0  ) {
                                        if (c == 32) {
                                            // Clearing the text runs this watcher again with an
                                            // empty string, which hides the error; the error is
                                            // therefore shown after setText so it stays visible.
                                            editText.setText("");
                                            error_nickname.setVisibility(View.VISIBLE);
                                            error_nickname.setText(getResources().getString(R.string.cantstartspace));
                                            flag_found_non_letter = 1;
                                        }
                                    } else {
                                        // A letter after a space resets the space counter, so only
                                        // consecutive spaces are counted.
                                        if (c != 32 && checkTwoSpeace == 1)
                                            checkTwoSpeace = 0;
                                    }

                                    // Any lowercase first letter fails here, while an uppercase
                                    // one is allowed.
                                    if(i == 0 && c >= 97 && c <= 122){
                                        if (!Character.isUpperCase(MyValueForCheck.charAt(0))) {
                                            error_nickname.setVisibility(View.VISIBLE);
                                            error_nickname.setText(getResources().getString(R.string.sign_up_nicknameError2));
                                            flag_found_non_letter = 1;
                                        }
                                    }
                                    countineImg.setEnabled(false);
                                    countineImg.setBackgroundResource(R.drawable.button);

                                    if (i != 0 && c == 32) {
                                        checkTwoSpeace++;

                                        if (checkTwoSpeace >= 2) {
                                            error_nickname.setVisibility(View.VISIBLE);
                                            error_nickname.setText(getResources().getString(R.string.sign_up_error_two_spe));
                                            flag_found_non_letter = 1;
                                        }
                                    }
                                } else {
                                    error_nickname.setVisibility(View.VISIBLE);
                                    error_nickname.setText(getResources().getString(R.string.sign_up_nicknameError));
                                    flag_found_non_letter = 1;
                                }


                            }
                            // The nickname flag becomes 1 whenever no rule failed; the button
                            // still waits for both password flags.
                            if (flag_found_non_letter == 0) {
                                NickName_Validation = 1;
                                if (Password_Validation == 1 && Re_Password_Validation == 1) {
                                    error_nickname.setVisibility(View.INVISIBLE);
                                    // make button active to go to the next screen
                                    countineImg.setEnabled(true);
                                    countineImg.setBackgroundResource(R.drawable.button_activ);
                                } else {
                                    // make the button not active
                                    countineImg.setBackgroundResource(R.drawable.button);
                                    countineImg.setEnabled(false);

                                }
                            }

                        } else {
                            // set all these value to invisible
                            sign_up_name_length.setVisibility(View.INVISIBLE);
                            error_nickname.setVisibility(View.INVISIBLE);
                            // if non of the two are valid than make this button not active
                            if (Password_Validation != 1 && NickName_Validation != 1) {

                                countineImg.setEnabled(false);
                                countineImg.setBackgroundResource(R.drawable.button);

                            }
                        }
                        MyValueForCheck.trim();
                    }
                });

                break;

            case R.id.sign_up_pass:

                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // The repeat field is read as well, because a change here can make or
                        // break the match with it.
                        String Get_RE_password = re_password.getText().toString();
                        String MyValueForCheck = editText.getText().toString();

                        if (MyValueForCheck.length() == 0) {
                            // here remove all color and make the user ready to a new typing
                            Password_Validation = 0;
                        }


                        int flag_found_non_letter_or_num = 0;
                        Password_Validation = 0;

                        // A password needs at least 4 characters, all ASCII letters or digits.
                        // Example: "ab12" passes, "ab1" shows the length hint, and "ab1!" shows
                        // the character error.
                        if (MyValueForCheck.length() >= 4) {


                            passwordLength.setVisibility(View.INVISIBLE);
                            for (int i = 0; i < MyValueForCheck.length() && flag_found_non_letter_or_num == 0; i++) {

                                char c = MyValueForCheck.charAt(i);

                                // Check if the sign is a letter or a digit
                                if ((c >= 65 && c <= 90 && c != 32) || (c >= 97 && c <= 122 && c != 32) || (c >= 48 && c <= 57 && c != 32)) {
                                    flag_found_non_letter_or_num = 0;
                                    // The tick is hidden for each character and shown once after
                                    // the loop, so it appears only when every character passed.
                                    password_image_check.setVisibility(View.INVISIBLE);
                                    password_image_check.setImageResource(R.drawable.corect);
                                    error_onpass.setVisibility(View.INVISIBLE);
                                } else {
                                    error_onpass.setVisibility(View.VISIBLE);
                                    error_onpass.setText(context.getResources().getString(R.string.passError_nicknameError));
                                    flag_found_non_letter_or_num = 1;
                                    countineImg.setEnabled(false);
                                    countineImg.setBackgroundResource(R.drawable.button);
                                }

                            }

                            // if we get ang non valid letter so we can make it valid
                            if (flag_found_non_letter_or_num == 0) {
                                Password_Validation = 1;
                                // show the correct image
                                password_image_check.setVisibility(View.VISIBLE);
                                password_image_check.setImageResource(R.drawable.corect);
                                if (NickName_Validation == 1 && Re_Password_Validation == 1) {
                                    password_image_check.setVisibility(View.VISIBLE);
                                    password_image_check.setImageResource(R.drawable.corect);
                                    error_onpass.setVisibility(View.INVISIBLE);
                                    countineImg.setEnabled(true);
                                    countineImg.setBackgroundResource(R.drawable.button_activ);
                                } else {
                                    countineImg.setBackgroundResource(R.drawable.button);
                                    countineImg.setEnabled(false);
                                }


                            }


                        } else {
                            password_image_check.setVisibility(View.INVISIBLE);
                            passwordLength.setVisibility(View.VISIBLE);
                            error_onpass.setVisibility(View.INVISIBLE);
                            if (Password_Validation != 1 && NickName_Validation != 1) {

                                countineImg.setEnabled(false);
                                countineImg.setBackgroundResource(R.drawable.button);

                            }
                        }

                        // if the passwords is differnet from each other
                        if (!Get_RE_password.equals(MyValueForCheck)) {

                            Re_Password_Validation = 0;
                            if (Get_RE_password.length() != 0) {
                                password_re_image_check.setVisibility(View.VISIBLE);
                                // show an error image
                                password_re_image_check.setImageResource(R.drawable.error);
                            }
                            error_re_onpass.setVisibility(View.VISIBLE);
                            error_re_onpass.setText(getResources().getString(R.string.passError_notmatch));

                        } else {
                            error_re_onpass.setVisibility(View.INVISIBLE);


                            // show the correct image
                            if (Get_RE_password.length() == 0)
                                error_re_onpass.setVisibility(View.INVISIBLE);
                            else {
                                // A match counts only when the repeat field is non-empty; two
                                // empty fields leave the match flag as it was.
                                Re_Password_Validation = 1;
                                password_re_image_check.setImageResource(R.drawable.corect);
                            }

                            if (Password_Validation == 1 && NickName_Validation == 1) {
                                error_onpass.setVisibility(View.INVISIBLE);
                                // make button active to go to the next screen
                                countineImg.setEnabled(true);
                                countineImg.setBackgroundResource(R.drawable.button_activ);
                            }
                        }

                        if (Get_RE_password.length() == 0) {
                            error_re_onpass.setVisibility(View.INVISIBLE);
                        }

                        // Final guard: whatever the branches above did, the button ends disabled
                        // unless all three flags are 1.
                        if (NickName_Validation == 0 || Password_Validation == 0 || Re_Password_Validation == 0) {
                            countineImg.setEnabled(false);
                            countineImg.setBackgroundResource(R.drawable.button);
                        }


                    }
                });

                break;
            case R.id.sign_up_repass:

                // create a tex change listener to each one
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {


                        // Judges only the repeat field: its flag starts at 0 on every edit and
                        // becomes 1 only if the field has at least 4 characters and equals a
                        // non-empty password.
                        String MyValueForCheck = editText.getText().toString();

                        String Get_First_password = password.getText().toString();
                        Re_Password_Validation = 0;


                        if (MyValueForCheck.length() == 0) {
                            // here remove all color and make the user ready to a new typing

                            Re_Password_Validation = 0;
                        }

                        // The repeat flag was just reset, so this disables the button first on
                        // every edit.
                        if (NickName_Validation == 0 || Password_Validation == 0 || Re_Password_Validation == 0) {
                            countineImg.setEnabled(false);
                            countineImg.setBackgroundResource(R.drawable.button);
                        }

                        if (MyValueForCheck.length() <= 0) {
                            password_re_image_check.setVisibility(View.INVISIBLE);
                        }

                        // Below 4 characters nothing is compared, and the icon and error are
                        // hidden, so "abc" repeated as "abc" still leaves the flag at 0.
                        if (MyValueForCheck.length() >= 4) {
                            // check if both passwrod are the same

                            if (MyValueForCheck.equals(Get_First_password) && Get_First_password.length() != 0) {

                                error_re_onpass.setVisibility(View.INVISIBLE);
                                Re_Password_Validation = 1;
                                password_re_image_check.setVisibility(View.VISIBLE);
                                password_re_image_check.setImageResource(R.drawable.corect);

                                if (Password_Validation == 1 && NickName_Validation == 1) {
                                    error_onpass.setVisibility(View.INVISIBLE);
                                    // make button active to go to the next screen
                                    countineImg.setEnabled(true);
                                    countineImg.setBackgroundResource(R.drawable.button_activ);
                                } else {
                                    countineImg.setEnabled(false);
                                    countineImg.setBackgroundResource(R.drawable.button);
                                }
                            } else {
                                countineImg.setEnabled(false);
                                countineImg.setBackgroundResource(R.drawable.button);
                                if (MyValueForCheck.length() != 0) {
                                    // show the picture of error
                                    password_re_image_check.setVisibility(View.VISIBLE);
                                    password_re_image_check.setImageResource(R.drawable.error);
                                }
                                error_re_onpass.setVisibility(View.VISIBLE);
                                error_re_onpass.setText(context.getResources().getString(R.string.passError_notmatch));
                            }

                            if (editText.length() == 0)
                                error_re_onpass.setVisibility(View.INVISIBLE);

                        } else {
                            password_re_image_check.setVisibility(View.INVISIBLE);
                            // set all these value to invisible
                            error_re_onpass.setVisibility(View.INVISIBLE);
                        }
                    }
                });

                break;
            default:
        }
    }

    /**
     * @return true if the user are on line
     */
    public boolean isOnline() {

        // The device counts as online when an active network exists and is connected or still
        // connecting; no active network gives false.
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();

    }

    /**
     * Prepares fingerprint use. It gets the Android Keystore and an AES key generator, builds the
     * AES/CBC/PKCS7 cipher the click listener will use, and loads the preferences that listener
     * reads. It then needs a secure lock screen and at least one enrolled finger; if either is
     * missing, it shows a toast, disables the area and returns before any key is made. A missing
     * keystore, generator or cipher throws a RuntimeException.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void getKeyForScan() {
        finger_area = (RelativeLayout) findViewById(R.id.finger_area);

        try {
            mKeyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            throw new RuntimeException("Failed to get an instance of KeyStore", e);
        }
        try {
            mKeyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException("Failed to get an instance of KeyGenerator", e);
        }

        Cipher cipherNotInvalidated;
        try {
            Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipherNotInvalidated = Cipher.getInstance("AES/CBC/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }

        // The click listener reads the fingerprint-stage preference from these defaults, so they
        // must be loaded before the area can be clicked.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
        FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Set up the buttons
            finger_area.setEnabled(true);
            // The listener is attached before the checks below; a disabled area does not deliver
            // clicks, so the early returns still block it.
            finger_area.setOnClickListener(new PurchaseButtonClickListener(cipherNotInvalidated, KEY_NAME_NOT_INVALIDATED));
        }

        if (!keyguardManager.isKeyguardSecure()) {
            // Show a message that the user hasn't set up a lock screen.
            Toast.makeText(this,
                    "Secure lock screen hasn't set up.\n"
                            + "Go to 'Settings -> Security -> Fingerprint' to set up a fingerprint",
                    Toast.LENGTH_LONG).show();
            finger_area.setEnabled(false);
            finger_area.setEnabled(false);
            return;
        }

        if (!fingerprintManager.hasEnrolledFingerprints()) {

            finger_area.setEnabled(false);
            Toast.makeText(this,
                    "Go to 'Settings -> Security -> Fingerprint' and register at least one fingerprint",
                    Toast.LENGTH_LONG).show();
            return;
        }
        // createKey is called for both names on every run of this method, and the listener is
        // attached again afterwards.
        createKey(DEFAULT_KEY_NAME, true);
        createKey(KEY_NAME_NOT_INVALIDATED, false);
        finger_area.setEnabled(true);
        finger_area.setOnClickListener(new PurchaseButtonClickListener(cipherNotInvalidated, KEY_NAME_NOT_INVALIDATED));


    }

    /**
     * Loads the keystore, looks up the named key and initialises the cipher for encryption with
     * it. Any keystore or key error, including a key permanently invalidated by lock-screen or
     * enrollment changes, gives false instead of throwing, and the click listener turns that into
     * the new-enrollment dialog stage.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean initCipher(Cipher cipher, String keyName) {
        try {
            // load(null) is needed before an Android Keystore can be read.
            mKeyStore.load(null);
            SecretKey key = (SecretKey) mKeyStore.getKey(keyName, null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            return false;
        }
    }


    /**
     * Receives the outcome of the fingerprint dialog. Only the fingerprint path can set
     * hasFingerprint, because the backup-password path passes null to showConfirmation, which then
     * changes nothing.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onAuthenticated(boolean withFingerprint,
                            @Nullable FingerprintManager.CryptoObject cryptoObject) {
        if (withFingerprint) {
            // If the user has authenticated with fingerprint, verify that using cryptography and
            // then show the confirmation message.
            assert cryptoObject != null;
            tryEncrypt(cryptoObject.getCipher());
        } else {
            // Authentication happened with backup password. Just show the confirmation message.
            showConfirmation(null);
        }
    }

    // Show confirmation, if fingerprint was used show crypto information.
    private void showConfirmation(byte[] encrypted) {
        // set the texts up
        finger_area = (RelativeLayout) findViewById(R.id.finger_area);


        // Only real ciphertext marks the fingerprint as added: the flag, the text and the tick
        // image change together.
        if (encrypted != null) {
            hasFingerprint = 1;
            FingerText = (TextView) findViewById(R.id.sing_up_text4);
            FingerText.setText(getResources().getString(R.string.Fingerprint_added));
            ImageView finger = (ImageView) findViewById(R.id.sign_up_finger_add);
            finger.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Encrypts the fixed message with the given cipher; success hands the bytes to
     * showConfirmation, while a padding or block-size error shows a toast and leaves
     * hasFingerprint unchanged.
     */
    private void tryEncrypt(Cipher cipher) {
        try {
            byte[] encrypted = cipher.doFinal(SECRET_MESSAGE.getBytes());
            showConfirmation(encrypted);

        } catch (BadPaddingException | IllegalBlockSizeException e) {
            Toast.makeText(this, "Failed to encrypt the data with the generated key. "
                    + "Retry the purchase", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Creates a symmetric key in the Android Key Store which can only be used after the user has
     * authenticated.
     *
     * @param keyName                          the name of the key to be created
     * @param invalidatedByBiometricEnrollment not applied to the created key
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void createKey(String keyName, boolean invalidatedByBiometricEnrollment) {
        // Any failure while building or generating the key is swallowed, so a missing key shows up
        // only later, when initCipher returns false.
        try {
            mKeyStore.load(null);
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    // Require the user to authenticate to authorize every use of the key
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            }
            // The spec asks for AES in CBC mode with PKCS7 padding and user authentication,
            // matching the cipher getKeyForScan builds.
            mKeyGenerator.init(builder.build());
            mKeyGenerator.generateKey();
        } catch (Exception e) {

        }
    }

    /**
     * Builds the App Indexing action for this page.
     */
    public Action getIndexApiAction() {
        // Describes this page for App Indexing; onStart reports the view as started and onStop
        // ends it, each with a freshly built action.
        Thing object = new Thing.Builder()
                .setName("SignUp Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // the client is only built once the phone state permission is granted or the request answered
        if (client2 == null)
            return;
        // The client is connected before the indexing start call that uses it; onStop reverses
        // that order.
        client2.connect();
        AppIndex.AppIndexApi.start(client2, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        if (client2 == null)
            return;
        AppIndex.AppIndexApi.end(client2, getIndexApiAction());
        client2.disconnect();
    }

    /**
     * Replaces any open dialog with a single "Login..." dialog, then lets the application state
     * fetch gift prices; its callback starts the QuickBlox session, the next step of the login
     * chain.
     */
    public void GetGiftPrices() {

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();


        if (progressDialog == null || (progressDialog != null && !progressDialog.isShowing())) {
            // here i add a dialog for all the conversation messages
            progressDialog = ProgressDialog.show(SignUp.this, "", "Login...", true);

        }


        appState.GetGiftPrices(SignUp.this, new MyApplicationClass.CallBackGetData() {
            @Override
            public void clickHere() {
                // login to Qb
                signappSession();
            }
        });
    }

    /**
     * Registers this device for QuickBlox push over GCM in the production environment, using the
     * stored token as the registration id. Success and error both continue to
     * RegisterLoginInTheServer with the saved QuickBlox id, so a failed subscription does not stop
     * the login.
     */
    public void subscribeToPushNotifications() {
        QBSubscription subscription = new QBSubscription(QBNotificationChannel.GCM);
        subscription.setEnvironment(QBEnvironment.PRODUCTION);
        TelephonyManager mTelephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId;
        // getDeviceId is reached only after the permission check passes, through short-circuit
        // evaluation; a denied permission or a null id falls back to the Android ID.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && mTelephony.getDeviceId() != null) {
            deviceId = mTelephony.getDeviceId();
        } else {
            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        subscription.setDeviceUdid(deviceId);
        subscription.setRegistrationID(appState.getToken());

        QBPushNotifications.createSubscription(subscription).performAsync(new QBEntityCallback<ArrayList<QBSubscription>>() {
            @Override
            public void onSuccess(ArrayList<QBSubscription> qbSubscriptions, Bundle bundle) {
                RegisterLoginInTheServer(quick_idGloC);
            }

            @Override
            public void onError(QBResponseException e) {

                RegisterLoginInTheServer(quick_idGloC);
            }
        });
    }

    /**
     * Signs in to QuickBlox, then overwrites the returned user with local profile values: the id
     * parsed from the stored QuickBlox id, the member id as external id, the nickname, the
     * QuickBlox password and the thumbnail URL. These are pushed with updateUser. Whether the
     * update succeeds or fails, CallService is started and the push subscription follows; only a
     * sign-in error stops the chain, closing the dialog and showing the error text.
     */
    public void SignInUser(QBUser user) {
        QBUsers.signIn(user).performAsync(new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser qbUser, Bundle bundle) {


                userForUpdate = qbUser;
                userForUpdate.setId(Integer.parseInt(appState.getnU().getQuick_id() + ""));
                userForUpdate.setExternalId(appState.getnU().getMember_id() + "");
                userForUpdate.setFullName(appState.getnU().getNickname());
                userForUpdate.setPassword(appState.getnU().getQuick_pass());
                userForUpdate.setWebsite(appState.getnU().getImg_url());

                QBUsers.updateUser(userForUpdate).performAsync(new QBEntityCallback<QBUser>() {
                    @Override
                    public void onSuccess(final QBUser user, Bundle bundle) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Intent tempIntent = new Intent(SignUp.this, CallService.class);
                                // The PendingIntent from createPendingResult delivers any result
                                // sent through it to this activity's onActivityResult with request
                                // code 1003.
                                PendingIntent pendingIntent = createPendingResult(1003, tempIntent, 0);
                                CallService.start(SignUp.this, user, pendingIntent);
                                subscribeToPushNotifications();

                            }
                        });
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        runOnUiThread(new Runnable() {

                            public void run() {
                                Intent tempIntent = new Intent(SignUp.this, CallService.class);
                                PendingIntent pendingIntent = createPendingResult(1003, tempIntent, 0);
                                // The failed update returns no user, so the signed-in user with
                                // the local values set above is used instead.
                                CallService.start(SignUp.this, userForUpdate, pendingIntent);
                                subscribeToPushNotifications();

                            }
                        });

                    }
                });


            }


            @Override
            public void onError(QBResponseException e) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(SignUp.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    // save the user's audio and video call settings
    private void setUsersCalls(String audio, String video) {
        // The raw server strings are stored, so "1" stays the text "1" here rather than becoming a
        // boolean.
        appState.saveSharePref("ToggledAudio", "audio", audio);
        appState.saveSharePref("ToggledVideo", "video", video);
    }

    /**
     * Opens a QuickBlox session and signs in with the stored phone as login and the QuickBlox
     * password; a session error closes the dialog, shows the error and ends the chain.
     */
    public void signappSession() {
        QBAuth.createSession().performAsync(new QBEntityCallback<QBSession>() {
            @Override
            public void onSuccess(QBSession session, Bundle params) {
                QBUser user = new QBUser(appState.getnU().getPhone(), appState.getnU().getQuick_pass());
                SignInUser(user);
            }

            @Override
            public void onError(QBResponseException errors) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(SignUp.this, errors.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Matches REQUEST_READ_PHONE_STATE by its literal value; other request codes do
            // nothing.
            case 1234: {
                // granted or not, the form is set up: without the permission the push subscription
                // names the device by its Android id
                initialize();
                fingerinitalize();
                // Building the client here lets onStart and onStop use it from the next start
                // onward.
                client2 = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
                return;

            }
        }
    }
}
