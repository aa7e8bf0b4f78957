/*
 * Shows template items as cover image plus name, and turns a tap into a preview of that template's
 * video. The tapped item's id picks a file in a "Theme" folder on external storage. If the file is
 * missing, it is copied from the bundled assets. When the file exists, initMediaRecorder builds a
 * fresh recorder and media object in the shared fields. The object is then saved and the preview
 * activity is started with its path. initMediaRecorder must run before saveMediaObject, because it
 * replaces mMediaObject on every tap.
 */
package com.elvetec.camera.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elvetec.camera.R;
import com.elvetec.camera.ui.activity.MediaPreviewActivity;
import com.elvetec.camera.utils.NetworkUtils;
import com.elvetec.camera.utils.Utils;
import com.elvetec.log.Logggz;
import com.elvetec.model.TempItem;
import com.yixia.camera.MediaRecorderFilter;
import com.yixia.camera.VCamera;
import com.yixia.camera.model.MediaObject;
import com.yixia.weibo.sdk.util.ResourceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoTempAdapter extends RecyclerView.Adapter<PhotoTempAdapter.ViewHolder> {

    private Activity mActivity;
    private List<TempItem> mList;
    private MediaRecorderFilter mMediaRecorder;
    private MediaObject mMediaObject;
    /**
     * Template videos are stored here as "<id>.mp4".
     */
    private File mFileParent = new File(Environment.getExternalStorageDirectory(), "Theme");
    private String mFile;

    public PhotoTempAdapter(Activity activity) {
        this.mActivity = activity;
        mList = new ArrayList<>();
    }

    @Override
    public PhotoTempAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root is not attached here.
        View view = View.inflate(mActivity, R.layout.item_photo_temp, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // thumbnail(0.2f) first shows a copy at 20% size while the full cover loads, and ALL
        // caches both the source and the resized image on disk.
        Glide.with(mActivity).load(mList.get(position).getCover())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.2f).into(holder.iv_temp);
        holder.tv_temp.setText(mList.get(position).getName());
        // The listener keeps the position from bind time and reads mList only when the tap
        // happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, id 3 gives "3", so the file is Theme/3.mp4 and the asset is
                // video/3.mp4.
                String index = mList.get(position).getId() + "";
                File file = new File(mFileParent, index + ".mp4");
                Logggz.e("yyy", file.getAbsolutePath());
                // A missing file is first copied out of the assets; the preview opens once the file
                // exists.
                if (!file.exists()) {
                    // Template video not on the sdcard yet: copy it out of the bundled assets
                    String fileName = String.format("video/%s.mp4", index);
                    Logggz.e("yyy", fileName);
                    ResourceUtils.copyToSdcard(mActivity, fileName, file.getAbsolutePath());
                }
                // This is checked again instead of using an else. If the file still does not exist
                // after the copy attempt, the tap does nothing.
                if (file.exists()) {
                    initMediaRecorder();
                    // The preview starts only when saving the media object returns true.
                    if (Utils.saveMediaObject(mMediaObject)) {
                        mActivity.startActivity(new Intent(mActivity, MediaPreviewActivity.class)
                                .putExtra("obj", mMediaObject.getObjectFilePath())
                                .putExtra("path", file.getPath())
                                .putExtra("isimport",true));
                    }
                }
            }
        });
    }

    private void initMediaRecorder () {
        mMediaRecorder = new MediaRecorderFilter();
        // The bitrate is 800 on Wi-Fi and 600 otherwise.
        mMediaRecorder.setVideoBitRate(
                NetworkUtils.isWifiAvailable(mActivity) ? 800 : 600);

        // The current time in milliseconds makes a new key on each tap. The key names the object
        // and is also added to the video cache path as its folder.
        String key = "elvetec" + String.valueOf(System.currentTimeMillis());
        mMediaObject = mMediaRecorder.setOutputDirectory(key, VCamera
                .getVideoCachePath() + key);
        if (mMediaObject != null) {
            mMediaRecorder.prepare();

            // An empty filter name is passed after prepare.
            mMediaRecorder.setCameraFilter("");
        } else {
            // 初始化错误
            Toast.makeText(mActivity, R.string.record_camera_init_faild, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return mList == null ? 0 : mList.size();
    }

    /**
     * A null argument is ignored and the old list stays. A non-null list is kept by reference, not
     * copied.
     */
    public void setDataList(List<TempItem> list) {
        if (list!=null) {
            mList = list;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_temp;
        private TextView  tv_temp;


        public ViewHolder(View itemView) {
            super(itemView);
            iv_temp = (ImageView) itemView.findViewById(R.id.iv_temp);
            tv_temp = (TextView) itemView.findViewById(R.id.tv_temp);
        }
    }


}
