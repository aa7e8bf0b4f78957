/*
 * Builds one greenDAO session that owns the user DAO and the feed DAO. Each DAO gets its own
 * cloned config and identity scope, and clear only empties the two scopes' cached entities without
 * touching the database.
 */
package com.belsaren.app.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

	private final UserDao userDao;

	private final FeedDao feedDao;

	private final DaoConfig userDaoConfig;
	private final DaoConfig feedDaoConfig;

	public DaoSession(SQLiteDatabase db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// Cloning keeps the scope set up here out of the shared config in the map. The map must
		// hold both DAO classes, or get returns null and the clone call throws.
		userDaoConfig = daoConfigMap.get(UserDao.class).clone();
		userDaoConfig.initIdentityScope(type);
		feedDaoConfig = daoConfigMap.get(FeedDao.class).clone();
		feedDaoConfig.initIdentityScope(type);

		userDao = new UserDao(userDaoConfig, this);
		feedDao = new FeedDao(feedDaoConfig, this);

		registerDao(User.class, userDao);
		registerDao(Feed.class, feedDao);
	}

	public void clear() {
		userDaoConfig.getIdentityScope().clear();
		feedDaoConfig.getIdentityScope().clear();
	}

	public UserDao getUserDao() {
		return userDao;
	}

	public FeedDao getFeedDao() {
		return feedDao;
	}

}
