/*
 * Maps Account objects to rows of the ACCOUNT table and back for greenDAO. bindValues writes an
 * entity into an insert or update statement, and readEntity fills an entity from a cursor. Both
 * use the same column order as Properties: _id, USER_NAME, PASSWORD, TYPE, GAME_ID. After an
 * insert, updateKeyAfterInsert copies the new row id back into the entity, so later updates and
 * deletes find the row by its key.
 */
package com.sp.sdk.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sp.sdk.entity.Account;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ACCOUNT", in the form greenDAO's generator writes; USER_NAME is unique, so
 * insertOrReplace replaces the row of the same user name.
 */
public class AccountDao extends AbstractDao<Account, Long> {

    public static final String TABLENAME = "ACCOUNT";

    /**
     * Ordinals 0 to 4 are the column positions that readEntity reads at offset + ordinal, so they
     * must follow the CREATE TABLE order.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property Password = new Property(2, String.class, "password", false, "PASSWORD");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property GameId = new Property(4, int.class, "gameId", false, "GAME_ID");
    }

    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists false, creating a table that already exists fails; DaoMaster.OpenHelper
     * passes false because it only runs on a new database.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"USER_NAME\" TEXT UNIQUE ," +
                "\"PASSWORD\" TEXT," +
                "\"TYPE\" TEXT," +
                "\"GAME_ID\" INTEGER NOT NULL );");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Account entity) {
        // Clearing first means a null field leaves its parameter unbound, which SQLite stores as
        // NULL; without this, a null field on a reused statement would keep the earlier entity's
        // value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so the INTEGER PRIMARY KEY AUTOINCREMENT column assigns the
            // next row id on insert.
            stmt.bindLong(1, id);
        }
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
        // gameId is a primitive and the column is NOT NULL, so it is always bound; an unset value
        // is stored as 0.
        stmt.bindLong(5, entity.getGameId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Account entity) {
        // Wraps the platform statement so both overloads share one binding order.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, at offset itself.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Account readEntity(Cursor cursor, int offset) {
        Account entity = new Account();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        // Reads columns at offset to offset + 4 in Properties order; every text column is
        // null-checked because bindValues may leave it unbound.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // No null check is needed, since GAME_ID is NOT NULL.
        entity.setGameId(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Account entity, long rowId) {
        // Stores the SQLite row id in the entity, so an Account saved with a null id holds its new
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Account entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Account entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
