package ixreto.com.balu.Activities;

import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ixreto.com.balu.Fingerprint.FingerprintAuthenticationDialogFragment;
import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Logout;
import ixreto.com.balu.Utils.MyApplicationClass;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * API 23 and up twin of ForgotpassbelowM: a member who logged out signs in again with the password,
 * or, on a device with an enrolled finger, with the fingerprint: the fingerprint line opens the
 * prompt over a key of Android's key store that only a recognised finger unlocks.
 */
public class Forgotpass extends ForgotpassbelowM {

    private final String DIALOG_FRAGMENT_TAG = "Finger Print";
    private final String SECRET_MESSAGE = "Very secret message";
    private final String DEFAULT_KEY_NAME = "default_key";

    /**
     * The fingerprint prompt, with this screen as the host.
     */
    public static class FingerprintPrompt extends FingerprintAuthenticationDialogFragment {
        public FingerprintPrompt() {
        }

        FingerprintPrompt(String keyName) {
            super(keyName);
        }

        @Override
        protected void onResult(boolean withFingerprint, FingerprintManager.CryptoObject cryptoObject) {
            ((Forgotpass) getActivity()).onAuthenticated(withFingerprint, cryptoObject);
        }

        @Override
        protected void renewKey(String keyName) {
            ((Forgotpass) getActivity()).createKey(keyName);
        }
    }

    // ForgotpassbelowM shows the fingerprint line only when a finger is enrolled.
    @Override
    public void fingerinitalize() {
        super.fingerinitalize();
        TextView fingerText = (TextView) findViewById(R.id.forgot_pass_non_importent_text2);
        if (fingerText.getVisibility() != View.VISIBLE)
            return;
        fingerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDialog();
            }
        });
    }

    public void startDialog() {
        FingerprintPrompt fragment = new FingerprintPrompt(DEFAULT_KEY_NAME);
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (!keyStore.containsAlias(DEFAULT_KEY_NAME))
                createKey(DEFAULT_KEY_NAME);
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            fragment.setCryptoObject(new FingerprintManager.CryptoObject(cipher));
            try {
                cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey(DEFAULT_KEY_NAME, null));
                fragment.setStage(FingerprintAuthenticationDialogFragment.Stage.FINGERPRINT);
            } catch (KeyPermanentlyInvalidatedException e) {
                // A finger was enrolled since the key was made.
                fragment.setStage(FingerprintAuthenticationDialogFragment.Stage.NEW_FINGERPRINT_ENROLLED);
            }
        } catch (Exception e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
        fragment.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
    }

    public void createKey(String keyName) {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyGenerator.init(new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A recognised finger logs the member in as the password does; without it the member types the
     * password.
     */
    public void onAuthenticated(boolean withFingerprint, FingerprintManager.CryptoObject cryptoObject) {
        if (!withFingerprint)
            return;
        try {
            cryptoObject.getCipher().doFinal(SECRET_MESSAGE.getBytes());
        } catch (Exception e) {
            Toast.makeText(this, "Failed to encrypt the data with the generated key. Retry", Toast.LENGTH_LONG).show();
            return;
        }
        Logout logOutDetails = ((MyApplicationClass) getApplicationContext()).getSqlite_dataBase().getLogOut();
        getAllUserDetails(logOutDetails.getId(), logOutDetails.getPassword());
    }
}
