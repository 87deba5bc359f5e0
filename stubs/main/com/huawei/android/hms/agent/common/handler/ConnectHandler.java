// Stand-in for Huawei Mobile Services (not served): see HMSAgent.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
