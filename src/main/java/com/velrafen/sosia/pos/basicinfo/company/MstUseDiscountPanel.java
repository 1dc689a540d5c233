/*
 * Screen for choosing which discount types a shop uses. All discount types are loaded once in the
 * constructor. Each shop change reads that shop's rows from mst_use_discount and refills the table
 * with one check box per type. Registering replaces the shop's rows with the checked types in one
 * transaction and reports the result in a dialog. Table row n stands for mds.get(n), and regist
 * relies on this to map check boxes back to discount IDs.
 */
package com.velrafen.sosia.pos.basicinfo.company;

import com.velrafen.sosia.pos.master.account.MstDiscount;
import com.velrafen.sosia.pos.master.account.MstDiscounts;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.JComboBoxLabel;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * 割引種別の店舗設定（店舗ごとに使う割引種別を選ぶ）
 */
public class MstUseDiscountPanel extends AbstractImagePanelEx
{
    private final MstDiscounts mds = new MstDiscounts();

    public MstUseDiscountPanel()
    {
        // The component fields are declared at the end of the class, but their initializers run
        // before this body, so they already exist here.
        initComponents();
        this.setSize(515, 680);
        this.setPath("基本設定 >> 精算マスタ");
        this.setTitle("割引種別 店舗設定");
        SystemInfo.addMouseCursorChange(registButton);
        SystemInfo.addMouseCursorChange(backButton);

        try
        {
            mds.load(SystemInfo.getConnection());
            // Stays false if loading fails, which keeps the register button disabled in showData.
            discountsLoaded = true;
        }
        catch (SQLException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
        }
        showData();
    }

    private void initComponents()
    {
        setLayout(null);

        JLabel shopLabel = new JLabel("店舗");
        add(shopLabel);
        shopLabel.setBounds(10, 45, 60, 24);

        // Any selection made during this call happens before the listener below exists. Only later
        // changes refill the table.
        SystemInfo.initGroupShopComponents(shop, 2);
        shop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showData();
            }
        });
        add(shop);
        shop.setBounds(80, 45, 200, 24);

        registButton.setIcon(SystemInfo.getImageIcon("/button/common/regist_off.jpg"));
        registButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/regist_on.jpg"));
        registButton.setBorderPainted(false);
        registButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                regist();
            }
        });
        add(registButton);
        registButton.setBounds(10, 10, 92, 25);

        backButton.setIcon(SystemInfo.getImageIcon("/button/common/back_off.jpg"));
        backButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/back_on.jpg"));
        backButton.setBorderPainted(false);
        backButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showOpener();
            }
        });
        add(backButton);
        backButton.setBounds(110, 10, 92, 25);

        discounts.setModel(new DefaultTableModel(new Object[][] {}, new String[] {"使用", "割引種別名"})
        {
            public Class getColumnClass(int columnIndex)
            {
                // Declaring column 0 as Boolean makes JTable render and edit it as a check box.
                return columnIndex == 0 ? Boolean.class : String.class;
            }

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                // Only the check box column can be edited; the names are read-only.
                return columnIndex == 0;
            }
        });
        discounts.getTableHeader().setReorderingAllowed(false);
        discounts.setRowHeight(26);
        SwingUtil.setJTableHeaderRenderer(discounts, SystemInfo.getTableHeaderRenderer());
        discounts.getColumnModel().getColumn(0).setPreferredWidth(50);
        discounts.getColumnModel().getColumn(1).setPreferredWidth(400);
        JScrollPane scroll = new JScrollPane(discounts);
        add(scroll);
        scroll.setBounds(10, 80, 490, 580);
    }

    private Integer getShopID()
    {
        Object item = shop.getSelectedItem();
        // Null when nothing, or something other than a shop, is selected.
        return item instanceof MstShop ? ((MstShop)item).getShopID() : null;
    }

    /**
     * 選択された店舗が使う割引種別に印を付けて一覧を表示する
     */
    private void showData()
    {
        Set<Integer> used = new HashSet<Integer>();
        // Set only once the query finishes. A failed read still shows the rows, all unchecked, but
        // leaves the button disabled.
        boolean loaded = false;
        try
        {
            PreparedStatement ps = SystemInfo.getConnection().prepareStatement(
                    "select discount_id from mst_use_discount where shop_id = ?");
            // With a null shop ID the SQL comparison shop_id = NULL is never true, so no type is
            // marked.
            ps.setObject(1, getShopID(), java.sql.Types.INTEGER);
            ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
            while (rs.next())
                used.add(rs.getInt("discount_id"));
            rs.close();
            loaded = true;
        }
        catch (SQLException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
        }

        SwingUtil.clearTable(discounts);
        DefaultTableModel model = (DefaultTableModel)discounts.getModel();
        // One row per discount type in mds order, so row n is mds.get(n).
        for (MstDiscount md : mds)
            model.addRow(new Object[] {used.contains(md.getDiscountID()), md.getDiscountName()});
        registButton.setEnabled(discountsLoaded && loaded);
    }

    /**
     * 印の付いた割引種別をこの店舗の使用分として登録し直す
     */
    private void regist()
    {
        // Ends an unfinished check box edit, so its value is in the model before the rows are
        // read.
        if (discounts.getCellEditor() != null)
            discounts.getCellEditor().stopCellEditing();
        Integer shopID = getShopID();
        // Without a shop, nothing is written and no message appears.
        if (shopID == null)
            return;

        boolean result = false;
        ConnectionWrapper con = SystemInfo.getConnection();
        PreparedStatement ps = null;
        try
        {
            con.begin();
            // Delete then insert in one transaction, so a failure at any step rolls back and the
            // shop keeps its earlier settings.
            ps = con.prepareStatement("delete from mst_use_discount where shop_id = ?");
            ps.setInt(1, shopID);
            ps.executeUpdate();
            // Closed before the variable is reused; the finally block closes only the insert
            // statement.
            ps.close();
            ps = con.prepareStatement("insert into mst_use_discount (shop_id, discount_id) values (?, ?)");
            for (int row = 0; row < mds.size(); row++)
            {
                // Boolean.TRUE.equals treats a null cell as unchecked.
                if (Boolean.TRUE.equals(discounts.getValueAt(row, 0)))
                {
                    ps.setInt(1, shopID);
                    ps.setInt(2, mds.get(row).getDiscountID());
                    ps.executeUpdate();
                }
            }
            con.commit();
            result = true;
        }
        catch (SQLException e)
        {
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
            try
            {
                con.rollback();
            }
            catch (SQLException ex)
            {
                SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
            }
        }
        finally
        {
            SystemInfo.closeQuietly(ps);
        }

        // Shown after the database work, with either the success text or the failure text that
        // takes 店舗設定 as its argument.
        MessageDialog.showMessageDialog(this,
                result ? MessageUtil.getMessage(MessageUtil.INFO_REGIST_SUCCESS)
                        : MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED, "店舗設定"),
                getTitle(), result ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE);
    }

    private final JComboBoxLabel shop = new JComboBoxLabel();
    private final JTable discounts = new JTable();
    private final JButton registButton = new JButton();
    private final JButton backButton = new JButton();
    /**
     * Initialized to false before the constructor body runs, so the constructor's true is not
     * overwritten.
     */
    private boolean discountsLoaded = false;
}
