/*
 * Runs in-app purchases over the store's billing service and reports results to native code
 * through buySuccess and buyFail. bindInApp stores the signature key, binds the service and sets
 * up the helper; mServiceConn fills in mService asynchronously. When helper setup finishes,
 * AlreadyPurchaseItems runs. That scan keeps only purchases whose signature checks out, lists
 * owned non-consumable products in buyItems for getBuyKeyArray, and consumes the rest. Buy
 * launches the purchase screen with request code 1001, and AppActivity routes its result to
 * buyCallBack, which verifies, reports and rescans.
 */
package com.quabemex.mybest;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.quabemex.mybest.inapp.IabHelper;
import com.quabemex.mybest.inapp.IabResult;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppCommunicator
{
    static AppActivity mActivity;
    static IInAppBillingService mService;
    /**
     * Semicolon-terminated product ids of owned non-consumables, rebuilt by each successful scan.
     * For example, with noads registered and owned purchases noads and gold, it becomes noads; and
     * gold is consumed.
     */
    static String buyItems = "";
    static Vector<String> nocs;
    static int item_count = 0;
    static IabHelper mHelper;
    private static String publicKey;

    static IabHelper getHelper()
    {
        return mHelper;
    }

    static void setActivity(final AppActivity mActivity)
    {
        InAppCommunicator.mActivity = mActivity;
        // nocs is recreated here, so addNoConsume calls must come after setActivity, and any
        // earlier registrations are dropped.
        nocs = new Vector<String>();
    }

    static void addNoConsume(String key)
    {
        nocs.addElement(key);
    }

    private static boolean verifySignature(String signedData, String signature)
    {
        // A missing input or an empty signature counts as unverified. So does any exception from
        // key parsing or verification, so callers only need the boolean.
        if (publicKey == null || signedData == null || signature == null || signature.length() == 0) {
            return false;
        }
        try {
            // The stored key is a Base64 X.509 RSA public key. The signature is a Base64
            // SHA1withRSA signature over the raw purchase JSON bytes.
            PublicKey pk = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(pk);
            sig.update(signedData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Implemented in native code through JNI. Calling them before that library is loaded throws
     * UnsatisfiedLinkError.
     */
    static native void buySuccess(final String productId, final String purchaseJson);
    static native void buyFail();

    public static void bindInApp(final String key)
    {
        publicKey = key;
        mActivity.runOnUiThread(new Runnable()
        {
            public void run() {
                Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                serviceIntent.setPackage("com.android.vending");
                mActivity.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
                mHelper = new IabHelper(mActivity, key);
                mHelper.enableDebugLogging(true);
                mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
                {
                    public void onIabSetupFinished(IabResult result)
                    {

                        if (!result.isSuccess()) {
                            // Oh noes, there was a problem.
                            Log.v("inapp", "fail");
                        }
                        // The scan runs whether or not setup succeeded. It needs mService, and if
                        // the service has not connected yet, the resulting exception is caught
                        // inside the scan.
                        InAppCommunicator.AlreadyPurchaseItems();
                    }
                });
            }
        });

    }
    public static ServiceConnection mServiceConn = new ServiceConnection()
    {
        public void onServiceDisconnected(ComponentName name)
        {
            Log.v("service", "dis");

            mService = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service)
        {
            Log.v("service", "con");
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    public static void AlreadyPurchaseItems()
    {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Uses API version 3, the in-app item type, and a null continuation token to
                    // read the first page of owned purchases.
                    Bundle ownedItems = mService.getPurchases(3, mActivity.getPackageName(), "inapp", null);

                    int response = ownedItems.getInt("RESPONSE_CODE");

                    if (response == IabHelper.BILLING_RESPONSE_RESULT_OK) {
                        buyItems = "";
                        ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

                        String[] tokens = new String[purchaseDataList.size()];
                        for (int i = 0; i < purchaseDataList.size(); i++) {
                            String purchaseData = purchaseDataList.get(i);
                            // A purchase with no matching signature gets null, fails verification
                            // and is skipped: it is neither listed nor consumed.
                            String signature = (signatureList != null && i < signatureList.size()) ? signatureList.get(i) : null;
                            if (!verifySignature(purchaseData, signature)) {
                                continue;
                            }
                            JSONObject jo = new JSONObject(purchaseData);

                            // Items registered as non-consumable are reported, all others are consumed
                            boolean is_no_consume = false;
                            for (int index = 0; index < nocs.size(); index++) {
                                if (jo.getString("productId").equals(nocs.elementAt(index))) {
                                    is_no_consume = true;
                                    // buyItems is started afresh by each good scan, so a
                                    // rescan does not list the same product twice.
                                    buyItems += jo.getString("productId");
                                    buyItems += ";";

                                    break;
                                }
                            }
                            if (!is_no_consume) {
                                tokens[i] = jo.getString("purchaseToken");
                                // Consuming lets a consumable product be bought again. Any
                                // exception here ends the rest of the scan through the catch.
                                mService.consumePurchase(3, mActivity.getPackageName(), tokens[i]);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public static String getBuyKeyArray()
    {
        return buyItems;
    }

    public static void  Buy(final String key){

        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try{
                    // The developer payload is the fixed string buy. If the store returns no
                    // BUY_INTENT, the game gets buyFail. An exception, such as one from mService
                    // still being null, is only printed and no callback is sent.
                    Bundle buyIntentBundle = mService.getBuyIntent(3, mActivity.getPackageName(),
                            key, "inapp", "buy");
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    if(pendingIntent != null){
                        mActivity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
                    }else
                    {
                        buyFail();
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }


            }
        });
    }

    public static void buyCallBack(int requestCode, int resultCode, Intent data) throws JSONException {
        // A null data intent throws here, up to the catch in AppActivity.onActivityResult.
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

        if (!verifySignature(purchaseData, dataSignature)) {
            buyFail();
            return;
        }

        JSONObject json_data = new JSONObject(purchaseData);


        // The native side receives packageName, productId and the purchase token under the name
        // token, for example {"packageName":…,"productId":"gold","token":…}.
        JSONObject paramJson = new JSONObject();
        paramJson.put("packageName", json_data.getString("packageName"));
        paramJson.put("productId", json_data.getString("productId"));
        paramJson.put("token", json_data.getString("purchaseToken"));
        buySuccess(json_data.getString("productId"), paramJson.toString());
        // Rescans so that a consumable just bought is consumed and buyItems includes a new
        // non-consumable.
        AlreadyPurchaseItems();
    }

    public static void onDestroy()
    {
        if(mHelper != null) mHelper.dispose();
        mHelper = null;
    }
}
