// Stand-in for RePlugin's RePluginCallbacks (plugin framework, not served): host hooks.
package com.qihoo360.replugin;

import android.content.Context;
import android.content.Intent;

public class RePluginCallbacks {

    public RePluginCallbacks(Context context) {
    }

    /**
     * Called when an activity of a plugin that is not installed is started; true means the host
     * handled it.
     */
    public boolean onPluginNotExistsForActivity(Context context, String plugin, Intent intent, int process) {
        return false;
    }
}
