/*
 * Declares the app-specific push-message permission name as a constant.
 */
package com.sp.h5_game;

public final class Manifest {
  public static final class permission {
    public static final String PROCESS_PUSH_MSG="com.srwshw.huawei.permission.PROCESS_PUSH_MSG";
  }
}
