// Stand-in for Huawei Mobile Services (not served): see HMSAgent.
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {
    void onResult(int rst);
}
