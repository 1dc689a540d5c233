/*
 * Records a payment against the open receivable of one slip. After construction, init(slipNo)
 * loads the customer, bill total and remaining receivable from the slip's latest payment. regist
 * checks that the amount is positive, not above the remaining receivable, and that a payment
 * method is chosen. In one transaction it then inserts the next numbered payment with one detail
 * line and has DataSales recompute the receivable. close returns to the opener, first refreshing
 * an InputAccountPanel's bill or reloading a BillsListPanel.
 */
package com.velrafen.sosia.pos.account;

import com.velrafen.sosia.pos.data.account.DataSales;
import com.velrafen.sosia.pos.master.account.MstPaymentClass;
import com.velrafen.sosia.pos.master.account.MstPaymentMethod;
import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sosia.pos.master.company.MstStaffs;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.MessageDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 売掛回収（伝票の売掛残を支払として受け取る）
 */
public class CollectBillPanel extends AbstractImagePanelEx
{
	private Integer slipNo = null;
	private Integer customerID = null;
	/**
	 * Remaining receivable of the slip's latest payment; it stays 0 if init finds no slip.
	 */
	private long billValue = 0;
	private JLabel slipNoLabel = new JLabel();
	private JLabel customerLabel = new JLabel();
	private JLabel billTotalLabel = new JLabel();
	private JLabel billValueLabel = new JLabel();
	private JComboBox<MstStaff> staff = new JComboBox<MstStaff>();
	private JComboBox<String> method = new JComboBox<String>();
	/** method の項目（先頭は未選択の null） */
	private ArrayList<MstPaymentMethod> methods = new ArrayList<MstPaymentMethod>();
	private JTextField value = new JTextField(10);
	private JButton registButton = new JButton("回収");
	private JButton closeButton = new JButton("戻る");

	public CollectBillPanel()
	{
		setPath("精算管理");
		setTitle("売掛回収");
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		JPanel form = new JPanel(new GridLayout(0, 2, 8, 4));
		form.setOpaque(false);
		form.add(new JLabel("伝票No."));
		form.add(slipNoLabel);
		form.add(new JLabel("顧客"));
		form.add(customerLabel);
		form.add(new JLabel("請求金額"));
		form.add(billTotalLabel);
		form.add(new JLabel("売掛残"));
		form.add(billValueLabel);
		form.add(new JLabel("担当"));
		form.add(staff);
		form.add(new JLabel("支払方法"));
		form.add(method);
		form.add(new JLabel("回収金額"));
		form.add(value);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.setOpaque(false);
		buttons.add(registButton);
		buttons.add(closeButton);
		add(buttons);
		add(form);
		registButton.addActionListener(e -> regist());
		closeButton.addActionListener(e -> close());

		// The staff choice lists the current shop's staff; a load failure is logged and leaves
		// whatever was read.
		MstStaffs staffs = new MstStaffs();
		staffs.setShopIDList(String.valueOf(SystemInfo.getCurrentShop().getShopID()));
		try
		{
			staffs.load(SystemInfo.getConnection(), true);
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
		for (MstStaff ms : staffs)
			staff.addItem(ms);
		// A null entry is paired with the blank first combo item, so combo index and methods index
		// always point to the same method.
		methods.add(null);
		method.addItem("");
		for (MstPaymentClass mpc : SystemInfo.getPaymentClasses())
		{
			for (MstPaymentMethod mpm : mpc)
			{
				methods.add(mpm);
				// Each entry reads "class：method", one per method within each payment class.
				method.addItem(mpc.getPaymentClassName() + "：" + mpm.getPaymentMethodName());
			}
		}
		// When at least one real method exists, the first one is preselected.
		if (1 < methods.size())
			method.setSelectedIndex(1);
	}

	/**
	 * 伝票の売掛を表示する
	 */
	public void init(Integer slipNo)
	{
		this.slipNo = slipNo;
		slipNoLabel.setText(String.valueOf(slipNo));
		PreparedStatement ps = null;
		try
		{
			ps = SystemInfo.getConnection().prepareStatement(
					"select ds.customer_id, mc.customer_name1, mc.customer_name2, dp.bill_value,"
					+ " " + DataSales.getBillTotalSQL("ds") + " as bill_total"
					+ " from data_sales ds left join mst_customer mc on mc.customer_id = ds.customer_id"
					+ " join data_payment dp on dp.shop_id = ds.shop_id and dp.slip_no = ds.slip_no and dp.delete_date is null"
					+ " and dp.payment_no = " + DataSales.getLastPaymentNoSQL("ds")
					+ " where ds.shop_id = ? and ds.slip_no = ? and ds.delete_date is null");
			ps.setInt(1, SystemInfo.getCurrentShop().getShopID());
			ps.setInt(2, slipNo);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			if (rs.next())
			{
				// getObject keeps a missing customer id as null instead of 0.
				customerID = (Integer)rs.getObject("customer_id");
				customerLabel.setText(rs.getString("customer_name1") + " " + rs.getString("customer_name2"));
				billTotalLabel.setText(String.valueOf(rs.getLong("bill_total")));
				billValue = rs.getLong("bill_value");
			}
			rs.close();
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
		finally
		{
			SystemInfo.closeQuietly(ps);
		}
		// The amount field defaults to the full remaining receivable, so the usual case is
		// collecting everything.
		billValueLabel.setText(String.valueOf(billValue));
		value.setText(String.valueOf(billValue));
	}

	/**
	 * 回収を登録する（新しい支払No. の支払と明細を追加し、売掛残を計算し直す）
	 */
	private void regist()
	{
		Long collect = null;
		try
		{
			// Thousands separators are removed, so "1,500" becomes 1500; text that still doesn't
			// parse becomes null.
			collect = Long.valueOf(value.getText().replace(",", "").trim());
		}
		catch (NumberFormatException e)
		{
			collect = null;
		}
		// Empty, unparsable, zero and negative amounts all get the same empty-input error.
		if (collect == null || collect <= 0)
		{
			error(MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, new Object[]{"回収金額"}));
			return;
		}
		// The amount may not exceed the remaining receivable: with 3000 open, 3500 is rejected and
		// 3000 is accepted.
		if (billValue < collect)
		{
			error(MessageUtil.getMessage(3000));
			return;
		}
		// With no selection the combo index is -1; clamping to 0 lands on the null entry, which
		// triggers the missing-method error.
		MstPaymentMethod mpm = methods.get(Math.max(0, method.getSelectedIndex()));
		if (mpm == null)
		{
			error(MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, new Object[]{"支払方法"}));
			return;
		}
		MstStaff ms = (MstStaff)staff.getSelectedItem();
		ConnectionWrapper con = SystemInfo.getConnection();
		Integer shopID = SystemInfo.getCurrentShop().getShopID();
		PreparedStatement ps = null;
		try
		{
			// The number lookup, both inserts and the recompute share one transaction, so a
			// failure leaves no partial payment.
			con.begin();
			// The next payment number is the highest existing one plus one, or 1 when none exist;
			// deleted rows count too, so with payments 1 and 2 the new one is 3.
			ps = con.prepareStatement("select coalesce(max(payment_no), 0) + 1 from data_payment where shop_id = ? and slip_no = ?");
			ps.setInt(1, shopID);
			ps.setInt(2, slipNo);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			rs.next();
			int paymentNo = rs.getInt(1);
			rs.close();
			ps.close();
			// The new payment row starts with bill and change values of 0; updateBillValue then
			// sets the receivable.
			ps = con.prepareStatement("insert into data_payment (shop_id, slip_no, payment_no, customer_id, payment_date, staff_id,"
					+ " bill_value, change_value) values (?, ?, ?, ?, current_date, ?, 0, 0)");
			ps.setInt(1, shopID);
			ps.setInt(2, slipNo);
			ps.setInt(3, paymentNo);
			ps.setObject(4, customerID, java.sql.Types.INTEGER);
			ps.setObject(5, ms == null ? null : ms.getStaffID(), java.sql.Types.INTEGER);
			ps.executeUpdate();
			ps.close();
			// The collection is stored as a single detail line, number 1, for the chosen method.
			ps = con.prepareStatement("insert into data_payment_detail (shop_id, slip_no, payment_no, payment_detail_no,"
					+ " payment_method_id, payment_value) values (?, ?, ?, 1, ?, ?)");
			ps.setInt(1, shopID);
			ps.setInt(2, slipNo);
			ps.setInt(3, paymentNo);
			ps.setInt(4, mpm.getPaymentMethodID());
			ps.setLong(5, collect);
			ps.executeUpdate();
			// The receivable is recomputed inside the same transaction, before commit, so it
			// already counts the new payment.
			DataSales.updateBillValue(con, shopID, slipNo);
			con.commit();
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			try
			{
				// After a rollback the error is shown and the screen stays open with its input.
				con.rollback();
			}
			catch (SQLException e2)
			{
				SystemInfo.getLogger().log(Level.SEVERE, e2.getLocalizedMessage(), e2);
			}
			error(MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED, new Object[]{"売掛回収"}));
			return;
		}
		finally
		{
			SystemInfo.closeQuietly(ps);
		}
		MessageDialog.showMessageDialog(this, MessageUtil.getMessage(MessageUtil.INFO_REGIST_SUCCESS), getTitle(),
				JOptionPane.INFORMATION_MESSAGE);
		// close refreshes the opener's receivable display and returns to it.
		close();
	}

	private void error(String message)
	{
		MessageDialog.showMessageDialog(this, message, getTitle(), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * 呼び出し元に戻る（売掛の表示を新しくしてから）
	 */
	private void close()
	{
		if (getOpener() instanceof InputAccountPanel)
			((InputAccountPanel)getOpener()).setBill();
		else if (getOpener() instanceof BillsListPanel)
			((BillsListPanel)getOpener()).load();
		showOpener();
	}
}
