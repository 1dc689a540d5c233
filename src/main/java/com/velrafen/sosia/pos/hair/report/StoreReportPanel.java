/*
 * Builds a fixed-layout page with one target-setting button. Pressing the button replaces the
 * parent frame's contents with a new target-setting page that has this panel set as its opener.
 */
package com.velrafen.sosia.pos.hair.report;

import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;

/**
 * 店舗帳票: 店舗の帳票画面（目標設定など）を開くページ
 */
public class StoreReportPanel extends AbstractImagePanelEx
{
	public StoreReportPanel()
	{
		this.setTitle("店舗帳票");
		this.setPath("帳票出力");
		this.setSize(400, 200);
		// With a null layout, only the absolute bounds given below place the button.
		this.setLayout(null);

		btnTargetSetting = new JButton("目標設定");
		btnTargetSetting.setBounds(20, 20, 160, 25);
		btnTargetSetting.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnTargetSettingActionPerformed(evt);
			}
		});
		this.add(btnTargetSetting);
		SystemInfo.addMouseCursorChange(btnTargetSetting);
	}

	/**
	 * 目標設定を開く（閉じるとこのページに戻る）
	 */
	private void btnTargetSettingActionPerformed(ActionEvent evt)
	{
		TargetSettingPanel pnl = new TargetSettingPanel();
		// The opener is set before the content switch, so the new page has a reference back to
		// this panel as soon as it is shown.
		pnl.setOpener(this);
		parentFrame.changeContents(pnl);
	}

	private JButton btnTargetSetting;
}
