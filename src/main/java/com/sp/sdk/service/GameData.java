/*
 * Role data that the game sets before it is sent to the platform or to the core plugin. The fields
 * are inherited from XGameData. This class only adds public accessors for them, and some get a
 * setter without a getter: serverid, level, partyName and gameName. Level, vip and game money are
 * kept as strings, not numbers, while the two role times are longs and dataType is an int.
 */
package com.sp.sdk.service;

import com.sp.channel.entity.XGameData;

/**
 * 角色数据, 由游戏设置, 发送给平台或核心插件
 */
public class GameData extends XGameData {
    /**
     * Only a setter is declared here; the lower-case field name is inherited as it stands.
     */
    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * Level is stored as text, so a caller that has a number converts it first.
     */
    public void setLevel(String level) {
        this.level = level;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getGamemoney() {
        return gamemoney;
    }

    public void setGamemoney(String gamemoney) {
        this.gamemoney = gamemoney;
    }

    /**
     * Role creation time as a long; this class does not convert or check the value.
     */
    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public long getRolechangeTime() {
        return rolechangeTime;
    }

    public void setRolechangeTime(long rolechangeTime) {
        this.rolechangeTime = rolechangeTime;
    }

    /**
     * An int kind code; this class gives its values no meaning.
     */
    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
