/*
 * Static holder of the settings, database connections and lazily loaded master data shared by
 * every screen. Setting lookups check JVM system properties first, then a properties file that is
 * loaded once, on first use. The main and base connections, the login shop, the group, the account
 * setting, the payment classes and the Setting object are each created on first request and cached
 * in static fields. reset drops the settings, the connections and most caches, so the next call
 * reopens or reloads them. Most loading failures are logged, and an empty or partly filled object
 * is returned instead of an exception.
 */
package com.velrafen.sosia.pos.system;

import com.velrafen.sosia.pos.master.account.MstAccountSetting;
import com.velrafen.sosia.pos.master.account.MstPaymentClasses;
import com.velrafen.sosia.pos.master.company.MstGroup;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sosia.pos.master.company.MstStaffs;
import com.velrafen.sosia.pos.swing.JComboBoxLabel;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.util.MoveNextField;
import java.awt.Cursor;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;
import javax.swing.text.NumberFormatter;

/**
 * システム情報（設定・接続・ログイン店舗など、各画面が共有する情報）
 */
public class SystemInfo
{
	/** 設定ファイル */
	public static final String PROPERTIES_FILE = "pos.properties";

	/**
	 * Null until the first getProperty call, and null again after reset, which makes the file be
	 * read anew.
	 */
	private static Properties settings = null;
	private static Connection connection = null;
	/**
	 * Each connection is kept with its wrapper; the wrapper is rebuilt only when the raw
	 * connection is reopened.
	 */
	private static ConnectionWrapper connectionWrapper = null;
	private static Connection baseConnection = null;
	private static ConnectionWrapper baseConnectionWrapper = null;
	private static MstShop currentShop = null;
	private static MstGroup group = null;
	private static MstAccountSetting accountSetting = null;
	private static Setting setting = null;
	private static final Logger logger = Logger.getLogger("com.velrafen.sosia.pos");
	private static final MoveNextField moveNextField = new MoveNextField();

	/** フォーカス取得時に文字列を全選択する */
	private static final FocusListener selectText = new FocusAdapter()
	{
		@Override
		public void focusGained(FocusEvent e)
		{
			if (e.getComponent() instanceof JTextComponent)
			{
				final JTextComponent tc = (JTextComponent)e.getComponent();
				// Selection is queued so that it runs after the current focus event has been fully
				// handled.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						tc.selectAll();
					}
				});
			}
		}
	};

	/** マウスが乗ったら手のカーソルにする */
	private static final MouseAdapter mouseCursorChange = new MouseAdapter()
	{
		@Override
		public void mouseEntered(MouseEvent e)
		{
			e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}

		@Override
		public void mouseExited(MouseEvent e)
		{
			e.getComponent().setCursor(Cursor.getDefaultCursor());
		}
	};

	/**
	 * 設定値を取得する（システムプロパティが pos.properties より優先）
	 */
	public static String getProperty(String key, String def)
	{
		// A -D option on the command line overrides the same key in the file, and in that case the
		// file is not loaded at all.
		String value = System.getProperty(key);
		if (value != null)
			return value;
		if (settings == null)
		{
			settings = new Properties();
			// The pos.settings system property can redirect the file path; otherwise
			// pos.properties is looked up relative to the working directory.
			File file = new File(System.getProperty("pos.settings", PROPERTIES_FILE));
			// A missing or unreadable file leaves settings empty, so every key falls back to its
			// default; because settings stays non-null, the file is not retried until reset.
			if (file.exists())
			{
				try (InputStream in = new FileInputStream(file))
				{
					settings.load(in);
				}
				catch (IOException e)
				{
					logger.log(Level.WARNING, "設定ファイルを読めません: " + file, e);
				}
			}
		}
		return settings.getProperty(key, def);
	}

	/**
	 * 接続と店舗を捨て、次の呼び出しで開き直す
	 */
	public static void reset()
	{
		// Clearing settings forces the file to be reread; paymentClasses is not cleared here and
		// keeps its loaded list.
		settings = null;
		closeQuietly(connection);
		connection = null;
		closeQuietly(baseConnection);
		baseConnection = null;
		currentShop = null;
		group = null;
		accountSetting = null;
		setting = null;
	}

	/**
	 * 接続や文を閉じる（閉じられなければログに残す）
	 */
	public static void closeQuietly(AutoCloseable c)
	{
		if (c == null)
			return;
		try
		{
			c.close();
		}
		catch (Exception e)
		{
			logger.log(Level.WARNING, e.getLocalizedMessage(), e);
		}
	}

	private static Connection open(String url) throws SQLException
	{
		// Both the main and the base connection use the same db.user and db.password settings.
		return DriverManager.getConnection(url,
				getProperty("db.user", "pos"), getProperty("db.password", "pos"));
	}

	/**
	 * データベース接続を取得する
	 */
	public static ConnectionWrapper getConnection()
	{
		try
		{
			// Reopens when the connection was never opened or has been closed, e.g. after reset or
			// a ConnectionWrapper.close call.
			if (connection == null || connection.isClosed())
			{
				connection = open(getProperty("db.url", "jdbc:postgresql://localhost:5432/pos"));
				connectionWrapper = new ConnectionWrapper(connection);
			}
		}
		catch (SQLException e)
		{
			logger.log(Level.SEVERE, "データベースに接続できません", e);
		}
		// If the first open fails, connectionWrapper is still null and callers receive null; if a
		// later reopen fails, they receive the old wrapper around the closed connection.
		return connectionWrapper;
	}

	/**
	 * 基本データベース（郵便番号・都道府県・ラベル）の接続を取得する
	 */
	public static ConnectionWrapper getBaseConnection() throws SQLException
	{
		String url = getProperty("base.db.url", "");
		// An empty base.db.url means the base tables live in the main database, so the main
		// connection is shared.
		if (url.length() == 0)
			return getConnection();
		if (baseConnection == null || baseConnection.isClosed())
		{
			baseConnection = open(url);
			baseConnectionWrapper = new ConnectionWrapper(baseConnection);
		}
		return baseConnectionWrapper;
	}

	/**
	 * データベース名
	 */
	public static String getDatabase()
	{
		String url = getProperty("db.url", "jdbc:postgresql://localhost:5432/pos");
		String name = url.substring(url.lastIndexOf('/') + 1);
		int q = name.indexOf('?');
		return q < 0 ? name : name.substring(0, q);
	}

	/**
	 * ログイン店舗
	 */
	public static MstShop getCurrentShop()
	{
		if (currentShop == null)
		{
			MstShop shop = new MstShop();
			// shop.id defaults to 0, which isGroup treats as the head office; a non-numeric value
			// throws NumberFormatException here.
			shop.setShopID(Integer.valueOf(getProperty("shop.id", "0")));
			try
			{
				shop.load(getConnection());
				currentShop = shop;
			}
			catch (SQLException e)
			{
				logger.log(Level.SEVERE, "店舗を読み込めません", e);
				// A shop that failed to load is returned but not cached, so the next call tries
				// the database again.
				return shop;
			}
		}
		return currentShop;
	}

	/**
	 * グループ（本部）
	 */
	public static MstGroup getGroup()
	{
		if (group == null)
		{
			MstGroup g = new MstGroup();
			// The group ID is fixed at 1.
			g.setGroupID(1);
			try
			{
				g.loadData(getConnection());
			}
			catch (SQLException e)
			{
				logger.log(Level.SEVERE, "グループを読み込めません", e);
			}
			// Unlike the shop, the group is cached even when loading fails, so it is not retried
			// until reset.
			group = g;
		}
		return group;
	}

	/**
	 * 本部（店舗ID 0）でログインしているか
	 */
	public static boolean isGroup()
	{
		Integer id = getCurrentShop().getShopID();
		// A shop ID of 0 means the head office.
		return id != null && id.intValue() == 0;
	}

	/**
	 * 店舗コンボを初期化する（mode 2: 店舗、3: グループと店舗）
	 */
	public static void initGroupShopComponents(JComboBoxLabel combo, int mode)
	{
		// Mode 3 puts the group itself first in the list, ahead of whatever
		// addGroupDataToJComboBox adds for that mode.
		if (mode == 3)
			combo.addItem(getGroup());
		getGroup().addGroupDataToJComboBox(combo, mode);
		// A head office login keeps the combo's default selection; a shop login preselects its own
		// shop, which works only if the combo holds that same object or one equal to it.
		if (!isGroup())
		{
			combo.setSelectedItem(getCurrentShop());
		}
	}

	/**
	 * スタッフコンボにログイン店舗のスタッフを追加する
	 */
	public static void initStaffComponent(JComboBox combo)
	{
		MstStaffs staffs = new MstStaffs();
		// The head office gets the staff of every shop in the group, while a shop passes just its
		// own ID as text.
		staffs.setShopIDList(isGroup() ? getGroup().getShopIDListAll() : getCurrentShop().getShopID().toString());
		try
		{
			staffs.load(getConnection(), false);
		}
		catch (SQLException e)
		{
			logger.log(Level.WARNING, "スタッフを読み込めません", e);
		}
		// After a load failure the loop still runs and adds whatever staffs holds.
		for (MstStaff staff : staffs)
		{
			combo.addItem(staff);
		}
	}

	/**
	 * 精算設定
	 */
	public static MstAccountSetting getAccountSetting()
	{
		if (accountSetting == null)
		{
			MstAccountSetting as = new MstAccountSetting();
			try
			{
				as.load(getConnection());
			}
			catch (SQLException e)
			{
				logger.log(Level.SEVERE, "精算設定を読み込めません", e);
			}
			accountSetting = as;
		}
		return accountSetting;
	}

	/**
	 * システム設定（pos.properties の use.prepaid, webcheck, share.customer）
	 */
	public static Setting getSetteing()
	{
		// Setting holds no values of its own, so each of its methods reads the current property on
		// every call.
		if (setting == null)
			setting = new Setting();
		return setting;
	}

	/**
	 * システム設定
	 */
	public static class Setting
	{
		public boolean isUsePrepaid()
		{
			// parseBoolean returns true only for the text true, in any letter case; any other
			// value, including yes or 1, reads as false.
			return Boolean.parseBoolean(getProperty("use.prepaid", "false"));
		}

		public boolean isWebcheck()
		{
			return Boolean.parseBoolean(getProperty("webcheck", "false"));
		}

		public boolean isShareCustomer()
		{
			return Boolean.parseBoolean(getProperty("share.customer", "false"));
		}
	}

	public static boolean isSosiaGearEnable()
	{
		return Boolean.parseBoolean(getProperty("sosiagear.enable", "false"));
	}

	public static boolean isUseBarcodeReader()
	{
		return Boolean.parseBoolean(getProperty("barcode.reader", "false"));
	}

	/**
	 * ロガー
	 */
	public static Logger getLogger()
	{
		return logger;
	}

	/**
	 * スキン名
	 */
	public static String getSkinPackage()
	{
		return getProperty("skin", "orange");
	}

	/**
	 * スキンの画像を取得する
	 */
	public static ImageIcon getImageIcon(String path)
	{
		// Skin images live under /images/<skin> on the classpath, so path must start with a slash,
		// e.g. skin orange and /button.png give /images/orange/button.png.
		URL url = SystemInfo.class.getResource("/images/" + getSkinPackage() + path);
		if (url == null)
		{
			logger.log(Level.WARNING, "画像がありません: " + path);
			// A missing image yields an empty icon rather than null, so callers can set it without
			// checking.
			return new ImageIcon();
		}
		return new ImageIcon(url);
	}

	/**
	 * Enter で次の項目に移るリスナー
	 */
	public static KeyListener getMoveNextField()
	{
		return moveNextField;
	}

	/**
	 * フォーカス取得時に全選択するリスナー
	 */
	public static FocusListener getSelectText()
	{
		return selectText;
	}

	/**
	 * マウスカーソルを手の形に変えるリスナーを付ける
	 */
	public static void addMouseCursorChange(JComponent component)
	{
		component.addMouseListener(mouseCursorChange);
	}

	/**
	 * テーブルヘッダのレンダラー
	 */
	public static TableCellRenderer getTableHeaderRenderer()
	{
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		renderer.setBackground(new java.awt.Color(204, 204, 204));
		renderer.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		return renderer;
	}

	/**
	 * 金額入力のフォーマッタ
	 */
	public static NumberFormatter getDecimalFormatter()
	{
		// Groups thousands with commas and shows no decimals, e.g. 1234567 becomes 1,234,567;
		// setValueClass makes the parsed value a Long.
		NumberFormatter formatter = new NumberFormatter(new DecimalFormat("#,##0"));
		formatter.setValueClass(Long.class);
		return formatter;
	}

	/**
	 * システム日付
	 */
	public static Date getSystemDate()
	{
		return new Date();
	}

	/**
	 * 日付の消費税率
	 */
	public static Double getTaxRate(Date date)
	{
		try (PreparedStatement ps = getConnection().prepareStatement("select get_tax_rate(?) as tax_rate"))
		{
			// Only the date part is sent to the database function get_tax_rate.
			ps.setDate(1, new java.sql.Date(date.getTime()));
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			if (rs.next())
				return rs.getDouble("tax_rate");
		}
		catch (SQLException e)
		{
			logger.log(Level.WARNING, "消費税率を取得できません", e);
			// Unlike the other loaders, a database error here is rethrown as an unchecked
			// exception.
			throw new IllegalStateException("消費税率を取得できません", e);
		}
		// Reached only when the function returns no row, in which case the caller gets a rate of
		// 0.
		return 0d;
	}

	private static MstPaymentClasses paymentClasses = null;

	/**
	 * 支払区分（それぞれの支払方法つき）
	 */
	public static MstPaymentClasses getPaymentClasses()
	{
		// Loaded on first use; reloadPaymentClasses replaces the cached set.
		if (paymentClasses == null)
			reloadPaymentClasses();
		return paymentClasses;
	}

	/**
	 * 支払区分と支払方法を読み直す
	 */
	public static void reloadPaymentClasses()
	{
		MstPaymentClasses mpcs = new MstPaymentClasses();
		try
		{
			mpcs.load(getConnection());
		}
		catch (SQLException e)
		{
			logger.log(Level.SEVERE, "支払区分を読み込めません", e);
		}
		// The new set replaces the cache even after a failed load, so a failure can leave an empty
		// list until the next reload.
		paymentClasses = mpcs;
	}

	/**
	 * ログイン店舗の権限（権限登録で保存した On/Off）。登録がなければ false。
	 * @param id 権限番号
	 */
	public static boolean checkAuthority(int id)
	{
		try (PreparedStatement ps = getConnection().prepareStatement(
					"select authority from mst_authority where group_id = ? and shop_id = ? and authority_id = ?"))
		{
			// setObject with an explicit SQL type binds a null group or shop ID as SQL NULL, which
			// matches no row, so the result is false.
			ps.setObject(1, getGroup().getGroupID(), java.sql.Types.INTEGER);
			ps.setObject(2, getCurrentShop().getShopID(), java.sql.Types.INTEGER);
			ps.setInt(3, id);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			// No row and a row with authority false both mean no permission.
			boolean result = rs.next() && rs.getBoolean("authority");
			ps.close();
			return result;
		}
		catch (SQLException e)
		{
			logger.log(Level.SEVERE, "権限を読み込めません", e);
			return false;
		}
	}

	/**
	 * 帳票の出力前のパスワード確認。権限登録（分析パスワード設定）でパスワードありとした帳票なら
	 * 管理者パスワード（出退勤パスワード変更で設定）を尋ねる。
	 * @param id 権限番号
	 * @return 出力してよければtrue（パスワード不要、または正しいパスワード）
	 */
	public static boolean checkAuthorityPassword(int id)
	{
		// Here checkAuthority returning true means the report is password protected, and the
		// password dialog then decides; false lets output go ahead without asking.
		return !checkAuthority(id) || com.velrafen.sosia.pos.basicinfo.WorkTimePasswordDialog.isAuthPassword();
	}
}
