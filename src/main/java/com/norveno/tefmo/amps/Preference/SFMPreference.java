/*
 * Keeps the app's login, registration, menu, location and cached server-response values in one
 * private Android SharedPreferences file, so they survive restarts. Each value has a fixed string
 * key and a getter/setter pair around the shared mSharedPreferences handle. Every setter opens its
 * own Editor and commits it at once, so writing several values means several separate disk writes,
 * and a reader between them can see only some of the new values. Getters never write. When a key
 * was never stored, a getter returns its own default: false, null, "" or -1.
 */
package com.norveno.tefmo.amps.Preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Instances built from any Context in one process see the same stored data, because Android
 * returns the same SharedPreferences object for the same file name.
 */
public class SFMPreference {
    /**
     * These strings are the keys on disk, so changing one makes values saved under the old string
     * unreachable, with no migration.
     */
    private static final String IS_LOGGED_IN = "is_logged_in";
    private static final String IS_REGISTERED = "is_registered";
    private static final String IS_MENU_LOADED = "is_menuLoaded";
    private static final String REGISTER_RESPONSE = "registerResponse";
    private static final String LAT = "lat";
    private static final String LON = "lon";
    private static final String BASE_URL = "baseurl";
    private static final String USER_RIGHTS = "user_rights";
    private static final String USER_MENU = "usermenu";
    private static final String RESPONSE_EMPLOYEE_DETAILS = "response_employee_details";
    /**
     * Keys prefixed LOG_ hold fields of the logged-in user's profile, each stored as a string.
     */
    private static final String LOG_USER_KEY = "iUserKey";
    private static final String LOG_ADMIN_KEY = "iAdminKey";
    private static final String LOG_GRP_MASTER_KEY = "iGrpMasterKey";
    private static final String LOG_EMP_STAFFTYPE = "iEmpStaffType";
    /**
     * Kept apart from LOG_EMP_STAFF_KEY, so writing the current staff key leaves this saved "last"
     * value as it was, and the reverse.
     */
    private static final String LOG_EMP_STAFF_KEY_LAST = "last_iEmpStaffKey";
    private static final String LOG_EMP_STAFF_KEY = "iEmpStaffKey";
    private static final String LOG_COMPANY_KEY = "iCompanyKey";
    private static final String LOG_COMPANY_NAME = "vcCompanyName";
    private static final String LOG_DEF_LIC_BRNKRY = "iDefLicBrnKey";
    private static final String LOG_VC_DISPLAY_NAME = "vcDisplayName";
    private static final String LOG_CITY_NAME = "vcCityName";
    private static final String LOG_EMAIL = "vcEmail";
    /**
     * Holds the same string as LOG_VC_BRANCH_NAME, so both constants address a single stored
     * entry.
     */
    private static final String LOG_BRAMCH_NAME = "vcBranchName";
    private static final String LOG_SOFT_KEY = "iSoftKey";
    private static final String LOG_ORDER = "iOrder";
    private static final String LOG_SOFTNAME = "vcSoftName";
    private static final String CLIENT_CODE = "clientcode";
    private static final String LOG_ICITY_KEY = "iCityKey";
    private static final String LOG_IBRANCHKEY = "iBranchKey";
    private static final String LOG_VC_EMP_ID = "vcEmpID";
    private static final String LOG_VC_MOBILE = "vcMobile";
    private static final String LOG_I_CHANGE_LOCKEY = "iChangeLocKey";
    private static final String LOG_I_COMPTYPE = "iCompType";
    private static final String LOG_VC_OTPMSG = "vcOTPMsg";
    /**
     * The only key stored as an int; reading it through getString or getBoolean would throw
     * ClassCastException.
     */
    private static final String NEW_ENTRY_COUNT = "new_entry_count";
    private static final String IS_FILLED_CALLLOG = "is_filled_calllog";
    private static final String IS_FILLED_MYOPS_LOG = "is_filled_myopslog";
    private static final String RESPONSE_CALL_CATEGORY = "response_call_category";
    /**
     * Each of these keys holds a string for one location level (site, floor, building, flat, wing,
     * city), and each has its own getter and setter.
     */
    private static final String TEMP_SITE_LOC_DETAILS = "site_detail";
    private static final String TEMP_FLOOR_LOC_DETAILS = "floor_detail";
    private static final String TEMP_BUILDING_LOC_DETAILS = "building_detail";
    private static final String TEMP_FLAT_LOC_DETAILS = "flat_detail";
    private static final String TEMP_WING_LOC_DETAILS = "wing_detail";
    private static final String TEMP_CITY_LOC_DETAILS = "city_detail";
    private static final String LOG_VC_COMP_NAME = "vcCompName";
    private static final String LOG_VC_BRA_KEY = "iBrnKey";
    /**
     * Same stored entry as LOG_BRAMCH_NAME; a write through either constant's setter replaces what
     * the other's getter returns.
     */
    private static final String LOG_VC_BRANCH_NAME = "vcBranchName";

    /**
     * Set once in the constructor and never reassigned; every accessor reads or writes through it.
     */
    private SharedPreferences mSharedPreferences;

    public SFMPreference(Context context) {
        // Fixed file name in private mode, so only this app can read the file; every key in this
        // class lives in this one file.
        mSharedPreferences = context.getSharedPreferences("isteer_service_preference",
                Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        // Returns false both after setIsLoggedIn(false) and when the flag was never written, so
        // the two cases can't be told apart.
        return mSharedPreferences.getBoolean(IS_LOGGED_IN, false);
    }

    public void setIsLoggedIn(boolean value) {
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_LOGGED_IN, value);
        // commit() writes synchronously and returns a success flag that is ignored here, so a
        // failed write goes unnoticed and the calling thread waits for the disk.
        editor.commit();
    }
    /**
     * Stores under its own key only; the current staff key is not changed here.
     */
    public void setLogLastEmpStaffKey(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_EMP_STAFF_KEY_LAST, value);
        editor.commit();
    }

    public String getLogLastEmpStaffKey() {
        // Returns null until a value is saved, unlike the getters that fall back to "".
        return mSharedPreferences.getString(LOG_EMP_STAFF_KEY_LAST, null);
    }

    public boolean isRegistered() {
        return mSharedPreferences.getBoolean(IS_REGISTERED, false);
    }

    public void setIsRegistered(boolean value) {
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_REGISTERED, value);
        editor.commit();
    }

    public void setRegisterResponse(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(REGISTER_RESPONSE, value);
        editor.commit();
    }

    public String getRegisterResponse() {
        // An unset response comes back as "" rather than null, so callers must test for an empty
        // string to detect "not registered yet".
        return mSharedPreferences.getString(REGISTER_RESPONSE, "");
    }

    /**
     * Latitude is kept as text, so any formatting or parsing is left to the caller.
     */
    public void setLat(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(LAT, value);
        editor.commit();
    }

    public String getLat() {
        return mSharedPreferences.getString(LAT, "");
    }

    /**
     * Longitude is saved in its own commit, apart from latitude, so a reader between setLat and
     * setLon can see a new latitude paired with the old longitude.
     */
    public void setLon(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(LON, value);
        editor.commit();
    }

    public String getLon() {
        return mSharedPreferences.getString(LON, "");
    }

    public void setbaseurl(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(BASE_URL, value);
        editor.commit();
    }

    /**
     * An empty string is returned until a base URL has been saved.
     */
    public String getbaseurl() {
        return mSharedPreferences.getString(BASE_URL, "");
    }

    public String getUserRights() {
        return mSharedPreferences.getString(USER_RIGHTS, "");
    }

    public void setUserRights(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(USER_RIGHTS, value);
        editor.commit();
    }

    public String getUserMenu() {
        return mSharedPreferences.getString(USER_MENU, "");
    }

    public void setUserMenu(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(USER_MENU, value);
        editor.commit();
    }

    /**
     * This flag is written only through setIsUserMenuLoaded; storing menu text with setUserMenu
     * does not set it.
     */
    public boolean isUserMenuLoaded() {
        return mSharedPreferences.getBoolean(IS_MENU_LOADED, false);
    }

    public void setIsUserMenuLoaded(boolean value) {
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_MENU_LOADED, value);
        editor.commit();
    }

    public String getEmployeeDetails() {
        return mSharedPreferences.getString(RESPONSE_EMPLOYEE_DETAILS, "");
    }

    /**
     * Passing null removes the stored entry, after which getEmployeeDetails returns "" again.
     */
    public void setEmployeeDetails(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(RESPONSE_EMPLOYEE_DETAILS, value);
        editor.commit();
    }

    /*for login details*****************/
    public void setLogUserKey(String value) {
        // The login-detail setters from here on each commit their own write, so storing a full
        // login profile takes one disk write per field.
        Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_USER_KEY, value);
        editor.commit();
    }
    public String getLogUserKey() {
        // null until a login has stored a key; setLogUserKey(null) removes the entry, and this
        // returns null again.
        return mSharedPreferences.getString(LOG_USER_KEY, null);
    }

    public void setLogAdminKey(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_ADMIN_KEY, value);
        editor.commit();
    }
    public String getLogAdminKey() {
        return mSharedPreferences.getString(LOG_ADMIN_KEY, null);
    }

    public void setGrpMasterKey(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_GRP_MASTER_KEY, value);
        editor.commit();
    }

    public String getGrpMasterKey() {
        return mSharedPreferences.getString(LOG_GRP_MASTER_KEY, null);
    }
    public void setLogEmpStafftype(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_EMP_STAFFTYPE, value);
        editor.commit();
    }
    public String getLogEmpStafftype() {
        return mSharedPreferences.getString(LOG_EMP_STAFFTYPE, null);
    }

    public void setLogEmpStaffKey(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_EMP_STAFF_KEY, value);
        editor.commit();
    }
    public String getLogEmpStaffKey() {
        // Independent of getLogLastEmpStaffKey; the two return different values unless both were
        // set to the same string.
        return mSharedPreferences.getString(LOG_EMP_STAFF_KEY, null);
    }

    public void setLogCompanyKey(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_COMPANY_KEY, value);
        editor.commit();
    }
    public String getLogCompanyKey() {
        return mSharedPreferences.getString(LOG_COMPANY_KEY, null);
    }

    public void setLogCompanyName(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_COMPANY_NAME, value);
        editor.commit();
    }
    public String getLogCompanyName() {
        // Uses key "vcCompanyName", which is a different entry from the "vcCompName" read by
        // getVcCompName.
        return mSharedPreferences.getString(LOG_COMPANY_NAME, null);
    }

    public void setLogDefLicBrnkry(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_DEF_LIC_BRNKRY, value);
        editor.commit();
    }
    public String getLogDefLicBrnkry() {
        return mSharedPreferences.getString(LOG_DEF_LIC_BRNKRY, null);
    }

    public void setLogVcDisplayName(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_VC_DISPLAY_NAME, value);
        editor.commit();
    }
    public String getLogVcDisplayName() {
        return mSharedPreferences.getString(LOG_VC_DISPLAY_NAME, null);
    }


    public void setLogCityName(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_CITY_NAME, value);
        editor.commit();
    }
    public String getLogCityName() {
        return mSharedPreferences.getString(LOG_CITY_NAME, null);
    }


    public void setLogEmail(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_EMAIL, value);
        editor.commit();
    }
    public String getLogEmail() {
        return mSharedPreferences.getString(LOG_EMAIL, null);
    }

    /**
     * Writes the shared "vcBranchName" entry, the same one setVcBranchName writes.
     */
    public void setLogBramchName(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_BRAMCH_NAME, value);
        editor.commit();
    }

    public String getLogBramchName() {
        // Returns null when the shared branch-name entry is missing, while getVcBranchName returns
        // "" for the same missing entry.
        return mSharedPreferences.getString(LOG_BRAMCH_NAME, null);
    }

    public void setLogSoftKey(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_SOFT_KEY, value);
        editor.commit();
    }
    public String getLogSoftKey() {
        return mSharedPreferences.getString(LOG_SOFT_KEY, null);
    }

    /**
     * The order value is kept as a string, so callers must parse it before any numeric comparison.
     */
    public void setLogOrder(String value)
    {
        Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_ORDER, value);
        editor.commit();
    }
    public String getLogOrder()
    {
        return mSharedPreferences.getString(LOG_ORDER, null);
    }

    public void setLogSoftname(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_SOFTNAME, value);
        editor.commit();
    }
    public String getLogSoftname() {
        return mSharedPreferences.getString(LOG_SOFTNAME, null);
    }

    public void setclientcode(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(CLIENT_CODE, value);
        editor.commit();
    }

    public String getclientcode() {
        // From here the getters default to "" instead of null, so an unset client code reads as an
        // empty string.
        return mSharedPreferences.getString(CLIENT_CODE, "");
    }

    public String getLogIcityKey() {
        // Returns "" when unset; the caller has to handle the empty string before any numeric
        // parse.
        return mSharedPreferences.getString(LOG_ICITY_KEY, "");
    }

    public void setLogIcityKey(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_ICITY_KEY, value);
        editor.commit();
    }

    public String getLogIbranchkey() {
        // Reads "iBranchKey", which is a different entry from the "iBrnKey" behind getiBrnKey.
        return mSharedPreferences.getString(LOG_IBRANCHKEY, "");
    }

    public void setLogIbranchkey(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_IBRANCHKEY, value);
        editor.commit();
    }

    public String getLogVcEmpId() {
        return mSharedPreferences.getString(LOG_VC_EMP_ID, "");
    }

    public void setLogVcEmpId(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_VC_EMP_ID, value);
        editor.commit();
    }

    public String getLogVcMobile() {
        return mSharedPreferences.getString(LOG_VC_MOBILE, "");
    }

    public void setLogVcMobile(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_VC_MOBILE, value);
        editor.commit();
    }

    public String getLogIChangeLockey() {
        return mSharedPreferences.getString(LOG_I_CHANGE_LOCKEY, "");
    }

    public void setLogIChangeLockey(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_I_CHANGE_LOCKEY, value);
        editor.commit();
    }

    public String getLogiCompType() {
        return mSharedPreferences.getString(LOG_I_COMPTYPE, "");
    }

    public void setLogiCompType(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_I_COMPTYPE, value);
        editor.commit();
    }

    public String getLogVcOtpmsg() {
        // Returns "" until an OTP message text has been saved.
        return mSharedPreferences.getString(LOG_VC_OTPMSG, "");
    }

    public void setLogVcOtpmsg(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_VC_OTPMSG, value);
        editor.commit();
    }


    public int getNewEntryCount() {
        // Returns -1 when no count was ever stored, which separates "never set" from a saved 0;
        // for example, a fresh install reads -1, and after setNewEntryCount(0) it reads 0.
        return mSharedPreferences.getInt(NEW_ENTRY_COUNT, -1);
    }

    public void setNewEntryCount(int value) {
        Editor editor = mSharedPreferences.edit();
        // Stored with putInt, so the key holds an int until it is removed or overwritten with
        // another type.
        editor.putInt(NEW_ENTRY_COUNT, value);
        editor.commit();
    }

    public boolean isFilledCalllog() {
        // False both when unset and when cleared, so callers treat "never filled" the same as
        // "reset".
        return mSharedPreferences.getBoolean(IS_FILLED_CALLLOG, false);
    }

    public void setFilledCalllog(boolean value) {
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_FILLED_CALLLOG, value);
        editor.commit();
    }

    public boolean isFilledMyopsCalllog() {
        // Uses its own key, so it changes independently of the isFilledCalllog flag.
        return mSharedPreferences.getBoolean(IS_FILLED_MYOPS_LOG, false);
    }

    public void setFilledMyopsCalllog(boolean value) {
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_FILLED_MYOPS_LOG, value);
        editor.commit();
    }

    public String getCallCategory() {
        // Call-category response text; "" when nothing has been cached.
        return mSharedPreferences.getString(RESPONSE_CALL_CATEGORY, "");
    }

    public void setCallCategory(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(RESPONSE_CALL_CATEGORY, value);
        editor.commit();
    }


    public String getTempSiteLocDetails() {
        // Site-level cached text; "" means nothing is cached for this level.
        return mSharedPreferences.getString(TEMP_SITE_LOC_DETAILS, "");
    }

    public void setTempSiteLocDetails(String value) {
        // Each level is committed on its own, so the six location values are not saved together
        // and may come from different moments.
        Editor editor = mSharedPreferences.edit();
        editor.putString(TEMP_SITE_LOC_DETAILS, value);
        editor.commit();
    }

    public String getTempBuildingLocDetails() {
        return mSharedPreferences.getString(TEMP_BUILDING_LOC_DETAILS, "");
    }

    public void setTempBuildingLocDetails(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(TEMP_BUILDING_LOC_DETAILS, value);
        editor.commit();
    }

    public String getTempFloorLocDetails() {
        return mSharedPreferences.getString(TEMP_FLOOR_LOC_DETAILS, "");
    }

    public void setTempFloorLocDetails(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(TEMP_FLOOR_LOC_DETAILS, value);
        editor.commit();
    }

    public String getTempFlatLocDetails() {
        return mSharedPreferences.getString(TEMP_FLAT_LOC_DETAILS, "");
    }

    public void setTempFlatLocDetails(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(TEMP_FLAT_LOC_DETAILS, value);
        editor.commit();
    }

    public String getTempWingLocDetails() {
        return mSharedPreferences.getString(TEMP_WING_LOC_DETAILS, "");
    }

    public void setTempWingLocDetails(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(TEMP_WING_LOC_DETAILS, value);
        editor.commit();
    }


    /**
     * City-level cached text; "" when unset, as with the other location levels.
     */
    public String getTempCityLocDetails() {
        return mSharedPreferences.getString(TEMP_CITY_LOC_DETAILS, "");
    }

    public void setTempCityLocDetails(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(TEMP_CITY_LOC_DETAILS, value);
        editor.commit();
    }

    /**
     * Writes the shared "vcBranchName" entry, so getLogBramchName also returns this value.
     */
    public void setVcBranchName(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_VC_BRANCH_NAME, value);
        editor.commit();
    }
    /**
     * Stores under "vcCompName", which setLogCompanyName does not touch.
     */
    public void setVcCompName(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_VC_COMP_NAME, value);
        editor.commit();
    }
    public String getVcCompName() {
        // Returns "" when unset, unlike getLogCompanyName, which returns null for its own key.
        return mSharedPreferences.getString(LOG_VC_COMP_NAME, "");
    }


    /**
     * Reads the same entry as getLogBramchName; the only difference is that a missing entry comes
     * back as "" here and null there.
     */
    public String getVcBranchName() {
        return mSharedPreferences.getString(LOG_VC_BRANCH_NAME, "");
    }


    /**
     * Stores under "iBrnKey", a key separate from "iBranchKey", so setLogIbranchkey does not
     * change what getiBrnKey returns.
     */
    public void setiBrnKey(String value) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_VC_BRA_KEY, value);
        editor.commit();
    }
    public String getiBrnKey() {
        // Returns "" when no value has been stored under "iBrnKey".
        return mSharedPreferences.getString(LOG_VC_BRA_KEY, "");
    }


}
