/*
 * Keeps the column lists as enums, so the constant order gives the column order and name() gives
 * the SQL name. getColoumnArrayCallLogMaster turns the call-log enum into the String array that
 * column readers such as SFMCursorFactory.fetchAsCallMaster take.
 */
package com.norveno.tefmo.amps.DB;

/**
 * Column names of the tables that SFMLocalDBStorage creates, in the order of its CREATE TABLE
 * statements. Each constant's name is its SQL column name.
 */
public class SFMTableCreate {

    public enum COLOUMNS_SFM_CALL_LOG_MASTER {
        iKey, iCallCategorykey, iCallMode, cCallType, iRespoKey, iRespotm, iSevKey, iSevTm,
        iCallLocKey, iLogByKey, iEmpKey, iBrnKey, iHelpDeskKey, iSoftType, iFeedBackType,
        iCompKey, iEscFlg, vcCallMode, vcCallNo, dtCallDttm, vcCallCatName, vcCallDetail,
        vcLocationDetails, vcStatusFlg, dtFinishDtTm, vcBranch, vcEmployeeName, vcField1,
        vcField2, vcField3, vcField4, vcRemarks, vcConfirmationDate, vcCompName, dtExpDttm,
        dtEscDttm, vcAssignEmpName, vcCityName, dtPostPoneDtTm, vcWHNo, vcServiceName,
        vcAssetName, vcStatusDateTime, vcCancelRem, iStatus, iCallCategory, vcAssignMobile,
        vcReOpenRem, iCityKey, iSiteKey, iBuildingKey, iFloorKey, iWingKey, iFlatKey, iRoomKey,
        vcSiteName, vcBuildingName, vcFloorName, vcWingName, vcFlatName, vcRoomName, vcImagePath,
        is_synced_to_server
    }

    public enum COLOUMNS_SFM_ATTENDANCE_LOG_MASTER {
        iKey, iEmpKey, vcDate, vcOutDate, iAreaKey, iOutAreaKey, iCityKey, iBrnKey, iOutBrnKey,
        vcLocName, vcOutLocName, vcInTime, vcInLat, vcInLon, vcOutTime, vcOutLat, vcOutLon,
        iStatus, iAttFlg, is_synced_to_server
    }

    /**
     * Builds the array in declaration order, so index 0 is "iKey" and the last entry is
     * "is_synced_to_server". Reordering or renaming a constant changes the names handed to queries
     * and to the setter lookup.
     */
    public static String[] getColoumnArrayCallLogMaster() {
        COLOUMNS_SFM_CALL_LOG_MASTER[] values = COLOUMNS_SFM_CALL_LOG_MASTER.values();
        String[] names = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }
        return names;
    }
}
