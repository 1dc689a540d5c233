/*
 * A panel for linking allocation entries to a technic. Choosing a class reloads the technic combo,
 * and choosing a technic reloads the table. A row is ticked when an undeleted data_proportionally
 * link exists, and proportionallyIDs holds each row's mst_proportionally ID at the same index.
 * regist writes every tick in one transaction, inserting missing links and soft-deleting unticked
 * ones.
 */
package com.velrafen.sosia.pos.hair.basicinfo.product;

import com.velrafen.sosia.pos.hair.master.product.MstTechnic;
import com.velrafen.sosia.pos.hair.master.product.MstTechnicClass;
import com.velrafen.sosia.pos.hair.master.product.MstTechnicClasses;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.MessageDialog;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.logging.Level;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * 技術按分登録。技術分類と技術を選び、その技術に掛かる按分（mst_proportionally）を data_proportionally に登録する。
 */
public class MstTechnicProportionallyPanel extends AbstractImagePanelEx
{
	private final MstTechnicClasses mtcs = new MstTechnicClasses();
	private final JComboBox technicClass = new JComboBox();
	private final JComboBox technic = new JComboBox();
	/**
	 * Column 0 is a Boolean checkbox and the only editable column; regist reads the ticks from it.
	 */
	private final DefaultTableModel model = new DefaultTableModel(new Object[] {"選択", "按分名", "ポイント"}, 0)
	{
		@Override
		public Class<?> getColumnClass(int column)
		{
			return column == 0 ? Boolean.class : Object.class;
		}

		@Override
		public boolean isCellEditable(int row, int column)
		{
			return column == 0;
		}
	};
	private final JTable proportionallys = new JTable(model);
	private final JButton registButton = new JButton("登録");
	private final JButton backButton = new JButton("戻る");
	/**
	 * Parallel to the table rows: element i is the ID for row i, rebuilt by each
	 * loadProportionallys.
	 */
	private Integer[] proportionallyIDs = new Integer[0];

	public MstTechnicProportionallyPanel()
	{
		setTitle("技術按分登録");
		setPath("基本設定 >> 技術マスタ");
		setLayout(new BorderLayout());
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.setOpaque(false);
		top.add(new JLabel("技術分類"));
		top.add(technicClass);
		top.add(new JLabel("技術"));
		top.add(technic);
		add(top, BorderLayout.NORTH);
		add(new JScrollPane(proportionallys), BorderLayout.CENTER);
		JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottom.setOpaque(false);
		bottom.add(registButton);
		bottom.add(backButton);
		// The back button stays hidden unless setBackButtonVisible turns it on.
		backButton.setVisible(false);
		add(bottom, BorderLayout.SOUTH);

		try
		{
			mtcs.load(SystemInfo.getConnection());
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
		// Adding the first item to an empty combo selects it, so loadTechnics below starts from
		// the first class. Listeners are attached afterwards, so filling the combo triggers no
		// loads.
		for (MstTechnicClass mtc : mtcs)
			technicClass.addItem(mtc);
		technicClass.addActionListener(e -> loadTechnics());
		technic.addActionListener(e -> loadProportionallys());
		registButton.addActionListener(e -> regist());
		backButton.addActionListener(e -> showOpener());
		loadTechnics();
	}

	public void setBackButtonVisible(boolean visible)
	{
		backButton.setVisible(visible);
	}

	/**
	 * Selecting a class fires the combo's action listener and reloads the technics, so call this
	 * before setSelectedTechnicID. An ID with no match leaves the selection as it was.
	 */
	public void setSelectedTechnicClassID(Integer id)
	{
		for (MstTechnicClass mtc : mtcs)
			if (mtc.getTechnicClassID().equals(id))
				technicClass.setSelectedItem(mtc);
	}

	/**
	 * Matches by technic ID among the items already loaded; selecting one reloads the table
	 * through the technic listener.
	 */
	public void setSelectedTechnicID(Integer id)
	{
		for (int i = 0; i < technic.getItemCount(); i++)
			if (((MstTechnic)technic.getItemAt(i)).getTechnicID().equals(id))
				technic.setSelectedIndex(i);
	}

	private void loadTechnics()
	{
		// The combo is cleared first, so a null class leaves it empty.
		technic.removeAllItems();
		MstTechnicClass mtc = (MstTechnicClass)technicClass.getSelectedItem();
		if (mtc == null)
			return;
		try
		{
			mtc.loadTechnic(SystemInfo.getConnection());
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
		// Each technic is copied into an anonymous MstTechnic whose toString returns the name, so
		// the combo shows technic names.
		for (MstTechnic mt : mtc)
			technic.addItem(new MstTechnic()
			{
				{
					setData(mt);
				}

				@Override
				public String toString()
				{
					return getTechnicName();
				}
			});
		// Called explicitly so the table follows the newly filled technic list.
		loadProportionallys();
	}

	private void loadProportionallys()
	{
		// Rows are removed first, so with no technic selected the table is empty.
		model.setRowCount(0);
		MstTechnic mt = (MstTechnic)technic.getSelectedItem();
		if (mt == null)
			return;
		try
		{
			// The left join keeps every undeleted allocation and brings a link ID only when this
			// technic has an undeleted link; a non-null link ID becomes the tick.
			PreparedStatement ps = SystemInfo.getConnection().prepareStatement(
					"select p.proportionally_id, p.proportionally_name, p.proportionally_point, d.data_proportionally_id"
					+ " from mst_proportionally p left join data_proportionally d on d.proportionally_id = p.proportionally_id"
					+ " and d.technic_id = ? and d.delete_date is null"
					+ " where p.delete_date is null order by p.display_seq, p.proportionally_id");
			ps.setInt(1, mt.getTechnicID());
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			// Moving to the last row gives the row count used to size proportionallyIDs;
			// beforeFirst then rewinds for the loop.
			rs.last();
			proportionallyIDs = new Integer[rs.getRow()];
			rs.beforeFirst();
			while (rs.next())
			{
				// The row count before addRow is the index of the row being added, which keeps the
				// array aligned with the table.
				proportionallyIDs[model.getRowCount()] = rs.getInt("proportionally_id");
				model.addRow(new Object[] {rs.getObject("data_proportionally_id") != null,
					rs.getString("proportionally_name"), rs.getInt("proportionally_point")});
			}
			rs.close();
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * 選んだ按分を技術に登録し、外した按分を削除する
	 */
	private void regist()
	{
		MstTechnic mt = (MstTechnic)technic.getSelectedItem();
		if (mt == null)
			return;
		// Ends an active edit so the last clicked checkbox counts.
		if (proportionallys.getCellEditor() != null)
			proportionallys.getCellEditor().stopCellEditing();
		ConnectionWrapper con = SystemInfo.getConnection();
		try
		{
			// Every row is written in one transaction, so a failure on any row rolls back all of
			// them.
			con.begin();
			for (int i = 0; i < model.getRowCount(); i++)
			{
				PreparedStatement ps;
				if (Boolean.TRUE.equals(model.getValueAt(i, 0)))
				{
					// The insert runs only when no undeleted link exists, so registering again
					// keeps one live link per technic and allocation.
					ps = con.prepareStatement("insert into data_proportionally (technic_id, proportionally_id)"
							+ " select ?, ? where not exists (select 1 from data_proportionally"
							+ " where technic_id = ? and proportionally_id = ? and delete_date is null)");
					// Parameters 3 and 4 exist only in the insert's subquery; parameters 1 and 2
					// are set below for both statements.
					ps.setInt(3, mt.getTechnicID());
					ps.setInt(4, proportionallyIDs[i]);
				}
				else
				{
					// An unticked row soft-deletes its live link; with no live link, nothing
					// changes.
					ps = con.prepareStatement("update data_proportionally set delete_date = current_timestamp"
							+ " where technic_id = ? and proportionally_id = ? and delete_date is null");
				}
				try
				{
					ps.setInt(1, mt.getTechnicID());
					ps.setInt(2, proportionallyIDs[i]);
					ps.executeUpdate();
				}
				finally
				{
					ps.close();
				}
			}
			con.commit();
			MessageDialog.showMessageDialog(this, MessageUtil.getMessage(MessageUtil.INFO_REGIST_SUCCESS),
					getTitle(), JOptionPane.INFORMATION_MESSAGE);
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
			MessageDialog.showMessageDialog(this, MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED, "技術按分"),
					getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}
}
