/*
 * Opens the account database at schema version 1 and creates sessions for it. The constructor
 * registers AccountDao so its configuration is in daoConfigMap. Each session built from that map
 * gets its own AccountDao. OpenHelper creates the ACCOUNT table when the database file is new.
 */
package com.sp.sdk.dao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the accounts store (schema version 1)
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Without this registration, daoConfigMap has no AccountDao entry and the DaoSession
        // constructor fails when it looks one up.
        registerDaoClass(AccountDao.class);
    }

    @Override
    public DaoSession newSession() {
        // No identity scope, so each query builds fresh Account objects instead of returning
        // cached ones.
        return newSession(IdentityScopeType.None);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            // The version passed here is what the helper compares against the stored database
            // version.
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Only called for a new database, so the table cannot exist yet and false is used.
            AccountDao.createTable(db, false);
        }
    }
}
