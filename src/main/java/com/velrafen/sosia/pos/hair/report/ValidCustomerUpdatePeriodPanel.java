/*
 * Shows a small form for editing two month thresholds held in the shared MstShopSetting instance,
 * and fills it from that instance when the panel is built. The first input starts the middle row
 * and the second ends it. Two read-only fields copy those values into the rows above and below
 * whenever the caret moves in each input. The update button checks that both inputs are non-empty
 * and that the first is non-zero and below the second, then asks for confirmation. On a yes it
 * writes both values back, calls the settings' regist and hides the panel; the close button only
 * hides.
 */
package com.velrafen.sosia.pos.hair.report;

import com.velrafen.sosia.pos.master.company.MstShopSetting;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.swing.CustomFilter;
import com.velrafen.swing.MessageDialog;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.LayoutStyle;
import javax.swing.text.PlainDocument;

public class ValidCustomerUpdatePeriodPanel extends AbstractImagePanelEx
{

	/** Creates new form ValidCustomerUpdatePeriodPanel */
	public ValidCustomerUpdatePeriodPanel()
	{
		// init reads and writes the fields this call creates, so it has to run before init.
		initComponents();

		// The title set here also becomes the caption of every warning and confirmation dialog
		// that renewButtonActionPerformed shows.
		this.setPath("有効顧客　期間設定");
		this.setTitle("有効顧客　期間設定");
		this.setSize(350, 150);
		// Replaces the designer defaults of 4 and 6 with the periods stored in the shop settings.
		this.init();

	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{

		renewButton = new javax.swing.JButton();
		closeButton = new javax.swing.JButton();
		jPanel1 = new javax.swing.JPanel();
		recessTimeLabel3 = new javax.swing.JLabel();
		recessTimeLabel2 = new javax.swing.JLabel();
		// The filter is installed on the document right after the field is created, so it applies
		// to every later setText, including the stored values that init loads.
		txtPeriod1 = new javax.swing.JFormattedTextField();
		((PlainDocument)(txtPeriod1.getDocument())).setDocumentFilter(new CustomFilter(2, "0-9"));
		ObjDateLabel2 = new javax.swing.JLabel();
		txtPeriod2 = new javax.swing.JFormattedTextField();
		((PlainDocument)(txtPeriod2.getDocument())).setDocumentFilter(new CustomFilter(2, "0-9"));
		recessTimeLabel1 = new javax.swing.JLabel();
		ObjDateLabel1 = new javax.swing.JLabel();
		lblPeriod1 = new javax.swing.JTextField();
		staffLabel = new javax.swing.JLabel();
		staffLabel1 = new javax.swing.JLabel();
		lblPeriod2 = new javax.swing.JTextField();
		staffLabel2 = new javax.swing.JLabel();

		setFocusCycleRoot(true);

		// Each button shows one image normally and another while pressed, with no border, so the
		// images alone make up the button.
		renewButton.setIcon(SystemInfo.getImageIcon("/button/common/update_off.jpg"));
		renewButton.setBorderPainted(false);
		renewButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/update_on.jpg"));
		renewButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				renewButtonActionPerformed(evt);
			}
		});

		closeButton.setIcon(SystemInfo.getImageIcon("/button/common/close_off.jpg"));
		closeButton.setBorderPainted(false);
		closeButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/close_on.jpg"));
		closeButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				closeButtonActionPerformed(evt);
			}
		});

		jPanel1.setFocusCycleRoot(true);
		jPanel1.setOpaque(false);

		recessTimeLabel3.setText("離店客");

		recessTimeLabel2.setText("現役客");

		txtPeriod1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		txtPeriod1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		txtPeriod1.setText("4");
		// PERSIST keeps whatever text was typed when focus leaves the field, so
		// renewButtonActionPerformed reads the text exactly as entered.
		txtPeriod1.setFocusLostBehavior(javax.swing.JFormattedTextField.PERSIST);
		txtPeriod1.setFont(new Font("MS UI Gothic", 0, 14));
		// Typing moves the caret, so this listener keeps lblPeriod1 in step with the input as each
		// character changes.
		txtPeriod1.addCaretListener(new javax.swing.event.CaretListener()
		{
			public void caretUpdate(javax.swing.event.CaretEvent evt)
			{
				txtPeriod1CaretUpdate(evt);
			}
		});

		ObjDateLabel2.setText("～");

		txtPeriod2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
		txtPeriod2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		txtPeriod2.setText("6");
		txtPeriod2.setFocusLostBehavior(javax.swing.JFormattedTextField.PERSIST);
		txtPeriod2.setFont(new Font("MS UI Gothic", 0, 14));
		txtPeriod2.addCaretListener(new javax.swing.event.CaretListener()
		{
			public void caretUpdate(javax.swing.event.CaretEvent evt)
			{
				txtPeriod2CaretUpdate(evt);
			}
		});

		recessTimeLabel1.setText("稼働客");

		ObjDateLabel1.setText("～");

		// Display-only copy of txtPeriod1 for the top row: it is not editable and not focusable,
		// so tab order skips it, and its default matches txtPeriod1's.
		lblPeriod1.setEditable(false);
		lblPeriod1.setFont(new Font("MS UI Gothic", 0, 14));
		lblPeriod1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		lblPeriod1.setText("4");
		lblPeriod1.setFocusable(false);

		staffLabel.setText("ヶ月");

		staffLabel1.setText("ヶ月以上");

		// Display-only copy of txtPeriod2 for the bottom row, kept out of focus traversal in the
		// same way.
		lblPeriod2.setEditable(false);
		lblPeriod2.setFont(new Font("MS UI Gothic", 0, 14));
		lblPeriod2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		lblPeriod2.setText("6");
		lblPeriod2.setFocusable(false);

		staffLabel2.setText("ヶ月");

		// The inner panel holds three rows: the top row ends at the lblPeriod1 copy, the middle
		// row holds both inputs as a range, and the bottom row starts at the lblPeriod2 copy.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
				.addGroup(jPanel1Layout.createSequentialGroup()
				.addComponent(recessTimeLabel3, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(lblPeriod2, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))
				.addGroup(jPanel1Layout.createSequentialGroup()
				.addComponent(recessTimeLabel2, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(txtPeriod1, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))
				.addComponent(recessTimeLabel1, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE))
				.addGap(5, 5, 5)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(staffLabel1, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
				.addGroup(jPanel1Layout.createSequentialGroup()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
				.addGroup(jPanel1Layout.createSequentialGroup()
				.addComponent(ObjDateLabel1)
				.addGap(5, 5, 5)
				.addComponent(lblPeriod1, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))
				.addGroup(jPanel1Layout.createSequentialGroup()
				.addComponent(ObjDateLabel2)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(txtPeriod2)))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
				.addComponent(staffLabel, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
				.addComponent(staffLabel2, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
		// Each row is baseline-aligned so that labels and fields of different heights (21 and 23)
		// line up on their text.
		jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(recessTimeLabel1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
				.addComponent(ObjDateLabel1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
				.addComponent(lblPeriod1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
				.addComponent(staffLabel, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(recessTimeLabel2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
				.addComponent(txtPeriod1, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
				.addComponent(ObjDateLabel2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
				.addComponent(txtPeriod2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
				.addComponent(staffLabel2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(recessTimeLabel3, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
				.addComponent(staffLabel1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
				.addComponent(lblPeriod2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The inner panel sits on the left, and the two buttons are stacked in a 92-pixel-wide
		// column to its right.
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(closeButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
				.addComponent(renewButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(25, Short.MAX_VALUE))
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGroup(layout.createSequentialGroup()
				.addGap(20, 20, 20)
				.addComponent(closeButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
				.addGap(15, 15, 15)
				.addComponent(renewButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap(43, Short.MAX_VALUE))
				);

	}//GEN-END:initComponents

	private void txtPeriod2CaretUpdate(javax.swing.event.CaretEvent evt)//GEN-FIRST:event_txtPeriod2CaretUpdate
	{//GEN-HEADEREND:event_txtPeriod2CaretUpdate
		// Copies the whole text, so the bottom-row copy also goes blank when the input is emptied.
		lblPeriod2.setText(txtPeriod2.getText());

	}//GEN-LAST:event_txtPeriod2CaretUpdate

	private void txtPeriod1CaretUpdate(javax.swing.event.CaretEvent evt)//GEN-FIRST:event_txtPeriod1CaretUpdate
	{//GEN-HEADEREND:event_txtPeriod1CaretUpdate
		lblPeriod1.setText(txtPeriod1.getText());

	}//GEN-LAST:event_txtPeriod1CaretUpdate

	private void closeButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_closeButtonActionPerformed
	{//GEN-HEADEREND:event_closeButtonActionPerformed
		// Hides the panel without touching the settings; anything typed since opening is simply
		// dropped.
		this.close();
	}//GEN-LAST:event_closeButtonActionPerformed

	private void init()
	{
		this.setKeyListener();

		SystemInfo.addMouseCursorChange(closeButton);
		SystemInfo.addMouseCursorChange(renewButton);

		// Reads the current values so that the form opens showing what is already stored.
		MstShopSetting mss = MstShopSetting.getInstance();

		txtPeriod1.setText(mss.getValidCustomerPeriod1().toString());
		txtPeriod2.setText(mss.getValidCustomerPeriod2().toString());

	}

	private void renewButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_renewButtonActionPerformed
	{//GEN-HEADEREND:event_renewButtonActionPerformed
		// Each empty check moves focus to the empty field and returns before any parsing, so
		// Integer.parseInt below is never handed an empty string.
		if (txtPeriod1.getText().length() == 0)
		{
			MessageDialog.showMessageDialog(this, "期間を入力してください。", this.getTitle(), javax.swing.JOptionPane.WARNING_MESSAGE);
			txtPeriod1.requestFocusInWindow();
			return;
		}

		if (txtPeriod2.getText().length() == 0)
		{
			MessageDialog.showMessageDialog(this, "期間を入力してください。", this.getTitle(), javax.swing.JOptionPane.WARNING_MESSAGE);
			txtPeriod2.requestFocusInWindow();
			return;
		}

		// The comparison is numeric, not textual. For example, 4 and 6 pass. 0 and 6 fail on the
		// zero test, while 6 and 6 or 7 and 6 fail because the first value must be strictly
		// smaller. 9 and 10 pass even though the text "9" sorts after "10".
		if (Integer.parseInt(txtPeriod1.getText()) == 0
			|| Integer.parseInt(txtPeriod1.getText()) >= Integer.parseInt(txtPeriod2.getText()))
		{
			MessageDialog.showMessageDialog(this, "期間を正しく入力してください。", this.getTitle(), javax.swing.JOptionPane.WARNING_MESSAGE);
			txtPeriod1.requestFocusInWindow();
			return;
		}

		// Only a YES answer proceeds; any other answer leaves the panel open with the typed values
		// intact and writes nothing.
		int ret = MessageDialog.showYesNoDialog(this,
			MessageUtil.getMessage(103),
			this.getTitle(),
			javax.swing.JOptionPane.QUESTION_MESSAGE,
			javax.swing.JOptionPane.NO_OPTION);


		if (ret == javax.swing.JOptionPane.YES_OPTION)
		{
			// The values are written before the panel is hidden, so a declined or cancelled
			// confirmation never changes the settings.
			this.regist();
			this.close();
		}
	}//GEN-LAST:event_renewButtonActionPerformed

	private void setKeyListener()
	{
		// Only the two inputs need these listeners, because the copy fields cannot take focus.
		txtPeriod1.addKeyListener(SystemInfo.getMoveNextField());
		txtPeriod1.addFocusListener(SystemInfo.getSelectText());

		txtPeriod2.addKeyListener(SystemInfo.getMoveNextField());
		txtPeriod2.addFocusListener(SystemInfo.getSelectText());
	}

	private void regist()
	{
		// This is the same instance that init reads from, so other code that obtains it through
		// getInstance sees the new values once they are set.
		MstShopSetting mss = MstShopSetting.getInstance();

		// Safe to parse, given the checks above: the text is non-empty and limited by the document
		// filter. With two digits and the order check, the stored values fall in 1 to 99.
		mss.setValidCustomerPeriod1(Integer.valueOf(txtPeriod1.getText()));
		mss.setValidCustomerPeriod2(Integer.valueOf(txtPeriod2.getText()));

		// Called after both setters, so regist sees the two periods as a pair rather than one old
		// value and one new one.
		mss.regist();
	}

	private void close()
	{
		// In the dialog case, four getParent calls reach the JDialog only when the panel sits
		// directly in the dialog's content pane (content pane, layered pane, root pane, dialog).
		// Hiding the dialog removes the whole window, not just this panel.
		if (this.isDialog())
		{
			((JDialog) getParent().getParent().getParent().getParent()).setVisible(false);
		}
		else
		{
			this.setVisible(false);
		}
	}
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JLabel ObjDateLabel1;
	private javax.swing.JLabel ObjDateLabel2;
	private javax.swing.JButton closeButton;
	private javax.swing.JPanel jPanel1;
	/**
	 * Read-only copy of txtPeriod1, shown as the end of the top row.
	 */
	private javax.swing.JTextField lblPeriod1;
	/**
	 * Read-only copy of txtPeriod2, shown as the start of the bottom row.
	 */
	private javax.swing.JTextField lblPeriod2;
	private javax.swing.JLabel recessTimeLabel1;
	private javax.swing.JLabel recessTimeLabel2;
	private javax.swing.JLabel recessTimeLabel3;
	private javax.swing.JButton renewButton;
	private javax.swing.JLabel staffLabel;
	private javax.swing.JLabel staffLabel1;
	private javax.swing.JLabel staffLabel2;
	/**
	 * Editable start of the middle row; renewButtonActionPerformed requires it to be non-zero and
	 * below txtPeriod2, and regist stores it as period 1.
	 */
	private javax.swing.JFormattedTextField txtPeriod1;
	/**
	 * Editable end of the middle row, stored as period 2.
	 */
	private javax.swing.JFormattedTextField txtPeriod2;
	// End of variables declaration//GEN-END:variables
}
