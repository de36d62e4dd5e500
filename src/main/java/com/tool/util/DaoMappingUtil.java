/*
 * Registers a generated DAO as a bean in the XML file named by the dao.file configuration key,
 * unless a bean with the same id is already there. addMapping derives the bean id, parent and
 * mapperInterface value from the table info, then parses the file with the shared resolver. It
 * checks for the id with XPath, and if the id is absent it appends the new element and rewrites
 * the whole file pretty-printed.
 */
package com.tool.util;

import com.tool.bean.TableGenInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringBufferInputStream;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DaoMappingUtil {
	private static transient Log log = LogFactory.getLog(DaoMappingUtil.class);
	
    // Resolves every external entity to empty content so no DTD is fetched
    private final static EntityResolver entityResolver = new EntityResolver() {
        public InputSource resolveEntity(String publicId, String systemId)
                throws SAXException, IOException {
            InputSource is = new InputSource(new StringBufferInputStream(""));
            is.setPublicId(publicId);
            is.setSystemId(systemId);
            return is;
        }
    };
/**
 * <bean id="Test2DAO" parent="pmsBaseDAO">
        <property name="mapperInterface" value="com.pms.test.dao.Test2DAO"/>
    </bean>
 */
    @SuppressWarnings("unchecked")
	public static void addMapping(TableGenInfo info){
    	String beanId = StringUtil.getCamel(info.getTableName()) + "DAO";
    	// Example: a dsName of pms gives parent pmsBaseDAO, and a package of com.pms.test gives a
    	// value of com.pms.test.dao. followed by the getBeanName form of the table name and DAO.
    	String parent = info.getDsName() + "BaseDAO";
    	String value = info.getPackageName() + ".dao." + StringUtil.getBeanName(info.getTableName()) + "DAO";
    	String mapPath = ConfigUtil.getProperty("dao.file");
    	SAXReader reader = new SAXReader();
    	reader.setEntityResolver(entityResolver);
    	try{
    		Document doc = reader.read(new File(mapPath));
    		// The path is relative to the document, so it matches only when the root element is
    		// beans. An existing bean with this id makes the call return without touching the
    		// file, so repeated calls add at most one entry.
    		List list = doc.selectNodes("beans/bean[@id='" + beanId + "']");
    		if(list != null && list.size() > 0){
    			if(log.isDebugEnabled()){
    				log.debug("------------------------------------");
    				log.debug("DAO映射文件存在相应的Bean:" + beanId + ",取消添加");
    				log.debug("------------------------------------");
    			}
    			return;
    		}else{
    			if(log.isDebugEnabled()){
    				log.debug("------------------------------------");
    				log.debug("DAO映射文件不存在相应的Bean:" + beanId + ",开始添加");
    				log.debug("------------------------------------");
    			}
    			// The timing covers building the new element and writing the file, not the parse
    			// above.
    			long startTime = System.currentTimeMillis();
    			Element elem = (Element)doc.selectSingleNode("beans");
    			Element e = elem.addElement("bean");
    			e.addAttribute("id", beanId);
    			e.addAttribute("parent", parent);
    			Element e1 = e.addElement("property");
    			e1.addAttribute("name", "mapperInterface");
    			e1.addAttribute("value", value);
    			
    			// Opening the stream truncates the file, and then the whole parsed document, new
    			// bean included, is written back. The original file's layout is replaced by
    			// pretty-print formatting.
    			XMLWriter writer = new XMLWriter(new FileOutputStream(mapPath), OutputFormat.createPrettyPrint());
    			try{
    				writer.write(doc);
    			}finally{
    				writer.close();
    			}

    			long endTime = System.currentTimeMillis();
    			if(log.isDebugEnabled()){
    				log.debug("------------------------------------");
    				log.debug("添加结束,耗时:" + (endTime-startTime) + "毫秒");
    				log.debug("------------------------------------");
    			}
    		}
    	}catch(Exception e){
    		// Any parse, lookup or write error is only printed, and the caller gets no sign that
    		// the bean was not added.
    		e.printStackTrace();
    	}
    }
}
