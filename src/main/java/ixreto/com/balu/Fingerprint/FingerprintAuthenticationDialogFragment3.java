package ixreto.com.balu.Fingerprint;

import android.hardware.fingerprint.FingerprintManager;

import ixreto.com.balu.Activities.recover_password;

/**
 * Fingerprint prompt shown by recover_password: the same prompt as SignUp's, with
 * recover_password as the host that takes onAuthenticated(boolean, CryptoObject).
 */
public class FingerprintAuthenticationDialogFragment3 extends FingerprintAuthenticationDialogFragment {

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
        super(keyName);
    }

    public void setStage(Stage stage) {
        setStage(FingerprintAuthenticationDialogFragment.Stage.valueOf(stage.name()));
    }

    @Override
    protected void onResult(boolean withFingerprint, FingerprintManager.CryptoObject cryptoObject) {
        ((recover_password) getActivity()).onAuthenticated(withFingerprint, cryptoObject);
    }

    @Override
    protected void renewKey(String keyName) {
        ((recover_password) getActivity()).createKey(keyName, true);
    }
}
