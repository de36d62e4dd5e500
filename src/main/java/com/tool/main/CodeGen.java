/*
 * Writes Java source and mapper XML from FreeMarker templates, driven by a parameter map from one
 * of three readers. XmlReader handles the XML description files found under the configured "dir"
 * folder (main), DbReader handles a database table (start with TableGenInfo), and QBOReader
 * handles a query description (start with QBOGenInfo). Each path reads its map first, then builds
 * the output folder from the map's "package" entry under the "src" property. It renders the bean
 * and DAO into bean/ and dao/ and writes a mapper file. The table and XML paths can also render a
 * service interface and implementation. Files with the same names are overwritten.
 */
package com.tool.main;

import com.tool.bean.QBOGenInfo;
import com.tool.bean.TableGenInfo;
import com.tool.util.ConfigUtil;
import com.tool.util.TemplateUtil;

import freemarker.template.Template;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 代码生成器
 */
public class CodeGen
{
    /**
     * Used only for debug output of each parameter map before files are written.
     */
    private static transient Log log = LogFactory.getLog(CodeGen.class);

    public static void main(String[] args) throws Exception
    {
        // Every .xml file below the configured folder, at any depth, is processed on its own, in
        // the order getFile collects them.
        File dir = new File(ConfigUtil.getProperty("dir"));
        List files = new ArrayList();
        getFile(dir, files);
        for (int i = 0; i < files.size(); i++)
        {
            File file = (File)files.get(i);
            gen(file);
        }
    }

    public static void start(TableGenInfo info) throws Exception
    {
        gen(info);
    }

    /**
     * Walks depth-first and appends files whose name ends with ".xml" (case-sensitive);
     * directories themselves are never added, and the order follows File.listFiles, which promises
     * no sorting.
     */
    private static void getFile(File file, List files) throws Exception
    {
        if (file.isDirectory())
        {
            File[] fs = file.listFiles();
            for (int i = 0; i < fs.length; i++)
            {
                getFile(fs[i], files);
            }
            return;
        }
        else
        {
            if (file.getName().endsWith(".xml"))
            {
                files.add(file);
            }
        }
    }

    public static void start(QBOGenInfo info) throws Exception
    {
        // The "Bean" and "package" keys read below must be filled by QBOReader; the whole map is
        // also the model handed to every template.
        Map result = QBOReader.getParams(info);
        if (log.isDebugEnabled())
        {
            log.debug("------------------------------------");
            log.debug("处理表:" + info);
            log.debug("获取参数:" + result);
            log.debug("------------------------------------");
        }
        String beanName = (String)result.get("Bean");
        String packageName = (String)result.get("package");
        File srcDir = new File(ConfigUtil.getProperty("src"));
        // Turns package dots into path separators, so "com.a.demo" gives src/com/a/demo/.
        String packagePath = packageName.replaceAll("\\.", "/");
        File packageDir = new File(srcDir, packagePath + "/");
        if (!packageDir.exists())
        {
            // mkdirs creates any missing parents, so the later mkdir calls for bean/ and dao/ only
            // need to add one level.
            packageDir.mkdirs();
        }

        // Bean
        File beanDir = new File(packageDir, "bean/");
        if (!beanDir.exists())
        {
            beanDir.mkdir();
        }
        Template ftlBean = TemplateUtil.getTemplate("qbean.ftl");
        // try-with-resources closes the file even when the template throws, which can leave a
        // partly written file; the stream truncates any existing file first, and the text is
        // encoded as UTF-8.
        try (Writer beanWriter = new OutputStreamWriter(new FileOutputStream(new File(beanDir, beanName + ".java")), Charset.forName("UTF-8")))
        {
            ftlBean.process(result, beanWriter);
        }

        // DAO
        File daoDir = new File(packageDir, "dao/");
        if (!daoDir.exists())
        {
            daoDir.mkdir();
        }
        Template ftlDAO = TemplateUtil.getTemplate("qdao.ftl");
        try (Writer daoWriter = new OutputStreamWriter(new FileOutputStream(new File(daoDir, beanName + "DAO.java")), Charset.forName("UTF-8")))
        {
            ftlDAO.process(result, daoWriter);
        }

        // XML
        File configDir = new File(ConfigUtil.getProperty("config"));
        if (!configDir.exists())
        {
            configDir.mkdirs();
        }
        // Mapper XML goes into a folder named after the data source under the "config" property
        // rather than into the package tree, for example config/ds1/UserDAOMapper.xml.
        File dsDir = new File(configDir, info.getDsName());
        if (!dsDir.exists())
        {
            dsDir.mkdir();
        }
        Template ftlMapper = TemplateUtil.getTemplate("qmapper.ftl");
        // FileWriter uses the platform default encoding, unlike the UTF-8 writers used for the
        // Java files above.
        try (Writer mapperWriter = new FileWriter(new File(dsDir, beanName + "DAOMapper.xml")))
        {
            ftlMapper.process(result, mapperWriter);
        }
    }

    private static void gen(TableGenInfo info) throws Exception
    {
        // Follows the same layout as the query path but uses the bean, dao and mapper templates
        // and the map from DbReader.
        Map result = DbReader.getParams(info);
        if (log.isDebugEnabled())
        {
            log.debug("------------------------------------");
            log.debug("处理表:" + info);
            log.debug("获取参数:" + result);
            log.debug("------------------------------------");
        }
        String beanName = (String)result.get("Bean");
        String packageName = (String)result.get("package");
        File srcDir = new File(ConfigUtil.getProperty("src"));
        String packagePath = packageName.replaceAll("\\.", "/");
        File packageDir = new File(srcDir, packagePath + "/");
        if (!packageDir.exists())
        {
            packageDir.mkdirs();
        }

        // Bean
        File beanDir = new File(packageDir, "bean/");
        if (!beanDir.exists())
        {
            beanDir.mkdir();
        }
        Template ftlBean = TemplateUtil.getTemplate("bean.ftl");
        try (Writer beanWriter = new OutputStreamWriter(new FileOutputStream(new File(beanDir, beanName + ".java")), Charset.forName("UTF-8")))
        {
            ftlBean.process(result, beanWriter);
        }

        // DAO
        File daoDir = new File(packageDir, "dao/");
        if (!daoDir.exists())
        {
            daoDir.mkdir();
        }
        Template ftlDAO = TemplateUtil.getTemplate("dao.ftl");
        try (Writer daoWriter = new OutputStreamWriter(new FileOutputStream(new File(daoDir, beanName + "DAO.java")),
                Charset.forName("UTF-8")))
        {
            ftlDAO.process(result, daoWriter);
        }

        // XML
        File configDir = new File(ConfigUtil.getProperty("config"));
        if (!configDir.exists())
        {
            configDir.mkdirs();
        }
        File dsDir = new File(configDir, info.getDsName());
        if (!dsDir.exists())
        {
            dsDir.mkdir();
        }
        Template ftlMapper = TemplateUtil.getTemplate("mapper.ftl");
        try (Writer mapperWriter = new FileWriter(new File(dsDir, beanName + "DAOMapper.xml")))
        {
            ftlMapper.process(result, mapperWriter);
        }

        // Service files are produced only when the table's flag is the text "true" in any case;
        // any other value, including null, skips them.
        if ("true".equalsIgnoreCase(info.getAutoGenSV()))
        {
            // interface
            File serviceDir = new File(packageDir, "service/");
            if (!serviceDir.exists())
            {
                serviceDir.mkdir();
            }

            // impl
            File serviceImplDir = new File(packageDir, "service/impl/");
            // mkdir creates only the last level, so this step depends on service/ having been
            // created just above.
            if (!serviceImplDir.exists())
            {
                serviceImplDir.mkdir();
            }

            Template ftlService = TemplateUtil.getTemplate("service.ftl");
            Template ftlServiceImpl = TemplateUtil.getTemplate("serviceImpl.ftl");

            // interface
            try (Writer serviceWriter = new OutputStreamWriter(new FileOutputStream(new File(serviceDir, 'I' + beanName + "SV.java")),
                    Charset.forName("UTF-8")))
            {
                ftlService.process(result, serviceWriter);
            }

            // impl
            try (Writer serviceImplWriter = new OutputStreamWriter(new FileOutputStream(
                    new File(serviceImplDir, beanName + "SVImpl.java")), Charset.forName("UTF-8")))
            {
                ftlServiceImpl.process(result, serviceImplWriter);
            }
        }
    }

    private static void gen(File xmlFile) throws Exception
    {
        // This path writes every file with FileWriter, so all of its output uses the platform
        // default encoding.
        System.out.println("Generate File : " + xmlFile.getName());

        // 读XML配置文件
        InputStream xmlis = null;
        // result stays null only when reading fails, and that case returns before result is used.
        Map result = null;
        try
        {
            xmlis = new FileInputStream(xmlFile);
            // If reading fails the error is printed and this file is skipped.
            result = XmlReader.getParams(xmlis);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // The return still runs the finally block, so the input stream is closed.
            return;
        }
        finally
        {
            if (xmlis != null)
            {
                // close can throw, and that exception propagates out of gen and ends main's loop
                // over the remaining files.
                xmlis.close();
            }
        }

        String beanName = (String)result.get("Bean");
        String packageName = (String)result.get("package");
        File srcDir = new File(ConfigUtil.getProperty("src"));
        String packagePath = packageName.replaceAll("\\.", "/");
        File packageDir = new File(srcDir, packagePath + "/");
        if (!packageDir.exists())
        {
            packageDir.mkdirs();
        }

        // Bean
        File beanDir = new File(packageDir, "bean/");
        if (!beanDir.exists())
        {
            beanDir.mkdir();
        }
        Template ftlBean = TemplateUtil.getTemplate("bean.ftl");
        try (Writer beanWriter = new FileWriter(new File(beanDir, beanName + ".java")))
        {
            ftlBean.process(result, beanWriter);
        }

        // DAO
        File daoDir = new File(packageDir, "dao/");
        if (!daoDir.exists())
        {
            daoDir.mkdir();
        }
        Template ftlDAO = TemplateUtil.getTemplate("dao.ftl");
        try (Writer daoWriter = new FileWriter(new File(daoDir, beanName + "DAO.java")))
        {
            ftlDAO.process(result, daoWriter);
        }

        // XML
        Template ftlMapper = TemplateUtil.getTemplate("mapper.ftl");
        // Unlike the table and query paths, this mapper is written next to the DAO source in dao/.
        try (Writer mapperWriter = new FileWriter(new File(daoDir, beanName + "DAOMapper.xml")))
        {
            ftlMapper.process(result, mapperWriter);
        }

        // Service
        if ("true".equalsIgnoreCase(ConfigUtil.getProperty("generate-service")))
        {
            // interface
            File serviceDir = new File(packageDir, "service/");
            // Here service output depends on the global "generate-service" property, so it applies
            // to every XML file alike; service/ must exist before the impl subfolder below it is
            // made.
            if (!serviceDir.exists())
            {
                serviceDir.mkdir();
            }

            // impl
            File serviceImplDir = new File(packageDir, "service/impl/");
            if (!serviceImplDir.exists())
            {
                serviceImplDir.mkdir();
            }

            Template ftlService = TemplateUtil.getTemplate("service.ftl");
            Template ftlServiceImpl = TemplateUtil.getTemplate("serviceImpl.ftl");

            // interface
            try (Writer serviceWriter = new FileWriter(new File(serviceDir, 'I' + beanName + "SV.java")))
            {
                ftlService.process(result, serviceWriter);
            }

            // impl
            try (Writer serviceImplWriter = new FileWriter(new File(serviceImplDir, beanName + "SVImpl.java")))
            {
                ftlServiceImpl.process(result, serviceImplWriter);
            }
        }
    }
}
