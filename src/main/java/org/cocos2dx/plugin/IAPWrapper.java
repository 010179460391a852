package org.cocos2dx.plugin;

/**
 * Hands each pay result (0 success, 1 failure, 2 cancel) to the listener that the game set.
 */
public class IAPWrapper {
    public interface PayResultListener {
        public void onPayResult(InterfaceIAP plugin, int ret, String msg);
    }

    private static PayResultListener mListener = null;

    public static void setPayResultListener(PayResultListener listener) {
        mListener = listener;
    }

    public static void onPayResult(InterfaceIAP plugin, int ret, String msg) {
        if (mListener != null) {
            mListener.onPayResult(plugin, ret, msg);
        }
    }
}
