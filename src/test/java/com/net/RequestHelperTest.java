/*
 * Exercises the network helpers against the backend started for each test: login and a request
 * signed with the stored user, a request with no user, a dead address, what a POST logs,
 * JsonResult on empty or dataless answers, and two uploads in a row. Every answer goes through one
 * callback that records responses and errors in lists, and the tests poll those lists with
 * waitFor. Each test gets fresh lists because JUnit builds a new instance per test.
 */
package com.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.belsaren.app.YoungApplication;
import com.belsaren.app.dao.User;
import com.belsaren.app.db.UserDaoManager;
import com.elvetec.camera.utils.MD5;
import com.project.love.AppTest;
import com.squareup.okhttp.Request;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class RequestHelperTest extends AppTest {
    private final Context context = YoungApplication.getInstance();
    private final List<String> answers = new ArrayList<>();
    private final List<Exception> errors = new ArrayList<>();
    /**
     * onResponse must run on the main looper, which waitFor drives; a response on any other thread
     * fails the assertion there.
     */
    private final OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
        @Override
        public void onResponse(String response) {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            answers.add(response);
        }

        @Override
        public void onError(Request request, Exception e) {
            errors.add(e);
        }
    };

    @Test
    public void loginDeliversUserAndLaterRequestsCarryIt() throws Exception {
        RequestHelperNew.login(context, 2, 3, callback);
        waitFor(() -> answers.size() == 1);
        JsonResult login = new JsonResult(answers.get(0));
        assertTrue(login.isOnlySuccess());
        // The login answer's item JSON parses into a User, which must carry an id.
        User user = YoungApplication.getGson().fromJson(login.getItemJson(), User.class);
        assertNotNull(user.getUser_id());
        UserDaoManager.getInstance().updateUserInfo(user);
        // Storing the user and marking it logged in lets the next request carry this user's
        // session.
        UserDaoManager.getInstance().setLogin(user);

        RequestHelperNew.getCategory(context, callback);
        waitFor(() -> answers.size() == 2);
        JsonResult category = new JsonResult(answers.get(1));
        assertTrue(category.isOnlySuccess());
        // The "list" field of the answer must be a non-empty JSON array.
        assertTrue(new JSONArray(category.getListJson("list")).length() > 0);
    }

    @Test
    public void requestWithoutSignedInUserIsFailure() {
        // AppTest clears the user manager before each test, so no user is signed in here.
        RequestHelperNew.getCategory(context, callback);
        waitFor(() -> answers.size() == 1);
        JsonResult result = new JsonResult(answers.get(0));
        assertFalse(result.isOnlySuccess());
        assertEquals(JsonResult.ERRCODE_NOT_LOGGED_IN, result.getErrcode());
        // Besides the not-logged-in error code, the app shows a sign-in toast.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deadAddressReachesOnError() {
        // Nothing listens on port 1 of the loopback address, so the connection fails and must
        // reach onError, never onResponse.
        RequestHelper.okPost(context, "http://127.0.0.1:1/index/category", RequestHelper.getBaseArgs(context), callback);
        waitFor(() -> errors.size() == 1);
        assertTrue(answers.isEmpty());
    }

    @Test
    public void postLogsItsPathButNoFieldValue() {
        RequestHelper.getUserLoginNew(context, "13800000001", "secret", callback);
        // Either outcome ends the wait; only the log lines matter here.
        waitFor(() -> answers.size() + errors.size() == 1);
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged |= item.msg.contains("/user_login&apptype");
            // No log line may contain the account value or the MD5 of the password, while at least
            // one must contain the request path.
            assertFalse(item.msg, item.msg.contains("13800000001") || item.msg.contains(MD5.get("secret")));
        }
        assertTrue(logged);
    }

    @Test
    public void emptyOrDatalessAnswerIsNoSuccessNorContent() {
        // An empty string is not a success.
        assertFalse(new JsonResult("").isOnlySuccess());
        // An answer with errcode 0 but no data has no data content.
        assertFalse(new JsonResult("{\"errcode\":0,\"errmsg\":\"\"}").hasDataContent());
    }

    @Test
    public void twoUploadsInARowKeepTheirOwnNames() throws Exception {
        File a = new File(context.getCacheDir(), "a.png"), b = new File(context.getCacheDir(), "b.png");
        Files.write(a.toPath(), new byte[] {1});
        Files.write(b.toPath(), new byte[] {2});
        UpLoadHelper upload = new UpLoadHelper("ak", "sk", "token");
        // The two uploads start back to back without waiting for the first.
        upload.upLoadPic("a.png", a.getPath());
        upload.upLoadPic("b.png", b.getPath());
        File stored = new File(context.getFilesDir(), "oss/elvetec/pic/a.png");
        waitFor(() -> stored.isFile() && new File(stored.getParentFile(), "b.png").isFile());
        // Each file is stored under its own name in oss/elvetec/pic, and a.png keeps its own byte,
        // so the second upload did not overwrite it.
        assertArrayEquals(new byte[] {1}, Files.readAllBytes(stored.toPath()));
    }
}
