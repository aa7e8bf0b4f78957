/*
 * Keeps a local table of User rows keyed by user id and tracks which row is the logged-in user
 * through its Iscurrent flag. getInstance binds the singleton to the application's DAO session
 * once, and every later query goes through that UserDao. updateUser and updateUserInfo insert or
 * update by user id, copying either the whole profile or only a few fields onto the stored row.
 * setLogin and logout move the Iscurrent flag. getCurrentUser, getUserId and getToken read the
 * first flagged row, returning null or -1 when none is flagged.
 */
package com.zenroro.db;

import com.zenroro.dao.DaoSession;
import com.zenroro.dao.User;
import com.zenroro.dao.UserDao;
import com.elvetec.camera.ElveTecApplication;
import com.elvetec.log.Logggz;

import java.util.List;

public class UserDaoManager {

    /**
     * Created on the first getInstance call and never cleared afterwards, so the session bound
     * then is used for the life of the process.
     */
    private static UserDaoManager instance = null;
    private DaoSession mDaoSession;
    private UserDao userDao;

    /**
     * Lazy singleton with no synchronization; the first call must come after ElveTecApplication has
     * a DaoSession, or the instance keeps a null session.
     */
    public static UserDaoManager getInstance() {
        if (instance == null) {
            instance = new UserDaoManager();
            instance.mDaoSession = ElveTecApplication.getDaoSession();
            instance.userDao = instance.mDaoSession.getUserDao();
        }
        return instance;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public void updateUser(User user) {
        Logggz.d("devlog", "updateUser1111");
        // Only the first row with this user id is used below, so if duplicate rows share the id,
        // the others stay as they were.
        List<User> temp = userDao.queryBuilder().where(UserDao.Properties.User_id.eq(user.getUser_id())).list();
        // When no row is stored, the passed object itself is inserted and becomes the stored
        // entity.
        if (temp == null || temp.size() <= 0) {
            Logggz.d("devlog", "insert222222222222");
            userDao.insert(user);
        } else {
            // Fields are copied onto the loaded entity instead of updating the argument. This
            // keeps any field not listed here as stored, Iscurrent among them, so editing a
            // profile does not change who is logged in.
            User userTemp = temp.get(0);
            userTemp.setBirthday(user.getBirthday());
            userTemp.setCity(user.getCity());
            userTemp.setEdu(user.getEdu());
            userTemp.setGender(user.getGender());
            userTemp.setHead_image(user.getHead_image());
            userTemp.setHeight(user.getHeight());
            userTemp.setIncome(user.getIncome());
            userTemp.setJob(user.getJob());
            userTemp.setLast_online(user.getLast_online());
            userTemp.setNick(user.getNick());
            userTemp.setOnline(user.getOnline());
            userTemp.setProvince(user.getProvince());
            userTemp.setToken(user.getToken());
            userTemp.setUser_id(user.getUser_id());
            userTemp.setWedding(user.getWedding());
            userTemp.setWeight(user.getWeight());
            userTemp.setExpire_vip(user.getExpire_vip());
            userTemp.setVip(user.getVip());
            userTemp.setIs_vip(user.getIs_vip());
            userTemp.setCoins(user.getCoins());
            userTemp.setPnum(user.getPnum());
            userTemp.setA_bean(user.getA_bean());
            userTemp.setY_id(user.getY_id());
            userTemp.setRemark(user.getRemark());
            userDao.update(userTemp);
            Logggz.d("devlog", "updateUser222222222222");
        }
    }

    /**
     * 更新非个人信息 比如vip 头像
     *
     * @param user
     */
    public void updateUserInfo(User user) {
        Logggz.d("devlog", "updateUser1111");
        // Uses the same lookup and insert path as updateUser. On insert the whole argument is
        // stored, not just the two fields copied below.
        List<User> temp = userDao.queryBuilder().where(UserDao.Properties.User_id.eq(user.getUser_id())).list();
        if (temp == null || temp.size() <= 0) {
            Logggz.d("devlog", "insert222222222222");
            userDao.insert(user);
        } else {
            User userTemp = temp.get(0);
            userTemp.setIs_vip(user.getIs_vip());
            userTemp.setHead_image(user.getHead_image());
            userDao.update(userTemp);
            Logggz.d("devlog", "updateUser222222222222");
        }
    }

    public long getUserId() {
        // getInstance hands back the singleton, so this queries the same userDao field.
        List<User> temp = UserDaoManager.getInstance().getUserDao().queryBuilder().where(UserDao.Properties.Iscurrent.eq(true)).list();
        if (temp != null && temp.size() > 0) {
            return temp.get(0).getUser_id();
        }
        // Returns -1 when no row is flagged current, for example right after logout.
        return -1;
    }

    /**
     * 下面的逻辑是当其他用户登录时 讲其他用户的状态设置为 false   当前用户设置为true
     * @param user
     */
    public void setLogin(User user) {
        // Every flagged row is cleared first. Afterwards the given user's row is the only flagged
        // one if it exists. If it does not exist, no row is flagged at all.
        List<User> temp = UserDaoManager.getInstance().getUserDao().queryBuilder().where(UserDao.Properties.Iscurrent.eq(true)).list();
        if (temp != null && temp.size() > 0) {
            for (int x = 0; x < temp.size(); x++) {
                temp.get(x).setIscurrent(false);
                userDao.update(temp.get(x));
            }
        }


        // The user must already be stored, for example through updateUser, or nobody ends up
        // current. Only the first row matching the id is flagged.
        List<User> temp1 = UserDaoManager.getInstance().getUserDao().queryBuilder().where(UserDao.Properties.User_id.eq(user.getUser_id())).list();
        if (temp1 != null && temp1.size() > 0) {
            temp1.get(0).setIscurrent(true);
            userDao.update(temp1.get(0));
        }

    }

    public void logout() {
        // Rows stay stored and only lose the flag. After this, getCurrentUser and getToken return
        // null and getUserId returns -1.
        List<User> temp = UserDaoManager.getInstance().getUserDao().queryBuilder().where(UserDao.Properties.Iscurrent.eq(true)).list();
        if (temp != null && temp.size() > 0) {
            for (int x = 0; x < temp.size(); x++) {
                temp.get(x).setIscurrent(false);
                userDao.update(temp.get(x));
            }
        }
    }


    public User getCurrentUser() {
        // Returns the stored entity itself, or null when no row is flagged.
        List<User> temp = UserDaoManager.getInstance().getUserDao().queryBuilder().where(UserDao.Properties.Iscurrent.eq(true)).list();
        if (temp != null && temp.size() > 0) {
            return temp.get(0);
        }
        return null;
    }

    public String getToken() {
        List<User> temp = UserDaoManager.getInstance().getUserDao().queryBuilder().where(UserDao.Properties.Iscurrent.eq(true)).list();
        if (temp != null && temp.size() > 0) {
            return temp.get(0).getToken();
        }
        return null;
    }
}
