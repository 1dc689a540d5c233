/*
 * A Swing panel that edits one shop's lettered time settings. The table has one row per letter, A
 * to M: column 0 holds a MstTimeSetting and column 1 holds a TimePanelBase with start and end hour
 * combos. When the shop combo fires an action, showBasicShifts loads the stored settings into the
 * rows for the shopId field. The register button checks each row, writes every row's times in one
 * transaction, reloads the table and closes the panel. A private focus policy cycles the cursor
 * through the shop combo and the hour combos, and it can only be built once the table cells exist.
 */
package com.velrafen.sosia.pos.hair.report;

import com.velrafen.sosia.pos.basicinfo.company.TimePanelBase;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.master.company.MstTimeSetting;
import com.velrafen.sosia.pos.master.company.MstTimeSettings;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.JComboBoxLabel;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.swing.JTableEx;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;
import com.velrafen.util.CheckUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class TimeAnalysisSettingPanel
        extends AbstractImagePanelEx
{
	/**
	 * コンストラクタ.
	 */
	public TimeAnalysisSettingPanel(Object shop)
	{
		// This must run first: it creates the table and scroll pane that the table setup and the
		// focus policy read.
		initComponents();

		this.setTitle("時間設定");
		this.setSize(305, 620);
		this.addMouseCursorChange();

		// テーブルの初期化
		this.initBasicShiftTable(this.tblBasicShift1);

		// フォーカストラバーサルポリシーの共通化
		ftp = new LocalFocusTraversalPolicy();
		// The policy built just above reads the TimePanelBase from each row's column 1, so it must
		// be created after initBasicShiftTable has filled the table.
		this.setFocusCycleRoot(true);
		// getFocusTraversalPolicy is overridden to return ftp, so this installs the policy created
		// above.
		this.setFocusTraversalPolicy(this.getFocusTraversalPolicy());

		// Any other argument leaves shopId at 0, and loads and saves then use shop 0.
		if (shop instanceof MstShop)
		{
			// 店舗の設定
			shopId = ((MstShop)shop).getShopID();
		}

		// shopId is assigned before the item is added, so any action event the combo fires on this
		// first selection loads settings for this shop rather than for 0.
		this.cblShop.addItem(shop);
	}

	/**
	 * マウスカーソルを変更.
	 */
	private void addMouseCursorChange()
	{
		SystemInfo.addMouseCursorChange(this.btnRegist);
	}

	private void close()
	{
		// Inside a dialog, the JDialog is reached four container levels up, so this depends on how
		// the hosting dialog nests the panel.
		if (this.isDialog())
			((JDialog)this.getParent().getParent().getParent().getParent()).setVisible(false);
		else
			this.setVisible(false);
	}

	/**
	 * 「登録」ボタンイベント.
	 * @param evt イベント
	 */
	private void btnRegistActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Validation stops at the first row that has only one hour set, and nothing is saved in
		// that case.
		if (!this.verifyRegisteration(this.tblBasicShift1))
			return;

		// On success the table has already been reloaded from the database before the message
		// shows.
		if (this.registerBasicShift(this.shopId))
		{
			MessageDialog.showMessageDialog(this,
											MessageUtil.getMessage(MessageUtil.INFO_REGIST_SUCCESS),
											this.getTitle(),
											JOptionPane.INFORMATION_MESSAGE);

			this.close();
		}
		else
		{
			MessageDialog.showMessageDialog(this,
											MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED,
																   new String[] { "時間設定" }),
											this.getTitle(),
											JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * 入力チェックを行う.
	 * @param table 基本シフト設定用のテーブル
	 * @return boolean チェック結果
	 */
	private boolean verifyRegisteration(JTableEx table)
	{
		// A row passes when both hours are chosen or both are empty; only a half-filled row is an
		// error.
		for (int row = 0; row < table.getRowCount(); row++)
		{
			// 基本シフト設定
			TimePanelBase timePanel = (TimePanelBase)table.getValueAt(row, 1);

			JComboBox cboStartHour  = timePanel.getFromHourCbo();
			JComboBox cboEndHour    = timePanel.getToHourCbo();

			// Selected index 0 counts as no selection; any later index counts as an hour.
			boolean bStartHourValid = (cboStartHour.getSelectedIndex() > 0);
			boolean bEndHourValid   = (cboEndHour.getSelectedIndex() > 0);

			// 開始、終了時のうち片方のみに入力がある場合はエラー
			if ((bStartHourValid && bEndHourValid) ||
				(!bStartHourValid && !bEndHourValid))
				continue;

			// The message names the row by letter; for example, row 2 is reported as pattern C.
			String  strErrItem    = "";
			JComboBox cboErrItem = null;

			// At this point exactly one combo is unset, so one branch always runs and cboErrItem
			// is never null below.
			if (!bStartHourValid)
			{
				strErrItem = "時間設定開始";
				cboErrItem = cboStartHour;
			}
			else if (!bEndHourValid)
			{
				strErrItem = "時間設定終了";
				cboErrItem = cboEndHour;
			}

			// アラートを表示
			MessageDialog.showMessageDialog(this,
											MessageUtil.getMessage(MessageUtil.ERROR_NOT_SELECTED,
																   new String[] { "パターン" + (char)('A' + row) + "の" + strErrItem}),
											this.getTitle(),
											JOptionPane.ERROR_MESSAGE);

			// カーソルをセットして、falseを返す
			cboErrItem.requestFocusInWindow();
			// Focus goes to the missing combo, and the remaining rows are not checked.
			return false;
		}

		return true;
	}

	/**
	 * 基本シフト設定を登録する.
	 * @param intShopID 店舗ID
	 * @return boolean 登録結果
	 */
	private boolean registerBasicShift(Integer intShopID)
	{
		// The connection is closed on both the success path and the failure path of this method.
		ConnectionWrapper con = SystemInfo.getConnection();

		try
		{
			con.begin();

			// The save uses the shopId field; the only caller passes that same field as the
			// parameter.
			MstTimeSettings shiftsInShop = new MstTimeSettings();
			shiftsInShop.setShopId(shopId);

			// Every row is saved, including rows with both hours empty. Each row reuses its
			// column-0 object, which keeps the time id set by the last load.
			for (int row = 0; row < this.tblBasicShift1.getRowCount(); row++)
			{
				// 1店舗分の基本シフト
				MstTimeSetting shift = (MstTimeSetting)this.tblBasicShift1.getValueAt(row, 0);

				// 基本シフト設定
				TimePanelBase timePanel = (TimePanelBase)this.tblBasicShift1.getValueAt(row, 1);

				shift.setStartTime(timePanel.getFromTime());
				shift.setEndTime(timePanel.getToTime());
				shiftsInShop.add(shift);
			}

			// All rows are written through one call inside the transaction, so a failure part-way
			// can be rolled back as a whole.
			shiftsInShop.regist(con);

			con.commit();

			con.close();
		}
		catch (Exception e)
		{
			// ログに出力
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);


			// Rollback runs only if the transaction was actually begun, because the failure may
			// happen before or during begin.
			try
			{
				// ロールバック
				if (con.isBeginTran())
					con.rollback();

				con.close();
			}
			catch(SQLException sql_e)
			{
				// ログに出力
				SystemInfo.getLogger().log(Level.SEVERE, sql_e.getLocalizedMessage(), sql_e);
			}

			// On failure the table is not reloaded, so the user's entries stay on screen for
			// another try.
			return false;
		}

		// 時間設定を再読み込みする
		this.showBasicShifts(intShopID, this.tblBasicShift1);

		return true;
	}

	/**
	 * 基本シフトテーブルを初期化する.
	 * @param table テーブル
	 */
	private void initBasicShiftTable(JTableEx table)
	{
		// This clears child components from the table, so the TimePanelBase objects added below
		// become its only children.
		table.removeAll();

		// テーブルの初期化
		for (int row = 0; row < table.getRowCount(); row++)
		{
			// MstTimeSetting
			MstTimeSetting shift = new MstTimeSetting();
			// Rows are named by letter from their index. With the 13 model rows from
			// initComponents, the names run A to M.
			shift.setTimeName(String.valueOf((char)('A' + row)));
			table.setValueAt(shift, row, 0);

			// TimePanelBase
			TimePanelBase pnlShiftBase = new TimePanelBase();
			table.setValueAt(pnlShiftBase, row, 1);
			// The panel is also added as a child component of the table, besides being stored as
			// the cell value.
			table.add(pnlShiftBase);
		}

		// テーブルのパーツのサイズ設定

		DefaultTableCellRenderer  renderer = new DefaultTableCellRenderer();

		// TimePanelBaseのサイズを計算する.
		Dimension dimBasePanelSize = new TimePanelBase().getPreferredSize();

		TableColumnModel  colmodel = table.getColumnModel();

		// Column 0 is fixed at 58 pixels; column 1 takes the preferred width of a fresh
		// TimePanelBase so a whole panel fits.
		colmodel.getColumn(0).setPreferredWidth(58);
		colmodel.getColumn(1).setPreferredWidth(dimBasePanelSize.width);

		// テーブルのカラムの合計幅を求める
		int  nColWidthSum = 0;
		for (int col = 0; col < table.getColumnCount(); col++)
		{
			nColWidthSum += colmodel.getColumn(col).getPreferredWidth();
		}

		// The scroll pane (table, then viewport, then scroll pane) is sized to fit every row
		// exactly, because initComponents turns off both scroll bars. For example, a header of 20
		// and a panel height of 30 give 20 + 30×13 + 1 = 411.
		int  nHeaderHeight = table.getTableHeader().getPreferredSize().height;

		// 基本シフト1に対する生成した部品のサイズを合わせる
		table.getParent().getParent().setSize(nColWidthSum+1, nHeaderHeight + dimBasePanelSize.height*table.getRowCount() +1);

		// パターン名のカラムを中央揃えにする.
		renderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		// Only the pattern-name column gets the centring renderer.
		colmodel.getColumn(0).setCellRenderer(renderer);
	}

	/**
	 * パターンテーブルに時間設定を読み込む.
	 * @param intShopID 店舗ID
	 * @param table		基本シフトテーブル
	 */
	private void showBasicShifts(Integer intShopID, JTableEx table)
	{
		// Every row is reset first, so rows with no stored setting end up blank with a null time
		// id.
		for (int row = 0; row < table.getRowCount(); row++)
		{
			MstTimeSetting time = (MstTimeSetting)table.getValueAt(row, 0);
			time.setShopId(intShopID);
			time.setTimeId(null);
			time.setTimeName(String.valueOf((char)('A' + row)));
			time.setStartTime(null);
			time.setEndTime(null);

			TimePanelBase timePanel = (TimePanelBase)table.getValueAt(row, 1);
			timePanel.setFromTime(null);
			timePanel.setToTime(null);
		}

		// The load uses a connection separate from the one registerBasicShift has already closed.
		ConnectionWrapper con = SystemInfo.getConnection();

		try
		{
			MstTimeSettings timesInShop = new MstTimeSettings();

			timesInShop.setShopId(intShopID);
			timesInShop.load(con, false);

			for (MstTimeSetting time : timesInShop)
			{
				String strShiftName = time.getTimeName();

				if (strShiftName != null && strShiftName.length() > 0)
				{
					// The row comes from the first letter of the stored name, so "C" maps to row
					// 2. Empty names and letters beyond the table are skipped.
					int iShift = strShiftName.charAt(0) - 'A';

					if (iShift >= 0 && iShift < table.getRowCount())
					{
						// The loaded object replaces the reset one, so a later save carries its
						// time id. If two stored names share a first letter, the later one wins
						// the row.
						table.setValueAt(time, iShift, 0);
						TimePanelBase timePanel = (TimePanelBase)table.getValueAt(iShift, 1);

						String strTime = time.getStartTime();
						// Only values that CheckUtil accepts as numbers are shown; any other
						// stored value leaves that side of the panel empty.
						if (strTime != null && CheckUtil.isNumber(strTime))
						{
							timePanel.setFromTime(strTime);
						}

						strTime = time.getEndTime();
						if (strTime != null && CheckUtil.isNumber(strTime))
						{
							timePanel.setToTime(strTime);
						}
					}
				}
			}

			con.close();

			// Registering is allowed only after a successful load; an SQLException disables the
			// button instead.
			this.btnRegist.setEnabled(true);
		}
		catch(SQLException e)
		{
			// ログに出力
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);

			// 読み込みに失敗した場合は登録できないようにする
			this.btnRegist.setEnabled(false);

			try
			{
				con.close();
			}
			catch(SQLException sql_e)
			{
				// ログに出力
				SystemInfo.getLogger().log(Level.SEVERE, sql_e.getLocalizedMessage(), sql_e);
			}
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        btnReportType = new javax.swing.ButtonGroup();
        jLabel8 = new javax.swing.JLabel();
        cblShop = new com.velrafen.sosia.pos.swing.JComboBoxLabel();
        btnRegist = new javax.swing.JButton();
        scrBasicShift1 = new javax.swing.JScrollPane();
        tblBasicShift1 = new com.velrafen.swing.JTableEx();

        // Absolute layout: every component is placed with setBounds, and the scroll pane size is
        // recalculated later in initBasicShiftTable.
        setLayout(null);

        jLabel8.setText("\u5bfe\u8c61");
        add(jLabel8);
        jLabel8.setBounds(24, 25, 30, 13);

        cblShop.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(127, 157, 185), 1, true));
        cblShop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cblShopActionPerformed(evt);
            }
        });
        add(cblShop);
        cblShop.setBounds(60, 22, 120, 19);

        btnRegist.setIcon(SystemInfo.getImageIcon("/button/common/regist_off.jpg"));
        btnRegist.setBorderPainted(false);
        btnRegist.setPressedIcon(SystemInfo.getImageIcon("/button/common/regist_on.jpg"));
        btnRegist.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRegistActionPerformed(evt);
            }
        });
        add(btnRegist);
        btnRegist.setBounds(190, 20, 92, 25);

        // With both scroll bars off, rows that do not fit are unreachable, which is why
        // initBasicShiftTable resizes the scroll pane.
        scrBasicShift1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrBasicShift1.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        // The 13 rows here fix the number of patterns used by every method in the panel.
        tblBasicShift1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null}
            },
            new String [] {
                "\u30d1\u30bf\u30fc\u30f3", "\u6642\u9593\u8a2d\u5b9a"
            }
        ) {
            // Only column 1, which holds the time panel, is editable; the pattern-name column is
            // not.
            boolean[] canEdit = new boolean [] {
                false, true
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // With auto-resize off, the column widths from initBasicShiftTable are kept as set.
        tblBasicShift1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tblBasicShift1.setCellSelectionEnabled(false);
        tblBasicShift1.setSelectionBackground(new java.awt.Color(255, 210, 142));
        com.velrafen.swing.SwingUtil.setJTableHeaderRenderer(tblBasicShift1, SystemInfo.getTableHeaderRenderer());
        tblBasicShift1.getTableHeader().setReorderingAllowed(false);
        tblBasicShift1.getTableHeader().setResizingAllowed(false);
        scrBasicShift1.setViewportView(tblBasicShift1);

        add(scrBasicShift1);
        scrBasicShift1.setBounds(20, 60, 260, 431);

    }//GEN-END:initComponents

    private void cblShopActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cblShopActionPerformed
	{//GEN-HEADEREND:event_cblShopActionPerformed
		// This reloads for the stored shopId rather than for whichever item the combo holds.
		this.showBasicShifts(shopId, this.tblBasicShift1);
	}//GEN-LAST:event_cblShopActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnRegist;
    private javax.swing.ButtonGroup btnReportType;
    private com.velrafen.sosia.pos.swing.JComboBoxLabel cblShop;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JScrollPane scrBasicShift1;
    private com.velrafen.swing.JTableEx tblBasicShift1;
    // End of variables declaration//GEN-END:variables

	private class LocalFocusTraversalPolicy
			extends FocusTraversalPolicy
	{
		/**
		 * Order of forward focus movement. The first 27 entries are the shop combo followed by
		 * each row's start and end hour combos; init then appends two wrap-around entries.
		 */
		ArrayList<Component> controls;

		public LocalFocusTraversalPolicy()
		{
			controls = new ArrayList<Component>();

			this.init(tblBasicShift1);
		}

		private void init(JTableEx table)
		{
			// Listeners are attached only in the loop below, before the duplicate entries are
			// appended, so each control gets them once.
			controls.add(cblShop);

			for (int row=0; row<table.getRowCount(); row++)
			{
				TimePanelBase timePanel = (TimePanelBase)table.getValueAt(row, 1);

				controls.add(timePanel.getFromHourCbo());
				controls.add(timePanel.getToHourCbo());
			}

			for (Component control : controls)
			{
				control.addKeyListener(SystemInfo.getMoveNextField());
				control.addFocusListener(SystemInfo.getSelectText());
			}

			// These duplicates make traversal wrap. Forward from the last end-hour combo reaches
			// this copy of the shop combo. Backward from the first start-hour combo finds its last
			// copy, whose predecessor is the shop combo.
			controls.add(cblShop);
			controls.add(((TimePanelBase)table.getValueAt(0, 1)).getFromHourCbo());
		}

		@Override
		public Component getComponentAfter(Container aContainer, Component aComponent)
		{
			// The first occurrence of aComponent is used; the next enabled entry after it is
			// returned, or null if none follows.
			boolean find = false;

			for (Component co : controls)
			{
				if (find)
				{
					if (co.isEnabled())
						return co;
				}
				else if (aComponent.equals(co))
				{
					find = true;
				}
			}

			return null;
		}

		@Override
		public Component getComponentBefore(Container aContainer, Component aComponent)
		{
			boolean find = false;

			// Scanning from the end finds the last occurrence, so the appended duplicates give the
			// backward wrap-around.
			for (int ii = controls.size(); ii > 0; ii--)
			{
				Component co = controls.get(ii-1);

				if (find)
				{
					if (co.isEnabled())
						return co;
				}
				else if (aComponent.equals(co))
				{
					find = true;
				}
			}

			return null;
		}

		@Override
		public Component getFirstComponent(Container aContainer)
		{
			return getDefaultComponent(aContainer);
		}

		@Override
		public Component getLastComponent(Container aContainer)
		{
			// Searching backward for the shop combo finds its appended copy, so this returns the
			// last enabled control before it, normally row M's end-hour combo.
			return getComponentBefore(aContainer, controls.get(0));
		}

		@Override
		public Component getDefaultComponent(Container aContainer)
		{
			// Returns the first enabled control; if all are disabled it falls back to the shop
			// combo.
			for (Component co : controls)
			{
				if (co.isEnabled())
					return co;
			}

			return controls.get(0);
		}

		@Override
		public Component getInitialComponent(Window window)
		{
			for (Component co : controls)
			{
				if (co.isEnabled())
					return co;
			}

			return controls.get(0);
		}
	}

	// 店舗
	private int  shopId = 0;

	// フォーカストラバーサルポリシー
	private LocalFocusTraversalPolicy 	ftp;

	@Override
	public LocalFocusTraversalPolicy getFocusTraversalPolicy()
	{
		// Returns null until the constructor has assigned ftp.
		return ftp;
	}
}
