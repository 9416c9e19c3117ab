/*
 * Lets the user start the gallery or the camera for an image, under request codes the caller
 * chooses. It can also start a square crop of a chosen image. Results come back to the caller's
 * onActivityResult.
 */
package com.dravino.findbusservice.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 选择、拍摄并裁剪上传的图片
 */
public class UploadPicCutUtil {

	/**
	 * 选择图片来源：相册（galleryRequest）或拍照（cameraRequest，照片存为 image.jpg）
	 */
	public static void publishPhotoDialog(final Activity activity, final int galleryRequest,
			final int cameraRequest) {
		new AlertDialog.Builder(activity).setTitle("上传图片")
				.setItems(new String[] { "从相册选择", "拍照" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 is the gallery; any other item opens the camera.
						if (which == 0) {
							Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							intent.setType("image/*");
							activity.startActivityForResult(intent, galleryRequest);
						} else {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes to a fixed image.jpg at the storage root,
							// replacing the last capture.
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg")));
							activity.startActivityForResult(intent, cameraRequest);
						}
					}
				}).show();
	}

	/**
	 * 裁剪图片，结果的图片在 extras 的 "data" 中
	 */
	public static void startPhotoZoom(Uri uri, Activity activity, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Asks for a 1:1 aspect and a 150 x 150 output; return-data asks for the bitmap in the
		// result extras instead of a file.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, requestCode);
	}
}
