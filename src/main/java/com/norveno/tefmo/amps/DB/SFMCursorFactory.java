/*
 * Maps cursor rows onto CallLogData by reflection. For each requested column name it looks up the
 * cursor index and a one-argument setter whose name is "set" plus the column, ignoring case. It
 * then passes an int or a String according to that setter's parameter type. fetchAsCallMaster
 * closes the cursor itself, so callers must not use it afterwards.
 */
package com.norveno.tefmo.amps.DB;

import android.database.Cursor;

import com.norveno.tefmo.amps.Model.CallLogData;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Turns rows of sfm_call_log_master into CallLogData objects. The fetch methods of
 * SFMLocalDBStorage return null when no row matches, and otherwise a cursor already on its
 * first row, so reading starts at the current row.
 */
public class SFMCursorFactory {

    public ArrayList<CallLogData> fetchAsCallMaster(Cursor cursor, String[] coloumns) {
        ArrayList<CallLogData> calls = new ArrayList<CallLogData>();
        if (cursor == null) {
            return calls;
        }
        try {
            do {
                CallLogData data = new CallLogData();
                for (String coloumn : coloumns) {
                    int index = cursor.getColumnIndex(coloumn);
                    Method setter = findSetter(coloumn);
                    // A column missing from the cursor (index -1) or with no matching setter is
                    // skipped, and that field keeps its default value.
                    if (index < 0 || setter == null) {
                        continue;
                    }
                    // Only a setter taking int gets cursor.getInt; every other setter is passed
                    // cursor.getString.
                    if (setter.getParameterTypes()[0] == int.class) {
                        setter.invoke(data, cursor.getInt(index));
                    } else {
                        setter.invoke(data, cursor.getString(index));
                    }
                }
                calls.add(data);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after both normal completion and a caught exception, so every non-null cursor
        // is closed here.
        cursor.close();
        return calls;
    }

    /** The setter of a column is named "set" + the column name, in any case (vcImagePath: setVcImagepath). */
    private Method findSetter(String coloumn) {
        for (Method method : CallLogData.class.getMethods()) {
            if (method.getName().equalsIgnoreCase("set" + coloumn) && method.getParameterTypes().length == 1) {
                return method;
            }
        }
        return null;
    }
}
