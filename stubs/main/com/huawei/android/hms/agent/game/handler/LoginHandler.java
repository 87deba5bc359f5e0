// Stand-in for Huawei Mobile Services (not served): see HMSAgent.
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.entity.game.GameUserData;

public interface LoginHandler {
    void onResult(int rtnCode, GameUserData userData);

    void onChange();
}
