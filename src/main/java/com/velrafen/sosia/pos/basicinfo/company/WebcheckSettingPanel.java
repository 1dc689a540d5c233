/*
 * Shows whether the webcheck setting is on as a single read-only label, and offers a close button;
 * nothing here can be edited. On close, a panel shown as a dialog hides its window, and otherwise
 * control returns to the opener screen.
 */
package com.velrafen.sosia.pos.basicinfo.company;

import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;

import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * WEBチェック設定。最初のコミットには名前とパスワードの後ろで開くことしかないため、
 * 設定（pos.properties の webcheck）を示して閉じるだけの最小の画面。
 */
public class WebcheckSettingPanel extends AbstractImagePanelEx
{
	private final JButton closeButton = new JButton();

	public WebcheckSettingPanel()
	{
		setTitle("WEBチェック設定");
		setPath("基本設定 >> 会社マスタ");
		setLayout(new FlowLayout(FlowLayout.LEFT, 20, 20));
		setSize(320, 120);

		add(new JLabel("WEBチェック: " + (SystemInfo.getSetteing().isWebcheck() ? "使用する" : "使用しない")));

		closeButton.setIcon(SystemInfo.getImageIcon("/button/common/close_off.jpg"));
		closeButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/close_on.jpg"));
		closeButton.setBorderPainted(false);
		closeButton.setContentAreaFilled(false);
		SystemInfo.addMouseCursorChange(closeButton);
		closeButton.addActionListener(e -> {
			// The window ancestor is looked up when the button is clicked, because the panel has
			// no window yet while its constructor runs.
			Window w = SwingUtilities.getWindowAncestor(this);
			if (isDialog())
				w.setVisible(false);
			else
				showOpener();
		});
		add(closeButton);
	}
}
