/*
 * Builds the template parameter map for one database table by reading its columns through DbUtil
 * on the named data source. The bean names come from the table name via StringUtil, and each
 * non-ID column becomes a field map. Four comma-joined SQL fragments are built in the same pass.
 * The connection is held only for the column lookup and is released before any of the maps or
 * fragments are assembled.
 */
package com.tool.main;

import com.tool.bean.TableGenInfo;
import com.tool.util.DbUtil;
import com.tool.util.StringUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过数据库表信息生成配置项
 **/
@SuppressWarnings({"rawtypes","unchecked"})
public class DbReader
{
    public static Map getParams(TableGenInfo info) throws Exception
    {
        Map result = new HashMap();
        String tableName = info.getTableName();
        
        result.put("Bean", StringUtil.getBeanName(tableName));
        result.put("bean", StringUtil.getCamel(tableName));
        result.put("package", info.getPackageName());
        // Uppercases and backquotes the table name, so "user_info" becomes "`USER_INFO`".
        result.put("TABLE", new StringBuilder().append("`").append(tableName.toUpperCase()).append("`").toString());
        result.put("auto_increment", info.getAutoIncrement());
        
        List fields = new ArrayList();
        StringBuffer cols = new StringBuffer();
        StringBuffer _cols = new StringBuffer();
        StringBuffer item_cols = new StringBuffer();
        StringBuffer update_sql = new StringBuffer();
        
        Connection conn = null;
        List list = null;
        try{
        	conn = DbUtil.getConnection(info.getDsName());
        	// Each entry is "column,javaType". A failure reaches the caller; the connection is closed either way.
        	list = DbUtil.getColumns(conn, tableName);
        }
        finally
        {
        	if (conn != null)
        	{
        		conn.close();
        	}
        }
        // ID is taken out before the loop, so that the comma rule below sees the last listed column.
        list.removeIf(c -> "ID".equals(((String)c).split(",")[0].toUpperCase()));
        for (int i = 0; i < list.size(); i++)
        {
            String[] parts = ((String)list.get(i)).split(",");
            String col = parts[0];
            if ("ID".equals(col.toUpperCase()))
            {
                continue;
            }
            String javaType = parts[1];

            Map field = new HashMap();
            // name is the camel form used in the #{...} placeholders, Name is the bean-style form,
            // and col keeps the column name unchanged for the SQL.
            String name = StringUtil.getCamel(col);
            field.put("name", name);
            field.put("Name", StringUtil.getBeanName(col));
            field.put("col", col);
            field.put("javaType", javaType);
            fields.add(field);

            // Every column but the last gets a trailing comma; for example, columns A and B with
            // camel names a and b give COLS "`A`,`B`", _COLS "#{a},#{b}", ITEM_COLS
            // "#{item.a},#{item.b}" and UPDATE_SQL "`A`=#{a},`B`=#{b}".
            if (i < list.size() - 1)
            {
                cols.append("`").append(col).append("`,");
                _cols.append("#{").append(name).append("},");
                item_cols.append("#{item.").append(name).append("},");
                update_sql.append("`").append(col).append("`=").append("#{").append(name).append("},");
            }
            else
            {
                cols.append("`").append(col).append("`");
                _cols.append("#{").append(name).append("}");
                item_cols.append("#{item.").append(name).append("}");
                update_sql.append("`").append(col).append("`=").append("#{").append(name).append("}");
            }
        }

        // With no columns besides ID, fields is empty and all four fragments are empty strings.
        result.put("fields", fields);
        result.put("COLS", cols.toString());
        result.put("_COLS", _cols.toString());
        result.put("ITEM_COLS", item_cols.toString());
        result.put("UPDATE_SQL", update_sql.toString());
        System.out.println("Load Config Success");
        return result;
    }
}
