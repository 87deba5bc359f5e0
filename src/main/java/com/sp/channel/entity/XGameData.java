/*
 * Holds role data that OkHttpParams.putFields turns into form fields. putFields reads the fields
 * directly, so each field name here becomes a posted key, and renaming a field changes what the
 * platform receives.
 */
package com.sp.channel.entity;

/**
 * 角色数据, 发送给渠道和平台
 */
public class XGameData {
    protected String serverid;
    protected String serverName;
    protected String roleId;
    protected String roleName;
    protected String level;
    protected String partyName;
    protected String gameName;
    protected String roleType;
    protected String vip;
    protected String gamemoney;
    /**
     * Posted as decimal text; for example, 12345 becomes "12345".
     */
    protected long roleCTime;
    protected long rolechangeTime;
    protected int dataType;

    public XGameData() {
    }

    /**
     * Every field is set as given; null strings are later left out of the posted form, because
     * Gson skips null fields by default.
     */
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
