/*
 * Holds one attendance record as a flat set of strings: in and out dates, times, latitude and
 * longitude, location names, key fields, attendance-count fields, and company and branch names,
 * each reached through a plain getter and setter. Nothing is parsed or validated, so numbers,
 * coordinates and dates keep whatever text the caller stored, and any conversion happens outside
 * this class. No method reads one field to compute another, so fields can be filled in any order.
 * The class is Serializable, so a whole record can travel through Java object streams.
 */
package com.norveno.tefmo.amps.Model;

import java.io.Serializable;

/**
 * Every field is a String, so default Java serialization handles the whole record without custom
 * writeObject or readObject logic.
 */
public  class AttendanceData implements Serializable{

    /**
     * Fixed at 1L so that adding or removing fields keeps streams written earlier readable: on
     * reading, fields absent from the stream stay null and fields the class no longer has are
     * skipped.
     */
    private static final long serialVersionUID = 1L;
    /**
     * These fields have no access modifier, so other classes in this package can read and write
     * them directly and bypass the accessors. None has an initializer, so each stays null until
     * set, unlike the other models here, which start with empty strings or 0.
     */
    String iLocType, iKey,iEmpKey,vcDate,vcOutDate,iAreaKey,iOutAreaKey,iCityKey,iOutBrnKey,vcLocName,
            vcOutLocName,vcInTime,vcInLat,vcInLon,vcOutTime,vcOutLat,vcOutLon,iAttFlg,iStatus,
            iAttType,iAttKey,iBrnKey,iCompType,iCompKey,iPresent,iLeave,InsUpdt,iHalfDay,
            iAbsent,iHoliday,iArrears,vcCompName,vcBranchName,vcClientCode;

    /**
     * Reads InsUpdt, the only field whose name starts with a capital letter; the accessor names
     * still follow the usual get and set form.
     */
    public String getInsUpdt() {
        return InsUpdt;
    }

    /**
     * The parameter differs from the field only in letter case, so the plain assignment writes the
     * field without needing a this qualifier.
     */
    public void setInsUpdt(String insUpdt) {
        InsUpdt = insUpdt;
    }

    public String getVcClientCode() {
        return vcClientCode;
    }

    public void setVcClientCode(String vcClientCode) {
        this.vcClientCode = vcClientCode;
    }

    public String getiLocType() {
        return iLocType;
    }

    public void setiLocType(String iLocType) {
        this.iLocType = iLocType;
    }

    public String getiKey() {
        return iKey;
    }

    public void setiKey(String iKey) {
        this.iKey = iKey;
    }

    public String getiEmpKey() {
        return iEmpKey;
    }

    public void setiEmpKey(String iEmpKey) {
        this.iEmpKey = iEmpKey;
    }

    public String getVcDate() {
        return vcDate;
    }

    public void setVcDate(String vcDate) {
        this.vcDate = vcDate;
    }

    public String getVcOutDate() {
        return vcOutDate;
    }

    public void setVcOutDate(String vcOutDate) {
        this.vcOutDate = vcOutDate;
    }

    public String getiAreaKey() {
        return iAreaKey;
    }

    public void setiAreaKey(String iAreaKey) {
        this.iAreaKey = iAreaKey;
    }

    public String getiOutAreaKey() {
        return iOutAreaKey;
    }

    public void setiOutAreaKey(String iOutAreaKey) {
        this.iOutAreaKey = iOutAreaKey;
    }

    public String getiCityKey() {
        return iCityKey;
    }

    public void setiCityKey(String iCityKey) {
        this.iCityKey = iCityKey;
    }

    public String getiOutBrnKey() {
        return iOutBrnKey;
    }

    public void setiOutBrnKey(String iOutBrnKey) {
        this.iOutBrnKey = iOutBrnKey;
    }

    public String getVcLocName() {
        return vcLocName;
    }

    public void setVcLocName(String vcLocName) {
        this.vcLocName = vcLocName;
    }

    public String getVcOutLocName() {
        return vcOutLocName;
    }

    public void setVcOutLocName(String vcOutLocName) {
        this.vcOutLocName = vcOutLocName;
    }

    public String getVcInTime() {
        return vcInTime;
    }

    public void setVcInTime(String vcInTime) {
        this.vcInTime = vcInTime;
    }

    /**
     * Coordinates are kept as text, so a caller needing numbers must parse them, for example
     * Double.parseDouble(getVcInLat()), and must handle null when nothing was stored.
     */
    public String getVcInLat() {
        return vcInLat;
    }

    public void setVcInLat(String vcInLat) {
        this.vcInLat = vcInLat;
    }

    public String getVcInLon() {
        return vcInLon;
    }

    public void setVcInLon(String vcInLon) {
        this.vcInLon = vcInLon;
    }

    public String getVcOutTime() {
        return vcOutTime;
    }

    public void setVcOutTime(String vcOutTime) {
        this.vcOutTime = vcOutTime;
    }

    /**
     * The out coordinates are independent of the in pair; setting one pair never fills or clears
     * the other.
     */
    public String getVcOutLat() {
        return vcOutLat;
    }

    public void setVcOutLat(String vcOutLat) {
        this.vcOutLat = vcOutLat;
    }

    public String getVcOutLon() {
        return vcOutLon;
    }

    public void setVcOutLon(String vcOutLon) {
        this.vcOutLon = vcOutLon;
    }

    public String getiAttFlg() {
        return iAttFlg;
    }

    public void setiAttFlg(String iAttFlg) {
        this.iAttFlg = iAttFlg;
    }

    public String getiStatus() {
        return iStatus;
    }

    public void setiStatus(String iStatus) {
        this.iStatus = iStatus;
    }

    public String getiAttType() {
        return iAttType;
    }

    public void setiAttType(String iAttType) {
        this.iAttType = iAttType;
    }

    public String getiAttKey() {
        return iAttKey;
    }

    public void setiAttKey(String iAttKey) {
        this.iAttKey = iAttKey;
    }

    public String getiBrnKey() {
        return iBrnKey;
    }

    public void setiBrnKey(String iBrnKey) {
        this.iBrnKey = iBrnKey;
    }

    public String getiCompType() {
        return iCompType;
    }

    public void setiCompType(String iCompType) {
        this.iCompType = iCompType;
    }

    public String getiCompKey() {
        return iCompKey;
    }

    public void setiCompKey(String iCompKey) {
        this.iCompKey = iCompKey;
    }


    /**
     * The present, leave, half-day, absent, holiday and arrears fields are separate strings; no
     * total is computed and no relation among them is checked.
     */
    public String getiPresent() {
        return iPresent;
    }

    public void setiPresent(String iPresent) {
        this.iPresent = iPresent;
    }

    public String getiLeave() {
        return iLeave;
    }

    public void setiLeave(String iLeave) {
        this.iLeave = iLeave;
    }

    public String getiHalfDay() {
        return iHalfDay;
    }

    public void setiHalfDay(String iHalfDay) {
        this.iHalfDay = iHalfDay;
    }

    public String getiAbsent() {
        return iAbsent;
    }

    public void setiAbsent(String iAbsent) {
        this.iAbsent = iAbsent;
    }

    public String getiHoliday() {
        return iHoliday;
    }

    public void setiHoliday(String iHoliday) {
        this.iHoliday = iHoliday;
    }

    public String getiArrears() {
        return iArrears;
    }

    public void setiArrears(String iArrears) {
        this.iArrears = iArrears;
    }


    /**
     * Sets only the company name, so every other field stays null until its setter is called.
     */
    public AttendanceData(String companyName) {
        this.vcCompName = companyName;
    }

    /**
     * Needed because declaring the one-argument constructor removes Java's implicit no-argument
     * one; it leaves every field null.
     */
    public AttendanceData() {

    }

    public String getVcCompName() {
        return vcCompName;
    }

    public void setVcCompName(String vcCompName) {
        this.vcCompName = vcCompName;
    }

    public String getVcBranchName() {
        return vcBranchName;
    }

    public void setVcBranchName(String vcBranchName) {
        this.vcBranchName = vcBranchName;
    }

}
