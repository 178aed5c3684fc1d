// Stand-in for the Google Play Store's in-app billing service (IInAppBillingService, API 3, the
// interface from the served anjlab library), which the app binds with the action
// com.android.vending.billing.InAppBillingService.BIND in the package com.android.vending. It sells
// the products put in its catalogue (addProduct) and takes no payment: its purchase screen answers
// "canceled", so the member never owns anything. The app's manifest does not declare it; a run or a
// test that plays the device binds it (Robolectric's ShadowApplication
// setComponentNameAndServiceForBindServiceForIntent) and answers the purchase screen with purchase().
package com.android.vending;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlayStoreBillingService extends Service {
    public static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    /** The purchase screen a buy intent opens (extras: sku, packageName, developerPayload). */
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    public static final int BILLING_OK = 0, USER_CANCELED = 1, BILLING_UNAVAILABLE = 3, ITEM_UNAVAILABLE = 4,
            ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;

    private final Map<String, String> prices = new LinkedHashMap<String, String>();
    /** What the member owns: sku -> {purchase data (JSON), signature}. */
    protected final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();
    private int buyIntents = 0;

    public void addProduct(String sku, String price) {
        prices.put(sku, price);
    }

    /**
     * The purchase screen behind a buy intent: the member is asked to pay. This store takes no
     * payment, so the member leaves it canceled. Returns the screen's result code and puts its
     * extras in result.
     */
    public int purchase(Intent screen, Intent result) {
        result.putExtra("RESPONSE_CODE", USER_CANCELED);
        return Activity.RESULT_CANCELED;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static Bundle answer(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return "inapp".equals(type) ? BILLING_OK : BILLING_UNAVAILABLE;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<String>();
            try {
                for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                    if (prices.containsKey(sku))
                        details.add(new JSONObject().put("productId", sku).put("type", type).put("price", prices.get(sku)).toString());
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            Bundle bundle = answer(BILLING_OK);
            bundle.putStringArrayList("DETAILS_LIST", details);
            return bundle;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            if (!prices.containsKey(sku))
                return answer(ITEM_UNAVAILABLE);
            if (owned.containsKey(sku))
                return answer(ITEM_ALREADY_OWNED);
            Intent screen = new Intent(ACTION_PURCHASE).setPackage("com.android.vending").putExtra("sku", sku)
                    .putExtra("packageName", packageName).putExtra("developerPayload", developerPayload);
            Bundle bundle = answer(BILLING_OK);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(PlayStoreBillingService.this, ++buyIntents, screen,
                    PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> skus = new ArrayList<String>(), data = new ArrayList<String>(), signatures = new ArrayList<String>();
            for (Map.Entry<String, String[]> purchase : owned.entrySet()) {
                skus.add(purchase.getKey());
                data.add(purchase.getValue()[0]);
                signatures.add(purchase.getValue()[1]);
            }
            Bundle bundle = answer(BILLING_OK);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return bundle;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            try {
                for (Map.Entry<String, String[]> purchase : owned.entrySet()) {
                    if (purchaseToken.equals(new JSONObject(purchase.getValue()[0]).optString("purchaseToken"))) {
                        owned.remove(purchase.getKey());
                        return BILLING_OK;
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return ITEM_NOT_OWNED;
        }

        // subscriptions, replacements and history: not offered by this store

        @Override
        public int stub(int apiVersion, String packageName, String type) {
            return BILLING_UNAVAILABLE;
        }

        @Override
        public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload) {
            return answer(BILLING_UNAVAILABLE);
        }

        @Override
        public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
            return answer(BILLING_UNAVAILABLE);
        }

        @Override
        public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
            return answer(BILLING_UNAVAILABLE);
        }

        @Override
        public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
            return BILLING_UNAVAILABLE;
        }
    };
}
