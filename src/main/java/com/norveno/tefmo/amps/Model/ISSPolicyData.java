/*
 * Holds one policy-and-procedure record as a mutable bean: an integer key, a name, and name/path
 * pairs for an attached file and an image. Each value is read and written through its own getter
 * and setter, with no checks.
 */
package com.norveno.tefmo.amps.Model;

public class ISSPolicyData
{
    /**
     * Defaults to 0 until set; nothing here enforces uniqueness or a range.
     */
    private int iPolicynProcedureKey ;
    /**
     * These string fields have no initializer, so they stay null until a setter runs, and the
     * setters store whatever they receive, null included.
     */
    private String vcPolicynProcedureName;
    private String vcFileName;
    private String vcFilePath;
    private String vcImageName;
    private String vcImagePath;

    public int getiPolicynProcedureKey()
    {
        return iPolicynProcedureKey;
    }

    public void setiPolicynProcedureKey(int iPolicynProcedureKey)
    {
        this.iPolicynProcedureKey = iPolicynProcedureKey;
    }

    public String getVcPolicynProcedureName()
    {
        return vcPolicynProcedureName;
    }

    public void setVcPolicynProcedureName(String vcPolicynProcedureName)
    {
        this.vcPolicynProcedureName = vcPolicynProcedureName;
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
