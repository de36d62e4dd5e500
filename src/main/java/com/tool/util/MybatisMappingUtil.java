/*
 * Adds a mapper resource entry for a generated DAO to the XML configuration file of one data
 * source, unless that resource is already listed. addMapping builds the resource path from the
 * package and table name. It finds the file by putting the data source name into the configured
 * mybatis.file path and parses it with the shared resolver. It checks for the entry with XPath,
 * and if the entry is absent it appends a mapper element under configuration/mappers and rewrites
 * the file pretty-printed.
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

public class MybatisMappingUtil {
	private static transient Log log = LogFactory.getLog(MybatisMappingUtil.class);
	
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
     * <mappers>
     *  <mapper resource="com/pms/test/dao/test2DAOMapper.xml"/>
     * </mappers>
     */
    @SuppressWarnings("unchecked")
	public static void addMapping(TableGenInfo info){
    	// The dots of the package become slashes, so com.pms.test gives com/pms/test/dao/ followed
    	// by the getBeanName form of the table name and DAOMapper.xml. replaceAll takes a regex,
    	// hence the escaped dot.
    	String resKey = info.getPackageName().replaceAll("\\.","/") + "/dao/" +
    		StringUtil.getBeanName(info.getTableName()) + "DAOMapper.xml";
    	String mapPath = ConfigUtil.getProperty("mybatis.file");
    	// String.replace is literal, so ${ds} needs no escaping. For example,
    	// conf/${ds}-mybatis.xml with data source pms becomes conf/pms-mybatis.xml, giving each
    	// data source its own file.
    	String realPath = mapPath.replace("${ds}", info.getDsName());
    	if(log.isDebugEnabled()){
    		log.debug("------------------------------------");
    		log.debug("数据源映射键名:" + resKey);
    		log.debug("映射文件具体路径:" + realPath);
    		log.debug("------------------------------------");
    	}
    	
    	SAXReader reader = new SAXReader();
    	reader.setEntityResolver(entityResolver);
    	try{
    		Document doc = reader.read(new File(realPath));
    		// A matching mapper makes the call return without writing, so repeated calls add the
    		// entry at most once.
    		List list = doc.selectNodes("configuration/mappers/mapper[@resource='" + resKey + "']");
    		if(list != null && list.size() > 0){
    			if(log.isDebugEnabled()){
    				log.debug("------------------------------------");
    				log.debug("数据源映射文件存在相应的键名:" + resKey + ",取消添加");
    				log.debug("------------------------------------");
    			}
    			return;
    		}else{
    			if(log.isDebugEnabled()){
    				log.debug("------------------------------------");
    				log.debug("数据源映射文件不存在相应的键名:" + resKey + ",开始添加");
    				log.debug("------------------------------------");
    			}
    			long startTime = System.currentTimeMillis();
    			// If the file has no configuration/mappers element, this is null and the next line
    			// throws. The catch below then leaves the file unchanged.
    			Element elem = (Element)doc.selectSingleNode("configuration/mappers");
    			Element e = elem.addElement("mapper");
    			e.addAttribute("resource", resKey);
    			
    			// Opening the stream truncates the file before the whole document is written back.
    			XMLWriter writer = new XMLWriter(new FileOutputStream(realPath), OutputFormat.createPrettyPrint());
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
    		// Errors are only printed, so the caller cannot tell whether the entry was added.
    		e.printStackTrace();
    	}
    }

}
