package ixreto.com.balu.Payments;

/**
 * One purchase of a product (sku) from the store.
 */
public class Purchase {
    private String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
