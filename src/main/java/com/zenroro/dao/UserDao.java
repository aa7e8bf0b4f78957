/*
 * Maps User to and from DATING_USER for greenDAO. Properties gives each field's index, column name
 * and key flag. bindValues writes a User into a prepared statement at positions one above those
 * indexes, and readEntity reads a cursor row starting at a given offset in the same order.
 * createTable and dropTable run raw SQL, and the DaoMaster constructor calls createTable with
 * ifNotExists true. The CREATE statement's column order, Properties, bindValues and readEntity
 * must all agree, so adding a field means changing each of them and User together.
 */
package com.zenroro.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The DATING_USER table.
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * The table name is also written out inside the SQL strings of createTable and dropTable, so
     * renaming the table means changing those strings too.
     */
    public static final String TABLENAME = "DATING_USER";

    /**
     * Each Property's first argument is its ordinal, which is the column's place counted from the
     * entity's offset. The fourth argument marks the primary key (only Id), and the last is the
     * column name used in SQL.
     */
    public static class Properties {
        /**
         * The key column is _id, declared INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns row
         * ids and does not reuse those of deleted rows.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, long.class, "user_id", false, "USER_ID");
        public final static Property Nick = new Property(2, String.class, "nick", false, "NICK");
        public final static Property Head_image = new Property(3, String.class, "head_image", false, "HEAD_IMAGE");
        public final static Property Gender = new Property(4, int.class, "gender", false, "GENDER");
        public final static Property Birthday = new Property(5, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Province = new Property(6, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(7, String.class, "city", false, "CITY");
        public final static Property Height = new Property(8, String.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(9, String.class, "weight", false, "WEIGHT");
        public final static Property Edu = new Property(10, String.class, "edu", false, "EDU");
        public final static Property Job = new Property(11, String.class, "job", false, "JOB");
        public final static Property Income = new Property(12, String.class, "income", false, "INCOME");
        public final static Property Wedding = new Property(13, String.class, "wedding", false, "WEDDING");
        public final static Property Remark = new Property(14, String.class, "remark", false, "REMARK");
        public final static Property Token = new Property(15, String.class, "token", false, "TOKEN");
        public final static Property Is_vip = new Property(16, boolean.class, "is_vip", false, "IS_VIP");
        public final static Property Vip = new Property(17, int.class, "vip", false, "VIP");
        public final static Property Expire_vip = new Property(18, String.class, "expire_vip", false, "EXPIRE_VIP");
        public final static Property Coins = new Property(19, int.class, "coins", false, "COINS");
        public final static Property A_bean = new Property(20, int.class, "a_bean", false, "A_BEAN");
        public final static Property Pnum = new Property(21, String.class, "pnum", false, "PNUM");
        public final static Property Y_id = new Property(22, long.class, "y_id", false, "Y_ID");
        public final static Property Online = new Property(23, int.class, "online", false, "ONLINE");
        public final static Property Last_online = new Property(24, String.class, "last_online", false, "LAST_ONLINE");
        public final static Property Iscurrent = new Property(25, boolean.class, "iscurrent", false, "ISCURRENT");
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Booleans and ints are stored as INTEGER, and strings as TEXT. With ifNotExists false,
     * execSQL throws an SQLException when the table already exists.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DATING_USER\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"USER_ID\" INTEGER,\"NICK\" TEXT,\"HEAD_IMAGE\" TEXT,\"GENDER\" INTEGER,\"BIRTHDAY\" TEXT,\"PROVINCE\" TEXT,\"CITY\" TEXT,\"HEIGHT\" TEXT,\"WEIGHT\" TEXT,\"EDU\" TEXT,\"JOB\" TEXT,\"INCOME\" TEXT,\"WEDDING\" TEXT,\"REMARK\" TEXT,\"TOKEN\" TEXT,\"IS_VIP\" INTEGER,\"VIP\" INTEGER,\"EXPIRE_VIP\" TEXT,\"COINS\" INTEGER,\"A_BEAN\" INTEGER,\"PNUM\" TEXT,\"Y_ID\" INTEGER,\"ONLINE\" INTEGER,\"LAST_ONLINE\" TEXT,\"ISCURRENT\" INTEGER);");
    }

    /**
     * Dropping the table deletes every stored user, including the row marked iscurrent.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATING_USER\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // The statement can be reused from one entity to the next, so it is cleared first. A null
        // field is then left unbound, which SQLite stores as NULL, rather than keeping the
        // previous entity's value.
        stmt.clearBindings();
        // A null id leaves position 1 unbound, so on insert SQLite picks the row id itself.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        // Primitive fields are always bound. Each position is the Property ordinal plus one; for
        // example, user_id has ordinal 1 and binds at position 2.
        stmt.bindLong(2, entity.getUser_id());
        if (entity.getNick() != null) stmt.bindString(3, entity.getNick());
        if (entity.getHead_image() != null) stmt.bindString(4, entity.getHead_image());
        stmt.bindLong(5, entity.getGender());
        if (entity.getBirthday() != null) stmt.bindString(6, entity.getBirthday());
        if (entity.getProvince() != null) stmt.bindString(7, entity.getProvince());
        if (entity.getCity() != null) stmt.bindString(8, entity.getCity());
        if (entity.getHeight() != null) stmt.bindString(9, entity.getHeight());
        if (entity.getWeight() != null) stmt.bindString(10, entity.getWeight());
        if (entity.getEdu() != null) stmt.bindString(11, entity.getEdu());
        if (entity.getJob() != null) stmt.bindString(12, entity.getJob());
        if (entity.getIncome() != null) stmt.bindString(13, entity.getIncome());
        if (entity.getWedding() != null) stmt.bindString(14, entity.getWedding());
        if (entity.getRemark() != null) stmt.bindString(15, entity.getRemark());
        if (entity.getToken() != null) stmt.bindString(16, entity.getToken());
        // A boolean is written as 1 or 0. readEntity turns any non-zero value back into true.
        stmt.bindLong(17, entity.getIs_vip() ? 1L : 0L);
        stmt.bindLong(18, entity.getVip());
        if (entity.getExpire_vip() != null) stmt.bindString(19, entity.getExpire_vip());
        stmt.bindLong(20, entity.getCoins());
        stmt.bindLong(21, entity.getA_bean());
        if (entity.getPnum() != null) stmt.bindString(22, entity.getPnum());
        stmt.bindLong(23, entity.getY_id());
        stmt.bindLong(24, entity.getOnline());
        if (entity.getLast_online() != null) stmt.bindString(25, entity.getLast_online());
        // Position 26 is ISCURRENT, whose ordinal is 25, the last column.
        stmt.bindLong(26, entity.getIscurrent() ? 1L : 0L);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset itself, because _id has ordinal 0; a NULL there gives a
        // null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected User readEntity(Cursor cursor, int offset) {
        // Builds a new User and fills it through the three-argument overload, so both paths share
        // one column mapping.
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, User entity, int offset) {
        // offset is where this entity's columns begin in the row: 0 when they come first, larger
        // when other columns come before them. Each read uses offset plus the Property ordinal;
        // for example, CITY is read at offset + 7.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        // Primitive columns have no null check, so a NULL USER_ID, GENDER, COINS or similar column
        // reads back as 0.
        entity.setUser_id(cursor.getLong(offset + 1));
        entity.setNick(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHead_image(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.getInt(offset + 4));
        entity.setBirthday(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProvince(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCity(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHeight(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWeight(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEdu(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setJob(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIncome(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setWedding(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRemark(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setToken(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // getShort followed by != 0 turns the stored 1 or 0 back into a boolean; a NULL reads as
        // 0, giving false.
        entity.setIs_vip(cursor.getShort(offset + 16) != 0);
        entity.setVip(cursor.getInt(offset + 17));
        entity.setExpire_vip(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCoins(cursor.getInt(offset + 19));
        entity.setA_bean(cursor.getInt(offset + 20));
        entity.setPnum(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setY_id(cursor.getLong(offset + 22));
        entity.setOnline(cursor.getInt(offset + 23));
        entity.setLast_online(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setIscurrent(cursor.getShort(offset + 25) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // The new row id is copied into the entity after insert, so later updates and deletes of
        // that same object can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(User entity) {
        // A null entity gives a null key instead of throwing.
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class write into loaded entities, such as setting the id
        // through updateKeyAfterInsert.
        return true;
    }
}
