/*
 * Turns pushed JSON messages into app effects. httpCallBack parses each payload: code 1 sends a
 * page-switch broadcast, and code 2 stores a new system message once per user and msgid,
 * broadcasts it, and passes the updated unread entry to createNotification. In the background
 * createNotification posts a system notification. In the foreground it only vibrates or plays the
 * ringtone, depending on the ringer mode. Foreground alerts, and pre-API-26 notification sound and
 * vibration, share noticetime, so they fire at most once per noticeRate (3000 ms). The constructor
 * prepares the ringtone, sound pool, audio manager and vibrator that these alerts use.
 */
package org.solsalin.resp;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.db.GreenDb;
import com.talvonex.agent.db.entity.MsgSystemEntity;
import com.talvonex.agent.db.entity.MsgViewEntity;
import com.talvonex.agent.db.greendao.DaoSession;
import com.talvonex.agent.db.greendao.MsgSystemEntityDao;
import com.raldera.frame.common.ContentValue;
import com.raldera.frame.common.DataCache;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.SubPage;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.common.ValueUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeResp {
    private Context context;
    /**
     * Minimum gap in milliseconds between two throttled alerts.
     */
    private int noticeRate = 3000;
    private DaoSession daoSession;
    private String miuiname;
    private AudioManager am;
    private Vibrator vibrator;

    // 类成员变量
    private SoundPool soundPool;
    /**
     * Default notification ringtone for foreground alerts; it stays null if the lookup in the
     * constructor throws.
     */
    private Ringtone r;
    /**
     * Overwritten by the SoundPool load result, and stays 1 if loading throws.
     */
    private int soundID = 1;
    /**
     * Set noticeRate in the past so the first alert is not throttled. Instance fields initialize
     * in declaration order, so noticeRate is already 3000 here; if it were declared after this
     * field it would still be 0 at this point.
     */
    private long noticetime = System.currentTimeMillis() - noticeRate;

    @SuppressLint("WrongConstant")
    public NoticeResp(Context context) {
        this.context = context;
        daoSession = PhoneApplication.getInstance().getDaoSession();
        miuiname = StringUtils.getSystemProperty("ro.miui.ui.version.name");
        am = (AudioManager) PhoneApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) PhoneApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        try {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Lets the system UI process read the ringtone URI. If this or the ringtone lookup
            // throws, r stays null and the foreground branch plays nothing, but construction
            // continues.
            context.grantUriPermission("com.android.systemui", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            r = RingtoneManager.getRingtone(context, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 初始化声音
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // SoundPool.Builder exists from API 21. Older devices use the legacy constructor with
            // the same single stream on STREAM_SYSTEM.
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1);   // 设置允许同时播放的流的最大值
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        }
        try {
            // SoundPool.load returns an id at once and decodes the raw msg sound in the
            // background.
            soundID = soundPool.load(PhoneApplication.getInstance(), R.raw.msg, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * code and msgid come from the outer object, while content is itself a JSON string that is
     * parsed a second time. A missing required key anywhere throws JSONException, which the catch
     * below prints, dropping the message. Codes other than 1 and 2 do nothing.
     */
    public void httpCallBack(String json) throws JSONException {
        try {
            JSONObject obj_json2 = new JSONObject(json);
            int code = obj_json2.optInt("code");
            String msgId = obj_json2.optString("msgid");
            DaoSession daoSession = PhoneApplication.getInstance().getDaoSession();
            //指定页面
            if (code == 1) {
                String content = obj_json2.getString("content");
                JSONObject mJson = new JSONObject(content);
                int msg_type = mJson.getInt("type");
                if (msg_type == 1) {
                    JSONObject command = mJson.getJSONObject("command");
                    // Pages 1 and 2 send the same broadcast with type 1. Any other page, or a
                    // missing one (default 0), sends nothing.
                    int page = command.optInt("page", 0);
                    if (page == 1) {
                        Intent broadCast = new Intent();
                        broadCast.setAction("com.talvonex.agent.ui.MainActivity.MainBroadcast");
                        broadCast.putExtra("type", 1);
                        PhoneApplication.getInstance().sendBroadcast(broadCast);
                    } else if (page == 2) {
                        Intent broadCast = new Intent();
                        broadCast.setAction("com.talvonex.agent.ui.MainActivity.MainBroadcast");
                        broadCast.putExtra("type", 1);
                        PhoneApplication.getInstance().sendBroadcast(broadCast);
                    }
                }
            }
            //自定义消息
            else if (code == 2) {
                String content = obj_json2.getString("content");
                JSONObject mJson = new JSONObject(content);
                //类型
                long msg_type = mJson.getLong("msg_type");
                //时间
                long time = mJson.getLong("time") * 1000;
                //图片
                String msg_type_ico = mJson.getString("msg_type_ico");
                //name
                String msg_type_name = mJson.getString("msg_type_name");
                //title
                String title = mJson.getString("title");
                MsgSystemEntity msgSystemEntity = new MsgSystemEntity();
                msgSystemEntity.setMsgId(msgId);
                // Deduplicates on current uid plus msgid, so a redelivered message is neither
                // stored, broadcast nor notified again. Keys read above this point are still
                // required for duplicates.
                QueryBuilder<MsgSystemEntity> qb = daoSession.getMsgSystemEntityDao().queryBuilder()
                        .where(MsgSystemEntityDao.Properties.Uid.eq(ValueUtils.getUid()), MsgSystemEntityDao.Properties.MsgId.eq(msgSystemEntity.getMsgId()));
                if (qb.count() == 0) {
                    // tpl_id and tpl_data are required only for new messages; tpl_data is stored
                    // as its JSON text.
                    int tpl_id = mJson.getInt("tpl_id");
                    msgSystemEntity.setUid(ValueUtils.getUid());
                    msgSystemEntity.setTplId(tpl_id);
                    // time was read in seconds and multiplied by 1000, so a value of 90 is stored
                    // as 90000 ms.
                    msgSystemEntity.setTime(time);
                    msgSystemEntity.setMsgType(msg_type);
                    msgSystemEntity.setRead(0);
                    msgSystemEntity.setTpl_data(mJson.getJSONObject("tpl_data").toString());
                    // link_data is optional. When it is present and non-empty it is stored whole
                    // and also flattened into mess, which goes to createNotification.
                    JSONObject link_data = mJson.optJSONObject("link_data");
                    Map<String, String> mess = new HashMap<>();
                    if (link_data != null && link_data.length() > 0) {
                        msgSystemEntity.setLink_data(link_data.toString());
                        // throws if "page" is missing
                        link_data.getString("page");
                        Iterator<String> iterator = link_data.keys();//获取所有的link_data的字段;
                        while (iterator.hasNext()) {
                            String next = iterator.next();
                            // The link_title object is split into two flat entries:
                            // {"text":"Go","color":"#f00"} gives link_title=Go and
                            // link_title_color=#f00. Every other key must be readable as a string.
                            if (next.equals("link_title")) {//link_title拆分出带对象的在外层
                                JSONObject link_title = link_data.getJSONObject("link_title");
                                String linkTitle = link_title.getString("text");
                                String colorTitle = link_title.getString("color");
                                mess.put("link_title", linkTitle);
                                mess.put("link_title_color", colorTitle);
                            } else {
                                mess.put(next, link_data.getString(next));
                            }
                        }

                    }
                    // The row is inserted before the broadcast, so a receiver that reloads on it
                    // already finds the new message.
                    daoSession.getMsgSystemEntityDao().insert(msgSystemEntity);
                    // An open list of this msg_type shows its "new message" bar and reloads.
                    Intent msgBroadcast = new Intent(ContentValue.MsgSystemBroadcast);
                    msgBroadcast.putExtra("type", 1);
                    msgBroadcast.putExtra("title", title);
                    msgBroadcast.putExtra("msg_type", msg_type);
                    PhoneApplication.getInstance().sendBroadcast(msgBroadcast);
                    // The MsgViewEntity from DataCache's unread update drives the notification;
                    // createNotification does nothing if it is null.
                    createNotification(DataCache.get().addMsgUnview(msg_type_name, msg_type_ico, title, msg_type, 1, 1, msgSystemEntity.getTime()), PhoneApplication.getInstance(), mess);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Background: builds a notification whose tap opens the Intent from SubPage.JumpPage, with
     * isNotify set to true. Foreground: only a throttled ringtone or vibration. A null bean does
     * nothing.
     */
    public void createNotification(MsgViewEntity bean, Context context, Map<String, String> map) {
        if (bean != null) {
            if (UIUtils.isBackground(PhoneApplication.getInstance())) {
                NotificationManager notificationManager = (NotificationManager) PhoneApplication.getInstance().getSystemService(PhoneApplication.getInstance().NOTIFICATION_SERVICE);
                Notification myNoti = null;
                Intent mIntent = SubPage.JumpPage(bean, context);
                mIntent.putExtra("isNotify", true);
                // The request code is the notification id, so each notification keeps its own
                // PendingIntent; FLAG_UPDATE_CURRENT refreshes the extras of the one it replaces.
                PendingIntent mPendingIntent = PendingIntent.getActivity(PhoneApplication.getInstance(), bean.getId().intValue(), mIntent,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
                // Because this id is also the PendingIntent request code and the tag is fixed, a
                // later alert for the same entry replaces the earlier notification instead of
                // adding one.
                int id = bean.getId().intValue();
                // The ticker is the name, a colon, then the content with HTML converted to text;
                // the title and body use bean's values unchanged.
                String notifiction = bean.getName() + ":" + Html.fromHtml(bean.getContent());
                // From API 26 a channel is required. Re-creating an existing channel id leaves its
                // importance, lights and vibration unchanged, so the settings below apply only the
                // first time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String CHANNEL_ONE_ID = "channel_1";
                    String CHANNEL_ONE_NAME = "消息推送";
                    NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
                    // Pattern in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
                    notificationChannel.setVibrationPattern(new long[]{0, 100, 200, 300});
                    notificationChannel.setLightColor(Color.GREEN);
                    notificationChannel.enableLights(true);
                    notificationChannel.enableVibration(true);
                    notificationManager.createNotificationChannel(notificationChannel);
                    myNoti = new Notification.Builder(context, CHANNEL_ONE_ID).setCategory(Notification.CATEGORY_MESSAGE)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle(bean.getName())
                            .setContentText(bean.getContent())
                            .setTicker(notifiction)
                            .setContentIntent(mPendingIntent)
                            .setAutoCancel(true)
                            .build();
                } else {
                    // Below API 26 the channel id is ignored, so sound and vibration are set here
                    // per notification, and only when noticeRate has passed since the last alert.
                    // Otherwise the notification is posted silently.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(PhoneApplication.getInstance(), "channel_1");
                    builder.setContentIntent(mPendingIntent);
                    builder.setSmallIcon(R.mipmap.ic_launcher);
                    builder.setLargeIcon(BitmapFactory.decodeResource(PhoneApplication.getInstance().getResources(), R.mipmap.ic_launcher));
                    builder.setContentTitle(bean.getName());
                    builder.setTicker(notifiction);
                    builder.setContentText(bean.getContent());
                    builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                    builder.setLights(Color.GREEN, 500, 1600);
                    if (System.currentTimeMillis() - noticetime >= noticeRate) {
                        noticetime = System.currentTimeMillis();
                        long[] vibrate_prefs = {0, 100, 200, 300};
                        builder.setVibrate(vibrate_prefs);
                        builder.setDefaults(Notification.DEFAULT_SOUND);
                    }
                    builder.setAutoCancel(true);
                    myNoti = builder.build();
                }
                try {
                    // Only for this manufacturer. Any failure in the query or the reflection is
                    // caught, and the notification is still posted below.
                    if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                        // The badge total is the sum of UNVIEW over this user's MSG_VIEW_ENTITY
                        // rows.
                        String sql = "select sum(UNVIEW) as sum from MSG_VIEW_ENTITY where UID =" + ValueUtils.getUid();
                        int count = GreenDb.findDbModelBySQL(sql).getInt("sum");

                        // MIUI badge count via the hidden extraNotification field
                        Field field = myNoti.getClass().getDeclaredField("extraNotification");
                        Object extraNotification = field.get(myNoti);
                        Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                        // Clamped to 99, so 150 unread shows 99; a sum of zero or less sets the
                        // count to 0.
                        if (count > 0) {
                            if (count >= 99) {
                                count = 99;
                            }
                            method.invoke(extraNotification, count);
                        } else {
                            method.invoke(extraNotification, 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                notificationManager.notify("antuanCutter_notice", id, myNoti);
            } else {
                // Foreground path with no notification. Within noticeRate of the last alert
                // nothing happens, and noticetime is reset even when the ringer mode is silent.
                // Vibrate mode vibrates once (repeat index -1); normal mode plays the ringtone
                // unless it is already playing.
                if (System.currentTimeMillis() - noticetime >= noticeRate) {
                    noticetime = System.currentTimeMillis();
                    long[] vibrate_prefs = {0, 100, 200, 300};
                    if (am != null) {
                        if (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                            if (vibrator != null) {
                                vibrator.vibrate(vibrate_prefs, -1);
                            }
                        }
                        if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                            if (r != null) {
                                if (!r.isPlaying()) {
                                    r.play();
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
