/*
 * A saved login with user name, password, type and game id, stored by greenDAO in the ACCOUNT
 * table. The annotations match the schema that AccountDao creates. The no-argument constructor is
 * the one AccountDao.readEntity fills from a cursor. CommonUtil builds new rows with the full
 * constructor and a null id.
 */
package com.sp.sdk.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * 本机保存的登录账号, 每个用户名一行 (见 AccountDao)
 */
@Entity
public class Account {
    /**
     * Null until the row is inserted; AccountDao then sets it from the new row id.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * At most one row per user name, so an insertOrReplace with an existing name replaces that
     * row.
     */
    @Unique
    private String userName;
    private String password;
    /**
     * CommonUtil sets "account" for a new user name and keeps the old value when a name is saved
     * again.
     */
    private String type;
    /**
     * 0 when CommonUtil saves a new name without a game id.
     */
    private int gameId;

    public Account(Long id, String userName, String password, String type, int gameId) {
        this.id = id;
        this.userName = userName;
        this.password = password;
        this.type = type;
        this.gameId = gameId;
    }

    public Account() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }
}
