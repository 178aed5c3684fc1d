package ixreto.com.balu.Fingerprint;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;

import ixreto.com.balu.Activities.SignUp;
import ixreto.com.balu.R;

/**
 * Fingerprint prompt shown by SignUp. In the FINGERPRINT stage it listens to the fingerprint
 * sensor with the crypto object it was given: a recognised finger hands the host
 * onAuthenticated(true, cryptoObject); a finger not recognised asks again; cancel closes it and the
 * host hears nothing. In the other stages the sensor is not used: OK hands the host
 * onAuthenticated(false, null) (NEW_FINGERPRINT_ENROLLED first renews the key the fragment was
 * made with).
 */
public class FingerprintAuthenticationDialogFragment extends DialogFragment {

    public enum Stage {
        FINGERPRINT,
        NEW_FINGERPRINT_ENROLLED,
        PASSWORD
    }

    private String keyName;
    private FingerprintManager.CryptoObject cryptoObject;
    private Stage stage = Stage.FINGERPRINT;
    private CancellationSignal cancellationSignal;

    /**
     * The system re-creates fragments through the no-argument constructor.
     */
    public FingerprintAuthenticationDialogFragment() {
    }

    public FingerprintAuthenticationDialogFragment(String keyName) {
        this.keyName = keyName;
    }

    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    public void setStage(Stage stage) {
        this.stage = stage;
    }

    /** Hands the result to the host activity. */
    protected void onResult(boolean withFingerprint, FingerprintManager.CryptoObject cryptoObject) {
        ((SignUp) getActivity()).onAuthenticated(withFingerprint, cryptoObject);
    }

    /** Makes the host's key anew, after a new fingerprint was enrolled on the device. */
    protected void renewKey(String keyName) {
        ((SignUp) getActivity()).createKey(keyName, true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.fingerprint_title)
                .setNegativeButton(android.R.string.cancel, null);
        if (stage == Stage.FINGERPRINT) {
            builder.setMessage(R.string.fingerprint_touch);
        } else {
            builder.setMessage(stage == Stage.PASSWORD ? R.string.fingerprint_not_used : R.string.fingerprint_new_enrolled);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (stage == Stage.NEW_FINGERPRINT_ENROLLED)
                        renewKey(keyName);
                    onResult(false, null);
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (stage != Stage.FINGERPRINT || cryptoObject == null)
            return;
        cancellationSignal = new CancellationSignal();
        FingerprintManager fingerprintManager = getActivity().getSystemService(FingerprintManager.class);
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                dismiss();
                onResult(true, cryptoObject);
            }

            @Override
            public void onAuthenticationFailed() {
                ((AlertDialog) getDialog()).setMessage(getString(R.string.fingerprint_not_recognized));
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED && getDialog() != null)
                    ((AlertDialog) getDialog()).setMessage(errString);
            }
        }, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
