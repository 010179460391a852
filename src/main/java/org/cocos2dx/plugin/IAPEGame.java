/*
 * Bridges the cocos2d-x IAP plugin interface to the EgamePay SDK. Each entry point posts its SDK
 * call to the main thread through PluginWrapper. Results arrive later through mEgamePayListener or
 * an exit listener, and all of them pass through payResult, which reports to IAPWrapper with 0 for
 * success, 1 for failure and 2 for cancel. The Activity and the adapter are static fields set by
 * the constructor, so it must run before anything reaches payResult. configDeveloperInfo holds the
 * only EgamePay.init call.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.KeyEvent;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class IAPEGame implements InterfaceIAP, PluginListener {
    // Debug
    private static final String LOG_TAG = "IAPUniPlay";

    // Your context, the Activity.
    private static Activity mContext = null;
    private static boolean bDebug = false;

    /**
     * Holds the last constructed instance, which payResult reports under; results sent before any
     * construction would carry null.
     */
    private static IAPEGame mAdapter = null;

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;

    private static Boolean purchaseReady = false;

    // The SKU of the product currently being purchased
    private static String mCurrentSKUForQuery = null;
    // Whether the product is consumable or non-consumable
    private static Boolean mPurchaseNonConsumable = false;
    
    /**
     * Logs whatever bDebug is set to and also prints the stack trace, so e must be non-null.
     */
    protected static void LogE(String msg, Exception e) {
        Log.e(LOG_TAG, msg, e);
        e.printStackTrace();
    }

    protected static void LogD(String msg) {
        if (bDebug) {
            Log.d(LOG_TAG, msg);
        }
    }

    public IAPEGame(Context context) {
        mContext = (Activity)context;
        mAdapter = this;
        PluginWrapper.addListener(this);
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        // Catches only failures in reading cpInfo, such as a null table; the posted Runnable runs
        // later, outside this try.
        try {
            final String key = cpInfo.get("IAPID");
            PluginWrapper.runOnMainThread(new Runnable() {

             @Override
             public void run() {
                 initWithKey(key);
             }
           }
            ); 
        } catch (Exception e) {
            LogE("Developer info is wrong!", e);
        }
    }

    /**
     * The SDK is initialized from the Activity alone.
     */
    private void initWithKey(String key) {
        EgamePay.init(mContext);
    }

    private void getNonConsumableProductIDs() {
        removeAllBoughtProducts();
    }

    /**
     * Reports success (0) with an empty message at once, so a "Restore" request finishes without
     * contacting the SDK.
     */
    private void removeAllBoughtProducts() {
      // in our case, buy amounts of products is allowed.
      // so don't need to remove anything.  
      payResult(0, "");
    }

    @Override
    public void payForProduct(Hashtable<String, String> productInfo) {
        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // The lookup runs on the main thread, so a table without "ProductID" makes equals
                // throw there.
                String productID = productInfo.get("ProductID");
                if (productID.equals("Restore")) {
                  getNonConsumableProductIDs();
                }
            else {
                mCurrentSKUForQuery = productID;
                String isNonConsumable = productInfo.get("NonConsumable");
                // Only the exact string "true" marks the purchase non-consumable; null or any
                // other value gives false.
                mPurchaseNonConsumable = (isNonConsumable == null) ? false : isNonConsumable.equals("true");

// HeGame use the toolsAlias as CP sku!
HashMap payParams = new HashMap();
payParams.put("toolsAlias", mCurrentSKUForQuery); 

    // Returns before the purchase ends; the outcome comes back later through mEgamePayListener.
    EgamePay.pay(mContext, payParams, mEgamePayListener);
            }   
            
            }
        });
    }

    @Override
    public void setDebugMode(boolean debug) {
        bDebug = debug;
    }

    @Override
    public String getSDKVersion() {
        // The constant below is returned at once, while this Runnable opens the SDK's more-games
        // screen on the main thread.
        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
        EgamePay.moreGame(mContext);
            }
           
        }
        ); 
        return "Unknown version";
    }

    @Override
    public String getPluginVersion() {
        // Version has been defined as 0.1.0 for all cocos2dx plugins
        PluginWrapper.runOnMainThread(new Runnable() {
        @Override
        public void run() {
                // The user's answer is reported through payResult: cancel as 2 and confirmed exit
                // as 0, so callers receive it as a pay result.
                EgamePay.exit(mContext, new EgameExitListener() {
                public void cancel() { // cancel the quit! 
                    LogD("AndGame logout cancel!!!!!!");
        payResult(2,"AndGame logout cancel!");
                }

                public void exit() { // confirm the quit!
                    LogD("AndGame logout success!!!!!!");
        payResult(0,"AndGame logout success!");
                }
                });
        
        }
        });

        return "0.1.0";
    }

    /**
     * Yields false when there is no active network or the check throws, and otherwise the active
     * network's availability.
     */
    private boolean networkReachable() {
        boolean bRet = false;
        try {
            ConnectivityManager conn = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conn.getActiveNetworkInfo();
            if (netInfo == null) {
                bRet = false;
            } else {
                bRet = netInfo.isAvailable();
            }
        } catch (Exception e) {
            LogE("Fail to check network status", e);
        }
        LogD("NetWork reachable : " + bRet);
        return bRet;
    }
    
    private static void payResult(int ret, String msg) {
        IAPWrapper.onPayResult(mAdapter, ret, msg);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs only in debug mode and returns true for every request code.
        LogD("onActivityResult(" + requestCode + ", " + resultCode + ", data)");
        
        return true;
    }

    @Override
    public void onResume() {
        
    }

    @Override
    public void onPause() {
        
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStart() {
        
    }

    @Override
    public void onStop() {
        
    }
  
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // Returning false reports the key as not handled here.
        return false;    
    }

    //
    // Define its own listener.
    //
    EgamePayListener mEgamePayListener = new EgamePayListener() { 

public void paySuccess(Map params) { 
payResult(0,"HeGame pay success!");
} 

// Every failure maps to code 1, and neither errorInt nor params is passed on.
public void payFailed(Map params, int errorInt) { 
payResult(1,"HeGame pay falil");
} 

    public void payCancel(Map params) { 
payResult(2,"HeGame pay cancel");
} 


};
}
