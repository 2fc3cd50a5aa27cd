/*
 * Holds app-wide constants: storage folders under one app directory on external storage, broadcast
 * action names, string keys for keyboard height and skin timing values, and a project id. The path
 * constants are computed once, when the class is first loaded.
 */
package com.raldera.frame.common;

import android.os.Environment;

import java.io.File;

public class ContentValue {
    public static final String WXAppId = "WX_APP_ID_PLACEHOLDER";

    /**
     * PATH ends with a separator so subfolders can be appended directly. With an external storage
     * root of /storage/emulated/0 it becomes /storage/emulated/0/talvonex/.
     */
    public static final String PATH = Environment.getExternalStorageDirectory().toString() + File.separator + "talvonex" + File.separator;

    /**
     * 图片
     */
    public static final  String IMAGE_PATH = PATH + "images" + File.separator;
    /**
     * 下载路径
     */
    public static final String DOWNLOAD_PATH =PATH + "download" + File.separator;


    /**
     * Unlike IMAGE_PATH and DOWNLOAD_PATH, this, DOWNLOAD_PATH_TEM, VIDEO_CACHE and LOG_PATH have
     * no trailing separator, so callers must add one before appending a file name.
     */
    public static final String VIDEO_PATH=PATH +"video";
    public static final String DOWNLOAD_PATH_TEM =PATH + "tem";
    public static final String Attendance_PATH = PATH+ "attendance"+ File.separator;
    /**
     * The timestamp is read once at class initialization, so every use of CAMERA_PATH within one
     * process names the same file.
     */
    public static final String CAMERA_PATH = Attendance_PATH+"IMG_CAMERA_"+System.currentTimeMillis()+".jpg";

    public static final String VIDEO_CACHE =PATH +"videocache";
    public static final String LOG_PATH =PATH +"log";






    /**
     * 本地GIF 标识
     */
    public static final String PREFFIX_LOCAL_GIF = "gif://";

    /**
     * DataCache sends this action, with extras type 3, ftype and fid, after a conversation record
     * changes.
     */
    public final static String MAIN_BROADCAST = "com.talvonex.agent.ui.MainActivity.MainBroadcast";   //消息广播
    public final static String SENDMSG_BROADCAST = "com.talvonex.agent.ui.msg.SendMsgActivity.SendMsgBroadReciever";   //选择发送广播
    public final static String MsgSystemBroadcast="com.talvonex.agent.ui.msg.MsgSystemActivity.MsgSystemBroadcast";  //系统消息广播



    public final static String RecommendMyBroadcast = "com.talvonex.agent.ui.work.WorkReceiptRecordActivity.RecommendMyBroadcast";                          //广播注册

    public final static String WorkReceiptRecordBroadcast = "com.talvonex.agent.ui.work.WorkReceiptRecordActivity.WorkReceiptRecordBroadcast";                          //广播注册


    public final static String WorkMainBroadcast = "com.talvonex.agent.ui.work.WorkMainActivity.WorkMainBroadcast";                          //广播注册
    public final static String loginLoadBroadcast="om.talvonex.agent.ui.login.WorkMainActivity.loginLoadBroadcast";   //登陆页面加载广播

    public final static String KEYBOARD_HIGHT = "keyboard_heght";  //软键盘高度
    public final static String SKINFILE = "skinFile";  //皮肤主体文件
    public final static String SKINSTIME = "skinStime";  //皮肤开始时间
    public final static String SKINETIME = "skinEtime";  //皮肤结束时间
    public final static String SKINRTIME = "skinRtime";  //皮肤更新时间

    /**
     * The project id is kept as a string, not a number.
     */
    public static final String projectid="19";




}
