/*
 * Sends mail from the メール作成 screen to a local GreenMail SMTP server and reads back what it
 * received. setUp reuses PrintLabelPanelTest's setup for the shop and customers 9101 to 9103. It
 * then points the smtp.host and smtp.port properties at this server.
 */
package com.velrafen.sosia.pos.hair.mail;

import static com.velrafen.sosia.pos.TestSupport.*;
import static org.junit.Assert.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.velrafen.sosia.pos.ScreenDriver;
import com.velrafen.sosia.pos.mail.PrintLabelPanelTest;
import com.velrafen.sosia.pos.search.mail.SearchMailSignatureDialog;
import com.velrafen.sosia.pos.system.SystemInfo;
import jakarta.mail.internet.MimeMessage;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * メール作成, opened for ticked customers and the chosen shop as the customer lists open it.
 */
public class HairCommonMailPanelTest
{
	private GreenMail smtp;

	@Before
	public void setUp() throws Exception
	{
		new PrintLabelPanelTest().setUp();
		// Port 0 asks for any free port; the port actually bound is read back from the started
		// server.
		smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		System.setProperty("smtp.host", "127.0.0.1");
		System.setProperty("smtp.port", String.valueOf(smtp.getSmtp().getPort()));
	}

	@After
	public void tearDown()
	{
		// Stopped after each test so the next setUp can start its own server.
		smtp.stop();
	}

	@Test
	public void sendsOneMailPerCustomerWithAnAddress() throws Exception
	{
		List<String> seen = new ArrayList<String>();
		// 9101 and 9103: PC address, 9102: no address
		PrintLabelPanelTest.open(new HairCommonMailPanel(SystemInfo.getCurrentShop(), PrintLabelPanelTest.customers(9101, 9102, 9103)), "メール作成", p -> {
			try
			{
				// Clicking signatureButton opens the signature dialog. The driver picks signature
				// 2 in it and confirms.
				ScreenDriver.drive(SearchMailSignatureDialog.class, d -> {
					((JRadioButton)field(d, "signature2")).doClick();
					((JButton)field(d, "selectButton")).doClick();
				}, ((JButton)field(p, "signatureButton"))::doClick);
			}
			catch (Exception e)
			{
				throw new AssertionError(e);
			}
			// The same button is clicked three times: with no subject, with no body, then filled.
			// Each resulting message is collected in order.
			JButton send = field(p, "sendButton");
			send.doClick();
			seen.add(lastMessage());
			((JTextField)field(p, "subject")).setText("春のご案内");
			send.doClick();
			seen.add(lastMessage());
			((JTextArea)field(p, "body")).setText("いつもありがとうございます。");
			send.doClick();
			seen.add(lastMessage());
		});
		assertEquals(List.of("件名を入力してください。", "本文を入力してください。", "2人にメールを送信しました。"), seen);
		MimeMessage[] mails = smtp.getReceivedMessages();
		// Only two mails arrive, because customer 9102 has no address. This matches "2人" in the
		// message.
		assertEquals(2, mails.length);
		assertEquals("hanako@example.com", mails[0].getAllRecipients()[0].toString());
		assertEquals("jiro@example.com", mails[1].getAllRecipients()[0].toString());
		assertEquals("春のご案内", mails[0].getSubject());
		// The body is followed by a blank line, a rule, the shop name and the chosen signature.
		assertEquals("いつもありがとうございます。\n\n――――――――――\n店舗1\n署名2", mails[0].getContent());
	}
}
