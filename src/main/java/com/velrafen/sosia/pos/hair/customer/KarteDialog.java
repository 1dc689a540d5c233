/*
 * Shows and saves the karte record of one slip: one combo box per karte class picks at most one
 * detail, plus a free-text memo. The constructor loads all classes with their details, builds one
 * row per class in that order, then reads the stored rows, so combo box i always belongs to
 * karteClasses.get(i). Registering replaces every row of the shop and slip inside one transaction.
 */
package com.velrafen.sosia.pos.hair.customer;

import com.velrafen.sosia.pos.master.customer.MstKarteClass;
import com.velrafen.sosia.pos.master.customer.MstKarteClasses;
import com.velrafen.sosia.pos.master.customer.MstKarteDetail;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.MessageDialog;
import java.awt.Window;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * カルテ情報（1伝票の施術記録）。カルテ分類ごとにカルテ詳細を1つ選び、メモを書いて伝票ごとに登録する。
 */
public class KarteDialog extends AbstractImagePanelEx
{
	private Integer shopId;
	private Integer slipNo;
	private MstCustomerManager customer;
	/**
	 * Loaded once in the constructor; its order fixes the order of the combo boxes, and index i in
	 * both lists refers to the same class.
	 */
	private MstKarteClasses karteClasses = new MstKarteClasses();
	/**
	 * Item 0 of each box is the empty entry, so item j + 1 is detail j of the class.
	 */
	private ArrayList<JComboBox> details = new ArrayList<JComboBox>();
	private JTextArea memo = new JTextArea();
	private JButton registButton = new JButton("登録");
	private JButton closeButton = new JButton("閉じる");

	public KarteDialog(Integer shopId, Integer slipNo, MstCustomerManager customer)
	{
		this.shopId = shopId;
		this.slipNo = slipNo;
		this.customer = customer;
		setTitle("カルテ情報");
		setLayout(null);
		try
		{
			// If loading fails, saving is disabled while the screen is still built from whatever
			// classes were loaded.
			ConnectionWrapper con = SystemInfo.getConnection();
			karteClasses.load(con);
			for (MstKarteClass mkc : karteClasses)
				mkc.loadKarteDetail(con);
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			registButton.setEnabled(false);
		}
		initComponents();
		load();
	}

	private void initComponents()
	{
		// The manager and its customer must be non-null here, since both are dereferenced.
		JLabel customerLabel = new JLabel("顧客：" + customer.getCustomer().getCustomerNo() + "　"
				+ customer.getCustomer().getFullCustomerName() + "　伝票No.：" + slipNo);
		customerLabel.setBounds(10, 10, 460, 22);
		add(customerLabel);
		// Rows start at y 40 and step 28; with three classes the memo row sits at 124, the buttons
		// at 224 and the height becomes 259.
		int y = 40;
		for (MstKarteClass mkc : karteClasses)
		{
			JLabel label = new JLabel(mkc.toString());
			label.setBounds(10, y, 140, 22);
			add(label);
			JComboBox cb = new JComboBox();
			// The empty first entry means no selection; regist skips any index below 1, which
			// covers both this entry and -1.
			cb.addItem("");
			for (MstKarteDetail mkd : mkc)
				cb.addItem(mkd.getKarteDetailName());
			cb.setBounds(150, y, 320, 22);
			add(cb);
			details.add(cb);
			y += 28;
		}
		JLabel memoLabel = new JLabel("メモ");
		memoLabel.setBounds(10, y, 140, 22);
		add(memoLabel);
		memo.setLineWrap(true);
		JScrollPane sp = new JScrollPane(memo);
		sp.setBounds(150, y, 320, 90);
		add(sp);
		y += 100;
		registButton.setBounds(270, y, 95, 25);
		closeButton.setBounds(375, y, 95, 25);
		add(registButton);
		add(closeButton);
		registButton.addActionListener(evt -> regist());
		closeButton.addActionListener(evt -> close());
		setSize(480, y + 35);
	}

	/**
	 * 登録済みのカルテを読み込んで表示する
	 */
	private void load()
	{
		PreparedStatement ps = null;
		try
		{
			ConnectionWrapper con = SystemInfo.getConnection();
			ps = con.prepareStatement("select karte_class_id, karte_detail_id from data_sales_karte"
					+ " where shop_id = ? and slip_no = ?");
			ps.setInt(1, shopId);
			ps.setInt(2, slipNo);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			// For each stored row, finds the class with the same id and selects the detail with
			// the same id, offset by one for the empty entry; for example detail 2 of class 0
			// gives setSelectedIndex(3) on box 0. Rows whose class or detail is not in the master
			// leave the box empty.
			while (rs.next())
			{
				for (int i = 0; i < karteClasses.size(); i++)
				{
					MstKarteClass mkc = karteClasses.get(i);
					if (!mkc.getKarteClassId().equals(rs.getInt("karte_class_id")))
						continue;
					for (int j = 0; j < mkc.size(); j++)
					{
						if (mkc.get(j).getKarteDetailId().equals(rs.getInt("karte_detail_id")))
							details.get(i).setSelectedIndex(j + 1);
					}
				}
			}
			rs.close();
			// The first statement is closed before ps is reused for the memo query.
			SystemInfo.closeQuietly(ps);
			ps = con.prepareStatement("select memo from data_sales_karte_memo where shop_id = ? and slip_no = ?");
			ps.setInt(1, shopId);
			ps.setInt(2, slipNo);
			rs = new ResultSetWrapper(ps.executeQuery());
			// Only the first memo row is shown; with none, the memo stays empty.
			if (rs.next())
				memo.setText(rs.getString("memo"));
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
	}

	/**
	 * 選んだカルテ詳細とメモを伝票に登録する（選んでいない分類、空のメモは消す）
	 */
	private void regist()
	{
		ConnectionWrapper con = SystemInfo.getConnection();
		PreparedStatement ps = null;
		try
		{
			// Both tables are cleared for the slip and refilled in one transaction, so a commit
			// stores the complete new state and a rollback keeps the old one.
			con.begin();
			ps = con.prepareStatement("delete from data_sales_karte where shop_id = ? and slip_no = ?");
			ps.setInt(1, shopId);
			ps.setInt(2, slipNo);
			ps.executeUpdate();
			SystemInfo.closeQuietly(ps);
			ps = con.prepareStatement("delete from data_sales_karte_memo where shop_id = ? and slip_no = ?");
			ps.setInt(1, shopId);
			ps.setInt(2, slipNo);
			ps.executeUpdate();
			for (int i = 0; i < karteClasses.size(); i++)
			{
				// Boxes and classes share the same index, and index - 1 maps a box item back to
				// its detail.
				int index = details.get(i).getSelectedIndex();
				if (index < 1)
					continue;
				// Each insert prepares a new statement, so the previous one is closed first.
				SystemInfo.closeQuietly(ps);
				ps = con.prepareStatement("insert into data_sales_karte (shop_id, slip_no, karte_class_id, karte_detail_id)"
						+ " values (?, ?, ?, ?)");
				ps.setInt(1, shopId);
				ps.setInt(2, slipNo);
				ps.setInt(3, karteClasses.get(i).getKarteClassId());
				ps.setInt(4, karteClasses.get(i).get(index - 1).getKarteDetailId());
				ps.executeUpdate();
			}
			// A whitespace-only memo is not stored, so the earlier delete leaves the slip with no
			// memo; a non-blank memo is stored as typed, without trimming.
			if (memo.getText().trim().length() > 0)
			{
				SystemInfo.closeQuietly(ps);
				ps = con.prepareStatement("insert into data_sales_karte_memo (shop_id, slip_no, memo) values (?, ?, ?)");
				ps.setInt(1, shopId);
				ps.setInt(2, slipNo);
				ps.setString(3, memo.getText());
				ps.executeUpdate();
			}
			con.commit();
			MessageDialog.showMessageDialog(this, MessageUtil.getMessage(MessageUtil.INFO_REGIST_SUCCESS, "カルテ情報"), getTitle(),
					JOptionPane.INFORMATION_MESSAGE);
		}
		catch (SQLException e)
		{
			// A rollback failure is logged on its own so the original error is still logged and
			// the failure message is still shown.
			try
			{
				con.rollback();
			}
			catch (SQLException ex)
			{
				SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
			}
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			MessageDialog.showMessageDialog(this, MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED, "カルテ情報"), getTitle(),
					JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			SystemInfo.closeQuietly(ps);
		}
	}

	private void close()
	{
		// Hides the enclosing window; nothing happens when the panel is not inside one.
		Window w = SwingUtilities.getWindowAncestor(this);
		if (w != null)
			w.setVisible(false);
	}
}
