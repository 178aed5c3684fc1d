/*
 * Wraps the store's billing service. startSetup binds the service and stores its handle in
 * mService, which queryInventoryAsync and consumeAsync then read, so setup must have succeeded
 * before either is called. Those two calls each run on a new thread and share the mAsyncInProgress
 * flag, so only one can be running at a time; endAsync clears the flag and posts the listener to
 * the main looper. Every purchase, whether listed or just bought, must pass verifyPurchase before
 * it becomes a Purchase. Results carry the store's codes or this helper's own negative codes.
 */
package ixreto.com.balu.Payments;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * In-app billing helper of the credit and special-offer dialogs over the store's billing service
 * (IInAppBillingService, API 3): set up, list the owned packs and consume them, and take a buy
 * screen's result. A purchase counts only when its signature verifies against the app's public key.
 * Listeners are called on the main thread.
 */
public class IabHelper {
    /**
     * These are the store response codes tested here; any other code the store returns is passed
     * on unchanged inside IabResult.
     */
    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * The helper's own codes are negative so they do not collide with the store's codes, which are
     * zero or positive.
     */
    private static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    private static final int IABHELPER_BAD_RESPONSE = -1002;
    /**
     * This is public so callers can tell a failed signature check apart from a cancelled or failed
     * purchase.
     */
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /**
     * Thrown when an asynchronous billing call is asked for while another one is still running.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    private Context mContext;
    private String mSignatureBase64;
    /**
     * Set when the service connects and cleared if it disconnects; the async calls read it from
     * their worker threads.
     */
    private IInAppBillingService mService = null;
    /**
     * Read and written only under this object's lock, in startAsync and endAsync.
     */
    private boolean mAsyncInProgress = false;
    /**
     * Every async result is posted through this main-looper handler, so listeners run on the main
     * thread.
     */
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public IabHelper(Context ctx, String base64PublicKey) {
        // Keeping the application context means the helper does not hold on to the activity it was
        // created with.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    /**
     * Binds the store's billing service and asks whether it sells in-app products. Without a store
     * on the device the setup fails.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A null binder is reported as billing unavailable (3), the same as a failed bind.
                if (service == null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
                    return;
                }
                mService = IInAppBillingService.Stub.asInterface(service);
                try {
                    // The 3 is the billing API version, and "inapp" asks about one-off products
                    // rather than subscriptions.
                    int response = mService.isBillingSupported(3, mContext.getPackageName(), "inapp");
                    listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Billing v3 not supported."));
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                }
            }
        };
        // Setting the package confines the bind to the store's own service. If bindService returns
        // false, the listener is called at once on the calling thread.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        if (!mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE))
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
    }

    /**
     * Lists the in-app products the member owns, on a background thread. A purchase whose
     * signature does not verify is left out and fails the query.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // Throws before any thread starts if another async call is still running; that call's flag
        // is left as it was.
        startAsync("queryInventory");
        new Thread(new Runnable() {
            public void run() {
                Inventory inventory = new Inventory();
                IabResult result;
                try {
                    // The null continuation token means only the first page of owned products is
                    // read.
                    Bundle owned = mService.getPurchases(3, mContext.getPackageName(), "inapp", null);
                    int response = owned.getInt("RESPONSE_CODE");
                    ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    result = new IabResult(response, "Inventory refresh.");
                    // The response check sits in the loop condition, so a non-OK response skips
                    // the lists entirely. A failed signature replaces result with -1003, but the
                    // loop goes on. For example, with three purchases where the second fails, the
                    // inventory holds two and the result is a failure.
                    for (int i = 0; response == BILLING_RESPONSE_RESULT_OK && i < data.size(); i++) {
                        if (verifyPurchase(mSignatureBase64, data.get(i), signatures.get(i)))
                            inventory.addPurchase(new Purchase(data.get(i)));
                        else
                            result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Error refreshing inventory (verifying purchase signatures).");
                    }
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                final IabResult done = result;
                final Inventory found = inventory;
                endAsync(new Runnable() {
                    public void run() {
                        listener.onQueryInventoryFinished(done, found);
                    }
                });
            }
        }).start();
    }

    /**
     * Consumes an owned purchase on a background thread, so that it can be bought again.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        startAsync("consume");
        new Thread(new Runnable() {
            public void run() {
                IabResult result;
                try {
                    // The purchase's token names what to consume.
                    int response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
                    result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
                }
                final IabResult done = result;
                endAsync(new Runnable() {
                    public void run() {
                        listener.onConsumeFinished(purchase, done);
                    }
                });
            }
        }).start();
    }

    /**
     * The result of a buy screen (onActivityResult): a bought product whose signature verifies goes
     * to listener as a purchase; a cancelled, failed or unverified one as a failure.
     */
    public void handleActivityResult(int resultCode, Intent data, OnIabPurchaseFinishedListener listener) {
        // Missing data becomes -1002, and a missing RESPONSE_CODE extra reads as 0 (OK).
        int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
            // A cancel reports code 1 whatever the extra says; otherwise the store's code is
            // reported. For example, RESULT_OK with RESPONSE_CODE 7 reports 7, and RESULT_OK with
            // null data reports -1002.
            listener.onIabPurchaseFinished(new IabResult(resultCode == Activity.RESULT_CANCELED ? BILLING_RESPONSE_RESULT_USER_CANCELED : response, "Purchase not completed."), null);
            return;
        }
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // The signature is checked before parsing, so unverified JSON is never turned into a
        // Purchase.
        if (!verifyPurchase(mSignatureBase64, purchaseData, signature)) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed."), null);
            return;
        }
        try {
            // Only the Purchase constructor can throw the checked JSONException here, so the catch
            // covers malformed purchase data.
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(purchaseData));
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
        }
    }

    /**
     * Whether signature is the store's SHA1withRSA signature of signedData under the base64 X.509
     * public key. Missing data never verifies.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // An empty key, data or signature returns false before any decoding.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature))
            return false;
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature check = Signature.getInstance("SHA1withRSA");
            check.initVerify(key);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            check.update(signedData.getBytes());
            return check.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Being synchronized stops two threads from both seeing the flag clear and both starting.
     */
    private synchronized void startAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress)
            throw new IabAsyncInProgressException("Can't start async operation (" + operation + ") because another async operation is in progress.");
        mAsyncInProgress = true;
    }

    private void endAsync(Runnable deliver) {
        synchronized (this) {
            // The flag is cleared before the listener is posted, so the listener may itself start
            // the next async call, such as a consume after a query.
            mAsyncInProgress = false;
        }
        mMain.post(deliver);
    }
}
