/*
 * Tests InAppCommunicator's billing against the InAppBillingService registered by AppTest. It
 * covers setup, the query of owned items, the purchase screen started by Buy, and how results for
 * request 1001 become NativeGame callbacks. Each bindInApp first marks noads as an item not to be
 * consumed, then binds with KEY.
 */
package com.quabemex.mybest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/**
 * No key pair is made and nothing is signed: the purchase check stays in force, so a purchase
 * here never verifies.
 */
public class BillingTest extends AppTest {
    static final String KEY = "PUBLIC_KEY_OF_THE_STORE_LISTING";
    static final String GEMS = "{\"packageName\":\"com.quabemex.mybest\",\"productId\":\"gems\",\"purchaseToken\":\"token-gems\"}";
    static final String NO_ADS = "{\"packageName\":\"com.quabemex.mybest\",\"productId\":\"noads\",\"purchaseToken\":\"token-noads\"}";

    void bindInApp() {
        InAppCommunicator.addNoConsume("noads");
        InAppCommunicator.bindInApp(KEY);
        // Idling lets the service connection callback run, so setup and the owned-items query have
        // finished before the test goes on.
        idle();
    }

    static Intent purchase(String data, String signature) {
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
                .putExtra("INAPP_DATA_SIGNATURE", signature);
    }

    @Test
    public void ownedItemsCountOnlyWhenTheirSignatureVerifies() throws Exception {
        playStore.addOwnedPurchase(NO_ADS, "c2lnbmF0dXJl");
        playStore.addOwnedPurchase(GEMS, "c2lnbmF0dXJl");
        bindInApp();

        // getPurchases 2 shows that both owned items reached the app's query; with neither
        // verifying, the key array stays empty.
        assertEquals(Arrays.asList("isBillingSupported 3 com.quabemex.mybest inapp", "getPurchases 2"), logs("PlayBilling"));
        assertEquals("", InAppCommunicator.getBuyKeyArray());
        assertTrue(logs("IabHelper").contains("Setup finished. IabResult: Setup successful. (response: 0)"));
    }

    @Test
    public void buyStartsThePurchaseScreenAndAnUnverifiedPurchaseFails() {
        bindInApp();
        InAppCommunicator.Buy("gems");
        // Buy starts the purchase screen with request code 1001, and only results carrying that
        // code are handled below.
        assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);

        shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_OK, purchase(GEMS, "c2lnbmF0dXJl"));
        assertEquals(Arrays.asList("buyFail"), NativeGame.callbacks);
    }

    @Test
    public void failedOrUnsignedResultsGiveBuyFailAndOtherRequestsNothing() {
        bindInApp();
        shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_CANCELED, null);
        shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 6));
        shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_OK, purchase(GEMS, null));
        // A cancel with no data, a response code of 6, and data without a signature each give one
        // buyFail.
        assertEquals(Collections.nCopies(3, "buyFail"), NativeGame.callbacks);

        shadowOf(activity).callOnActivityResult(1002, Activity.RESULT_OK, purchase(GEMS, "c2lnbmF0dXJl"));
        // A result for request 1002 is not treated as a purchase, so the count stays at 3.
        assertEquals(3, NativeGame.callbacks.size());
    }
}
