package com.sp.sdk.entity;

/**
 * SDK 发送给平台的角色数据
 */
public class GameData extends com.sp.sdk.service.GameData {
}
