/*
 * Builds the template parameter map for a query bean from a QBOGenInfo: bean names, package, the
 * uppercased select SQL, a count SQL and one field map per listed column. Unlike the table and XML
 * readers, it builds no column or update fragments.
 */
package com.tool.main;

import com.tool.bean.QBOGenInfo;
import com.tool.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对应生成数据库查询语句QBO对应的bean,xml
 */
public class QBOReader
{
    public static Map getParams(QBOGenInfo info) throws Exception
    {
        Map result = new HashMap();
        
        result.put("Bean", info.getBeanName());
        result.put("bean", StringUtil.lowerFirst(info.getBeanName()));
        result.put("package", info.getPackageName());
        // The whole statement is uppercased, including any quoted literals inside it.
        result.put("SELECT_SQL", info.getSelectSql().toUpperCase());
        
        // 未提供统计语句时由查询语句生成
        if (StringUtil.isEmptyString(info.getCountSql()))
        {
            // Wraps the select as a subquery, so "select a from t" gives "SELECT COUNT(*) FROM
            // (SELECT A FROM T) AS T_ ".
            result.put("COUNT_SQL", ("SELECT COUNT(*) FROM (" + info.getSelectSql()).toUpperCase() + ") AS T_ ");
        }
        else
        {
            result.put("COUNT_SQL", info.getCountSql().toUpperCase());
        }
        
        List fields = new ArrayList();
        List list = info.getFields();
        for (int i = 0; i < list.size(); i++)
        {
            // Each entry needs at least four comma-separated parts; the part at index 1 is not
            // read here.
            String[] parts = ((String)list.get(i)).split(",");
            String colName = parts[0];//列名
            String javaName = parts[2];//java字段名
            String javaType = parts[3];//java字段类型
            
            Map field = new HashMap();
            field.put("name", javaName);
            // Name is built from the column name while name is the given Java name, so the two
            // need not match.
            field.put("Name", StringUtil.getBeanName(colName));
            field.put("col", colName);
            field.put("javaType", javaType);
            fields.add(field);
        }
        
        result.put("fields", fields);
        
        System.out.println("Load Config Success");
        return result;
    }
}
