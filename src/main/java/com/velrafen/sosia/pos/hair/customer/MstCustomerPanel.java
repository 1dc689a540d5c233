/*
 * Edits one customer in a fixed-position form and saves it through MstCustomer.regist. The
 * no-argument constructor starts from an empty MstCustomer, the id constructors load the customer
 * first, and both then call showCustomer to copy the model into the fields. regist checks the
 * input in order, stopping at the first error with a message and focus on that field, then copies
 * the fields back into the same model object and saves it. isRenewed and getCustomer let the
 * caller read whether a save succeeded and the edited customer.
 */
package com.velrafen.sosia.pos.hair.customer;

import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.CustomFilter;
import com.velrafen.swing.MessageDialog;
import com.velrafen.util.DateUtil;

import java.awt.Window;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.PlainDocument;

/**
 * 顧客情報（顧客カード）。顧客の項目を編集して mst_customer に登録する。
 * メニューからは新しい顧客（顧客登録）、ほかの画面からは顧客IDの顧客をダイアログで開く。
 */
public class MstCustomerPanel extends AbstractImagePanelEx
{
	/** 編集中の顧客 */
	private MstCustomer customer = new MstCustomer();
	/** 登録したか */
	private boolean renewed = false;

	private JTextField customerNo = new JTextField();
	private JTextField customerName1 = new JTextField();
	private JTextField customerName2 = new JTextField();
	private JTextField customerKana1 = new JTextField();
	private JTextField customerKana2 = new JTextField();
	/**
	 * The selected index equals the stored sex code: 0 is blank (null), 1 and 2 are the two
	 * values; showCustomer and regist both rely on this mapping.
	 */
	private JComboBox<String> sex = new JComboBox<String>(new String[] { "", "男性", "女性" });
	private JTextField birthday = new JTextField();
	private JTextField postalCode = new JTextField();
	private JTextField address1 = new JTextField();
	private JTextField address2 = new JTextField();
	private JTextField address3 = new JTextField();
	private JTextField address4 = new JTextField();
	private JTextField phoneNumber = new JTextField();
	private JTextField cellularNumber = new JTextField();
	private JTextField pcMailAddress = new JTextField();
	private JTextField cellularMailAddress = new JTextField();
	private JTextField firstComingMotive = new JTextField();
	private JTextField job = new JTextField();
	private JTextField introducerNo = new JTextField();
	private JComboBox<MstStaff> mainStaff = new JComboBox<MstStaff>();
	private JTextField beforeVisitNum = new JTextField();
	private JButton registButton = new JButton("登録");
	private JButton closeButton = new JButton("閉じる");

	/**
	 * 新しい顧客を登録する（顧客登録）
	 */
	public MstCustomerPanel()
	{
		initComponents();
		setPath("基本設定 >> 顧客関連");
		setTitle("顧客登録");
		showCustomer();
	}

	/**
	 * 顧客IDの顧客を開く
	 * @param showAccount, showKarte 呼び出し元の表示指定（この画面では使わない）
	 */
	public MstCustomerPanel(Integer customerID, boolean showAccount, boolean showKarte)
	{
		// Delegates with fromDelivery set to false.
		this(customerID, showAccount, showKarte, false);
	}

	/**
	 * 顧客IDの顧客を開く
	 * @param showAccount, showKarte, fromDelivery 呼び出し元の表示指定（この画面では使わない）
	 */
	public MstCustomerPanel(Integer customerID, boolean showAccount, boolean showKarte, boolean fromDelivery)
	{
		initComponents();
		setPath("基本設定 >> 顧客関連");
		setTitle("顧客情報");
		// Only the id is set before load; on an SQL error saving is disabled and the fields show
		// whatever the model holds.
		customer.setCustomerID(customerID);
		try
		{
			customer.load(SystemInfo.getConnection());
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			registButton.setEnabled(false);
		}
		showCustomer();
	}

	/** 登録したか */
	public boolean isRenewed()
	{
		return renewed;
	}

	/** 顧客 */
	public MstCustomer getCustomer()
	{
		return customer;
	}

	private void initComponents()
	{
		// Components are placed at absolute positions by the add helpers below.
		setLayout(null);
		setSize(640, 520);
		((PlainDocument)customerNo.getDocument()).setDocumentFilter(new CustomFilter(15, "0-9a-zA-Z-"));
		((PlainDocument)postalCode.getDocument()).setDocumentFilter(new CustomFilter(7, "0-9"));
		((PlainDocument)beforeVisitNum.getDocument()).setDocumentFilter(new CustomFilter(4, "0-9"));
		((PlainDocument)firstComingMotive.getDocument()).setDocumentFilter(new CustomFilter(4, "0-9"));
		((PlainDocument)job.getDocument()).setDocumentFilter(new CustomFilter(4, "0-9"));

		// Each labelled row puts its label at x 10 and its field at x 130; second parts of split
		// fields such as the name and address are placed at explicit positions, and every
		// component is 25 pixels high.
		add("顧客No", 10, customerNo, 120);
		add("氏名", 40, customerName1, 120);
		add(customerName2, 260, 40, 120);
		add("フリガナ", 70, customerKana1, 120);
		add(customerKana2, 260, 70, 120);
		add("性別", 100, sex, 80);
		add("生年月日", 130, birthday, 100);
		add("郵便番号", 160, postalCode, 80);
		add("住所", 190, address1, 120);
		add(address2, 260, 190, 200);
		add(address3, 130, 220, 330);
		add(address4, 130, 250, 330);
		add("電話番号", 280, phoneNumber, 130);
		add("携帯番号", 310, cellularNumber, 130);
		add("PCメール", 340, pcMailAddress, 250);
		add("携帯メール", 370, cellularMailAddress, 250);
		add("来店動機ID", 400, firstComingMotive, 50);
		add("職業ID", 430, job, 50);
		add("紹介者顧客No", 460, introducerNo, 120);
		add(new JLabel("主担当"), 300, 430, 80);
		add(mainStaff, 390, 430, 160);
		add("導入前来店回数", 490, beforeVisitNum, 50);
		registButton.setBounds(520, 10, 100, 25);
		closeButton.setBounds(520, 40, 100, 25);
		add(registButton);
		add(closeButton);

		// The blank MstStaff is added before SystemInfo.initStaffComponent is called.
		mainStaff.addItem(new MstStaff());
		SystemInfo.initStaffComponent(mainStaff);

		registButton.addActionListener(e -> regist());
		closeButton.addActionListener(e -> close());
	}

	/**
	 * Places a label in the left column and its field on the same row at x 130.
	 */
	private void add(String label, int y, JComponent field, int width)
	{
		add(new JLabel(label), 10, y, 110);
		add(field, 130, y, width);
	}

	private void add(JComponent c, int x, int y, int width)
	{
		c.setBounds(x, y, width, 25);
		add(c);
	}

	/**
	 * 顧客を画面に表示する
	 */
	private void showCustomer()
	{
		customerNo.setText(customer.getCustomerNo());
		customerName1.setText(customer.getCustomerName(0));
		customerName2.setText(customer.getCustomerName(1));
		customerKana1.setText(customer.getCustomerKana(0));
		customerKana2.setText(customer.getCustomerKana(1));
		// A null sex or one outside 1 to 2 shows the blank item; 1 or 2 selects the same index.
		sex.setSelectedIndex(customer.getSex() == null || customer.getSex() < 1 || customer.getSex() > 2 ? 0 : customer.getSex());
		birthday.setText(DateUtil.format(customer.getBirthday(), "yyyy/MM/dd"));
		postalCode.setText(customer.getPostalCode());
		address1.setText(customer.getAddress(0));
		address2.setText(customer.getAddress(1));
		address3.setText(customer.getAddress(2));
		address4.setText(customer.getAddress(3));
		phoneNumber.setText(customer.getPhoneNumber());
		cellularNumber.setText(customer.getCellularNumber());
		pcMailAddress.setText(customer.getPCMailAddress());
		cellularMailAddress.setText(customer.getCellularMailAddress());
		firstComingMotive.setText(customer.getFirstComingMotiveClassID() == null ? "" : customer.getFirstComingMotiveClassID().toString());
		job.setText(customer.getJobID() == null ? "" : customer.getJobID().toString());
		introducerNo.setText(getIntroducerNo(customer.getIntroducerID()));
		MstStaff staff = new MstStaff();
		staff.setStaffID(customer.getMainStaffID());
		// JComboBox looks for an item equal to this id-only MstStaff; if none is equal, the
		// selection does not change.
		mainStaff.setSelectedItem(staff);
		// An unset count shows as 0; regist also stores an empty field as 0.
		beforeVisitNum.setText(customer.getBeforeVisitNum() == null ? "0" : customer.getBeforeVisitNum().toString());
	}

	/**
	 * 紹介者の顧客No
	 */
	private String getIntroducerNo(Integer introducerID)
	{
		// Without an introducer the field is empty; otherwise the introducer is loaded by id to
		// show its customer no, and a failed or empty load also gives an empty field.
		if (introducerID == null)
			return "";
		MstCustomer introducer = new MstCustomer(introducerID);
		try
		{
			if (introducer.load(SystemInfo.getConnection()))
				return introducer.getCustomerNo();
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
		return "";
	}

	/**
	 * 入力を確かめて登録する
	 */
	private void regist()
	{
		// Checks run in order: customer no, name, birthday, then duplicate no and introducer
		// against the database; the first failure returns before the model changes.
		if (customerNo.getText().trim().equals(""))
		{
			showError(MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, "顧客No"), customerNo);
			return;
		}
		if (customerName1.getText().trim().equals(""))
		{
			showError(MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, "氏名"), customerName1);
			return;
		}
		Date birth = null;
		if (!birthday.getText().trim().equals(""))
		{
			try
			{
				SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
				// Non-lenient parsing rejects an out-of-range month or day instead of rolling it
				// over; an empty field means no birthday.
				format.setLenient(false);
				birth = format.parse(birthday.getText().trim());
			}
			catch (ParseException e)
			{
				showError(MessageUtil.getMessage(MessageUtil.ERROR_INPUT_WRONG, "生年月日"), birthday);
				return;
			}
		}

		ConnectionWrapper con = SystemInfo.getConnection();
		try
		{
			// A new customer takes the current shop, while an existing customer keeps its own;
			// this shop is also the scope of the duplicate check.
			Integer shopID = customer.getShopID() != null ? customer.getShopID() : SystemInfo.getCurrentShop().getShopID();
			if (isSameNoExists(con, shopID))
			{
				showError(MessageUtil.getMessage(MessageUtil.ERROR_SAME_NO_EXIST, "顧客No"), customerNo);
				return;
			}
			Integer introducerID = null;
			if (!introducerNo.getText().trim().equals(""))
			{
				MstCustomer introducer = new MstCustomer();
				introducer.setCustomerNo(introducerNo.getText().trim());
				// The introducer is looked up with only its customer no set; an unknown no, or one
				// that resolves to this same customer, is reported as not existing.
				if (!introducer.load(con) || introducer.getCustomerID().equals(customer.getCustomerID()))
				{
					showError(MessageUtil.getMessage(MessageUtil.ERROR_INPUT_NOT_EXIST, "紹介者"), introducerNo);
					return;
				}
				introducerID = introducer.getCustomerID();
			}

			// The model is written only after every check has passed, so an early return leaves it
			// as it was loaded.
			customer.setShopID(shopID);
			customer.setCustomerNo(customerNo.getText().trim());
			customer.setCustomerName(0, customerName1.getText().trim());
			customer.setCustomerName(1, customerName2.getText().trim());
			customer.setCustomerKana(0, customerKana1.getText().trim());
			customer.setCustomerKana(1, customerKana2.getText().trim());
			// Index 0 is stored as null, and 1 or 2 as the same number.
			customer.setSex(sex.getSelectedIndex() == 0 ? null : sex.getSelectedIndex());
			customer.setBirthday(birth);
			customer.setPostalCode(postalCode.getText().trim());
			customer.setAddress(new String[] { address1.getText().trim(), address2.getText().trim(),
					address3.getText().trim(), address4.getText().trim() });
			customer.setPhoneNumber(phoneNumber.getText().trim());
			customer.setCellularNumber(cellularNumber.getText().trim());
			customer.setPCMailAddress(pcMailAddress.getText().trim());
			customer.setCellularMailAddress(cellularMailAddress.getText().trim());
			customer.setFirstComingMotiveClassID(toInteger(firstComingMotive.getText()));
			customer.setJobID(toInteger(job.getText()));
			customer.setIntroducerID(introducerID);
			customer.setMainStaffID(mainStaff.getSelectedItem() == null ? null : ((MstStaff)mainStaff.getSelectedItem()).getStaffID());
			Integer before = toInteger(beforeVisitNum.getText());
			customer.setBeforeVisitNum(before == null ? 0 : before);

			// On success renewed becomes true and the method returns; a false result or an
			// SQLException falls through to the single failure message below.
			if (customer.regist(con))
			{
				renewed = true;
				MessageDialog.showMessageDialog(this, MessageUtil.getMessage(MessageUtil.INFO_REGIST_SUCCESS, "顧客"),
						getTitle(), JOptionPane.INFORMATION_MESSAGE);
				return;
			}
		}
		catch (SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
		MessageDialog.showMessageDialog(this, MessageUtil.getMessage(MessageUtil.ERROR_REGIST_FAILED, "顧客"),
				getTitle(), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * 同じ店舗にほかの顧客で同じ顧客No（削除済みを除く）があるか
	 */
	private boolean isSameNoExists(ConnectionWrapper con, Integer shopID) throws SQLException
	{
		// coalesce(?, -1) lets a new customer with a null id match every row with the same no in
		// the shop, while an existing customer excludes its own row.
		PreparedStatement ps = con.prepareStatement("select 1 from mst_customer where customer_no = ? and shop_id = ?"
				+ " and customer_id <> coalesce(?, -1) and delete_date is null");
		try
		{
			ps.setString(1, customerNo.getText().trim());
			ps.setInt(2, shopID);
			// setObject with Types.INTEGER binds SQL NULL when the customer has no id yet.
			ps.setObject(3, customer.getCustomerID(), java.sql.Types.INTEGER);
			ResultSetWrapper rs = new ResultSetWrapper(ps.executeQuery());
			boolean exists = rs.next();
			rs.close();
			return exists;
		}
		finally
		{
			ps.close();
		}
	}

	private static Integer toInteger(String s)
	{
		// Blank or whitespace-only text gives null; any other text is trimmed and parsed with
		// Integer.valueOf.
		return s.trim().equals("") ? null : Integer.valueOf(s.trim());
	}

	private void showError(String message, JComponent field)
	{
		MessageDialog.showMessageDialog(this, message, getTitle(), JOptionPane.ERROR_MESSAGE);
		// Focus moves to the field in question after the message.
		field.requestFocusInWindow();
	}

	/**
	 * 閉じる（ダイアログならダイアログを閉じ、そうでなければ呼び出し元に戻る）
	 */
	private void close()
	{
		// As a dialog it hides the window; otherwise control goes back to the opener screen.
		if (isDialog())
		{
			Window w = SwingUtilities.getWindowAncestor(this);
			w.setVisible(false);
		}
		else
		{
			showOpener();
		}
	}
}
