/*
 * Runs the in-app purchase that turns off ads, using IabHelper. The constructor starts setup; on
 * success it marks the store connected and queries the inventory for the one SKU, caching its
 * details and setting confirmed when an owned purchase carries the expected developer payload.
 * buyAdDisable() walks these states in order and either shows a message, retries setup or query
 * with user-visible errors, or shows a buy dialog whose button starts the purchase flow. The
 * volatile fields are written from billing callbacks, and every dialog is posted to the UI thread.
 */
package com.braralio.bouncingball.spec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.example.android.trivialdrivesample.util.SkuDetails;
import com.braralio.bouncingball.R;
import com.braralio.bouncingball.common.WithActivity;

import java.util.Collections;

/**
 * Android buyer core
 */
public class AndroidBuyer extends WithActivity implements Buyer {
    private static final String AD_DISABLE_ID = "ad_disable";
    /**
     * Sent as the purchase's developer payload and compared in checkPurchase; a purchase with any
     * other payload never sets confirmed.
     */
    private final String extraData;
    /**
     * Every new AndroidBuyer replaces this shared helper with its own.
     */
    public static IabHelper helper;

    /**
     * connected and confirmed only ever go from false to true; details stays null until an
     * inventory query succeeds.
     */
    private volatile boolean connected = false;
    private volatile boolean confirmed = false;
    private volatile SkuDetails details;

    public AndroidBuyer(Activity activity) {
        super(activity);
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        extraData = String.valueOf(1984);

        helper = new IabHelper(activity, base64EncodedPublicKey);
        setUpHelper(false);
    }

    /**
     * needReaction is true when the user asked for the purchase: setup failure then shows an error
     * dialog, otherwise it is silent. On success the query runs with the same flag.
     */
    private void setUpHelper(final boolean needReaction) {
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    connected = true;
                    requestInventory(needReaction);
                } else if (needReaction) {
                    showErrorMessage();
                }
            }
        });
    }

    @Override
    public boolean isConfirmed() {
        return confirmed;
    }

    @Override
    public void recheck() {
        // Nothing is reloaded once confirmed, since it never returns to false.
        if (!confirmed) {
            if (!connected) {
                setUpHelper(false);
            } else {
                requestInventory(false);
            }
        }
    }

    @Override
    public void buyAdDisable() {
        // Example: a first tap while not connected runs setup and a query; if the SKU is owned the
        // confirmed dialog appears, otherwise only details get cached and a second tap shows the
        // buy dialog.
        if (confirmed) {
            showConfirmedMessage();
        } else if (!connected) {
            setUpHelper(true);
        } else if (details == null){
            requestInventory(true);
        } else{
            showBuyMessage();
        }

    }

    private void showConfirmedMessage() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle("◔ ⌣ ◔").setMessage(R.string.buyed).setNegativeButton(R.string.cancel, null)
                        .create().show();
            }
        });
    }

    private void showBuyMessage() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The title is cut before its first '(', so "No ads (Game)" becomes "No ads " with
                // the trailing space kept.
                String title = details.getTitle();
                if(title.indexOf('(') != -1){
                    title = title.substring(0,title.indexOf('('));
                }
                new AlertDialog.Builder(activity)
                        .setMessage(details.getDescription().replaceAll("\n", "")).setTitle(title)
                        .setPositiveButton(activity.getString(R.string.send) + " " + details.getPrice(),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        requestBuy();
                                    }
                                }).setNegativeButton(R.string.cancel, null)
                        .create().show();
            }
        });
    }

    private void requestBuy() {
        try {
            // Failed or cancelled purchases are ignored; any other result is checked and may set
            // confirmed. Starting a flow while another billing operation is running throws and
            // shows the error dialog.
            helper.launchPurchaseFlow(activity, AD_DISABLE_ID, 1984, new IabHelper.OnIabPurchaseFinishedListener() {
                @Override
                public void onIabPurchaseFinished(IabResult result, Purchase info) {
                    if (!result.isFailure()) {
                        checkPurchase(info);
                    }
                }
            }, extraData);
        } catch (IabHelper.IabAsyncInProgressException e) {
            showErrorMessage();
        }
    }

    private void requestInventory(final boolean needReaction) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // true asks for SKU details along with purchases, which is what fills details
                    // for the buy dialog.
                    helper.queryInventoryAsync(true, Collections.singletonList(AD_DISABLE_ID), null, new IabHelper.QueryInventoryFinishedListener() {
                        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                            if (result.isFailure()) {
                                if (needReaction) {
                                    showErrorMessage();
                                }
                            } else {
                                final Purchase purchase = inventory.getPurchase(AD_DISABLE_ID);
                                // Overwritten on every successful query; if it comes back null,
                                // the next buyAdDisable() queries again instead of opening the
                                // dialog.
                                details = inventory.getSkuDetails(AD_DISABLE_ID);
                                checkPurchase(purchase);
                                if (needReaction && confirmed) {
                                    showConfirmedMessage();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    if (needReaction) {
                        showErrorMessage();
                    }
                }
            }
        });
    }

    /**
     * A null purchase, meaning nothing is owned, leaves confirmed unchanged; both the SKU and the
     * payload must match.
     */
    private void checkPurchase(Purchase purchase) {
        if (purchase != null && purchase.getSku().equals(AD_DISABLE_ID)) {
            if (purchase.getDeveloperPayload().equals(extraData)) {
                confirmed = true;
            }
        }
    }

    /**
     * The dialog only offers a cancel button, which just dismisses it.
     */
    public void showErrorMessage() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setTitle("(ಠ_ಠ)")
                        .setMessage(R.string.error).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                }).create().show();
            }
        });
    }
}
