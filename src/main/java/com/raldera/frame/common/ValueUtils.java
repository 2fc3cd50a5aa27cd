/*
 * Stores app settings as key-value rows in the greenDAO ValueEntity table, with longs in the num
 * column and strings in the value column. A static in-memory map sits in front of both. Getters
 * check the map, then the database, then the default SharedPreferences, and cache whatever they
 * find. Setters write the database when a DAO session exists and always update the map, but never
 * write to preferences. Long and String values share one key space in the map.
 */
package com.raldera.frame.common;

import android.preference.PreferenceManager;
import android.util.Log;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.db.entity.UserEntity;
import com.talvonex.agent.db.entity.ValueEntity;
import com.talvonex.agent.db.greendao.ValueEntityDao;

import java.util.HashMap;
import java.util.Map;

public class ValueUtils {

    /**
     * Entries are never removed, so once a key is read or written, later calls return the cached
     * value without touching the database.
     */
    private static Map<String, Object> valueMap = new HashMap<>();

    public static long getPrefsLong(String key, long defValue) {
        try {
            if (valueMap.containsKey(key)) {
                // The cached object is unboxed as a Long. A key cached as a String throws
                // ClassCastException, which the catch turns into defValue.
                return (long) valueMap.get(key);
            }

            long value = getValueLong(key);
            // A database value of 0 is treated as absent, so a stored 0 falls through to
            // preferences. There, a missing key yields defValue.
            if (value == 0)
                value = PreferenceManager.getDefaultSharedPreferences(PhoneApplication.getInstance()).getLong(key, defValue);
            valueMap.put(key, value);
            return value;
        } catch (Exception e) {
            return defValue;
        }
    }

    public static void setPrefsLong(String key, long value) {
        Log.e("setPrefsLong", key + ":" + value);
        // Without a DAO session, only the in-memory map is updated, so the value lasts just for
        // the current process.
        if (PhoneApplication.getInstance().getDaoSession() != null) {
            ValueEntityDao valueDao = PhoneApplication.getInstance().getDaoSession().getValueEntityDao();
            // The first row with this key is updated in place, or a new row is inserted, so
            // repeated calls never add a second row for the key.
            ValueEntity valueEntity = valueDao.queryBuilder()
                    .where(ValueEntityDao.Properties.Key.eq(key))
                    .limit(1).unique();
            if (valueEntity != null) {
                valueEntity.setNum(value);
                valueDao.update(valueEntity);
            } else {
                valueEntity = new ValueEntity();
                valueEntity.setKey(key);
                valueEntity.setNum(value);
                valueDao.insert(valueEntity);
            }
        }
        valueMap.put(key, value);
    }

    public static String getPrefsString(String key) {
        try {
            if (valueMap.containsKey(key)) {
                return (String) valueMap.get(key);
            }

            String value = getValueString(key);
            // A null from the database (no session, no row, or a row with a null value) falls back
            // to preferences, with "" as the default.
            if (value == null)
                value = PreferenceManager.getDefaultSharedPreferences(PhoneApplication.getInstance()).getString(key, "");

            valueMap.put(key, value);
            return value;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPrefsString(String key, String defValue) {
        try {
            if (valueMap.containsKey(key)) {
                return (String) valueMap.get(key);
            }

            String value = getValueString(key);
            // This works like the one-argument getter, but the fallback and error result are
            // defValue instead of "".
            if (value == null)
                value = PreferenceManager.getDefaultSharedPreferences(PhoneApplication.getInstance()).getString(key, defValue);
            valueMap.put(key, value);
            return value;
        } catch (Exception e) {
            return defValue;
        }
    }

    public static void setPrefsString(String key, String value) {
        if (PhoneApplication.getInstance().getDaoSession() != null) {
            ValueEntityDao valueDao = PhoneApplication.getInstance().getDaoSession().getValueEntityDao();
            ValueEntity valueEntity = valueDao.queryBuilder()
                    .where(ValueEntityDao.Properties.Key.eq(key))
                    .limit(1).unique();
            if (valueEntity != null) {
                // Only the string column is written. A key also used with setPrefsLong keeps its
                // num, so a single row can carry both kinds.
                valueEntity.setValue(value);
                valueDao.update(valueEntity);
            } else {
                valueEntity = new ValueEntity();
                valueEntity.setKey(key);
                valueEntity.setValue(value);
                valueDao.insert(valueEntity);
            }
        }

        valueMap.put(key, value);
    }

    public static long getUid() {
        long uid = 0;
        try {
            // The logged-in user's uid takes precedence. Otherwise the cached or stored "uid" is
            // used, and any exception leaves 0.
            UserEntity user = PhoneApplication.getInstance().getUserEntity();
            if (user != null)
                uid = user.getUid();
            else uid = ValueUtils.getPrefsLong("uid", 0);
        } catch (Exception e) {
        }
        return uid;
    }

    public static long getCompany_id() {
        // This is equivalent to getPrefsLong("company_id", 0): the cache, then the database, where
        // 0 counts as missing, then preferences.
        try {
            if (valueMap.containsKey("company_id")) {
                return (long) valueMap.get("company_id");
            }

            long value = getValueLong("company_id");
            if (value == 0)
                value = PreferenceManager.getDefaultSharedPreferences(PhoneApplication.getInstance()).getLong("company_id", 0);

            valueMap.put("company_id", value);
            return value;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getCityCode() {
        // This is equivalent to getPrefsString("city_code"), with "" as the fallback and error
        // result.
        try {
            if (valueMap.containsKey("city_code")) {
                return (String) valueMap.get("city_code");
            }

            String value = getValueString("city_code");
            if (value == null)
                value = PreferenceManager.getDefaultSharedPreferences(PhoneApplication.getInstance()).getString("city_code", "");

            valueMap.put("city_code", value);
            return value;
        } catch (Exception e) {
            return "";
        }
    }

    private static long getValueLong(String key) {
        // The method returns 0 when there is no session or no matching row, which callers cannot
        // tell apart from a stored 0.
        if (PhoneApplication.getInstance().getDaoSession() != null) {
            ValueEntityDao valueDao = PhoneApplication.getInstance().getDaoSession().getValueEntityDao();
            ValueEntity valueEntity = valueDao.queryBuilder()
                    .where(ValueEntityDao.Properties.Key.eq(key))
                    .limit(1).unique();
            if (valueEntity != null) {
                return valueEntity.getNum();
            }
        }
        return 0;
    }


    private static String getValueString(String key) {
        // null here means no session or no matching row. The string getters use it to switch to
        // the preferences fallback.
        if (PhoneApplication.getInstance().getDaoSession() != null) {
            ValueEntityDao valueDao = PhoneApplication.getInstance().getDaoSession().getValueEntityDao();
            ValueEntity valueEntity = valueDao.queryBuilder()
                    .where(ValueEntityDao.Properties.Key.eq(key))
                    .limit(1).unique();
            if (valueEntity != null) {
                return valueEntity.getValue();
            }
        }
        return null;
    }


}
