// Stand-in for the Play billing helper (not served by any registry here): no store is reached.
// Setup succeeds; the store lists one product, ad_disable; a purchase flow fails and records
// nothing, so the game stays unpaid. Only recordPurchase, which no game code calls, adds one.
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    private static final String LISTED_SKU = "ad_disable";

    private final Context context;
    private final Map<String, Purchase> purchases = new HashMap<>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public static class IabAsyncInProgressException extends Exception {
    }

    /**
     * The key is ignored here, while the public helper keeps it to verify purchase signatures.
     */
    public IabHelper(Context context, String base64PublicKey) {
        this.context = context;
    }

    /**
     * Calls back at once with success, unlike the public helper, which first binds to the billing
     * service.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // Fails as billing unavailable without opening the store's purchase screen.
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE), null);
    }

    /** No purchase flow waits for an activity's result here. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // Answers on the caller's thread before returning, where the public helper queries on a
        // background thread.
        Inventory inventory = new Inventory();
        inventory.purchases.putAll(purchases);
        if (querySkuDetails && moreItemSkus.contains(LISTED_SKU)) {
            // The store gives the title with the app's name in brackets.
            String app = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            inventory.skuDetails.put(LISTED_SKU, new SkuDetails("No ads (" + app + ")",
                    "Plays the game without ads.\nOne purchase for good.", "$0.99"));
        }
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), inventory);
    }

    public void recordPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
