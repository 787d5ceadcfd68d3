/*
 * Rebuilds an updated APK by applying a patch file from external storage to the installed APK,
 * reports the result to the Unity scene and then starts the system installer. apkMerge is the
 * entry point and first checks storage permission. If the permission is missing, it requests
 * permissions and returns without merging, so apkMerge has to be called again after the grant.
 * m_mainActivity must be set before any call, because every step takes its context, the installed
 * APK path and the patch name from it.
 */
package com.zalvitec.xzn2.official;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import ha.excited.BigNews;

import java.io.File;

class AddApkDeal
{
	private String mTag="unity";
	/**
	 * Owning activity; nothing in this class assigns it, so the caller must set it before
	 * apkMerge.
	 */
	MainActivity m_mainActivity;

	void apkMerge() 
	{
		if(!hasPermission())
		{
			Log.e(mTag, "has no permission!");
			return;
		}
		// The installed APK is the base that the patch is applied to.
		String oldPath = m_mainActivity.getApplication().getApplicationInfo().sourceDir;
		Log.d(mTag, "oldpath: "+oldPath);

		// The output path is fixed at the external storage root and is the same for every merge.
		String newPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "xzn2.apk";
		Log.d(mTag, "newPath: "+newPath);

		String patchPath = Environment.getExternalStorageDirectory().getPath() + File.separator + m_mainActivity.mPatchName;
		Log.d(mTag, "patchPath: "+patchPath);
		if (new File (patchPath).exists()) {
			Log.e(mTag, "Merging...");
			// build the new apk from the installed apk and the patch
			if (BigNews.make(oldPath, newPath, patchPath)) {
				Log.e(mTag, "merge successed");
				Toast.makeText(m_mainActivity, "apk is completed", Toast.LENGTH_SHORT).show();
				// Unity is told before the installer opens: the panel object gets "success" or
				// "fail" through its ApkMerged method.
				UnityPlayer.UnitySendMessage("ui/load_apk_panel","ApkMerged","success");
				install(newPath);
			} else {
				Log.e(mTag, "merge failed");
				UnityPlayer.UnitySendMessage("ui/load_apk_panel","ApkMerged","fail");
			}
		} else {
			// A missing patch only logs and toasts, and Unity gets no ApkMerged message in this
			// case.
			Log.e(mTag, "PatchPath is not exits");
			Toast.makeText(m_mainActivity, "PatchPath is not exits", Toast.LENGTH_SHORT).show();
		}
	}
	private void install(String path) {
		Log.e(mTag, "Build.VERSION.SDK_INT: "+Build.VERSION.SDK_INT);
		Log.e(mTag, "Build.VERSION_CODES.N: "+Build.VERSION_CODES.N);
		// From Android N on, file URIs can't be passed to other apps, so a content URI from the
		// FileProvider authority is used, with read permission granted to the installer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Intent intent = new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri apkUri = FileProvider.getUriForFile(m_mainActivity, "ha.excited.provider", new File(path));
			m_mainActivity.startActivity(intent.setDataAndType(apkUri, "application/vnd.android.package-archive"));
		} else {
			m_mainActivity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive"));
		} 
	}
	private boolean hasPermission() {
		// Below Android M, permissions are granted at install time, so only M and later check
		// WRITE_EXTERNAL_STORAGE at runtime.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(m_mainActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		Toast.makeText(m_mainActivity, "No IO Permission", Toast.LENGTH_SHORT).show();
		requestPermission();
		return false;
	}
	private void requestPermission() {
		// Request code 1 tags this request in the activity's result callback; this class never
		// reads the result.
		ActivityCompat.requestPermissions(m_mainActivity, new String[] {
											  "android.permission.REQUEST_INSTALL_PACKAGES",
											  "android.permission.READ_EXTERNAL_STORAGE",
											  "android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
}

}
