/*
 * Callback that receives the login outcome as one LoginResponse from the service package.
 */
package com.sp.sdk.core.callback;

import com.sp.sdk.service.LoginResponse;

public interface SPLoginCallback {
    void onResult(LoginResponse loginResponse);
}
