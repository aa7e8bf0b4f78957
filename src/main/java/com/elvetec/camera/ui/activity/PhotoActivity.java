/*
 * Lets the user pick one local video or JPEG/PNG image and pass it to the preview screen. A
 * background thread reads video and image paths from the media store into addFiles and groups them
 * by parent folder into imageDirsMap. It then switches to the UI thread to build and open the
 * folder popup. Choosing a folder sets currentDir and loads its files into the grid, and checking
 * a cell updates that folder's selectedFiles and mUrl. The Next button turns mUrl into a new media
 * object and starts MediaPreviewActivity, closing this page once the object is saved.
 */
package com.elvetec.camera.ui.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvetec.camera.R;
import com.elvetec.camera.ui.adapter.PhotoSelectorAdapter;
import com.elvetec.camera.ui.base.BaseActivity;
import com.elvetec.camera.ui.widget.ImageFolderPopWindow;
import com.elvetec.camera.utils.NetworkUtils;
import com.elvetec.camera.utils.PhoneStateUtils;
import com.elvetec.camera.utils.Utils;
import com.elvetec.model.FileInfo;
import com.elvetec.model.FileInfo.FileType;
import com.elvetec.model.ImageDir;
import com.elvetec.model.ImageDir.Type;
import com.yixia.camera.MediaRecorderFilter;
import com.yixia.camera.VCamera;
import com.yixia.camera.model.MediaObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片视频选择页面
 * 
 */
public class PhotoActivity extends BaseActivity implements View.OnClickListener {

	private Button mBtnNext;
	private GridView mGvPhotos;
	private Activity mContext;
	private TextView mTvTitle;
	private RelativeLayout mLyTopBar;
	private ImageFolderPopWindow mPopDir;
	/**
	 * Filled only by the loader thread: all video paths first, then all image paths, before any
	 * are grouped into folders.
	 */
	private List<FileInfo> addFiles = new ArrayList<FileInfo>();
	/**
	 * Selection limit across all folders; with 1, checking a new file drops the earlier choice
	 * instead of adding a second.
	 */
	private int maxCount = 1;
	/**
	 * Folders keyed by the parent directory path of their files; the selectedFiles of all entries
	 * together make up the current selection.
	 */
	private HashMap<String, ImageDir> imageDirsMap = new HashMap<String, ImageDir>();
	/**
	 * Path of the last checked file; Next does nothing while it is null or empty.
	 */
	private String mUrl;
	private MediaObject mMediaObject;
	private ImageDir currentDir;
	private int maxPicSize;
	/**
	 * Set by a folder click just before the popup is dismissed, so the dismiss listener keeps the
	 * page open.
	 */
	private boolean isPopClick = false;

	@Override
	protected void initView() {
		mGvPhotos = (GridView) findViewById(R.id.gv_photos);
		mTvTitle = (TextView) findViewById(R.id.tv_top_bar_title);
		mBtnNext = ((Button) findViewById(R.id.btn_next));

		mTvTitle.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		findViewById(R.id.title_left).setOnClickListener(this);
		// Runs after the title and Next button are bound, since the loader ends by opening the
		// folder popup and hiding Next.
		initData();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_photo_selector;
	}

	/**
	 * 初始化录制对象
	 */
	private void initMediaRecorder() {
		MediaRecorderFilter mediaRecorder = new MediaRecorderFilter();
		boolean isWifiAvailable = NetworkUtils.isWifiAvailable(mContext);
		// Higher video bit rate on Wi-Fi: 800 there, 600 otherwise.
		int videosBitRate = isWifiAvailable ? 800 : 600;

		mediaRecorder.setVideoBitRate(videosBitRate);
		// The millisecond time makes each call's object name and its cache folder distinct from
		// earlier calls.
		String key = "elvetec"
				+ String.valueOf(System.currentTimeMillis());
		mMediaObject = mediaRecorder.setOutputDirectory(key,
				VCamera.getVideoCachePath() + key);

		// The recorder is prepared and given the empty filter only when an output object was
		// created; otherwise the user just sees a toast.
		if (mMediaObject != null) {
			mediaRecorder.prepare();
			mediaRecorder.setCameraFilter("");
		} else {
			Toast.makeText(mContext, R.string.record_camera_init_faild,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Gathers the selected paths of every folder; the order follows the HashMap's iteration, not
	 * the order in which files were checked.
	 */
	public ArrayList<String> getSelectedPicture() {
		ArrayList<String> selectedFiles = new ArrayList<String>();
		for (String key : imageDirsMap.keySet()) {
			ImageDir dir = imageDirsMap.get(key);
			selectedFiles.addAll(dir.selectedFiles);
		}
		return selectedFiles;
	}

	private void initData() {
		mContext = PhotoActivity.this;

		new Thread(new Runnable() {
			@Override
			public void run() {
				/*
				 * 获取视频或图片信息
				 */
				ContentResolver mContentResolver = mContext
						.getContentResolver();
				// Videos come back sorted by file path, and each one becomes a FileInfo of type
				// VEDIO.
				Cursor mCursor = mContentResolver.query(
						Video.Media.EXTERNAL_CONTENT_URI, new String[] {
								Video.Media.DATA, Video.Media.MIME_TYPE,
								Video.Media._ID }, null, null,
						Video.Media.DATA);
				if (mCursor != null) {
					while (mCursor.moveToNext()) {
						// 获取视频的路径
						String path = mCursor.getString(mCursor
								.getColumnIndex(Video.Media.DATA));
						FileInfo fileInfo = new FileInfo();
						fileInfo.setPath(path);
						fileInfo.setType(FileType.VEDIO);
						addFiles.add(fileInfo);
					}
					mCursor.close();
				}
				// Only JPEG and PNG images are read, again sorted by path.
				mCursor = mContentResolver.query(Images.Media.EXTERNAL_CONTENT_URI, new String[] { Images.Media.DATA, Images.Media.MIME_TYPE },
						Images.Media.MIME_TYPE + "=? or " + Images.Media.MIME_TYPE + "=?", new String[] { "image/jpeg", "image/png" }, Images.Media.DATA);
				if (mCursor != null) {
					while (mCursor.moveToNext()) {
						// 获取图片的路径
						String path = mCursor.getString(mCursor.getColumnIndex(Images.Media.DATA));
						FileInfo fileInfo = new FileInfo();
						fileInfo.setPath(path);
						fileInfo.setType(FileType.IMAGE);
						addFiles.add(fileInfo);
					}
					mCursor.close();
				}
				// Each file in turn sets its folder's type, and videos come before images in
				// addFiles, so a folder holding both a clip and a photo ends up typed IMAGE.
				for (FileInfo fileInfo : addFiles) {
					File file = new File(fileInfo.path);
					ImageDir dir = addToDir(file);
					if (fileInfo.getType() == FileType.VEDIO) {
						dir.setType(Type.VEDIO);
					} else {
						dir.setType(Type.IMAGE);
					}

				}

				// The popup and title must be touched on the UI thread; the folder list is shown
				// as soon as loading ends.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						initPopDir();
						// 弹出PopWindow
						popImageDir(mTvTitle);
					}
				});
			}
		}).start();

	}

	/**
	 * Same grid setup as loadImages, but reaching the limit clears only the list of the folder
	 * being checked.
	 */
	private void loadAll(ImageDir currentDir) {
		PhotoSelectorAdapter adapter = new PhotoSelectorAdapter(mContext,
				currentDir);
		mGvPhotos.setAdapter(adapter);
		adapter.setOnItemCheckdedChangedListener(new PhotoSelectorAdapter.onItemCheckedChangedListener() {

			@Override
			public void onTakePicture(ImageDir imageDir) {

			}

			@Override
			public void onShowPicture(String picture) {

			}

			@Override
			public void onItemCheckChanged(CompoundButton button, boolean ischeck, ImageDir currentDir, String url) {
				if (ischeck) {
					if (getSelectedPictureCont() >= maxCount) {
						currentDir.selectedFiles.clear();
					}

					currentDir.selectedFiles.add(url);
					// Next uses the last checked path, not the selection lists; unchecking clears it.
					mUrl = url;
				} else {
					currentDir.selectedFiles.remove(url);
					mUrl = null;
				}
				updateNext();
			}

		});
	}

	/**
	 * Sums the selectedFiles sizes over all folders; the result is compared against maxCount
	 * before adding and decides how Next is styled.
	 */
	public int getSelectedPictureCont() {
		int selectedFilesCount = 0;
		for (String key : imageDirsMap.keySet()) {
			ImageDir dir = imageDirsMap.get(key);
			selectedFilesCount = selectedFilesCount + dir.selectedFiles.size();
		}
		return selectedFilesCount;
	}

	private void initPopDir() {
		mPopDir = new ImageFolderPopWindow(mContext,
				PhoneStateUtils.getScreenWidth(mContext),
				PhoneStateUtils.getScreenHeight(mContext));
		// Top bar that popImageDir opens the popup against.
		mLyTopBar = (RelativeLayout) findViewById(R.id.ly_top_bar);
		mPopDir.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Dismissing the popup before any folder was chosen closes the page, because the grid
				// has nothing loaded until a folder is picked; with a folder loaded it stays.
				if (isPopClick || currentDir != null) {
					isPopClick = false;
					mTvTitle.setSelected(false);
					mBtnNext.setVisibility(View.VISIBLE);
				} else {
					mContext.finish();
				}
			}
		});
		mPopDir.setOnPopClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Must be set before the dismiss below, because dismissing runs the listener that
				// would otherwise finish the page.
				isPopClick = true;
				mBtnNext.setVisibility(View.VISIBLE);
				// Each popup row carries its ImageDir as the view tag.
				ImageDir dir = (ImageDir) v.getTag();
				currentDir = dir;
				mTvTitle.setText(dir.dirName);
				loadImages(currentDir);
				mPopDir.dismiss();
			}
		});

	}

	private void loadImages(ImageDir imageDir) {
		PhotoSelectorAdapter adapter = new PhotoSelectorAdapter(mContext,
				imageDir);
		mGvPhotos.setAdapter(adapter);

		adapter.setOnItemCheckdedChangedListener(new PhotoSelectorAdapter.onItemCheckedChangedListener() {

			@Override
			public void onTakePicture(ImageDir imageDir) {

			}

			@Override
			public void onShowPicture(String picture) {

			}

			@Override
			public void onItemCheckChanged(CompoundButton button, boolean ischeck, ImageDir currentDir, String url) {
				if (ischeck) {
					// With maxCount 1, suppose one file is already checked in folder A and the
					// user checks one in folder B. The count is 1 >= 1, so every folder's list is
					// cleared before B's file is added, which leaves exactly one selected file.
					if (getSelectedPictureCont() >= maxCount) {
						for (ImageDir dir : imageDirsMap.values()) {
							dir.selectedFiles.clear();
						}
					}

					currentDir.selectedFiles.add(url);
					mUrl = url;
				} else {
					currentDir.selectedFiles.remove(url);
					mUrl = null;
				}
				updateNext();
			}

		});
	}

	/**
	 * Only the selected state changes with the count; the label is the same either way.
	 */
	public void updateNext() {
		if (getSelectedPictureCont() > 0) {
			mBtnNext.setSelected(true);
			mBtnNext.setText("下一步");
		} else {
			mBtnNext.setSelected(false);
			mBtnNext.setText("下一步");

		}
	}

	/**
	 * 添加图片到dir
	 * 
	 */
	private ImageDir addToDir(File file) {
		// Groups by parent directory: for /sdcard/DCIM/Camera/a.jpg the key is /sdcard/DCIM/Camera
		// and the folder name is Camera.
		File parentFile = file.getParentFile();
		String path = parentFile.getPath();
		ImageDir dir = null;
		if (!imageDirsMap.containsKey(path)) {
			// 不存在创建
			dir = new ImageDir(path);
			dir.dirName = parentFile.getName();
			imageDirsMap.put(path, dir);
			// The first file met for a folder becomes its cover image.
			dir.firstImagePath = file.getPath();
			dir.addFile(file.toString());
		} else {
			// 存在取出
			dir = imageDirsMap.get(path);
			dir.addFile(file.toString());
		}
		return dir;
	}

	/**
	 * 弹出dir
	 */
	public void popImageDir(View anchor) {
		Log.w("wpdebug", "mPopDir.isShowing()" + mPopDir.isShowing());
		// A second request is ignored while the popup is open; Next stays hidden until the dismiss
		// listener shows it again.
		if (!mPopDir.isShowing()) {
			mPopDir.popWindow(imageDirsMap, mLyTopBar);
			anchor.setSelected(true);
			mBtnNext.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;
		case R.id.tv_top_bar_title:
			popImageDir(v);
			break;
		case R.id.btn_next:
			// Nothing happens until a file has been checked.
			if (mUrl != null && !mUrl.equals("")) {
				initMediaRecorder();
				boolean saveResult = Utils.saveMediaObject(mMediaObject);
				if (saveResult) {
					Intent intent = new Intent(mContext,
							MediaPreviewActivity.class);
					// A path ending in .mp4 is sent as an imported video; anything else is sent as
					// an image.
					if (mUrl.endsWith(".mp4")) {
						startActivity(intent
								.putExtra("obj",
										mMediaObject.getObjectFilePath())
								.putExtra("path", mUrl)
								.putExtra("isimport", true));
					} else {
						startActivity(intent
								.putExtra("obj",
										mMediaObject.getObjectFilePath())
								.putExtra("path", mUrl)
								.putExtra("isimage", true));
					}
					// The page closes only when the media object was saved; if saving fails, the
					// user stays here.
					this.finish();
				}
			}
			break;
		default:
			break;
		}

	}
}
