/*
 * Maps a file name's last extension, lower-cased, to a MIME type through a fixed table filled once
 * when the class loads. When the name has no extension or the table has no entry, the wildcard
 * type is the answer. getMIMEType is the only reader of the table.
 */
package com.callavio.imagepreview.utils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * File type lookups by extension.
 */
public class OpenFile {

    /**
     * Answer when the extension is unknown: any type.
     */
    private static final String ANY = "*/*";

    /**
     * Keys are lower-case extensions without the dot, because getMIMEType lower-cases before
     * looking up; a key with capitals would never match.
     */
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        // images
        MIME_TYPES.put("bmp", "image/bmp");
        MIME_TYPES.put("gif", "image/gif");
        MIME_TYPES.put("jpeg", "image/jpeg");
        // Several spellings share one type, as jpeg and jpg, mid and midi, mpeg and mpg, htm and
        // html.
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("webp", "image/webp");
        MIME_TYPES.put("heic", "image/heic");
        // audio
        MIME_TYPES.put("amr", "audio/amr");
        MIME_TYPES.put("aac", "audio/aac");
        MIME_TYPES.put("m4a", "audio/mp4");
        MIME_TYPES.put("mid", "audio/midi");
        MIME_TYPES.put("midi", "audio/midi");
        MIME_TYPES.put("mp2", "audio/mpeg");
        MIME_TYPES.put("mp3", "audio/mpeg");
        MIME_TYPES.put("ogg", "audio/ogg");
        MIME_TYPES.put("wav", "audio/x-wav");
        MIME_TYPES.put("wma", "audio/x-ms-wma");
        MIME_TYPES.put("flac", "audio/flac");
        // video
        MIME_TYPES.put("3gp", "video/3gpp");
        MIME_TYPES.put("avi", "video/x-msvideo");
        MIME_TYPES.put("flv", "video/x-flv");
        MIME_TYPES.put("m4v", "video/x-m4v");
        MIME_TYPES.put("mkv", "video/x-matroska");
        MIME_TYPES.put("mov", "video/quicktime");
        MIME_TYPES.put("mp4", "video/mp4");
        MIME_TYPES.put("mpeg", "video/mpeg");
        MIME_TYPES.put("mpg", "video/mpeg");
        MIME_TYPES.put("rmvb", "video/vnd.rn-realvideo");
        MIME_TYPES.put("webm", "video/webm");
        MIME_TYPES.put("wmv", "video/x-ms-wmv");
        // documents and others
        MIME_TYPES.put("apk", "application/vnd.android.package-archive");
        MIME_TYPES.put("doc", "application/msword");
        MIME_TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MIME_TYPES.put("xls", "application/vnd.ms-excel");
        MIME_TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        MIME_TYPES.put("ppt", "application/vnd.ms-powerpoint");
        MIME_TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        MIME_TYPES.put("pdf", "application/pdf");
        MIME_TYPES.put("txt", "text/plain");
        MIME_TYPES.put("log", "text/plain");
        MIME_TYPES.put("xml", "text/xml");
        MIME_TYPES.put("htm", "text/html");
        MIME_TYPES.put("html", "text/html");
        MIME_TYPES.put("json", "application/json");
        MIME_TYPES.put("zip", "application/zip");
        MIME_TYPES.put("rar", "application/x-rar-compressed");
        MIME_TYPES.put("7z", "application/x-7z-compressed");
        // Only the last extension counts, so archive.tar.gz maps to application/gzip, not
        // application/x-tar.
        MIME_TYPES.put("gz", "application/gzip");
        MIME_TYPES.put("tar", "application/x-tar");
    }

    /**
     * MIME type from the file's extension, e.g. "image/jpeg" for a.JPG, or ANY when the
     * extension is missing or unknown.
     */
    public static String getMIMEType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // A name without a dot, such as README, or ending in one, such as "a.", has no extension;
        // a leading dot still counts, so ".png" gives image/png.
        if (dot < 0 || dot == name.length() - 1) {
            return ANY;
        }
        String type = MIME_TYPES.get(name.substring(dot + 1).toLowerCase(Locale.US));
        // An extension missing from the table, e.g. x.psd, also falls back to ANY.
        return type != null ? type : ANY;
    }
}
