// Stand-in for the EGame pay SDK: it reaches no payment service and never takes money.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import java.util.Map;

/**
 * Logs init, pay and moreGame, fails every pay with code -1, and shows an Exit/Cancel dialog for
 * exit.
 */
public class EgamePay {
    private static final String LOG_TAG = "EgamePayStub";

    public static void init(Activity activity) {
        Log.i(LOG_TAG, "init");
    }

    // Always answers unpaid.
    public static void pay(Activity activity, Map params, EgamePayListener listener) {
        Log.i(LOG_TAG, "pay " + params.get("toolsAlias"));
        listener.payFailed(params, -1);
    }

    public static void moreGame(Activity activity) {
        Log.i(LOG_TAG, "moreGame");
    }

    public static void exit(Activity activity, final EgameExitListener listener) {
        new AlertDialog.Builder(activity)
            .setMessage("Leave the game?")
            .setPositiveButton("Exit", (dialog, which) -> listener.exit())
            .setNegativeButton("Cancel", (dialog, which) -> listener.cancel())
            .show();
    }
}
