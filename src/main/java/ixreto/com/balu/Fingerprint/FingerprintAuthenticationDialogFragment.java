package ixreto.com.balu.Fingerprint;

import android.app.DialogFragment;
import android.hardware.fingerprint.FingerprintManager;

/**
 * Fingerprint prompt shown by SignUp; the host's
 * onPurchased(boolean, CryptoObject) takes the result.
 */
public class FingerprintAuthenticationDialogFragment extends DialogFragment {

    public enum Stage {
        FINGERPRINT,
        NEW_FINGERPRINT_ENROLLED,
        PASSWORD
    }

    /**
     * The system re-creates fragments through the no-argument constructor.
     */
    public FingerprintAuthenticationDialogFragment() {
    }

    public FingerprintAuthenticationDialogFragment(String keyName) {
        throw new UnsupportedOperationException("issue 4: fingerprint prompt at sign-up");
    }

    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        throw new UnsupportedOperationException("issue 4: fingerprint prompt at sign-up");
    }

    public void setStage(Stage stage) {
        throw new UnsupportedOperationException("issue 4: fingerprint prompt at sign-up");
    }
}
