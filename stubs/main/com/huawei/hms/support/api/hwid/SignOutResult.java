// Stand-in for Huawei Mobile Services (not served): see HMSAgent.
package com.huawei.hms.support.api.hwid;

public class SignOutResult {
}
