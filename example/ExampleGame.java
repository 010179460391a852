// The start: a game's Activity that loads the plugin, run under Robolectric (see README).
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import java.util.Hashtable;
import org.cocos2dx.plugin.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * After calling super, each lifecycle override forwards the event to PluginWrapper, so every
     * registered plugin sees the Activity start, resume, pause, stop and be destroyed.
     */
    public static class Game extends Activity {
        @Override
        protected void onStart() {
            super.onStart();
            PluginWrapper.onStart();
        }

        @Override
        protected void onResume() {
            super.onResume();
            PluginWrapper.onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
            PluginWrapper.onPause();
        }

        @Override
        protected void onStop() {
            super.onStop();
            PluginWrapper.onStop();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            PluginWrapper.onDestroy();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            PluginWrapper.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
            // The plugins see the key first. Because || short-circuits, the Activity's own onKeyUp
            // runs only when no plugin claims the key.
            return PluginWrapper.onKeyUp(keyCode, keyEvent) || super.onKeyUp(keyCode, keyEvent);
        }
    }

    @Test
    public void play() {
        ActivityController<Game> game = Robolectric.buildActivity(Game.class);
        // The plugin is made before setup() drives create, start and resume, so it can already be
        // reached through PluginWrapper when Game forwards onStart and onResume.
        IAPEGame iap = new IAPEGame(game.get());
        game.setup();
        // The listener is set before any purchase so that each result gets printed.
        IAPWrapper.setPayResultListener((plugin, ret, msg) -> System.out.println("  result " + ret + ": " + msg));
        iap.setDebugMode(true);
        Hashtable<String, String> info = new Hashtable<>();
        // One table is reused for every call: IAPID stays in it, and each loop pass overwrites
        // ProductID.
        info.put("IAPID", "example");
        iap.configDeveloperInfo(info);
        // The products come from the comma-separated system property "products", with "coin100" as
        // the default. For example, -Dproducts=coin100,Restore makes two purchases in that order.
        for (String product : System.getProperty("products", "coin100").split(",")) {
            info.put("ProductID", product);
            iap.payForProduct(info);
            System.out.println("bought " + product);
            // This runs whatever the purchase posted to the main looper before the next product is
            // bought.
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("SDK version: " + iap.getSDKVersion());
        System.out.println("plugin version: " + iap.getPluginVersion());
        // Tearing down in this order delivers onPause, onStop and onDestroy to the plugins.
        game.pause().stop().destroy();
    }
}
