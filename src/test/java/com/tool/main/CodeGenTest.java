/*
 * Tests batch generation from XML bean definitions and the reader helpers, and provides file
 * helpers that MainFrameTest also uses. Everything lives under target/test: clean deletes it,
 * write and read move UTF-8 text in and out, and assertCompiles compiles all generated sources
 * with the system javac. The batch test lays out definitions in nested folders, runs CodeGen.main
 * with no arguments and checks sources, mapper text and compilation.
 */
package com.tool.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tool.bean.QBOGenInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.tools.ToolProvider;

import org.junit.Test;

/**
 * Batch mode through CodeGen.main, with the test settings (everything under target/test).
 */
@SuppressWarnings({"rawtypes"})
public class CodeGenTest
{
    // Relative to the working directory, so the tests run from the project root, where conf/ also
    // sits.
    public static final File OUT = new File("target/test");

    public static String read(String path) throws Exception
    {
        return new String(Files.readAllBytes(new File(OUT, path).toPath()), "UTF-8");
    }

    static void write(String path, String text) throws Exception
    {
        File file = new File(OUT, path);
        // Missing parent folders are created so nested definition paths can be written in one
        // call.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    /** Removes what an earlier test left under target/test. **/
    public static void clean() throws Exception
    {
        if (OUT.exists())
        {
            // Reverse order puts deeper paths first, so files and subfolders go before their
            // folder; a failed delete is ignored.
            Files.walk(OUT.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }

    /** Compiles every generated .java file under target/test/src with javac alone. **/
    public static void assertCompiles() throws Exception
    {
        List files = new java.util.ArrayList();
        Files.walk(new File(OUT, "src").toPath()).filter(p -> p.toString().endsWith(".java"))
                .forEach(p -> files.add(p.toString()));
        // Both inserts go to the front in reverse order, giving javac "-d target/test/classes"
        // followed by every source; a nonzero result means a compile error.
        files.add(0, new File(OUT, "classes").getPath());
        files.add(0, "-d");
        new File(OUT, "classes").mkdirs();
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, (String[])files.toArray(new String[0])));
    }

    @Test
    public void batchModeGeneratesEveryDefinitionUnderDir() throws Exception
    {
        clean();
        // UserInfo omits auto_increment and col attributes to exercise the defaults; OrderItem
        // sits one folder deeper and turns auto-increment off.
        write("xml/a/UserInfo.xml", "<bean name=\"UserInfo\" package=\"com.demo\" table=\"USER_INFO\">"
                + "<property name=\"userName\"/><property name=\"age\" javaType=\"Integer\"/></bean>");
        write("xml/a/b/OrderItem.xml", "<bean name=\"OrderItem\" package=\"com.demo.shop\" table=\"ORDER_ITEM\""
                + " auto_increment=\"false\"><property name=\"itemNo\" col=\"ITEM_NO\"/></bean>");
        // A non-definition file in the same tree must not break the run.
        write("xml/a/notes.txt", "not a definition");

        CodeGen.main(new String[0]);

        String[] files = { "com/demo/bean/UserInfo.java", "com/demo/dao/UserInfoDAO.java",
                "com/demo/service/IUserInfoSV.java", "com/demo/service/impl/UserInfoSVImpl.java",
                "com/demo/shop/service/impl/OrderItemSVImpl.java" };
        for (int i = 0; i < files.length; i++)
        {
            assertTrue(files[i], new File(OUT, "src/" + files[i]).isFile());
        }
        String auto = read("src/com/demo/dao/UserInfoDAOMapper.xml");
        assertTrue(auto.contains("useGeneratedKeys=\"true\""));
        // Without col, the column is the property name upper-cased as USERNAME, not split at the
        // capital letter.
        assertTrue(auto.contains("INSERT INTO `USER_INFO` (`USERNAME`,`AGE`) VALUES (#{userName},#{age})"));
        String plain = read("src/com/demo/shop/dao/OrderItemDAOMapper.xml");
        assertFalse(plain.contains("useGeneratedKeys"));
        // With auto-increment off, ID is added to the insert ahead of the declared columns.
        assertTrue(plain.contains("INSERT INTO `ORDER_ITEM` (`ID`,`ITEM_NO`) VALUES (#{id},#{itemNo})"));
        assertCompiles();
    }

    @Test
    public void xmlReaderDefaultsAndCommaRule() throws Exception
    {
        Map result = XmlReader.getParams(new ByteArrayInputStream(("<bean name=\"UserInfo\" package=\"p\" table=\"user\">"
                + "<property name=\"userName\"/><property name=\"age\" col=\"AGE_\" javaType=\"Integer\"/></bean>").getBytes()));
        assertEquals("userInfo", result.get("bean"));
        // The table name is wrapped in backticks as given, with no case change.
        assertEquals("`user`", result.get("TABLE"));
        assertEquals("true", result.get("auto_increment"));
        Map field = (Map)((List)result.get("fields")).get(0);
        assertEquals("USERNAME", field.get("col"));
        assertEquals("String", field.get("javaType"));
        assertEquals("UserName", field.get("Name"));
        // Columns are joined by commas with none trailing; the same order drives the value, batch
        // item and update lists.
        assertEquals("`USERNAME`,`AGE_`", result.get("COLS"));
        assertEquals("#{userName},#{age}", result.get("_COLS"));
        assertEquals("#{item.userName},#{item.age}", result.get("ITEM_COLS"));
        assertEquals("`USERNAME`=#{userName},`AGE_`=#{age}", result.get("UPDATE_SQL"));

        // Only a case-insensitive "false" turns auto-increment off; other text such as "no" keeps
        // it "true".
        String[] values = { "FALSE", "no" };
        String[] expected = { "false", "true" };
        for (int i = 0; i < values.length; i++)
        {
            result = XmlReader.getParams(new ByteArrayInputStream(("<bean name=\"A\" package=\"p\" table=\"t\" auto_increment=\""
                    + values[i] + "\"/>").getBytes()));
            assertEquals(values[i], expected[i], result.get("auto_increment"));
        }
    }

    @Test
    public void countIsBuiltFromTheSelectOnlyWhenNoneIsGiven() throws Exception
    {
        QBOGenInfo info = new QBOGenInfo();
        info.setBeanName("Q");
        info.setSelectSql("select a from t");
        info.setFields(new java.util.ArrayList());
        // Null and empty both fall back to the wrapped SELECT with a trailing space; any other
        // text is only upper-cased.
        String[] given = { null, "", "select 1" };
        String[] expected = { "SELECT COUNT(*) FROM (SELECT A FROM T) AS T_ ", "SELECT COUNT(*) FROM (SELECT A FROM T) AS T_ ",
                "SELECT 1" };
        for (int i = 0; i < given.length; i++)
        {
            info.setCountSql(given[i]);
            assertEquals(expected[i], QBOReader.getParams(info).get("COUNT_SQL"));
        }
    }
}
