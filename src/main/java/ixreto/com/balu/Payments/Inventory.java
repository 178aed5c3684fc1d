/*
 * Keys verified purchases by product id, so each product appears at most once.
 */
package ixreto.com.balu.Payments;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the member owns, by product id.
 */
public class Inventory {
    private Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    public void addPurchase(Purchase purchase) {
        // A later purchase with the same sku replaces the earlier one; getPurchase returns null
        // for an absent sku.
        mPurchaseMap.put(purchase.getSku(), purchase);
    }

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}
