/*
 * Shows video templates fetched from the server in a two-column staggered grid with
 * pull-to-refresh. The first load and each refresh send the same request with a fresh
 * TempCallback. That callback parses data.videos into TempItem objects, creates the adapter once
 * and afterwards only swaps its data. For every template whose id-named MP4 is absent from the
 * Theme folder on external storage, the callback copies video/<id>.mp4 there.
 */
package com.elvetec.camera.ui.activity;

import android.graphics.Rect;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.net.BaseResultCallback;
import com.net.RequestHelper;
import com.elvetec.camera.R;
import com.elvetec.camera.ElveTecApplication;
import com.elvetec.camera.ui.adapter.PhotoTempAdapter;
import com.elvetec.camera.ui.base.BaseActivity;
import com.elvetec.log.Logggz;
import com.elvetec.model.TempItem;
import com.yixia.weibo.sdk.util.ResourceUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class PhotoTempActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private PhotoTempActivity mContext;
    private RecyclerView rv_temps;
    private PhotoTempAdapter tempAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Theme folder on external storage where template videos are kept, one <id>.mp4 per template.
     */
    private File mFile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_temp;
    }

    @Override
    protected void initView() {
        mContext = PhotoTempActivity.this;
        mFile = new File(Environment.getExternalStorageDirectory(), "Theme");

        rv_temps = (RecyclerView) findViewById(R.id.rv_temps);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);//瀑布流

        rv_temps.setLayoutManager(staggeredGridLayoutManager);
        // 48 px spacing; SpaceItemDecoration splits it between the columns.
        rv_temps.addItemDecoration(new SpaceItemDecoration(16 * 3));

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipRefresh);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mRefreshLayout.setOnRefreshListener(this);

        findViewById(R.id.tv_back).setOnClickListener(this);

        RequestHelper.reqTempList(this, new TempCallback());
    }

    /**
     * Keeps every gap equal. The outer edge of each column gets the full space and the inner side
     * gets half, so the two halves meet as one full gap: 48 on the left, 24+24 in the middle, 48
     * on the right.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space){
            this.space=space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
            // The column the staggered layout put the item in, not its position's parity: span 0
            // is the left column.
            if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() % 2 == 0) {
                outRect.left = space;
                outRect.right = space / 2;
            } else {
                outRect.left = space / 2;
                outRect.right = space;
            }
        }
    }

    private class TempCallback extends BaseResultCallback<String> {
        @Override
        public void success(String result) {
            Logggz.e("wpdebug", "模板" + result);
            // The spinner is stopped before parsing, so it ends even when the body is empty or
            // fails to parse.
            mRefreshLayout.setRefreshing(false);
            if (result != null && !result.equals("")) {
                try {
                    JSONObject jSONObject = new JSONObject(result);
                    // Expects the template array as a JSON string under data.videos. A missing key
                    // or bad JSON throws and is caught below, which leaves the old list on screen.
                    ArrayList<TempItem> tempList = ElveTecApplication.getGson().fromJson(jSONObject.getJSONObject("data").getString("videos"), new TypeToken<ArrayList<TempItem>>() {
                    }.getType());
                    // The adapter is created and attached once; later responses replace its data
                    // and refresh it.
                    if (tempAdapter == null) {
                        tempAdapter = new PhotoTempAdapter(mContext);
                        tempAdapter.setDataList(tempList);
                        rv_temps.setAdapter(tempAdapter);
                    } else {
                        tempAdapter.setDataList(tempList);
                        tempAdapter.notifyDataSetChanged();
                    }
                    for (int i = 0; i < tempList.size(); i++) {
                        String vedioName = tempList.get(i).getId() + "";
                        File mp4File = new File(mFile, vedioName + ".mp4");
                        if (!mp4File.exists()) {
                            // Template id 12, for example, has video/12.mp4 copied by
                            // ResourceUtils to Theme/12.mp4; files already present are not
                            // overwritten.
                            String name = String.format("video/%s.mp4", vedioName);
                            ResourceUtils.copyToSdcard(PhotoTempActivity.this, name, mp4File.getAbsolutePath());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(Request request, Exception e) {
            // A failed request only stops the spinner; the current list stays.
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_back:
            finish();
            break;
        }

    }

    @Override
    public void onRefresh() {
        // Shows the spinner and repeats the first request; success or onError hides it again.
        mRefreshLayout.setRefreshing(true);
        RequestHelper.reqTempList(this, new TempCallback());
    }
}
