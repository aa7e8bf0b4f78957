/*
 * Wraps the feed DAO in a lazily created singleton that takes its session from the application.
 * Stored feeds are grouped by an index column: updateFeeds replaces one group, saveFeeds adds
 * rows, and getFeeds reads one group with the highest id first.
 */
package com.belsaren.app.db;

import com.elvetec.log.Logggz;
import com.belsaren.app.YoungApplication;
import com.belsaren.app.dao.DaoSession;
import com.belsaren.app.dao.Feed;
import com.belsaren.app.dao.FeedDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Feed表管理类
 * 
 */
public class FeedDaoManager {
	private DaoSession mDaoSession;
	private FeedDao feedDao;

	private static FeedDaoManager instance;

	// 获取单例
	public static FeedDaoManager getInstance() {
		if (instance == null) {
			instance = new FeedDaoManager();
			// If the application session is null here, the next line throws.
			instance.mDaoSession = YoungApplication.getDaoSession();
			instance.feedDao = instance.mDaoSession.getFeedDao();
		}
		return instance;
	}

	/** 获取feed表操作实例* */
	public FeedDao getFeedDao() {
		return feedDao;
	}

	/**
	 * 删除该index下的旧数据，再插入新数据
	 * 
	 * @param list
	 * @param index
	 */
	public void updateFeeds(final ArrayList<Feed> list, int index) {
		Logggz.d("devlog", "updateUser1111");
		// Deletes each stored row of this index one by one, then inserts the list in its own
		// order, so an empty list just clears the group.
		List<Feed> temp1 = feedDao.queryBuilder().where(FeedDao.Properties.Index.eq(index)).list();
		if (temp1 != null && temp1.size() > 0) {
			for (int x = 0; x < temp1.size(); x++) {
				feedDao.delete(temp1.get(x));
			}
		}
		for (int y = 0; y < list.size(); y++) {
			feedDao.insert(list.get(y));
		}
	}

	public void saveFeeds(final ArrayList<Feed> list, int index) {
		// Reverses the caller's list in place before inserting. When insert assigns rising ids,
		// the list [A, B, C] is stored as C, B, A, and getFeeds then returns A, B, C.
		Collections.reverse(list);
		for (int y = 0; y < list.size(); y++) {
			Logggz.d("devlog", "插入数据:" + list.get(y).getTitle());
			feedDao.insert(list.get(y));
		}
	}

	/**
	 * Results are ordered by id from newest to oldest.
	 */
	public ArrayList<Feed> getFeeds(int index) {
		return new ArrayList<Feed>(feedDao.queryBuilder()
				.where(FeedDao.Properties.Index.eq(index)).orderDesc(FeedDao.Properties.Id).list());
	}
}
