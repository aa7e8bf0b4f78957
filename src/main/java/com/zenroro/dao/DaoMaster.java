package com.zenroro.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Opens the dating part's schema (DATING_USER) in a database that the app has opened, creating the
 * table when it is not there yet, and makes its sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Runs each time a master is made. IF NOT EXISTS keeps an existing table and its rows, and
        // nothing here migrates the columns.
        UserDao.createTable(db, true);
        // Registering fills daoConfigMap. newSession fails without it, because DaoSession looks up
        // UserDao's config there.
        registerDaoClass(UserDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
