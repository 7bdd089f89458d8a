package com.ixtadex.trendingapps.vehicleregistrationdetails.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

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
}
