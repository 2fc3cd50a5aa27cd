/*
 * Gathers helpers for a media picker and previewer: string and time formatting, file-type
 * detection from a file's leading bytes, image size and scaling math, video metadata for a preview
 * Intent, a progress dialog and a main-thread toast. The instance reached through get() holds four
 * comma-joined strings that createPhotoList fills from the media store; they stay empty until that
 * call finishes and are replaced together on each successful run. getFileTypeSuffix reads bytes
 * through getFileHeader and bytesToHexString, isBig and getLongScale measure through getImageSize
 * without decoding pixels, and getVideoWH relies on isNumeric before parsing metadata.
 */
package com.callavio.imagepreview.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.callavio.imagepreview.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImageUtils {
    /**
     * Shared instance created lazily by get(); the fields below live on it, so every caller of
     * get() sees the same result strings.
     */
    public static ImageUtils utils;
    /**
     * Comma-joined album keys from createPhotoList; picMapString, dirMapString and countMapString
     * hold the cover path, display label and item count for the same keys at the same positions.
     */
    public String listString = "";
    public String picMapString = "";
    public String dirMapString = "";
    public String countMapString = "";
    /**
     * Runs submitted tasks one at a time on a single background thread.
     */
    public Executor      singleExecutor = Executors.newSingleThreadExecutor();

    public static ImageUtils get() {
        if (utils == null) {
            utils = new ImageUtils();
        }
        return utils;
    }

    /**
     * True for any non-null string other than ""; a string of spaces counts as not empty.
     */
    public boolean isNotEmpty(String s) {
        return (s != null && !"".equals(s));
    }


    /**
     * Accepts only strings made wholly of digits, so "-5", "1.5" and "" are rejected; the loop
     * checks characters from the last to the first and stops at the first non-digit.
     */
    public boolean isNumeric(String str) {
        try {
            if (!isNotEmpty(str)) {
                return false;
            }
            int i = str.length();
            while (--i >= 0) {
                if (!Character.isDigit(str.charAt(i))) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Decides by the extension alone, case-insensitively, so "A.MP4" is a video and a ".mov" file
     * is not.
     */
    public boolean isVideo(String img) {
        boolean isvideo = false;
        if (isNotEmpty(img)) {
            if (img.toLowerCase().endsWith(".mp4")) {
                isvideo = true;
            }
        }
        return isvideo;
    }

    public void toastByText(Context ctx,String text){
        // Called off the main thread, the method shows nothing and returns silently.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            Toast toast = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Returns null for a missing or finishing activity, so callers must check before dismissing.
     * The dialog can be closed with Back but not by touching outside it.
     */
    public static AlertDialog createProgressDialogById(Activity context, int tip_id) {
        if (context == null || context.isFinishing()) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        TextView tvTip = view.findViewById(R.id.message);
        tvTip.setText(tip_id);
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.MyDialog).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        // The dialog is shown before its content and window settings are applied, so the inflated
        // view, centering, transparent background and wrap-content size take effect on the live
        // window.
        dialog.show();
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        return dialog;
    }

    /**
     * Formats seconds as mm:ss with both parts padded to two digits; minutes are not capped, so
     * 125 gives "02:05" and 3725 gives "62:05".
     */
    public  String getTimeText( int current) {
        StringBuffer text = new StringBuffer();
        int minute = current / 60;
        int second  = current%60;
        if (minute < 10) {
            text.append("0" + minute + ":");
        } else {
            text.append(minute + ":");
        }
        if (second < 10) {
            text.append("0" + second);
        } else {
            text.append(second);
        }
        return text.toString();
    }

    /**
     * Matches the hex of the file's first bytes against each signature's start; returns null for
     * unreadable or unmatched files.
     */
    public  String getFileTypeSuffix(String filePath) {
        String kname = null;
        String hexadecimal = getFileHeader(filePath);
        // A null header means the file could not be opened or read; no suffix is guessed from the
        // path.
        if (hexadecimal == null) {
            return kname;
        }
        // The header holds 14 bytes, the longest signature below, so each signature is compared
        // with the header's start.
        if (hexadecimal.startsWith("FFD8FF")) {
            kname = "jpg";
        } else if (hexadecimal.startsWith("89504E47")) {
            kname = "png";
        } else if (hexadecimal.startsWith("47494638")) {
            kname = "gif";
        } else if (hexadecimal.startsWith("49492A00")) {
            kname = "tif";
        } else if (hexadecimal.startsWith("424D")) {
            kname = "bmp";
        } else if (hexadecimal.startsWith("41433130")) {
            kname = "dwg";
        } else if (hexadecimal.startsWith("38425053")) {
            kname = "psd";
        } else if (hexadecimal.startsWith("7B5C727466")) {
            kname = "rtf";
        } else if (hexadecimal.startsWith("3C3F786D6C")) {
            kname = "xml";
        } else if (hexadecimal.startsWith("68746D6C3E")) {
            kname = "html";
        } else if (hexadecimal.startsWith("44656C69766572792D646174653A")) {
            kname = "eml";
        } else if (hexadecimal.startsWith("D0CF11E0")) {
            kname = "doc";
        } else if (hexadecimal.startsWith("252150532D41646F6265")) {
            kname = "ps";
        } else if (hexadecimal.startsWith("255044462D312E")) {
            kname = "pdf";
        } else if (hexadecimal.startsWith("504B0304")) {
            kname = "zip";
        } else if (hexadecimal.startsWith("52617221")) {
            kname = "rar";
        } else if (hexadecimal.startsWith("57415645")) {
            kname = "wav";
        } else if (hexadecimal.startsWith("41564920")) {
            kname = "avi";
        } else if (hexadecimal.startsWith("2E524D46")) {
            kname = "rm";
        } else if (hexadecimal.startsWith("1F8B08")) {
            kname = "gz";
        } else if (hexadecimal.startsWith("0000001C")) {
            kname = "mp4";
        }

        return kname;
    }

    /**
     * Opens the file, reads up to 14 bytes and returns them as 28 uppercase hex digits; any
     * failure to open or read is logged and yields null. The stream is closed in finally whether
     * or not the read succeeded.
     */
    public  String getFileHeader(String filePath) {
        FileInputStream is = null;
        String value = null;
        try {
            is = new FileInputStream(filePath);
            byte[] b = new byte[14];
            // A short read leaves the remaining bytes zero, so a two-byte file still yields 28
            // hex digits.
            is.read(b, 0, b.length);
            value = bytesToHexString(b);
        } catch (Exception e) {
            Log.e("获取文件头信息", "失败");
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return value;
    }

    /**
     * Turns each byte into two uppercase hex digits; a null or zero-length array returns null
     * rather than "".
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // The mask turns a signed byte into 0..255, so -1 becomes 255 and prints as "FF"
            // instead of a negative int's long hex form.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            // Single-digit values get a leading zero, so 10 prints as "0A" and every byte takes
            // exactly two characters.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
    /**
     * 根据参数创建本机中的视频和图片数据列表
     */
    public void createPhotoList(final Context ct, final boolean needVideo) {
        // Three media-store passes feed one set of maps keyed by album: all images grouped by
        // bucket, then videos into a fixed video album, then the newest image rows into a fixed
        // recent album; the result is flattened into the four string fields.
        try {
            List<String> dirlist = new ArrayList<String>();
            Map<String, String> picMap = new HashMap<String, String>();
            Map<String, String> dirMap = new HashMap<String, String>();
            Map<String, Integer> countMap = new HashMap<String, Integer>();
            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME};// 查询语句
            Cursor cursor = ct.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
                    null, MediaStore.Images.Media._ID + " desc");// 查询所有图片
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String dirName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                if (!isNotEmpty(path)) {
                    continue;
                }
                File file = new File(path);

                // Missing files, zero-length files and paths containing ".psd" anywhere are
                // skipped and not counted.
                if (!file.exists() || file.length() <= 0 || file.getPath().toLowerCase().contains(".psd")) {
                    continue;
                }

                // Rows come newest first (descending _ID), so the first kept image of a bucket
                // becomes its cover and buckets are listed in the order their newest image
                // appears.
                if (!dirlist.contains(dirName)) {
                    dirlist.add(dirName);
                    picMap.put(dirName, path);

                    // The label is the parent folder's name taken from the path, not the bucket
                    // name; a folder named "Camera" gets a fixed label instead.
                    String lastImage = path.substring(0,path.lastIndexOf("/"));
                    String folders= new File(lastImage).getName();
                    if("Camera".equals(folders)){folders="相机";}
                    dirMap.put(dirName, folders);
                }

                if (countMap.containsKey(dirName)) {
                    countMap.put(dirName, countMap.get(dirName) + 1);
                } else {
                    countMap.put(dirName, 1);
                }
            }
            if (cursor != null) {
                cursor.close();
            }

            // Collections.sort is stable and the comparator only ranks "Camera" ahead, so the
            // Camera bucket moves to the front and the others keep their first-seen order.
            Collections.sort(dirlist, new Comparator<String>() {
                @Override
                public int compare(String s1, String s2) {
                    if ("Camera".equals(s1)) {
                        return -1;
                    } else if ("Camera".equals(s2)) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });

            String videoPath = "";
            long lastDate = 0L;
            Cursor vc = ct.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media.DATA}, MediaStore.Video.Media.DATA + " is not null", null,
                    MediaStore.Video.Media._ID + " desc");
            while (vc.moveToNext()) {
                String path = vc.getString(vc.getColumnIndex(MediaStore.Video.Media.DATA));

                if (!isNotEmpty(path)) {
                    continue;
                }
                File file = new File(path);
                if (!file.exists() || file.length() <= 0 || !isVideo(path)) {
                    continue;
                }

                // Videos form one album under a fixed key inserted at index 0; its first
                // qualifying row is the initial cover, and the count covers every existing,
                // non-empty path ending in ".mp4".
                if (!dirlist.contains("id10000_videophoto")) {
                    dirlist.add(0, "id10000_videophoto");
                    picMap.put("id10000_videophoto", path);
                    dirMap.put("id10000_videophoto", "本地视频");
                }
                if (countMap.containsKey("id10000_videophoto")) {
                    countMap.put("id10000_videophoto", countMap.get("id10000_videophoto") + 1);
                } else {
                    countMap.put("id10000_videophoto", 1);
                }

                // The newest video is chosen by file modification time, not by row order, and may
                // become the recent-photos cover below.
                long date = file.lastModified();

                if (date > lastDate) {
                    lastDate = date;
                    videoPath = path;
                }
            }
            if (vc != null) {
                vc.close();
            }

            String imgPath = "";
            long imgLastDate = 0L;

            // Only the first 100 rows are read (newer media stores refuse a "limit" in the sort
            // order); the count for recent photos is therefore at most 100.
            Cursor ic = ct.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media.DATA + " is not null", null,
                    MediaStore.Images.Media._ID + " desc");// 查询最近100张图片
            // getPosition is checked after moveToNext, so rows at positions 0 to 99 are seen;
            // skipped rows still use up positions, so fewer than 100 may be counted.
            while (ic.moveToNext() && ic.getPosition() < 100) {
                String path = ic.getString(ic.getColumnIndex(MediaStore.Images.Media.DATA));

                if (!isNotEmpty(path)) {
                    continue;
                }
                File file = new File(path);

                if (!file.exists() || file.length() <= 0 || file.getPath().toLowerCase().contains(".psd")) {
                    continue;
                }
                // Added at index 0 after the video album, so the final order is recent photos,
                // videos, Camera, then other buckets, e.g. keys
                // "id10000_lastestphoto,id10000_videophoto,Camera,Screenshots".
                if (!dirlist.contains("id10000_lastestphoto")) {
                    dirlist.add(0, "id10000_lastestphoto");
                    picMap.put("id10000_lastestphoto", path);
                    dirMap.put("id10000_lastestphoto", "最近照片");
                }
                if (countMap.containsKey("id10000_lastestphoto")) {
                    countMap.put("id10000_lastestphoto", countMap.get("id10000_lastestphoto") + 1);
                } else {
                    countMap.put("id10000_lastestphoto", 1);
                }

                // The newest image by modification time later replaces the first-row cover chosen
                // above.
                long lastDate2 = file.lastModified();

                if (lastDate2 > imgLastDate) {
                    imgLastDate = lastDate2;
                    imgPath = path;
                }

            }
            if (ic != null) {
                ic.close();
            }

            // With needVideo set, the recent-photos cover becomes the newest video when it is newer than
            // the newest image.
            if (needVideo && lastDate > imgLastDate && isNotEmpty(videoPath)) {
                picMap.put("id10000_lastestphoto", videoPath);
            } else if (isNotEmpty(imgPath)) {
                picMap.put("id10000_lastestphoto", imgPath);
            }

            StringBuffer dirlistt = new StringBuffer();
            StringBuffer picMapt = new StringBuffer();
            StringBuffer dirMapt = new StringBuffer();
            StringBuffer countMapt = new StringBuffer();
            // Each list entry appends its key, cover, label and count at matching positions, so
            // index n in the four strings describes one album; e.g. counts "100,7,42,3" pair with
            // the keys above. Null or empty keys are left out of all four.
            for (int i = 0; i < dirlist.size(); i++) {
                String string = dirlist.get(i);
                if (!isNotEmpty(string)) {
                    continue;
                }
                if (i == 0) {
                    dirlistt.append(string);
                    picMapt.append(picMap.get(string));
                    dirMapt.append(dirMap.get(string));
                    countMapt.append(countMap.get(string) + "");
                } else {
                    dirlistt.append("," + string);
                    picMapt.append("," + picMap.get(string));
                    dirMapt.append("," + dirMap.get(string));
                    countMapt.append("," + countMap.get(string));
                }
            }
            // The four fields are assigned only after all three queries complete, so an exception
            // midway leaves the earlier strings unchanged.
            listString=dirlistt.toString();
            picMapString=picMapt.toString();
            dirMapString=dirMapt.toString();
            countMapString=countMapt.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Extension check only, case-insensitive, like isVideo.
     */
    public boolean isGif(String imagepath) {
        boolean isgif = false;
        if (isNotEmpty(imagepath)) {
            if (imagepath.toLowerCase().endsWith(".gif")) {
                isgif = true;
            }
        }
        return isgif;
    }

    /**
     * 判断图片是否超过控制内存
     */
    public  boolean isBig(String attrPath) {
        boolean isbig = false;
        // GIFs are never treated as big, whatever their size.
        if (isGif(attrPath)) {
            return false;
        }

        int[] wh = getImageSize(attrPath);
        int width = wh[0];
        int height = wh[1];
        // Only when both dimensions are non-positive does it return early; otherwise the pixel
        // product decides, e.g. 4000x3000 gives 12,000,000, above the 9,000,000 limit, so the
        // image is big, while 3000x3000 gives exactly 9,000,000 and is not.
        if ((width <= 0) && (height <= 0)) {
            return isbig;
        }
        if ((width * height) > 9000000) {
            isbig = true;
        }
        return isbig;
    }

    /**
     * 获取指定图片路径的图片尺寸
     *
     * @return 返回尺寸数组的长度为2；arr[0] 为 width ， arr[1] 是height;
     */
    public static int[] getImageSize(String filePath) {
        int[] wh = new int[2];
        // Options 设置injustdecodebounds不加载图片到内存、
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        // No bitmap is kept; only outWidth and outHeight filled by the bounds pass are returned.
        BitmapFactory.decodeFile(filePath, options);
        wh[0] = options.outWidth;
        wh[1] = options.outHeight;
        return wh;
    }


    /**
     * 根据图片尺寸判断出图片长宽图 1、返回float[3] y, y[0]=>最大比率 ,y[1]=> x宽缩放比率 ,如果为长图y[2]=0, 如果为宽图则y[2]=1, 否则y[2]=2
     *
     * @param attrPath 图片路径
     * @param resWidth 目标宽度
     * @param resHeight 目标高度
     * @return 宽或高为0时返回null
     */
    public static float[] getLongScale(String attrPath, int resWidth, int resHeight) {
        // 获取图片宽高
        int[] imgWH = ImageUtils.getImageSize(attrPath);
        int width = imgWH[0];
        int height = imgWH[1];
        if (width == 0 || height == 0) {
            return null;
        }
        float scaleh = (float) resHeight / (float) height;
        float scalew = (float) resWidth / (float) width;
        int wh = 2;
        if (height * 1.0 / width >= 2.5) {
            wh = 0;
        } else if (width * 1.0 / height >= 2.5) {
            wh = 1;
        }
        // Example: a 1000x3000 image with a 1080x1920 target gives scaleh 0.64 and scalew 1.08;
        // height over width is 3, at least 2.5, so the result is {1.08, 1.08, 0}.
        return new float[]{Math.max(scaleh, scalew), scalew, (float) wh};
    }



    //计算BitmapFactory.Options中的inSampleSize压缩比例
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Images within the requested size keep a sample size of 1. Otherwise the smaller side
        // sets the first guess: a 4000x3000 image with a 1000x1000 request starts at
        // round(3000/1000) = 3.
        if (width > reqWidth || height > reqHeight) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
            // 允许像素数达到请求分辨率的两倍，以达到更好的清晰度
            final float totalPixels = width * height;
            // 两倍于请求的像素数
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            // The step grows until the sampled pixels are at most twice the request; in the
            // example 12,000,000 / 9 is about 1,333,333, under the 2,000,000 cap, so 3 is
            // returned.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }
    /**
     * Copies a video's size and duration into the preview Intent. The same width and height go
     * under three key pairs; returns false, adding nothing, when either dimension is missing or
     * not all digits.
     */
    public boolean getVideoWH(String path, Intent preview){
        if (TextUtils.isEmpty(path))
            return false;
        android.media.MediaMetadataRetriever mmr = new android.media.MediaMetadataRetriever();
        mmr.setDataSource(path);
        String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);// 视频高度
        String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);// 视频宽度
        String rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);// 视频方向
        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);// 视频时长毫秒
        // The retriever is released before parsing, since all values are already held as strings.
        try {
            mmr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(isNumeric(width)&&isNumeric(height)) {
            // A video without rotation metadata keeps its width and height.
            if (!"90".equals(rotation) && !"270".equals(rotation)) {
                preview.putExtra("videoWidth", Integer.parseInt(width));
                preview.putExtra("videoHeight", Integer.parseInt(height));
                preview.putExtra("imaWidth", Integer.parseInt(width));
                preview.putExtra("imaHeght", Integer.parseInt(height));
                preview.putExtra("w", Integer.parseInt(width));
                preview.putExtra("h", Integer.parseInt(height));
            } else {//旋转90或270度的视频交换宽高
                preview.putExtra("videoWidth", Integer.parseInt(height));
                preview.putExtra("videoHeight", Integer.parseInt(width));
                preview.putExtra("imaWidth", Integer.parseInt(height));
                preview.putExtra("imaHeght", Integer.parseInt(width));
                preview.putExtra("w", Integer.parseInt(height));
                preview.putExtra("h", Integer.parseInt(width));
            }
            // Duration in milliseconds is stored as whole seconds, e.g. 65432 becomes 65; a
            // missing duration adds no totalTime extra.
            if (isNumeric(duration)) {
                preview.putExtra("totalTime", Long.parseLong(duration) / 1000);
            }
            return true;
        }
        return  false;
    }

    /**
     * Formats a millisecond timestamp with the given SimpleDateFormat pattern in the device's
     * default locale and time zone, e.g. pattern "HH:mm".
     */
    public static String longToString(String currentMatch, long currentTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(currentMatch);
        Date date = new Date(currentTime);
        return dateFormat.format(date);
    }
}
