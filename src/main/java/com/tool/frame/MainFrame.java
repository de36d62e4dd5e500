package com.tool.frame;

import com.tool.bean.TableGenInfo;
import com.tool.frame.model.MyTableModel;
import com.tool.main.CodeGen;
import com.tool.util.DaoMappingUtil;
import com.tool.util.DbUtil;
import com.tool.util.MybatisMappingUtil;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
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

    final JComboBox dsBox = new JComboBox(DbUtil.getDataSource());
    final JTable table = new JTable();
    final JButton generateButton = new JButton("生成代码");
    final JLabel message = new JLabel(" ");

    public MainFrame()
    {
        super("代码生成器");
        JPanel top = new JPanel();
        top.add(new JLabel("数据源"));
        top.add(dsBox);
        dsBox.addActionListener(e -> loadTables());

        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(new JScrollPane(table), BorderLayout.CENTER);
        tablePanel.add(generateButton, BorderLayout.SOUTH);
        generateButton.addActionListener(e -> generateTables());

        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("表", tablePanel);

        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(tabs, BorderLayout.CENTER);
        getContentPane().add(message, BorderLayout.SOUTH);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(800, 600);
        loadTables();
    }

    /** Lists the tables of the chosen data source. **/
    private void loadTables()
    {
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
                String[] tmps = ((String)selected.get(i)).split(",");
                TableGenInfo info = new TableGenInfo();
                info.setTableName(tmps[1]);
                info.setPackageName(tmps[2]);
                info.setDsName(ds);
                info.setAutoGenSV("1".equals(tmps[3]) ? "true" : "false");
                info.setAutoIncrement("1".equals(tmps[4]) ? "true" : "false");
                CodeGen.start(info);
                DaoMappingUtil.addMapping(info);
                MybatisMappingUtil.addMapping(info);
                done.append(tmps[1]).append(' ');
            }
            message.setText("已生成 " + selected.size() + " 个表的代码: " + done);
        }
        catch (Exception e)
        {
            log.error("生成失败", e);
            message.setText("生成失败: " + e);
        }
    }

    public static void main(String[] args)
    {
        SwingUtilities.invokeLater(() -> new MainFrame().setVisible(true));
    }
}
