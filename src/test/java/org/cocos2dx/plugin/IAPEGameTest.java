/*
 * Drives IAPEGame on a Robolectric Activity. It checks the plugin through the result codes the pay
 * listener collects and through log lines captured by ShadowLog. Calls that post work to the main
 * looper are checked both before and after idle(), which runs the queued tasks. setUp builds a new
 * plugin for each test and replaces IAPWrapper's static listener.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IAPEGameTest {
    /**
     * This is the tag EgamePay logs under, so matching its messages shows which SDK call the
     * plugin made.
     */
    private static final String SDK = "EgamePayStub";
    private final List<Integer> results = new ArrayList<>();
    private IAPEGame iap;

    @Before
    public void setUp() {
        iap = new IAPEGame(Robolectric.buildActivity(Activity.class).setup().get());
        IAPWrapper.setPayResultListener((plugin, ret, msg) -> results.add(ret));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
    }

    private void buy(String productID) {
        Hashtable<String, String> info = new Hashtable<>();
        info.put("ProductID", productID);
        iap.payForProduct(info);
        idle();
    }

    @Test
    public void lifecycleFromGameReachesPlugin() {
        iap.setDebugMode(true);
        // With debug mode on, the plugin is expected to claim every activity result and log it
        // under IAPUniPlay. It is not expected to claim key-up events.
        assertTrue(PluginWrapper.onActivityResult(7, 1, null));
        assertTrue(logged("IAPUniPlay", "onActivityResult(7, 1, data)"));
        assertFalse(PluginWrapper.onKeyUp(4, null));
    }

    @Test
    public void debugModeOffSilencesDebugLog() {
        iap.setDebugMode(false);
        PluginWrapper.onActivityResult(7, 1, null);
        assertTrue(ShadowLog.getLogsForTag("IAPUniPlay").isEmpty());
    }

    @Test
    public void configDeveloperInfoInitsOnMainThread() {
        Hashtable<String, String> info = new Hashtable<>();
        info.put("IAPID", "42");
        iap.configDeveloperInfo(info);
        // The init call is posted rather than run, so its log appears only after idle(). A null
        // table logs an error instead.
        assertFalse(logged(SDK, "init"));
        idle();
        assertTrue(logged(SDK, "init"));
        iap.configDeveloperInfo(null);
        assertTrue(logged("IAPUniPlay", "Developer info is wrong!"));
    }

    @Test
    public void payReachesSdkAndResultsReachGame() {
        buy("coin100");
        assertTrue(logged(SDK, "pay coin100"));
        iap.mEgamePayListener.paySuccess(null);
        iap.mEgamePayListener.payCancel(null);
        // Expected [1, 0, 2]: buy gives 1 because EgamePay.pay always answers payFailed, then the
        // direct success and cancel callbacks give 0 and 2.
        assertEquals(Arrays.asList(1, 0, 2), results);
    }

    @Test
    public void restoreReportsSuccessWithoutPaying() {
        buy("Restore");
        // "Restore" is expected to report success (0) at once, and the pay log shows that the
        // SDK's pay was never called.
        assertEquals(Arrays.asList(0), results);
        assertFalse(logged(SDK, "pay Restore"));
    }

    @Test
    public void sdkVersionOpensMoreGames() {
        // Besides returning a fixed string, getSDKVersion is expected to post a moreGame call,
        // which logs only after idle().
        assertEquals("Unknown version", iap.getSDKVersion());
        idle();
        assertTrue(logged(SDK, "moreGame"));
    }

    @Test
    public void pluginVersionShowsExitPrompt() {
        // Each getPluginVersion call is expected to open EgamePay's exit dialog. Cancel (negative)
        // reports 2 and Exit (positive) reports 0, which gives [2, 0].
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            assertEquals("0.1.0", iap.getPluginVersion());
            idle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            idle();
        }
        assertEquals(Arrays.asList(2, 0), results);
    }
}
