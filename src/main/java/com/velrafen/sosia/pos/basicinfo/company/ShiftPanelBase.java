/*
 * Transparent fixed-size panel picking a from/to time range by hour and minute, like TimePanelBase.
 * The hour combos list a blank entry followed by "00" to "36", the minute combos a blank entry
 * followed by "00" to "55" in steps of 5. Times are read and written as "HHmm".
 */
package com.velrafen.sosia.pos.basicinfo.company;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ShiftPanelBase extends JPanel
{
	private final JComboBox fromHour = new JComboBox();
	private final JComboBox fromMinute = new JComboBox();
	private final JComboBox toHour = new JComboBox();
	private final JComboBox toMinute = new JComboBox();

	public ShiftPanelBase()
	{
		setLayout(null);
		setOpaque(false);
		setPreferredSize(new Dimension(260, 30));

		fromHour.addItem("");
		toHour.addItem("");
		for (int i = 0; i <= 36; i++)
		{
			fromHour.addItem(String.format("%02d", i));
			toHour.addItem(String.format("%02d", i));
		}
		fromMinute.addItem("");
		toMinute.addItem("");
		for (int i = 0; i < 60; i += 5)
		{
			fromMinute.addItem(String.format("%02d", i));
			toMinute.addItem(String.format("%02d", i));
		}

		// 左から: 開始時 "時" 開始分 "分" "～" 終了時 "時" 終了分 "分"
		place(fromHour, 5, 45);
		place(new JLabel("時"), 50, 15);
		place(fromMinute, 65, 45);
		place(new JLabel("分"), 110, 15);
		place(new JLabel("～"), 125, 15);
		place(toHour, 140, 45);
		place(new JLabel("時"), 185, 15);
		place(toMinute, 200, 45);
		place(new JLabel("分"), 245, 15);
	}

	private void place(java.awt.Component c, int x, int width)
	{
		add(c);
		c.setBounds(x, 5, width, 20);
	}

	public JComboBox getFromHourCbo()
	{
		return fromHour;
	}

	public JComboBox getFromMinuteCbo()
	{
		return fromMinute;
	}

	public JComboBox getToHourCbo()
	{
		return toHour;
	}

	public JComboBox getToMinuteCbo()
	{
		return toMinute;
	}

	/**
	 * 開始時刻 "HHmm"（時・分が選ばれていなければ ""）
	 */
	public String getFromTime()
	{
		return getTime(fromHour, fromMinute);
	}

	/**
	 * 開始時刻を "HHmm" で設定する（nullは未選択）
	 */
	public void setFromTime(String time)
	{
		setTime(fromHour, fromMinute, time);
	}

	/**
	 * 終了時刻 "HHmm"（時・分が選ばれていなければ ""）
	 */
	public String getToTime()
	{
		return getTime(toHour, toMinute);
	}

	/**
	 * 終了時刻を "HHmm" で設定する（nullは未選択）
	 */
	public void setToTime(String time)
	{
		setTime(toHour, toMinute, time);
	}

	private static String getTime(JComboBox hour, JComboBox minute)
	{
		if (hour.getSelectedIndex() <= 0 || minute.getSelectedIndex() <= 0)
			return "";
		return hour.getSelectedItem().toString() + minute.getSelectedItem();
	}

	private static void setTime(JComboBox hour, JComboBox minute, String time)
	{
		if (time == null || time.length() != 4)
		{
			hour.setSelectedIndex(0);
			minute.setSelectedIndex(0);
			return;
		}
		hour.setSelectedItem(time.substring(0, 2));
		minute.setSelectedItem(time.substring(2));
	}
}
