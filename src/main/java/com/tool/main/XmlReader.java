/*
 * Parses one XML description of a bean into the same map shape that DbReader produces, so both can
 * feed the same templates. The root element supplies the bean name, package, table and key mode.
 * Each direct property child becomes a field, with the column and Java type filled in by defaults
 * when absent. The SQL fragments are joined in the same order as the property elements.
 */
package com.tool.main;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 通过XML文件内容生成配置项
 **/
@SuppressWarnings({"rawtypes","unchecked"})
public class XmlReader
{
    public static Map getParams(InputStream is) throws Exception
    {
        SAXReader reader = new SAXReader();
        // 不解析外部实体
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // Also stops a DOCTYPE from causing an external DTD to be fetched.
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document doc = reader.read(is); //获取文档对象

        Map result = new HashMap();

        Element root = doc.getRootElement();
        String beanName = root.attributeValue("name");
        result.put("Bean", beanName);
        // Lowercases only the first letter, so "UserInfo" gives "userInfo".
        result.put("bean", new StringBuilder().append(beanName.substring(0, 1).toLowerCase())
                .append(beanName.substring(1)).toString());
        result.put("package", root.attributeValue("package"));
        // The table attribute is backquoted as written, without the uppercasing DbReader applies.
        result.put("TABLE", new StringBuilder().append("`").append(root.attributeValue("table")).append("`").toString());

        // Auto-increment is the default: only a value equal to "false" in any case turns it off,
        // so a missing attribute and "no" both give "true".
        if (root.attribute("auto_increment") == null
                || !"false".equalsIgnoreCase(root.attribute("auto_increment").getValue()))
        {
            result.put("auto_increment", "true");
        }
        else
        {
            result.put("auto_increment", "false");
        }

        List fields = new ArrayList();
        StringBuffer cols = new StringBuffer();
        StringBuffer _cols = new StringBuffer();
        StringBuffer item_cols = new StringBuffer();
        StringBuffer update_sql = new StringBuffer();

        // Selects only direct children named property, in document order.
        List list = root.selectNodes("property");
        for (int i = 0; i < list.size(); i++)
        {
            Element elem = (Element)list.get(i);

            Map field = new HashMap();
            String name = elem.attributeValue("name");
            // Without a col attribute the column is the property name uppercased, so "userId"
            // gives "USERID"; without javaType the type is String.
            String col = elem.attribute("col") == null ? name.toUpperCase() : elem.attributeValue("col");
            String javaType = elem.attribute("javaType") == null ? "String" : elem.attributeValue("javaType");

            field.put("name", name);
            // Uppercases only the first letter, so "userId" gives "UserId".
            field.put("Name", new StringBuilder().append(name.substring(0, 1).toUpperCase()).append(name.substring(1))
                    .toString());
            field.put("col", col);
            field.put("javaType", javaType);
            fields.add(field);

            // Uses the same comma rule as DbReader: every property but the last gets a trailing
            // comma, so an empty property list leaves all four fragments empty.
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

        result.put("fields", fields);
        result.put("COLS", cols.toString());
        result.put("_COLS", _cols.toString());
        result.put("ITEM_COLS", item_cols.toString());
        result.put("UPDATE_SQL", update_sql.toString());
        System.out.println("Load Config Success");
        return result;
    }
}
