/*
 * Wraps a Context to check whether amps.db exists in the app's database directory, and to open it
 * in private mode, creating the file when it is absent.
 */
package com.norveno.tefmo.amps.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Finds and opens the app database amps.db, the file that SFMLocalDBStorage works on.
 */
public class SFMDataBaseHelper {

    public static final String DB_NAME = "amps.db";
    private Context context;

    public SFMDataBaseHelper(Context context) {
        this.context = context;
    }

    public boolean checkDataBase() {
        return context.getDatabasePath(DB_NAME).exists();
    }

    public SQLiteDatabase openDataBase() {
        return context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }
}
