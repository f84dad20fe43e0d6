package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for the Play Store's billing service, which a run registers for the bind intent. It
 * answers unpaid: the player owns nothing until a test's own call adds a purchase, and it signs
 * nothing. What it is asked is logged under the tag "PlayBilling".
 */
public class InAppBillingService extends IInAppBillingService.Stub {
    private static final String TAG = "PlayBilling";
    private final Context context;
    private final ArrayList<String> tokens = new ArrayList<>();
    private final ArrayList<String> purchaseData = new ArrayList<>();
    private final ArrayList<String> signatures = new ArrayList<>();

    public InAppBillingService(Context context) {
        this.context = context;
    }

    /** For a test's own call only: the player owns this purchase. */
    public void addOwnedPurchase(String data, String signature) throws JSONException {
        tokens.add(new JSONObject(data).getString("purchaseToken"));
        purchaseData.add(data);
        signatures.add(signature);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        Log.i(TAG, "isBillingSupported " + apiVersion + " " + packageName + " " + type);
        // Always 0 for any version or type, unlike the real service.
        return 0;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                               String developerPayload) {
        Log.i(TAG, "getBuyIntent " + sku);
        Intent purchase = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT",
                PendingIntent.getActivity(context, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // Type and continuation token are ignored, and all purchases return in one page.
        Log.i(TAG, "getPurchases " + purchaseData.size());
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(purchaseData));
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(signatures));
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        Log.i(TAG, "consumePurchase " + purchaseToken);
        int i = tokens.indexOf(purchaseToken);
        if (i < 0) return 8; // BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED
        tokens.remove(i);
        purchaseData.remove(i);
        signatures.remove(i);
        return 0;
    }
}
