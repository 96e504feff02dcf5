/*
 * Collects the fixed values the app shares: two server base addresses and the endpoint paths that
 * go with them, the parameter and response field names sent and read on those requests, integer
 * codes for menus and request operations, and two shared maps. Relative api/... paths carry no
 * host, while the MWSI entries are full addresses built once from MWSI_BASE_URL when the class is
 * first initialized. Every member is static, so all callers see the same values. The non-final
 * fields can be reassigned at run time, and that change reaches every later reader.
 */
package com.norveno.tefmo.amps.Config;

import java.util.HashMap;

/**
 * Holds only static members and no instance state, so everything is reached through the class
 * name. Final String and int fields set from literals are compile-time constants that Java copies
 * into each class using them, so changing one means recompiling those users. Non-final fields and
 * the addresses built from MWSI_BASE_URL are read from this class at run time instead.
 */
public class ISSAppConstant {
    /**
     * Not final, so any code can replace this base for the whole process. The field is neither
     * volatile nor guarded, so a write made on one thread is not guaranteed to be seen promptly by
     * another.
     */
    public static String REG_BASE_URL = "http://issmobile.helpdesk.example/";
    /**
     * Final literal, so each caller holds a compiled-in copy and changing it needs them rebuilt,
     * unlike the reassignable REG_BASE_URL and BASE_URL on either side.
     */
    public static final String REG_CODE = "YOUR_CLIENT_CODE";
    /**
     * Ends with a slash, so a relative path that starts without one joins to it by plain
     * concatenation. For example, BASE_URL + API_GET_SERVICE gives this base directly followed by
     * api/CallCategory/GetService. It is reassignable, like REG_BASE_URL.
     */
    public static String BASE_URL = "http://mobile.helpdesk.example/";
    //ADD_NEW_CALL
    public static final String API_ADD_NEW_CALLS = "api/HelpDesk/AddNewCalls";
    public static final String API_EMAIL_TRIGGER = "api/FlexiReimbursement/SendFlexiMail";

    //UPDATEALLCALLS
    public static final String API_UPDATE_ALL_CALLS = "api/HelpDeskUpdate/UpdateAllCalls";
    public static final String API_UPDATE_CALL_STATUS = "api/HelpDeskStatus/UpdateCallStatus";
    public static final String API_UPDATE_FEEDBACK = "api/HelpDeskFeedBack/UpdateFeedBack";

    //SOS_DETAILS
    public static String API_SOS_DETAILS  = "api/SOS/GetSOS";

    //SOS_UPDATE
    public static String API_SOS_UPDATE  = "api/SOS/SendSOS";

    //SPEAKUP_UPDATE
    public static String API_SPEAKUP_UPDATE  = "api/SOS/SendSpeakUp";

    //getAttendSummary
    public static String API_GETATTEND_SUM = "api/EmployeeAttendance/GetEmpAttendanceDetail";
    public static String API_GETATTEND_DETAIL = "http://mobile.helpdesk.example/api/EmployeeAttendance/GetEmpAttDay?iEmpKey=1820&vcDate=12/02/2019&code=YOUR_CLIENT_CODE";

    // Base address of the fixed-address server (mwsiRise.asmx), read once from the Java system property
    // amps.mwsi.url; without it, the address the app was written for.
    public static final String MWSI_BASE_URL = System.getProperty("amps.mwsi.url", "http://203.0.113.10/mwsiRise.asmx/");

    /**
     * Built once during class initialization from MWSI_BASE_URL, and the property is never read
     * again, so setting amps.mwsi.url after this class has loaded changes nothing. With no
     * property set, this becomes the default base followed by AuthUser. The method name is
     * appended with no separator, so a supplied base needs its trailing slash. MWSI_BASE_URL must
     * stay declared above every field that uses it, because Java rejects a simple-name use of a
     * static field in an initializer placed before its declaration.
     */
    public static String LOGIN_URL = MWSI_BASE_URL + "AuthUser";
    //Payslip_Employee_Information
    public static final String API_PAYSLIP_EMP  = MWSI_BASE_URL + "getSpineempdetails";
    /**
     * Each payslip, leave and leave-balance address comes in a pair whose second method name ends
     * in SDB or sdb. Both members of a pair use the same base and differ only in the method name,
     * so a different base moves both together. They are final but not compile-time constants, so
     * callers read them from this class at run time.
     */
    public static final String API_PAYSLIP_EMP_SDB  = MWSI_BASE_URL + "getSpineempdetailssdb";
    //Payslip_Employee_Leave_Information
    public static final String API_PAYSLIP_EMPLEAVE  = MWSI_BASE_URL + "getLeavedetails";
    public static final String API_PAYSLIP_EMPLEAVE_SDB  = MWSI_BASE_URL + "getLeavedetailssdb";
    //Payslip_Employee_salaryInformation
    public static final String API_PAYSLIP_SALARY  = MWSI_BASE_URL + "getSpinesalarydetails";
    public static final String API_PAYSLIP_SALARY_SDB  = MWSI_BASE_URL + "getSpinesalarydetailssdb";
    //Payslip_Employee_Deduction
    public static final String API_PAYSLIP_DEDUCT  = MWSI_BASE_URL + "getSpinesalaryDeduction";
    public static final String API_PAYSLIP_DEDUCT_SDB  = MWSI_BASE_URL + "getSpinesalaryDeductionSDB";

    //getEmpLeaveBalance
    public static final String API_LEAVEBAL_EMPLEAVE  = MWSI_BASE_URL + "getLeaveBalance";
    public static final String API_LEAVEBAL_EMPLEAVE_SDB  = MWSI_BASE_URL + "getLeaveBalanceSDB";

    /**
     * Unlike the payslip pairs, this derived address is not final, so other code may overwrite it.
     * Such a write replaces the whole address, and nothing rebuilds it from MWSI_BASE_URL
     * afterwards.
     */
    public static String API_GET_SUB  = MWSI_BASE_URL + "GetSubordinateinfo";
    /**
     * A path ending in a question mark expects the query string to follow directly, as name=value
     * pairs joined by ampersands. An example is API_KEY_EMPOLYEEKEY, an equals sign and a number.
     */
    public static String API_METHOD_EMPKEY = "api/MobileRegistration/GetEmployeeKey?";
    /**
     * A path ending in a parameter name, here iEmpKey, leaves the query half built: whatever is
     * appended next must begin with the equals sign, so adding "=42" asks for key 42.
     * API_METHOD_EMP_LOCATION holds this same string under another name.
     */
    public static final String API_GET_EMPLOY_DETAILS = "api/EmpLocation?iEmpKey";
    public static final String API_GET_SERVICE = "api/CallCategory/GetService";
    public static final String API_GET_SERVICE_GROUP = "api/CallCategory/GetServiceGroup";
    public static final String API_GET_CALL_CATEGORY = "/api/CallCategory/GetCallCategory";
    public static final String API_GET_GET_VERTICALGROUP = "api/CallCategory/GetVerticalGroup";

    /**
     * Login appears twice: as this relative, query-ready path and as the full LOGIN_URL on the
     * MWSI server. They are independent fields, and reassigning one leaves the other unchanged.
     */
    public static String API_METHOD_LOGIN = "api/Login/Validation?";
    public static String API_METHOD_USER_RIGHRS = "api/UserRights/GetUserMenuRights?";

    /**
     * USERNAME and PASSWORD are capitalised differently from API_LOGIN_USERNAME and
     * API_LOGIN_PASSWORD. Wherever names are matched exactly, the two spellings count as different
     * fields.
     */
    public static String USERNAME = "UserName";
    public static String PASSWORD = "Password";
    public static String CODE = "code";

    /**
     * The string iSoftKey is also held by API_KEY_I_SOFTKEY, LOG_SOFT_KEY, METHOD_API_SOFTKEY and
     * RE_I_SOFTKEY. These are separate fields, so renaming the key means editing every copy, and
     * reassigning this non-final one leaves the others as they were.
     */
    public static String API_KEY_ISOFTKEY = "iSoftKey";
    public static String API_KEY_IMENUKEY = "iMenuKey";
    public static final String API_KEY_EMPOLYEEKEY = "iEmployeeKey";
    public static final String API_KEY_ISERVICEKEY = "iServiceKey";
    public static final String API_KEY_I_SOFTKEY = "iSoftKey";
    public static final String API_KEY_VCVERTICALGROUPNAME = "vcVerticalGroupName";
    public static final String API_KEY_VCSERVICEGROUPNAME = "vcServiceGroupName";
    public static final String API_KEY_VCSERVICENAME = "vcServiceName";
    public static final String API_KEY_ISERVICEGROUPKEY = "iServiceGroupKey";
    public static final String API_KEY_IVERTICALGROUPKEY = "iVerticalGroupKey";
    public static final String API_KEY_INOTIFICATIONGROUPKEY = "iNotificationGroupKey";


    /**
     * These soft keys are not final, so they are not constant expressions. They cannot be case
     * labels in a switch, and any code may reassign them for the whole process. Their values are
     * 1, then 30 to 36 in steps of one.
     */
    public static int SOFTKEY_HELPDESK = 1;
    public static int SOFTKEY_MISS = 30;
    public static int SOFTKEY_KNOWLEDDGE_BANK = 31;
    public static int SOFTKEY_FUNCTIONAL_REPORT = 32;
    public static int SOFTKEY_POLICES_AND_PROCEDURE = 33;
    public static int SOFTKEY_SEVICE_REQUEST = 34;
    public static int SOFTKEY_SOS = 35;
    public static int SOFTKEY_NOTIFICATION = 36;


    /**
     * The flexi routes come in two forms. Those ending in a question mark take a query string
     * appended straight after. The rest end at the action name, and appending name=value to one of
     * them directly would run it into the action segment.
     */
    public static final String API_METHOD_FLEXI_COMPANY = "api/FlexiReimbursement/GetCompany";
    public static final String API_METHOD_FLEXI_CITY_LIST = "api/FlexiReimbursement/GetCityList";
    public static final String API_METHOD_FLEXI_REIMBURSMENTSUB = "api/FlexiReimbursement/GetFRListSub";
    public static final String API_METHOD_FLEXI_REIMBURSMENT = "api/FlexiReimbursement/GetFRList";
    public static final String API_METHOD_ADD_NEW_EXPENSE_MAIN = "api/FlexiReimbursement/AddNewExpense";
    public static final String API_METHOD_ADD_NEW_EXPENSE_SUB = "api/FlexiReimbursement/AddNewExpenseSub";
    public static final String API_METHOD_KNOWNGROUP = "api/KnowledgeBank/GetKBGroup?";
    public static final String API_METHOD_GETKBGROUP = "/api/KnowledgeBank/GetKBDetails?";
    public static final String API_METHOD_KBGETCOMMENT = "api/KnowledgeBank/GetKnowledgeBankComment?";
    public static final String API_METHOD_KBLIKECOUNT = "api/KnowledgeBank/GetKnowledgeBankLikeCount?";

    /**
     * Every route in this leave and O2C block ends in a question mark except
     * API_METHOD_ADDNEW_LEAVE, which ends at the action name.
     */
    public static final String API_METHOD_GET_APPROVER_LEAVE = "api/LeaveRequest/GetLeaveRequest?";
    public static final String API_METHOD_LEAVETYPE = "api/LeaveRequest/GetLeaveType?";
    public static final String API_METHOD_ADDNEW_LEAVE = "api/LeaveRequest/AddNewLeave";
    public static final String API_METHOD_GET_O2C_BRANCH = "api/FunctionalReport/GetO2CBrnZone?";
    public static final String API_METHOD_GET_O2C_CUSTOMER = "api/FunctionalReport/GetO2CCustomer?";

    public static final String API_METHOD_POLICY = "api/PolicynProcedure/GetPolicyGroup?";
    public static final String API_METHOD_POLICY_PROCEDURE = "api/PolicynProcedure/GetPolicynProcedure?";

    public static final String API_METHOD_KBGROUPTYPE = "api/KnowledgeBank/GetKBGroupType?";
    /**
     * The location routes form a chain in which each query is named after the level above: sites
     * by iCityKey, buildings by iSiteKey, floors by iBuildingKey, wings by iFloorKey, flats by
     * iWingKey and rooms by iFlatKey. To list wings, for instance, a caller needs an iFloorKey
     * first. API_METHOD_CITY and API_METHOD_EMP_CITY hold the identical string.
     */
    public static final String API_METHOD_CITY = "api/City?iCityFlg";
    public static final String API_METHOD_EMP_CITY = "api/City?iCityFlg";
    public static final String API_METHOD_SITE = "api/Site?iCityKey";
    public static final String API_METHOD_BUILDING = "api/Building?iSiteKey";
    public static final String API_METHOD_FLOOR = "api/Floor?iBuildingKey";
    public static final String API_METHOD_WING = "api/Wing?iFloorKey";
    public static final String API_METHOD_FLAT = "api/Flat?iWingKey";
    public static final String API_METHOD_ROOM = "api/Room?iFlatKey";
    public static final String API_FLEXI_EXPENSECAT = "api/FlexiReimbursement/GetExpenseCategory";
    public static final String API_METHOD_FLEXI_REMOVE = "api/FlexiReimbursement/RemoveExpenseSub";
    public static final String API_METHOD_FLEXI_UPDATE = "api/FlexiReimbursement/UpdateExpense";
    public static final String API_METHOD_EXPENSE_HEAD = "api/FlexiReimbursement/GetExpenseHead?";
    public static final String API_METHOD_EMP_LOCATION  = "api/EmpLocation?iEmpKey";
    /**
     * Ends with the parameter name code, so like the location routes it needs "=" and a value
     * appended. The next two notification routes end in a question mark and take whole pairs
     * instead.
     */
    public static final String API_NOTIFICATION_GROUP  = "api/Notification/GetNotificationGroup?code";
    public static final String API_METHOD_GETNOTIFICATIONCOUNT = "api/Notification/GetNotificationUnreadCount?";
    public static final String API_METHOD_GETNOTIFICATIONDETAILS = "api/Notification/GetNotificationDetails?";
    public static final String API_METHOD_NOT_UPDATEREAD = "api/Notification/UpdateNotificationReadFlag";

    public static final String API_METHOD_GET_APPROVER_LOAN = "api/LoanRequest/GetLoanRequest?";
    public static final String API_LEAVE_STATUS_UPDATE = "api/LeaveRequest/UpdateStatus";

    public static final String API_METHOD_KBLIKEUPDATE = "api/KnowledgeBank/UpdateLike";

    public static final String API_METHOD_KBCMNTUPDATE = "api/KnowledgeBank/UpdateComments";

    /**
     * The add, update and status routes in this block end at the action name with no query
     * separator. API_METHOD_PAY_MODE, just after them, ends in a question mark.
     */
    public static final String API_REIMBURSE_ADD_NEW = "api/Reimbursement/AddNewReimbursement";
    public static final String API_REIMBURSE_UPDATE = "api/Reimbursement/UpdateReimbursement";
    public static final String API_LOAN_ADD = "api/LoanRequest/AddNewLoan";
    public static final String API_LOAN_STATUS_UPDATE = "api/LoanRequest/UpdateStatus";
    public static final String API_REIMBURSE_STATUS_UPDATE = "api/Reimbursement/UpdateStatus";
    public static final String API_METHOD_PAY_MODE = "api/Reimbursement/GetPayMode?";
    /**
     * API_VCPAYMODE holds vcPaymode with a lowercase m, while RE_VC_PAYMODE holds vcPayMode. Where
     * names are matched exactly, the two are different fields.
     */
    public static final String API_VCPAYMODE  = "vcPaymode";
    public static final String API_I_PAYMODE = "iPayMode";

    public static final String API_METHOD_TRAVEL_MODE = "api/FlexiReimbursement/GetTravelMode?";
    public static final String API_METHOD_FLEXI_APPROVER_REIMBURS = "api/FlexiReimbursement/GetApproverFRList";
    public static final String API_REIMBURSE_GET_EMPLOYEE_RELIST = "api/Reimbursement/GetReimbursementList?";
    public static final String API_REIMBURSE_GET_APPROVER_RELIST = "api/Reimbursement/GetApproverReimbursementList?";
    /**
     * Ends with a question mark, so parameters follow directly. The two UploadFile routes below
     * end at the action name.
     */
    public static final String API_METHOD_IMAGE_UPLOAD = "api/ImageUpoad/uploadfile?";
    public static final String API_KEY_STARTNO = "StartNo";
    public static final String API_KEY_ROWCOUNT = "RowCount";
    public static final String API_KEY_SEARCH = "search";
    public static final String API_ICOMPKEY = "iCompKey";
    public static final String API_VCBUSINESS = "vcBusiness";
    public static final String API_VCCOMPNAME = "vcCompName";
    public static final String API_IEXPENSEKEY = "iExpenseKey";
    /**
     * API_IEXPENSECATKEY, API_KEY_EXOENSECATKEY, IEXPENSECATKEY and RE_I_EXPCATKEY all hold
     * iExpenseCatKey. Renaming the key means changing every holder.
     */
    public static final String API_IEXPENSECATKEY = "iExpenseCatKey";
    public static final String API_VCEXPENSENAME = "vcExpenseName";
    public static final String API_KEY_EXPENSECATNAME = "vcExpenseCatName";
    public static final String API_KEY_EXOENSECATKEY = "iExpenseCatKey";
    public static final String API_METHOD_PHOTO_UPLOAD = "api/FlexiReimbursement/UploadFile";
    public static final String API_REIMBURSE_PHOTO_UPLOAD = "api/Reimbursement/UploadFile";
    public static final String API_REIMB_EMAIL_TRIGGER  = "api/Reimbursement/SendReimbursementMail";

    /**
     * The LOG_* entries are field names, not values. Several repeat strings kept elsewhere:
     * LOG_SOFT_KEY holds iSoftKey, LOG_ICITY_KEY holds iCityKey like EMP_LOC_ICITY_KEY and
     * METHOD_API_CITY_KEY, and LOG_CITY_NAME holds vcCityName like CALL_VC_CITYNAME.
     */
    public static final String LOG_ADMIN_KEY = "iAdminKey";
    public static final String LOG_USER_KEY = "iUserKey";
    public static final String LOG_COMPANY_KEY = "iCompanyKey";
    public static final String LOG_EMP_STAFFTYPE = "iEmpStaffType";
    public static final String LOG_EMP_STAFF_KEY = "iEmpStaffKey";
    public static final String LOG_SOFT_KEY = "iSoftKey";
    public static final String LOG_DEF_LIC_BRNKRY = "iDefLicBrnKey";
    public static final String LOG_IBRANCHKEY = "iBranchKey";
    public static final String LOG_COMPANY_NAME = "vcCompanyName";
    public static final String LOG_GRP_MASTER_KEY = "iGrpMasterKey";
    public static final String LOG_BRAMCH_NAME = "vcBranchName";
    public static final String LOG_VC_CLINTCODE = "vcClientCode";
    public static final String LOG_SOFTNAME = "vcSoftName";
    public static final String LOG_I_CHANGE_LOCKEY = "iChangeLocKey";
    public static final String LOG_I_POLICY_KEY = "iPolicyKey";
    public static final String LOG_I_POLICY_GROUP_KEY = "iPolicyGroupKey";
    public static final String LOG_VC_POLICY_NAME = "vcPolicyGroupName";
    public static final String LOG_I_COMTYPE = "iCompType";
    public static final String LOG_I_KN_GROUP_KEY = "iKBKey";
    public static final String LOG_VC_EMP_ID = "vcEmpID";
    public static final String LOG_VC_DISPLAY_NAME = "vcDisplayName";
    public static final String LOG_ORDER = "iOrder";
    public static final String LOG_CITY_NAME = "vcCityName";
    public static final String LOG_VC_OTPMSG  = "vcOTPMsg";

    public static final String LOG_ICITY_KEY = "iCityKey";
    public static final String LOG_EMAIL = "vcEmail";
    public static final String LOG_VC_MOBILE = "vcMobile";
    public static final String LOG_LEAVE_NAME = "vcLeaveType";

    public static final String CHECK_SUCCESS = "IsSuccess";
    public static final String I_KEY = "iKey";

    /**
     * Ends with iUserKey, the same string as LOG_USER_KEY, so a caller appends "=" followed by the
     * user key's value.
     */
    public static final String API_METHOD_USER_MENU = "api/UserMenu?iUserKey";

    public static String API_LOGIN_PASSWORD = "password";
    public static String API_LOGIN_USERNAME = "username";
    public static String API_LOGIN_SIMNUMBER = "Simnumber";
    public static String API_LOGIN_AUTHFLAG = "Authflag";
    public static String API_LOGIN_PHOTO = "photo";
    public static String API_LOGIN_EMPLOYEENAME = "EmployeeName";
    public static String API_LOGIN_PARAMUSERCREDENTIALS = "paramUserCredentials";

    /**
     * ATTEND_FROM_DATE and LEAVE_FROM_MONTH both hold fromdate, and ATTEND_TO_DATE and
     * LEAVE_TO_MONTH both hold todate. Attendance and leave requests therefore send identical
     * names, whatever the month wording suggests.
     */
    public static String ATTEND_EMP_CODE = "Employeecode";
    public static String ATTEND_FROM_DATE = "fromdate";
    public static String ATTEND_TO_DATE = "todate";

    public static String PAYSLIP_MONTH = "MonthYear";

    public static String LEAVE_FROM_MONTH= "fromdate";
    public static String LEAVE_TO_MONTH = "todate";

    /**
     * The menu keys are final int literals, so unlike the soft keys above they can be case labels.
     * They form runs with no gaps and no repeats: 431 to 434 here, 467 to 473 for MyISS and 478 to
     * 479 for service requests.
     */
    public static final int MENU_KEY_MYCALL = 431;
    public static final int MENU_KEY_MYDESK = 432;
    public static final int MENU_KEY_MYOPS = 433;
    public static final int MENU_KEY_MYAPPROVALS = 434;

    //MyISS
    public static final int MENU_MYISS_ATTENDANCE =  467;
    public static final int MENU_MYISS_PERSONAL =  468;
    public static final int MENU_MYISS_PAYSLIP =  469;
    public static final int MENU_MYISS_FLEXIREIMB =  470;
    public static final int MENU_MYISS_LEAVE =  471;
    public static final int MENU_MYISS_TAXPROJECTION =  472;
    public static final int MENU_MYISS_F_AND_F =  473;

    //eservice request
    public static final int MENU_SERVREQ_LEAVE  =  478;
    public static final int MENU_SERVREQ_LOAN =  479;

    public static final String I_LEAVETYPE_KEY = "iLeaveTypeKey";

    /**
     * Process-wide maps that start empty and are not filled in this class, so their contents come
     * from other code and remain until removed. HashMap is not synchronised, so use from more than
     * one thread needs outside locking. The fields are also not final, so a caller can swap in a
     * new map while code still holding the old reference keeps using the old one.
     */
    public static HashMap<String, String> payslip_sal = new HashMap<String, String>();
    /**
     * Independent of payslip_sal, so clearing or replacing one leaves the other intact.
     */
    public static HashMap<String, String> payslip_deduct = new HashMap<String, String>();

    /**
     * These personal-detail names mix underscores and capitals, and MANAGER_EMAIL is all upper
     * case. Each string is used exactly as written, so restyling one changes the name that code
     * using it reads or sends.
     */
    public static String DESIGNATION = "Designation";
    public static String EMPLOYEE_ID = "Employee_ID";
    public static String MOBILE_NO = "Mobile_No";
    public static String EMAIL_ID = "Email_id";
    public static String DEPUTED_AT = "Deputed_At";
    public static String REPORTING_TO = "Reporting_To";
    public static String REPORTING_TO_DESIGNATION = "Reporting_to_Designation";
    public static String DOB = "DOB";
    public static String DOJ = "DOJ";
    public static String COMPANY = "Company";
    public static String BRANCH = "Branch";
    public static String DEPARTMENT= "Department";
    public static String FUNCTION = "Function";
    public static String DEPUTED_CITY = "Deputed_City";
    public static String MANAGER_ID = "Manager_ID";
    public static String MANAGER_EMAIL = "MANAGER_EMAIL";
    public static final String CALL_I_COMPKEY = "iCompKey";
    public static final String CALL_I_EMPKEY = "iEmpKey";
    public static final String CALL_VC_FIELD1 = "vcField1";
    public static final String CALL_VC_FIELD2 = "vcField2";
    public static final String CALL_VC_FIELD3 = "vcField3";
    public static final String CALL_VC_FIELD4 = "vcField4";
    public static final String CALL_I_HELPDESKKEY = "iHelpDeskKey";
    public static final String CALL_I_CALLKEY = "iCallKey";
    public static final String CALL_I_VERTICALGRPKEY = "iVerticalGrpKey";
    public static final String CALL_ISERVGRPKEY = "iServGrpkey";
    public static final String CALL_ISERVICEKEY = "iServicekey";
    public static final String CALL_ICALL_CATEGORYKEY = "iCallCategorykey";
    public static final String CALL_I_SOFTTYPE = "iSoftType";
    public static final String CALL_I_CALLCATEGORY = "iCallCategory";
    public static final String CALL_I_CALLLOCKEY = "iCallLocKey";
    public static final String CALL_I_SEVKEY  = "iSevKey";
    public static final String CALL_I_SEVTM  = "iSevTm";
    public static final String CALL_I_RESPOKEY  = "iRespoKey";
    public static final String CALL_I_RESPOTM  = "iRespotm";
    public static final String CALL_DTEXPDTTM  = "dtExpDttm";
    public static final String CALL_I_STATUS  = "iStatus";
    public static final String CALL_I_LOGBYKEY  = "iLogByKey";
    public static final String CALL_DTCALLDTTM  = "dtCallDttm";
    /**
     * CALL_VC_CALL_IMAGE_PATH and CALL_VC_IMAGEPATH hold the same vcImagePath, so either name
     * yields the same string.
     */
    public static final String CALL_VC_CALL_IMAGE_PATH  = "vcImagePath";
    public static final String CALL_VC_IMAGEPATH  = "vcImagePath";
    public static final String CALL_VC_AMENITYYNAME  = "vcAmenityName";
    public static final String CALL_DTESCDTTM  = "dtEscDttm";
    public static final String CALL_I_ESCFLG  = "iEscFlg";
    public static final String CALL_I_STATUSFLG  = "iStatusFlg";
    public static final String CALL_I_FEEDBACKTYPE  = "iFeedBackType";
    public static final String CALL_REMARKS  = "Remarks";
    public static final String CALL_VC_COMPNAME  = "vcCompName";
    public static final String CALL_VC_SITENAME  = "vcSiteName";
    public static final String CALL_VC_BUILDING  = "vcBuildingName";
    public static final String CALL_VC_WING  = "vcWingName";
    public static final String CALL_VC_ASSETNAME  = "vcAssetName";
    public static final String CALL_VC_FLOOR  = "vcFloorName";
    public static final String CALL_VC_FLAT  = "vcFlatName";
    public static final String CALL_VC_ROOM  = "vcRoomName";
    public static final String CALL_VC_LOCATION  = "vcLocName";
    public static final String CALL_VC_CALLDETAIL  = "vcCallDetail";
    public static final String CALL_VC_CALLMODE  = "vcCallMode";
    public static final String CALL_VC_LOCATIONDETAILS  = "vcLocationDetails";
    public static final String CALL_VC_CALLDETAILS  = "vcCallDetails";
    public static final String CALL_I_BRNKEY  = "iBrnKey";
    public static final String CALL_VC_CALLCATNAME  = "vcCallCatName";
    public static final String CALL_VC_VERTICALGRPNAME  = "vcVerticalGrpName";
    public static final String CALL_VC_SERVICEGROUPNAME  = "vcServiceGrpName";
    public static final String CALL_VC_SERVICENAME  = "vcServiceName";
    public static final String CALL_I_CALLMODE  = "iCallMode";
    public static final String CALL_VC_REMARKS  = "vcRemarks";
    public static final String CALL_C_CALLTYPE  = "cCallType";
    public static final String CALL_DTFINISHDTTM  = "dtFinishDtTm";
    public static final String CALL_VC_CANCEL_REM  = "vcCancelRem";
    public static final String CALL_VC_BRANCH  = "vcBranch";
    public static final String CALL_VC_CITYNAME = "vcCityName";
    public static final String CALL_VC_STATUSDATE  = "vcStatusDate";
    public static final String CALL_VC_STATUSFLG  = "vcStatusFlg";
    public static final String CALL_VC_CONFIRMATIONDATE  = "vcConfirmationDate";
    public static final String CALL_VC_REOPEN_REM = "vcReOpenRem";
    public static final String CALL_VC_STATUSDATETIME = "vcStatusDateTime";
    public static final String CALL_VC_YEAR = "Year";
    public static final String CALL_VC_CALLNO = "vcCallNo";
    public static final String CALL_VC_POSTPONED_DATE = "dtPostPoneDtTm";
    public static final String CALL_VC_ADDRESS = "vcAddress";
    public static final String CALL_VC_EMPLOYEENAME = "vcEmployeeName";
    public static final String CALL_VC_VCPHONE = "vcPhone";
    public static final String CALL_VC_VCEMAIL = "vcEmail";
    public static final String CALL_VC_WHO = "vcWHNo";
    public static final String CALL_VC_ASSIGNEMPNAME = "vcAssignEmpName";
    public static final String CALL_VC_ASSIGNMOBILE = "vcAssignMobile";
    public static final String CALL_I_AMENITYCATKEY = "iAmenityCatKey";
    public static final String CALL_VC_CALL_CATEGORY_NAME = "vcCallCategoryName";
    public static final String CAll_VC_AMENITYCATNAME = "vcAmenityCatName";
    public static final String CALL_VC_CALL_IMAGE_FLG = "iImageFlg";
    /**
     * Ends with iEmpKey, the string CALL_I_EMPKEY also holds, so "=" and the employee key follow.
     */
    public static final String API_GET_MYCALL_LOG  = "api/Helpdesk/GetMycallLog?iEmpKey";

    /**
     * These names match the parameter names that end the location routes. For example,
     * EMP_LOC_IFLOOR_KEY holds iFloorKey, the name API_METHOD_WING ends with, and
     * EMP_LOC_IWING_KEY holds iWingKey, which ends API_METHOD_FLAT.
     */
    public static final String EMP_LOC_ICITY_KEY ="iCityKey";
    public static final String EMP_LOC_IWING_KEY ="iWingKey";
    public static final String EMP_LOC_IBUILDING_KEY ="iBuildingKey";
    public static final String EMP_LOC_IFLOOR_KEY ="iFloorKey";
    public static final String EMP_LOC_IFLAT_KEY ="iFlatKey";
    public static final String EMP_LOC_IROOM_KEY ="iRoomKey";
    public static final String EMP_LOC_ISITE_KEY ="iSiteKey";
    /**
     * The METHOD_API_* entries repeat names found elsewhere, such as iEmployeeKey as
     * API_KEY_EMPOLYEEKEY, iSoftKey, iCityKey and iSiteKey. METHOD_API_ISER_GROUP_KEY holds
     * iSerGrpKey, which differs from both API_KEY_ISERVICEGROUPKEY and CALL_ISERVGRPKEY.
     */
    public static final String METHOD_API_EMPOLYEEKEY = "iEmployeeKey";
    public static final String METHOD_API_SOFTKEY = "iSoftKey";
    public static final String METHOD_API_CITY_KEY = "iCityKey";
    public static final String METHOD_API_EXPENSEGRPKEY = "iExpenseGrpKey";
    public static final String METHOD_API_VC_EMPID  = "vcEmpID";
    public static final String METHOD_API_CODE_KEY  = "code";
    public static final String METHOD_API_ISER_GROUP_KEY  = "iSerGrpKey";
    public static final String METHOD_API_SITE_KEY  = "iSiteKey";
    public static final String METHOD_API_ISERVICEKE  = "iServiceKey";

    /**
     * -1 lies below every other operation code in the class, all of which are 201 or above, so it
     * cannot equal any of them.
     */
    public static final int OPTYPE_UNKNOWN = -1;
    /**
     * Operation codes repeat across features. 401 is shared by OPTYPE_AUTH_USER,
     * OPTYPE_FLEXI_CLAIMSUB and OPTYPE_FLEXI_COMPANY, and 402 by OPTYPE_USER_DETAILS,
     * OPTYPE_FLEXI_EXPENSECAT and OPTYPE_FLEXI_CLAIM_MAIN. A code only tells operations apart
     * among those one handler receives. Java rejects two case labels with the same value in one
     * switch, so names with equal values cannot be cased together.
     */
    public static final int OPTYPE_AUTH_USER = 401;
    public static final int OPTYPE_USER_DETAILS= 402;
    public static final int OPTYPE_FLEXI_CLAIMSUB = 401;
    public static final int OPTYPE_FLEXI_COMPANY= 401;
    public static final int OPTYPE_FLEXI_EXPENSECAT=402;
    public static final int OPTYPE_FLEXI_TRAVEL_MODE=404;
    public static final int OPTYPE_FLEXI_CLAIM_MAIN =402;

    /**
     * 404 is also OPTYPE_FLEXI_TRAVEL_MODE and 403 is also OPTYPE_USERKEY_GEN, so the flexi codes
     * are not unique even among themselves.
     */
    public static final int OPTYPE_FLEXI_GETFRSUB=404;
    public static final int OPTYPE_FLEXI_CITYLIST=403;
    public static final int OPTYPE_FLEXI_CLAIMLIST=405;

    /**
     * 405 is also OPTYPE_FLEXI_CLAIMLIST and OPTYPE_LEAVE_TYPE, and 406 is also OPTYPE_ADD_LEAVE.
     * In this block, 407, 408, 409, 410 and 411 each belong to two or three names.
     */
    public static final int OPTYPE_REIMB_ADD = 405;
    public static final int OPTYPE_REIMB_UPDATE = 406;
    public static final int OPTYPE_LEAVE_TYPE = 405;
    public static final int OPTYPE_USERKEY_GEN = 403;
    public static final int OPTYPE_APPROVERKEY_GEN = 427;
    public static final int OPTYPE_ADD_LEAVE = 406;
    public static final int OPTYPE_ADD_NEW_CALL = 411;
    public static final int OPTYPE_GET_O2C_CUST = 411;
    public static final int OPTYPE_GET_O2C_BRANCH = 412;
    public static final int OPTYPE_GET_APPROVER_LEAVE = 407;
    public static final int OPTYPE_GET_MYCALL_LOG= 407;
    public static final int OPTYPE_LEAVE_STATUS  = 408;
    public static final int OPTYPE_GET_APPROVER_LOAN  = 410;
    public static final int OPTYPE_UPDATE_ALL_CALLS = 408;
    public static final int OPTYPE_UPDATE_CALL_STATUS = 409;
    public static final int OPTYPE_LOAN_ADD = 408;
    public static final int OPTYPE_LOAN_STATUS  = 409;
    public static final int OPTYPE_UPDATE_FEEDBACK = 410;
    /**
     * The 416 to 429 range overlaps as well. 420 is used by payslip, reimbursement-status and
     * approver-reimbursement codes, and 422 by four names, including OPTYPE_KB_LIKEUPDATE.
     * Declaration order does not follow value order, so check values rather than position before
     * choosing a new code.
     */
    public static final int OPTYPE_PAYSLIP_EMP = 420;
    public static final int OPTYPE_PAYSLIP_EMP_SDB = 421;
    public static final int OPTYPE_PAYSLIP_EMPLEAVE_SDB= 423;
    public static final int OPTYPE_PAYSLIP_EMPLEAVE= 422;
    public static final int OPTYPE_PAYSLIP_EMP_SAL= 426;
    public static final int OPTYPE_REIMBURSE_STATUS = 420;
    public static final int OPTYPE_REIMBURSE_PAYMODE = 421;
    public static final int OPTYPE_REIMBURSE_EXPENSE = 422;
    public static final int OPTYPE_FLEXI_UPDATE = 418;
    public static final int OPTYPE_FLEXI_REMOVE= 419;
    public static final int OPTYPE_GET_APPROVER_REIMB= 420;

    /**
     * 424 doubles as OPTYPE_GETATTEND_DETAIL. 423, used by OPTYPE_GETEMP_KEY just below, matches
     * OPTYPE_PAYSLIP_EMPLEAVE_SDB and OPTYPE_KB_CMNTUPDATE.
     */
    public static final int OPTYPE_LEAVEBAL_EMPLEAVE_SDB = 425;
    public static final int OPTYPE_LEAVEBAL_EMPLEAVE = 424;
    public static final int OPTYPE_GETEMP_KEY= 423;
    public static final int OPTYPE_USER_MENU_HELPDESK = 422;
    public static final int OPTYPE_GETATTEND_DETAIL= 424;
    public static final int OPTYPE_GETATTEND_SUM = 416;
    public static final int OPTYPE_GETUSER_SUB = 417;

    /**
     * 427 is also OPTYPE_APPROVERKEY_GEN. No operation code in the class is above 429.
     */
    public static final int OPTYPE_USER_RIGHTS = 427;
    public static final int OPTYPE_NOTI_UPDATE = 429;
    public static final int OPTYPE_NOTI_UNREAD = 428;

    /**
     * The location and catalogue codes use 201 to 213. Here 209 is both OPTYPE_GET_SERVICE and
     * OPTYPE_EMP_LOC, and 212 serves OPTYPE_GET_VERTICALGROUP, OPTYPE_POLICY and
     * OPTYPE_KNOW_GROUPTYPE. The location codes run city 201, site 202, building 203, floor 204,
     * wing 205, room 206 and flat 207.
     */
    public static final int OPTYPE_CITY = 201;
    public static final int OPTYPE_FLAT = 207;
    public static final int OPTYPE_GET_SERVICE_GROUP = 210;
    public static final int OPTYPE_GET_SERVICE= 209;
    public static final int OPTYPE_ROOM = 206;
    public static final int OPTYPE_FLOOR = 204;
    public static final int OPTYPE_WING = 205;
    public static final int OPTYPE_EMP_LOC = 209;
    public static final int OPTYPE_SITE = 202;
    public static final int OPTYPE_BUILDING = 203;
    public static final int OPTYPE_GET_CALL_CATEGORY = 208;
    public static final int OPTYPE_GET_VERTICALGROUP = 212;
    public static final int OPTYPE_KNOW_GROUP = 213;
    public static final int OPTYPE_POLICY = 212;
    public static final int OPTYPE_POLICY_DETAILS = 211;
    public static final int OPTYPE_KNOW_GROUPTYPE = 212;
    /**
     * The knowledge-bank update codes return to the 400s, and 422 and 423 each also name
     * operations from the groups above.
     */
    public static final int OPTYPE_KB_LIKEUPDATE	 = 422;

    public static final int OPTYPE_KB_CMNTUPDATE	 = 423;

    /**
     * These like and comment names are reassignable strings, not constant expressions. A switch
     * cannot case on them, and a write anywhere changes them for every reader.
     */
    public static String VC_LIKE_DTTM  = "vcLikeDtTM";
    public static String ILIKE_FLG  = "iLikeFlg";
    public static String IDUMMYKEY = "iDumKey";
    public static String IEXPENSEHEADKEY = "iExpenseHeadKey";
    public static String IVENDORKEY = "iVendorKey";
    public static String IFRKEY = "iFRKey";
    public static String IFRSUBKEY = "iFRSubKey";

    public static String IFROMCITYKEY = "iFromCityKey";
    public static String IFROMCITY = "iFromCity";
    public static String ITOKEY = "iToKey";
    public static String IVENDORTYPE = "iVendorType";
    public static String VCEXPENSEDATE = "vcExpenseDate";
    public static String VCFINYEAR = "vcFinYear";
    public static String VCDESCRIPTION = "vcDescription";
    public static String VCREMARKS = "vcRemarks";

    /**
     * VCFIELD1 and VCFIELD2 hold the same strings as the final CALL_VC_FIELD1 and CALL_VC_FIELD2
     * but are not final. Reassigning these leaves those unchanged.
     */
    public static String VCFIELD1 = "vcField1";
    public static String VCFIELD2 = "vcField2";
    public static String VCFROMDATE = "vcFromDate";
    public static String VCTODATE = "vcToDate";
    public static String VCVENDORNAME = "vcVendorName";
    public static String VCRETENTION = "vcRetention";
    public static String DAMOUNT = "dAmount";
    public static String VCEXPENSEGROUP = "vcExpenseGroup";
    public static String VCCLIENTCODE = "vcClientCode";
    public static String VCEXPENSENAME  = "vcExpenseName";
    public static String IEXPENSENGRPKEY  = "iExpensenGrpKey";

    public static String ITRAVELMODEKEY  = "iTravelModeKey";
    public static String ITOCITYKEY  = "iTocityKey";
    public static String IEMPKEY  = "iEmpKey";
    public static String VCFRNO  = "vcFRNo";
    public static String VCTRAVELMODE  = "vcTravelMode";
    public static String VCDATE  = "vcDate";
    public static String VCEXPENSEHEAD  = "vcExpenseHead";
    public static String VCFROMCITY  = "vcFromCity";
    public static String VCFROMCITYNAME  = "vcFromCityName";
    public static String VCTOCIYNAME  = "vcToCiyName";
    public static String IEXPENSECATKEY  = "iExpenseCatKey";
    public static String ICITYKEY  = "iCityKey";
    public static String ICOMPKEY  = "iCompKey";
    public static String DTOTALAMOUNT  = "dTotalAmount";
    public static String VCEXPENSECAT  = "vcExpenseCat";
    public static String VCCITYNAME  = "vcCityName";
    public static String VCCOMPNAME  = "vcCompName";

    /**
     * The AL_* entries repeat strings from other groups, such as iKey, iDumKey, iEmpKey and
     * iLeaveTypeKey, which I_LEAVETYPE_KEY also holds. Each is its own reassignable field.
     */
    public static String AL_IKEY = "iKey";
    public static String AL_IDUMKEY = "iDumKey";
    public static String AL_IEMPKEY = "iEmpKey";
    public static String AL_ILEAVE_TYPEKEY = "iLeaveTypeKey";
    public static String AL_IAPPROVERKEY = "iApproverKey";
    public static String AL_ISTATUS = "iStatus";
    public static String AL_VC_DATE = "vcDate";
    public static String AL_VC_FROMDATE = "vcFromDate";
    public static String AL_VC_TODATE = "vcToDate";
    public static String AL_VC_LEAVEDAYS = "vcLeaveDays";
    public static String AL_VC_STATUSDATE = "vcStatusDt";
    public static String AL_VC_REMARKS = "vcRemarks";
    public static String AL_VC_CLIENTCODE = "vcClientCode";
    public static String AL_ITYPE = "iType";

    public static String AL_VC_EMPLOYEE= "vcEmployee";
    public static String AL_VC_APPROVER= "vcApprover";
    public static String AL_VC_LEAVETYPE= "vcLeaveType";
    public static String AL_VC_STATUS= "vcStatus";

    /**
     * KEY_DUMMY_ID holds iDumKey like IDUMMYKEY, AL_IDUMKEY and LOAN_IDUMKEY, but only this one is
     * final and usable where a constant expression is required.
     */
    public static final String KEY_DUMMY_ID = "iDumKey";
    public static final String KEY_CALL_DATA = "data";


    //email
    public static String EM_VC_EMPID = "vcEmpId";
    /**
     * EM_VC_EMPID holds vcEmpId with a lowercase d, while LOG_VC_EMP_ID and METHOD_API_VC_EMPID
     * hold vcEmpID. EM_VC_EMPNAME shares vcEmployeeName with CALL_VC_EMPLOYEENAME and
     * RE_VC_EMPNAME.
     */
    public static String EM_VC_EMPNAME = "vcEmployeeName";
    public static String EM_VC_EMPDESIG = "vcDesignation";
    public static String EM_VC_EMAILID = "vcEmailId";
    public static String EM_VC_DEPT = "vcDepartment";
    public static String EM_VC_COMPANY = "vcCompany";
    public static String EM_VC_TONAME = "vcToName";
    public static String EM_VC_TOMAILID = "vcToMail";
    public static String EM_VC_BRANCH = "vcBranch";
    public static String EM_VC_FORMTYPE = "vcFormType";

    //amps attendance
    public static String EMPLOYEECODE = "Employeecode";
    public static String FROMDATE = "fromdate";
    /**
     * TODATE holds Todate with a capital T, while FROMDATE and ATTEND_TO_DATE are lower case.
     * Where names are matched exactly, TODATE and ATTEND_TO_DATE are not interchangeable.
     */
    public static String TODATE = "Todate";
    public static String ATTDATE = "att_date";
    public static String INTIME = "Intime";
    public static String OUTTIME = "Outtime";
    public static String CURSTATUS = "Curr_status";
    public static String UPDATESTATUS = "update_status";
    public static String APPRSTATUS = "Approval_status";
    public static String DURATION = "Duration";
    /**
     * Each attendance status name comes as three strings prefixed A, R and P over the same suffix:
     * Present, Absent, HD, NOP and ShortPunch. HOLIDAY stands alone with no such trio.
     */
    public static String A_PRESENT = "APresent";
    public static String R_PRESENT = "RPresent";
    public static String P_PRESENT = "PPresent";
    public static String A_ABSENT = "AAbsent";
    public static String R_ABSENT = "RAbsent";
    public static String P_ABSENT = "PAbsent";
    public static String A_HALFDAY = "AHD";
    public static String R_HALFDAY = "RHD";
    public static String P_HALFDAY = "PHD";
    public static String A_NOP = "ANOP";
    public static String R_NOP = "RNOP";
    public static String P_NOP = "PNOP";
    public static String A_SHORTPUNCH = "AShortPunch";
    public static String R_SHORTPUNCH = "RShortPunch";
    public static String P_SHORTPUNCH = "PShortPunch";
    public static String HOLIDAY = "Holiday";

    //AMPS PAYSLIP
    public static String EMPLOYEENAME = "EmployeeName";
    /**
     * EMPLOYEENAME holds the same EmployeeName string as API_LOGIN_EMPLOYEENAME, in a second
     * reassignable field.
     */
    public static String PRESENT_DAY = "day_present";
    public static String PAID_DAY = "day_paid";
    public static String LWP = "leave_wo_pay";
    public static String ABSENT = "day_absent";
    public static String WEEK_PAID = "wkly_off";
    public static String PAID_OFF = "paid_holiday";
    public static String SL = "sk_leave";
    public static String CL = "cas_leave";
    public static String PL = "priv_leave";
    public static String CO_INCRE = "compen_leave_accrued";
    public static String CO_DECRE = "compen_leave_enjoy";
    public static String OTHER_LEAVE = "OthLeave";
    public static String IKEY = "iKey";
    /**
     * The LOAN_* entries repeat strings also held by the AL_* and RE_* groups, such as iKey,
     * iEmpKey, dAmount and vcClientCode. IKEY just above is yet another holder of iKey.
     */
    public static String LOAN_IKEY = "iKey";
    public static String LOAN_IDUMKEY = "iDumKey";
    public static String LOAN_IEMPKEY = "iEmpKey";
    public static String LOAN_DAMOUNT= "dAmount";
    public static String LOAN_IAPPROVERKEY = "iApproverKey";
    public static String LOAN_ISTATUS = "iStatus";
    public static String LOAN_VC_DATE = "vcDate";
    public static String LOAN_VC_STATUS_DATE = "vcStatusDt";
    public static String LOAN_VC_REMARKS = "vcRemarks";
    public static String LOAN_VC_CLIENTCODE = "vcClientCode";

    //Reimburs
    public static String RE_I_RKEY = "iRKey";
    public static String RE_VC_DATE = "vcDate";
    public static String RE_I_EMPKEY = "iEmpKey";
    public static String RE_I_SOFTKEY = "iSoftKey";
    public static String RE_I_COMPKEY = "iCompKey";
    public static String RE_I_EXPGRPKEY = "iExpenseGrpKey";
    /**
     * RE_NEW_EXPGRPKEY and IEXPENSENGRPKEY hold iExpensenGrpKey, one letter away from
     * RE_I_EXPGRPKEY and METHOD_API_EXPENSEGRPKEY, which hold iExpenseGrpKey. The cat and head
     * pairs below follow the same pattern, and each spelling is a distinct name.
     */
    public static String RE_NEW_EXPGRPKEY = "iExpensenGrpKey";
    public static String RE_I_EXPCATKEY = "iExpenseCatKey";
    public static String RE_NEW_EXPCATKEY = "iExpensenCatKey";
    public static String RE_I_EXPHEADKEY = "iExpenseHeadKey";
    public static String RE_NEW_EXPHEADKEY = "iExpensenHeadKey";
    public static String RE_VC_EXPDATE = "vcExpenseDate";
    public static String RE_VC_FINYEAR = "vcFinYear";
    public static String RE_D_AMOUNT = "dAmount";
    public static String RE_I_PAYMODE = "iPayMode";
    public static String RE_VC_PAYMODE = "vcPayMode";
    public static String RE_VC_INV_NUM = "vcInv_PO_No";
    public static String RE_VC_VR_NUM = "vcVRNo";
    public static String RE_I_OTFLG = "iOTFlg";
    public static String RE_VC_OT_DETAIL  = "vcOTDetails";
    public static String RE_VC_CHARGE_PROJ = "vcChargetoProject";
    public static String RE_VC_CHARGE_DEPT = "vcChargetoDeparment";
    public static String RE_VC_REMARKS = "vcRemarks";
    public static String RE_I_REBILLFLG = "iReBillFlg";
    public static String RE_VC_CLIENT_DETAIL = "vcClientDetails";
    /**
     * RE_I_APPROVERKEY holds iApproveKey and RE_VC_APPROVERNAME holds vcApproveName, while
     * AL_IAPPROVERKEY and LOAN_IAPPROVERKEY hold iApproverKey. The reimbursement group therefore
     * uses its own approver spelling.
     */
    public static String RE_I_APPROVERKEY = "iApproveKey";
    public static String RE_I_STATUS = "iStatus";
    /**
     * Holds vcStatusDate, whereas AL_VC_STATUSDATE and LOAN_VC_STATUS_DATE hold vcStatusDt. The
     * status-date name differs between reimbursement and the leave and loan groups.
     */
    public static String RE_VC_STATUS_DATE = "vcStatusDate";
    public static String RE_VC_CLIENT_CODE = "vcClientCode";
    public static String RE_VC_FRNO = "vcFRNo";
    public static String RE_VC_EXPGRNAME = "vcExpenseGrp";
    public static String RE_VC_EXPCATNAME = "vcExpenseCat";
    public static String RE_VC_EXPHEADNAME = "vcExpenseHead";
    public static String RE_VC_APPROVERNAME = "vcApproveName";
    public static String RE_VC_STATUS = "vcStatus";
    public static String RE_VC_FILEPATH = "vcFilePath";
    public static String RE_VC_EMPNAME = "vcEmployeeName";
    /**
     * IKNOWL_BANK_KEY holds iKnowledgeBankKey, which differs from I_KB_KEY and LOG_I_KN_GROUP_KEY,
     * both iKBKey. They are separate names and do not stand in for one another.
     */
    public static String IKNOWL_BANK_KEY = "iKnowledgeBankKey";
    public static String VC_COMMENTS = "vcComments";
    public static String VC_CMNT_DTTM  = "vcCommentDtTm";

    //knowledge bank
    public static String I_KB_KEY = "iKBKey";
    public static String VC_KB_EMPLOYEE = "vcEmployee";
    public static String PAY_UANNO = "UANNO";
    public static String PAY_BANK_NAME = "BankName";
    public static String PAY_ACC_NUM = "bank_acno";
    /**
     * LEAVE_PRIV_LEAVE is priv_leave with a bal_ prefix, so it is a separate name from PL.
     */
    public static String LEAVE_PRIV_LEAVE  = "bal_priv_leave";
    public static String O2C_VC_PCNAME  = "vcPCName";
    public static String O2C_I_TOTAL = "iTotal";
    public static String O2C_I_60DAYS  = "i60days";
    public static String O2C_VC_ZONE  = "vcZone";
    /**
     * O2C_VC_BRANCH holds vcBranch, like CALL_VC_BRANCH and EM_VC_BRANCH, so renaming one of them
     * does not rename the others.
     */
    public static String O2C_VC_BRANCH  = "vcBranch";
    public static String O2C_I_NODUE  = "iNoDue";
    /**
     * These names follow iNoDue in the order their numbers rise, up to i360above. i60days and
     * iabove60 are declared apart from that run.
     */
    public static String O2C_I_01_30  = "i01_30";
    public static String O2C_I_31_60  = "i31_60";
    public static String O2C_I_61_90  = "i61_90";
    public static String O2C_I_91_120  = "i91_120";
    public static String O2C_I_121_180  = "i121_180";
    public static String O2C_I_181_360  = "i181_360";
    public static String O2C_I_360_ABOVE  = "i360above";
    public static String O2C_I_ABOVE_60  = "iabove60";

}
