// Stand-in for the analytics SDK's agent (not served): it logs the config it is given and sends nothing.
package com.ss.android.common.applog;

import android.util.Log;

public class TeaAgent {

    public static void init(TeaConfigBuilder config) {
        Log.i("TeaAgent", "init " + config.appName + " channel " + config.channel + " aid " + config.aid);
    }
}
