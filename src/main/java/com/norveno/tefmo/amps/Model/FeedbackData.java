/*
 * Holds one feedback item within a feedback group: the group key, name and caption, the item key
 * and name, and the int values iWeitage and iFeedbackValue. Each field is reachable both directly
 * and through a getter and setter.
 */
package com.norveno.tefmo.amps.Model;

public class FeedbackData {
    /**
     * These fields are public and also have accessors, so direct assignment and the setters change
     * the same value. Nothing limits iFeedbackValue or iWeitage to any range, so negative values
     * are accepted too.
     */
    public int iFeedBackGrpKey = 0, iFeedBackKey = 0, iWeitage = 0,iFeedbackValue = 0;
    /**
     * The text fields start empty rather than null, so labels built from them need no null check.
     */
    public String vcFeedbackGroupName = "",vcFeedbackGroupCaption = "",vcFeedbackName = "";

    public int getiFeedbackValue() {
        return iFeedbackValue;
    }

    public void setiFeedbackValue(int iFeedbackValue) {
        this.iFeedbackValue = iFeedbackValue;
    }

    public int getiFeedBackGrpKey() {
        return iFeedBackGrpKey;
    }

    public void setiFeedBackGrpKey(int iFeedBackGrpKey) {
        this.iFeedBackGrpKey = iFeedBackGrpKey;
    }

    public int getiFeedBackKey() {
        return iFeedBackKey;
    }

    public void setiFeedBackKey(int iFeedBackKey) {
        this.iFeedBackKey = iFeedBackKey;
    }

    public int getiWeitage() {
        return iWeitage;
    }

    public void setiWeitage(int iWeitage) {
        this.iWeitage = iWeitage;
    }

    public String getVcFeedbackGroupName() {
        return vcFeedbackGroupName;
    }

    public void setVcFeedbackGroupName(String vcFeedbackGroupName) {
        this.vcFeedbackGroupName = vcFeedbackGroupName;
    }

    public String getVcFeedbackGroupCaption() {
        return vcFeedbackGroupCaption;
    }

    public void setVcFeedbackGroupCaption(String vcFeedbackGroupCaption) {
        this.vcFeedbackGroupCaption = vcFeedbackGroupCaption;
    }

    public String getVcFeedbackName() {
        return vcFeedbackName;
    }

    public void setVcFeedbackName(String vcFeedbackName) {
        this.vcFeedbackName = vcFeedbackName;
    }
}
