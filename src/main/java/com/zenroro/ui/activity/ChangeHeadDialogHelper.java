/*
 * Lets an activity pick an image from the camera or the gallery, crop it to a 480 by 480 square
 * and remember the cropped file. showChangeHeadDialog offers the two sources, and each one starts
 * another activity for a result. The owner must pass its onActivityResult calls here: a camera or
 * gallery result starts the crop, and the crop result records avatar.jpg in the app's external
 * files folder as the file getheadFile returns. A handler holding only a weak reference to the
 * helper shows toast messages on the main thread.
 */
package com.zenroro.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zenroro.ui.dialog.CustomProgressDialog;
import com.net.SDCardHelper;
import com.project.love.R;
import com.elvetec.log.Logggz;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 修改头像Dialog Helper类
 * 
 */
public class ChangeHeadDialogHelper {
	
	private ChangeHeadListener mListener;
	public static final String MIME_IMAGE = "image/*";



	/**
	 * Request codes for the camera, gallery and crop steps. onActivityResult acts on any OK result
	 * with one of these codes, so the owning activity should not use these values for its own
	 * requests.
	 */
	public static final int REQUEST_CAMERA = 1;
	public static final int REQUEST_ALBUM = 2;
	public static final int REQUEST_CROP = 3;

	private static final int REPONSE_TYPE_ACCOUNT_PASSWORD_ERROR = -2;
	private static final int REPONSE_TYPE_SERVER_EXCEPCTION = -1;
	private static final int REPONSE_TYPE_PARAM_ERROR = 0;
	private static final int REPONSE_TYPE_SUCCESS = 1;


	/**
	 * File names inside getExternalFilesDir(null). Every pick overwrites the same two files: the
	 * camera writes the original and the crop writes the avatar.
	 */
	public static final String FILE_PATH_AVATAR = "avatar.jpg";
	public static final String FILE_PATH_ORIGINAL_AVATAR = "original_avatar.jpg";

	private static final String COMMON_ENCODING = "UTF-8";


	private Activity mActivity;
	private Dialog mStartLiveDialog;
	private Dialog mDialog = null;
	private File mAvatarFile = null;
	
	 private ArrayList<Integer> mTopids;
	 private ArrayList<String> mAllTopic;
	 
	
	/**
	 * 构造一个头像选择帮助类
	 * 
	 * @param activity
	 *            归属的Activity
	 */
	public ChangeHeadDialogHelper(Activity activity) {
		mActivity = activity;
		mStartLiveDialog = new CustomProgressDialog(activity, "");
		mStartLiveDialog.setCanceledOnTouchOutside(false);
		mHandler = new ChangeHeadDialogHandler(ChangeHeadDialogHelper.this);
	}
	
	public Dialog getDialog()
	{
	    // Null until showChangeHeadDialog has built a dialog, which happens only when the SD card
	    // is available.
	    return this.mDialog;
	}

	/**
	 * 显示修改头像Dialog
	 */

	
	public void showChangeHeadDialog() {

		// With no usable SD card, only a toast is shown and no dialog is built.
		if (!SDCardHelper.isSDCardAvailable()) {
			Toast.makeText(mActivity, "sd卡不可用!", Toast.LENGTH_LONG).show();
		} else {
			// Build dialog
			final Context dialogContext = new ContextThemeWrapper(mActivity, android.R.style.Theme_Light);
			// The position of each item in this array decides its action below: item 0 opens the
			// camera and item 1 the gallery, so the resource must list them in that order. Any
			// further item only closes the dialog.
			String[] items = mActivity.getResources().getStringArray(R.array.dialog_pick_photo_items);
			ListAdapter adapter = new ArrayAdapter<String>(dialogContext, android.R.layout.simple_list_item_1, items);

			final AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);

			// -1 leaves no item checked, so the first tap on any row fires the listener.
			builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The dialog is dismissed first, so it is already gone when the camera or
					// gallery activity returns.
					dialog.dismiss();
					switch (which) {
					case 0: // From camera
						pickHeadFromCamera(mActivity);
						break;

					case 1: // From album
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
	}

	/**
	 * 作用：设置窗口
	 * 
	 * @param dialog
	 */
	private static void setDialogWindow(Dialog dialog) {
		// Makes the dialog window full-screen and centered, dims what lies behind it to half, and
		// gives it a transparent background so only the dialog's own layout shows.
		Window dialogWindow = dialog.getWindow();

		dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				             WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		dialogWindow.setGravity(Gravity.CENTER); // 居中显示
		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);// 在它之后的窗口会变暗。

		
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获得窗口属性
		lp.dimAmount = 0.5f; //背景变暗程度
		
		// 设置该属性，原来的背景就会变暗，後面的窗口也会变暗
		dialogWindow.setAttributes(lp);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

	}

	/**
	 * Message codes for mHandler; both lead to the same toast.
	 */
	protected static final int SUCCESS = 0;
	protected static final int RESULT = 1;
	
	private TextView tvUploadHead;
	private ImageView ivBigHead;
	
	/**
	 * Assigned in the constructor. This null initializer runs before the constructor body, so it
	 * does not undo that assignment.
	 */
	private ChangeHeadDialogHandler mHandler = null;
	
	/**
	 * 
	 * 类说明 持有弱引用，避免内存泄露
	 */
	private static class ChangeHeadDialogHandler extends Handler
	{
	    private WeakReference<ChangeHeadDialogHelper> mReference;
	    
		public ChangeHeadDialogHandler(ChangeHeadDialogHelper helper) {
			mReference = new WeakReference<ChangeHeadDialogHelper>(helper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// If the helper has already been collected, the message is dropped.
			ChangeHeadDialogHelper helper = mReference.get();
			if (helper != null) {
				switch (msg.what) {
				case SUCCESS:
					// msg.obj must be a String, or this cast throws.
					Toast.makeText(helper.mActivity, ((String)msg.obj).trim(), Toast.LENGTH_LONG).show();
					break;			
				case RESULT:
					Toast.makeText(helper.mActivity, ((String)msg.obj).trim(), Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
			}
		}
	}
	
	
	/**
	 * 作用：显示成功请求消息
	 * 
	 * @param message
	 */
	private void showSuccess(final String message, final Bitmap bitmap) {
		// Hands the text to mHandler as a SUCCESS message, which shows it as a long toast.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Message msg=new Message();
				msg.what=SUCCESS;
				msg.obj=message;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 从相册中选择头像
	 */
	private void pickHeadFromAlbum(Activity activity) {
		// Picks from the external-storage images; the chosen item's content Uri comes back as
		// data.getData() in onActivityResult.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MIME_IMAGE);
		try {
			// If no app can handle the pick, the failure becomes a toast instead of a crash.
			activity.startActivityForResult(intent, REQUEST_ALBUM);
		} catch (Exception e) {
			Toast.makeText(mActivity, "获取图片失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 从相机获取头像
	 */
	private void pickHeadFromCamera(Activity activity) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera writes the full photo to this file instead of
		// returning it in the result Intent. That is why onActivityResult rebuilds the same path
		// for REQUEST_CAMERA.
		Uri originalAvatarUri = Uri.fromFile(new File(activity.getExternalFilesDir(null), FILE_PATH_ORIGINAL_AVATAR));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, originalAvatarUri);
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * 这个方法必须要在Activity的onActivityResult中调用
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            结果码
	 * @param data
	 *            数据
	 */

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri uri = null;
		// Cancelled or failed results leave all state unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_ALBUM:
				// A gallery result without a data Uri is ignored, and no crop starts.
				if (data != null) {
					if (data.getData() != null) {
						uri = data.getData();
					}
					if (uri != null) {
						cropAvatar(uri);
					}
				}
				break;

			case REQUEST_CAMERA:
				Uri originalAvatarUri = Uri.fromFile(new File(mActivity.getExternalFilesDir(null), FILE_PATH_ORIGINAL_AVATAR));
				cropAvatar(originalAvatarUri);
				break;

			case REQUEST_CROP:
				// The crop has written avatar.jpg; this step only records it, so getheadFile
				// returns it from now on.
				showPickedHead();

				break;

			default:
				break;
			}
		}
	}

	/**
	 * 裁剪头像
	 * 
	 * @param uri
	 *            裁剪头像源文件
	 */
	private void cropAvatar(Uri uri) {
		// Asks for a 1:1 crop scaled to 480 by 480 pixels. Setting return-data to false makes the
		// cropper write to EXTRA_OUTPUT, which is avatar.jpg, instead of returning a bitmap in the
		// result.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, MIME_IMAGE);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 480);
		intent.putExtra("outputY", 480);
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true);
		Uri avatarUri = Uri.fromFile(new File(mActivity.getExternalFilesDir(null), FILE_PATH_AVATAR));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, avatarUri);
		// Started on the owning activity, so the owner's onActivityResult must forward
		// REQUEST_CROP here again for the crop to be recorded.
		mActivity.startActivityForResult(intent, REQUEST_CROP);
	}

	public File getheadFile(){
		// Null until a crop result has arrived; after that it is always the same avatar.jpg path,
		// whose content each new crop replaces.
		return mAvatarFile;
	}
	
	/**
	 * 作用：记录裁剪好的头像文件
	 */
	private void showPickedHead() {
		// Only builds the File object; it does not check that the file exists or read it.
		mAvatarFile = new File(mActivity.getExternalFilesDir(null), FILE_PATH_AVATAR);
		 Logggz.e("headlog", "上传"+mAvatarFile.getAbsolutePath());
	}

	/**
	 * 修改头像成功监听
	 */
	public interface ChangeHeadListener {
		void onHeadChanged(Bitmap headBitmap, int type);
	}

	/**
	 * 设置头像改变监听
	 */
	public void setChangeHeadListener(ChangeHeadListener listener) {
		// Stores the listener; a later call replaces it.
		mListener = listener;
	}
	
	public boolean isStart = false;

}
