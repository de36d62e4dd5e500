/*
 * Swing window that drives code generation in two ways. Choosing a data source reloads the table
 * list through MyTableModel. The generate button turns each ticked row into a TableGenInfo,
 * generates its code and registers its DAO and MyBatis mapper. The query tab runs the typed
 * SELECT, reads its result-set columns into a QBOGenInfo and generates a query object. Success or
 * the first exception is shown in the bottom label; components are package-visible fields so tests
 * can drive them.
 */
package com.tool.frame;

import com.tool.bean.QBOGenInfo;
import com.tool.bean.TableGenInfo;
import com.tool.frame.model.MyTableModel;
import com.tool.main.CodeGen;
import com.tool.util.DaoMappingUtil;
import com.tool.util.DbUtil;
import com.tool.util.MybatisMappingUtil;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 代码生成器主窗口
 */
@SuppressWarnings({"rawtypes","unchecked"})
public class MainFrame extends JFrame
{
    private static final long serialVersionUID = 1L;

    private static transient Log log = LogFactory.getLog(MainFrame.class);

    // Items come from DbUtil.getDataSource() once, at construction; the selected item is cast to a
    // String data source name everywhere below.
    final JComboBox dsBox = new JComboBox(DbUtil.getDataSource());
    final JTable table = new JTable();
    final JButton generateButton = new JButton("生成代码");
    final JLabel message = new JLabel(" ");
    final JTextField beanText = new JTextField(15);
    final JTextField packageText = new JTextField(20);
    final JTextArea selectText = new JTextArea();
    final JTextArea countText = new JTextArea();
    final JButton queryButton = new JButton("生成查询对象代码");

    public MainFrame()
    {
        super("代码生成器");
        JPanel top = new JPanel();
        top.add(new JLabel("数据源"));
        top.add(dsBox);
        // Every selection change replaces the whole table model, so ticks and edits made for the
        // previous data source are dropped.
        dsBox.addActionListener(e -> loadTables());

        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(new JScrollPane(table), BorderLayout.CENTER);
        tablePanel.add(generateButton, BorderLayout.SOUTH);
        generateButton.addActionListener(e -> generateTables());

        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("表", tablePanel);
        tabs.addTab("查询对象", queryPanel());

        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(tabs, BorderLayout.CENTER);
        getContentPane().add(message, BorderLayout.SOUTH);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(800, 600);
        // Called directly because the listener fires only on a change; otherwise the initially
        // selected data source would show no tables.
        loadTables();
    }

    /** Bean name, package, SELECT and optional count statement of a query object. **/
    private JPanel queryPanel()
    {
        JPanel names = new JPanel();
        names.add(new JLabel("类名"));
        names.add(beanText);
        names.add(new JLabel("包名"));
        names.add(packageText);
        JPanel sqls = new JPanel(new GridLayout(2, 1));
        JScrollPane select = new JScrollPane(selectText);
        select.setBorder(BorderFactory.createTitledBorder("查询语句"));
        sqls.add(select);
        JScrollPane count = new JScrollPane(countText);
        count.setBorder(BorderFactory.createTitledBorder("统计语句(可选)"));
        sqls.add(count);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(names, BorderLayout.NORTH);
        panel.add(sqls, BorderLayout.CENTER);
        panel.add(queryButton, BorderLayout.SOUTH);
        queryButton.addActionListener(e -> generateQuery());
        return panel;
    }

    /** Lists the tables of the chosen data source. **/
    private void loadTables()
    {
        // With no data sources there is no selection and the table keeps whatever model it had.
        if (dsBox.getSelectedItem() != null)
        {
            table.setModel(new MyTableModel((String)dsBox.getSelectedItem()));
        }
    }

    /** Generates code for each ticked table and registers its DAO and mapper. **/
    private void generateTables()
    {
        // A cell still being edited counts.
        if (table.isEditing())
        {
            // Committing the editor writes the typed value into the model before getSelected reads
            // it; without this a package still being typed is lost, as MainFrameTest checks with
            // order_item.
            table.getCellEditor().stopCellEditing();
        }
        String ds = (String)dsBox.getSelectedItem();
        List selected = ((MyTableModel)table.getModel()).getSelected();
        StringBuilder done = new StringBuilder();
        try
        {
            for (int i = 0; i < selected.size(); i++)
            {
                // "row,table,package,service,autoId"
                String[] parts = ((String)selected.get(i)).split(",");
                // Per the format above, index 0 is not used; index 3 asks for service classes and
                // index 4 for auto-increment, and only "1" counts as ticked, so any other text
                // gives "false".
                TableGenInfo info = new TableGenInfo();
                info.setTableName(parts[1]);
                info.setPackageName(parts[2]);
                info.setDsName(ds);
                info.setAutoGenSV("1".equals(parts[3]) ? "true" : "false");
                info.setAutoIncrement("1".equals(parts[4]) ? "true" : "false");
                // Per table, files are generated first, then the DAO bean and the mapper entry are
                // registered; the tests show a second run still leaves one entry per table.
                CodeGen.start(info);
                DaoMappingUtil.addMapping(info);
                MybatisMappingUtil.addMapping(info);
                done.append(parts[1]).append(' ');
            }
            // Reached only when every table succeeded; an exception ends the loop, so tables
            // handled before the failing one keep their files while the label shows only the
            // error.
            message.setText("已生成 " + selected.size() + " 个表的代码: " + done);
        }
        catch (Exception e)
        {
            log.error("生成失败", e);
            message.setText("生成失败: " + e);
        }
    }

    /** Reads the columns of the SELECT's result set and generates the query object's code. **/
    private void generateQuery()
    {
        // Declared outside the try so the finally can close whatever was opened, even when a later
        // step failed.
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        try
        {
            QBOGenInfo info = new QBOGenInfo();
            info.setDsName((String)dsBox.getSelectedItem());
            info.setBeanName(beanText.getText().trim());
            info.setPackageName(packageText.getText().trim());
            info.setSelectSql(selectText.getText().trim());
            // An empty count field is stored as the empty string; the tests show the count is then
            // derived from the SELECT.
            info.setCountSql(countText.getText().trim());
            conn = DbUtil.getConnection(info.getDsName());
            stmt = conn.createStatement();
            // The SELECT is really executed on the chosen data source just to learn its result-set
            // columns; a statement that is not a query throws and ends in the label.
            rs = stmt.executeQuery(info.getSelectSql());
            // Columns are read here, before the finally closes the result set.
            info.setFields(DbUtil.getColumns(rs));
            CodeGen.start(info);
            message.setText("已生成查询对象 " + info.getBeanName() + " (" + info.getFields().size() + " 个字段)");
        }
        catch (Exception e)
        {
            log.error("生成失败", e);
            message.setText("生成失败: " + e);
        }
        finally
        {
            // Each resource goes in a one-element array; some may still be null when the try
            // failed early.
            DbUtil.closeJdbc(new ResultSet[]{rs}, new Statement[]{stmt}, new Connection[]{conn});
        }
    }

    public static void main(String[] args)
    {
        // The frame is built and shown on the event dispatch thread, where Swing expects it.
        SwingUtilities.invokeLater(() -> new MainFrame().setVisible(true));
    }
}
