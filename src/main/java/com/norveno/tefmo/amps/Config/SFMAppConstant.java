/*
 * Holds the app's shared constants as static fields, with no methods: key strings for fields in
 * request and response data, service paths with their base addresses, and integer menu, user-right
 * and operation-type codes. Nothing in the class ties a path to its keys or codes; they are linked
 * only by grouping and naming. Most fields are final compile-time constants, which Java copies
 * into each class that reads them, so changing one requires recompiling those readers. The
 * non-final Strings are read at run time, and any code can reassign them.
 */
package com.norveno.tefmo.amps.Config;

/**
 * @purpose constants for the mobile app
 *
 */

public class SFMAppConstant {
    /**
     * These hold key names, not values, so lookups depend on the exact, case-sensitive spelling of
     * each string.
     */
    public static final String CHECK_SUCCESS = "IsSuccess";
    public static final String INS_UPDT = "InsUpdt";

    /**
     * REG_BASE_URL and the two paths below are public static but not final, so an assignment
     * anywhere changes them for every later reader. Both paths end in a bare parameter name with
     * no '=' sign, unlike URL_REGISTER further down, which ends in 'Name='.
     */
    public static String REG_BASE_URL = "https://portal.example/";
    public static String API_OTP_URL = "api/OTP?MobileNo";
    public static String API_VALIDEMP_URL = "api/validateEmployee?EmpID";
    /**
     * METHOD_API_SOFTKEY, LOG_SOFT_KEY and CP_I_SOFTKEY all hold 'iSoftKey'. They are separate
     * constants, so editing one leaves the others, and the code that uses them, unchanged.
     */
    public static final String METHOD_API_SOFTKEY = "iSoftKey";
    public static final String METHOD_API_CODE_KEY = "code";
    public static final String METHOD_URL_EMAIL = "Email";
    public static final String LOG_VC_DISPLAY_NAME = "vcDisplayName";
    public static final String LOG_VC_OTPMSG = "vcOTPMsg";
    public static final String LOG_VC_MOBILE = "vcMobile";
    public static final String LOG_VC_EMP_ID = "vcEmpID";
    public static final String LOG_SOFT_KEY = "iSoftKey";
    public static final String LOG_USER_KEY = "iUserKey";
    public static final String REG_CODE = "YOUR_REG_CODE";

    /**
     * Like REG_BASE_URL, these employee key names and VCVENDORNAME further down are not final, so
     * code that uses them reads the current value at run time rather than a copy made at compile
     * time.
     */
    public static String IVENDORKEY = "iVendorKey";
    public static String EMP_VCEMPLOYEENAME = "vcEmployeeName";
    public static String EMP_IEMPKEY = "iEmpKey";
    public static String EMP_ICOMPKEY = "iCompKey";
    public static String EMP_ICOMPTYPE = "iCompType";
    public static String EMP_VCEMPLOYEEID = "vcEmployeeID";
    public static String EMP_VCDESIGNATION = "vcDesignation";
    public static String EMP_VCDEPARTMENT = "vcDepartment";
    public static String EMP_VCCOMPANY = "vcCompany";
    public static String EMP_VCBRANCH = "vcBranch";
    public static String EMP_VCEMAILID = "vcEmailId";
    public static String EMP_VCMOBILENO = "vcMobileNo";

    /**
     * This is a complete address rather than a path joined to REG_BASE_URL. It ends in 'Name=', so
     * any text concatenated onto it becomes the value of that parameter.
     */
    public static String URL_REGISTER = "http://service.example/api/Registration?Name=";
    public static final String CP_I_SOFTKEY = "iSoftKey";

    public static final String KEY_CALL_DATA = "data";
    public static final String I_KEY = "iKey";
    /**
     * I_CITY_KEY, EMP_LOC_ICITY_KEY and LOG_ICITY_KEY all hold 'iCityKey', so all three names
     * reach the same entry of a keyed map.
     */
    public static final String I_CITY_KEY = "iCityKey";
    public static final String I_LOC_KEY = "iLocKey";
    public static final String I_LOC_TYPE = "iLocType";
    public static final String CP_I_EMPLOYEEKEY = "iEmployeeKey";
    public static final String CP_I_SERVICEKEY = "iServiceKey";

    public static final String CP_I_SERGRPKEY = "iSerGrpKey";
    public static final String VC_LAT_COORDINATE = "vcLatCoordinate";

    public static final String VC_LAN_COORDINATE = "vcLonCoordinate";
    public static final String VC_DATE = "vcDate";
    public static final String VC_MONTH = "vcMonth";
    public static final String VC_FROM_TIME  = "vcFromTime";

    public static final String VC_TO_TIME = "vcToTime";
    public static final String VC_TIME = "vcTime";
    public static final String I_ATT_FLG = "iAttFlg";

    /**
     * These seven location keys match the query parameter names in the API_METHOD_* location paths
     * further down, where each level is queried by the key of the level above it.
     */
    public static final String EMP_LOC_ISITE_KEY = "iSiteKey";
    public static final String EMP_LOC_ICITY_KEY = "iCityKey";
    public static final String EMP_LOC_IBUILDING_KEY = "iBuildingKey";
    public static final String EMP_LOC_IWING_KEY = "iWingKey";
    public static final String EMP_LOC_IFLOOR_KEY = "iFloorKey";
    public static final String EMP_LOC_IROOM_KEY = "iRoomKey";
    public static final String EMP_LOC_IFLAT_KEY = "iFlatKey";

    public static final String METHOD_API_EMPKEY = "iEmpKey";
    public static final String METHOD_API_I_MENUKEY = "iMenuKey";

    public static final String LOG_ADMIN_KEY = "iAdminKey";
    public static final String LOG_BRAMCH_NAME = "vcBranchName";
    public static final String LOG_CITY_NAME = "vcCityName";
    public static final String LOG_ICITY_KEY = "iCityKey";
    public static final String LOG_COMPANY_KEY = "iCompanyKey";
    public static final String LOG_COMPANY_NAME = "vcCompanyName";
    public static final String LOG_I_COMTYPE = "iCompType";
    public static final String LOG_DEF_LIC_BRNKRY = "iDefLicBrnKey";

    public static final String LOG_EMAIL = "vcEmail";
    public static final String LOG_GRP_MASTER_KEY = "iGrpMasterKey";
    public static final String LOG_I_CHANGE_LOCKEY  = "iChangeLocKey";
    public static final String LOG_EMP_STAFF_KEY = "iEmpStaffKey";
    public static final String LOG_EMP_STAFFTYPE  = "iEmpStaffType";
    public static final String LOG_ORDER  = "iOrder";
    public static final String LOG_SOFTNAME  = "vcSoftName";
    public static final String LOG_IBRANCHKEY  = "iBranchKey";

    //Add  new call constants
    public static final String API_ADD_NEW_CALLS = "api/HelpDesk/AddNewCalls";
    public static final String API_UPDATE_FEEDBACK = "api/HelpDeskFeedBack/UpdateFeedBack";
    /**
     * CALL_VC_ALLOCAT_TYPE and CALL_C_CALLTYPE hold the same string, 'cCallType'.
     */
    public static final String CALL_VC_ALLOCAT_TYPE = "cCallType";
    public static final String CALL_I_SEVKEY = "iSevKey";
    public static final String CALL_I_SEVTM = "iSevTm";
    public static final String CALL_I_RESPOKEY = "iRespoKey";
    public static final String CALL_I_RESPOTM  = "iRespotm";
    public static final String CALL_I_ESCFLG = "iEscFlg";
    /**
     * CALL_I_ESCFLG, CALL_I_PREESC_TIME and CALL_C_ESCFLG all hold 'iEscFlg', so a value written
     * under one name and read under another reaches the same entry.
     */
    public static final String CALL_I_PREESC_TIME = "iEscFlg";
    public static final String CALL_I_HELPDESKKEY = "iHelpDeskKey";
    public static final String CALL_I_CALLMODE = "iCallMode";
    public static final String CALL_I_LOGBYKEY = "iLogByKey";
    public static final String CALL_I_CALLCATEGORY = "iCallCategory";

    public static final String CALL_I_CALLLOCKEY = "iCallLocKey";
    public static final String CALL_REMARKS = "Remarks";
    public static final String CALL_I_SOFTTYPE = "iSoftType";
    public static final String CALL_C_CALLTYPE = "cCallType";
    public static final String CALL_C_ESCFLG = "iEscFlg";
    public static final String CALL_I_COMPKEY = "iCompKey";
    public static final String CALL_DTCALLDTTM = "dtCallDttm";
    public static final String CALL_DTESCDTTM = "dtEscDttm";
    public static final String CALL_I_BRNKEY = "iBrnKey";
    public static final String CALL_DTEXPDTTM = "dtExpDttm";


    public static final String CALL_I_EMPKEY = "iEmpKey";

    //Call Category
    public static final String API_GET_CALL_CATEGORY = "api/CallCategory/GetCallCategory?";
    public static final String CALL_ICALL_CATEGORYKEY = "iCallCategorykey";

    //Get date
    public static final String API_GET_DATE = "api/EmployeeAttendance/GetEmpAttDay";
    public static final String API_MARK_PRESENT = "api/EmployeeAttendance/MarkPresent";

    public static final String API_GET_TEAM_LIST = "api/Employee/GetTeamMember";
    public static final String API_KEY_ISERVICEGROUPKEY = "iServiceGroupKey";

    public static final String API_GET_SERVICE_GROUP = "api/CallCategory/GetServiceGroup";
    public static final String API_KEY_VCSERVICEGROUPNAME = "vcServiceGroupName";

    public static final String API_GET_SERVICE = "api/CallCategory/GetService";
    public static final String API_KEY_VCSERVICENAME = "vcServiceName";
    public static final String API_KEY_ISERVICEKEY = "iServiceKey";

    //Update all calls constants
    public static final String API_UPDATE_ALL_CALLS = "api/HelpDeskUpdate/UpdateAllCalls";
    /**
     * CALL_I_CALLKEY holds 'vcCallNo', the same string as CALL_VC_CALLNO further down, so both
     * names address one field.
     */
    public static final String CALL_I_CALLKEY = "vcCallNo";

    //Get My call Log
    public static final String API_GET_MYCALL_LOG = "api/MycallLog?iEmpKey";
    public static final String CALL_DTFINISHDTTM = "dtFinishDtTm";
    public static final String CALL_VC_CALLDETAIL = "vcCallDetails";
    public static final String CALL_VC_BRANCH = "vcBranch";

    //Update Call Status constants
    public static final String API_UPDATE_CALL_STATUS = "api/HelpDeskStatus/UpdateCallStatus";
    public static final String CALL_I_REOPEN_FL = "iReopenFlg";
    /**
     * CALL_I_REOPEN_FLG holds 'vcReOpenRem', the same string as CALL_VC_REOPEN_REM, while
     * 'iReopenFlg' is held by CALL_I_REOPEN_FL.
     */
    public static final String CALL_I_REOPEN_FLG = "vcReOpenRem";
    public static final String CALL_I_STATUS = "iStatus";
    public static final String CALL_I_STATUSFLG = "iStatusFlg";

    //Update Feedback constants
    public static final String CALL_I_FEEDBACKTYPE = "iFeedBackType";

    //Get My OPS constants
    public static final String API_GET_MYOPS_LOG = "api/MyCallLogStatus?iEmpKey";
    /**
     * Unlike the relative paths, this is a full address with every query value already fixed in
     * the string, so it depends neither on REG_BASE_URL nor on any value supplied at run time.
     */
    public static final String API_SHOW_CALLOPS = "http://service.example/api/MyCallLogStatus?iEmpKey=3150&iSoftKey=1&code=YOUR_CLIENT_CODE";
    public static final String CALL_VC_STATUSFLG = "vcStatusFlg";
    public static final String CALL_VC_STATUSDATE = "vcStatusDate";


    /**
     * API_METHOD_EMP_LOCATION and API_GET_EMPLOY_DETAILS hold the same path. The location paths
     * form a chain: City is queried by iCityFlg, Site by iCityKey, Building by iSiteKey, Floor by
     * iBuildingKey, Wing by iFloorKey, Flat by iWingKey and Room by iFlatKey. The ROOM and FLAT
     * lines therefore appear here in the reverse of that chain order.
     */
    public static final String API_METHOD_EMP_LOCATION = "api/EmpLocation?iEmpKey";
    public static final String API_GET_EMPLOY_DETAILS = "api/EmpLocation?iEmpKey";
    public static final String API_METHOD_EMP_CITY = "api/City?iCityFlg";
    public static final String API_METHOD_SITE = "api/Site?iCityKey";
    public static final String API_METHOD_BUILDING = "api/Building?iSiteKey";
    public static final String API_METHOD_FLOOR = "api/Floor?iBuildingKey";
    public static final String API_METHOD_WING = "api/Wing?iFloorKey";
    public static final String API_METHOD_ROOM = "api/Room?iFlatKey";
    public static final String API_METHOD_FLAT = "api/Flat?iWingKey";

    public static final String API_METHOD_IMAGE_UPLOAD = "api/ImageUpoad/uploadfile?";
    public static final String API_METHOD_USER_RIGHTS = "api/UserRights/GetUserMenuRights?iUserKey";
    public static final String API_METHOD_USER_MENU = "api/UserMenu?iUserKey";

    public static final String LOG_VC_CLINTCODE = "vcClientCode";
    public static final String LOG_VC_Phone = "vcPhone";

    public static final String CALL_VC_WHO = "vcWHNo";
    public static final String CALL_VC_CALL_CATEGORY_NAME = "vcCallCategoryName";
    public static final String CALL_C_WONO = "cWONo";
    public static final String CALL_VC_CONFIRMATIONDATE = "vcConfirmationDate";

    public static final String CALL_VC_LOCATION = "vcLocName";
    public static final String CALL_VC_CLOSED_EMPNAME = "vcEmployeeName";
    public static final String CALL_VC_COMPNAME = "vcCompName";
    public static final String CALL_VC_CITYNAME = "vcCityName";
    public static final String CALL_VC_SITENAME = "vcSiteName";
    public static final String CALL_VC_SERVICENAME = "vcServiceName";

    //API names
    public static final String API_FEEBACK_DETAILS = "api/CabBooking/GetFeedBackDetails";
    public static final String API_FEEBACK_UPDATE = "api/GuestHouse/FeedBack";
    public static final String API_GET_COMP_BRANCH = "API/Company/GetCompBranch";
    public static final String CALL_VC_CANCEL_REM = "vcCancelRem";


    /////////// FOR Details Screen/////////
    public static final String CALL_VC_ASSIGNEMPNAME = "vcAssignEmpName";
    public static final String CALL_VC_ASSIGNMOBILE = "vcAssignMobile";

    public static final String CALL_VC_REOPEN_REM =  "vcReOpenRem";
    public static final String CALL_VC_CALLNO = "vcCallNo";
    public static final String CALL_VC_CALLDETAILS = "vcCallDetails";
    public static final String CALL_VC_LOCATIONDETAILS = "vcLocationDetails";

    public static final String CALL_VC_BUILDING = "vcBuildingName";
    public static final String CALL_VC_FLOOR = "vcFloorName";
    public static final String CALL_VC_FLAT = "vcFlatName";
    public static final String CALL_VC_WING = "vcWingName";
    public static final String CALL_VC_ROOM = "vcRoomName";
    public static final String CALL_VC_EMPLOYEENAME = "vcEmployeeName";

    /**
     * CALL_VC_POSTPONED_DATE and CALL_VC_POSTPONEDTO_DATE both hold 'dtPostPoneDtTm', and
     * CALL_VC_POSTPONED_REASON shares 'Remarks' with CALL_REMARKS.
     */
    public static final String CALL_VC_POSTPONED_DATE =  "dtPostPoneDtTm";
    public static final String CALL_VC_POSTPONED_REASON =  "Remarks";
    public static final String CALL_VC_POSTPONEDTO_DATE =  "dtPostPoneDtTm";
    public static final String CAll_VC_AMENITYCATNAME = "vcAmenityCatName";
    public static final String CALL_VC_AMENITYYNAME = "vcAmenityName";

    public static final String CALL_VC_CALLCATNAME = "vcCallCatName";
    public static final String CALL_VC_CALLMODE = "vcCallMode";
    public static final String CALL_VC_ASSETNAME = "vcAssetName";


    public static final String CALL_VC_REMARKS = "vcRemarks";
    public static final String CALL_VC_IMAGEPATH = "vcImagePath";
    public static final String CALL_VC_CALL_IMAGE_FLG = "iImageFlg";
    /**
     * CALL_VC_CALL_IMAGE_PATH and CALL_VC_IMAGEPATH hold the same key, 'vcImagePath'.
     */
    public static final String CALL_VC_CALL_IMAGE_PATH = "vcImagePath";

    public static final String CALL_VC_FIELD1 = "vcField1";
    public static final String CALL_VC_FIELD2 = "vcField2";
    public static final String CALL_VC_FIELD3 = "vcField3";
    public static final String CALL_VC_FIELD4 = "vcField4";

    //Amenities New
    public static final String CALL_I_AMENITYCATKEY = "iAmenityCatKey";
    public static final String KEY_DUMMY_ID = "iDumKey";


    public static String VCVENDORNAME = "vcVendorName";
    /**
     * The MYCALL, MYDESK, MYOPS and MYAPPROVALS menu keys have the same numbers as
     * USER_RIGHT_HELPDESK_MYBOOKING, MYDESK, MYOPS and MYAPPRV below. For example, an int equal to
     * 432 matches both MENU_KEY_MYDESK and USER_RIGHT_HELPDESK_MYDESK.
     */
    public static final int MENU_KEY_MYCALL = 431;
    public static final int MENU_KEY_MYDESK = 432;
    public static final int MENU_KEY_MYOPS = 433;
    public static final int MENU_KEY_MYBOOKING = 436;
    public static final int MENU_KEY_MYALLOCATE = 437;
    public static final int MENU_KEY_MTSTATUS = 438;
    public static final int MENU_KEY_MYAPPROVALS = 434;

    /**
     * These six right ids are distinct from one another and from the 431 to 434 helpdesk right ids
     * below.
     */
    public static final int USER_RIGHT_HELPDESK = 1;
    public static final int USER_RIGHT_GUESTHOUSE = 5;
    public static final int USER_RIGHT_ATTENDANCE = 30;
    public static final int USER_RIGHT_KNOWLEDGE_BANK = 31;
    public static final int USER_RIGHT_FUNCTIONAL_REPORT = 32;
    public static final int USER_RIGHT_NOTIFICATION = 36;

    public static final int USER_RIGHT_HELPDESK_MYDESK= 432;
    public static final int USER_RIGHT_HELPDESK_MYOPS= 433;
    public static final int USER_RIGHT_HELPDESK_MYAPPRV =434;
    public static final int USER_RIGHT_HELPDESK_MYBOOKING = 431;


    ////////////////////NEW CALL _VALUES
    public static final int OPTYPE_ADD_NEW_CALL = 411;
    public static final int OPTYPE_UPDATE_CALL_STATUS = 409;
    public static final int OPTYPE_UPDATE_FEEDBACK = 410;
    public static final int OPTYPE_UPDATE_ALL_CALLS = 408;
    public static final int OPTYPE_GET_MYCALL_LOG = 407;
    public static final int OPTYPE_GET_CALL_CATEGORY = 406;
    public static final int OPTYPE_GET_ALL_ASSETS = 405;
    public static final int OPTYPE_GET_MYOPS_LOG = 412;

    public static final int OPTYPE_GETBATCH = 401;
    public static final int OPTYPE_GETCITY = 402;
    public static final int OPTYPE_GETSITE = 403;
    public static final int OPTYPE_GETBUILDONG = 404;
    public static final int OPTYPE_EMP_LOC = 418;
    public static final int OPTYPE_CITY = 421;
    public static final int OPTYPE_SITE = 412;
    public static final int OPTYPE_BUILDING = 413;
    public static final int OPTYPE_FLOOR = 414;
    public static final int OPTYPE_WING = 415;
    public static final int OPTYPE_FLAT = 417;
    public static final int OPTYPE_ROOM = 416;

    public static final int OPTYPE_USER_RIGHTS = 421;
    public static final int OPTYPE_REGISTER_URL = 419;
    public static final int OPTYPE_USER_MENU_HELPDESK = 422;
    public static final int OPTYPE_USER_MENU_GUESTHOUSE = 423;
    public static final int OPTYPE_USER_MENU_CROPROOM = 424;
    public static final int OPTYPE_USER_MENU_TRANSPORT = 425;

    /**
     * -1 is the only negative code in the class, so it cannot equal any other OPTYPE value.
     */
    public static final int OPTYPE_UNKNOWN = -1;
    /**
     * OPTYPE_VALID_EMP and OPTYPE_GET_SERVICE_GROUP are both 420, as is OPTYPE_GET_MYBOOK_CATEGORY
     * below.
     */
    public static final int OPTYPE_VALID_EMP = 420;
    public static final int OPTYPE_GET_SERVICE_GROUP = 420;
    public static final int OPTYPE_GET_SERVICE = 421;

    ////MyBooking
    public static final int OPTYPE_GET_MYBOOK_LOG = 419;
    public static final int OPTYPE_GET_MYBOOK_CATEGORY = 420;
    public static final int OPTYPE_GET_BOOKING_COMPANY_LIST = 421;
    public static final int OPTYPE_GET_BOOKING_COST_LIST = 422;
    public static final int OPTYPE_GET_BOOKING_FRMCITY_LIST = 423;
    public static final int OPTYPE_GET_BOOKING_PRECITY_LIST = 424;
    /**
     * 439 here and 440 in OPTYPE_GET_VISIT_PURPOSE are the only codes above 426, and no other
     * constant shares either value.
     */
    public static final int OPTYPE_GET_BOOKING_VISIT = 439;


    public static final int OPTYPE_GET_BOOKING_SUB = 425;
    public static final int OPTYPE_GET_GUEST_TYPE = 426;


    ////////////////////BOOKING CATEGORY KEY&VALUES
    public static final int OPTYPE_GET_MYBOOK_SUB_LOG = 2;

    public static final int OPTYPE_GET_VISIT_PURPOSE = 440;


}
