/*
 * Supplies the permission descriptors the app requests. Each pairs an Android manifest permission
 * with an icon, title and explanation text for display. Every getter builds new entities on each
 * call, so callers may modify them freely. Location comes back as a list because one visible entry
 * is followed by permission-only entries that depend on the platform version.
 */
package com.raldera.frame.permission;

import android.Manifest;
import android.os.Build;

import com.talvonex.agent.R;
import com.raldera.frame.permission.entity.PermissonEntity;

import java.util.ArrayList;
import java.util.List;

public class PermissionConstants {

	public static PermissonEntity getFileInfo() {

		PermissonEntity temp = new PermissonEntity();
		temp.img = R.drawable.icon_per_storage_jurisdiction;
		temp.title = "获取存储权限";
		temp.content = "用于读取、写入存储空间信息，包括日志、图片、视频文件。";
		temp.perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;

		return temp;
	}

	public static PermissonEntity getCameraInfo() {
		PermissonEntity temp = new PermissonEntity();
		temp.img = R.drawable.icon_per_camera;
		temp.title = "获取相机权限";
		temp.content = "用于拍摄照片进行文件发送。";
		temp.perm = Manifest.permission.CAMERA;

		return temp;
	}

	public static List<PermissonEntity> getLocationInfo() {
		return getLocationInfo(false);
	}

	/**
	 * @param isOpneBg also request background location (Android Q and later)
	 */
	public static List<PermissonEntity> getLocationInfo(boolean isOpneBg) {
		// Only the first entry carries display text; the later ones set just perm, so
		// PermissionAdapter hides their rows. For example, on Android Q with isOpneBg true the
		// list holds four entries: fine, coarse, foreground service and background location. On
		// Android 8 it holds only the first two.
		List<PermissonEntity> list = new ArrayList<>();
		PermissonEntity temp = new PermissonEntity();
		temp.img = R.drawable.icon_per_position;
		temp.title = "获取定位权限";
		temp.content = "用于地理位置信息获取及位置发送。";
		temp.perm = Manifest.permission.ACCESS_FINE_LOCATION;
		list.add(temp);

		PermissonEntity temp1 = new PermissonEntity();
		temp1.perm = Manifest.permission.ACCESS_COARSE_LOCATION;
		list.add(temp1);

		// FOREGROUND_SERVICE exists as a separate permission only from Android P onward, so older
		// versions skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			PermissonEntity temp2 = new PermissonEntity();
			temp2.perm = Manifest.permission.FOREGROUND_SERVICE;
			list.add(temp2);
		}

		if (isOpneBg) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				PermissonEntity temp2 = new PermissonEntity();
				temp2.perm = Manifest.permission.ACCESS_BACKGROUND_LOCATION;
				list.add(temp2);
			}
		}


		return list;
	}

	public static PermissonEntity getReadContactsInfo() {
		PermissonEntity temp = new PermissonEntity();
		temp.img = R.drawable.icon_per_read_contacts;
		temp.title = "读取通讯录功能";
		temp.content = "查看通讯录中那些好友在使用赚豆豆及备份通讯录时获取您的联系人信息。";
		temp.perm = Manifest.permission.READ_CONTACTS;

		return temp;
	}

	public static PermissonEntity getEditContactsInfo() {
		PermissonEntity temp = new PermissonEntity();
		temp.img = R.drawable.icon_per_edit_contacts;
		temp.title = "修改通讯录";
		temp.content = "将您的通讯录备份至赚豆豆的云端，当更换手机时可以恢复您的通讯录至新的手机。";
		temp.perm = Manifest.permission.WRITE_CONTACTS;

		return temp;
	}

	public static PermissonEntity getSoundRecordInfo() {
		PermissonEntity temp = new PermissonEntity();
		temp.img = R.drawable.icon_per_sound_recording;
		temp.title = "获取录音权限";
		temp.content = "用于发送语音消息或视频聊天。";
		temp.perm = Manifest.permission.RECORD_AUDIO;

		return temp;
	}

	/**
	 * Sets the display fields only; no perm is assigned here.
	 */
	public static PermissonEntity getSuspensionInfo() {
		PermissonEntity temp = new PermissonEntity();
		temp.img = R.drawable.icon_per_suspension;
		temp.title = "获取悬浮权限";
		temp.content = "用于当切换应用时，如果正在与好友视频可以将视频悬浮于其他应用之上。方便通话继续进行。";

		return temp;
	}

}
