/*
 * Edits per-shop rank thresholds for four measures with five ranks each. The constructor lays out
 * a 4 by 5 grid of text fields and loads the current shop's saved row into them. regist checks
 * that all 20 fields hold digits, then inserts or updates that row in one statement and closes.
 * Column names are built from KEYS, a rank number and "value", so the same pattern drives loading,
 * the column list and the bind order.
 */
package com.velrafen.sosia.pos.hair.report;

import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.MessageDialog;
import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.logging.Level;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * 集計条件設定（クロス分析5）：来店回数 f1～f5、売上金額 m1～m5、紹介客数 i1～i5、客単価 a1～a5 の
 * しきい値（ランク１～５の下限）をログイン店舗の mst_cross_analysis5_setting に登録する。
 */
public class ConditionSetPanel extends AbstractImagePanelEx
{
	/** 行ごとの列名の頭文字と見出し */
	private static final String[] KEYS = {"f", "m", "i", "a"};
	/**
	 * NAMES and UNITS are indexed by the same row number as KEYS.
	 */
	private static final String[] NAMES = {"来店回数", "売上金額", "紹介客数", "客単価"};
	private static final String[] UNITS = {"回", "円", "人", "円"};

	/** values[行][ランク-1] */
	private JTextField[][] values = new JTextField[4][5];
	private JButton registButton = new JButton("登録");
	private JButton closeButton = new JButton("閉じる");

	public ConditionSetPanel()
	{
		setPath("集計条件設定");
		setTitle("集計条件設定");
		setSize(560, 210);
		setLayout(null);

		// Columns run from rank 5 at the left to rank 1 at the right: rank r is placed at x 110 +
		// (5 − r) × 80, so rank 5 is at 110 and rank 1 at 430.
		for (int r = 5; r >= 1; r--)
		{
			JLabel head = new JLabel("ランク" + r, SwingConstants.CENTER);
			head.setBounds(110 + (5 - r) * 80, 10, 70, 20);
			add(head);
		}
		for (int row = 0; row < 4; row++)
		{
			JLabel name = new JLabel(NAMES[row] + "（" + UNITS[row] + "以上）");
			// Row y is 35 + row × 30, putting the four rows at 35, 65, 95 and 125, above the
			// buttons at 160.
			name.setBounds(10, 35 + row * 30, 100, 22);
			add(name);
			for (int r = 5; r >= 1; r--)
			{
				JTextField tf = new JTextField();
				tf.setHorizontalAlignment(JTextField.RIGHT);
				tf.setBounds(110 + (5 - r) * 80, 35 + row * 30, 70, 22);
				tf.addKeyListener(SystemInfo.getMoveNextField());
				tf.addFocusListener(SystemInfo.getSelectText());
				values[row][r - 1] = tf;
				add(tf);
			}
		}
		registButton.setBounds(330, 160, 100, 28);
		closeButton.setBounds(440, 160, 100, 28);
		registButton.addActionListener((ActionEvent e) -> regist());
		closeButton.addActionListener((ActionEvent e) -> close());
		add(registButton);
		add(closeButton);

		// Runs last, after every field exists, so it can fill them.
		load();
	}

	private void load()
	{
		try (PreparedStatement ps = SystemInfo.getConnection().prepareStatement(
				"select * from mst_cross_analysis5_setting where shop_id = ?"))
		{
			ps.setInt(1, SystemInfo.getCurrentShop().getShopID());
			// With no row for the shop, every field stays empty.
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			if (rs.next())
			{
				for (int row = 0; row < 4; row++)
					for (int r = 1; r <= 5; r++)
					{
						Object v = rs.getObject(KEYS[row] + r + "value");
						// A null column shows as an empty field, which regist will then reject.
						values[row][r - 1].setText(v == null ? "" : v.toString());
					}
			}
			rs.close();
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * 20 個すべてが数値であることを確かめて登録し、閉じる
	 */
	private void regist()
	{
		// Checked row by row and within a row from rank 5 to rank 1, the on-screen order, so the
		// message names the first bad field from the top left.
		for (int row = 0; row < 4; row++)
			for (int r = 5; r >= 1; r--)
			{
				JTextField tf = values[row][r - 1];
				// Only ASCII digits pass after trimming; a minus sign, decimal point or comma
				// fails.
				if (!tf.getText().trim().matches("[0-9]+"))
				{
					MessageDialog.showMessageDialog(this,
						MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, NAMES[row] + "のランク" + r),
						getTitle(), JOptionPane.ERROR_MESSAGE);
					tf.requestFocusInWindow();
					return;
				}
			}

		StringBuilder cols = new StringBuilder("shop_id");
		StringBuilder marks = new StringBuilder("?");
		StringBuilder sets = new StringBuilder();
		for (int row = 0; row < 4; row++)
			for (int r = 1; r <= 5; r++)
			{
				String col = KEYS[row] + r + "value";
				cols.append(", ").append(col);
				marks.append(", ?");
				// Builds, for example, "f1value = excluded.f1value" for each column; excluded is
				// the row the insert tried to add.
				sets.append(sets.length() == 0 ? "" : ", ").append(col).append(" = excluded.").append(col);
			}
		try
		{
			ConnectionWrapper con = SystemInfo.getConnection();
			// on conflict (shop_id) needs a unique constraint on shop_id; with it, one statement
			// both creates the row and updates an existing one.
			try (PreparedStatement ps = con.prepareStatement("insert into mst_cross_analysis5_setting (" + cols
				+ ") values (" + marks + ") on conflict (shop_id) do update set " + sets))
			{
				// Values are bound in the same row-then-rank loop as the column list, so positions
				// line up; shop ID is parameter 1.
				int i = 1;
				ps.setInt(i++, SystemInfo.getCurrentShop().getShopID());
				for (int row = 0; row < 4; row++)
					for (int r = 1; r <= 5; r++)
						ps.setLong(i++, Long.parseLong(values[row][r - 1].getText().trim()));
				ps.executeUpdate();
			}
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			MessageDialog.showMessageDialog(this, e.getLocalizedMessage(),
				getTitle(), JOptionPane.ERROR_MESSAGE);
			// On failure the panel stays open with the entered values.
			return;
		}
		close();
	}

	private void close()
	{
		// In a dialog the window is reached four parents up and hidden; otherwise the panel itself
		// is hidden.
		if (isDialog())
			((JDialog) getParent().getParent().getParent().getParent()).setVisible(false);
		else
			setVisible(false);
	}
}
