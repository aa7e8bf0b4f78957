package com.belsaren.app;

import android.app.Application;

import com.belsaren.app.dao.DaoMaster;
import com.belsaren.app.dao.DaoSession;
import com.google.gson.Gson;

import de.greenrobot.dao.AbstractDaoSession;

/**
 * The app's Application: holds the running instance, one Gson and the database session.
 */
public class YoungApplication extends Application {
    private static YoungApplication instance;
    private static final Gson gson = new Gson();
    private static DaoSession daoSession;
    /** The video feed last closed in VideoDetailActivity, and where it stopped, to resume there. */
    public long lastVideoId;
    public long lastVideoPosition;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this runs.
        instance = this;
        // Opens young.db on the main thread. A raised DaoMaster.SCHEMA_VERSION drops and recreates
        // its tables here.
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "young.db", null).getWritableDatabase()).newSession();
    }

    public static YoungApplication getInstance() {
        return instance;
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * The riddle part's session, typed by the caller's variable, so that ElveTecApplication can
     * give the dating part's session under the same name.
     */
    @SuppressWarnings("unchecked")
    public static <S extends AbstractDaoSession> S getDaoSession() {
        // Unchecked: a caller whose variable is another session type gets a ClassCastException at
        // the assignment.
        return (S) daoSession;
    }
}
