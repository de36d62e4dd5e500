/*
 * Integration tests that build the real window, drive its buttons on the event thread and check
 * the generated files, mapper text and registration files. createTables recreates three demo
 * tables before any test: user_info with an auto-increment id, order_item with a plain primary key
 * ID, and plain_note with no id. Each test clears target/test through CodeGenTest.clean and reads
 * results back with CodeGenTest.read.
 */
package com.tool.frame;

import static com.tool.main.CodeGenTest.OUT;
import static com.tool.main.CodeGenTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tool.main.CodeGenTest;
import com.tool.util.DbUtil;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main window against the MariaDB data source "demo", under Xvfb.
 */
public class MainFrameTest
{
    /** Runs each statement on the demo data source. **/
    static void sql(String... statements) throws Exception
    {
        Connection conn = DbUtil.getConnection("demo");
        Statement stmt = conn.createStatement();
        for (int i = 0; i < statements.length; i++)
        {
            // Statements run in order on one Statement, so the DROP finishes before the CREATEs.
            stmt.execute(statements[i]);
        }
        conn.close();
    }

    @BeforeClass
    public static void createTables() throws Exception
    {
        // One DROP names all three tables so every run starts from fresh tables; the DATETIME and
        // DECIMAL columns feed the java.util.Date and BigDecimal checks below.
        sql("DROP TABLE IF EXISTS user_info, order_item, plain_note",
                "CREATE TABLE user_info (id BIGINT AUTO_INCREMENT PRIMARY KEY, user_name VARCHAR(50), age INT,"
                        + " created_at DATETIME)",
                "CREATE TABLE order_item (item_no VARCHAR(20), amount DECIMAL(10,2), ID INT PRIMARY KEY)",
                "CREATE TABLE plain_note (note TEXT)");
    }

    static int row(MainFrame frame, String table)
    {
        for (int i = 0; i < frame.table.getRowCount(); i++)
        {
            // Column 1 holds the table name; rows are found by name rather than by an assumed
            // position.
            if (table.equals(frame.table.getValueAt(i, 1)))
            {
                return i;
            }
        }
        throw new AssertionError(table + " not listed");
    }

    @Test
    public void generatesTickedTablesAndRegistersThemOnce() throws Exception
    {
        CodeGenTest.clean();
        new File(OUT, "src").mkdirs();
        // Starting copies of the DAO bean file and the MyBatis config are placed where the test
        // later reads them back.
        Files.copy(new File("conf/spring-dao.xml").toPath(), new File(OUT, "spring-dao.xml").toPath());
        Files.copy(new File("conf/mybatis-demo.xml").toPath(), new File(OUT, "mybatis-demo.xml").toPath());
        MainFrame[] frames = new MainFrame[1];
        // The window is built on the event thread and handed out through a one-element array,
        // since a lambda cannot assign a local variable.
        SwingUtilities.invokeAndWait(() -> frames[0] = new MainFrame());
        MainFrame frame = frames[0];
        assertEquals("demo", frame.dsBox.getSelectedItem());
        // Exactly the three tables from createTables, so the demo schema must hold no others.
        assertEquals(3, frame.table.getRowCount());
        int user = row(frame, "user_info");
        int order = row(frame, "order_item");
        // Column 4 is the auto-increment flag detected per table: true for user_info's
        // AUTO_INCREMENT id, false for order_item's plain ID.
        assertEquals(Boolean.TRUE, frame.table.getValueAt(user, 4));
        assertEquals(Boolean.FALSE, frame.table.getValueAt(order, 4));

        SwingUtilities.invokeAndWait(() ->
        {
            // Column 0 ticks a row and column 3 asks for service classes, set only for user_info.
            frame.table.setValueAt(Boolean.TRUE, user, 0);
            frame.table.setValueAt(Boolean.TRUE, user, 3);
            frame.table.setValueAt(Boolean.TRUE, order, 0);
            // The package of order_item is still being typed when generate is pressed.
            frame.table.editCellAt(order, 2);
            ((JTextField)frame.table.getEditorComponent()).setText("com.demo.shop");
            // The click comes while the package cell is still in edit mode, checking that
            // generateTables commits the editor first.
            frame.generateButton.doClick();
        });
        assertTrue(frame.message.getText(), frame.message.getText().contains("user_info"));
        assertTrue(new File(OUT, "src/com/demo/shop/dao/OrderItemDAO.java").isFile());
        // With no package typed, user_info's files land directly under src, while order_item's
        // typed package places them under com/demo/shop; order_item gets no service folder since
        // column 3 stayed unticked, and unticked plain_note gets no mapper.
        assertTrue(new File(OUT, "src/dao/UserInfoDAO.java").isFile());
        assertTrue(new File(OUT, "src/service/impl/UserInfoSVImpl.java").isFile());
        assertFalse(new File(OUT, "src/com/demo/shop/service").exists());
        assertFalse(new File(OUT, "config/demo/PlainNoteDAOMapper.xml").exists());

        String userMapper = read("config/demo/UserInfoDAOMapper.xml");
        assertTrue(userMapper.contains("useGeneratedKeys=\"true\""));
        assertTrue(read("src/bean/UserInfo.java").contains("private java.util.Date createdAt;"));
        String orderMapper = read("config/demo/OrderItemDAOMapper.xml");
        assertFalse(orderMapper.contains("useGeneratedKeys"));
        // order_item's ID is not auto-increment, so the insert supplies it and lists ID first
        // though it is the table's last column; the update sets only the other columns and the
        // batch insert uses the item. prefix.
        assertTrue(orderMapper.contains("INSERT INTO `ORDER_ITEM` (`ID`,`ITEM_NO`,`AMOUNT`) VALUES (#{id},#{itemNo},#{amount})"));
        assertTrue(orderMapper.contains("SET `ITEM_NO`=#{itemNo},`AMOUNT`=#{amount} WHERE"));
        assertTrue(orderMapper.contains("(#{item.id},#{item.itemNo},#{item.amount})"));
        CodeGenTest.assertCompiles();

        // A second click with the same ticks must not duplicate registrations: each file still
        // holds exactly two entries.
        SwingUtilities.invokeAndWait(() -> frame.generateButton.doClick());
        String beans = read("spring-dao.xml");
        // Splitting on the tag gives one more piece than there are occurrences, hence the minus
        // one.
        assertEquals(2, beans.split("<bean ").length - 1);
        assertTrue(beans.contains("<bean id=\"userInfoDAO\" parent=\"demoBaseDAO\">"));
        assertTrue(beans.contains("value=\"com.demo.shop.dao.OrderItemDAO\""));
        String mappers = read("mybatis-demo.xml");
        assertEquals(2, mappers.split("<mapper ").length - 1);
        assertTrue(mappers.contains("<mapper resource=\"com/demo/shop/dao/OrderItemDAOMapper.xml\"/>"));
        frame.dispose();
    }

    @Test
    public void generatesQueryObjectFromSelect() throws Exception
    {
        CodeGenTest.clean();
        MainFrame[] frames = new MainFrame[1];
        SwingUtilities.invokeAndWait(() -> frames[0] = new MainFrame());
        MainFrame frame = frames[0];
        // Aliases and a join check that the query object takes result-set labels, not table column
        // names.
        String select = "select u.user_name as buyer, o.item_no, o.amount as total from user_info u"
                + " join order_item o on o.ID = u.id";
        SwingUtilities.invokeAndWait(() ->
        {
            frame.beanText.setText("UserOrder");
            frame.packageText.setText("com.demo.query");
            frame.selectText.setText(select);
            frame.queryButton.doClick();
        });
        assertTrue(frame.message.getText(), frame.message.getText().contains("UserOrder"));
        String bean = read("src/com/demo/query/bean/UserOrder.java");
        assertTrue(bean.contains("private String buyer;"));
        assertTrue(bean.contains("private java.math.BigDecimal total;"));
        assertTrue(new File(OUT, "src/com/demo/query/dao/UserOrderDAO.java").isFile());
        String mapper = read("config/demo/UserOrderDAOMapper.xml");
        assertTrue(mapper.contains("<result column=\"ITEM_NO\" property=\"itemNo\"/>"));
        // With no count text, the count wraps the upper-cased SELECT as a derived table aliased
        // T_.
        assertTrue(mapper.contains("SELECT COUNT(*) FROM (" + select.toUpperCase() + ") AS T_"));
        CodeGenTest.assertCompiles();

        SwingUtilities.invokeAndWait(() ->
        {
            frame.countText.setText("select count(*) from order_item");
            frame.queryButton.doClick();
        });
        // A count text given on regeneration replaces the derived one, upper-cased and wrapped in
        // CDATA.
        assertTrue(read("config/demo/UserOrderDAOMapper.xml").contains("<![CDATA[ SELECT COUNT(*) FROM ORDER_ITEM ]]>"));
        frame.dispose();
    }

    @Test
    public void idAutoIncrementComesFromTheIdColumn() throws Exception
    {
        Connection conn = DbUtil.getConnection("demo");
        // Calls DbUtil.isIdAutoIncrement directly on an open connection, outside the window.
        assertTrue(DbUtil.isIdAutoIncrement(conn, "user_info"));
        assertFalse(DbUtil.isIdAutoIncrement(conn, "order_item"));
        // No ID column at all counts as auto-increment.
        assertTrue(DbUtil.isIdAutoIncrement(conn, "plain_note"));
        conn.close();
    }
}
