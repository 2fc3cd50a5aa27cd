package com.talvonex.agent.db;

import android.database.Cursor;

import com.talvonex.agent.PhoneApplication;

import timber.log.Timber;

/**
 * Raw queries on the app's greenDAO database, for results that are no entity (sums, maxima).
 */
public class GreenDb {

    private GreenDb() {
    }

    /**
     * Runs a select and returns its first row as a DbModel keyed by column name. With no row (or
     * a failed query) the model is empty, never null.
     */
    public static DbModel findDbModelBySQL(String sql) {
        // The model exists before the query, so every path, including a failed query, returns it.
        DbModel dbModel = new DbModel();
        Cursor cursor = null;
        try {
            cursor = PhoneApplication.getInstance().getDaoSession().getDatabase().rawQuery(sql, null);
            // Only the first row is read; any further rows are ignored.
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    dbModel.set(cursor.getColumnName(i), getValue(cursor, i));
                }
            }
        } catch (Exception e) {
            // The exception is logged and swallowed, so callers cannot tell a failed query from an
            // empty result.
            Timber.e(e);
        } finally {
            if (cursor != null) {
                // Closing in finally releases the cursor even when reading a column throws.
                cursor.close();
            }
        }
        return dbModel;
    }

    private static Object getValue(Cursor cursor, int index) {
        switch (cursor.getType(index)) {
            case Cursor.FIELD_TYPE_INTEGER:
                return cursor.getLong(index);
            case Cursor.FIELD_TYPE_FLOAT:
                return cursor.getDouble(index);
            case Cursor.FIELD_TYPE_STRING:
                return cursor.getString(index);
            case Cursor.FIELD_TYPE_BLOB:
                return cursor.getBlob(index);
            // FIELD_TYPE_NULL lands here and becomes null.
            default:
                return null;
        }
    }
}
