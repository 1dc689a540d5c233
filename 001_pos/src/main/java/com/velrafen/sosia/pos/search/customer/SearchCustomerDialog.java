package com.velrafen.sosia.pos.search.customer;

import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.SwingUtil;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * 顧客検索（伝票入力が使う部分だけ: 顧客No. か氏名の一部で探して1人を選ぶ。顧客の課題が全体を持つ）
 */
public class SearchCustomerDialog extends JDialog
{
	private JTextField keyword = new JTextField(15);
	private JTable customers = new JTable(new DefaultTableModel(new String[]{"顧客No.", "氏名"}, 0));
	private ArrayList<MstCustomer> list = new ArrayList<MstCustomer>();
	private MstCustomer selectedCustomer = null;

	public SearchCustomerDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		setTitle("顧客検索");
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton search = new JButton("検索");
		JButton select = new JButton("選択");
		top.add(new JLabel("顧客No./氏名"));
		top.add(keyword);
		top.add(search);
		top.add(select);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(customers), BorderLayout.CENTER);
		search.addActionListener(e -> search());
		select.addActionListener(e -> {
			int row = customers.getSelectedRow();
			if (row >= 0)
				selectedCustomer = list.get(row);
			setVisible(false);
		});
		setSize(500, 400);
		SwingUtil.moveCenter(this);
	}

	private void search()
	{
		list.clear();
		DefaultTableModel model = (DefaultTableModel)customers.getModel();
		model.setRowCount(0);
		try
		{
			PreparedStatement ps = SystemInfo.getConnection().prepareStatement(
					"select customer_id from mst_customer where delete_date is null"
					+ " and (customer_no = ? or customer_name1 || customer_name2 like ?) order by customer_no");
			ps.setString(1, keyword.getText());
			ps.setString(2, "%" + keyword.getText() + "%");
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			while (rs.next())
			{
				MstCustomer mc = new MstCustomer(rs.getInt("customer_id"));
				mc.load(SystemInfo.getConnection());
				list.add(mc);
				model.addRow(new Object[]{mc.getCustomerNo(), mc.getFullCustomerName()});
			}
			rs.close();
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
	}

	public MstCustomer getSelectedCustomer()
	{
		return selectedCustomer;
	}
}
