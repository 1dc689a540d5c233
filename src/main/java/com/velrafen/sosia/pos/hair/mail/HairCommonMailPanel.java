/*
 * A screen for writing one mail and sending it to a set of customers. The constructor records the
 * customers and the shop or group whose signatures may be chosen, then builds a read-only customer
 * list beside the subject, body and signature fields. getMailAddress resolves the recipient both
 * for the list and for send, so the count shown matches the addresses used. send checks the input,
 * asks for confirmation, opens one SMTP connection and sends a separate message to each address.
 * It reports how many mails went out, even when sending stops partway.
 */
package com.velrafen.sosia.pos.hair.mail;

import com.velrafen.sosia.pos.master.company.MstGroup;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.master.customer.MstCustomer;
import com.velrafen.sosia.pos.search.mail.SearchMailSignatureDialog;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.swing.MessageDialog;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * メール作成：件名・本文・署名を、メールアドレスのある顧客へ SMTP（設定 smtp.host, smtp.port）で送る。
 */
public class HairCommonMailPanel extends AbstractImagePanelEx
{
	private Integer groupID = null;
	private Integer shopID = null;
	private ArrayList<MstCustomer> customers;

	private JTextField subject = new JTextField();
	private JTextArea body = new JTextArea(10, 40);
	private JTextArea signature = new JTextArea(4, 40);
	private JButton signatureButton = new JButton("署名選択");
	private JButton sendButton = new JButton("送信");
	private JButton closeButton = new JButton();
	private JTable customersTable = new JTable(new DefaultTableModel(new String[]{"顧客No", "氏名", "メールアドレス"}, 0));
	private JLabel targetCount = new JLabel();

	/**
	 * @param target 選ばれた店舗（MstShop）またはグループ（MstGroup）：署名はその店舗（グループなら本部）のもの
	 * @param customers 顧客一覧でチェックされた顧客
	 */
	public HairCommonMailPanel(Object target, ArrayList<MstCustomer> customers)
	{
		this.customers = customers;
		// groupID is set first, so a shop target still carries the logged-in group. A target that
		// is neither a shop nor a group leaves shopID null and keeps the logged-in group.
		groupID = SystemInfo.getGroup().getGroupID();
		if (target instanceof MstShop)
			shopID = ((MstShop)target).getShopID();
		else if (target instanceof MstGroup)
			groupID = ((MstGroup)target).getGroupID();
		setPath("メール機能 >> 条件検索");
		setTitle("メール作成");
		setSize(833, 691);
		initComponents();
	}

	private void initComponents()
	{
		setLayout(new BorderLayout(5, 5));
		DefaultTableModel model = (DefaultTableModel)customersTable.getModel();
		int count = 0;
		for (MstCustomer mc : customers)
		{
			String address = getMailAddress(mc);
			// A customer with no usable address still appears in the list, marked as not sent, but
			// is not counted.
			model.addRow(new Object[]{mc.getCustomerNo(), mc.getFullCustomerName(), address == null ? "（送信しない）" : address});
			if (address != null)
				count++;
		}
		targetCount.setText("送信対象 " + count + " 人");
		// The table is disabled so it can only be viewed.
		customersTable.setEnabled(false);

		body.setLineWrap(true);
		// The signature can be changed only through the selection dialog.
		signature.setEditable(false);
		JPanel mail = new JPanel(new BorderLayout(5, 5));
		mail.setOpaque(false);
		JPanel top = new JPanel(new BorderLayout(5, 5));
		top.setOpaque(false);
		top.add(new JLabel("件名"), BorderLayout.WEST);
		top.add(subject, BorderLayout.CENTER);
		mail.add(top, BorderLayout.NORTH);
		JPanel texts = new JPanel(new GridLayout(2, 1, 5, 5));
		texts.setOpaque(false);
		texts.add(new JScrollPane(body));
		JPanel sig = new JPanel(new BorderLayout(5, 5));
		sig.setOpaque(false);
		sig.add(signatureButton, BorderLayout.NORTH);
		sig.add(new JScrollPane(signature), BorderLayout.CENTER);
		texts.add(sig);
		mail.add(texts, BorderLayout.CENTER);

		JPanel list = new JPanel(new BorderLayout(5, 5));
		list.setOpaque(false);
		list.add(targetCount, BorderLayout.NORTH);
		JScrollPane customersScrollPane = new JScrollPane(customersTable);
		// The layout sets the height, so only the 320 width matters.
		customersScrollPane.setPreferredSize(new Dimension(320, 0));
		list.add(customersScrollPane, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.setOpaque(false);
		closeButton.setIcon(SystemInfo.getImageIcon("/button/common/back_off.jpg"));
		closeButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/back_on.jpg"));
		closeButton.setBorderPainted(false);
		closeButton.setContentAreaFilled(false);
		buttons.add(sendButton);
		buttons.add(closeButton);

		add(list, BorderLayout.WEST);
		add(mail, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);

		signatureButton.addActionListener(e -> selectSignature());
		sendButton.addActionListener(e -> send());
		closeButton.addActionListener(e -> close());
	}

	/**
	 * 送信先：顧客の PCメールアドレス（なければ携帯メールアドレス）、どちらもないときは null
	 */
	private String getMailAddress(MstCustomer mc)
	{
		// The PC address is preferred over the cellular one. An address of only spaces counts as
		// empty, and the address returned is trimmed.
		if (mc.getPCMailAddress() != null && !mc.getPCMailAddress().trim().equals(""))
			return mc.getPCMailAddress().trim();
		if (mc.getCellularMailAddress() != null && !mc.getCellularMailAddress().trim().equals(""))
			return mc.getCellularMailAddress().trim();
		return null;
	}

	private void selectSignature()
	{
		// The dialog is modal, so setVisible blocks until the user closes it.
		SearchMailSignatureDialog dialog = new SearchMailSignatureDialog(parentFrame, true, groupID, shopID);
		dialog.setVisible(true);
		// The current signature stays when the dialog closes without a selection.
		if (dialog.getSelectedSignatureID() != null)
			signature.setText(dialog.getSelectedSignature());
		dialog.dispose();
	}

	private void send()
	{
		if (subject.getText().trim().equals(""))
		{
			showError(MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, "件名"));
			subject.requestFocusInWindow();
			return;
		}
		if (body.getText().trim().equals(""))
		{
			showError(MessageUtil.getMessage(MessageUtil.ERROR_INPUT_EMPTY, "本文"));
			body.requestFocusInWindow();
			return;
		}
		// Addresses are resolved again here rather than read from the table, whose cells hold the
		// not-sent label. Duplicates are kept, so a shared address gets one mail per customer.
		ArrayList<String> to = new ArrayList<String>();
		for (MstCustomer mc : customers)
		{
			String address = getMailAddress(mc);
			if (address != null)
				to.add(address);
		}
		if (to.isEmpty())
		{
			showError(MessageUtil.getMessage(MessageUtil.ERROR_NO_DATA, "送信できるメールアドレス"));
			return;
		}
		if (MessageDialog.showYesNoDialog(this, to.size() + "人にメールを送信しますか？", getTitle(),
				JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
			return;

		// When the group has no address, the sender falls back to the smtp.from setting, whose
		// default is an empty string.
		String from = SystemInfo.getGroup().getMailAddress();
		if (from == null || from.trim().equals(""))
			from = SystemInfo.getProperty("smtp.from", "");
		// The signature is added after a blank line only when one has been chosen.
		String text = body.getText() + (signature.getText().equals("") ? "" : "\n\n" + signature.getText());

		Properties props = new Properties();
		// Missing settings default to localhost and port 25; no authentication properties are set.
		props.put("mail.smtp.host", SystemInfo.getProperty("smtp.host", "localhost"));
		props.put("mail.smtp.port", SystemInfo.getProperty("smtp.port", "25"));
		Session session = Session.getInstance(props);
		int sent = 0;
		try
		{
			// One connection serves all messages, and the inner finally closes it even when a send
			// fails.
			Transport transport = session.getTransport("smtp");
			transport.connect();
			try
			{
				for (String address : to)
				{
					// Each customer gets a separate message, so no recipient sees another's
					// address.
					MimeMessage message = new MimeMessage(session);
					message.setFrom(new InternetAddress(from));
					message.setRecipient(Message.RecipientType.TO, new InternetAddress(address));
					message.setSubject(subject.getText(), "UTF-8");
					message.setText(text, "UTF-8");
					message.setSentDate(new java.util.Date());
					// sendMessage does not call saveChanges itself, so the headers are updated
					// here before each send.
					message.saveChanges();
					transport.sendMessage(message, message.getAllRecipients());
					// The count rises only after a successful send, so a failure on the third
					// address reports 2 sent.
					sent++;
				}
			}
			finally
			{
				transport.close();
			}
			MessageDialog.showMessageDialog(this, sent + "人にメールを送信しました。", getTitle(), JOptionPane.INFORMATION_MESSAGE);
		}
		catch (MessagingException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			showError("メールを送信できませんでした（送信済み " + sent + "人）。\n" + e.getLocalizedMessage());
		}
	}

	private void close()
	{
		// When shown as a dialog, the panel hides its window; otherwise it returns to the screen
		// that opened it.
		if (isDialog())
			SwingUtilities.getWindowAncestor(this).setVisible(false);
		else
			showOpener();
	}

	private void showError(String message)
	{
		MessageDialog.showMessageDialog(this, message, getTitle(), JOptionPane.ERROR_MESSAGE);
	}
}
