/*
 * Carries one notification as a mutable bean: an integer key, a name, details, a date kept as
 * text, name/path pairs for an attached file and an image, and an integer read flag. Every field
 * starts at 0 or the empty string, so getters return those values rather than null until set.
 * Setters assign without validation.
 */
package com.norveno.tefmo.amps.Model;

public class NotificationData
{

    private int iNotificationKey =0 ;
    private String vcNotificationName ="";
    private String vcNotificationDetails ="";
    /**
     * The date is held as a plain String, so no format is checked or parsed here; it is stored
     * exactly as given.
     */
    private String vcNotificationDate ="";
    private String vcFileName="";
    private String vcFilePath="";
    private String vcImageName="";
    private String vcImagePath="";
    /**
     * The read flag starts at 0, and setiReadFlg accepts any int, not only 0 or 1.
     */
    private int iReadFlg=0;

    public int getiReadFlg() {
        return iReadFlg;
    }

    public void setiReadFlg(int iReadFlg) {
        this.iReadFlg = iReadFlg;
    }

    public int getiNotificationKey()
    {
        return iNotificationKey;
    }

    public void setiNotificationKey(int iNotificationKey)
    {
        this.iNotificationKey = iNotificationKey;
    }

    public String getVcNotificationName()
    {
        return vcNotificationName;
    }

    public void setVcNotificationName(String vcNotificationName)
    {
        this.vcNotificationName = vcNotificationName;
    }

    public String getVcNotificationDetails()
    {
        return vcNotificationDetails;
    }

    public void setVcNotificationDetails(String vcNotificationDetails) {
        this.vcNotificationDetails = vcNotificationDetails;
    }

    public String getVcNotificationDate()
    {
        return vcNotificationDate;
    }

    public void setVcNotificationDate(String vcNotificationDate)
    {
        this.vcNotificationDate = vcNotificationDate;
    }

    public String getVcFileName()
    {
        return vcFileName;
    }

    public void setVcFileName(String vcFileName)
    {
        this.vcFileName = vcFileName;
    }

    public String getVcFilePath()
    {
        return vcFilePath;
    }

    public void setVcFilePath(String vcFilePath)
    {
        this.vcFilePath = vcFilePath;
    }

    public String getVcImageName()
    {
        return vcImageName;
    }

    public void setVcImageName(String vcImageName)
    {
        this.vcImageName = vcImageName;
    }

    public String getVcImagePath()
    {
        return vcImagePath;
    }

    public void setVcImagePath(String vcImagePath)
    {
        this.vcImagePath = vcImagePath;
    }
}
