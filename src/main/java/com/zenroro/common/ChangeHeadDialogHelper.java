/*
 * Lets the user replace an avatar image. A list dialog offers camera or gallery, the chosen source
 * is launched for a result, the returned picture goes to a square crop activity, and the cropped
 * file is exposed through getheadFile. Every activity is started through the host Activity, so
 * that Activity has to pass its onActivityResult calls to this object's onActivityResult for the
 * chain to continue. The camera output and crop output are fixed file names under the app's
 * external files directory, shared between the launch and result steps. A weakly referenced
 * Handler turns SUCCESS or RESULT messages into toasts.
 */
package com.zenroro.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenroro.ui.dialog.CustomProgressDialog;
import com.net.SDCardHelper;
import com.project.love.R;
import com.elvetec.log.Logggz;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ChangeHeadDialogHelper {

	/**
	 * Set by showChangeHeadDialog and null until that runs; when the SD card check fails it
	 * returns early, so an earlier dialog is kept.
	 */
	private Dialog mDialog = null;

	/**
	 * Null until a crop result comes back with RESULT_OK; from then on it points at the avatar.jpg
	 * file that cropAvatar asked the crop activity to write.
	 */
	private File mAvatarFile = null;
	private static final int REPONSE_TYPE_ACCOUNT_PASSWORD_ERROR = -2;
	private static final int REPONSE_TYPE_SERVER_EXCEPCTION = -1;
	private static final int REPONSE_TYPE_PARAM_ERROR = 0;
	private static final int REPONSE_TYPE_SUCCESS = 1;
	private static final String COMMON_ENCODING = "UTF-8";
	/** 头像文件路径 */
	public static final String FILE_PATH_AVATAR = "avatar.jpg";
	/** 原始头像路径 */
	public static final String FILE_PATH_ORIGINAL_AVATAR = "original_avatar.jpg";
	/** 调用照相机请求码 */
	public static final int REQUEST_CAMERA = 1;
	/** 调用相册请求图片 */
	public static final int REQUEST_ALBUM = 2;
	/** 裁剪图片请求码 */
	public static final int REQUEST_CROP = 3;
	/** mime类型值 */
	public static final String MIME_IMAGE = "image/*";
	/**
	 * Message what codes read by ChangeHeadDialogHandler; for both, the handler shows msg.obj as a
	 * long toast.
	 */
	protected static final int RESULT = 1;
	protected static final int SUCCESS = 0;
	private Activity mActivity;
	private ArrayList<String> mAllTopic;
	private ArrayList<Integer> mTopids;
	private ImageView ivBigHead;
	private TextView tvUploadHead;
	private String liveid = "";
	private String programid = "";
	private String liveurl = "";
	private String shareType = "";
	private String liveName = "";
	public boolean isStart = false;
	private Dialog mStartLiveDialog;
	private Handler mHandler;

	/**
	 * Must run on a thread with a Looper, normally the UI thread, because the Handler created here
	 * binds to the constructing thread's Looper and the progress dialog needs a UI context.
	 */
	public ChangeHeadDialogHelper(Activity activity) {
		mActivity = activity;
		mStartLiveDialog = new CustomProgressDialog(activity, "");
		mStartLiveDialog.setCanceledOnTouchOutside(false);
		mHandler = new ChangeHeadDialogHandler(this);
	}

	public Dialog getDialog() {
		return mDialog;
	}

	// 更换头像
	public void showChangeHeadDialog() {
		// Returns before building any dialog when external storage is unavailable, because the
		// camera and crop steps both write their files there.
		if (!SDCardHelper.isSDCardAvailable()) {
			Toast.makeText(mActivity, "sd卡不可用!", Toast.LENGTH_LONG).show();
			return;
		}

		Context dialogContext = new ContextThemeWrapper(mActivity,
				android.R.style.Theme_Light);
		String[] choices = mActivity.getResources().getStringArray(
				R.array.dialog_pick_photo_items);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(dialogContext,
				android.R.layout.simple_list_item_1, choices);
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				dialogContext);

		// A checked position of -1 starts with no item selected. A tap dismisses the dialog;
		// position 0 or 1 of dialog_pick_photo_items picks camera or album, and any other position
		// does nothing.
		builder.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
						case 0:
							pickHeadFromCamera(mActivity);
							break;
						case 1:
							pickHeadFromAlbum(mActivity);
							break;
						default:
							break;
						}
					}
				});

		mDialog = builder.create();
		mDialog.show();
	}

	public void pickFromCamera() {
		pickHeadFromCamera(mActivity);
	}

	public void pickFromAlbum() {
		pickHeadFromAlbum(mActivity);
	}

	/** 设置对话框窗口 */
	private static void setDialogWindow(Dialog dialog) {
		// Makes the window fullscreen and centered, and dims what lies behind by half (dimAmount
		// 0.5 on the 0 to 1 scale). The transparent background means only the dialog's own layout
		// shows.
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置dialog窗口出现的位置
		dialogWindow.setGravity(Gravity.CENTER);
		// 添加遮罩
		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.dimAmount = 0.5f;
		dialogWindow.setAttributes(lp);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
	}

	/** 当头像修改成功后，回传数据 */
	private void showSuccess(final String result, final Bitmap bitmap) {
		// Posts a SUCCESS message from the UI thread with the result string as obj; the handler
		// then toasts that string trimmed.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = SUCCESS;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		});
	}

	/** 从相册中选取图片 */
	private void pickHeadFromAlbum(Activity activity) {
		// ACTION_PICK on the external images collection lets a gallery app return a content Uri in
		// the result Intent's data. Any exception while launching is reported with a toast.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				MIME_IMAGE);
		try {
			activity.startActivityForResult(intent, REQUEST_ALBUM);
		} catch (Exception e) {
			Toast.makeText(mActivity, "获取图片失败", Toast.LENGTH_SHORT).show();
		}
	}

	/** 拍摄新照片作为头像 */
	private void pickHeadFromCamera(Activity activity) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT tells the camera app to write the picture to original_avatar.jpg rather
		// than return it. This is why onActivityResult rebuilds this same path instead of reading
		// data.
		Uri pickedImage = Uri.fromFile(new File(activity
				.getExternalFilesDir(null), FILE_PATH_ORIGINAL_AVATAR));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, pickedImage);

		try {
			activity.startActivityForResult(intent, REQUEST_CAMERA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mActivity, "获取图片失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Dispatches on the request codes set by the launch methods: a camera or album result goes on
	 * to cropping, and a crop result records the cropped file. Codes 1 to 3 share the host
	 * Activity's code space, so that Activity must not use them for its own requests.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri pickedImage;
		// Cancelled or failed results change nothing, and mAvatarFile keeps its old value.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CAMERA: {
				pickedImage = Uri.fromFile(new File(mActivity
						.getExternalFilesDir(null), FILE_PATH_ORIGINAL_AVATAR));
				cropAvatar(pickedImage);
				break;
			}
			case REQUEST_ALBUM: {
				// An album result without a data Uri is dropped silently, and no crop is started.
				if (data != null && data.getData() != null) {
					pickedImage = data.getData();
					cropAvatar(pickedImage);
				}
				break;
			}
			case REQUEST_CROP: {
				// The crop activity was told to write avatar.jpg, so only that path is recorded
				// here; the file's contents are not checked.
				showPickedHead();
				break;
			}
			}
		}
	}

	private void cropAvatar(Uri pickedImage) {
		// Requests a 1:1 crop with a 480 by 480 output. With return-data false the image stays out
		// of the result Intent, and EXTRA_OUTPUT names avatar.jpg as the file to write, the same
		// path that showPickedHead later records.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(pickedImage, MIME_IMAGE);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 480);
		intent.putExtra("outputY", 480);
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true);
		Uri pickedImage2 = Uri.fromFile(new File(mActivity
				.getExternalFilesDir(null), FILE_PATH_AVATAR));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, pickedImage2);
		try {
			mActivity.startActivityForResult(intent, REQUEST_CROP);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mActivity, "获取图片失败", Toast.LENGTH_SHORT).show();
		}
	}

	/** 返回裁剪后的头像文件 */
	public File getheadFile() {
		// Null before any successful crop; after that, each call returns the File set by the
		// latest crop result.
		return mAvatarFile;
	}

	private void showPickedHead() {
		mAvatarFile = new File(mActivity.getExternalFilesDir(null),
				FILE_PATH_AVATAR);
		Logggz.e("avatar_dev", "上传" + mAvatarFile.getAbsolutePath());
	}

	private ChangeHeadListener mListener;

	public void setChangeHeadListener(ChangeHeadListener listener) {
		mListener = listener;
	}

	/** 头像改变回调接口 */
	public static interface ChangeHeadListener {
		void onHeadChanged(Bitmap bitmap, int state);
	}

	/**
	 * Holds only a weak reference to the helper, so a queued message does not keep the helper and
	 * its Activity reachable. Messages that arrive after the helper is collected are ignored.
	 */
	private static class ChangeHeadDialogHandler extends Handler {
		private WeakReference<ChangeHeadDialogHelper> mReference;

		public ChangeHeadDialogHandler(ChangeHeadDialogHelper helper) {

			mReference = new WeakReference<ChangeHeadDialogHelper>(helper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ChangeHeadDialogHelper helper = mReference.get();
			if (helper == null)
				return;
			switch (msg.what) {
			case SUCCESS:
				// msg.obj must be a non-null String, otherwise the cast or trim throws.
				Toast.makeText(helper.mActivity, ((String) msg.obj).trim(),
						Toast.LENGTH_LONG).show();
				break;

			case RESULT:
				Toast.makeText(helper.mActivity, ((String) msg.obj).trim(),
						Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}

	}

}
