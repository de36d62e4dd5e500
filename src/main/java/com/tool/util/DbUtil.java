/*
 * Reads named JDBC data sources from the properties file given by the jdbc.file configuration key,
 * opens connections to them and inspects table and column metadata. The data source map is built
 * once when the class loads, so later edits to the file are not seen. Name lookups and connections
 * both go through that map. The column helpers run a query that returns no rows, read its result
 * set metadata and map each SQL type name through TypesUtil. Most methods print exceptions and
 * return a default instead of throwing.
 */
package com.tool.util;

import com.tool.bean.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DbUtil {
	private static transient Log log = LogFactory.getLog(DbUtil.class);
	/**
	 * Filled during class initialisation. If the properties file cannot be read, the map stays
	 * empty and every lookup by name returns null.
	 */
	private final static Map DS_MAP = getDataSourceMap();

	/**
	 * 获取当前数据库配置下的所有表
	 */
	public static List getTableNames(Connection conn){
		List list = new ArrayList();
		try{
			DatabaseMetaData dbmd = conn.getMetaData();
			// Only objects of type TABLE, across all catalogs and schemas, are listed, so views
			// are excluded. Column 3 of the getTables result is the table name.
			ResultSet rs = dbmd.getTables(null, null, null, new String[]{"TABLE"});
			while(rs.next()){
				list.add(rs.getString(3));
			}
			rs.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 从结果集的元数据中获取列信息
	 */
	public static List getColumns(ResultSet rs){
		// Each entry is "COLNAME,COLTYPE,javaName,javaType", with the label and the SQL type name
		// upper-cased.
		List list = new ArrayList();
		List names = new ArrayList();
		try{
			String colName;			// 列名
			String javaName;		// java 变量名
			String colType;			// 类型
			String javaType;		// java 类型
			ResultSetMetaData rsmd = rs.getMetaData();
			for(int i=1; i<=rsmd.getColumnCount(); i++){
				colName = rsmd.getColumnLabel(i).toUpperCase();
				javaName = StringUtil.getCamel(colName);
				colType = rsmd.getColumnTypeName(i).toUpperCase();
				javaType = TypesUtil.getProperty(colType);
				// A label seen before is skipped and the first occurrence wins. This happens, for
				// example, when the same column name comes from two joined tables.
				if(!names.contains(colName)){
					names.add(colName);
					list.add(colName + "," + colType + "," + javaName + "," + javaType);
				}
			}
		}catch(Exception e){
			// Errors are shown in a dialog as well as printed, and the columns gathered up to that
			// point are returned.
			JOptionPane.showMessageDialog(null, e.getMessage());
			e.printStackTrace();
		}
		return list;
	}
	
	public static List getColumns(Connection conn, String tableName) throws SQLException{
		List list = new ArrayList();
		Statement stmt = null;
		try{
			// The always-false condition returns no rows, so only the column metadata is fetched.
			String sql = "select * from " + tableName + " where 1=2";
			stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(sql);
			ResultSetMetaData rsmd = rs.getMetaData();
			String colName;				// 列名
			String colTypeName;			// 类型
			for(int i=1; i<=rsmd.getColumnCount(); i++){
				colName = rsmd.getColumnLabel(i).toUpperCase();
				colTypeName = TypesUtil.getProperty(rsmd.getColumnTypeName(i).toUpperCase());
				// Unlike the ResultSet overload, each entry is only "COLNAME,mappedType". The
				// second part is the TypesUtil mapping, not the raw SQL type name.
				list.add(colName + "," + colTypeName);
			}
			rs.close();
			if(log.isDebugEnabled()){
				log.debug("------------------------------------");
				log.debug("获取数据库表:" + tableName + "结构如下");
				log.debug(list);
				log.debug("------------------------------------");
			}
		}finally{
			// A failed query reaches the caller rather than giving an empty column list.
			if(stmt != null){
				stmt.close();
			}
		}
		return list;
	}
	
	public static boolean isIdAutoIncrement(Connection conn, String tableName){
		// Starts as true, so a table with no ID column, or any failure, is reported as
		// auto-increment.
		boolean result = true;
		Statement stmt = null;
		try{
			// Backticks quote the table name, which is MySQL identifier syntax.
			String sql = "select * from `" + tableName + "` where 1=2";
			stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(sql);
			ResultSetMetaData rsmd = rs.getMetaData();
			int colIndex = 0;
			String colName;
			for(int i=1; i<=rsmd.getColumnCount(); i++){
				colName = rsmd.getColumnLabel(i).toUpperCase();
				// The match ignores case because labels are upper-cased. If several labels match,
				// the last one wins.
				if("ID".equals(colName)){
					colIndex = i;
				}
			}
			rs.close();
			if(colIndex>0){
				result = rsmd.isAutoIncrement(colIndex);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			closeJdbc(null, new Statement[]{stmt}, null);
		}
		return result;
	}
	
	public static String[] getDataSource(){
		// Names come out in HashMap key order, which need not follow their order in the datasource
		// property.
		return (String[])DS_MAP.keySet().toArray(new String[0]);
	}
	
	private static Map getDataSourceMap(){
		Map map = new HashMap();
		try{
			String path = ConfigUtil.getProperty("jdbc.file");
			Properties props = new Properties();
			Reader reader = new InputStreamReader(new FileInputStream(new File(path)), Charset.forName("utf-8"));
			props.load(reader);
			reader.close();
			// The datasource property is a comma-separated list of names, and each name keys
			// name.driverClassName, name.url, name.username and name.password. For example, "a,b"
			// reads a.url and b.url. A missing datasource property makes split throw, so the map
			// stays empty.
			String[] dsNames = props.getProperty("datasource").split(",");
			for(int i=0; i<dsNames.length; i++){
				DataSource ds = new DataSource();
				ds.setName(dsNames[i]);
				ds.setDriverClassName(props.getProperty(dsNames[i] + ".driverClassName"));
				ds.setUrl(props.getProperty(dsNames[i] + ".url"));
				ds.setUsername(props.getProperty(dsNames[i] + ".username"));
				ds.setPassword(props.getProperty(dsNames[i] + ".password"));
				map.put(dsNames[i], ds);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return map;
	}
	
	public static DataSource getDataSource(String ds){
		return (DataSource)DS_MAP.get(ds);
	}
	public static void main(String[] args) throws Exception{
	}
	public static Connection getConnection(String ds){
		// An unknown name yields a null data source, which fails inside the overload below, so the
		// call returns null.
		return getConnection(getDataSource(ds));
	}
	public static Connection getConnection(DataSource ds){
		try{
			// Loading the driver class lets it register itself with DriverManager before the
			// connection is requested.
			Class.forName(ds.getDriverClassName());
			return DriverManager.getConnection(ds.getUrl(), ds.getUsername(), ds.getPassword());
		}catch(Exception e){
			e.printStackTrace();
		}
		// Reached on any failure, so callers must check for null.
		return null;
	}
	
	/**
	 * Closes result sets, then statements, then connections. Each close has its own try, so one
	 * failure does not stop the rest, and a null array is skipped.
	 */
	public static void closeJdbc(ResultSet[] rss, Statement[] stmts, Connection[] conns){
		if(rss != null && rss.length > 0){
			for(int i=0; i<rss.length; i++){
				try{
					rss[i].close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		if(stmts != null && stmts.length > 0){
			for(int i=0; i<stmts.length; i++){
				try{
					stmts[i].close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		if(conns != null && conns.length > 0){
			for(int i=0; i<conns.length; i++){
				try{
					conns[i].close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
}
