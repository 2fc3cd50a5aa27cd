/*
 * Immutable rotation value and horizontal-flip flag; the no-argument constructor means no rotation
 * and no flip.
 */
package com.raldera.frame.bitmap.entity;

/**
 * Rotation and horizontal flip of an image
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
