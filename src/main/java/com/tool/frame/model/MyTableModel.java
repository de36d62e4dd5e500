/*
 * Holds one row per database table for a Swing table in which the user picks tables for code
 * generation. The constructor reads the table names once from the data source, along with whether
 * each table's key is auto-increment, and then closes the connection. The selection, package and
 * service-layer cells start empty and fill in as the user edits. All five arrays share the row
 * index, so row i of every column refers to tableNames[i]. getSelected turns the checked rows into
 * comma-separated strings for the caller.
 */
package com.tool.frame.model;

import com.tool.util.DbUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * 需要生成代码的表模型
 */
@SuppressWarnings({"rawtypes"})
public class MyTableModel extends AbstractTableModel
{
    private static final long serialVersionUID = 2460028098250184972L;

    // 选择|表名|包名|生成服务层代码?|主键自动生成?
    private final String[] COL_NAMES = { "选择", "表名", "包名", "生成服务层代码", "主键自动生成" };

    /**所有的表名**/
    private String[] tableNames = null;
    /**每个表对应的包名**/
    private String[] packageNames = null;
    /**每个表对应的是否生成服务层复选框**/
    private Boolean[] autoGenSVs = null;
    /**每个表对应的是否被选择？**/
    private Boolean[] selectedBoxs = null;
    /**表主键id是否自动生成？**/
    private Boolean[] autoGenIds = null;
    
    // Any failure while reading metadata is printed and swallowed rather than thrown to the
    // caller, and the connection is closed in finally whether or not reading succeeded.
    public MyTableModel(String ds)
    {
        Connection conn = null;
        try
        {
            conn = DbUtil.getConnection(ds);
            tableNames = (String[])DbUtil.getTableNames(conn).toArray(new String[]{});
            // The four per-row arrays are sized from the table list; the Boolean arrays start with
            // null entries, which getSelected treats as not set.
            packageNames = new String[tableNames.length];
            autoGenSVs = new Boolean[tableNames.length];
            selectedBoxs = new Boolean[tableNames.length];
            autoGenIds = new Boolean[tableNames.length];
            for (int i = 0; i < tableNames.length; i++)
            {
                // Runs one metadata lookup per table on the same open connection to record whether
                // that table's key is auto-increment.
                autoGenIds[i] = DbUtil.isIdAutoIncrement(conn, tableNames[i]);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (conn != null)
            {
                try
                {
                    conn.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * 获取所有选中的项目
     **/
    public List getSelected()
    {
        List list = new ArrayList();
        for (int i = 0; i < selectedBoxs.length; i++)
        {
            // Null means the box was never touched, so the row counts as not selected.
            if (selectedBoxs[i] != null && selectedBoxs[i])
            {
                String tableName = tableNames[i];
                String packageName = packageNames[i] == null ? "" : packageNames[i];
                String autoGenSV = autoGenSVs[i] == null ? "0" : autoGenSVs[i] ? "1" : "0";
                String autoGenId = autoGenIds[i] == null ? "0" : autoGenIds[i] ? "1" : "0";
                list.add(new StringBuilder().append(i).append(",").append(tableName).append(",").append(packageName)
                        .append(",").append(autoGenSV).append(",").append(autoGenId).toString());
            }
        }
        return list;
    }
    
    public String getColumnName(int column)
    {
        return COL_NAMES[column];
    }
    
    public int getColumnCount()
    {
        return COL_NAMES.length;
    }
    
    public int getRowCount()
    {
        return tableNames.length;
    }
    
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // Each column index maps to the array of the same meaning, in COL_NAMES order; an unknown
        // index falls through and returns null.
        switch (columnIndex)
        {
        case 0:
            return selectedBoxs[rowIndex];
        case 1:
            return tableNames[rowIndex];
        case 2:
            return packageNames[rowIndex];
        case 3:
            return autoGenSVs[rowIndex];
        case 4:
            return autoGenIds[rowIndex];
        default:
            break;
        }
        return null;
    }
    
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // Only the selection, package name and service-layer columns (0, 2, 3) can be edited; the
        // table name and the key flag come from the database.
        if (columnIndex == 1) // 表名不允许修改
        {
            return false;
        }
        if (columnIndex == 4) // 主键自动生成不允许修改
        {
            return false;
        }
        return true;
    }
    
    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        // The casts rely on getColumnClass: columns 0 and 3 are Boolean columns, so their edits
        // come back as Boolean, and edits to column 2 come back as a String.
        switch (columnIndex)
        {
        case 0:
            selectedBoxs[rowIndex] = (Boolean)value;
            break;
        case 2:
            packageNames[rowIndex] = (String)value;
            break;
        case 3:
            autoGenSVs[rowIndex] = (Boolean)value;
            break;
        case 4:
            autoGenIds[rowIndex] = (Boolean)value;
            break;
        default:
            break;
        }
    }
    
    public Class getColumnClass(int columnIndex)
    {
        // Returning Boolean for columns 0, 3 and 4 makes JTable draw them as checkboxes; the other
        // columns fall back to Object.class from AbstractTableModel.
        if (columnIndex == 3 || columnIndex == 0 || columnIndex == 4 )
        {
            return Boolean.class;
        }
        return super.getColumnClass(columnIndex);
    }
}
