/*
 * Activity events that a plugin receives through PluginWrapper; the two boolean methods report
 * whether the plugin handled the result or the key.
 */
package org.cocos2dx.plugin;

import android.content.Intent;
import android.view.KeyEvent;

public interface PluginListener {
    public void onResume();

    public void onPause();

    public void onDestroy();

    public void onStart();

    public void onStop();

    public boolean onActivityResult(int requestCode, int resultCode, Intent data);

    public boolean onKeyUp(int keyCode, KeyEvent keyEvent);
}
