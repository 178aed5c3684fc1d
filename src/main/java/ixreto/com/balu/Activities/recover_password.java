/*
 * Lets a signed-in user set a new password after a phone-number check, and optionally register a
 * fingerprint on the same screen. onCreate runs initialize, which binds views, loads the stored
 * logout record and attaches text watchers, then fingerinitalize, which may create Android
 * Keystore keys and arm the fingerprint area. The two watchers share the Password_Validation and
 * Re_Password_Validation flags and enable the continue button once both are 1. Pressing the button
 * posts the new password to the server. On success the code stores it locally, calls GetGiftPrices
 * and then getAllUserDetails, which refreshes user data and opens MainPageActivity, while lost
 * connectivity at any step leads to Connection_problem.
 */
package ixreto.com.balu.Activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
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
import ixreto.com.balu.Dialog.Custom_Causal_Text_info;
import ixreto.com.balu.Fingerprint.FingerprintAuthenticationDialogFragment3;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.Logout;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.onClickEffect;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanviza.LanviZa;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class recover_password extends AppCompatActivity {

    private EditText username = null;
    boolean canEnterSpace = false;
    private TextView error_nickname = null;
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
    private RelativeLayout finger_area = null;
    private Context context = null;
    /**
     * Set to 1 by the password watcher when the first field has at least four characters, all
     * ASCII letters or digits. It is reset to 0 only when that field is emptied.
     */
    private int Password_Validation = 0;
    /**
     * Set to 1 when the repeat field is non-empty and equal to the first field, and to 0 on a
     * mismatch or when the repeat field is emptied.
     */
    private int Re_Password_Validation = 0;
    private int imageCounter = 0;
    private Font font = null;
    private DrawerLayout mDrawerLayout = null;
    private TextView credit_points = null;
    private onClickEffect onClick_effect = null;
    private MyApplicationClass appState = null;
    private Sqlite_DataBase Database_ref = null;
    private TextView error_on_pass = null;
    private ProgressDialog progressDialog = null;
    /**
     * Becomes 1 in showConfirmation once a fingerprint-authenticated cipher has encrypted data;
     * authenticating with the backup password leaves it at 0.
     */
    private int hasFingerprint = 0;

    /**
     * Fragment tag used by both code paths that show the fingerprint dialog.
     */
    private final String DIALOG_FRAGMENT_TAG = "Finger Print";
    /**
     * Plaintext encrypted by tryEncrypt; the ciphertext itself is not kept, only whether
     * encryption succeeded.
     */
    private final String SECRET_MESSAGE = "Very secret message";
    /**
     * Alias of the key that the fingerprint area's click listener uses to initialise its cipher;
     * getKeyForScan calls createKey for this alias and for DEFAULT_KEY_NAME.
     */
    private final String KEY_NAME_NOT_INVALIDATED = "key_not_invalidated";
    private final String DEFAULT_KEY_NAME = "default_key";
    /**
     * Assigned in getKeyForScan; initCipher and createKey dereference it, so they can only run
     * after that method has set it.
     */
    private KeyStore mKeyStore = null;
    private KeyGenerator mKeyGenerator = null;
    /**
     * Also assigned in getKeyForScan, and read by both dialog launchers to choose between the
     * fingerprint and password stages.
     */
    private SharedPreferences mSharedPreferences = null;
    private Logout LogOutDetails = null;
    /**
     * Looked up with the same view id as countineImg, so both fields refer to one button: the
     * click listener and press effect are attached through this field, while the watchers toggle
     * the button's enabled state through countineImg.
     */
    private ImageButton countine_img = null;

    /**
     * Order matters here: initialize sets context and finger_area, which fingerinitalize
     * dereferences. The checked exceptions declared by initialize are only printed, so the screen
     * stays open if one is thrown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_password);
        try {
            initialize();
            fingerinitalize();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when an active network exists and is connected or connecting. As a side effect
     * it dismisses a showing progress dialog when a network is present but not connected; when
     * getActiveNetworkInfo returns null the dialog is left as it is and false is returned.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && !netInfo.isConnectedOrConnecting()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Forces a left-to-right layout on the whole window, whatever the locale's direction; the
     * runtime check keeps the call off devices below API 17, where setLayoutDirection does not
     * exist.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceLTRIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * Rechecks connectivity each time the screen returns to the foreground and opens
     * Connection_problem when offline; this activity is not finished, so it stays beneath that
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isOnline()) {
            Intent intent = new Intent(this, Connection_problem.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Decides whether to offer fingerprint registration. On API 23 and up it needs the
     * USE_FINGERPRINT permission, detected hardware and at least one enrolled fingerprint; only
     * then is finger_area shown and getKeyForScan run. A missing permission, missing hardware or
     * no enrolled fingerprint leaves finger_area with the visibility the layout gives it, while
     * older devices hide it.
     */
    public void fingerinitalize() {
        Log.i("Hey", "sup");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.i("Hey", "hey");
            FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                if (!fingerprintManager.isHardwareDetected()) {
                    Log.i("Hey", "hey1");
                } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                    Log.i("Hey", "hey2");
                } else {
                    finger_area.setVisibility(View.VISIBLE);
                    getKeyForScan();
                }
            }
        } else {
            finger_area.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Shows the fingerprint dialog for a given key alias and cipher, with the same logic as
     * PurchaseButtonClickListener.onClick. When initCipher succeeds the stage comes from the
     * shared preference, which defaults to true and so to FINGERPRINT; when initCipher returns
     * false because the key was permanently invalidated, the dialog opens in
     * NEW_FINGERPRINT_ENROLLED. The fragment receives DEFAULT_KEY_NAME whatever keyName is.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void startDialog(String keyName, Cipher cipher) {
        // Set up the crypto object for later. The object will be authenticated by use
        // of the fingerprint.
        if (initCipher(cipher, keyName)) {

            // Show the fingerprint dialog. The user has the option to use the fingerprint with
            // crypto, or you can fall back to using a server-side verified password.
            FingerprintAuthenticationDialogFragment3 fragment
                    = new FingerprintAuthenticationDialogFragment3(DEFAULT_KEY_NAME);
            fragment.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
            boolean useFingerprintPreference = mSharedPreferences
                    .getBoolean(getString(R.string.use_fingerprint_to_authenticate_key),
                            true);
            if (useFingerprintPreference) {
                fragment.setStage(
                        FingerprintAuthenticationDialogFragment3.Stage.FINGERPRINT);
            } else {
                fragment.setStage(
                        FingerprintAuthenticationDialogFragment3.Stage.PASSWORD);
            }
            fragment.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
        } else {
            // This happens if the lock screen has been disabled or or a fingerprint got
            // enrolled. Thus show the dialog to authenticate with their password first
            // and ask the user if they want to authenticate with fingerprints in the
            // future

            FingerprintAuthenticationDialogFragment3 fragment
                    = new FingerprintAuthenticationDialogFragment3(DEFAULT_KEY_NAME);
            fragment.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
            fragment
                    .setStage(FingerprintAuthenticationDialogFragment3.Stage.NEW_FINGERPRINT_ENROLLED);
            fragment.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
        }
    }


    /**
     * Sets up shared objects, checks the caller's phone number against the stored logout record,
     * and binds every view that the watchers and the button touch.
     */
    public void initialize() throws NoSuchFieldException, IllegalAccessException {
        context = this;
        font = new Font(context);
        forceLTRIfSupported();
        try {
            // getSupportActionBar can return null; any exception here is swallowed so that a theme
            // without an action bar does not stop setup.
            getSupportActionBar().hide();
        } catch (Exception ex) {

        }
        onClick_effect = new onClickEffect();
        appState = ((MyApplicationClass) this.context.getApplicationContext());
        // Reuses the application-wide database when present; otherwise it opens one with the name
        // and version from resources, where the version string must parse as an integer or
        // parseInt throws NumberFormatException.
        if (appState.getSqlite_dataBase() != null)
            Database_ref = appState.getSqlite_dataBase();
        else {
            Database_ref = new Sqlite_DataBase(this, this.getResources().getString(R.string.name_db),
                    null, Integer.parseInt(this.getResources().getString(R.string.name_db_ver)));
        }
        // LogOutDetails supplies the phone compared below, the member id sent to the server and
        // the id passed on after the gift-price call, so it must be non-null.
        LogOutDetails = Database_ref.getLogOut();
        Bundle GetExtra = getIntent().getExtras();
        // When extras exist they must contain a "phone" string, since equals is called on it. The
        // stored phone is concatenated with an empty string, so it is compared in text form: a
        // stored 1234 matches the extra "1234", and a null stored value becomes "null".
        if (GetExtra != null) {
            String phone = GetExtra.getString("phone");
            if (!phone.equals("" +LogOutDetails.getPhone()))
            {
                Intent intent ;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    intent = new Intent(this, Forgotpass.class);
                }else {
                    intent = new Intent(this, ForgotpassbelowM.class);
                }
                // On a mismatch the user is sent back to the forgot-password screen that suits the
                // API level. finish only schedules the close, so the dialog, toast and
                // startActivity still run, and the rest of initialize goes on binding views.
                finish();
                Custom_Causal_Text_info causal_text_info = new Custom_Causal_Text_info(this, "The phone number doesn't match the current user");
                causal_text_info.show();
                Toast.makeText(this, "The phone number is anvalied...", Toast.LENGTH_LONG).show();
                startActivity(intent);
            }
        }
        error_on_pass = (TextView) findViewById(R.id.error_on_pass);
        font.setTextViewLight(error_on_pass);
        countine_img = (ImageButton) findViewById(R.id.forgot_countineImg_image);
        countineImg = (ImageButton) findViewById(R.id.forgot_countineImg_image);
        // The press effect and click listener sit on the same button object that the watchers
        // enable and disable, and a disabled button does not deliver clicks to ChangePassword.
        this.onClick_effect.WidgetOnClickEffect(countine_img);
        countine_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangePassword();
            }
        });
        password_image_check = (ImageView) findViewById(R.id.sign_up_password_img);
        password_re_image_check = (ImageView) findViewById(R.id.sign_up_re_password_img);
        password = (EditText) findViewById(R.id.sign_up_pass);
        re_password = (EditText) findViewById(R.id.sign_up_repass);
        // Same view as error_on_pass above, since both use R.id.error_on_pass; the
        // setTextViewRegular call below runs after the earlier setTextViewLight on that view.
        error_onpass = (TextView) findViewById(R.id.error_on_pass);
        error_re_onpass = (TextView) findViewById(R.id.error_on_pass2);
        passwordLength = (TextView) findViewById(R.id.sign_up_passwordLength);
        TextView non_importent_text1 = (TextView) findViewById(R.id.non_importent_text1);
        TextView non_importent_text2 = (TextView) findViewById(R.id.non_importent_text2);
        TextView non_importent_text3 = (TextView) findViewById(R.id.sing_up_text5);
        finger_area = (RelativeLayout) findViewById(R.id.finger_area);

        font.setTextViewRegular(error_onpass);
        font.setTextViewRegular(error_re_onpass);

        FingerText = (TextView) findViewById(R.id.sing_up_text4);
        font.setEditTextRegular(password);
        font.setEditTextRegular(re_password);
        font.setTextViewLight(non_importent_text1);
        font.setTextViewLight(non_importent_text2);
        font.setTextViewLight(non_importent_text3);
        font.setTextViewLight(passwordLength);
        font.setTextViewLight(FingerText);
        // Long-press is turned off here, and disableKeyBoard below blocks the selection action
        // mode, so neither password field opens the text menu with copy and paste.
        password.setLongClickable(false);
        re_password.setLongClickable(false);
        // Each call attaches the watcher chosen by the field's id. Each watcher reads the other
        // field too, so both fields must be bound before any text changes.
        Validation_All_The_Fileds(password);
        Validation_All_The_Fileds(re_password);
        disableKeyBoard(password);
        disableKeyBoard(re_password);
    }

    /**
     * Installs a selection action-mode callback whose onCreateActionMode returns false, which
     * makes Android cancel the mode, so the cut, copy and paste bar never appears for this field.
     * Typing through the keyboard is not affected.
     */
    public void disableKeyBoard(EditText editText) {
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


    /**
     * Sends the new password to the server. The fields are not rechecked here; the button's
     * enabled state, set by the watchers, gates the call. The progress dialog shown here stays up
     * through the success chain and is dismissed in getAllUserDetails's callback, or earlier on
     * failure or lost connectivity.
     */
    public void ChangePassword() {
        if (!isOnline()) {
            Intent intent = new Intent(this, Connection_problem.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return;
        }
        // Creates a progress dialog only when none is showing, so repeated taps do not stack
        // dialogs; the callbacks dismiss whatever this field holds.
        if (progressDialog == null || (progressDialog != null && !progressDialog.isShowing())) {
            progressDialog = ProgressDialog.show(this, "", "Login...", true);
        }
        String url = this.getResources().getString(R.string.baseUrl) + this.getResources().getString(R.string.change_pass_URL);
        AsyncHttpClient client = new AsyncHttpClient();
        // 120000 ms, that is two minutes, before the request times out.
        client.setTimeout(120000);
        RequestParams params = new RequestParams();
        params.put("encrypt", this.getResources().getString(R.string.encrypt));
        params.put("member_id", LogOutDetails.getId());
        // The server receives the value MyApplicationClass.md5 returns for the typed password, not
        // the text itself; onSuccess stores the same value locally.
        params.put("new_password", MyApplicationClass.md5(password.getText().toString()));
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure the dialog is closed and the user stays on this screen with no
                // message, unless connectivity is gone, in which case Connection_problem opens.
                if (responseString != null) Log.e("Error From Server ", "Error :" + responseString.toString());
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                if (!isOnline()) {
                    Intent intent = new Intent(recover_password.this, Connection_problem.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                // Neither the response body nor the status code is inspected; any response that
                // the handler routes to onSuccess (a 2xx status) leads to the local password
                // update.
                try {
                    if (!isOnline()) {
                        Intent intent = new Intent(recover_password.this, Connection_problem.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

                    } else {
                        // Stores the same value that was sent to the server, then starts the chain
                        // in which GetGiftPrices leads to getAllUserDetails and then to
                        // MainPageActivity; the progress dialog stays up until that chain ends.
                        Database_ref.update_password(MyApplicationClass.md5(password.getText().toString()));
                        GetGiftPrices();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Prepares the Android key store, an AES key generator and an AES/CBC/PKCS7 cipher, then arms
     * finger_area. It needs a secure lock screen and an enrolled fingerprint; if either is missing
     * it shows a toast, disables finger_area and returns before any key is created. Otherwise both
     * aliases get new keys, and the click listener is bound to cipherNotInvalidated with
     * KEY_NAME_NOT_INVALIDATED.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void getKeyForScan() {
        finger_area = (RelativeLayout) findViewById(R.id.finger_area);
        // Set up the keyStore to use for Android Key Store
        try {
            // Failure to obtain the platform key store or key generator is rethrown as an
            // unchecked exception.
            mKeyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            throw new RuntimeException("Failed to get an instance of KeyStore", e);
        }

        // Set up the KeyGenerator to use with the Android Key Store
        try {
            mKeyGenerator = KeyGenerator
                    .getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException("Failed to get an instance of KeyGenerator", e);
        }

        Cipher cipherNotInvalidated;
        try {
            Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            //noinspection deprecation
            cipherNotInvalidated = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }

        // Kept in a field because the dialog launchers read the fingerprint preference from it
        // later.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
        FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // The area is enabled and given a listener before the lock-screen and enrollment
            // checks; those checks disable it again when they fail, leaving the listener attached.
            finger_area.setEnabled(true);
            finger_area.setOnClickListener(new PurchaseButtonClickListener(
                    cipherNotInvalidated, KEY_NAME_NOT_INVALIDATED));
        } else {
            finger_area.setVisibility(View.GONE);
        }
        if (!keyguardManager.isKeyguardSecure()) {
            Toast.makeText(this,"Secure lock screen hasn't set up.\n"
                            + "Go to 'Settings -> Security -> Fingerprint' to set up a fingerprint",
                    Toast.LENGTH_LONG).show();
            finger_area.setEnabled(false);
            return;
        }
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            finger_area.setEnabled(false);

            Toast.makeText(this,
                    "Go to 'Settings -> Security -> Fingerprint' and register at least one" +
                            " fingerprint", Toast.LENGTH_LONG).show();
            return;
        }
        // Both keys require user authentication; KEY_NAME_NOT_INVALIDATED is the one the listener
        // below initialises.
        createKey(DEFAULT_KEY_NAME, true);
        createKey(KEY_NAME_NOT_INVALIDATED, false);
        finger_area.setEnabled(true);
        finger_area.setOnClickListener(new PurchaseButtonClickListener(
                cipherNotInvalidated, KEY_NAME_NOT_INVALIDATED));
    }

    /**
     * Loads the key store, fetches the secret key for keyName and initialises the cipher for
     * encryption. It returns false only on KeyPermanentlyInvalidatedException, which callers map
     * to the NEW_FINGERPRINT_ENROLLED stage; other key-store or key errors are rethrown unchecked.
     * Because the keys require user authentication, the cipher can encrypt only after the
     * fingerprint dialog authenticates its CryptoObject.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean initCipher(Cipher cipher, String keyName) {
        try {
            // load(null) must run before entries are read; the Android key store is loaded without
            // an input stream.
            mKeyStore.load(null);
            SecretKey key = (SecretKey) mKeyStore.getKey(keyName, null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * Receives the outcome of the fingerprint dialog. With a fingerprint, cryptoObject must be
     * non-null because its cipher is used to encrypt, which shows the authenticated key works.
     * With the backup password, showConfirmation(null) runs and changes nothing visible.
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

    // If fingerprint was used, mark it as added and tell the user.
    private void showConfirmation(byte[] encrypted) {
        // A null argument, which comes from the password path, leaves hasFingerprint and the label
        // unchanged; any non-null ciphertext marks the fingerprint as added.
        finger_area = (RelativeLayout) findViewById(R.id.finger_area);
        if(encrypted != null){
            hasFingerprint = 1;
            FingerText = (TextView) findViewById(R.id.sing_up_text4);
            FingerText.setText(getResources().getString(R.string.Fingerprint_added));
        }
    }

    /**
     * Encrypts SECRET_MESSAGE as bytes in the platform default charset. Success shows that the
     * fingerprint unlocked the key, and the ciphertext is passed on only as a non-null marker. A
     * padding or block-size failure shows a toast and leaves hasFingerprint at 0.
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
     * Click handler for finger_area that keeps the cipher and key alias it was built with, so each
     * tap reinitialises the same cipher. Its logic matches startDialog: a successful initCipher
     * opens the preferred stage, an invalidated key opens NEW_FINGERPRINT_ENROLLED, and both cases
     * build the fragment with DEFAULT_KEY_NAME.
     */
    private class PurchaseButtonClickListener implements View.OnClickListener {

        Cipher mCipher;
        String mKeyName;

        PurchaseButtonClickListener(Cipher cipher, String keyName) {
            mCipher = cipher;
            mKeyName = keyName;
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onClick(View view) {
            // Set up the crypto object for later. The object will be authenticated by use
            // of the fingerprint.
            if (initCipher(mCipher, mKeyName)) {

                // Show the fingerprint dialog. The user has the option to use the fingerprint with
                // crypto, or you can fall back to using a server-side verified password.
                FingerprintAuthenticationDialogFragment3 fragment
                        = new FingerprintAuthenticationDialogFragment3(DEFAULT_KEY_NAME);
                fragment.setCryptoObject(new FingerprintManager.CryptoObject(mCipher));
                // A missing preference defaults to true, so the fingerprint stage is chosen unless
                // the preference was set to false.
                boolean useFingerprintPreference = mSharedPreferences
                        .getBoolean(getString(R.string.use_fingerprint_to_authenticate_key),
                                true);
                if (useFingerprintPreference) {
                    fragment.setStage(
                            FingerprintAuthenticationDialogFragment3.Stage.FINGERPRINT);
                } else {
                    fragment.setStage(
                            FingerprintAuthenticationDialogFragment3.Stage.PASSWORD);
                }
                fragment.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
            } else {
                // This happens if the lock screen has been disabled or or a fingerprint got
                // enrolled. Thus show the dialog to authenticate with their password first
                // and ask the user if they want to authenticate with fingerprints in the
                // future

                FingerprintAuthenticationDialogFragment3 fragment
                        = new FingerprintAuthenticationDialogFragment3(DEFAULT_KEY_NAME);
                fragment.setCryptoObject(new FingerprintManager.CryptoObject(mCipher));
                fragment
                        .setStage(FingerprintAuthenticationDialogFragment3.Stage.NEW_FINGERPRINT_ENROLLED);
                fragment.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
            }
        }
    }

    /**
     * Generates an AES key in the Android key store under keyName. The key is usable for
     * encryption and decryption with CBC and PKCS7 padding, and only after user authentication.
     * mKeyStore and mKeyGenerator must already be set by getKeyForScan, and any error is rethrown
     * unchecked.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void createKey(String keyName, boolean invalidatedByBiometricEnrollment) {
        // The enrolling flow for fingerprint. This is where you ask the user to set up fingerprint
        // for your flow. Use of keys is necessary if you need to know if the set of
        // enrolled fingerprints has changed.
        try {
            mKeyStore.load(null);
            // Set the alias of the entry in Android KeyStore where the key will appear
            // and the constrains (purposes) in the constructor of the Builder

            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            }
            // The spec carries the alias, so generateKey stores the new key in the Android key
            // store under keyName.
            mKeyGenerator.init(builder.build());
            mKeyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | CertificateException | IOException  e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Switches the app to the user with the given id after the password change: it resets the user
     * object, clears the stored logout record, sets the logout preference flag, then asks the
     * application to refresh user data in the background. Only when that refresh calls back is the
     * progress dialog closed and MainPageActivity started.
     */
    public void getAllUserDetails(String user_id, String password) {
        // getnU() must return an object after setnU(null), since setMember_id is called on its
        // result next.
        appState.setnU(null);
        appState.getnU().setMember_id(user_id);
        Sqlite_DataBase dataBase = appState.getSqlite_dataBase();
        // When the application has no database, a new one is assigned to Database_ref, but
        // delete_logout below runs only on the application's database, so in that case no record
        // is deleted.
        if (dataBase == null) {
            Database_ref = new Sqlite_DataBase(this, this.getResources().getString(R.string.name_db),
                    null, Integer.parseInt(this.getResources().getString(R.string.name_db_ver)));
        }
        if (dataBase != null) dataBase.delete_logout();
        // Writes "true" under the key isLogOut in the preference group named logout.
        appState.saveSharePref("logout", "isLogOut", "true");

        LanviZa.setUserId("" + user_id);
        appState.refeshUserDataOnBackground(recover_password.this, new MyApplicationClass.CallBackGetData() {
            @Override
            public void clickHere() {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                appState.changeStatus("3");
                Intent intent = new Intent(recover_password.this, MainPageActivity.class);
                // finishAffinity closes this activity and the ones below it with the same affinity
                // in the task before MainPageActivity starts, so Back does not return to this
                // flow.
                finishAffinity();
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);


            }
        });


    }

    /**
     * Attaches one TextWatcher, chosen by the field's id; ids other than the two password fields
     * get none. All the work happens in afterTextChanged and reads both fields, so either watcher
     * can change both flags and the button.
     */
    public void Validation_All_The_Fileds(final EditText editText) {
        switch (editText.getId()) {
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
                        // Both texts are read fresh on each edit; the repeat field's text is
                        // needed to keep the match state current when the first password changes.
                        String Get_RE_password = re_password.getText().toString();
                        String MyValueForCheck = editText.getText().toString();
                        // Only an empty field resets Password_Validation; a length under four or a
                        // bad character keeps its previous value, and the final check below still
                        // disables the button.
                        if (MyValueForCheck.length() == 0)
                            Password_Validation = 0;
                        char c;
                        boolean flag_found_non_letter_or_num = false;
                        // Four characters is the minimum. Each character must be an ASCII capital
                        // letter (65 to 90), a lowercase letter (97 to 122) or a digit (48 to 57).
                        // The first other character shows an error and sets the flag, and the next
                        // iteration breaks. For example, "ab#1" passes a and b, fails on # and
                        // stops before 1.
                        if (MyValueForCheck.length() >= 4) {
                            passwordLength.setVisibility(View.INVISIBLE);
                            for (int i = 0; i < MyValueForCheck.length(); i++) {
                                c = MyValueForCheck.charAt(i);
                                if(flag_found_non_letter_or_num) break;
                                if ((c >= 65 && c <= 90) && (c != 32) || (c >= 97 && c <= 122) && (c != 32) || (c >= 48 && c <= 57) && (c != 32)) {
                                    flag_found_non_letter_or_num = false;
                                    password_image_check.setVisibility(View.INVISIBLE);
                                    password_image_check.setImageResource(R.drawable.corect);
                                    error_onpass.setVisibility(View.INVISIBLE);
                                } else {
                                    error_onpass.setVisibility(View.VISIBLE);
                                    error_onpass.setText(context.getResources().getString(R.string.passError_nicknameError));
                                    flag_found_non_letter_or_num = true;
                                    countineImg.setEnabled(false);
                                    countineImg.setBackgroundResource(R.drawable.button);
                                }
                            }
                            // All characters passed, so the first field is valid. The button is
                            // enabled only if the repeat field has already matched.
                            if (!flag_found_non_letter_or_num) {
                                Password_Validation = 1;
                                password_image_check.setVisibility(View.VISIBLE);
                                password_image_check.setImageResource(R.drawable.corect);
                                if (Re_Password_Validation == 1) {
                                    password_image_check.setVisibility(View.VISIBLE);
                                    password_image_check.setImageResource(R.drawable.corect);
                                    error_onpass.setVisibility(View.INVISIBLE);
                                    countineImg.setEnabled(true);
                                    countineImg.setBackgroundResource(R.drawable.button_activ);
                                }
                                else {
                                    countineImg.setBackgroundResource(R.drawable.button);
                                    countineImg.setEnabled(false);
                                }
                            }
                        }
                        else {
                            // Too short: the length hint is shown and the check icon hidden; the
                            // button is disabled only when the first field was not already valid.
                            password_image_check.setVisibility(View.INVISIBLE);
                            passwordLength.setVisibility(View.VISIBLE);
                            error_onpass.setVisibility(View.INVISIBLE);
                            if (Password_Validation != 1) {
                                countineImg.setEnabled(false);
                                countineImg.setBackgroundResource(R.drawable.button);
                            }
                        }


                        // Recomputes the match whenever the first field changes. For example, with
                        // "abcd" in the repeat field, changing the first field from "abcd" to
                        // "abcde" makes the two differ, sets Re_Password_Validation to 0 and shows
                        // the mismatch message; the error icon appears only if the repeat field
                        // has text.
                        if (!Get_RE_password.equals(MyValueForCheck)) {
                            Re_Password_Validation = 0;
                            if (Get_RE_password.length() != 0) {
                                password_re_image_check.setVisibility(View.VISIBLE);
                                password_re_image_check.setImageResource(R.drawable.error);
                            }
                            error_re_onpass.setVisibility(View.VISIBLE);
                            error_re_onpass.setText(getResources().getString(R.string.passError_notmatch));
                        } else {
                            error_re_onpass.setVisibility(View.INVISIBLE);
                            // An empty repeat field equals only an empty first field; that case
                            // sets no flag and keeps the message hidden.
                            if (Get_RE_password.length() == 0) {
                                error_re_onpass.setVisibility(View.INVISIBLE);
                            } else {
                                Re_Password_Validation = 1;
                                password_re_image_check.setImageResource(R.drawable.corect);
                            }
                            if (Password_Validation == 1){
                                error_onpass.setVisibility(View.INVISIBLE);
                                countineImg.setEnabled(true);
                                countineImg.setBackgroundResource(R.drawable.button_activ);
                            }

                        }
                        if (Get_RE_password.length() == 0)
                            error_re_onpass.setVisibility(View.INVISIBLE);

                        // Final check for this watcher: if either flag is 0 the button is
                        // disabled, whatever the branches above did.
                        if (Password_Validation == 0 || Re_Password_Validation == 0) {
                            countineImg.setEnabled(false);
                            countineImg.setBackgroundResource(R.drawable.button);
                        }
                    }
                });
                break;
            case R.id.sign_up_repass:
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Checks only equality with the first field; that field's length and
                        // characters are judged by its own watcher and read here through
                        // Password_Validation.
                        String MyValueForCheck = editText.getText().toString();
                        String Get_First_password = password.getText().toString();
                        //we should check in other function if the  Password_Validation disable the continue button
                        if (MyValueForCheck.length() == 0)
                            Re_Password_Validation = 0;
                        // Disables the button at once when either flag is already 0, before the
                        // repeat text is compared.
                        if (Password_Validation == 0 || Re_Password_Validation == 0) {
                            countineImg.setEnabled(false);
                            countineImg.setBackgroundResource(R.drawable.button);
                        }
                        if (MyValueForCheck.length() <= 0) {
                            password_re_image_check.setVisibility(View.INVISIBLE);
                        }
                        // Matching starts at four characters; shorter text hides the icon and
                        // message, and leaves Re_Password_Validation unchanged unless the field is
                        // empty.
                        if (MyValueForCheck.length() >= 4) {

                            // A match needs equal, non-empty text, and the button is enabled only
                            // if the first field is valid too: "abcd" in both fields with
                            // Password_Validation at 1 enables it.
                            if (MyValueForCheck.equals(Get_First_password) && Get_First_password.length() != 0) {

                                error_re_onpass.setVisibility(View.INVISIBLE);
                                Re_Password_Validation = 1;
                                password_re_image_check.setVisibility(View.VISIBLE);
                                password_re_image_check.setImageResource(R.drawable.corect);
                                if (Password_Validation == 1) {
                                    error_onpass.setVisibility(View.INVISIBLE);
                                    countineImg.setEnabled(true);
                                    countineImg.setBackgroundResource(R.drawable.button_activ);
                                }
                                else{
                                    countineImg.setEnabled(false);
                                    countineImg.setBackgroundResource(R.drawable.button);
                                }
                            } else {
                                countineImg.setEnabled(false);
                                countineImg.setBackgroundResource(R.drawable.button);
                                if (MyValueForCheck.length() != 0) {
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
                            error_re_onpass.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Asks the application to load gift prices; its callback goes on to getAllUserDetails with the
     * stored member id and the current text of the first password field.
     */
    public void GetGiftPrices() {
        appState.GetGiftPrices(this, new MyApplicationClass.CallBackGetData() {
            @Override
            public void clickHere() {
                getAllUserDetails(LogOutDetails.getId(), password.getText().toString());
            }
        });
    }
}
