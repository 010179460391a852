/*
 * Keeps one static, process-wide list of plugins and passes each Activity callback to every entry,
 * in the order they were added. Plugins join through addListener, and nothing here removes them,
 * so a listener added twice gets each call twice. runOnMainThread queues work on the main looper
 * instead of running it at once.
 */
package org.cocos2dx.plugin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import java.util.ArrayList;

/**
 * The game's Activity calls these from its own callbacks; each reaches every registered plugin.
 */
public class PluginWrapper {
    private static ArrayList<PluginListener> mListeners = new ArrayList<PluginListener>();

    public static void runOnMainThread(Runnable r) {
        // A new Handler is made on every call, and the Runnable runs only when the main looper
        // reaches it, even when the caller is already on the main thread. The tests call idle() to
        // let it run.
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void addListener(PluginListener listener) {
        mListeners.add(listener);
    }

    public static void onResume() {
        for (PluginListener listener : mListeners) {
            listener.onResume();
        }
    }

    public static void onPause() {
        for (PluginListener listener : mListeners) {
            listener.onPause();
        }
    }

    public static void onDestroy() {
        for (PluginListener listener : mListeners) {
            listener.onDestroy();
        }
    }

    public static void onStart() {
        for (PluginListener listener : mListeners) {
            listener.onStart();
        }
    }

    public static void onStop() {
        for (PluginListener listener : mListeners) {
            listener.onStop();
        }
    }

    // True when any plugin handled the result.
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (PluginListener listener : mListeners) {
            // The |= operator, unlike ||, keeps calling the rest of the plugins after one returns
            // true. The result is true if at least one plugin handled the call, and false when the
            // list is empty.
            handled |= listener.onActivityResult(requestCode, resultCode, data);
        }
        return handled;
    }

    public static boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        boolean handled = false;
        for (PluginListener listener : mListeners) {
            handled |= listener.onKeyUp(keyCode, keyEvent);
        }
        return handled;
    }
}
