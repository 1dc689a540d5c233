/*
 * Builds the main POS window: a menu bar whose items each create a screen through a Supplier on
 * click and show it in the central content area through changeContents. Items whose title appears
 * in AUTHORITIES are left out when SystemInfo.checkAuthority rejects that number. Some suppliers
 * open a modal dialog themselves and return null, which leaves the shown screen unchanged. The
 * field current holds the shown screen and is shared by title refreshes, barcode routing and the
 * purchase screen's opener. main checks the database connection and then builds the frame on the
 * Swing event thread.
 */
package com.velrafen.sosia.pos;

import com.velrafen.barcode.BarcodeEvent;
import com.velrafen.barcode.BarcodeListener;
import com.velrafen.barcode.BarcodeReader;
import com.velrafen.sosia.pos.account.CashManagementPanel;
import com.velrafen.sosia.pos.account.InputAccountPanel;
import com.velrafen.sosia.pos.account.SearchAccountPanel;
import com.velrafen.sosia.pos.basicinfo.account.MstCashClassPanel;
import com.velrafen.sosia.pos.report.CusContractHistoryReportPanel;
import com.velrafen.sosia.pos.report.ExpirationDateListPanel;
import com.velrafen.sosia.pos.report.RegisterCashIOReportPanel;
import com.velrafen.sosia.pos.report.ServiceRemainingReportPanel;
import com.velrafen.sosia.pos.hair.basicinfo.product.MstCustomerIntegrationPanel;
import com.velrafen.sosia.pos.hair.customer.MstCustomerPanel;
import com.velrafen.sosia.pos.hair.report.CrossAnalysis5Panel;
import com.velrafen.sosia.pos.hair.report.CrossAnalysisPanel;
import com.velrafen.sosia.pos.basicinfo.account.MstDiscountPanel;
import com.velrafen.sosia.pos.basicinfo.account.MstPaymentMethodPanel;
import com.velrafen.sosia.pos.basicinfo.account.ReceiptSettingPanel;
import com.velrafen.sosia.pos.hair.report.DailySalesReportPanelTom;
import com.velrafen.sosia.pos.hair.report.EffectIndicatorAnalysisPanel;
import com.velrafen.sosia.pos.hair.report.ReappearancePredictionPanel;
import com.velrafen.sosia.pos.hair.report.SalesReportPanel;
import com.velrafen.sosia.pos.hair.report.StaffResultCustomerReportPanel;
import com.velrafen.sosia.pos.hair.report.StaffResultListReportPanel;
import com.velrafen.sosia.pos.hair.report.StoreReportPanel;
import com.velrafen.sosia.pos.hair.report.TargetSettingPanel;
import com.velrafen.sosia.pos.hair.report.TimeAnalysisSettingPanel;
import com.velrafen.sosia.pos.hair.report.TurnOverAnlyzePanel;
import com.velrafen.sosia.pos.basicinfo.company.MstResponseClassPanel;
import com.velrafen.sosia.pos.basicinfo.company.MstSortStorePanelNons;
import com.velrafen.sosia.pos.basicinfo.product.DeliveryStatusManagementPanel;
import com.velrafen.sosia.pos.hair.basicinfo.company.MstAuthorityPanel;
import com.velrafen.sosia.pos.hair.basicinfo.company.MstBedPanel;
import com.velrafen.sosia.pos.basicinfo.company.BasicShiftPanel;
import com.velrafen.sosia.pos.basicinfo.company.MstCompanyPanel;
import com.velrafen.sosia.pos.basicinfo.company.StaffWorkTimePasswordPanel;
import com.velrafen.sosia.pos.basicinfo.company.StaffWorkTimeUpdateStart;
import com.velrafen.sosia.pos.basicinfo.commodity.MstPurchasePanel;
import com.velrafen.sosia.pos.basicinfo.commodity.MstSupplierItemPanel;
import com.velrafen.sosia.pos.basicinfo.customer.MstKarteDetailPanel;
import com.velrafen.sosia.pos.basicinfo.product.MstItemClassPanel;
import com.velrafen.sosia.pos.basicinfo.product.MstItemPanel;
import com.velrafen.sosia.pos.hair.search.supplier.SearchSupplierDialog;
import com.velrafen.sosia.pos.master.commodity.MstSupplier;
import com.velrafen.sosia.pos.hair.report.CustomerProblemSheetPanel;
import com.velrafen.sosia.pos.hair.report.Ito3DCustomerAnalysisPanel;
import com.velrafen.sosia.pos.hair.report.ItoCustomerProblemSheetPanel;
import com.velrafen.sosia.pos.hair.report.ReasonsRankPanel;
import com.velrafen.sosia.pos.hair.basicinfo.product.MstCourseClassPanel;
import com.velrafen.sosia.pos.hair.basicinfo.product.MstCoursePanel;
import com.velrafen.sosia.pos.hair.basicinfo.product.MstProportionallyPanel;
import com.velrafen.sosia.pos.hair.basicinfo.product.MstTechnicPanel;
import com.velrafen.sosia.pos.hair.product.InventryPanel_TOM;
import com.velrafen.sosia.pos.hair.product.OptionFilePanel;
import com.velrafen.sosia.pos.hair.product.RegisterStaffSalesPanel;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.logging.Level;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * メイン画面。メニューから各画面を開き、内容領域に表示する。
 */
public class MainFrame extends JFrame
{
	/** メニュー（パスの先頭 → メニュー） */
	private final Map<String, JMenu> menus = new LinkedHashMap<String, JMenu>();
	/** 画面のパスとタイトル */
	private final JLabel pathLabel = new JLabel();
	/** 内容領域 */
	private final JPanel contents = new JPanel(new BorderLayout());
	/** 表示中の画面 */
	private AbstractImagePanelEx current = null;
	/** 権限登録の権限番号（メニュー項目 → 番号）。権限のない項目は表示しない */
	private static final Map<String, Integer> AUTHORITIES = Map.ofEntries(Map.entry("会社情報登録", 0), Map.entry("表示店舗設定", 1),
			Map.entry("権限登録", 2), Map.entry("出退勤パスワード変更", 3), Map.entry("施術台登録", 6), Map.entry("レスポンス区分設定", 7),
			Map.entry("基本シフト登録", 8), Map.entry("出退勤変更", 9), Map.entry("商品分類登録", 10), Map.entry("商品登録", 11),
			Map.entry("仕入先登録", 13), Map.entry("仕入商品登録", 13), Map.entry("技術登録", 21), Map.entry("按分マスタ登録", 22),
			Map.entry("コース分類登録", 25), Map.entry("コース登録", 26), Map.entry("顧客登録", 33), Map.entry("カルテ詳細登録", 36),
			Map.entry("支払方法登録", 41), Map.entry("割引種別登録", 42), Map.entry("レジ入出金管理表", 60), Map.entry("日計売上", 61),
			Map.entry("売上分析表", 63), Map.entry("動向分析", 70), Map.entry("クロス分析", 71), Map.entry("クロス分析5", 72),
			Map.entry("担当別成績一覧表", 90), Map.entry("担当別顧客成績", 93));

	public MainFrame()
	{
		// Set before any screen is created, so screens can switch the content area themselves (for
		// example BillsListPanel.collect calls parentFrame.changeContents).
		AbstractImagePanelEx.parentFrame = this;
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setTitle(getShopTitle());
		// The menu bar must exist before initMenu, because addMenu appends each new group menu to
		// getJMenuBar().
		setJMenuBar(new JMenuBar());
		initMenu();
		// The barcode listener is registered only when the reader is enabled; readBarcode then
		// forwards each scan to the shown screen.
		if (SystemInfo.isUseBarcodeReader())
			BarcodeReader.addBarcodeListener(this::readBarcode);
		pathLabel.setText(getShopTitle());
		pathLabel.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
		getContentPane().add(pathLabel, BorderLayout.NORTH);
		// The content area is wrapped in a scroll pane, so screens larger than the window can be
		// scrolled.
		getContentPane().add(new JScrollPane(contents), BorderLayout.CENTER);
		setSize(new Dimension(1100, 800));
	}

	/**
	 * メニューに画面を並べる（パスの先頭の語でまとめる）
	 */
	private void initMenu()
	{
		// Call order fixes the menu layout: LinkedHashMap keeps groups in first-use order, so 基本設定
		// comes first, 帳票出力 second and 分析 third, and items within a group follow call order.
		addMenu("基本設定", "小口項目登録", MstCashClassPanel::new);
		addMenu("基本設定", "顧客登録", MstCustomerPanel::new);
		addMenu("基本設定", "顧客統合", MstCustomerIntegrationPanel::new);
		addMenu("帳票出力", "クロス分析", CrossAnalysisPanel::new);
		addMenu("帳票出力", "クロス分析5", CrossAnalysis5Panel::new);
		addMenu("帳票出力", "売上集計", SalesReportPanel::new);
		addMenu("帳票出力", "担当別顧客成績", StaffResultCustomerReportPanel::new);
		addMenu("帳票出力", "動向分析", ReappearancePredictionPanel::new);
		addMenu("分析", "担当別成績一覧表", StaffResultListReportPanel::new);
		addMenu("分析", "効果指標数値分析", EffectIndicatorAnalysisPanel::new);
		addMenu("基本設定", "権限登録", MstAuthorityPanel::new);
		addMenu("基本設定", "施術台登録", MstBedPanel::new);
		// A lambda is used because this screen's constructor takes the label, table, id column,
		// name column, the number 20 and the header renderer.
		addMenu("基本設定", "レスポンス区分設定", () -> new MstResponseClassPanel("レスポンス区分", "mst_response", "response_id", "response_name", 20, SystemInfo.getTableHeaderRenderer()));
		// showSortStore, importSlipStore and the 時間設定 lambda all return null, so clicking them
		// never replaces the shown screen.
		addMenu("基本設定", "表示店舗設定", this::showSortStore);
		addMenu("基本設定", "会社情報登録", MstCompanyPanel::new);
		addMenu("会社関連", "基本シフト登録", BasicShiftPanel::new);
		addMenu("基本設定", "出退勤パスワード変更", StaffWorkTimePasswordPanel::new);
		addMenu("出退勤", "出退勤変更", StaffWorkTimeUpdateStart::open);
		addMenu("基本設定", "商品分類登録", MstItemClassPanel::new);
		addMenu("基本設定", "商品登録", MstItemPanel::new);
		addMenu("基本設定", "仕入先登録", MstSupplierItemPanel::new);
		addMenu("基本設定", "仕入商品登録", this::showPurchase);
		addMenu("基本設定", "カルテ詳細登録", MstKarteDetailPanel::new);
		addMenu("基本設定", "割引種別登録", MstDiscountPanel::new);
		addMenu("基本設定", "支払方法登録", MstPaymentMethodPanel::new);
		addMenu("基本設定", "レシート設定", ReceiptSettingPanel::new);
		addMenu("精算管理", "小口現金管理", CashManagementPanel::new);
		addMenu("精算管理", "伝票入力", InputAccountPanel::new);
		addMenu("精算管理", "伝票検索", SearchAccountPanel::new);
		addMenu("基本設定", "技術登録", MstTechnicPanel::new);
		addMenu("基本設定", "コース分類登録", MstCourseClassPanel::new);
		addMenu("基本設定", "コース登録", MstCoursePanel::new);
		addMenu("基本設定", "按分マスタ登録", MstProportionallyPanel::new);
		addMenu("役務帳票", "有効期限一覧", ExpirationDateListPanel::new);
		addMenu("顧客契約履歴", "顧客契約履歴", CusContractHistoryReportPanel::new);
		addMenu("帳票出力", "レジ入出金管理表", RegisterCashIOReportPanel::new);
		addMenu("役務帳票", "役務残一覧", ServiceRemainingReportPanel::new);
		addMenu("売上分析表", "売上分析表", TurnOverAnlyzePanel::new);
		addMenu("帳票出力", "日計売上", DailySalesReportPanelTom::new);
		addMenu("帳票出力", "店舗帳票", StoreReportPanel::new);
		addMenu("目標設定", "目標設定", TargetSettingPanel::new);
		// The time setting panel opens in a modal dialog for the current shop; returning null
		// keeps the current screen in place.
		addMenu("分析", "時間設定", () -> { SwingUtil.openAnchorDialog(this, true, new TimeAnalysisSettingPanel(SystemInfo.getCurrentShop()), "時間設定", 0); return null; });
		addMenu("商品管理", "棚卸", InventryPanel_TOM::new);
		addMenu("商品管理", "スタッフ販売入力", RegisterStaffSalesPanel::new);
		addMenu("商品管理", "入庫伝票取込", this::importSlipStore);
		addMenu("帳票出力", "客数問題発見シートα", CustomerProblemSheetPanel::new);
		addMenu("帳票出力", "売上構成分析", ItoCustomerProblemSheetPanel::new);
		addMenu("帳票出力", "カルテ分析", Ito3DCustomerAnalysisPanel::new);
		addMenu("帳票出力", "来店理由ランキング", ReasonsRankPanel::new);
		addMenu("配送ステータス管理", "配送ステータス管理", DeliveryStatusManagementPanel::new);
	}

	/**
	 * 表示店舗設定をダイアログで開く（画面は閉じるボタンでダイアログを閉じる）
	 */
	private AbstractImagePanelEx showSortStore()
	{
		// Same constructor shape as the response-class screen, pointed at the shop table and its
		// id and name columns.
		MstSortStorePanelNons panel = new MstSortStorePanelNons("表示", "mst_shop", "shop_id", "shop_name", 20, SystemInfo.getTableHeaderRenderer());
		JDialog dialog = new JDialog(this, panel.getTitle(), true);
		dialog.getContentPane().add(panel);
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		// The dialog is modal, so this call blocks until the user closes it; the dialog is
		// disposed right afterwards.
		dialog.setVisible(true);
		dialog.dispose();
		// The window title is rebuilt after the dialog, keeping the shown screen's title as a
		// suffix. The path label is reset only when no screen is shown, because otherwise it holds
		// that screen's path.
		setTitle(current == null ? getShopTitle() : getShopTitle() + " - " + current.getTitle());
		if (current == null)
			pathLabel.setText(getShopTitle());
		return null;
	}

	/**
	 * メニュー項目を追加する（権限登録で許可されていない項目は追加せず null を返す）
	 */
	public JMenuItem addMenu(String group, String title, final Supplier<? extends AbstractImagePanelEx> panel)
	{
		// Titles missing from AUTHORITIES are always added; mapped titles need their number
		// accepted. 仕入先登録 and 仕入商品登録 share number 13, so both appear or both are hidden.
		if (AUTHORITIES.containsKey(title) && !SystemInfo.checkAuthority(AUTHORITIES.get(title)))
			return null;
		// A group menu is created on its first item and appended to the menu bar at that moment.
		JMenu menu = menus.get(group);
		if (menu == null)
		{
			menu = new JMenu(group);
			menus.put(group, menu);
			getJMenuBar().add(menu);
		}
		JMenuItem item = new JMenuItem(new AbstractAction(title)
		{
			public void actionPerformed(ActionEvent e)
			{
				// The supplier runs on every click, so each click builds a fresh screen instance;
				// a null result means the supplier handled everything itself.
				AbstractImagePanelEx p = panel.get();
				if (p != null)
					changeContents(p);
			}
		});
		menu.add(item);
		return item;
	}

	/**
	 * 画面を内容領域に表示する
	 */
	public void changeContents(AbstractImagePanelEx panel)
	{
		// The previous screen is only hidden and detached, not disposed, so a screen kept as an
		// opener (see showPurchase, BillsListPanel) can be shown again later.
		if (current != null)
			current.setVisible(false);
		current = panel;
		contents.removeAll();
		contents.add(panel, BorderLayout.CENTER);
		panel.setVisible(true);
		// For path 精算管理 and title 売掛一覧 the label reads "精算管理 >> 売掛一覧"; with a null path it shows
		// the title alone.
		String path = panel.getPath() == null ? "" : panel.getPath() + " >> ";
		pathLabel.setText(path + panel.getTitle());
		setTitle(getShopTitle() + " - " + panel.getTitle());
		// Revalidate and repaint are needed after swapping children of a container that is already
		// displayed.
		contents.revalidate();
		contents.repaint();
	}

	/**
	 * 表示中の画面
	 */
	public AbstractImagePanelEx getContents()
	{
		return current;
	}

	private String getShopTitle()
	{
		// The shop name is read on every call, so for a shop named X the result is "POS [X]" with
		// whatever SystemInfo reports at that moment.
		return "POS [" + SystemInfo.getCurrentShop().getShopName() + "]";
	}

	/**
	 * 仕入先を選んでもらい、その仕入商品登録を開く（選ばなければ開かない）
	 */
	private AbstractImagePanelEx showPurchase()
	{
		// The supplier dialog is modal; the selection is read only after the user closes it.
		SearchSupplierDialog ssd = new SearchSupplierDialog(this, true);
		ssd.setVisible(true);
		MstSupplier supplier = ssd.getSelectedSupplier();
		ssd.dispose();
		if (supplier == null)
			return null;
		// 戻るで、開く前に表示していた画面へ戻る
		MstPurchasePanel panel = new MstPurchasePanel(supplier);
		// The opener is the screen shown before this one, or null if none, so 戻る returns there.
		panel.setOpener(current);
		return panel;
	}

	/**
	 * 入庫伝票をExcelファイルから取り込み、登録した伝票No.を知らせる（画面は開かない）。
	 * 取り込める店舗はログイン店舗、本部ならグループの全店舗。
	 */
	private AbstractImagePanelEx importSlipStore()
	{
		OptionFilePanel panel = new OptionFilePanel();
		// Shop ids arrive as one comma-separated string; empty entries are skipped, so "3,,5" adds
		// 3 and 5.
		String shops = SystemInfo.isGroup() ? SystemInfo.getGroup().getShopIDListAll() : SystemInfo.getCurrentShop().getShopID().toString();
		for (String id : shops.split(","))
			if (!id.isEmpty())
				panel.arrShopId.add(Integer.valueOf(id));
		// The file dialog is modal; slipNo stays null unless the panel registered a slip, and the
		// message appears only when it did.
		SwingUtil.openAnchorDialog(this, true, panel, "▼ファイル選択画面", 3);
		if (panel.slipNo != null)
			MessageDialog.showMessageDialog(this, "入庫伝票を登録しました。伝票No.: " + panel.slipNo, "入庫伝票取込", JOptionPane.INFORMATION_MESSAGE);
		return null;
	}

	/**
	 * バーコードリーダーで読み取ったバーコードを、表示中の画面が受け取るなら渡す
	 * @return 受け取らなかったとき true
	 */
	private boolean readBarcode(BarcodeEvent be)
	{
		// Returns true when the shown screen is null, not a BarcodeListener, or not on screen;
		// otherwise it returns whatever that screen's readBarcode returns.
		return !(current instanceof BarcodeListener && current.isShowing()) || ((BarcodeListener)current).readBarcode(be);
	}

	public static void main(String[] args)
	{
		// With no database connection the program prints the configured db.url (empty if unset)
		// and exits with status 1 before any window is built.
		if (SystemInfo.getConnection() == null)
		{
			System.err.println("データベースに接続できません: " + SystemInfo.getProperty("db.url", ""));
			System.exit(1);
		}
		SystemInfo.getLogger().log(Level.INFO, "店舗: " + SystemInfo.getCurrentShop().getShopName());
		// The frame is created and shown on the Swing event dispatch thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				new MainFrame().setVisible(true);
			}
		});
	}
}
