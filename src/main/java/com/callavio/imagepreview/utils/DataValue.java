/*
 * Builds fixed paths under the external storage root, each ending in a separator so file names can
 * be appended directly.
 */
package com.callavio.imagepreview.utils;

import android.os.Environment;

import java.io.File;

/**
 * 一些路径
 *
 */
public class DataValue {

    public static final String PATH = Environment.getExternalStorageDirectory().toString() + File.separator + "NysFile" + File.separator;

    public static final String DOWNLOAD_PATH = PATH + "download" + File.separator;

}
