package com.raldera.frame.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * A stable id for this installation: derived from ANDROID_ID when there is a usable one,
 * otherwise random, and kept in preferences so it never changes afterwards.
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    /**
     * ANDROID_ID that many devices of one old Android release share.
     */
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    /**
     * volatile makes the UUID set inside the lock visible to threads that read it without locking.
     */
    private static volatile UUID uuid;

    public DeviceUuidFactory(Context context) {
        if (uuid == null) {
            synchronized (DeviceUuidFactory.class) {
                if (uuid == null) {
                    SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    String id = prefs.getString(PREFS_DEVICE_ID, null);
                    // A stored id always wins, so the value stays the same even if ANDROID_ID
                    // changes later.
                    if (id != null) {
                        uuid = UUID.fromString(id);
                    } else {
                        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        if (androidId != null && androidId.length() > 0 && !SHARED_ANDROID_ID.equals(androidId)) {
                            // nameUUIDFromBytes gives the same UUID for the same ANDROID_ID, so a
                            // reinstall on the same device yields the same id.
                            uuid = UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8")));
                        } else {
                            uuid = UUID.randomUUID();
                        }
                        // apply() writes in the background; later calls in this process use the
                        // static field.
                        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
                    }
                }
            }
        }
    }

    public String getDeviceUuid() {
        return uuid.toString();
    }
}
