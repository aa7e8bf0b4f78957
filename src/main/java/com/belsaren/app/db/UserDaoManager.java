/*
 * Wraps the user DAO in a lazily created singleton and tracks the current user through the
 * Iscurrent column. updateUser and updateUserInfo run the same upsert by User_id. setLogin clears
 * every current flag and then sets it on the matching stored user, while logout only clears.
 * getUserId and getCurrentUser read the first current row.
 */
package com.belsaren.app.db;

import com.elvetec.log.Logggz;
import com.belsaren.app.YoungApplication;
import com.belsaren.app.dao.DaoSession;
import com.belsaren.app.dao.User;
import com.belsaren.app.dao.UserDao;

import java.util.List;

/**
 * 用户表管理类
 * 
 */
public class UserDaoManager {
	private DaoSession mDaoSession;
	private UserDao userDao;

	private static UserDaoManager instance;

	// 获取单例
	public static UserDaoManager getInstance() {
		if (instance == null) {
			instance = new UserDaoManager();
			instance.mDaoSession = YoungApplication.getDaoSession();
			instance.userDao = instance.mDaoSession.getUserDao();
		}
		return instance;
	}

	/** 获取user表操作实例* */
	public UserDao getUserDao() {
		return userDao;
	}

	/**
	 * 已存在则更新昵称和头像，否则插入
	 * 
	 * @param user
	 */
	public void updateUser(final User user) {
		Logggz.d("devlog", "updateUser1111");
		List<User> temp1 = userDao.queryBuilder()
				.where(UserDao.Properties.User_id.eq(user.getUser_id()))
				.list();
		// Only the first match by User_id is changed, and only its nick and head image; other
		// fields of the passed user are dropped. With no match, the whole passed object is
		// inserted.
		if (temp1 != null && temp1.size() > 0) {
			User userTemp = temp1.get(0);
			userTemp.setNick(user.getNick());
			userTemp.setHead_image(user.getHead_image());
			userDao.update(userTemp);
			Logggz.d("devlog", "updateUser222222222222");

		} else {
			Logggz.d("devlog", "insert222222222222");
			userDao.insert(user);

		}
	}

	public void updateUserInfo(final User user) {
		Logggz.d("devlog", "updateUser1111");
		List<User> temp1 = userDao.queryBuilder()
				.where(UserDao.Properties.User_id.eq(user.getUser_id()))
				.list();
		if (temp1 != null && temp1.size() > 0) {
			User userTemp = temp1.get(0);
			userTemp.setNick(user.getNick());
			userTemp.setHead_image(user.getHead_image());
			userDao.update(userTemp);
			Logggz.d("devlog", "updateUser222222222222");

		} else {
			Logggz.d("devlog", "insert222222222222");
			userDao.insert(user);

		}
	}

	/**
	 * Returns the first current user's id, or -1 when no row is flagged current.
	 */
	public long getUserId() {
		List<User> temp = getInstance().getUserDao().queryBuilder()
				.where(UserDao.Properties.Iscurrent.eq(true)).list();
		if (temp != null && temp.size() > 0) {
			return temp.get(0).getUser_id();
		} else {
			return -1;
		}
	}

	/**
	 * Returns null when no row is flagged current.
	 */
	public User getCurrentUser() {
		List<User> temp = getInstance().getUserDao().queryBuilder()
				.where(UserDao.Properties.Iscurrent.eq(true)).list();
		if (temp != null && temp.size() > 0) {
			return temp.get(0);
		} else {
			return null;
		}
	}

	public void setLogin(User user) {
		List<User> temp = getInstance().getUserDao().queryBuilder()
				.where(UserDao.Properties.Iscurrent.eq(true))
				.list();
		if (temp != null && temp.size() > 0) {
			for (int x = 0; x < temp.size(); x++) {
				temp.get(x).setIscurrent(false);
				userDao.update(temp.get(x));
			}

		}
		// The clear above has already run, so if this user_id has no stored row, no user is left
		// current; the row has to be stored first, for example through updateUser.
		List<User> temp1 = getInstance().getUserDao().queryBuilder()
				.where(UserDao.Properties.User_id.eq(user.getUser_id()))
				.list();
		if (temp1 != null && temp1.size() > 0) {
			temp1.get(0).setIscurrent(true);
			userDao.update(temp1.get(0));
		}
	}

	public void logout() {
		List<User> temp = getInstance().getUserDao().queryBuilder()
				.where(UserDao.Properties.Iscurrent.eq(true))
				.list();
		if (temp != null && temp.size() > 0) {
			for (int x = 0; x < temp.size(); x++) {
				temp.get(x).setIscurrent(false);
				userDao.update(temp.get(x));
			}

		}

	}
}
