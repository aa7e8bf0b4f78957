package com.elvetec.camera;

import android.content.Intent;
import android.os.Environment;

import com.belsaren.app.YoungApplication;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.yixia.camera.VCamera;
import com.zenroro.dao.DaoMaster;
import com.zenroro.dao.DaoSession;
import com.zenroro.im.ChatNewActivity;
import com.zenroro.ui.activity.HomeActivity;
import com.zenroro.video.AskVideoActivity;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * The Application that the manifest names; the camera and dating parts reach the app through it.
 */
public class ElveTecApplication extends YoungApplication implements TIMMessageListener {
    private static DaoSession datingSession;
    /**
     * identify and sig are static and in memory only, so they are null after the process restarts.
     */
    private static String identify;
    private static String sig;
    /** True while a video call is ringing or running. */
    public boolean isVideoing;
    private HomeActivity homeActivity;
    private AskVideoActivity askVideoActivity;
    private ChatNewActivity chatNewActivity;

    @Override
    public void onCreate() {
        // Must run first: it opens the database whose handle the dating session reuses below.
        super.onCreate();
        // the dating part's table lives in the same database as the riddle part's
        datingSession = new DaoMaster(YoungApplication.getDaoSession().getDatabase()).newSession();
        // the camera's media objects are made here; MediaSuccessActivity clears this folder on a re-shoot
        VCamera.setVideoCachePath(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/VCameraDemo") + File.separator);
    }

    public static ElveTecApplication getInstance() {
        // The cast holds because the manifest names this class as the Application.
        return (ElveTecApplication) YoungApplication.getInstance();
    }

    /** The dating part's session. */
    public static DaoSession getDaoSession() {
        // Static, so it hides YoungApplication.getDaoSession(): which session a call gets depends
        // on the class named in the call.
        return datingSession;
    }

    /** The signed-in user's IM identifier and signature. */
    public static void setIdentify(String identify) {
        ElveTecApplication.identify = identify;
    }

    public static String getIdentify() {
        return identify;
    }

    public static void setSig(String sig) {
        ElveTecApplication.sig = sig;
    }

    public static String getSig() {
        return sig;
    }

    /** The running dating home screen, the ringing call and the open chat, while they are shown. */
    public void setHomeActivity(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    public HomeActivity getHomeActivity() {
        return homeActivity;
    }

    public void setAskVideoActivity(AskVideoActivity askVideoActivity) {
        this.askVideoActivity = askVideoActivity;
    }

    public void setChatNewActivity(ChatNewActivity chatNewActivity) {
        this.chatNewActivity = chatNewActivity;
    }

    public ChatNewActivity getChatNewActivity() {
        return chatNewActivity;
    }

    /** Once the dating part's IM login has succeeded, the app hears each new message here. */
    public void listenToIM() {
        // Removed first, so a repeated login doesn't register this listener twice and handle each
        // invite twice.
        TIMManager.getInstance().removeMessageListener(this);
        TIMManager.getInstance().addMessageListener(this);
    }

    /** A video call invite, while no call rings or runs, opens the ringing screen. */
    @Override
    public boolean onNewMessages(List<TIMMessage> messages) {
        for (TIMMessage message : messages) {
            for (int i = 0; i < message.getElementCount(); i++) {
                if (message.getElement(i) instanceof TIMCustomElem) {
                    try {
                        // A custom element that isn't UTF-8 JSON with a "msg" object throws here
                        // and is passed over by the catch.
                        JSONObject json = new JSONObject(new String(((TIMCustomElem) message.getElement(i)).getData(), "UTF-8"));
                        JSONObject msg = json.getJSONObject("msg");
                        if ("video".equals(json.optString("msg_type")) && "req_invite".equals(msg.optString("cmd")) && !isVideoing) {
                            // Set before the screen starts, so a second invite, in this batch or
                            // later, doesn't open another ringing screen.
                            isVideoing = true;
                            // NEW_TASK is required to start an activity from the Application
                            // context.
                            startActivity(new Intent(this, AskVideoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("roomid", msg.getString("roomid")).putExtra("peername", message.getSender()));
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return false;
    }
}
