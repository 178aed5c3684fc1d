package ixreto.com.balu.Payments;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase of a product from the store, read from its purchase data (JSON with productId and
 * purchaseToken); the signature was checked by IabHelper.
 */
public class Purchase {
    private String mSku;
    private String mToken;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mSku = o.optString("productId");
        mToken = o.optString("purchaseToken");
    }

    public String getSku() {
        return mSku;
    }

    public String getToken() {
        return mToken;
    }
}
