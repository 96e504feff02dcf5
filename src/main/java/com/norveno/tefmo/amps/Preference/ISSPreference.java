/*
 * Stores the app's registration and login flags, user and profile fields, and cached server
 * response strings in one private SharedPreferences file named "iss_preference", with a getter and
 * a setter per key. Each setter opens its own editor, writes one key and commits synchronously, so
 * a run of related setters makes one disk write each and is not atomic as a group. Getters read
 * straight from the shared store with a fixed default: false for flags, 0 for the exit time, null
 * for many LOG_ keys such as the user, staff and company keys, and "" for the rest. Several
 * accessor pairs address the same stored key, so they read and write one value rather than
 * separate ones.
 */
package com.norveno.tefmo.amps.Preference;

import android.content.Context;
import android.content.SharedPreferences;

public class ISSPreference {
    /*All Preference Constants*/
    private static final String IS_REGISTERED = "is_registered";
    private static final String IS_LOGGED_IN = "is_logged_in";
    private static final String CLIENT_CODE = "client_code";
    private static final String IS_DEBUGABLE = "is_debugable";
    private static final String LOG_USER_KEY = "iUserKey";
    private static final String LOG_GRP_MASTER_KEY = "iGrpMasterKey";
    private static final String LOG_ADMIN_KEY= "iAdminKey";
    private static final String LOG_APPROVE_KEY= "iApproveKey";
    private static final String LOG_EMP_STAFF_KEY = "iEmpStaffKey";
    private static final String LOG_EMP_STAFFTYPE = "iEmpStaffType";
    private static final String LOG_EMP_STAFF_KEY_LAST = "last_iEmpStaffKey";
    private static final String LOG_COMPANY_KEY = "iCompanyKey";
    private static final String LOG_DEF_LIC_BRNKRY = "iDefLicBrnKey";
    private static final String LOG_VC_DISPLAY_NAME = "vcDisplayName";
    private static final String LOG_VC_PHOTOURL = "photourl";
    private static final String LOG_COMPANY_NAME = "vcCompanyName";
    private static final String LOG_CITY_NAME = "vcCityName";
    private static final String LOG_EMAIL = "vcEmail";
    private static final String LOG_BRAMCH_NAME = "vcBranchName";
    private static final String LOG_SOFT_KEY = "iSoftKey";
    private static final String LOG_ORDER = "iOrder";
    private static final String LOG_SOFTNAME = "vcSoftName";
    private static final String LOG_POLICY_KEY = "iPolicyKey";
    private static final String APP_EXIT_TIME = "exitTime";
    private static final String LOG_IBRANCHKEY = "iBranchKey";
    private static final String LOG_ICITY_KEY = "iCityKey";
    private static final String LOG_VC_MOBILE = "vcMobile";
    private static final String LOG_VC_EMP_ID = "vcEmpID";
    private static final String LOG_CLIENT_CODE = "clientcode";
    private static final String CLIENTNAME = "clientname";

    private static final String LOG_I_CHANGE_LOCKEY = "iChangeLocKey";
    private static final String LOG_VC_OTPMSG = "vcOTPMsg";
    private static final String LOG_I_COMPTYPE = "iCompType";
    /**
     * LOG_POLICY_RESPONSE_DETAILS is written by setPolicyResponse and setPolicyResponseDetails and
     * read by getPolicyResponse and getPolicyResponseDetails, so all four methods share one stored
     * value.
     */
    private static final String LOG_POLICY_RESPONSE_DETAILS = "responseString";
    private static final String RESPONSE_CALL_CATEGORY = "response_call_category";
    private static final String RESPONSE_EMPLOYEE_DETAILS = "response_employee_details";
    private static final String TEMP_CITY_LOC_DETAILS = "city_detail";
    private static final String TEMP_SITE_LOC_DETAILS = "site_detail";
    private static final String TEMP_BUILDING_LOC_DETAILS = "building_detail";
    private static final String TEMP_WING_LOC_DETAILS = "wing_detail";
    private static final String TEMP_FLOOR_LOC_DETAILS = "floor_detail";
    private static final String TEMP_FLAT_LOC_DETAILS = "flat_detail";
    /**
     * CLIENT_CODE1 holds the same string as CLIENT_CODE, so setClientCode, setLogClientcode and
     * setclientcode all overwrite one entry, and each of the three client-code getters returns the
     * last value written by any of them.
     */
    private static final String CLIENT_CODE1 = "client_code";
    private static final String USER_RIGHTS = "user_rights";
    private static final String DESIGNATION = "designation";
    private static final String EMPLOYEE_ID = "employee_id";
    private static final String MOBILE_NO = "mobile_no";
    private static final String EMAIL_ID = "email_id";
    private static final String DEPUTED_AT = "deputed_at";
    private static final String REPORTING_TO = "reporting_to";
    private static final String MANAGER_ID = "manager_id";
    private static final String MANAGER_EMAIL = "manager_email";
    private static final String REPORTING_TO_DESIGNATION = "reporting_to_designation";
    private static final String DOB = "dob";
    private static final String DOJ = "doj";
    private static final String COMPANY = "company";
    private static final String BRANCH = "branch";
    private static final String DEPARTMENT = "department";
    private static final String FUNCTION = "function";
    private static final String DEPUTED_CITY = "deputed_city";
    private static final String COMPANY_DETAIL = "company_detail";
    private static final String USER_MENU = "usermenu";
    private static final String O2C_CUST_AGING = "o2c_cust_aging";
    private static final String O2C_BRANCH_AGING = "o2c_branch_aging";
    private static final String IS_MENU_LOADED = "is_menuLoaded";


    /**
     * Backing store for every accessor; assigned once in the constructor and never replaced, so
     * all reads and writes of one instance go to the same file.
     */
    private SharedPreferences mSharedPreferences;

    public ISSPreference(Context context) {
        // getSharedPreferences returns the same object for the same name within a process, so
        // separate ISSPreference instances see each other's writes at once; MODE_PRIVATE keeps the
        // file to this app.
        mSharedPreferences = context.getSharedPreferences("iss_preference", Context.MODE_PRIVATE);
    }

    /*
    Code for Registration
     */

    public boolean isRegistered() {
        // Returns false until setIsRegistered has stored a value, so a fresh install or cleared
        // app data reads as not registered.
        return mSharedPreferences.getBoolean(IS_REGISTERED, false);
    }

    public void setIsRegistered(boolean isRegistered) {
        // Setter pattern used throughout: a new editor per call, one put, then commit. commit
        // writes to disk synchronously on the calling thread, and its boolean result is dropped,
        // so callers get no signal whether the write reached disk.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_REGISTERED, isRegistered);
        editor.commit();
    }
    public boolean isLoggedIn() {
        return mSharedPreferences.getBoolean(IS_LOGGED_IN, false);
    }

    /**
     * Only writes the flag; the user, staff, company and profile keys are not cleared when this is
     * set to false, and their getters keep returning the old values.
     */
    public void setIsLoggedIn(boolean isLoggedIn) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_LOGGED_IN, isLoggedIn);
        editor.commit();
    }

    public boolean isdebugable() {
        // Lives in the same private file as the session data, so it persists across restarts until
        // set again or app data is cleared.
        return mSharedPreferences.getBoolean(IS_DEBUGABLE, false);
    }

    public void setIsDebugable(boolean isDebugable) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_DEBUGABLE, isDebugable);
        editor.commit();
    }

    public String getClientCode() {
        // Returns "" rather than null when unset; getLogClientcode and getclientcode read this
        // same key and return the same value.
        return mSharedPreferences.getString(CLIENT_CODE, "");
    }

    public void setClientCode(String code) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(CLIENT_CODE, code);
        editor.commit();
    }

    public void setLogUserKey(String strLUserKey){
        // Passing null to putString removes the key, so setLogUserKey(null) makes getLogUserKey
        // return its null default again.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_USER_KEY, strLUserKey);
        editor.commit();
    }
    public String getLogUserKey(){
        // Returns null when unset, unlike the "" default of getClientCode, so callers that compare
        // or concatenate the result need a null check.
        return mSharedPreferences.getString(LOG_USER_KEY, null);
    }
    public void setGrpMasterKey(String strGrpMasterKey){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_GRP_MASTER_KEY, strGrpMasterKey);
        editor.commit();
    }
    public String getGrpMasterKey(){
        return mSharedPreferences.getString(LOG_GRP_MASTER_KEY, null);
    }
    public void setLogAdminKey(String strLUserAdminKey){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_ADMIN_KEY, strLUserAdminKey);
        editor.commit();
    }
    public String getLogAdminKey(){
        return mSharedPreferences.getString(LOG_ADMIN_KEY, null);
    }
    public void setLogEmpStafftype(String strLEmpStaffType){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_EMP_STAFFTYPE, strLEmpStaffType);
        editor.commit();
    }
    public String getLogEmpStafftype(){
        return mSharedPreferences.getString(LOG_EMP_STAFFTYPE, null);
    }

    public void setLogEmpStaffKey(String strLEmpStaffKey){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_EMP_STAFF_KEY, strLEmpStaffKey);
        editor.commit();
    }
    public String getLogEmpStaffKey(){
        return mSharedPreferences.getString(LOG_EMP_STAFF_KEY, null);
    }
    public void setLogApproverKey(String strLApproverKey){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_APPROVE_KEY, strLApproverKey);
        editor.commit();
    }
    public String getLogApproverKey(){
        return mSharedPreferences.getString(LOG_APPROVE_KEY, null);
    }
    /**
     * Kept under its own key, last_iEmpStaffKey, so this setter and setLogEmpStaffKey never
     * overwrite each other; this class does not copy the current staff key into it.
     */
    public void setLogLastEmpStaffKey(String strLLastEmpStaffKey){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_EMP_STAFF_KEY_LAST, strLLastEmpStaffKey);
        editor.commit();
    }
    public String getLogLastEmpStaffKey(){
        return mSharedPreferences.getString(LOG_EMP_STAFF_KEY_LAST, null);
    }
    public void setLogCompanyKey(String strLCompanyKey){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_COMPANY_KEY, strLCompanyKey);
        editor.commit();
    }
    public String getLogCompanyKey(){
        return mSharedPreferences.getString(LOG_COMPANY_KEY, null);
    }

    public void setLogDefLicBrnkry(String strLLogDefLicBrnkry){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_DEF_LIC_BRNKRY, strLLogDefLicBrnkry);
        editor.commit();
    }
    public String getLogDefLicBrnkry(){
        return mSharedPreferences.getString(LOG_DEF_LIC_BRNKRY, null);
    }

    public void setLogVcDisplayName(String strVcDisplayName){
        // Like the other name and location setters in this run, its getter returns null rather
        // than "" when nothing was stored.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_VC_DISPLAY_NAME, strVcDisplayName);
        editor.commit();
    }
    public String getLogVcDisplayName() {
        return mSharedPreferences.getString(LOG_VC_DISPLAY_NAME, null);
    }
    public void setEmpPhotoUrl(String strPhotoUrl){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_VC_PHOTOURL, strPhotoUrl);
        editor.commit();
    }
    public String getEmpPhotoUrl() {
        return mSharedPreferences.getString(LOG_VC_PHOTOURL, null);
    }
    public void setLogCompanyName(String strVcCompName){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_COMPANY_NAME, strVcCompName);
        editor.commit();
    }
    public String getLogCompanyName() {
        return mSharedPreferences.getString(LOG_COMPANY_NAME, null);
    }
    public void setLogCityName(String strVcCityName){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_CITY_NAME, strVcCityName);
        editor.commit();
    }
    public String getLogCityName() {
        return mSharedPreferences.getString(LOG_CITY_NAME, null);
    }
    public void setLogEmail(String strVcEmail){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_EMAIL, strVcEmail);
        editor.commit();
    }
    public String getLogEmail() {
        return mSharedPreferences.getString(LOG_EMAIL, null);
    }
    public void setLogBramchName(String strVcBranchName){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_BRAMCH_NAME, strVcBranchName);
        editor.commit();
    }
    public String getLogBramchName() {
        return mSharedPreferences.getString(LOG_BRAMCH_NAME, null);
    }
    public void setLogSoftKey(String strLSoftKey){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_SOFT_KEY, strLSoftKey);
        editor.commit();
    }
    public String getLogSoftKey() {
        return mSharedPreferences.getString(LOG_SOFT_KEY, null);
    }

    /**
     * Stored and returned as text with no parsing or range check, so getLogOrder gives back
     * exactly the string passed in, or null if never set.
     */
    public void setLogOrder(String iOrder){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_ORDER, iOrder);
        editor.commit();
    }

    public void setLogClientcode(String clientcode){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Writes CLIENT_CODE, the same entry as setClientCode and setclientcode; for example
        // setClientCode("A") then setLogClientcode("B") leaves getClientCode() returning "B".
        editor.putString(CLIENT_CODE, clientcode);
        editor.commit();
    }
    public String getLogClientcode(){
        return mSharedPreferences.getString(CLIENT_CODE, "");
    }
    public void setclientname(String clientname){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(CLIENTNAME, clientname);
        editor.commit();
    }
    public String getLogOrder(){
        return mSharedPreferences.getString(LOG_ORDER, null);
    }
    public void setLogSoftname(String iSoftnam){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_SOFTNAME, iSoftnam);
        editor.commit();
    }
    public String getLogSoftname(){
        return mSharedPreferences.getString(LOG_SOFTNAME, null);
    }

    public long getappexittime(){
        // Returns 0 until setappexittime is called. getLong throws ClassCastException if the key
        // holds a non-long value, so APP_EXIT_TIME must only be written through putLong.
        return mSharedPreferences.getLong(APP_EXIT_TIME, 0);
    }

    public void setappexittime(long exittime) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Stores the caller's number as given; this class attaches no unit or clock to it, so
        // writers and readers must agree on one.
        editor.putLong(APP_EXIT_TIME, exittime);
        editor.commit();
    }


    public void setLogIbranchkey(String iBranchKey){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_IBRANCHKEY, iBranchKey);
        editor.commit();
    }

    public String getLogIcityKey(){
        // From here on the login getters default to "" instead of null; for example, before any
        // setLogIcityKey call, getLogIcityKey().isEmpty() is true rather than the result being
        // null.
        return mSharedPreferences.getString(LOG_ICITY_KEY, "");
    }
    public void setLogIcityKey(String iCityKey){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_ICITY_KEY, iCityKey);
        editor.commit();
    }
    public String getLogVcEmpId(){
        return mSharedPreferences.getString(LOG_VC_EMP_ID, "");
    }
    public void setLogVcEmpId(String vcEmpid){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_VC_EMP_ID, vcEmpid);
        editor.commit();
    }
    public String getLogVcMobile(){
        return mSharedPreferences.getString(LOG_VC_MOBILE, "");
    }
    public void setLogVcMobile(String strLVcMobile){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_VC_MOBILE, strLVcMobile);
        editor.commit();
    }
    public String getLogIChangeLockey(){
        return mSharedPreferences.getString(LOG_I_CHANGE_LOCKEY, "");
    }
    public void setLogIChangeLockey(String iChangeLoc){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_I_CHANGE_LOCKEY, iChangeLoc);
        editor.commit();
    }
    public String getLogiCompType(){
        return mSharedPreferences.getString(LOG_I_COMPTYPE, "");
    }
    public void setLogiCompType(String iCompType){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_I_COMPTYPE, iCompType);
        editor.commit();
    }
    public String getLogVcOtpmsg(){
        // Returns the stored OTP message text exactly as saved, or "" if unset; nothing in this
        // class expires or clears it.
        return mSharedPreferences.getString(LOG_VC_OTPMSG, "");
    }
    public void setLogVcOtpmsg(String vcOTPsg){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_VC_OTPMSG, vcOTPsg);
        editor.commit();
    }

    public boolean isUserMenuLoaded() {
        // This flag and the USER_MENU string are separate keys written by separate calls, and this
        // class does not keep them in step, so isUserMenuLoaded can be true while getUserMenu
        // returns "".
        return mSharedPreferences.getBoolean(IS_MENU_LOADED, false);
    }

    public void setIsUserMenuLoaded(boolean isMenuLoaded) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_MENU_LOADED, isMenuLoaded);
        editor.commit();
    }

    public String getUserMenu() {
        return mSharedPreferences.getString(USER_MENU, "");
    }

    public void setUserMenu(String userMenu) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(USER_MENU, userMenu);
        editor.commit();
    }

    public String getEmployeeDetails() {
        // Holds the response string verbatim; no parsing happens here, so malformed JSON only
        // surfaces in the caller that parses it.
        return mSharedPreferences.getString(RESPONSE_EMPLOYEE_DETAILS, "");
    }

    public void setEmployeeDetails(String jsonDetailsResponse) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(RESPONSE_EMPLOYEE_DETAILS, jsonDetailsResponse);
        editor.commit();
    }


    /*
    Temporary location details
     */
    public String getTempCityLocDetails() {
        // The six temporary location keys (city, site, building, wing, floor, flat) are
        // independent: setting one does not clear or change the others, so older entries stay
        // until each is overwritten or set to null.
        return mSharedPreferences.getString(TEMP_CITY_LOC_DETAILS, "");
    }

    public void setTempCityLocDetails(String cityDetails) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(TEMP_CITY_LOC_DETAILS, cityDetails);
        editor.commit();
    }
    public String getTempSiteLocDetails() {
        return mSharedPreferences.getString(TEMP_SITE_LOC_DETAILS, "");
    }

    public void setTempSiteLocDetails(String siteDetails) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(TEMP_SITE_LOC_DETAILS, siteDetails);
        editor.commit();
    }
    public String getTempBuildingLocDetails() {
        return mSharedPreferences.getString(TEMP_BUILDING_LOC_DETAILS, "");
    }

    public void setTempBuildingLocDetails(String buildingDetails) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(TEMP_BUILDING_LOC_DETAILS, buildingDetails);
        editor.commit();
    }

    public String getTempFloorLocDetails() {
        return mSharedPreferences.getString(TEMP_FLOOR_LOC_DETAILS, "");
    }

    public void setTempFloorLocDetails(String floorDetails) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(TEMP_FLOOR_LOC_DETAILS, floorDetails);
        editor.commit();
    }

    public String getTempFlatLocDetails() {
        return mSharedPreferences.getString(TEMP_FLAT_LOC_DETAILS, "");
    }

    public void setTempFlatLocDetails(String flatDetails) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(TEMP_FLAT_LOC_DETAILS, flatDetails);
        editor.commit();
    }
    public String getTempWingLocDetails() {
        return mSharedPreferences.getString(TEMP_WING_LOC_DETAILS, "");
    }

    public void setTempWingLocDetails(String wingDetails) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(TEMP_WING_LOC_DETAILS, wingDetails);
        editor.commit();
    }

    public String getCallCategory() {
        // Returns "" when no category response has been saved.
        return mSharedPreferences.getString(RESPONSE_CALL_CATEGORY, "");
    }

    public void setCallCategory(String jsonCallCategory) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(RESPONSE_CALL_CATEGORY, jsonCallCategory);
        editor.commit();
    }

    public void setclientcode(String clientcode){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Third writer of the "client_code" entry, through CLIENT_CODE1, so getclientcode below
        // returns the same value as getClientCode and getLogClientcode.
        editor.putString(CLIENT_CODE1, clientcode);
        editor.commit();
    }
    public String getclientcode(){
        return mSharedPreferences.getString(CLIENT_CODE1, "");
    }

    public String getUserRights() {
        // The rights text is returned as stored; interpreting it is left to the caller.
        return mSharedPreferences.getString(USER_RIGHTS, "");
    }
    public void setPolicyResponse(String jsonPolicyResponse) {
        // Writes the same key as setPolicyResponseDetails, so whichever of the two runs last
        // decides what both policy getters return.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_POLICY_RESPONSE_DETAILS, jsonPolicyResponse);
        editor.commit();
    }

    public void setUserRights(String userRights) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(USER_RIGHTS, userRights);
        editor.commit();
    }
    public String getPolicyResponseDetails() {
        // Returns the same value as getPolicyResponse: both read LOG_POLICY_RESPONSE_DETAILS with
        // an empty-string default.
        return mSharedPreferences.getString(LOG_POLICY_RESPONSE_DETAILS, "");
    }

    public void setPolicyResponseDetails(String details) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LOG_POLICY_RESPONSE_DETAILS, details);
        editor.commit();
    }
    public String getPolicyResponse() {
        return mSharedPreferences.getString(LOG_POLICY_RESPONSE_DETAILS, "");
    }
    /**
     * Each setter from here to setCompanyDetail stores its argument under the key named in its
     * method. Every matching getter returns "" when that key is unset.
     */
    public void setDesignation(String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(DESIGNATION, value);
        editor.commit();
    }
    public void setEmployee_ID(String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(EMPLOYEE_ID, value);
        editor.commit();
    }
    public void setMobile_No(String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(MOBILE_NO, value);
        editor.commit();
    }
    public void setEmail_id(String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(EMAIL_ID, value);
        editor.commit();
    }
    public void setDeputed_At(String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(DEPUTED_AT, value);
        editor.commit();
    }
    public void setReporting_To(String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(REPORTING_TO, value);
        editor.commit();
    }
    public void setReporting_to_Designation(String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(REPORTING_TO_DESIGNATION, value);
        editor.commit();
    }
    public void setDOB(String value) {
        // Dates are stored as plain strings with no format check, so getDOB and getDOJ return
        // exactly the text passed to their setters.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(DOB, value);
        editor.commit();
    }
    public void setDOJ(String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(DOJ, value);
        editor.commit();
    }
    public void setCompany(String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(COMPANY, value);
        editor.commit();
    }
    public void setBranch(String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(BRANCH, value);
        editor.commit();
    }
    public void setDepartment(String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(DEPARTMENT, value);
        editor.commit();
    }
    public void setFunction(String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(FUNCTION, value);
        editor.commit();
    }
    public void setDeputed_City(String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(DEPUTED_CITY, value);
        editor.commit();
    }
    public void setCompanyDetail(String value) {
        // Any string can be stored here, including a whole serialized response; as with the other
        // profile fields, each call is its own synchronous commit.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(COMPANY_DETAIL, value);
        editor.commit();
    }
    public String getCompanyDetail() {
        return mSharedPreferences.getString(COMPANY_DETAIL, "");
    }
    public String getDesignation() {
        return mSharedPreferences.getString(DESIGNATION, "");
    }
    public String getEmployee_ID() {
        return mSharedPreferences.getString(EMPLOYEE_ID, "");
    }
    public String getMobile_No() {
        return mSharedPreferences.getString(MOBILE_NO, "");
    }
    public String getEmail_id() {
        return mSharedPreferences.getString(EMAIL_ID, "");
    }
    public String getDeputed_At() {
        return mSharedPreferences.getString(DEPUTED_AT, "");
    }
    public String getReporting_To() {
        return mSharedPreferences.getString(REPORTING_TO, "");
    }
    public String getReporting_to_Designation() {
        return mSharedPreferences.getString(REPORTING_TO_DESIGNATION, "");
    }
    public String getDOB() {
        return mSharedPreferences.getString(DOB, "");
    }
    public String getDOJ() {
        return mSharedPreferences.getString(DOJ, "");
    }
    public String getCompany() {
        return mSharedPreferences.getString(COMPANY, "");
    }
    public String getBranch() {
        return mSharedPreferences.getString(BRANCH, "");
    }
    public String getDepartment() {
        return mSharedPreferences.getString(DEPARTMENT, "");
    }
    public String getFunction() {
        return mSharedPreferences.getString(FUNCTION, "");
    }
    public String getDeputed_City() {
        return mSharedPreferences.getString(DEPUTED_CITY, "");
    }
    public void setManager_Id(String value) {
        // The manager fields follow the same pattern as the profile fields above: one key per
        // setter, and "" from the getter when unset.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(MANAGER_ID, value);
        editor.commit();
    }
    public String getManager_Id() {
        return mSharedPreferences.getString(MANAGER_ID, "");
    }
    public void setManager_mail(String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(MANAGER_EMAIL, value);
        editor.commit();
    }
    public String getManager_mail() {
        return mSharedPreferences.getString(MANAGER_EMAIL, "");
    }

    public String getO2CCustAging() {
        // Returns "" when nothing is cached. A stored empty string also reads back as "", so
        // callers cannot tell an empty cache from a cached empty response.
        return mSharedPreferences.getString(O2C_CUST_AGING, "");
    }

    public void setO2CCustAging(String jsonDetailsResponse) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(O2C_CUST_AGING, jsonDetailsResponse);
        editor.commit();
    }

    public String getO2CBranchAging() {
        return mSharedPreferences.getString(O2C_BRANCH_AGING, "");
    }

    public void setO2CBranchAging(String jsonDetailsResponse) {
        // The branch aging cache is kept apart from the customer aging cache, so refreshing one
        // leaves the other untouched; each write is a separate synchronous commit.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(O2C_BRANCH_AGING, jsonDetailsResponse);
        editor.commit();
    }

}
