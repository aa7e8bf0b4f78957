/*
 * Maps User objects to the USER table for greenDAO, in the same way FeedDao maps feeds. The
 * Properties ordinals, the CREATE TABLE column order, and the bind and read offsets must agree.
 * The boolean is kept as an integer column and turned back into a Boolean on read.
 */
package com.belsaren.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The USER table.
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    public static class Properties {
        /**
         * Each ordinal is the column's zero-based position, and the bind parameter is that ordinal
         * plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, Long.class, "user_id", false, "USER_ID");
        public final static Property Nick = new Property(2, String.class, "nick", false, "NICK");
        public final static Property Head_image = new Property(3, String.class, "head_image", false, "HEAD_IMAGE");
        public final static Property Token = new Property(4, String.class, "token", false, "TOKEN");
        public final static Property Iscurrent = new Property(5, Boolean.class, "iscurrent", false, "ISCURRENT");
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // No column is NOT NULL, matching the boxed fields of User, so any field may be stored as
        // NULL.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"USER\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"USER_ID\" INTEGER,\"NICK\" TEXT,\"HEAD_IMAGE\" TEXT,\"TOKEN\" TEXT,\"ISCURRENT\" INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Clears earlier bindings on the reused statement, so a null field is stored as NULL
        // rather than the previous user's value.
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getUser_id() != null) stmt.bindLong(2, entity.getUser_id());
        if (entity.getNick() != null) stmt.bindString(3, entity.getNick());
        if (entity.getHead_image() != null) stmt.bindString(4, entity.getHead_image());
        if (entity.getToken() != null) stmt.bindString(5, entity.getToken());
        // True is stored as 1 and false as 0. A null Boolean leaves the parameter unbound, which
        // stores NULL.
        if (entity.getIscurrent() != null) stmt.bindLong(6, entity.getIscurrent() ? 1L : 0L);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // _id is the first column of this entity's slice of the row.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected User readEntity(Cursor cursor, int offset) {
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, User entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setNick(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHead_image(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setToken(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any nonzero stored value reads back as true. For example, 2 gives true, 0 gives false,
        // and NULL gives null.
        entity.setIscurrent(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // Copies SQLite's row id into the entity, since an INTEGER PRIMARY KEY column is that row
        // id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(User entity) {
        // Returns null for a null entity, so greenDAO sees no key instead of failing.
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returns true because User has setters, which lets greenDAO set the key on the same
        // object.
        return true;
    }
}
