package ixreto.com.balu.Fingerprint;

import android.app.DialogFragment;
import android.hardware.fingerprint.FingerprintManager;

/**
 * Fingerprint prompt shown by recover_password; the host's
 * onPurchased(boolean, CryptoObject) takes the result.
 */
public class FingerprintAuthenticationDialogFragment3 extends DialogFragment {

    public enum Stage {
        FINGERPRINT,
        NEW_FINGERPRINT_ENROLLED,
        PASSWORD
    }

    /**
     * The system re-creates fragments through the no-argument constructor.
     */
    public FingerprintAuthenticationDialogFragment3() {
    }

    public FingerprintAuthenticationDialogFragment3(String keyName) {
        throw new UnsupportedOperationException("issue 11: fingerprint prompt at password recovery");
    }

    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        throw new UnsupportedOperationException("issue 11: fingerprint prompt at password recovery");
    }

    public void setStage(Stage stage) {
        throw new UnsupportedOperationException("issue 11: fingerprint prompt at password recovery");
    }
}
