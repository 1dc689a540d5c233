/*
 * Lists, for one customer at the current shop, the undeleted slips whose latest payment still has
 * a positive receivable, oldest sales date first. Selecting a row and pressing 売掛回収 hands that
 * slip to a CollectBillPanel, which gets this screen as its opener and calls load again when it
 * closes. 戻る returns to the opener, first refreshing the bill shown by an InputAccountPanel.
 * slipNos runs parallel to the table rows, so the selected row index gives the slip number.
 */
package com.velrafen.sosia.pos.account;

import com.velrafen.sosia.pos.data.account.DataSales;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ResultSetWrapper;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * 売掛一覧（顧客の売掛の残っている伝票。1件を選んで売掛回収へ）
 */
public class BillsListPanel extends AbstractImagePanelEx
{
	private Integer customerID;
	/**
	 * Index i holds the slip number of table row i; load clears it together with the rows so the
	 * two stay aligned.
	 */
	private ArrayList<Integer> slipNos = new ArrayList<Integer>();
	/**
	 * All cells are read-only; the table is only for choosing a row.
	 */
	private JTable bills = new JTable(new DefaultTableModel(new String[]{"伝票No.", "売上日", "請求金額", "売掛残"}, 0)
	{
		@Override
		public boolean isCellEditable(int row, int column)
		{
			return false;
		}
	});
	private JButton collectButton = new JButton("売掛回収");
	private JButton closeButton = new JButton("戻る");

	public BillsListPanel(Integer customerID)
	{
		this.customerID = customerID;
		setPath("精算管理");
		setTitle("売掛一覧");
		setLayout(new BorderLayout());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.setOpaque(false);
		buttons.add(collectButton);
		buttons.add(closeButton);
		// Single selection, because collect acts on exactly one slip.
		bills.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		bills.setRowHeight(22);
		add(buttons, BorderLayout.NORTH);
		add(new JScrollPane(bills), BorderLayout.CENTER);
		collectButton.addActionListener(e -> collect());
		closeButton.addActionListener(e -> close());
		load();
	}

	/**
	 * 顧客の売掛の残っている伝票を読み込む
	 */
	public void load()
	{
		DefaultTableModel model = (DefaultTableModel)bills.getModel();
		model.setRowCount(0);
		slipNos.clear();
		// Joining on the latest payment number makes bill_value the receivable still open after
		// every payment, while bill_total comes from DataSales' bill-total expression.
		try (PreparedStatement ps = SystemInfo.getConnection().prepareStatement(
					"select ds.slip_no, ds.sales_date, dp.bill_value,"
					+ " " + DataSales.getBillTotalSQL("ds") + " as bill_total"
					+ " from data_sales ds join data_payment dp on dp.shop_id = ds.shop_id and dp.slip_no = ds.slip_no"
					+ " and dp.delete_date is null and dp.payment_no = " + DataSales.getLastPaymentNoSQL("ds")
					+ " where ds.delete_date is null and ds.shop_id = ? and ds.customer_id = ? and dp.bill_value > 0"
					+ " order by ds.sales_date, ds.slip_no"))
		{
			ps.setInt(1, SystemInfo.getCurrentShop().getShopID());
			// setInt needs a primitive, so a null customer id is bound as -1.
			ps.setInt(2, customerID == null ? -1 : customerID);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			while (rs.next())
			{
				slipNos.add(rs.getInt("slip_no"));
				// Columns follow the header: slip number, sales date, bill_total under 請求金額,
				// bill_value under 売掛残.
				model.addRow(new Object[]{rs.getInt("slip_no"), rs.getDate("sales_date"), rs.getLong("bill_total"), rs.getLong("bill_value")});
			}
			rs.close();
		}
		catch (SQLException e)
		{
			// On a database error the failure is logged, and any rows read before it stay in the
			// table.
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
	}

	private void collect()
	{
		int row = bills.getSelectedRow();
		// With no row selected the button does nothing.
		if (row < 0)
			return;
		CollectBillPanel cbp = new CollectBillPanel();
		cbp.setOpener(this);
		// Row index maps straight to slipNos because the table has no sorter set.
		cbp.init(slipNos.get(row));
		// This screen hides itself and stays as the opener, so CollectBillPanel can show it again
		// through showOpener.
		this.setVisible(false);
		parentFrame.changeContents(cbp);
	}

	private void close()
	{
		if (getOpener() instanceof InputAccountPanel)
			((InputAccountPanel)getOpener()).setBill();
		showOpener();
	}
}
