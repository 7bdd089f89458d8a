package com.ixtadex.trendingapps.vehicleregistrationdetails.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Shared plumbing of the table adapters. The boolean the callers pass (closeDb) closes the
 * database after the call; the next call opens it again.
 */
abstract class BaseTableAdapter {
    final DatabaseHelper dbHelper;

    BaseTableAdapter(Context context) {
        dbHelper = new DatabaseHelper(context.getApplicationContext());
    }

    void close(boolean closeDb) {
        if (closeDb) dbHelper.close();
    }

    void deleteById(String table, String id, boolean closeDb) {
        try {
            dbHelper.getWritableDatabase().delete(table, DatabaseHelper.COLUMN_ID + "=?", new String[]{id});
        } finally {
            close(closeDb);
        }
    }

    void deleteByColumn(String table, String column, String value) {
        dbHelper.getWritableDatabase().delete(table, column + "=?", new String[]{value});
    }

    /**
     * Inserts the row as the newest one, after removing the rows with the same value in column.
     */
    void replaceByColumn(String table, String column, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(table, column + "=?", new String[]{values.getAsString(column)});
        db.insert(table, null, values);
    }

    /**
     * Up to limit rows of the table, newest first, each read by row; null if the table cannot be read.
     */
    <T> List<T> readNewest(String table, int limit, boolean closeDb, Function<Cursor, T> row) {
        try (Cursor cursor = dbHelper.getReadableDatabase().query(table, null, null, null,
                null, null, DatabaseHelper.COLUMN_ID + " DESC", String.valueOf(limit))) {
            List<T> list = new ArrayList<>();
            while (cursor.moveToNext()) list.add(row.apply(cursor));
            return list;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        } finally {
            close(closeDb);
        }
    }

    static String text(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    static int id(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseHelper.COLUMN_ID));
    }
}
