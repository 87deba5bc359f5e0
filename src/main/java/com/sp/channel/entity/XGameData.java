package com.sp.channel.entity;

/**
 * 角色数据, 发送给渠道和平台
 */
public class XGameData {
    private String serverid;
    private String serverName;
    private String roleId;
    private String roleName;
    private String level;
    private String partyName;
    private String gameName;
    private String roleType;
    private String vip;
    private String gamemoney;
    private long roleCTime;
    private long rolechangeTime;
    private int dataType;

    public XGameData(String serverid, String serverName, String roleId, String roleName, String level,
                     String partyName, String gameName, String roleType, String vip, String gamemoney,
                     long roleCTime, long rolechangeTime, int dataType) {
        this.serverid = serverid;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.level = level;
        this.partyName = partyName;
        this.gameName = gameName;
        this.roleType = roleType;
        this.vip = vip;
        this.gamemoney = gamemoney;
        this.roleCTime = roleCTime;
        this.rolechangeTime = rolechangeTime;
        this.dataType = dataType;
    }

    public String getServerid() {
        return serverid;
    }

    public String getLevel() {
        return level;
    }

    public String getGameName() {
        return gameName;
    }

    public String getPartyName() {
        return partyName;
    }
}
