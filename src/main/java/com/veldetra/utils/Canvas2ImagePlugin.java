/*
 * Saves images for the web layer in two ways: a base64 string is decoded to a bitmap, written as a
 * timestamped PNG into the app's external Pictures folder and registered with the gallery, or a
 * remote http(s) file is downloaded into the same folder. execute picks the path by action name
 * and hands the work to a background thread, then returns at once. The outcome, a saved path or an
 * error text, reaches JavaScript through the callback context. insertMediaPic and isAdndroidQ are
 * static so they can be used without a plugin instance.
 */
package com.veldetra.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alritec.commonlib.utils.PhoneUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Locale;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class Canvas2ImagePlugin extends CordovaPlugin {

	public static final String DATA_ACTION = "saveImageDataToLibrary";
	public static final String URL_ACTION = "saveFileByUrl";

	@Override
	public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
		// Without storage permission execute returns false before any work, so Cordova treats the
		// action as unhandled and no callback fires.
		if (!PhoneUtils.checkSDPermission(this.cordova.getActivity())) {
			return false;
		}
		if (action.equals(DATA_ACTION)) {
			// Decoding and file I/O run on Cordova's thread pool; execute returns true at once and
			// the result arrives later through callbackContext.
			this.cordova.getThreadPool().execute(new Runnable() {
				public void run() {
					String imageData = data.optString(0);

					// optString yields "" when the first argument is absent, so both an empty and
					// a missing argument end here.
					if (imageData.equals("")) {
						callbackContext.error("Missing base64 string");
						return;
					}

					Log.d("Canvas2ImagePlugin", imageData);

					byte[] decodeValue = Base64.decode(imageData, Base64.DEFAULT);

					// decodeByteArray returns null when the bytes are not a supported image
					// format, which is reported as an error below.
					Bitmap bmp = BitmapFactory.decodeByteArray(decodeValue, 0, decodeValue.length);

					if (bmp == null) {
						callbackContext.error("The image could not be decoded");
					} else {
						// savePhoto returns null on any exception while writing.
						File photo = savePhoto(bmp, cordova.getActivity());

						if (photo == null) {
							callbackContext.error("Error while saving image");
							return;
						}

						if (photo != null)
							insertMediaPic(cordova.getActivity(), photo.getAbsolutePath());

						// On success JavaScript receives the absolute path of the PNG.
						callbackContext.success(photo.toString());
					}
				}
			});
			return true;
		} else if (action.equals(URL_ACTION)) {
			new Thread(() -> {
				String imageUrl = data.optString(0);
				String savedFilePath = saveFileByUrl(imageUrl);
				// saveFileByUrl returns null for any failure or for a non-http argument, so one
				// emptiness check covers all error cases.
				if (TextUtils.isEmpty(savedFilePath)) {
					callbackContext.error("The image donwload failed");
				} else
					callbackContext.success(savedFilePath);
			}).start();
			return true;
		}
		return false;
	}

	private String saveFileByUrl(String imageUrl) {
		// Only strings beginning with "http" after trimming go ahead (this includes https);
		// anything else returns null without touching the network.
		if (!TextUtils.isEmpty(imageUrl) && imageUrl.trim().startsWith("http")) {
			String finalPath;
			HttpURLConnection conn = null;
			RandomAccessFile fos = null;
			try {
				Context context = this.cordova.getActivity();

				// The name is the last path segment before the query, with its leading slash kept:
				// ".../a/b.png?x=1" gives "/b.png", appended after File.separator.
				if (imageUrl.contains("?"))
					finalPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + File.separator
							+ imageUrl.substring(imageUrl.lastIndexOf("/", imageUrl.indexOf("?")), imageUrl.indexOf("?"));
				else
					finalPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + File.separator
							+ imageUrl.substring(imageUrl.lastIndexOf("/"));

				URL url = new URL(imageUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setDoInput(true);

				// 设置断点续传的请求位置
				int startPos = 0;
				// Range "bytes=0-" asks for the body from the first byte, i.e. the whole file.
				conn.setRequestProperty("Range", "bytes=" + startPos + "-");

				fos = new RandomAccessFile(finalPath, "rw");
				// Truncating to zero makes an existing file with the same name get overwritten
				// instead of keeping stale trailing bytes.
				fos.setLength(0);
				InputStream inputStream = conn.getInputStream();
				byte[] buffer = new byte[1024];
				int len;
				while ((len = inputStream.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}

				// The path is returned only after the stream ends; any exception falls through to
				// the final return null.
				return finalPath;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Throwable e) {
				// 其他异常同样视为下载失败
			} finally {
				if (conn != null)
					conn.disconnect();
				if (fos != null)
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
		return null;

	}

	private File savePhoto(Bitmap bmp, Activity activity) {
		File retVal = null;
		try {

			Calendar c = Calendar.getInstance();
			// Each field is zero padded: day, Calendar's zero-based month, four-digit year, hour,
			// minute, second and millisecond.
			String date = String.format(Locale.ROOT, "%02d%02d%04d%02d%02d%02d%03d", c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR),
					c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND));

			String deviceVersion = Build.VERSION.RELEASE;

			Log.i("Canvas2ImagePlugin", "Android version " + deviceVersion);

			File dir;
			if (deviceVersion.compareTo("2.3.3") >= 1) {
				dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
				if (!dir.exists()) {
					dir.mkdirs();
				}
			} else {
				dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			}

			// Two saves in the same millisecond would produce the same name and the second
			// overwrites the first.
			retVal = new File(dir, "c2i_" + date + ".png");

			try (FileOutputStream fileOutputStream = new FileOutputStream(retVal)) {
				// PNG is lossless, so Android ignores the quality value of 100.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

				fileOutputStream.flush();
			}
		} catch (Exception e) {
			retVal = null;
			Log.e("Canvas2ImagePlugin", "An exception occured while saving image: " + e.toString());
		}
		return retVal;
	}

	private void scanPhoto(File imageFile) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(imageFile);
		mediaScanIntent.setData(contentUri);

		cordova.getActivity().sendBroadcast(mediaScanIntent);
	}

	/**
	 * 插入图片到相册
	 *
	 * 这样其他程序也会知道我们保存了一张图片
	 *
	 * @param context
	 * @param filePath
	 */

	public static boolean insertMediaPic(Context context, String filePath) {
		if (TextUtils.isEmpty(filePath))
			return false;

		File file = new File(filePath);

		// On API 29 and later, insertImage reads the file and stores a copy as a new gallery
		// entry.
		if (isAdndroidQ()) {// 适配android10

			if (!file.exists()) {
				return false;
			}

			try {
				MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(),
						file.getName(), null);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		} else {

			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
			// The MIME type follows the path suffix; anything not ending in png or webp is
			// labelled image/jpeg.
			if (filePath.endsWith("png")) {
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			} else if (filePath.endsWith("webp")) {
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/webp");
			} else {
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			}
			values.put(MediaStore.Images.Media.DATE_TAKEN, String.valueOf(System.currentTimeMillis()));
			// Below API 29 a row pointing at the file path through DATA is inserted, then a scan
			// broadcast is sent for the same path.
			context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			context.sendBroadcast(
					new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));

		}

		// This branch returns true whatever the insert returned.
		return true;
	}

	public static boolean isAdndroidQ() {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q);
	}

}
