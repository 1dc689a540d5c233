/*
 * Loads every label product with its maker and sheet in one joined query. The flat rows are
 * grouped into one MstLabelMaker list per maker, for selection lists.
 */
package com.velrafen.sosia.pos.master.label;

import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * ラベル用紙マスタ（ベースデータベースの mst_label_maker, mst_label, mst_label_sheet）
 */
public class LabelManager
{
	private ArrayList<MstLabelMaker> labelMakers = new ArrayList<MstLabelMaker>();

	/**
	 * メーカーごとにその製品を表示順に読み込む。
	 */
	public void init(ConnectionWrapper con) throws SQLException
	{
		// Cleared first so that init can run again.
		labelMakers.clear();
		ResultSetWrapper rs = new ResultSetWrapper(con.prepareStatement(
				"select m.label_maker_id, m.label_maker_name, l.label_name, l.row_count, l.column_count,"
				+ " l.label_height, l.label_width, l.vertical_spacing, l.horizontal_spacing, l.top_margin, l.left_margin,"
				+ " s.sheet_name, s.sheet_width, s.sheet_height"
				+ " from mst_label_maker m"
				+ " join mst_label l on l.label_maker_id = m.label_maker_id"
				+ " join mst_label_sheet s on s.sheet_id = l.sheet_id"
				+ " order by m.display_seq, m.label_maker_id, l.display_seq, l.label_id").executeQuery());
		MstLabelMaker maker = null;
		while (rs.next())
		{
			// Rows arrive sorted by maker, so each maker's labels are consecutive and a new maker
			// starts only when the ID changes. For example, rows for makers 1, 1, 2 give two
			// makers, holding two labels and one label. A maker with no label has no joined row
			// and does not appear.
			if (maker == null || maker.getLabelMakerID() != rs.getInt("label_maker_id"))
			{
				maker = new MstLabelMaker();
				maker.setLabelMakerID(rs.getInt("label_maker_id"));
				maker.setLabelMakerName(rs.getString("label_maker_name"));
				labelMakers.add(maker);
			}
			maker.add(new MstLabel(rs));
		}
		rs.close();
	}

	public ArrayList<MstLabelMaker> getLabelMakers()
	{
		return labelMakers;
	}
}
