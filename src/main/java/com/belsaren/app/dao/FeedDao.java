/*
 * Maps Feed objects to the FEED table for greenDAO. createTable and dropTable are called from
 * DaoMaster. The overrides bind an entity's fields to statement parameters and read them back from
 * a cursor. Column order is fixed in three places that must agree: the Properties ordinals, the
 * CREATE TABLE column list, and the bind and read offsets. Adding a field therefore means changing
 * all three.
 */
package com.belsaren.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The FEED table: cached feed items, keyed by category in INDEX.
 */
public class FeedDao extends AbstractDao<Feed, Long> {

    public static final String TABLENAME = "FEED";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The column is named INDEX, which is an SQL keyword, so the DDL quotes every column name.
         * Each ordinal equals the column's zero-based position.
         */
        public final static Property Index = new Property(1, Integer.class, "index", false, "INDEX");
        public final static Property Feed_id = new Property(2, long.class, "feed_id", false, "FEED_ID");
        public final static Property Feed_type = new Property(3, int.class, "feed_type", false, "FEED_TYPE");
        public final static Property View_type = new Property(4, int.class, "view_type", false, "VIEW_TYPE");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Time = new Property(6, String.class, "time", false, "TIME");
        public final static Property Cover = new Property(7, String.class, "cover", false, "COVER");
        public final static Property Url = new Property(8, String.class, "url", false, "URL");
    }

    public FeedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Called with ifNotExists false, the statement fails on an existing table. Called with
        // true, it leaves an existing table as it is.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"FEED\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"INDEX\" INTEGER,\"FEED_ID\" INTEGER NOT NULL,\"FEED_TYPE\" INTEGER NOT NULL,\"VIEW_TYPE\" INTEGER NOT NULL,"
                + "\"TITLE\" TEXT,\"TIME\" TEXT,\"COVER\" TEXT,\"URL\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FEED\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Feed entity) {
        // The statement is reused, so earlier bindings are cleared first. A null field is then
        // left unbound and stored as NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Bind positions are 1-based while ordinals are 0-based, so ordinal n goes to parameter
        // n+1. For example, Title (5) binds at 6.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getIndex() != null) stmt.bindLong(2, entity.getIndex());
        stmt.bindLong(3, entity.getFeed_id());
        stmt.bindLong(4, entity.getFeed_type());
        stmt.bindLong(5, entity.getView_type());
        if (entity.getTitle() != null) stmt.bindString(6, entity.getTitle());
        if (entity.getTime() != null) stmt.bindString(7, entity.getTime());
        if (entity.getCover() != null) stmt.bindString(8, entity.getCover());
        if (entity.getUrl() != null) stmt.bindString(9, entity.getUrl());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // _id sits at the first column of this entity's slice of the row.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Feed readEntity(Cursor cursor, int offset) {
        Feed entity = new Feed();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Feed entity, int offset) {
        // offset is where this entity's columns start in the cursor row, 0 for a plain select, and
        // each field is read at offset plus its ordinal. Nullable columns are checked with isNull
        // so that NULL comes back as null.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setIndex(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        // NOT NULL columns are read without an isNull check.
        entity.setFeed_id(cursor.getLong(offset + 2));
        entity.setFeed_type(cursor.getInt(offset + 3));
        entity.setView_type(cursor.getInt(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCover(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(Feed entity, long rowId) {
        // Writes SQLite's row id back into the entity so that later updates and deletes find the
        // row. An INTEGER PRIMARY KEY column is that row id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Feed entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returns true because Feed has setters, which lets greenDAO set the key and reload fields
        // on the same object.
        return true;
    }
}
