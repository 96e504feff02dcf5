/*
 * Carries one call record as int and String fields behind plain getters and setters: call number,
 * category, mode, timestamps, assignment, status, remarks, and a site, building, floor, wing, flat
 * and room location chain. Every field starts with a non-null default, 0 for ints and an empty
 * string for text, except the call number, so a fresh record can be read or shown without null
 * checks. Timestamps stay as strings and are never parsed here. A few fields have two accessor
 * pairs that differ only in letter case, and both pairs read and write the same field.
 */
package com.norveno.tefmo.amps.Model;

/**
 * Unlike AttendanceData, this class does not implement Serializable, so instances cannot be
 * written to Java object streams as it stands.
 */
public class CallLogData {
    /**
     * An int default of 0 cannot be told apart from a value explicitly set to 0. iCallCategory and
     * iCallCategorykey are separate fields, as are iStatus, iStatusFlg and the text vcStatusFlg,
     * so setting one never updates another.
     */
    private int iKey = 0, iCallCategorykey=0,iCallMode=0, iRespoKey=0,iRespotm=0,iSevKey=0,iSevTm=0,iCallLocKey=0,iLogByKey=0, iStatusFlg=0, iEmpKey =0, iBrnKey=0,
            iHelpDeskKey=0, iSoftType=0, iFeedBackType=0, iCompKey=0, iEscFlg = 0,iStatus=0,iCityKey=0,iSiteKey=0,iBuildingKey=0,iFloorKey=0,
            iWingKey=0,iFlatKey=0,iRoomKey=0,iCallCategory=0;
    /**
     * vcCallNo starts as a row of dashes rather than empty, so a record whose number was never set
     * still shows a visible placeholder. Code that checks whether the number is unset must compare
     * against that dash string.
     */
    private String cCallType = "", vcCallMode = "", vcCallNo = "-------", dtCallDttm = "", vcCallCatName = "", vcCallDetail = "", vcLocationDetails = "", vcStatusFlg = "",
            dtFinishDtTm = "",vcBranch="",vcEmployeeName="",vcField1="",vcField2="",
            vcField3="",vcField4="",vcRemarks = "",vcConfirmationDate="",vcCompName="";
    /**
     * Date-time fields such as dtExpDttm, dtEscDttm and dtPostPoneDtTm are plain text in whatever
     * format the caller stored. Comparing or sorting them as strings matches time order only if
     * every writer uses one sortable format.
     */
    private String dtExpDttm = "", dtEscDttm = "", dtPostPoneDtTm="", vcWHNo = "",vcServiceName="",vcAssetName="" ,vcAssignEmpName = "",vcCityName="",
            vcStatusDateTime="",vcCancelRem="",vcAssignMobile="";
    /**
     * The site-to-room location chain is held twice: as int keys in the first block and as display
     * names here. Nothing keeps a key and its name in step, so both must be set together.
     */
    private String vcSiteName="",vcBuildingName="",vcFloorName="",vcWingName="",vcFlatName="",vcImagePath="",vcRoomName="",vcReOpenRem="";

    /**
     * The accessors spell Imagepath with a lower-case p while the field is vcImagePath, so the
     * JavaBeans property derived from them is vcImagepath.
     */
    public String getVcImagepath() {
        return vcImagePath;
    }

    public void setVcImagepath(String vcImagepath) {
        this.vcImagePath = vcImagepath;
    }

    /**
     * getVcCancelRem and getvcCancelRem, with their setters, share the single field vcCancelRem,
     * so a value written through either pair reads back through both.
     */
    public String getVcCancelRem() {
        return vcCancelRem;
    }

    public void setVcCancelRem(String vcCancelRem) {
        this.vcCancelRem = vcCancelRem;
    }

    public int getiCityKey() {
        return iCityKey;
    }

    public void setiCityKey(int iCityKey) {
        this.iCityKey = iCityKey;
    }

    public int getiSiteKey() {
        return iSiteKey;
    }

    public void setiSiteKey(int iSiteKey) {
        this.iSiteKey = iSiteKey;
    }

    public int getiBuildingKey() {
        return iBuildingKey;
    }

    public void setiBuildingKey(int iBuildingKey) {
        this.iBuildingKey = iBuildingKey;
    }

    public int getiFloorKey() {
        return iFloorKey;
    }

    public void setiFloorKey(int iFloorKey) {
        this.iFloorKey = iFloorKey;
    }

    public int getiWingKey() {
        return iWingKey;
    }

    public void setiWingKey(int iWingKey) {
        this.iWingKey = iWingKey;
    }

    public int getiFlatKey() {
        return iFlatKey;
    }

    public void setiFlatKey(int iFlatKey) {
        this.iFlatKey = iFlatKey;
    }

    public int getiRoomKey() {
        return iRoomKey;
    }

    public void setiRoomKey(int iRoomKey) {
        this.iRoomKey = iRoomKey;
    }

    public String getVcSiteName() {
        return vcSiteName;
    }

    public void setVcSiteName(String vcSiteName) {
        this.vcSiteName = vcSiteName;
    }

    public String getVcBuildingName() {
        return vcBuildingName;
    }

    public void setVcBuildingName(String vcBuildingName) {
        this.vcBuildingName = vcBuildingName;
    }

    public String getVcFloorName() {
        return vcFloorName;
    }

    public void setVcFloorName(String vcFloorName) {
        this.vcFloorName = vcFloorName;
    }

    public String getVcWingName() {
        return vcWingName;
    }

    public void setVcWingName(String vcWingName) {
        this.vcWingName = vcWingName;
    }

    public String getVcFlatName() {
        return vcFlatName;
    }

    public void setVcFlatName(String vcFlatName) {
        this.vcFlatName = vcFlatName;
    }

    public String getVcRoomName() {
        return vcRoomName;
    }

    public void setVcRoomName(String vcRoomName) {
        this.vcRoomName = vcRoomName;
    }

    public String getVcReOpenRem() {
        return vcReOpenRem;
    }

    public void setVcReOpenRem(String vcReOpenRem) {
        this.vcReOpenRem = vcReOpenRem;
    }

    /**
     * Same field as getvcStatusFlg and setvcStatusFlg further down; the two spellings are
     * interchangeable.
     */
    public String getVcStatusFlg() {
        return vcStatusFlg;
    }

    public void setVcStatusFlg(String vcStatusFlg) {
        this.vcStatusFlg = vcStatusFlg;
    }

    public String getVcAssignMobile() {
        return vcAssignMobile;
    }

    public void setVcAssignMobile(String vcAssignMobile) {
        this.vcAssignMobile = vcAssignMobile;
    }

    /**
     * Same field as getvcRemarks and setvcRemarks; there is only one remarks value.
     */
    public String getVcRemarks() {
        return vcRemarks;
    }

    public void setVcRemarks(String vcRemarks) {
        this.vcRemarks = vcRemarks;
    }

    /**
     * Kept apart from iCallCategorykey; each has its own field, and neither setter touches the
     * other.
     */
    public int getiCallCategory() {
        return iCallCategory;
    }

    public void setiCallCategory(int iCallCategory) {
        this.iCallCategory = iCallCategory;
    }

    /**
     * Separate from iStatusFlg and the text vcStatusFlg; changing status here leaves both of those
     * unchanged.
     */
    public int getiStatus() {
        return iStatus;
    }

    public void setiStatus(int iStatus) {
        this.iStatus = iStatus;
    }

    public String getvcCancelRem() {
        return vcCancelRem;
    }

    public void setvcCancelRem(String vcCancelRem) {
        this.vcCancelRem = vcCancelRem;
    }

    public String getVcStatusDateTime() {
        return vcStatusDateTime;
    }

    public void setVcStatusDateTime(String vcStatusDateTime) {
        this.vcStatusDateTime = vcStatusDateTime;
    }

    /**
     * The postpone time is raw text alongside the expected, escalation and finish times. No order
     * among them is checked, so a finish time earlier than the call time is accepted.
     */
    public String getDtPostPoneDtTm() {
        return dtPostPoneDtTm;
    }

    public void setDtPostPoneDtTm(String dtPostPoneDtTm) {
        this.dtPostPoneDtTm = dtPostPoneDtTm;
    }

    public String getVcWHNo() {
        return vcWHNo;
    }

    public void setVcWHNo(String vcWHNo) {
        this.vcWHNo = vcWHNo;
    }

    public String getVcServiceName() {
        return vcServiceName;
    }

    public void setVcServiceName(String vcServiceName) {
        this.vcServiceName = vcServiceName;
    }

    public String getVcAssetName() {
        return vcAssetName;
    }

    public void setVcAssetName(String vcAssetName) {
        this.vcAssetName = vcAssetName;
    }

    public int getiKey() {
        return iKey;
    }

    /**
     * Zero and negative keys are not rejected, and 0 is also the default, so a record never given
     * a key reads as key 0.
     */
    public void setiKey(int iKey) {
        this.iKey = iKey;
    }

    public int getiCallCategorykey() {
        return iCallCategorykey;
    }

    public void setiCallCategorykey(int iCallCategorykey) {
        this.iCallCategorykey = iCallCategorykey;
    }

    public int getiCallMode() {
        return iCallMode;
    }

    public void setiCallMode(int iCallMode) {
        this.iCallMode = iCallMode;
    }

    public String getcCallType() {
        return cCallType;
    }

    public void setcCallType(String cCallType) {
        this.cCallType = cCallType;
    }

    public int getiRespoKey() {
        return iRespoKey;
    }

    public void setiRespoKey(int iRespoKey) {
        this.iRespoKey = iRespoKey;
    }

    public int getiRespotm() {
        return iRespotm;
    }

    public void setiRespotm(int iRespotm) {
        this.iRespotm = iRespotm;
    }

    public int getiSevKey() {
        return iSevKey;
    }

    public void setiSevKey(int iSevKey) {
        this.iSevKey = iSevKey;
    }

    public int getiSevTm() {
        return iSevTm;
    }

    public void setiSevTm(int iSevTm) {
        this.iSevTm = iSevTm;
    }

    public int getiCallLocKey() {
        return iCallLocKey;
    }

    public void setiCallLocKey(int iCallLocKey) {
        this.iCallLocKey = iCallLocKey;
    }

    public int getiLogByKey() {
        return iLogByKey;
    }

    public void setiLogByKey(int iLogByKey) {
        this.iLogByKey = iLogByKey;
    }

    /**
     * An int flag held apart from the text vcStatusFlg; any conversion between the two is left to
     * callers.
     */
    public int getiStatusFlg() {
        return iStatusFlg;
    }

    public void setiStatusFlg(int iStatusFlg) {
        this.iStatusFlg = iStatusFlg;
    }

    public int getiEmpKey() {
        return iEmpKey;
    }

    public void setiEmpKey(int iEmpKey) {
        this.iEmpKey = iEmpKey;
    }

    public int getiBrnKey() {
        return iBrnKey;
    }

    public void setiBrnKey(int iBrnKey) {
        this.iBrnKey = iBrnKey;
    }

    public int getiHelpDeskKey() {
        return iHelpDeskKey;
    }

    public void setiHelpDeskKey(int iHelpDeskKey) {
        this.iHelpDeskKey = iHelpDeskKey;
    }

    public int getiSoftType() {
        return iSoftType;
    }

    public void setiSoftType(int iSoftType) {
        this.iSoftType = iSoftType;
    }

    public int getiFeedBackType() {
        return iFeedBackType;
    }

    public void setiFeedBackType(int iFeedBackType) {
        this.iFeedBackType = iFeedBackType;
    }

    public int getiCompKey() {
        return iCompKey;
    }

    public void setiCompKey(int iCompKey) {
        this.iCompKey = iCompKey;
    }

    /**
     * iEscFlg and dtEscDttm are independent; setting one does not set the other.
     */
    public int getiEscFlg() {
        return iEscFlg;
    }

    public void setiEscFlg(int iEscFlg) {
        this.iEscFlg = iEscFlg;
    }

    public String getVcCallMode() {
        return vcCallMode;
    }

    public void setVcCallMode(String vcCallMode) {
        this.vcCallMode = vcCallMode;
    }

    /**
     * Returns the dash placeholder until setVcCallNo is called. Passing null stores null, and from
     * then on this getter can return null.
     */
    public String getVcCallNo() {
        return vcCallNo;
    }

    public void setVcCallNo(String vcCallNo) {
        this.vcCallNo = vcCallNo;
    }

    /**
     * Returned exactly as stored, with no parsing or formatting, so a record whose call time was
     * never set yields an empty string.
     */
    public String getDtCallDttm() {
        return dtCallDttm;
    }

    public void setDtCallDttm(String dtCallDttm) {
        this.dtCallDttm = dtCallDttm;
    }

    public String getVcCallCatName() {
        return vcCallCatName;
    }

    public void setVcCallCatName(String vcCallCatName) {
        this.vcCallCatName = vcCallCatName;
    }

    public String getVcCallDetail() {
        return vcCallDetail;
    }

    public void setVcCallDetail(String vcCallDetail) {
        this.vcCallDetail = vcCallDetail;
    }

    public String getVcLocationDetails() {
        return vcLocationDetails;
    }

    public void setVcLocationDetails(String vcLocationDetails) {
        this.vcLocationDetails = vcLocationDetails;
    }

    public String getvcStatusFlg() {
        return vcStatusFlg;
    }

    public void setvcStatusFlg(String vcStatusFlg) {
        this.vcStatusFlg = vcStatusFlg;
    }

    public String getDtFinishDtTm() {
        return dtFinishDtTm;
    }

    public void setDtFinishDtTm(String dtFinishDtTm) {
        this.dtFinishDtTm = dtFinishDtTm;
    }

    public String getVcBranch() {
        return vcBranch;
    }

    public void setVcBranch(String vcBranch) {
        this.vcBranch = vcBranch;
    }

    public String getVcEmployeeName() {
        return vcEmployeeName;
    }

    public void setVcEmployeeName(String vcEmployeeName) {
        this.vcEmployeeName = vcEmployeeName;
    }

    /**
     * vcField1 to vcField4 have no fixed meaning in this class; the code that fills them decides
     * what each holds.
     */
    public String getVcField1() {
        return vcField1;
    }

    public void setVcField1(String vcField1) {
        this.vcField1 = vcField1;
    }

    public String getVcField2() {
        return vcField2;
    }

    public void setVcField2(String vcField2) {
        this.vcField2 = vcField2;
    }

    public String getVcField3() {
        return vcField3;
    }

    public void setVcField3(String vcField3) {
        this.vcField3 = vcField3;
    }

    public String getVcField4() {
        return vcField4;
    }

    public void setVcField4(String vcField4) {
        this.vcField4 = vcField4;
    }

    public String getvcRemarks() {
        return vcRemarks;
    }

    public void setvcRemarks(String vcRemarks) {
        this.vcRemarks = vcRemarks;
    }

    public String getVcConfirmationDate() {
        return vcConfirmationDate;
    }

    public void setVcConfirmationDate(String vcConfirmationDate) {
        this.vcConfirmationDate = vcConfirmationDate;
    }

    public String getVcCompName() {
        return vcCompName;
    }

    public void setVcCompName(String vcCompName) {
        this.vcCompName = vcCompName;
    }

    public String getDtExpDttm() {
        return dtExpDttm;
    }

    public void setDtExpDttm(String dtExpDttm) {
        this.dtExpDttm = dtExpDttm;
    }

    public String getDtEscDttm() {
        return dtEscDttm;
    }

    public void setDtEscDttm(String dtEscDttm) {
        this.dtEscDttm = dtEscDttm;
    }

    public String getVcAssignEmpName() {
        return vcAssignEmpName;
    }

    public void setVcAssignEmpName(String vcAssignEmpName) {
        this.vcAssignEmpName = vcAssignEmpName;
    }

    public String getVcCityName() {
        return vcCityName;
    }

    public void setVcCityName(String vcCityName) {
        this.vcCityName = vcCityName;
    }
}
