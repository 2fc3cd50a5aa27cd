package com.raldera.frame.bitmap.entity;

/**
 * Holds an image URL along with a local file path and name.
 */
public class PathInfo {

	public String url;

	public String filePath;

	public String fileName;
}
