/*
 * A panel that lists customers matching a target customer on the checked fields and merges the
 * ones the user ticks into the target. The constructor loads the target and calls load, which
 * fills the table and customerIDs row by row. integrate reads the ticks, runs merge for each
 * chosen ID inside one transaction, then reloads the list. Table row i and customerIDs.get(i)
 * describe the same customer, so anything that reorders or removes rows must change both.
 */
package com.velrafen.sosia.pos.hair.basicinfo.product;

import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sosia.pos.search.account.SearchCostomer;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.JTableEx;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;
import com.velrafen.util.DateUtil;

import java.awt.Window;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * 顧客統合の詳細。対象の顧客と、チェックした項目が一致するほかの顧客を並べ、
 * 選んだ顧客を対象の顧客に統合する（伝票は対象の顧客のものになり、統合した顧客は削除済みになる）。
 */
public class MstCustomerIntegrationDetailPanel extends AbstractImagePanelEx
{
	/** 残す顧客 */
	private MstCustomer customer = new MstCustomer();
	/** 一致する顧客（表の行の順） */
	private ArrayList<Integer> customerIDs = new ArrayList<Integer>();

	/**
	 * These flags say which fields must match; they are passed to SearchCostomer.getMatchCondition
	 * each time the list is built.
	 */
	private boolean name, post, address, tel1, tel2, birthday, notMember;

	private JLabel customerLabel = new JLabel();
	private JTableEx customers = new JTableEx();
	private JButton integrateButton = new JButton("統合");
	private JButton closeButton = new JButton("閉じる");

	public MstCustomerIntegrationDetailPanel(Integer customerId, boolean name, boolean post, boolean address,
			boolean tel1, boolean tel2, boolean birthday, boolean notMember)
	{
		this.name = name;
		this.post = post;
		this.address = address;
		this.tel1 = tel1;
		this.tel2 = tel2;
		this.birthday = birthday;
		this.notMember = notMember;

		// The layout is absolute: every component gets fixed bounds below inside an 800×420 panel.
		setLayout(null);
		setSize(800, 420);
		setTitle("顧客統合");
		customerLabel.setBounds(10, 10, 560, 25);
		integrateButton.setBounds(580, 10, 90, 25);
		closeButton.setBounds(680, 10, 90, 25);
		// Column 0 is Boolean so it shows as a checkbox, and it is the only editable column.
		customers.setModel(new DefaultTableModel(new Object[0][0],
				new String[] { "統合", "顧客NO", "顧客名", "郵便番号", "住所", "電話番号", "携帯番号", "生年月日", "来店回数" })
		{
			public Class<?> getColumnClass(int column)
			{
				return column == 0 ? Boolean.class : Object.class;
			}

			public boolean isCellEditable(int row, int column)
			{
				return column == 0;
			}
		});
		// Column reordering is off so view column 0, which integrate reads, stays the checkbox
		// column.
		customers.getTableHeader().setReorderingAllowed(false);
		JScrollPane scroll = new JScrollPane(customers);
		scroll.setBounds(10, 45, 770, 360);
		add(customerLabel);
		add(integrateButton);
		add(closeButton);
		add(scroll);

		integrateButton.addActionListener(e -> integrate());
		// Close only hides the enclosing window; nothing is saved.
		closeButton.addActionListener(e -> {
			Window w = SwingUtilities.getWindowAncestor(this);
			if (w != null)
				w.setVisible(false);
		});

		customer.setCustomerID(customerId);
		try
		{
			// A failed load is only logged; the label below is then built from whatever the
			// customer object holds.
			customer.load(SystemInfo.getConnection());
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
		customerLabel.setText("統合先: " + customer.getCustomerNo() + "　" + customer.getFullCustomerName()
				+ "　" + customer.getFullAddress() + "　" + customer.getPhoneNumber());
		load();
	}

	/**
	 * 一致する顧客を読み込む
	 */
	private void load()
	{
		DefaultTableModel model = (DefaultTableModel)customers.getModel();
		// The table and customerIDs are cleared together so their indexes stay aligned.
		SwingUtil.clearTable(customers);
		customerIDs.clear();

		String match = SearchCostomer.getMatchCondition(name, post, address, tel1, tel2, birthday, notMember);
		// With no match condition or no target ID, the table stays empty.
		if (match == null || customer.getCustomerID() == null)
			return;
		Integer shopID = MstCustomer.getSearchShopID();
		try
		{
			// The match condition is appended directly after "on true", so it extends the join
			// condition between the target c and each candidate o. When a search shop ID is set,
			// candidates are also limited to the target's shop. visit_num counts each candidate's
			// undeleted sales rows.
			PreparedStatement ps = SystemInfo.getConnection().prepareStatement(
					"select o.customer_id, o.customer_no, o.customer_name1, o.customer_name2, o.postal_code,"
					+ " o.address1, o.address2, o.address3, o.address4, o.phone_number, o.cellular_number, o.birthday,"
					+ " (select count(*) from data_sales ds where ds.customer_id = o.customer_id and ds.delete_date is null) as visit_num"
					+ " from mst_customer c join mst_customer o on true" + match
					+ (shopID == null ? "" : " and o.shop_id = c.shop_id")
					+ " where c.customer_id = ?"
					+ " order by o.customer_no, o.customer_id");
			ps.setInt(1, customer.getCustomerID());
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			while (rs.next())
			{
				// The ID is added in the same iteration as the table row, so index i matches table
				// row i.
				customerIDs.add(rs.getInt("customer_id"));
				model.addRow(new Object[] {
					Boolean.FALSE,
					rs.getString("customer_no"),
					(rs.getString("customer_name1") + "　" + rs.getString("customer_name2")).trim(),
					rs.getString("postal_code"),
					rs.getString("address1") + rs.getString("address2") + rs.getString("address3") + rs.getString("address4"),
					rs.getString("phone_number"),
					rs.getString("cellular_number"),
					DateUtil.format(rs.getDate("birthday"), "yyyy/MM/dd"),
					rs.getInt("visit_num")
				});
			}
			rs.close();
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * チェックした顧客を統合する
	 */
	private void integrate()
	{
		// Stops an active cell edit so a checkbox just clicked is in the table before the ticks
		// are read.
		if (customers.isEditing())
			customers.getCellEditor().stopCellEditing();
		ArrayList<Integer> merged = new ArrayList<Integer>();
		for (int i = 0; i < customerIDs.size(); i++)
		{
			// A tick on row i selects customerIDs.get(i).
			if (Boolean.TRUE.equals(customers.getValueAt(i, 0)))
				merged.add(customerIDs.get(i));
		}
		if (merged.isEmpty())
		{
			MessageDialog.showMessageDialog(this, MessageUtil.getMessage(MessageUtil.ERROR_NOT_SELECTED, "統合する顧客"),
					getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Nothing changes unless the user answers yes.
		if (MessageDialog.showYesNoDialog(this, MessageUtil.getMessage(103), getTitle(),
				JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
			return;

		ConnectionWrapper con = SystemInfo.getConnection();
		try
		{
			// All chosen customers merge in one transaction: an error in any statement rolls back
			// every merge, including those already run.
			con.begin();
			for (Integer id : merged)
				merge(con, id);
			con.commit();
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			try
			{
				con.rollback();
			}
			catch (SQLException e2)
			{
				SystemInfo.getLogger().log(Level.SEVERE, e2.getLocalizedMessage(), e2);
			}
			MessageDialog.showMessageDialog(this, MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED, "顧客統合"),
					getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		MessageDialog.showMessageDialog(this, MessageUtil.getMessage(1301, customer.getFullCustomerName(), "統合"),
				getTitle(), JOptionPane.INFORMATION_MESSAGE);
		// Reloads from the database so the list reflects the merge.
		load();
	}

	/**
	 * 顧客を残す顧客に統合する（伝票、契約、支払、予約、DM履歴と、紹介者としての参照を移し、統合した顧客を削除済みにする）
	 */
	private void merge(ConnectionWrapper con, Integer mergedID) throws SQLException
	{
		// Every statement binds the kept ID first and the merged ID second, so all seven share the
		// loop below. Records and introducer links move before the merged customer is marked
		// deleted. In the last statement, "customer_id <> ?" keeps the kept customer from being
		// marked deleted if it was also ticked.
		String[] sqls = {
			"update data_sales set customer_id = ?, update_date = current_timestamp where customer_id = ?",
			"update data_contract set customer_id = ?, update_date = current_timestamp where customer_id = ?",
			"update data_payment set customer_id = ?, update_date = current_timestamp where customer_id = ?",
			"update data_reservation set customer_id = ? where customer_id = ?",
			"update data_dm_history set customer_id = ? where customer_id = ?",
			"update mst_customer set introducer_id = ?, update_date = current_timestamp where introducer_id = ?",
			"update mst_customer set delete_date = current_timestamp where customer_id <> ? and customer_id = ?"
		};
		for (String sql : sqls)
		{
			// try-with-resources closes each statement even when executeUpdate throws; the
			// exception then reaches integrate, which rolls back.
			try (PreparedStatement ps = con.prepareStatement(sql))
			{
				ps.setInt(1, customer.getCustomerID());
				ps.setInt(2, mergedID);
				ps.executeUpdate();
			}
		}
	}
}
