/*
 * Static helpers for files on the device and in the app's assets: content Uris for sharing, folder
 * creation, existence checks, whole-file text writes and reads, single-file copies, reading asset
 * text, and guessing a file's type from its name or its first bytes. Most failures are caught and
 * logged or printed, and the methods return an empty string, null or false instead of throwing.
 * Type detection is a chain: getFileHeader reads the leading bytes, bytesToHexString turns them
 * into uppercase hex, and getFileTypeSuffix matches that hex against known prefixes.
 */
package com.raldera.frame.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.talvonex.agent.PhoneApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import timber.log.Timber;

/**
 * 文件操作类
 *
 */
@SuppressWarnings("unused")
public class FileUtils {

    /**
     * 获取兼容N版本的Uri
     *
     * @param context
     * @param path
     * @return
     */
    public static Uri fromFile(Context context, String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, PhoneApplication.getInstance().getPackageName() + ".fileprovider", new File(path));
        } else {
            return Uri.fromFile(new File(path));
        }
    }
    /**
     * Same as the String overload, but takes the File directly.
     */
    public static Uri fromFile(Context context, File path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, PhoneApplication.getInstance().getPackageName() + ".fileprovider", path);
        } else {
            return Uri.fromFile(path);
        }
    }

    /**
     * 根据文件夹路径创建文件夹
     *
     * @param path 以/结尾的文件夹路径
     */
    public static void createDirFile(String path) {
        File file = new File(path);
        // mkdirs also creates missing parent folders. Its result is not checked.
        if (!file.exists()) file.mkdirs();
    }

    /**
     * 根据文件路劲判断文件是否存在
     *
     * @param path 文件路径
     * @return true 文件存在
     */
    public static boolean isFileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * 保存内容到文件，已存在的文件会被覆盖
     *
     * @param content 要保存的内容
     * @param filename 保存文件的名称（含路径）
     */
    public static void saveFile(String content, String filename) {
        try {
            File noMFile = new File(filename);
            // Deleting first and then creating again replaces any old file. createNewFile throws
            // if the parent folder does not exist, and the catch below only prints that.
            if (noMFile.exists())
                noMFile.delete();
            noMFile.createNewFile();
            FileOutputStream fs = new FileOutputStream(noMFile);
            // getBytes uses the platform default charset, which is UTF-8 on Android. getFile
            // decodes with the same default.
            fs.write(content.getBytes());

            // 关闭当前文件流
            fs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除文件
     *
     * @param filename 要删除的文件名称（含路径）
     */
    public static void deletefile(String filename) {
        try {
            File file = new File(filename);
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取文件内容
     *
     * @param filename 读取文件的名称（含路径）
     * @return 文件中的具体内容
     */
    public static String getFile(String filename) {
        // Stays empty when the file is missing or reading fails, so callers cannot tell an empty
        // file from an error.
        String content = "";
        try {
            File file = new File(filename);
            if (file.exists()) {
                FileInputStream in = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int length = -1;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Reads 1024 bytes at a time into a growing buffer until read returns -1 at end of
                // file. A 2500-byte file takes reads of 1024, 1024 and 452 bytes.
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                byte[] bytes = out.toByteArray();
                out.close();
                in.close();
                content = new String(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 如果文件不存在，返回空字符串
        return content;
    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     * @return boolean
     */
    public static boolean copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            // When oldPath does not exist, nothing is copied and true is still returned. false
            // comes only from an exception.
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                // FileOutputStream truncates an existing file at newPath and throws if the target
                // folder is missing.
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    // Prints the running byte total after each chunk.
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }

            return true;
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 获取assets目录下，文件内的数据
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return
     */
    public static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName), "utf-8"));
            String line;
            // readLine strips line endings, so lines are joined with nothing between them. That is
            // harmless for JSON, where newlines are only whitespace.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // On an IOException, including one raised for a missing asset, the text read so far is
        // returned, often empty.
        return stringBuilder.toString();
    }

    /**
     * 获取文件类型
     *
     * @param path
     * @return
     */
    public static String getPathType(String path) {
        // Returns the extension, including its dot, counted from the last dot in the whole path.
        // "a/b.tar.gz" gives ".gz", a path with no dot gives "", and "dir.v2/file" gives
        // ".v2/file".
        if (path.lastIndexOf(".") == -1) {
            return "";
        }
        return path.substring(path.lastIndexOf("."));
    }

    /**
     * 读取文件头信息判断文件后缀名
     *
     * @param filepath 文件路径
     **/
    public static String getFileTypeSuffix(String filepath) {
        // Maps the hex form of the file's first bytes to an extension by the signature it starts
        // with, returning null for unknown headers or read errors.
        String ret = null;
        String type = getFileHeader(filepath);
        // The header is null when the file cannot be opened or read. bytesToHexString yields
        // uppercase hex, so the prefixes below must be written in uppercase.
        if (type == null) {
            return null;
        }
        if (type.startsWith("FFD8FF")) {
            ret = "jpg";
        } else if (type.startsWith("89504E47")) {
            ret = "png";
        } else if (type.startsWith("47494638")) {
            ret = "gif";
        } else if (type.startsWith("49492A00")) {
            ret = "tif";
        } else if (type.startsWith("424D")) {
            ret = "bmp";
        } else if (type.startsWith("41433130")) {
            ret = "dwg"; // CAD
        } else if (type.startsWith("38425053")) {
            ret = "psd";
        } else if (type.startsWith("7B5C727466")) {
            ret = "rtf";
        } else if (type.startsWith("3C3F786D6C")) {
            ret = "xml";
        } else if (type.startsWith("68746D6C3E")) {
            ret = "html";
        } else if (type.startsWith("44656C69766572792D646174653A")) {
            ret = "eml";
        } else if (type.startsWith("D0CF11E0")) {
            ret = "doc";
        } else if (type.startsWith("252150532D41646F6265")) {
            ret = "ps";
        } else if (type.startsWith("255044462D312E")) {
            ret = "pdf";
        } else if (type.startsWith("504B0304")) {
            ret = "zip";
        } else if (type.startsWith("52617221")) {
            ret = "rar";
        } else if (type.startsWith("57415645")) {
            ret = "wav";
        } else if (type.startsWith("41564920")) {
            ret = "avi";
        } else if (type.startsWith("2E524D46")) {
            ret = "rm";
        } else if (type.startsWith("1F8B08")) {
            ret = "gz";
        } else if (type.startsWith("0000001C")) {
            ret = "mp4";
        }
        return ret;
    }

    /**
     * 读头信息
     * @param filepath
     * @return
     */
    public static String getFileHeader(String filepath) {
        // Reads at most the first 14 bytes, the longest signature getFileTypeSuffix knows. Returns
        // null if the file cannot be opened.
        String value = null;
        FileInputStream is = null;
        try {
            is = new FileInputStream(filepath);
            byte[] b = new byte[14];
            // The count returned by read is ignored, and bytes past the end of a short file stay
            // zero. On success the hex string is always 28 characters, padded with 00 pairs.
            is.read(b, 0, 14);
            value = bytesToHexString(b);
        } catch (Exception e) {
            Log.e("获取文件头信息","失败");
        } finally {
            if(is != null) {
                try {
                    is.close();
                } catch(IOException e) {}
            }
        }
        return value;
    }

    /**
     * Returns null for a null or empty array, otherwise two uppercase hex digits per byte.
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder builder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        String hv;
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF stops sign extension. The byte 0xD8 is -40, which toHexString
            // alone would render as ffffffd8, while -40 & 0xFF is 216, giving D8.
            hv = Integer.toHexString(src[i] & 0xFF).toUpperCase();
            // Pads values under 16 to two digits, so 0x0A gives 0A. This keeps every byte at a
            // fixed width for the prefix checks.
            if (hv.length() < 2) {
                builder.append(0);
            }
            builder.append(hv);
        }
        return builder.toString();
    }

    /**
     * 关闭流
     *
     * @param closeable
     */
    public  static  void   closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Any Throwable thrown by close is swallowed, Errors included.
                closeable.close();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 读取assets文件
     *
     * @param context
     * @param name
     * @return
     */
    public static String readTxtFile(Context context, String name) {

        String str = "";
        String lineTxt = null;
        try {
            // InputStreamReader without a charset decodes with the platform default.
            InputStreamReader isr = new InputStreamReader(context.getResources().getAssets().open(name));
            BufferedReader br = new BufferedReader(isr);
            while ((lineTxt = br.readLine()) != null) {
                // Each line gets a newline appended, so the result ends with a newline even when
                // the asset does not.
                str += lineTxt + "\n";
            }
            br.close();

        } catch (FileNotFoundException e) {
            Timber.d("TestFile:The File doesn't not exist.");
        } catch (IOException e) {
            Timber.d(e.getMessage());
        }
        // A missing asset or read error is logged through Timber, and the text read so far,
        // possibly empty, is returned.
        return str;
    }


}
