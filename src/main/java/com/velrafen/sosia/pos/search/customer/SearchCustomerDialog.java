/*
 * Dialog for picking one customer. The search button builds a query from whichever of the three
 * fields are filled, fills the customers list and the table row for row in the same order, and
 * selects the first row. Select, or a double-click, takes the customer at the selected row index
 * and hides the dialog, while cancel clears the choice. The shop filter starts from
 * MstCustomer.getSearchShopID and can be replaced through setShopID before searching.
 */
package com.velrafen.sosia.pos.search.customer;

import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.JTableEx;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;
import com.velrafen.util.DateUtil;

import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * 顧客検索。顧客No（前方一致）、氏名・フリガナ（部分一致）、電話番号・携帯番号（部分一致）で探し、選んだ顧客を返す。
 */
public class SearchCustomerDialog extends JDialog
{
	/** 探す店舗（null なら全店舗） */
	private Integer shopID = MstCustomer.getSearchShopID();
	/** 検索結果 */
	private ArrayList<MstCustomer> customers = new ArrayList<MstCustomer>();
	/** 選ばれた顧客 */
	private MstCustomer selectedCustomer = null;

	private JTextField customerNo = new JTextField();
	private JTextField customerName = new JTextField();
	private JTextField phoneNumber = new JTextField();
	private JButton searchButton = new JButton("検索");
	private JButton selectButton = new JButton("選択");
	private JButton cancelButton = new JButton("キャンセル");
	private JTableEx customerTable = new JTableEx();

	public SearchCustomerDialog(Frame parent, boolean modal)
	{
		super(parent, "顧客検索", modal);
		initComponents();
		setSize(640, 460);
		setLocationRelativeTo(parent);
	}

	private void initComponents()
	{
		// With a null layout, every component below is placed by absolute bounds, so changing
		// sizes means adjusting these coordinates.
		JPanel panel = new JPanel(null);
		// The fields sit at y 10, 40 and 70, level with the three buttons in the right-hand
		// column.
		addField(panel, "顧客No", customerNo, 10, 100);
		addField(panel, "氏名・フリガナ", customerName, 40, 200);
		addField(panel, "電話番号", phoneNumber, 70, 150);
		searchButton.setBounds(480, 10, 120, 25);
		selectButton.setBounds(480, 40, 120, 25);
		cancelButton.setBounds(480, 70, 120, 25);
		panel.add(searchButton);
		panel.add(selectButton);
		panel.add(cancelButton);

		customerTable.setModel(new DefaultTableModel(new Object[0][0],
				new String[] { "顧客No", "氏名", "フリガナ", "電話番号", "携帯番号", "生年月日" })
		{
			// Read-only cells let a double-click reach the mouse listener instead of starting an
			// edit.
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}
		});
		customerTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		customerTable.getTableHeader().setReorderingAllowed(false);
		JScrollPane scroll = new JScrollPane(customerTable);
		scroll.setBounds(10, 105, 600, 300);
		panel.add(scroll);
		getContentPane().add(panel);

		searchButton.addActionListener(e -> search());
		selectButton.addActionListener(e -> select());
		// Clearing the choice means that cancelling after an earlier pick still leaves
		// getSelectedCustomer returning null.
		cancelButton.addActionListener(e -> {
			selectedCustomer = null;
			setVisible(false);
		});
		customerTable.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				if (evt.getClickCount() == 2)
					select();
			}
		});
	}

	/**
	 * Places a 100-pixel-wide label at x 10 and the field at x 110 on the same row; width sets
	 * only the field.
	 */
	private void addField(JPanel panel, String label, JTextField field, int y, int width)
	{
		JLabel l = new JLabel(label);
		l.setBounds(10, y, 100, 25);
		field.setBounds(110, y, width, 25);
		panel.add(l);
		panel.add(field);
	}

	/**
	 * 探す店舗（0 または null なら全店舗）
	 */
	public void setShopID(Integer shopID)
	{
		// 0 is treated like null, which means all shops.
		this.shopID = (shopID == null || shopID.intValue() == 0) ? null : shopID;
	}

	/**
	 * 選ばれた顧客（キャンセルしたときは null）
	 */
	public MstCustomer getSelectedCustomer()
	{
		return selectedCustomer;
	}

	/**
	 * 検索する（条件が空なら全顧客）
	 */
	private void search()
	{
		DefaultTableModel model = (DefaultTableModel)customerTable.getModel();
		// The table and the list are cleared together so that their indexes stay aligned for
		// select.
		SwingUtil.clearTable(customerTable);
		customers.clear();

		StringBuilder sql = new StringBuilder("select " + MstCustomer.COLUMNS + " from mst_customer where delete_date is null");
		ArrayList<Object> params = new ArrayList<Object>();
		if (shopID != null)
		{
			sql.append(" and shop_id = ?");
			params.add(shopID);
		}
		// customer_no like text || '%' is a prefix match; for example, '12' finds '12' and '1234'
		// but not '312'.
		if (!customerNo.getText().trim().equals(""))
		{
			sql.append(" and customer_no like ? || '%'");
			params.add(customerNo.getText().trim());
		}
		// All half- and full-width spaces are removed, so typing "ab cd" searches for "abcd"
		// within the concatenated name or kana columns.
		String name = customerName.getText().replaceAll("[ 　]", "");
		if (!name.equals(""))
		{
			// The same value is bound twice, once for the name test and once for the kana test.
			sql.append(" and (customer_name1 || customer_name2 like '%' || ? || '%'"
					+ " or customer_kana1 || customer_kana2 like '%' || ? || '%')");
			params.add(name);
			params.add(name);
		}
		// Hyphens are stripped from both the input and the stored numbers, so '12-34' and '1234'
		// find the same customers.
		String phone = phoneNumber.getText().replaceAll("-", "").trim();
		if (!phone.equals(""))
		{
			sql.append(" and (replace(phone_number, '-', '') like '%' || ? || '%'"
					+ " or replace(cellular_number, '-', '') like '%' || ? || '%')");
			params.add(phone);
			params.add(phone);
		}
		sql.append(" order by customer_no, customer_id");

		PreparedStatement ps = null;
		try
		{
			ConnectionWrapper con = SystemInfo.getConnection();
			ps = con.prepareStatement(sql.toString());
			for (int i = 0; i < params.size(); i++)
				ps.setObject(i + 1, params.get(i));
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			while (rs.next())
			{
				MstCustomer mc = new MstCustomer();
				mc.setData(rs);
				customers.add(mc);
				// The kana parts are joined with a full-width space, and the birthday is formatted
				// as yyyy/MM/dd.
				model.addRow(new Object[] {
					mc.getCustomerNo(),
					mc.getFullCustomerName(),
					(mc.getCustomerKana(0) + "　" + mc.getCustomerKana(1)).trim(),
					mc.getPhoneNumber(),
					mc.getCellularNumber(),
					DateUtil.format(mc.getBirthday(), "yyyy/MM/dd")
				});
			}
			rs.close();
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			MessageDialog.showMessageDialog(this, e.getLocalizedMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
			// Returning here skips the empty-result message, so an error shows only one dialog;
			// the finally block still runs.
			return;
		}
		finally
		{
			// This runs on both the success and the error path, so the statement is closed either
			// way.
			SystemInfo.closeQuietly(ps);
		}

		if (customers.isEmpty())
		{
			// An empty result shows an information message and leaves no row selected.
			MessageDialog.showMessageDialog(this, MessageUtil.getMessage(1112), getTitle(), JOptionPane.INFORMATION_MESSAGE);
		}
		else
		{
			// Selecting row 0 lets the select button work at once, without clicking a row first.
			customerTable.setRowSelectionInterval(0, 0);
		}
	}

	/**
	 * 選んだ行の顧客を返して閉じる
	 */
	private void select()
	{
		int row = customerTable.getSelectedRow();
		// With no row selected, an error is shown and the dialog stays open.
		if (row < 0)
		{
			MessageDialog.showMessageDialog(this, MessageUtil.getMessage(MessageUtil.ERROR_NOT_SELECTED, "顧客"),
					getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		selectedCustomer = customers.get(row);
		setVisible(false);
	}
}
