// Stand-in for Huawei Mobile Services (not served): see HMSAgent.
package com.huawei.android.hms.agent.game.handler;

public interface SaveInfoHandler {
    void onResult(int rtnCode);
}
