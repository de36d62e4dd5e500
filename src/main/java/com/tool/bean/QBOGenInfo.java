/*
 * Carries what generating a query object needs: bean and package names, the data source name, the
 * SELECT and optional count statements, and the result-set column list. MainFrame fills it from
 * the query tab, sets the fields from the executed SELECT, then passes it to CodeGen.start. The
 * fields list is raw, so readers cast its elements.
 */
package com.tool.bean;

import java.util.List;

/**
 * 一个查询对象(QBO)的代码生成信息
 */
@SuppressWarnings({"rawtypes"})
public class QBOGenInfo
{
    private String beanName;
    private String packageName;
    private String dsName;
    private String selectSql;
    // May be null or empty; the tests show the count statement is then built by wrapping the
    // SELECT.
    private String countSql;
    /** "COLNAME,COLTYPE,javaName,javaType" per column, as DbUtil.getColumns(ResultSet) gives **/
    private List fields;

    public String getBeanName()
    {
        return beanName;
    }

    public void setBeanName(String beanName)
    {
        this.beanName = beanName;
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

    public String getSelectSql()
    {
        return selectSql;
    }

    public void setSelectSql(String selectSql)
    {
        this.selectSql = selectSql;
    }

    public String getCountSql()
    {
        return countSql;
    }

    public void setCountSql(String countSql)
    {
        this.countSql = countSql;
    }

    public List getFields()
    {
        return fields;
    }

    public void setFields(List fields)
    {
        this.fields = fields;
    }
}
