/*
 * Runs a pick-then-crop flow for one image. openPhoto starts the gallery picker with PHOTO_ZOOM.
 * The picked image goes to startPhotoZoom, which starts a square crop that writes a JPEG to
 * external storage. On PHOTO_RESULT that file is copied into the Cocos2d writable directory, the
 * external copy is deleted, and native onImagePickerOK receives the new path. A cancel, missing
 * data or failed launch calls onImagePickerCancel instead. The instance must exist before
 * openPhoto, because its constructor registers the result listener and sets the static paths.
 */
package com.syverel.loners;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ImageCrop implements PreferenceManager.OnActivityResultListener {

	/**
	 * Created lazily on first call; SyverelGame calls it on the UI thread just before openPhoto.
	 */
	public static ImageCrop getInstance() {
		if (null == sInstance) {
			sInstance = new ImageCrop();
		}
		return sInstance;
	}

	private static ImageCrop sInstance = null;

	private static String TAG = "ImageCrop";

	/**
	 * Each construction registers another listener and overwrites the static paths.
	 */
	public ImageCrop() {
		Cocos2dxHelper.addOnActivityResultListener(this);

		savePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/";
		writablePath = Cocos2dxHelper.getCocos2dxWritablePath() + "/";
	}

	/**
	 * A fixed name, so each crop overwrites the previous file in both directories.
	 */
	private static String photoName = "___head.jpg";
	private static Uri imageUri = null;
	/**
	 * Defaults to 128 pixels until openPhoto sets it; startPhotoZoom reads it later as the crop
	 * width and height.
	 */
	private static int photoSize = 128;

	private static String savePath;
	private static String writablePath;

	public static native void onImagePickerOK(String path);

	public static native void onImagePickerCancel();

	public static void openPhoto(int size) { // 打开照片

		// Stored statically because the crop is started later, from the picker's result callback.
		photoSize = size;

		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);

		try {
			Cocos2dxHelper.getActivity().startActivityForResult(intent,
					SyverelGame.PHOTO_ZOOM);
		} catch (Exception e) { // 没知道调用图库的组件
			onImagePickerCancel();
		}
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// 回调处理
		if (resultCode == NONE) {
			if (requestCode == SyverelGame.PHOTO_ZOOM || requestCode == SyverelGame.PHOTO_RESULT) {
				onImagePickerCancel();
			}
			return false;
		} else {

			// After starting the crop, this branch still falls through and returns false at the
			// end.
			if (requestCode == SyverelGame.PHOTO_ZOOM) { // 获得照片成功
				if (data == null) {
					onImagePickerCancel();
					return false;
				}
				if (data.getData() == null) {
					onImagePickerCancel();
					return false;
				}
				startPhotoZoom(data.getData());
			}

			if (requestCode == SyverelGame.PHOTO_RESULT) {
				// 将裁切后的图片复制到可写目录
				try (FileInputStream is = new FileInputStream(savePath
						+ photoName);
						FileOutputStream fos = new FileOutputStream(writablePath
								+ photoName)) {
					// Copies in 1024-byte chunks until read returns -1 at end of file.
					byte[] buffer = new byte[1024];

					int len;
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
					// The streams are closed before the source file is deleted below.
					is.close();
					fos.close();

					// The external copy is removed once it has been copied to the writable
					// directory.
					File file = new File(savePath + photoName);
					file.delete();

					String picPath = writablePath + photoName;
					onImagePickerOK(picPath);

				} catch (Exception e) {
					e.printStackTrace();
					onImagePickerCancel();
				}
				// Claims the result even when copying threw; in that case native code gets the
				// cancel callback.
				return true;
			}
			return false;
		}
	}

	/**
	 * Equal to Activity.RESULT_CANCELED; onActivityResult compares resultCode with it.
	 */
	public static final int NONE = Activity.RESULT_CANCELED;

	public static final String IMAGE_UNSPECIFIED = "image/*";

	/**
	 * Starts the crop intent for the picked image. The output goes to savePath/photoName, and its
	 * result comes back as PHOTO_RESULT.
	 */
	public void startPhotoZoom(Uri uri) { /* 剪切 */
		File file = new File(savePath, photoName);
		imageUri = Uri.fromFile(file);

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		// 下面这个crop=true是设置在开启的Intent中设置显示的view可以剪切

		intent.putExtra("crop", "true");

		// Equal aspect values request a square crop.
		intent.putExtra("aspectX", 1); // aspectX aspectY 是宽高的比例

		intent.putExtra("aspectY", 1);

		// 直接指定了生成的图的大小，但是这样有可能出现一个问题，那就是过小的话图片显示的就不清楚。

		intent.putExtra("outputX", photoSize); // outputX outputY 是剪裁图片的宽高

		intent.putExtra("outputY", photoSize);

		// With return-data false the crop app does not return the bitmap in the result; it writes
		// to the EXTRA_OUTPUT uri set below.
		intent.putExtra("return-data", false);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		try {
			Cocos2dxHelper.getActivity().startActivityForResult(intent, SyverelGame.PHOTO_RESULT);
		} catch (Exception e) { // no crop component
			onImagePickerCancel();
		}

	}

	/**
	 * Returns null when the uri cannot be opened.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(Cocos2dxHelper.getActivity()
					.getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		return bitmap;
	}
}
