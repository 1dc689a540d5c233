/*
 * Dialog that lists the current shop's non-deleted slips for a sales-date range and an optional
 * exact customer number, and lets the user pick one. searchAccount fills two parallel lists,
 * slipNos and rows, from one query. showAccount copies rows into the table, and select reads
 * slipNos at the selected row index, so the table order must stay the same as these lists. The
 * constructor runs one search with both dates set to the system date. getSelectedSlipNo stays null
 * unless a row has been chosen.
 */
package com.velrafen.sosia.pos.search.account;

import com.velrafen.sosia.pos.data.account.DataSales;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.SwingUtil;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import jp.co.flatsoft.fscomponent.FSCalenderCombo;

/**
 * 伝票検索（売上日と顧客No. で現在の店舗の伝票を探し、1件を選ぶ）
 */
public class SearchAccountDialog extends JDialog
{
	private FSCalenderCombo dateFrom = new FSCalenderCombo(SystemInfo.getSystemDate());
	private FSCalenderCombo dateTo = new FSCalenderCombo(SystemInfo.getSystemDate());
	private JTextField customerNo = new JTextField(10);
	private JButton searchButton = new JButton("検索");
	private JButton selectButton = new JButton("選択");
	private JButton closeButton = new JButton("閉じる");
	/**
	 * Cells are read-only, so a double-click reaches the mouse listener and selects the row
	 * instead of starting an edit.
	 */
	private JTable accounts = new JTable(new DefaultTableModel(new String[]{"伝票No.", "売上日", "顧客No.", "顧客名", "請求金額"}, 0)
	{
		@Override
		public boolean isCellEditable(int row, int column)
		{
			return false;
		}
	});

	/** 検索結果の伝票No.（表の行の順） */
	private ArrayList<Integer> slipNos = new ArrayList<Integer>();
	/** 検索結果の表示用の行 */
	private ArrayList<Object[]> rows = new ArrayList<Object[]>();
	private Integer selectedSlipNo = null;
	private boolean parentDialog = false;

	public SearchAccountDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		setTitle("伝票検索");
		JPanel conditions = new JPanel(new FlowLayout(FlowLayout.LEFT));
		conditions.add(new JLabel("売上日"));
		conditions.add(dateFrom);
		conditions.add(new JLabel("～"));
		conditions.add(dateTo);
		conditions.add(new JLabel("顧客No."));
		conditions.add(customerNo);
		conditions.add(searchButton);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(selectButton);
		buttons.add(closeButton);
		accounts.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		accounts.setRowHeight(22);
		accounts.getTableHeader().setReorderingAllowed(false);
		getContentPane().add(conditions, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(accounts), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// searchAccount only fills the lists; the table changes only when showAccount runs.
		searchButton.addActionListener(e -> {
			searchAccount();
			showAccount();
		});
		selectButton.addActionListener(e -> select());
		closeButton.addActionListener(e -> setVisible(false));
		accounts.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent evt)
			{
				// A double-click acts like the select button.
				if (evt.getClickCount() == 2)
					select();
			}
		});
		setSize(700, 450);
		SwingUtil.moveCenter(this);
		// Slips for the system date are shown as soon as the dialog is built.
		searchAccount();
		showAccount();
	}

	/**
	 * 伝票入力から開かれたか（false: 伝票入力へ選んだ伝票を返す）
	 */
	public void setParentDialog(boolean parentDialog)
	{
		this.parentDialog = parentDialog;
	}

	/**
	 * 条件に合う伝票を探す
	 */
	public void searchAccount()
	{
		// The lists are cleared before the query, so after a SQLException showAccount shows an
		// empty table rather than the old rows.
		slipNos.clear();
		rows.clear();
		try (PreparedStatement ps = SystemInfo.getConnection().prepareStatement(
					"select ds.slip_no, ds.sales_date, mc.customer_no, mc.customer_name1, mc.customer_name2,"
					+ " " + DataSales.getBillTotalSQL("ds") + " as bill_total"
					+ " from data_sales ds left join mst_customer mc on mc.customer_id = ds.customer_id"
					+ " where ds.delete_date is null and ds.shop_id = ? and ds.sales_date between ? and ?"
					+ " and (? = '' or mc.customer_no = ?) order by ds.sales_date, ds.slip_no"))
		{
			ps.setInt(1, getSelectedShop().getShopID());
			// between is inclusive, so equal from and to dates find that day's slips.
			ps.setDate(2, new java.sql.Date(dateFrom.getDate().getTime()));
			ps.setDate(3, new java.sql.Date(dateTo.getDate().getTime()));
			// Parameters 4 and 5 get the same trimmed text. Blank text satisfies the first test
			// and disables the customer filter; otherwise customer_no must equal the text exactly.
			ps.setString(4, customerNo.getText().trim());
			ps.setString(5, customerNo.getText().trim());
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			while (rs.next())
			{
				slipNos.add(rs.getInt("slip_no"));
				// A slip with no customer has a null name1 and gets an empty name; otherwise the
				// two parts are joined by a half-width space.
				rows.add(new Object[]{rs.getInt("slip_no"), rs.getDate("sales_date"), rs.getString("customer_no"),
						(rs.getString("customer_name1") == null ? "" : rs.getString("customer_name1") + " " + rs.getString("customer_name2")),
						rs.getLong("bill_total")});
			}
			rs.close();
		}
		catch (SQLException e)
		{
			// Errors are only logged, so the user sees an empty or partial list.
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * 探した伝票を表に表示する
	 */
	public void showAccount()
	{
		DefaultTableModel model = (DefaultTableModel)accounts.getModel();
		model.setRowCount(0);
		for (Object[] row : rows)
			model.addRow(row);
	}

	private void select()
	{
		// The row index is used directly on slipNos, which lines up because rows were added to the
		// model in list order.
		int row = accounts.getSelectedRow();
		// With nothing selected, the dialog stays open.
		if (row < 0)
			return;
		selectedSlipNo = slipNos.get(row);
		setVisible(false);
	}

	public MstShop getSelectedShop()
	{
		return SystemInfo.getCurrentShop();
	}

	/**
	 * 選ばれた伝票No.（選ばれなければ null）
	 */
	public Integer getSelectedSlipNo()
	{
		return selectedSlipNo;
	}
}
