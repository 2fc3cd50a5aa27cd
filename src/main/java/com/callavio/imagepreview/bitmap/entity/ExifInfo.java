/*
 * Immutable pair of a rotation value and a horizontal-mirror flag; the empty constructor gives
 * zero rotation and no flip.
 */
package com.callavio.imagepreview.bitmap.entity;

/**
 * 拍摄相片的手机属性
 */
public class ExifInfo {
	public final int rotation;
	public final boolean flipHorizontal;

	public ExifInfo() {
		this.rotation = 0;
		this.flipHorizontal = false;
	}

	public ExifInfo(int rotation, boolean flipHorizontal) {
		this.rotation = rotation;
		this.flipHorizontal = flipHorizontal;
	}
}
