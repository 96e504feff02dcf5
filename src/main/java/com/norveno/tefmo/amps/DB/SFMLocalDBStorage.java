/*
 * Keeps a private on-device SQLite file, amps.db, with two tables: one for call logs and one for
 * attendance records. Batches from the server go through syncAllCallLogs and
 * syncAllAttendanceLogs, which use isNewEntry on iKey to choose between an insert and a full-row
 * update, and mark each row synced. Entries made on the device take descending negative keys from
 * a counter in SFMApp.appPreference and get sync flag 0. A new call log also gets the call number
 * "------", which the *Sync fetches select until updateCallNo or updateCallId writes back the
 * server key and sets the flag. clearSyncedData then drops rows that are flagged and have a
 * positive key, and createDataBase has to run first because no other method creates the tables.
 */
package com.norveno.tefmo.amps.DB;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.norveno.tefmo.amps.App.SFMApp;
import com.norveno.tefmo.amps.DB.SFMTableCreate.COLOUMNS_SFM_ATTENDANCE_LOG_MASTER;
import com.norveno.tefmo.amps.DB.SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER;
import com.norveno.tefmo.amps.Model.AttendanceData;
import com.norveno.tefmo.amps.Model.CallLogData;
import com.norveno.tefmo.amps.R;

import java.util.ArrayList;

/**
 * Holds no open connection between calls: each database access opens amps.db with
 * openOrCreateDatabase and works on that handle, so instances share state only through the
 * database file and the preference counter. Methods that return a Cursor hand it back already
 * moved to its first row, or return null when the query found nothing.
 */
public class SFMLocalDBStorage {
    public static final String TAG = "SFMLocalDBStorage";
    public ArrayList<String> prods = new ArrayList<String>();
    /**
     * Selection fragments for callers that build where clauses. EQUAL and LESS_THAN expect the
     * value to be appended after them. LIKE already holds a ? placeholder, so a selection built
     * with it needs the value passed as a selection argument.
     */
    public static final String SELECTION_OPERATION_EQUAL = " = " ;
    public static final String SELECTION_OPERATION_LIKE = " like ? " ;
    public static final String SELECTION_OPERATION_LESS_THAN = " < " ;
    /**
     * Creates both tables with CREATE TABLE IF NOT EXISTS, so repeat calls leave existing tables
     * and their rows untouched. By the same rule, a column added to these statements reaches only
     * installs whose table does not exist yet. Any exception is logged and swallowed, and the
     * caller gets no result to check.
     */
    public void createDataBase(Context context) {

        try {
            // On first use this creates an empty amps.db file with no tables; the two statements
            // below supply them.
            SQLiteDatabase db  = context.openOrCreateDatabase("amps.db", Context.MODE_PRIVATE,null);


            // iKey is declared int NOT NULL PRIMARY KEY, which gives it integer affinity but does
            // not make it the rowid. Key text bound as "-5" is therefore stored as the number -5,
            // which is why unquoted tests such as iKey = -5 and iKey > 0 match. Columns declared
            // varchar, iStatus among them, have text affinity. is_synced_to_server starts at 0 for
            // any row that leaves it out.
            db.execSQL("CREATE TABLE IF NOT EXISTS sfm_call_log_master\t(iKey   int NOT NULL PRIMARY KEY , \tiCallCategorykey   int DEFAULT '0' , \tiCallMode   int DEFAULT '0' , \tcCallType   int DEFAULT '0' , \tiRespoKey   int DEFAULT '0' , \tiRespotm   int DEFAULT '0' , \tiSevKey   int DEFAULT '0' , \tiSevTm   int DEFAULT '0' , \tiCallLocKey   int DEFAULT '0' , \tiLogByKey   int DEFAULT '0' , \tiEmpKey   int DEFAULT '0' , \tiBrnKey   int DEFAULT '0' , \tiHelpDeskKey   int DEFAULT '0' , \tiSoftType   int DEFAULT '0' , \tiFeedBackType   int DEFAULT '0' , \tiCompKey   int DEFAULT '0' , \tiEscFlg   int DEFAULT '0' , \tvcCallMode  varchar (100)  DEFAULT ''   ,  \tvcCallNo  varchar (100)  DEFAULT ''   ,  \tdtCallDttm  varchar (100)  DEFAULT ''   ,  \tvcCallCatName  varchar (100)  DEFAULT ''   ,  \tvcCallDetail  varchar (100)  DEFAULT ''   ,  \tvcLocationDetails  varchar (100)  DEFAULT ''   ,  \tvcStatusFlg  varchar (100)  DEFAULT ''   ,  \tdtFinishDtTm  varchar (100)  DEFAULT ''   ,  \tvcBranch  varchar (100)  DEFAULT ''   ,  \tvcEmployeeName  varchar (100)  DEFAULT ''   ,  \tvcField1  varchar (100)  DEFAULT ''   ,  \tvcField2  varchar (100)  DEFAULT ''   ,  \tvcField3  varchar (100)  DEFAULT ''   ,  \tvcField4  varchar (100)  DEFAULT ''   ,  \tvcRemarks  varchar (100)  DEFAULT ''   ,  \tvcConfirmationDate  varchar (100)  DEFAULT ''   ,  \tvcCompName  varchar (100)  DEFAULT ''   ,  \tdtExpDttm  varchar (100)  DEFAULT ''   ,  \tdtEscDttm  varchar (100)  DEFAULT ''   ,  \tvcAssignEmpName  varchar (100)  DEFAULT ''  , \tvcCityName varchar (100)  DEFAULT '' ,   dtPostPoneDtTm  varchar (100)  DEFAULT ''  ,    vcWHNo  varchar (100)  DEFAULT ''  ,    vcServiceName  varchar (100)  DEFAULT ''  ,    vcAssetName  varchar (100)  DEFAULT ''  ,    vcStatusDateTime varchar(100) DEFAULT '',   vcCancelRem varchar(100) DEFAULT '',   iStatus varchar(100) DEFAULT '',   iCallCategory int(100) DEFAULT '0' ,   vcAssignMobile varchar(100) DEFAULT '',   vcReOpenRem varchar(100) DEFAULT '',   iCityKey int(100) DEFAULT '0',   iSiteKey int(100) DEFAULT '0',   iBuildingKey int(100) DEFAULT '0',   iFloorKey int(100) DEFAULT '0',   iWingKey int(100) DEFAULT '0',   iFlatKey int(100) DEFAULT '0',   iRoomKey int(100) DEFAULT '0',   vcSiteName varchar(100) DEFAULT '',   vcBuildingName varchar(100) DEFAULT '',   vcFloorName varchar(100) DEFAULT '',   vcWingName varchar(100) DEFAULT '',   vcFlatName varchar(100) DEFAULT '',   vcRoomName varchar(100) DEFAULT '',   vcImagePath varchar(10000) DEFAULT '',   is_synced_to_server int DEFAULT '0'); ");
            // Every attendance column except iKey and is_synced_to_server is varchar, including
            // the iEmpKey, iBrnKey and iStatus fields, so they are stored and compared as text.
            // iKey keeps integer affinity, as in the call log table.
            db.execSQL("CREATE TABLE IF NOT EXISTS sfm_attendance\t(iKey   int NOT NULL PRIMARY KEY , \tiEmpKey  varchar (100)  DEFAULT ''   ,  \tvcDate  varchar (100)  DEFAULT ''   ,  \tvcOutDate  varchar (100)  DEFAULT ''   ,  \tiAreaKey  varchar (100)  DEFAULT ''   ,  \tiOutAreaKey  varchar (100)  DEFAULT ''   ,  \tiCityKey  varchar (100)  DEFAULT ''   ,  \tiBrnKey  varchar (100)  DEFAULT ''   ,  \tiOutBrnKey  varchar (100)  DEFAULT ''   ,  \tvcLocName  varchar (100)  DEFAULT ''   ,  \tvcOutLocName  varchar (100)  DEFAULT ''   ,  \tvcInTime  varchar (100)  DEFAULT ''   ,  \tvcInLat  varchar (100)  DEFAULT ''   ,  \tvcInLon  varchar (100)  DEFAULT ''   ,  \tvcOutTime  varchar (100)  DEFAULT ''   ,  \tvcOutLat  varchar (100)  DEFAULT ''   ,  \tvcOutLon  varchar (100)  DEFAULT ''   ,  \tiStatus  varchar (100)  DEFAULT ''   ,  \tiAttFlg  varchar (100)  DEFAULT ''   ,    is_synced_to_server int DEFAULT '0'); ");

            db.close();

        }
        catch (Exception e) {
            Log.e("TAG", "Exception In the  createDataBase()"+" : "  +e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Walks the server list in order. A record is inserted when no row has its iKey, and otherwise
     * that row is overwritten; either way is_synced_to_server ends at 1. Failures on single rows
     * are only logged, so the method returns true for any list, an empty one included. Each record
     * opens the database twice, once for the check and once for the write.
     */
    public boolean syncAllCallLogs(Context context, ArrayList<CallLogData> callLogDatas) {
        for (int i = 0; i < callLogDatas.size(); i++) {
            CallLogData callLogData = callLogDatas.get(i);
            // The key becomes text in the where clause, so a record with key 1052 gives the test
            // iKey=1052 against the integer column.
            if(isNewEntry(context, "sfm_call_log_master",  SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name(), ""+callLogData.getiKey() ))
                    insertCallLog(context, callLogData);
                    else{
                        // Passing 1 gives an updated row the same flag insertCallLog binds, so a
                        // server record ends in one state whichever branch handled it.
                        updateCallLog(context, callLogData, 1);
                    }



        }
        return true;
    }
    /**
     * Runs the same insert-or-update pass as syncAllCallLogs, here on sfm_attendance keyed by its
     * own iKey. It returns true whatever happens to single rows, and an empty list does nothing.
     */
    public boolean syncAllAttendanceLogs(Context context, ArrayList<AttendanceData> attendanceData) {
        for (int i = 0; i < attendanceData.size(); i++) {
            AttendanceData attendanceData1 = attendanceData.get(i);
            if(isNewEntry(context, "sfm_attendance",  SFMTableCreate.COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.iKey.name(), ""+attendanceData1.getiKey() ))
                insertAttendanceLog(context, attendanceData1);
            else{
                // Passing 1 matches the flag insertAttendanceLog binds, so either branch leaves
                // the record marked as synced.
                updateAttendanceLog(context, attendanceData1, 1);
            }



        }

        return true;
    }

    /**
     * Copies one server attendance record into sfm_attendance as a new row through a compiled
     * statement with 20 placeholders. It returns true when executeInsert gives a rowid of 0 or
     * more. A duplicate iKey raises SQLiteConstraintException, a subclass of SQLException, which
     * the catch logs, so the result stays false.
     */
    @SuppressLint("LongLogTag")
    public boolean insertAttendanceLog(Context context, AttendanceData newAttLog) {
        SQLiteDatabase db = context.openOrCreateDatabase("amps.db",
                Context.MODE_PRIVATE, null);
        // The n-th column named here is filled by bindString(n) below. Adding a column therefore
        // means adding its name, one more ? and a bind at the matching index. If the names and ?
        // marks differ in count, compileStatement throws.
        String INSERT_CALL =  "insert into " + "sfm_attendance"
                + "("
                + COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.iKey +","
                + COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.iEmpKey +","
                + COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.vcDate +","
                + COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.vcOutDate +","
                + COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.iAreaKey +","
                + COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.iOutAreaKey +","
                + COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.iCityKey +","
                + COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.iBrnKey +","
                + COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.iOutBrnKey +","
                + COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.vcLocName +","
                + COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.vcOutLocName +","
                + COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.vcInTime +","
                + COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.vcInLat +","
                + COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.vcInLon +","
                + COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.vcOutTime +","
                + COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.vcOutLat +","
                + COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.vcOutLon +","
                + COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.iStatus +","
                + COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.iAttFlg +","
                + COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.is_synced_to_server
                + ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        // Compiling happens before the try, so an SQLException raised here goes to the caller
        // rather than to the catch below.
        SQLiteStatement stm = db.compileStatement(INSERT_CALL);

        // -1 stays the result unless executeInsert returns a rowid, so any caught failure ends as
        // false.
        long entrySrno = -1;

        try {


            // Every value is bound as text through "" +, which also turns a null from a getter
            // into the four letters "null". Column affinity then decides how it is stored: the key
            // becomes an integer, while the varchar columns keep the text.
            stm.bindString(1, "" +  newAttLog.getiKey());
            stm.bindString(2, "" +  newAttLog.getiEmpKey());
            stm.bindString(3, "" +  newAttLog.getVcDate());
            stm.bindString(4, "" +  newAttLog.getVcOutDate());
            stm.bindString(5, "" +  newAttLog.getiAreaKey());
            stm.bindString(6, "" +  newAttLog.getiOutAreaKey());
            stm.bindString(7, "" +  newAttLog.getiCityKey());
            stm.bindString(8, "" +  newAttLog.getiBrnKey());
            stm.bindString(9, "" +  newAttLog.getiOutBrnKey());
            stm.bindString(10, "" +  newAttLog.getVcLocName());
            stm.bindString(11, "" +  newAttLog.getVcOutLocName());
            stm.bindString(12, "" +  newAttLog.getVcInTime());
            stm.bindString(13, "" +  newAttLog.getVcInLat());
            stm.bindString(14, "" +  newAttLog.getVcInLon());
            stm.bindString(15, "" +  newAttLog.getVcOutTime());
            stm.bindString(16, "" +  newAttLog.getVcOutLat());
            stm.bindString(17, "" +  newAttLog.getVcOutLon());
            stm.bindString(18, "" +  newAttLog.getiStatus());
            stm.bindString(19, "" +  newAttLog.getiAttFlg());
            // Flag 1, so clearSyncedData may delete these rows once their key is positive.
            stm.bindString(20, "1");
            // executeInsert returns SQLite's own rowid, which is separate from iKey because iKey
            // is not declared INTEGER PRIMARY KEY.
            entrySrno = stm.executeInsert();
            if (entrySrno >= 0) {
                Log.e("SFMLocalDBStorageinsertAttendanceLog", "............................... New Attendance Log inserted to the DB ........................." );


            }
        } catch (SQLException e) {
            Log.e(TAG, "SQLException in insertNewAttendanceLog" + e.toString());
            e.printStackTrace();
        }

        // Sits after the try/catch, so the handle is closed after a successful insert and also
        // after a caught SQLException.
        db.close();
        return entrySrno >= 0;
    }


    /**
     * Overwrites every column of the sfm_attendance row whose iKey matches the record, and sets
     * is_synced_to_server to isSynced. No row is inserted when none matches. The result is true
     * when at least one row changed, and false when none did or an SQLException was caught.
     */
    @SuppressLint("LongLogTag")
    public boolean updateAttendanceLog(Context context, AttendanceData attendanceData, int isSynced) {
        boolean entrySrno = false;
        SQLiteDatabase db = context.openOrCreateDatabase("amps.db",
                Context.MODE_PRIVATE, null);
        try {
            ContentValues cv = new ContentValues();
            // Writing iKey back with its own value leaves the key unchanged; it is in the set only
            // because every column is copied.
            cv.put(COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.iKey.name(), ""+ attendanceData.getiKey());
            cv.put(COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.iEmpKey.name(), ""+ attendanceData.getiEmpKey());
            cv.put(COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.vcDate.name(), ""+ attendanceData.getVcDate());
            cv.put(COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.vcOutDate.name(), ""+ attendanceData.getVcOutDate());
            cv.put(COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.iAreaKey.name(), ""+ attendanceData.getiAreaKey());
            cv.put(COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.iOutAreaKey.name(), ""+ attendanceData.getiOutAreaKey());
            cv.put(COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.iCityKey.name(), ""+ attendanceData.getiCityKey());
            cv.put(COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.iBrnKey.name(), ""+ attendanceData.getiBrnKey());
            cv.put(COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.iOutBrnKey.name(), ""+ attendanceData.getiOutBrnKey());
            cv.put(COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.vcLocName.name(), ""+ attendanceData.getVcLocName());
            cv.put(COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.vcOutLocName.name(), ""+ attendanceData.getVcOutLocName());
            cv.put(COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.vcInTime.name(), ""+ attendanceData.getVcInTime());
            cv.put(COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.vcInLat.name(), ""+ attendanceData.getVcInLat());
            cv.put(COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.vcInLon.name(), ""+ attendanceData.getVcInLon());
            cv.put(COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.vcOutTime.name(), ""+ attendanceData.getVcOutTime());
            cv.put(COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.vcOutLat.name(), ""+ attendanceData.getVcOutLat());
            cv.put(COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.vcOutLon.name(), ""+ attendanceData.getVcOutLon());
            cv.put(COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.iStatus.name(), ""+ attendanceData.getiStatus());
            cv.put(COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.iAttFlg.name(), ""+ attendanceData.getiAttFlg());
           
            // The flag goes in as an int, unlike the text values above; the sync pass in this
            // class passes 1.
            cv.put(COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.is_synced_to_server.name(), isSynced);

            // The key is appended without quotes. A record with key 57 gives iKey = 57, and a
            // local key of -2 gives iKey = -2, which SQLite reads as a negative number and
            // compares against the integer column.
            int affected_rows= db.update("sfm_attendance", cv, COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.iKey.name() + " = " + attendanceData.getiKey(), null);
            Log.e("SFMLocalDBStorage updateAttendanceLog", "............................... One Attendance updated to the DB .........................");
            
            // update returns the number of changed rows, so 0 here means no row had this key.
            entrySrno = affected_rows > 0;
            db.close();

        } catch (SQLException e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();

            Log.e(TAG, "SQLException in updateAttendanceLog" + e.toString());
        }
        return entrySrno;
    }


    /**
     * Copies one server call record into sfm_call_log_master as a new row through a statement with
     * 63 placeholders. It keeps the server's vcCallNo, so the row appears in fetchAllCallLogs
     * unless that number is "------". It returns true only when executeInsert yields a rowid of 0
     * or more. A duplicate iKey is caught as SQLException and returns false.
     */
    @SuppressLint("LongLogTag")
    public boolean insertCallLog(Context context, CallLogData newCallLog) {
        SQLiteDatabase db = context.openOrCreateDatabase("amps.db",
                Context.MODE_PRIVATE, null);
        // Column order here and the bind indexes below must stay in step, because bind n fills the
        // n-th name. The 62 data columns plus the flag account for the 63 ? marks.
        String INSERT_CALL =  "insert into " + "sfm_call_log_master"
                + "("
                + COLOUMNS_SFM_CALL_LOG_MASTER.iKey +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.iCallCategorykey +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.iCallMode +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.cCallType +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.iRespoKey +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.iRespotm +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.iSevKey +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.iSevTm +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.iCallLocKey +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.iLogByKey +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.iEmpKey +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.iBrnKey +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.iHelpDeskKey +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.iSoftType +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.iFeedBackType +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.iCompKey +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.iEscFlg +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcCallMode +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcCallNo +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.dtCallDttm +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcCallCatName +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcCallDetail +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcLocationDetails +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcStatusFlg +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.dtFinishDtTm +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcBranch +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcEmployeeName +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcField1+","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcField2 +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcField3 +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcField4 +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcRemarks +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcConfirmationDate +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcCompName+","
                + COLOUMNS_SFM_CALL_LOG_MASTER.dtExpDttm +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.dtEscDttm +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcAssignEmpName +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcCityName +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.dtPostPoneDtTm +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcWHNo +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcServiceName +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcAssetName+","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcStatusDateTime +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcCancelRem +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.iStatus +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.iCallCategory +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcAssignMobile +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcReOpenRem  +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.iCityKey  +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.iSiteKey  +","

                + COLOUMNS_SFM_CALL_LOG_MASTER.iBuildingKey  +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.iFloorKey  +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.iWingKey  +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.iFlatKey  +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.iRoomKey  +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcSiteName  +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcBuildingName  +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcFloorName  +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcWingName  +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcFlatName  +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcRoomName  +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.vcImagePath  +","
                + COLOUMNS_SFM_CALL_LOG_MASTER.is_synced_to_server
                + ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        // Compiled outside the try, so a statement SQLite rejects throws to the caller instead of
        // being logged.
        SQLiteStatement stm = db.compileStatement(INSERT_CALL);

        long entrySrno = -1;

        try {


            // As in the attendance insert, every value goes in as text and a null getter result
            // becomes "null". Columns declared int, iKey among them, turn numeric text into
            // numbers, while the varchar columns keep the text.
            stm.bindString(1, "" + newCallLog.getiKey());
            stm.bindString(2, "" + newCallLog.getiCallCategorykey());
            stm.bindString(3, "" + newCallLog.getiCallMode());
            stm.bindString(4, "" + newCallLog.getcCallType());
            stm.bindString(5, "" + newCallLog.getiRespoKey());
            stm.bindString(6, "" + newCallLog.getiRespotm());
            stm.bindString(7, "" + newCallLog.getiSevKey());
            stm.bindString(8, "" + newCallLog.getiSevTm());
            stm.bindString(9, "" + newCallLog.getiCallLocKey());
            stm.bindString(10, "" + newCallLog.getiLogByKey());
            stm.bindString(11, "" + newCallLog.getiEmpKey());
            stm.bindString(12, "" + newCallLog.getiBrnKey());
            stm.bindString(13, "" + newCallLog.getiHelpDeskKey());
            stm.bindString(14, "" + newCallLog.getiSoftType());
            stm.bindString(15, "" + newCallLog.getiFeedBackType());
            stm.bindString(16, "" + newCallLog.getiCompKey());
            stm.bindString(17, "" + newCallLog.getiEscFlg());
            stm.bindString(18, "" + newCallLog.getVcCallMode());
            stm.bindString(19,"" + newCallLog.getVcCallNo());
            stm.bindString(20,"" + newCallLog.getDtCallDttm());
            stm.bindString(21,"" + newCallLog.getVcCallCatName());
            stm.bindString(22,"" + newCallLog.getVcCallDetail());
            stm.bindString(23,"" + newCallLog.getVcLocationDetails());
            stm.bindString(24, "" + newCallLog.getvcStatusFlg());
            stm.bindString(25,"" + newCallLog.getDtFinishDtTm());
            stm.bindString(26,"" + newCallLog.getVcBranch());
            stm.bindString(27,"" + newCallLog.getVcEmployeeName());
            stm.bindString(28,"" + newCallLog.getVcField1());
            stm.bindString(29,"" + newCallLog.getVcField2());
            stm.bindString(30,"" + newCallLog.getVcField3());
            stm.bindString(31,"" + newCallLog.getVcField4());
            stm.bindString(32,"" + newCallLog.getvcRemarks());
            stm.bindString(33,"" + newCallLog.getVcConfirmationDate());
            stm.bindString(34,"" + newCallLog.getVcCompName());
            stm.bindString(35,"" + newCallLog.getDtExpDttm());
            stm.bindString(36,"" + newCallLog.getDtEscDttm());
            stm.bindString(37,"" + newCallLog.getVcAssignEmpName());
            stm.bindString(38,"" + newCallLog.getVcCityName());
            stm.bindString(39,"" + newCallLog.getDtPostPoneDtTm());
            stm.bindString(40, "" + newCallLog.getVcWHNo());
            stm.bindString(41,"" + newCallLog.getVcServiceName());
            stm.bindString(42,"" + newCallLog.getVcAssetName());
            stm.bindString(43,"" + newCallLog.getVcStatusDateTime());
            stm.bindString(44,"" + newCallLog.getvcCancelRem());
            stm.bindString(45,"" + newCallLog.getiStatus());
            stm.bindString(46,"" + newCallLog.getiCallCategory());
            stm.bindString(47,"" + newCallLog.getVcAssignMobile());
            stm.bindString(48,"" + newCallLog.getVcReOpenRem());
            stm.bindString(49,"" + newCallLog.getiCityKey());
            stm.bindString(50,"" + newCallLog.getiSiteKey());

            stm.bindString(51,"" + newCallLog.getiBuildingKey());
            stm.bindString(52,"" + newCallLog.getiFloorKey());
            stm.bindString(53,"" + newCallLog.getiWingKey());
            stm.bindString(54,"" + newCallLog.getiFlatKey());
            stm.bindString(55,"" + newCallLog.getiRoomKey());
            stm.bindString(56,"" + newCallLog.getVcSiteName());
            stm.bindString(57,"" + newCallLog.getVcBuildingName());
            stm.bindString(58,"" + newCallLog.getVcFloorName());
            stm.bindString(59,"" + newCallLog.getVcWingName());
            stm.bindString(60,"" + newCallLog.getVcFlatName());
            stm.bindString(61,"" + newCallLog.getVcRoomName());
            stm.bindString(62,"" + newCallLog.getVcImagepath());
            // Flag 1, so clearSyncedData may delete these rows once their key is positive.
            stm.bindString(63, "1");
            // The value returned is SQLite's rowid, not the iKey bound at index 1.
            entrySrno = stm.executeInsert();
            if (entrySrno >= 0) {
                Log.e("SFMLocalDBStorageinsertCallLog", "............................... New Call Log inserted to the DB ........................." );


            }
        } catch (SQLException e) {
            Log.e(TAG, "SQLException in insertNewCallLog" + e.toString());
            e.printStackTrace();
        }

        // Runs on the success path and also after a caught SQLException.
        db.close();
        return entrySrno >= 0;
    }

    /**
     * Returns the call log rows for the main list: iStatus other than 10 or 11 and a real call
     * number, sorted by vcCallNo descending. tableName can name any table, but the where clause
     * uses call log columns, so that table must have vcCallNo and iStatus. The cursor comes back
     * on its first row, so callers read that row before advancing; null means no row matched.
     */
    public Cursor fetchAllCallLogs(Context context, String tableName, String[] coloumns) {

        SQLiteDatabase db = context.openOrCreateDatabase("amps.db",
                Context.MODE_PRIVATE, null);
        // iStatus has text affinity, so SQLite compares it with 10 and 11 as the texts "10" and
        // "11". vcCallNo is text too, so the descending sort goes by character and puts "99"
        // before "100". Rows made on the device still carry "------" and are left out.
        Cursor order = db.query(tableName, coloumns, COLOUMNS_SFM_CALL_LOG_MASTER.iStatus.name() + " NOT IN (10,11)" + " AND " + COLOUMNS_SFM_CALL_LOG_MASTER.vcCallNo.name() + " != '------' ", null, null, null, COLOUMNS_SFM_CALL_LOG_MASTER.vcCallNo.name() + " DESC");
        // A null cursor, an empty result or one that cannot move to its first row all become null.
        // Callers test for null and never receive an empty cursor.
        if (order != null && order.getCount() != 0 && order.moveToFirst()) {
            Log.e("fetchAll", "notNull");
            Log.e("row count", "" + order.getCount());
        } else {
            Log.e("fetchAll", "Null");
            order = null;
        }
        db.close();
        return order;
    }
    /**
     * Works like fetchAllCallLogs but keeps calls whose status is 10 or 11. Only rows still
     * carrying the "------" placeholder are left out. It returns the same null-or-first-row
     * result.
     */
    public Cursor fetchAllHistoryCallLogs(Context context, String tableName, String[] coloumns) {

        SQLiteDatabase db = context.openOrCreateDatabase("amps.db",
                Context.MODE_PRIVATE, null);
        Cursor order = db.query(tableName, coloumns,  COLOUMNS_SFM_CALL_LOG_MASTER.vcCallNo.name() + " != '------' ", null, null, null, COLOUMNS_SFM_CALL_LOG_MASTER.vcCallNo.name() + " DESC");
        Log.e("Hstry",""+order.getCount());
        if (order != null && order.getCount() != 0 && order.moveToFirst()) {
            Log.e("fetchAll", "notNull");
            Log.e("row count", "" + order.getCount());
        } else {
            Log.e("fetchAll", "Null");
            order = null;
        }
        db.close();
        return order;
    }
    /**
     * Selects only rows whose vcCallNo is still "------", in no set order. These are rows written
     * by insertNewCallLog that updateCallNo has not yet renumbered. updateCallId and
     * updateCalldetails leave vcCallNo alone, so rows they touch still appear here. Returns null
     * when there are none.
     */
    public Cursor fetchAllCallLogsSync(Context context, String tableName, String[] coloumns) {

        SQLiteDatabase db = context.openOrCreateDatabase("amps.db",
                Context.MODE_PRIVATE, null);
        Cursor order = db.query(tableName, coloumns, COLOUMNS_SFM_CALL_LOG_MASTER.vcCallNo.name() + " = '------' ", null, null, null, null);
        Log.e("fetchAll", "notNull");
        if (order != null && order.getCount() != 0 && order.moveToFirst()) {
            Log.e("fetchAll", "notNull");
            Log.e("row count", "" + order.getCount());
        } else {
            Log.e("fetchAll", "Null");
            order = null;
        }
        db.close();
        return order;
    }

    /**
     * Attendance counterpart of fetchAllCallLogs: iStatus other than 10 or 11 and iBrnKey other
     * than "------", sorted by iBrnKey descending. Both columns are text in sfm_attendance, so the
     * sort goes by character and places "9" before "10".
     */
    public Cursor fetchAllAttendanceLogs(Context context, String tableName, String[] coloumns) {

        SQLiteDatabase db = context.openOrCreateDatabase("amps.db",
                Context.MODE_PRIVATE, null);
        Cursor order = db.query(tableName, coloumns, COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.iStatus.name() + " NOT IN (10,11)" + " AND " + COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.iBrnKey.name() + " != '------' ", null, null, null, COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.iBrnKey.name() + " DESC");
        if (order != null && order.getCount() != 0 && order.moveToFirst()) {
            Log.e("fetchAll", "notNull");
            Log.e("row count", "" + order.getCount());
        } else {
            Log.e("fetchAll", "Null");
            order = null;
        }
        db.close();
        return order;
    }
    /**
     * Keeps every attendance row whose iStatus is anything but "------", sorted by iBrnKey
     * descending as text. Returns null when nothing matches, otherwise a cursor on its first row.
     */
    public Cursor fetchAllHistoryAttendanceLogs(Context context, String tableName, String[] coloumns) {

        SQLiteDatabase db = context.openOrCreateDatabase("amps.db",
                Context.MODE_PRIVATE, null);
        Cursor order = db.query(tableName, coloumns,  COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.iStatus.name() + " != '------' ", null, null, null, COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.iBrnKey.name() + " DESC");
        Log.e("Hstry",""+order.getCount());
        if (order != null && order.getCount() != 0 && order.moveToFirst()) {
            Log.e("fetchAll", "notNull");
            Log.e("row count", "" + order.getCount());
        } else {
            Log.e("fetchAll", "Null");
            order = null;
        }
        db.close();
        return order;
    }
    /**
     * Selects attendance rows whose iStatus text is exactly "------", in no set order.
     * insertNewAttendanceLog stores whatever getiStatus() returns, so a row shows up here only if
     * the caller put that text in the model. Returns null when none match.
     */
    public Cursor fetchAllAttendanceLogsSync(Context context, String tableName, String[] coloumns) {

        SQLiteDatabase db = context.openOrCreateDatabase("amps.db",
                Context.MODE_PRIVATE, null);
        Cursor order = db.query(tableName, coloumns, COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.iStatus.name() + " = '------' " , null, null, null, null);
        Log.e("fetchAll", "notNull");
        if (order != null && order.getCount() != 0 && order.moveToFirst()) {
            Log.e("fetchAll", "notNull");
            Log.e("row count", "" + order.getCount());
        } else {
            Log.e("fetchAll", "Null");
            order = null;
        }
        db.close();
        return order;
    }


    /**
     * Stores a call created on the device. It takes the next negative key from the shared counter,
     * fills the call number with "------" and sets the sync flag to 0. The row is then listed by
     * fetchAllCallLogsSync and survives clearSyncedData until the server's reply is written back.
     * The rowid from executeInsert is not checked, so the result is true whenever no SQLException
     * was thrown.
     */
    @SuppressLint("LongLogTag")
    public boolean insertNewCallLog(Context context, CallLogData newCallLog) {

        boolean entrySrno = false;
        SQLiteDatabase db = context.openOrCreateDatabase("amps.db",
                Context.MODE_PRIVATE, null);
        // The column list is written out by hand here. A column added to the table must be added
        // to this string, to the ? list and to the binds, keeping 63 of each.
        String INSERT_CALL =   "insert into " + "sfm_call_log_master"
                + "("+"iKey,iCallCategorykey,iCallMode,cCallType,iRespoKey,iRespotm,iSevKey,iSevTm,iCallLocKey,iLogByKey,iEmpKey,iBrnKey,iHelpDeskKey,iSoftType,iFeedBackType, iCompKey,iEscFlg,vcCallMode,vcCallNo,dtCallDttm,vcCallCatName,vcCallDetail,vcLocationDetails,vcStatusFlg,dtFinishDtTm,vcBranch,vcEmployeeName,vcField1, vcField2,vcField3,vcField4,vcRemarks,vcConfirmationDate,vcCompName,dtExpDttm,dtEscDttm,vcAssignEmpName,vcCityName,dtPostPoneDtTm,vcWHNo,vcServiceName,vcAssetName,vcStatusDateTime,vcCancelRem,iStatus,iCallCategory,vcAssignMobile,vcReOpenRem,iCityKey,iSiteKey,iBuildingKey,iFloorKey,iWingKey,iFlatKey,iRoomKey,vcSiteName,vcBuildingName,vcFloorName,vcWingName,vcFlatName,vcRoomName,vcImagePath,is_synced_to_server)"+" values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        SQLiteStatement stm = db.compileStatement(INSERT_CALL);
        // Locally created entries get negative keys until the server assigns one
        int key=SFMApp.appPreference.getNewEntryCount();
        // The counter is shared with insertNewAttendanceLog, so both tables draw keys from one
        // descending sequence. If it holds -4, this call gets -5, and the next attendance entry
        // gets -6.
        key--;
        // The new value is saved before the insert runs, so a failed insert still uses up its key
        // and the next entry skips past it.
        SFMApp.appPreference.setNewEntryCount(key);
        try {
            stm.bindString(1,""+key);
            stm.bindString(2, "" + newCallLog.getiCallCategorykey());
            stm.bindString(3, "" + newCallLog.getiCallMode());
            stm.bindString(4, "" + newCallLog.getcCallType());
            stm.bindString(5, "" + newCallLog.getiRespoKey());
            stm.bindString(6, "" + newCallLog.getiRespotm());
            stm.bindString(7, "" + newCallLog.getiSevKey());
            stm.bindString(8, "" + newCallLog.getiSevTm());
            stm.bindString(9, "" + newCallLog.getiCallLocKey());
            stm.bindString(10, "" + newCallLog.getiLogByKey());
            stm.bindString(11, "" + newCallLog.getiEmpKey());
            stm.bindString(12, "" + newCallLog.getiBrnKey());
            stm.bindString(13, "" + newCallLog.getiHelpDeskKey());
            stm.bindString(14, "" + newCallLog.getiSoftType());
            stm.bindString(15, "" + newCallLog.getiFeedBackType());
            stm.bindString(16, "" + newCallLog.getiCompKey());
            stm.bindString(17, "" + newCallLog.getiEscFlg());
            // vcCallMode is set to "4" for every call made here, whatever the model holds.
            stm.bindString(18, "" + 4);
            // The placeholder call number marks the row as not yet accepted by the server. The
            // main and history lists filter it out, and fetchAllCallLogsSync selects on it.
            stm.bindString(19, "------");
            stm.bindString(20,"" + newCallLog.getDtCallDttm());
            stm.bindString(21,"" + newCallLog.getVcCallCatName());
            stm.bindString(22,"" + newCallLog.getVcCallDetail());
            stm.bindString(23,"" + newCallLog.getVcLocationDetails());
            stm.bindString(24, "" + newCallLog.getvcStatusFlg());
            stm.bindString(25,"" + newCallLog.getDtFinishDtTm());
            stm.bindString(26,"" + newCallLog.getVcBranch());
            stm.bindString(27,"" + newCallLog.getVcEmployeeName());
            stm.bindString(28,"" + newCallLog.getVcField1());
            stm.bindString(29,"" + newCallLog.getVcField2());
            stm.bindString(30,"" + newCallLog.getVcField3());
            stm.bindString(31,"" + newCallLog.getVcField4());
            stm.bindString(32,"" + newCallLog.getvcRemarks());
            stm.bindString(33,"" + newCallLog.getVcConfirmationDate());
            stm.bindString(34,"" + newCallLog.getVcCompName());
            stm.bindString(35,"" + newCallLog.getDtExpDttm());
            stm.bindString(36,"" + newCallLog.getDtEscDttm());
            stm.bindString(37,"" + newCallLog.getVcAssignEmpName());
            stm.bindString(38,"" + newCallLog.getVcCityName());
            stm.bindString(39,"" + newCallLog.getDtPostPoneDtTm());
            stm.bindString(40, "" + newCallLog.getVcWHNo());
            stm.bindString(41,"" + newCallLog.getVcServiceName());
            stm.bindString(42,"" + newCallLog.getVcAssetName());
            stm.bindString(43,"" + newCallLog.getVcStatusDateTime());
            stm.bindString(44,"" + newCallLog.getvcCancelRem());
            stm.bindString(45,"" + newCallLog.getiStatus());
            stm.bindString(46,"" + newCallLog.getiCallCategory());
            stm.bindString(47,"" + newCallLog.getVcAssignMobile());
            stm.bindString(48,"" + newCallLog.getVcReOpenRem());
            stm.bindString(49,"" + newCallLog.getiCityKey());
            stm.bindString(50,"" + newCallLog.getiSiteKey());

            stm.bindString(51,"" + newCallLog.getiBuildingKey());
            stm.bindString(52,"" + newCallLog.getiFloorKey());
            stm.bindString(53,"" + newCallLog.getiWingKey());
            stm.bindString(54,"" + newCallLog.getiFlatKey());
            stm.bindString(55,"" + newCallLog.getiRoomKey());
            stm.bindString(56,"" + newCallLog.getVcSiteName());
            stm.bindString(57,"" + newCallLog.getVcBuildingName());
            stm.bindString(58,"" + newCallLog.getVcFloorName());
            stm.bindString(59,"" + newCallLog.getVcWingName());
            stm.bindString(60,"" + newCallLog.getVcFlatName());
            stm.bindString(61,"" + newCallLog.getVcRoomName());
            stm.bindString(62,"" + newCallLog.getVcImagepath());
            // Flag 0 keeps the row out of clearSyncedData's delete, whatever its key, until an
            // update writes 1.
            stm.bindString(63,"0");
            stm.executeInsert();
            Log.e("SFMLocalDBStorageCallLogData", "............................... New Call inserted to the DB ........................." );

            entrySrno = true;
        } catch (SQLException e) {
            Log.e(TAG, "SQLException in insertNewCallLog" + e.toString());
            e.printStackTrace();
        }

        db.close();
        return entrySrno;
    }
    /**
     * Attendance counterpart of insertNewCallLog. It uses a negative key from the same counter and
     * sync flag 0, and takes every other field from the model, iStatus included. It returns true
     * when no SQLException was thrown.
     */
    @SuppressLint("LongLogTag")
    public boolean insertNewAttendanceLog(Context context, AttendanceData newCallAtt) {

        boolean entrySrno = false;
        SQLiteDatabase db = context.openOrCreateDatabase("amps.db", Context.MODE_PRIVATE, null);
        String INSERT_CALL_ATT =   "insert into " + "sfm_attendance"
                + "("+"iKey,iEmpKey,vcDate,vcOutDate,iAreaKey,iOutAreaKey,iCityKey,iBrnKey,iOutBrnKey,vcLocName,vcOutLocName,vcInTime,vcInLat,vcInLon,vcOutTime,vcOutLat,vcOutLon,iStatus,iAttFlg,is_synced_to_server)"+"values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        SQLiteStatement stmAtt = db.compileStatement(INSERT_CALL_ATT);
        // The key is taken and saved the same way as in insertNewCallLog, before the insert, so a
        // failed insert still uses up a value.
        int key=SFMApp.appPreference.getNewEntryCount();
        key--;
        SFMApp.appPreference.setNewEntryCount(key);
        try {
            stmAtt.bindString(1,""+key);
            stmAtt.bindString(2, "" + newCallAtt.getiEmpKey());
            stmAtt.bindString(3, "" + newCallAtt.getVcDate());
            stmAtt.bindString(4, "" + newCallAtt.getVcOutDate());
            stmAtt.bindString(5, "" + newCallAtt.getiAreaKey());
            stmAtt.bindString(6, "" + newCallAtt.getiOutAreaKey());
            stmAtt.bindString(7, "" + newCallAtt.getiCityKey());
            stmAtt.bindString(8, "" + newCallAtt.getiBrnKey());
            stmAtt.bindString(9, "" + newCallAtt.getiOutBrnKey());
            stmAtt.bindString(10, "" + newCallAtt.getVcLocName());
            stmAtt.bindString(11, "" + newCallAtt.getVcOutLocName());
            stmAtt.bindString(12, "" + newCallAtt.getVcInTime());
            stmAtt.bindString(13, "" + newCallAtt.getVcInLat());
            stmAtt.bindString(14, "" + newCallAtt.getVcInLon());
            stmAtt.bindString(15, "" + newCallAtt.getVcOutTime());
            stmAtt.bindString(16, "" + newCallAtt.getVcOutLat());
            stmAtt.bindString(17, "" + newCallAtt.getVcOutLon());
            stmAtt.bindString(18,"" + newCallAtt.getiStatus());
            stmAtt.bindString(19,"" + newCallAtt.getiAttFlg());
            // Flag 0 keeps the row out of clearSyncedData until some update sets it to 1.
            stmAtt.bindString(20,"0");
            stmAtt.executeInsert();

            Log.e("SFMLocalDBStorageAttendanceData", "............................... New Call Att inserted to the DB ........................." );

            entrySrno = true;
        } catch (SQLException e) {
            Log.e(TAG, "SQLException in insertNewCallAttLog" + e.toString());
            e.printStackTrace();
        }

        db.close();
        return entrySrno;
    }



    /**
     * Overwrites every column of the call log row whose iKey matches the record, vcCallNo
     * included, and sets the flag to isSynced. Returns true when at least one row changed. Returns
     * false when no row had that key or an SQLException was caught.
     */
    @SuppressLint("LongLogTag")
    public boolean updateCallLog(Context context, CallLogData callLogData, int isSynced) {
        boolean entrySrno = false;
        SQLiteDatabase db = context.openOrCreateDatabase("amps.db",
                Context.MODE_PRIVATE, null);
        try {
            ContentValues cv = new ContentValues();
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name(), ""+ callLogData.getiKey());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.iCallCategorykey.name(), ""+ callLogData.getiCallCategorykey());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.iCallMode.name(), ""+ callLogData.getiCallMode());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.cCallType.name(), ""+ callLogData.getcCallType());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.iRespoKey.name(), ""+ callLogData.getiRespoKey());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.iRespotm.name(), ""+ callLogData.getiRespotm());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.iSevKey.name(), ""+ callLogData.getiSevKey());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.iSevTm.name(), ""+ callLogData.getiSevTm());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.iCallLocKey.name(), ""+ callLogData.getiCallLocKey());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.iLogByKey.name(), ""+ callLogData.getiLogByKey());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.iEmpKey.name(), ""+ callLogData.getiEmpKey());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.iBrnKey.name(), ""+ callLogData.getiBrnKey());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.iHelpDeskKey.name(), ""+ callLogData.getiHelpDeskKey());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.iSoftType.name(), ""+ callLogData.getiSoftType());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.iFeedBackType.name(), ""+ callLogData.getiFeedBackType());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.iCompKey.name(), ""+ callLogData.getiCompKey());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.iEscFlg.name(), ""+ callLogData.getiEscFlg());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcCallMode.name(), ""+ callLogData.getVcCallMode());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcCallNo.name(), ""+ callLogData.getVcCallNo());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.dtCallDttm.name(), ""+ callLogData.getDtCallDttm());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcCallCatName.name(), ""+ callLogData.getVcCallCatName());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcCallDetail.name(), ""+ callLogData.getVcCallDetail());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcLocationDetails.name(), ""+ callLogData.getVcLocationDetails());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcStatusFlg.name(), ""+ callLogData.getvcStatusFlg());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.dtFinishDtTm.name(), ""+ callLogData.getDtFinishDtTm());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcBranch.name(), ""+ callLogData.getVcBranch());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcEmployeeName.name(), ""+ callLogData.getVcEmployeeName());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcField1.name(), ""+ callLogData.getVcField1());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcField2.name(), ""+ callLogData.getVcField2());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcField3.name(), ""+ callLogData.getVcField3());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcField4.name(), ""+ callLogData.getVcField4());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcRemarks.name(), ""+ callLogData.getvcRemarks());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcConfirmationDate.name(), ""+ callLogData.getVcConfirmationDate());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcCompName.name(), ""+ callLogData.getVcCompName());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.dtExpDttm.name(), ""+ callLogData.getDtExpDttm());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.dtEscDttm.name(), ""+ callLogData.getDtEscDttm());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcAssignEmpName.name(), ""+ callLogData.getVcAssignEmpName());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcCityName.name(), ""+ callLogData.getVcCityName());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.dtPostPoneDtTm.name(), ""+ callLogData.getDtPostPoneDtTm());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcWHNo.name(), ""+ callLogData.getVcWHNo());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcServiceName.name(), ""+ callLogData.getVcServiceName());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcAssetName.name(), ""+ callLogData.getVcAssetName());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcStatusDateTime.name(), ""+ callLogData.getVcStatusDateTime());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcCancelRem.name(), ""+ callLogData.getvcCancelRem());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.iStatus.name(), ""+ callLogData.getiStatus());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.iCallCategory.name(), ""+ callLogData.getiCallCategory());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcAssignMobile.name(), ""+ callLogData.getVcAssignMobile());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcReOpenRem.name(), ""+ callLogData.getVcReOpenRem());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.iCityKey.name(), ""+ callLogData.getiCityKey());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.iSiteKey.name(), ""+ callLogData.getiSiteKey());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.iBuildingKey.name(), ""+ callLogData.getiBuildingKey());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.iFloorKey.name(), ""+ callLogData.getiFloorKey());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.iWingKey.name(), ""+ callLogData.getiWingKey());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.iFlatKey.name(), ""+ callLogData.getiFlatKey());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.iRoomKey.name(), ""+ callLogData.getiRoomKey());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcSiteName.name(), ""+ callLogData.getVcSiteName());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcBuildingName.name(), ""+ callLogData.getVcBuildingName());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcFloorName.name(), ""+ callLogData.getVcFloorName());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcWingName.name(), ""+ callLogData.getVcWingName());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcFlatName.name(), ""+ callLogData.getVcFlatName());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcRoomName.name(), ""+ callLogData.getVcRoomName());
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.vcImagePath.name(), ""+ callLogData.getVcImagepath());
            // Put as an int rather than text; syncAllCallLogs passes 1.
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.is_synced_to_server.name(), isSynced);

            // The key is appended unquoted, as in iKey = 1052, and integer affinity makes this
            // match keys that were bound as text at insert.
            int affected_rows= db.update("sfm_call_log_master", cv, COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name() + " = " + callLogData.getiKey(), null);
            Log.e("SFMLocalDBStorage updateCallLog", "............................... One Call updated to the DB .........................");
            entrySrno = affected_rows > 0;
            db.close();

        } catch (SQLException e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();

            Log.e(TAG, "SQLException in updateCallLog" + e.toString());
        }
        return entrySrno;
    }

    /**
     * Renames a call's key from callId to newKey and marks it synced, leaving every other column
     * as it was, vcCallNo included. It returns true after any update that throws nothing, even one
     * that matched no row. If newKey already belongs to another row, the primary key conflict
     * surfaces as an SQLException and the result is false.
     */
    @SuppressLint("LongLogTag")
    public boolean updateCallId(Context context, String callId ,String newKey) {
          boolean entrySrno = false;

        SQLiteDatabase db = context.openOrCreateDatabase("amps.db",
                Context.MODE_PRIVATE, null);

        try {
            ContentValues cv = new ContentValues();
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name(), ""+ newKey);
            // The flag is bound as the text "1", and integer affinity turns it into 1. The
            // "is_synced_to_server = 1" test in clearSyncedData therefore matches it.
            cv.put(COLOUMNS_SFM_CALL_LOG_MASTER.is_synced_to_server.name(), ""+ 1);


            // The old key goes in as a bound text argument. Because iKey has integer affinity,
            // SQLite converts text such as "-5" to the number -5 before comparing, so the row is
            // found.
            db.update("sfm_call_log_master", cv, COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name() + " = ?", new String[]{"" + callId});
            Log.e("SFMLocalDBStorageupdateLeadId", "............................... One Call Id is updated to the DB .........................");
            db.close();
            entrySrno = true;
        } catch (SQLException e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();


        }
        return entrySrno;
    }

    /**
     * Selects attendance rows whose iKey equals the text "------", in no set order. Returns null
     * when none match, otherwise a cursor on its first row.
     */
    public Cursor fetchAllMyAttLogsSync(Context context, String tableName, String[] coloumns) {

        SQLiteDatabase db = context.openOrCreateDatabase("amps.db",
                Context.MODE_PRIVATE, null);
        Cursor order = db.query(tableName, coloumns, COLOUMNS_SFM_ATTENDANCE_LOG_MASTER.iKey.name() + " = '------' ", null, null, null, null);
        Log.e("fetchAll", "notNull");
        if (order != null && order.getCount() != 0 && order.moveToFirst()) {
            Log.e("fetchAll", "notNull");
            Log.e("row count", "" + order.getCount());
        } else {
            Log.e("fetchAll", "Null");
            order = null;
        }
        db.close();
        return order;
    }

    /**
     * Sets only the sync flag on the row keyed callId and keeps its key. A row still holding a
     * negative local key therefore survives clearSyncedData, which also requires iKey > 0. Returns
     * true after any update that throws nothing; the changed-row count is only logged.
     */
    @SuppressLint("LongLogTag")
    public boolean updateCalldetails(Context context, String callId, String newKey) {
        boolean entrySrno = false;

        SQLiteDatabase db = context.openOrCreateDatabase("amps.db",
                Context.MODE_PRIVATE, null);

        try {
            ContentValues cv = new ContentValues();
            cv.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.is_synced_to_server.name(), ""+ 1);


            int count=db.update("sfm_call_log_master", cv, COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name() + " = ?", new String[]{"" + callId});
         Log.e("SFMLocalDBStorageupdateCalldetails"+" affected_rows"+" : "+count, "...............................One Call id is updated as synced.........................");
            db.close();
            entrySrno = true;
        } catch (SQLException e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();


        }
        return entrySrno;
    }

    /**
     * Writes the server's answer for a call made on the device. The row found by callId gets
     * newKey, the call number, status, date, assigned employee name and mobile, service name and a
     * status label, plus flag 1. Returns true after any update that throws nothing, even one with
     * no matching row.
     */
    @SuppressLint("LongLogTag")
    public boolean updateCallNo(Context context, String callId, String newKey,String callNo,String dttm,String empName,String empMob,String status,String serviceName) {
        // Read before the database is opened; the label for a status is picked from this array by
        // index.
        String stat[]=context.getResources().getStringArray(R.array.callStatus);

        boolean entrySrno = false;

        SQLiteDatabase db = context.openOrCreateDatabase("amps.db",
                Context.MODE_PRIVATE, null);

        // status must parse as an int. With status "2" the label comes from stat[3]. A status that
        // is not a number throws NumberFormatException, and one whose index falls past the array
        // end throws ArrayIndexOutOfBoundsException. Neither is an SQLException, so both leave the
        // method uncaught.
        try {
            ContentValues cv = new ContentValues();
            // The row is found by its old key (callId) and rewritten with newKey. Writing vcCallNo
            // takes the row out of the "------" set. Setting the flag to 1 lets clearSyncedData
            // delete it later, once newKey is positive.
            cv.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name(), ""+ newKey);
            cv.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.vcCallNo.name(), ""+ callNo);
            cv.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.iStatus.name(), ""+ status);
            cv.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.dtExpDttm.name(), ""+ dttm);
            cv.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.vcAssignEmpName.name(), ""+ empName);
            cv.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.vcAssignMobile.name(), ""+ empMob);
            cv.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.vcServiceName.name(), ""+ serviceName);
            // Status labels are offset by one from the status codes
            cv.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.vcStatusFlg.name(), ""+ stat[Integer.parseInt(status) +1]);
            cv.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.is_synced_to_server.name(), ""+ 1);


            // callId is bound as text and matched numerically through iKey's integer affinity, the
            // same as in updateCallId.
            int count=db.update("sfm_call_log_master", cv, COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name() + " = ?", new String[]{"" + callId});
            Log.e("SFMLocalDBStorageupdateCallNo"+" affected_rows"+" : "+count, "............................... One Call Id is updated to the DB .........................");
            db.close();
            entrySrno = true;
        } catch (SQLException e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();


        }
        return entrySrno;
    }
    /**
     * Stores an image path in vcImagePath of the row whose iKey equals id and leaves every other
     * column alone. Returns true after any update that throws nothing, even one that matched no
     * row.
     */
    @SuppressLint("LongLogTag")
    public boolean updateImageUrl(Context context, int id, String path) {
        context.getResources().getStringArray(R.array.callStatus);

        boolean entrySrno = false;

        SQLiteDatabase db = context.openOrCreateDatabase("amps.db",
                Context.MODE_PRIVATE, null);

        try {
            ContentValues cv = new ContentValues();
           cv.put(SFMTableCreate.COLOUMNS_SFM_CALL_LOG_MASTER.vcImagePath.name(), ""+ path);


            // id is an int appended directly, so id 12 gives the test iKey = 12.
            int count=db.update("sfm_call_log_master", cv, COLOUMNS_SFM_CALL_LOG_MASTER.iKey.name() + " = " + id, null);
            Log.e("SFMLocalDBStorageupdateCallNo"+" affected_rows"+" : "+count, "............................... One Image URL  is updated to the DB .........................");
            db.close();
            entrySrno = true;
        } catch (SQLException e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();


        }
        return entrySrno;
    }


    //  Fetches a custom selection query

    @SuppressLint("LongLogTag")
    public Cursor fetchCustomSelection(Context context,
                                       String tableName, String[] coloumns, String selection) {

        // Queries tableName with the caller's string as the whole where clause and no arguments,
        // so values must be written into the string, with text in quotes, such as iKey = -5 or
        // vcCallNo = '------'. A null selection returns every row. The result is a cursor on its
        // first row, or null when nothing matched.
        Cursor order = null;

        SQLiteDatabase db = context.openOrCreateDatabase("amps.db",
                Context.MODE_PRIVATE, null);


        order = db.query(tableName, coloumns, selection, null, null, null, null);
        if (order != null && order.getCount() != 0 && order.moveToFirst()) {
            Log.e("fetchCustomSelection", "notNull");
            Log.e("fetchCustomSelection row count", "" + order.getCount());
        } else {
            Log.e("fetchCustomSelection", "Null");
            order = null;
        }

        return order;

    }

    //  Returns true when no row of the table has the given value in the key column
    public boolean isNewEntry(Context context,
                              String tableName, String key, String colId) {
        // The null check only logs; the next statement still calls the context, so callers must
        // pass a non-null one.
        if(context==null)
            Log.e("Test","Context Null");
            else
            Log.e("Test","Context Not Null");

        SQLiteDatabase db = context.openOrCreateDatabase("amps.db",
                Context.MODE_PRIVATE, null);
        // key and colId are joined with "=" and no quotes, as in iKey=1052, so colId must be a
        // valid literal. The table must already exist, or query throws.
        Cursor c = db.query(tableName, null, key + "=" + colId, null, null , null,null);
        // Finding any row means the record exists, so isNew is false. The cursor and handle are
        // closed here because only the boolean leaves the method.
        boolean isNew = c == null || c.getCount() == 0 || !c.moveToFirst();
        if (c != null) {
            c.close();
        }
        db.close();
        return isNew;
    }

    /**
     * Returns every row of tableName with the given columns, and a null array asks for all
     * columns. Returns null when the table has no rows.
     */
    public Cursor fetchAll(Context context, String tableName, String[] coloumns) {
        SQLiteDatabase db = context.openOrCreateDatabase("amps.db",
                Context.MODE_PRIVATE, null);
        Cursor order = db.query(tableName, coloumns, null, null, null, null, null);
        if (order != null && order.getCount() != 0 && order.moveToFirst()) {
            Log.e("fetchAll", "notNull");
            Log.e("row count", "" + order.getCount());
        } else {
            Log.e("fetchAll", "Null");
            order = null;
        }
        db.close();
        return order;
    }

    /**
     * The columnName argument is placed straight after "where", so it has to be a whole condition:
     * "iKey < 0" gives delete from t where iKey < 0. Matching rows are removed only when
     * isTableMissing reports that the table exists.
     */
    public void deleteRows(Context context, String table, String columnName) {
        SQLiteDatabase m_database = context.openOrCreateDatabase("amps.db",
                Context.MODE_PRIVATE, null);
        // The delete runs only when the table exists, so it cannot fail with "no such table".
        if (!(isTableMissing(context, table))) {
            m_database.execSQL("delete from " + table + " where " + columnName);
        }
        m_database.close();
    }

    /**
     * delete with a null where clause removes every row but keeps the table and its schema; a
     * missing table is skipped.
     */
    public void clearTable(Context context, String table) {
        SQLiteDatabase m_database = context.openOrCreateDatabase("amps.db",
                Context.MODE_PRIVATE, null);
        if (!(isTableMissing(context, table))) {
            m_database.delete(table, null, null);
        }
        m_database.close();
    }

    /**
     * Deletes rows that are both flagged synced and positively keyed, so only records the server
     * has confirmed are removed. Given rows (57, flag 1), (-5, flag 1) and (60, flag 0), only 57
     * goes: -5 still has a local key and 60 has not been marked. Both tables have these two
     * columns, so either table name works.
     */
    public void clearSyncedData(Context context, String table) {

        Log.e("table", table);
        SQLiteDatabase m_database = context.openOrCreateDatabase("amps.db",
                Context.MODE_PRIVATE, null);
        if (!(isTableMissing(context, table))) {
                // is_synced_to_server holds the integer 1 whether it was bound as "1" or put as
                // the int 1, because the column has integer affinity.
                m_database.delete(table, "is_synced_to_server = 1 AND iKey > 0", null);
        }
        m_database.close();

    }

    // Returns false when the table exists and true when it does not
    public boolean isTableMissing(Context context, String table) {
        // Looks the name up in sqlite_master by tbl_name, with the name placed inside a quoted
        // literal.
        SQLiteDatabase db = context.openOrCreateDatabase("amps.db", Context.MODE_PRIVATE, null);
        Cursor cursor = db
                .rawQuery(
                        "select DISTINCT tbl_name from sqlite_master where tbl_name = '"
                                + table + "'", null);
        // One or more rows means sqlite_master knows the name, so the table is reported present by
        // returning false.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                db.close();
                return false;
            }
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        db.close();
        return true;
    }
}
