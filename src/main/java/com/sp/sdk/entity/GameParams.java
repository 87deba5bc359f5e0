package com.sp.sdk.entity;

/**
 * SDK 初始化时保存的游戏参数
 */
public class GameParams extends com.sp.sdk.service.GameParams {
}
