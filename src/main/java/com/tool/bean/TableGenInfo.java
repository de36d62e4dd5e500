/*
 * Carries the settings for generating code from one table: its name, target package, data source
 * and two flags held as the strings "true" or "false". MainFrame builds one per ticked row and
 * hands it to CodeGen.start and then to the DAO and MyBatis mapping registration. toString prints
 * every field for logging.
 */
package com.tool.bean;

/**
 * 一个表的代码生成信息
 */
public class TableGenInfo
{
    private String tableName;
    private String packageName;
    private String dsName;
    /** "true" or "false" **/
    private String autoIncrement;
    /** "true" or "false" **/
    private String autoGenSV;

    public String getTableName()
    {
        return tableName;
    }

    public void setTableName(String tableName)
    {
        this.tableName = tableName;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public String getDsName()
    {
        return dsName;
    }

    public void setDsName(String dsName)
    {
        this.dsName = dsName;
    }

    public String getAutoIncrement()
    {
        return autoIncrement;
    }

    public void setAutoIncrement(String autoIncrement)
    {
        this.autoIncrement = autoIncrement;
    }

    public String getAutoGenSV()
    {
        return autoGenSV;
    }

    public void setAutoGenSV(String autoGenSV)
    {
        this.autoGenSV = autoGenSV;
    }

    public String toString()
    {
        // Null fields print as the text null through string concatenation.
        return "TableGenInfo[tableName=" + tableName + ", packageName=" + packageName + ", dsName=" + dsName
                + ", autoIncrement=" + autoIncrement + ", autoGenSV=" + autoGenSV + "]";
    }
}
