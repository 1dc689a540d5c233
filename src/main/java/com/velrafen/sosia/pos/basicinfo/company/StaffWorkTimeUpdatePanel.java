/*
 * Shows one staff member's attendance record for a shop and lets the user edit the clock-in and
 * clock-out times and up to five recess start/finish pairs, each as an HH:MM masked field. The
 * constructor stores the shop and the record, builds the components, and then init fills the
 * read-only shop, date and staff fields and renders each stored time through formatTime, which
 * shows times past midnight as 24 or more hours. The update button validates every time field in a
 * fixed order, asks for confirmation, then has regist turn the text back into calendars via
 * getSelectedDate and isNextDay, write the record, and close the panel only if the write
 * succeeded. Both fields must be set before init runs, because init, getSelectedDate and
 * formatTime all read them.
 */
package com.velrafen.sosia.pos.basicinfo.company;

import com.velrafen.sosia.pos.data.company.StaffWorkTime;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sosia.pos.util.MessageUtil;
import com.velrafen.swing.FormatterCreator;
import com.velrafen.swing.MessageDialog;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.logging.Level;

import javax.swing.GroupLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

public class StaffWorkTimeUpdatePanel extends AbstractImagePanelEx
{

	/**
	 * The attendance record being edited. init reads its working date, staff and times, and regist
	 * overwrites its twelve time values with the field contents before asking it to write itself.
	 * getSelectedDate and formatTime also use its working date as the base day.
	 */
	private StaffWorkTime	swt = null;
 	/**
 	 * The shop whose name fills the read-only shop field. Its opening and closing hour and minute
 	 * are the bounds used by checkTimeTerm.
 	 */
 	private MstShop			shop = null;

    /**
     * コンストラクタ.
     */
    public StaffWorkTimeUpdatePanel(MstShop shop, StaffWorkTime swt)
    {
		// Both assignments come before initComponents and init, because init immediately
		// dereferences shop and swt to fill the fields. A null argument would fail there.
		this.shop = shop;
        this.swt = swt;
        initComponents();
        setPath("出退勤");
        setTitle("出退勤変更");
        // This fixed size fits the inner form on the left and the two 92-pixel-wide buttons on the
        // right, as laid out in initComponents.
        setSize(425, 355);
        // init runs last so that it can attach listeners to components that initComponents has
        // already created and then load the record into them.
        init();
    }
	
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        renewButton = new javax.swing.JButton();
        closeButton = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        recessTimeLabel5 = new javax.swing.JLabel();
        recessTimeLabel4 = new javax.swing.JLabel();
        // Every time field uses the same "##:##" mask, so the text is always five characters wide.
        // The rest of the class treats the text "  :  " as an empty field and parses anything else
        // by splitting at the colon.
        recessStartTime4 = recessStartTime4 = new JFormattedTextField(FormatterCreator.createMaskFormatter("##:##", null, null));
        ObjDateLabel4 = new javax.swing.JLabel();
        recessFinishTime4 = recessFinishTime4 = new JFormattedTextField(FormatterCreator.createMaskFormatter("##:##", null, null));
        recessStartTime5 = recessStartTime5 = new JFormattedTextField(FormatterCreator.createMaskFormatter("##:##", null, null));
        ObjDateLabel5 = new javax.swing.JLabel();
        recessFinishTime5 = recessFinishTime5 = new JFormattedTextField(FormatterCreator.createMaskFormatter("##:##", null, null));
        recessTimeLabel3 = new javax.swing.JLabel();
        recessStartTime3 = recessStartTime3 = new JFormattedTextField(FormatterCreator.createMaskFormatter("##:##", null, null));
        ObjDateLabel3 = new javax.swing.JLabel();
        recessFinishTime3 = recessFinishTime3 = new JFormattedTextField(FormatterCreator.createMaskFormatter("##:##", null, null));
        recessTimeLabel2 = new javax.swing.JLabel();
        recessStartTime2 = recessStartTime2 = new JFormattedTextField(FormatterCreator.createMaskFormatter("##:##", null, null));
        ObjDateLabel2 = new javax.swing.JLabel();
        recessFinishTime2 = recessFinishTime2 = new JFormattedTextField(FormatterCreator.createMaskFormatter("##:##", null, null));
        recessTimeLabel1 = new javax.swing.JLabel();
        recessStartTime1 = recessStartTime1 = new JFormattedTextField(FormatterCreator.createMaskFormatter("##:##", null, null));
        ObjDateLabel1 = new javax.swing.JLabel();
        recessFinishTime1 = recessFinishTime1 = new JFormattedTextField(FormatterCreator.createMaskFormatter("##:##", null, null));
        staffName = new javax.swing.JTextField();
        shopName = new javax.swing.JTextField();
        date = new javax.swing.JTextField();
        staffLabel = new javax.swing.JLabel();
        ObjDateLabel = new javax.swing.JLabel();
        shopLabel = new javax.swing.JLabel();
        startTimeLabel = new javax.swing.JLabel();
        finishTimeLabel = new javax.swing.JLabel();
        workingStartTime = workingStartTime = new JFormattedTextField(FormatterCreator.createMaskFormatter("##:##", null, null));
        workingFinishTime = workingFinishTime = new JFormattedTextField(FormatterCreator.createMaskFormatter("##:##", null, null));

        // Makes this panel a focus cycle root, so focus traversal between the editable time fields
        // stays inside the panel.
        setFocusCycleRoot(true);

        // Each button has an "off" image and a pressed "on" image, and its border is hidden so
        // that only the image shows.
        renewButton.setIcon(SystemInfo.getImageIcon("/button/common/update_off.jpg"));
        renewButton.setBorderPainted(false);
        renewButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/update_on.jpg"));
        // The listener only forwards the event to renewButtonActionPerformed, which does the
        // validation, the confirmation and the save.
        renewButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                renewButtonActionPerformed(evt);
            }
        });

        closeButton.setIcon(SystemInfo.getImageIcon("/button/common/close_off.jpg"));
        closeButton.setBorderPainted(false);
        closeButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/close_on.jpg"));
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        // The inner panel is not opaque, so the background painted by the image panel base class
        // shows through behind the form.
        jPanel1.setFocusCycleRoot(true);
        jPanel1.setOpaque(false);
        recessTimeLabel5.setText("休憩時間５");

        recessTimeLabel4.setText("休憩時間４");

        recessStartTime4.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        recessStartTime4.setHorizontalAlignment(javax.swing.JFormattedTextField.CENTER);
        // PERSIST keeps whatever was typed when focus leaves, without committing or reverting it.
        // Partially typed text such as "1 :3 " therefore stays visible until checkTime rejects it
        // on update.
        recessStartTime4.setFocusLostBehavior(javax.swing.JFormattedTextField.PERSIST);
        recessStartTime4.setFont(new java.awt.Font("MS UI Gothic", 0, 14));

        ObjDateLabel4.setText("～");

        recessFinishTime4.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        recessFinishTime4.setHorizontalAlignment(javax.swing.JFormattedTextField.CENTER);
        recessFinishTime4.setFocusLostBehavior(javax.swing.JFormattedTextField.PERSIST);
        recessFinishTime4.setFont(new java.awt.Font("MS UI Gothic", 0, 14));

        recessStartTime5.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        recessStartTime5.setHorizontalAlignment(javax.swing.JFormattedTextField.CENTER);
        recessStartTime5.setFocusLostBehavior(javax.swing.JFormattedTextField.PERSIST);
        recessStartTime5.setFont(new java.awt.Font("MS UI Gothic", 0, 14));

        ObjDateLabel5.setText("～");

        recessFinishTime5.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        recessFinishTime5.setHorizontalAlignment(javax.swing.JFormattedTextField.CENTER);
        recessFinishTime5.setFocusLostBehavior(javax.swing.JFormattedTextField.PERSIST);
        recessFinishTime5.setFont(new java.awt.Font("MS UI Gothic", 0, 14));

        recessTimeLabel3.setText("休憩時間３");

        recessStartTime3.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        recessStartTime3.setHorizontalAlignment(javax.swing.JFormattedTextField.CENTER);
        recessStartTime3.setFocusLostBehavior(javax.swing.JFormattedTextField.PERSIST);
        recessStartTime3.setFont(new java.awt.Font("MS UI Gothic", 0, 14));

        ObjDateLabel3.setText("～");

        recessFinishTime3.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        recessFinishTime3.setHorizontalAlignment(javax.swing.JFormattedTextField.CENTER);
        recessFinishTime3.setFocusLostBehavior(javax.swing.JFormattedTextField.PERSIST);
        recessFinishTime3.setFont(new java.awt.Font("MS UI Gothic", 0, 14));

        recessTimeLabel2.setText("休憩時間２");

        recessStartTime2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        recessStartTime2.setHorizontalAlignment(javax.swing.JFormattedTextField.CENTER);
        recessStartTime2.setFocusLostBehavior(javax.swing.JFormattedTextField.PERSIST);
        recessStartTime2.setFont(new java.awt.Font("MS UI Gothic", 0, 14));

        ObjDateLabel2.setText("～");

        recessFinishTime2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        recessFinishTime2.setHorizontalAlignment(javax.swing.JFormattedTextField.CENTER);
        recessFinishTime2.setFocusLostBehavior(javax.swing.JFormattedTextField.PERSIST);
        recessFinishTime2.setFont(new java.awt.Font("MS UI Gothic", 0, 14));

        recessTimeLabel1.setText("休憩時間１");

        recessStartTime1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        recessStartTime1.setHorizontalAlignment(javax.swing.JFormattedTextField.CENTER);
        recessStartTime1.setFocusLostBehavior(javax.swing.JFormattedTextField.PERSIST);
        recessStartTime1.setFont(new java.awt.Font("MS UI Gothic", 0, 14));

        ObjDateLabel1.setText("～");

        recessFinishTime1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        recessFinishTime1.setHorizontalAlignment(javax.swing.JFormattedTextField.CENTER);
        recessFinishTime1.setFocusLostBehavior(javax.swing.JFormattedTextField.PERSIST);
        recessFinishTime1.setFont(new java.awt.Font("MS UI Gothic", 0, 14));

        // The shop, date and staff fields are display-only. Making them non-focusable keeps focus
        // traversal and the move-next-field key handling on the twelve editable time fields.
        staffName.setEditable(false);
        staffName.setFocusable(false);

        shopName.setEditable(false);
        shopName.setFocusable(false);

        date.setEditable(false);
        date.setFocusable(false);

        staffLabel.setText("スタッフ名");

        ObjDateLabel.setText("出勤日");

        shopLabel.setText("店舗");

        startTimeLabel.setText("出勤時間");

        finishTimeLabel.setText("退勤時間");

        workingStartTime.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        workingStartTime.setHorizontalAlignment(javax.swing.JFormattedTextField.CENTER);
        workingStartTime.setFocusLostBehavior(javax.swing.JFormattedTextField.PERSIST);
        workingStartTime.setFont(new java.awt.Font("MS UI Gothic", 0, 14));

        workingFinishTime.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        workingFinishTime.setHorizontalAlignment(javax.swing.JFormattedTextField.CENTER);
        workingFinishTime.setFocusLostBehavior(javax.swing.JFormattedTextField.PERSIST);
        workingFinishTime.setFont(new java.awt.Font("MS UI Gothic", 0, 14));

        // The rows are stacked top to bottom as shop, date and staff, then clock-in and clock-out,
        // then recesses 1 to 5. Labels take a 59-pixel column, and each time field is 73 pixels
        // wide with a "～" label between the start and finish fields.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(recessTimeLabel5, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(recessTimeLabel4, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(recessStartTime4, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(ObjDateLabel4)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(recessFinishTime4, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(recessStartTime5, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(ObjDateLabel5)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(recessFinishTime5, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE))))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(recessTimeLabel3, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(recessStartTime3, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ObjDateLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(recessFinishTime3, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(recessTimeLabel2, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(recessStartTime2, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ObjDateLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(recessFinishTime2, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(recessTimeLabel1, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(recessStartTime1, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(ObjDateLabel1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(recessFinishTime1, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE))
                            .addComponent(staffName, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE)
                            .addComponent(shopName, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE)
                            .addComponent(date, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(staffLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(ObjDateLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(shopLabel, GroupLayout.Alignment.LEADING))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(startTimeLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(finishTimeLabel, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(workingStartTime)
                            .addComponent(workingFinishTime, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(48, Short.MAX_VALUE))
        );
        // In every row the label and its field are baseline-aligned. The larger fixed gaps (23 and
        // 18) visually separate the identity rows, the working-time rows and the recess rows.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(shopName, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(shopLabel, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addGap(8, 8, 8)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(date, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ObjDateLabel, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addGap(8, 8, 8)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(staffName, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(staffLabel, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addGap(23, 23, 23)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(startTimeLabel, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(workingStartTime, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(finishTimeLabel, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(workingFinishTime, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(recessTimeLabel1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(recessStartTime1, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ObjDateLabel1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(recessFinishTime1, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(recessTimeLabel2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(recessStartTime2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ObjDateLabel2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(recessFinishTime2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(recessTimeLabel3, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(recessStartTime3, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ObjDateLabel3, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(recessFinishTime3, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(recessTimeLabel4, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(recessStartTime4, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ObjDateLabel4, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(recessFinishTime4, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(recessTimeLabel5, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(recessStartTime5, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ObjDateLabel5, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(recessFinishTime5, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(23, Short.MAX_VALUE))
        );

        // The outer layout places the form panel on the left and the close and update buttons in
        // one column to its right. Vertically, close sits 20 pixels from the top and update 15
        // pixels below it.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                    .addComponent(renewButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(23, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(closeButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addGap(15, 15, 15)
                .addComponent(renewButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
        );
    }//GEN-END:initComponents

	
	private void closeButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_closeButtonActionPerformed
	{//GEN-HEADEREND:event_closeButtonActionPerformed
		// Closing discards any edits in the fields, because nothing is written to swt until regist
		// runs.
		close();
	}//GEN-LAST:event_closeButtonActionPerformed

    /**
     * 初期化.
     */
    private void init()
    {
		// KeyListener、FocusListenerを設定
		setKeyListener();

		// マウスカーソルの変更を設定
		SystemInfo.addMouseCursorChange(closeButton);
		// Both buttons get the shared cursor-change behaviour from SystemInfo. The listeners are
		// added here, after initComponents has created the buttons.
		SystemInfo.addMouseCursorChange(renewButton);
		
		// Shop, date and staff are display-only values taken from the constructor arguments, so
		// they are filled once here and never read back.
		shopName.setText(shop.getShopName());
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		// Only the calendar day of the working date is shown, in year/month/day order. The working
		// date is also the base day that getSelectedDate builds every saved time on.
		date.setText(sdf.format(swt.getWorkingDate().getTime()));
		
		staffName.setText(swt.getStaff().getFullStaffName());
		
		// formatTime returns an empty string for a null time. A field with no stored value
		// therefore starts empty and is saved back as null unless the user types into it.
		workingStartTime.setText(formatTime(swt.getWorkingStartTime()));
		workingFinishTime.setText(formatTime(swt.getWorkingFinishTime()));
		recessStartTime1.setText(formatTime(swt.getRecessStartTime1()));
		recessFinishTime1.setText(formatTime(swt.getRecessFinishTime1()));
		recessStartTime2.setText(formatTime(swt.getRecessStartTime2()));
		recessFinishTime2.setText(formatTime(swt.getRecessFinishTime2()));
		recessStartTime3.setText(formatTime(swt.getRecessStartTime3()));
		recessFinishTime3.setText(formatTime(swt.getRecessFinishTime3()));
		recessStartTime4.setText(formatTime(swt.getRecessStartTime4()));
		recessFinishTime4.setText(formatTime(swt.getRecessFinishTime4()));
		recessStartTime5.setText(formatTime(swt.getRecessStartTime5()));
		recessFinishTime5.setText(formatTime(swt.getRecessFinishTime5()));
    }

    
    private void renewButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_renewButtonActionPerformed
    {//GEN-HEADEREND:event_renewButtonActionPerformed
		// Validation runs top to bottom in screen order and stops at the first bad field.
		// checkTime has already shown the error and moved focus there, so a plain return is
		// enough. Blank fields pass. The recess checks pass the row label for both the start and
		// the finish field, so an error message names the row rather than the individual field.
		if (!checkTime(startTimeLabel,		workingStartTime))		return;
		if (!checkTime(finishTimeLabel,		workingFinishTime))		return;
		
		if (!checkTime(recessTimeLabel1,	recessStartTime1))		return;
		if (!checkTime(recessTimeLabel1,	recessFinishTime1))		return;
		if (!checkTime(recessTimeLabel2,	recessStartTime2))		return;
		if (!checkTime(recessTimeLabel2,	recessFinishTime2))		return;
		if (!checkTime(recessTimeLabel3,	recessStartTime3))		return;
		if (!checkTime(recessTimeLabel3,	recessFinishTime3))		return;
		if (!checkTime(recessTimeLabel4,	recessStartTime4))		return;
		if (!checkTime(recessTimeLabel4,	recessFinishTime4))		return;
		if (!checkTime(recessTimeLabel5,	recessStartTime5))		return;
		if (!checkTime(recessTimeLabel5,	recessFinishTime5))		return;

		// 実行Yes/Noの確認メッセージを表示
		if	(	JOptionPane.YES_OPTION	==
			MessageDialog.showYesNoDialog
			(
				this,
				MessageUtil.getMessage(103),
				this.getTitle(),
				JOptionPane.QUESTION_MESSAGE,
				1
			)
		)
		{
			// regist() logs and shows any SQLException. The panel stays open unless the write
			// succeeded.
			if (!regist())	return;
			
			// 画面を閉じる
			close();
		}
    }//GEN-LAST:event_renewButtonActionPerformed
	
    
    /**
     * KeyListener、FocusListenerを設定.
     */
    private void setKeyListener()
    {
 		// Each of the twelve editable time fields gets the same pair of shared helpers from
 		// SystemInfo: a key listener for moving to the next field and a focus listener for
 		// selecting the text. The order of these calls does not set the tab order.
 		workingStartTime.addKeyListener(SystemInfo.getMoveNextField());
        workingStartTime.addFocusListener(SystemInfo.getSelectText());
 		workingFinishTime.addKeyListener(SystemInfo.getMoveNextField());
        workingFinishTime.addFocusListener(SystemInfo.getSelectText());
 		recessStartTime1.addKeyListener(SystemInfo.getMoveNextField());
        recessStartTime1.addFocusListener(SystemInfo.getSelectText());
 		recessStartTime2.addKeyListener(SystemInfo.getMoveNextField());
        recessStartTime2.addFocusListener(SystemInfo.getSelectText());
 		recessStartTime3.addKeyListener(SystemInfo.getMoveNextField());
        recessStartTime3.addFocusListener(SystemInfo.getSelectText());
 		recessStartTime4.addKeyListener(SystemInfo.getMoveNextField());
        recessStartTime4.addFocusListener(SystemInfo.getSelectText());
 		recessStartTime5.addKeyListener(SystemInfo.getMoveNextField());
        recessStartTime5.addFocusListener(SystemInfo.getSelectText());
 		recessFinishTime1.addKeyListener(SystemInfo.getMoveNextField());
        recessFinishTime1.addFocusListener(SystemInfo.getSelectText());
 		recessFinishTime2.addKeyListener(SystemInfo.getMoveNextField());
        recessFinishTime2.addFocusListener(SystemInfo.getSelectText());
 		recessFinishTime3.addKeyListener(SystemInfo.getMoveNextField());
        recessFinishTime3.addFocusListener(SystemInfo.getSelectText());
 		recessFinishTime4.addKeyListener(SystemInfo.getMoveNextField());
        recessFinishTime4.addFocusListener(SystemInfo.getSelectText());
 		recessFinishTime5.addKeyListener(SystemInfo.getMoveNextField());
        recessFinishTime5.addFocusListener(SystemInfo.getSelectText());
    }

    
    /**
     * 出退勤情報をDBに登録する
     * @return 登録できた場合はtrue
     */
    private boolean regist()
    {
		// Start times are built on the working date. Each finish time is moved to the following
		// day when its start text sorts after its finish text, so a 23:00 to 01:30 pair ends on
		// the day after the start.
		try
		{
			swt.setWorkingStartTime		(getSelectedDate(workingStartTime));
			// Example: start "22:00" and finish "06:00" give isNextDay true, so the finish is the
			// working date D plus one day at 06:00. Typing the finish as "30:00" instead gives
			// isNextDay false (offset 0), but getSelectedDate still moves it to D+1 at 06:00
			// because the hour is 24 or more.
			swt.setWorkingFinishTime	(getSelectedDate(workingFinishTime, isNextDay(workingStartTime, workingFinishTime) ? 1 : 0));

			swt.setRecessStartTime1		(getSelectedDate(recessStartTime1));
			swt.setRecessFinishTime1	(getSelectedDate(recessFinishTime1, isNextDay(recessStartTime1, recessFinishTime1) ? 1 : 0));

			swt.setRecessStartTime2		(getSelectedDate(recessStartTime2));
			swt.setRecessFinishTime2	(getSelectedDate(recessFinishTime2, isNextDay(recessStartTime2, recessFinishTime2) ? 1 : 0));

			swt.setRecessStartTime3		(getSelectedDate(recessStartTime3));
			swt.setRecessFinishTime3	(getSelectedDate(recessFinishTime3, isNextDay(recessStartTime3, recessFinishTime3) ? 1 : 0));

			swt.setRecessStartTime4		(getSelectedDate(recessStartTime4));
			swt.setRecessFinishTime4	(getSelectedDate(recessFinishTime4, isNextDay(recessStartTime4, recessFinishTime4) ? 1 : 0));

			swt.setRecessStartTime5		(getSelectedDate(recessStartTime5));
			swt.setRecessFinishTime5	(getSelectedDate(recessFinishTime5, isNextDay(recessStartTime5, recessFinishTime5) ? 1 : 0));

			// The record is written over the shared connection from SystemInfo only after all
			// twelve setters have run. If the write throws, swt already holds the edited values.
			swt.regist(SystemInfo.getConnection());
			return true;
		}
		catch (SQLException e)
		{
			// The failure is logged and shown to the user, and the panel stays open with the
			// entered times.
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
			// The dialog shows the exception's own localized message, not a message from
			// MessageUtil.
			MessageDialog.showMessageDialog(
					this,
					e.getLocalizedMessage(),
					this.getTitle(),
					JOptionPane.ERROR_MESSAGE);
			// A false result makes renewButtonActionPerformed return before close(), so the user
			// can correct the times and try the update again.
			return false;
		}
    }
	

	/**
	 * 画面を閉じる.
	 */
	private void close()
	{
		// 自分を非表示にする
		if	(isDialog())
			((javax.swing.JDialog)getParent().getParent().getParent().getParent()).setVisible(false);
		else
			this.setVisible(false);
	}


	/**
	 * 入力された時間を確認する
	 */
	private boolean checkTime(JLabel label, JFormattedTextField time)
	{
		// The untouched mask text counts as "no time", so any recess row (or working time) may be
		// left blank. regist then stores null for that value.
		if (time.getText().equals("  :  "))											return true;
		
		// 時間が時:分の形式になっているかチェック
		if (!checkTimeFormat(time.getText()))
		{
			// エラーを表示
			MessageDialog.showMessageDialog(
					this,
					MessageUtil.getMessage(MessageUtil.ERROR_INPUT_WRONG, label.getText()),
					this.getTitle(),
					JOptionPane.ERROR_MESSAGE);

			// Focus moves back to the offending field and its text is selected, so the user can
			// type the replacement straight away.
			time.requestFocusInWindow();
			time.selectAll();
			return false;
		}
		
		return true;
	}
	

	/**
	 * 時間が時:分の形式になっているかチェックする
	 */
	private boolean checkTimeFormat(String time)
	{
		// The text must be one or two digits, a colon, and exactly two digits. A mask field that
		// still holds spaces, such as " 9:30", fails here and is reported as wrong input.
		if (!time.matches("[0-9]{1,2}:[0-9]{2}"))		return false;
		
		// The hour is everything before the colon and the minute everything after it. For example,
		// "07:05" gives hour 7 and minute 5.
		int hour	= Integer.parseInt(time.replaceAll(":.+", ""));
		int minute	= Integer.parseInt(time.replaceAll(".+:", ""));
		
		// Hours up to 30 are accepted so that a shift running past midnight can be typed as 24:00
		// to 30:59 on the same working date. For example, "31:00" and "12:60" are both rejected.
		if ((hour < 0) || ((30) < hour))				return false;
		if ((minute < 0) || (59 < minute))				return false;
		
		return true;
	}


	/**
	 * 時間が店舗の営業時間内かチェックする
	 */
	private boolean checkTimeTerm(String time)
	{
		// The caller must have already checked the text format, because parseInt throws on
		// anything that is not digits on both sides of the colon.
		int hour	= Integer.parseInt(time.replaceAll(":.+", ""));
		int minute	= Integer.parseInt(time.replaceAll(".+:", ""));
		
		// Both bounds are inclusive to the minute. With a 10:00 open and a 22:30 close, "10:00"
		// and "22:30" pass, while "09:59" and "22:31" fail. An hour strictly between the open and
		// close hours passes whatever its minute.
		if ((hour < shop.getOpenHour()) ||
			(shop.getCloseHour() < hour))				return false;
		if ((hour == shop.getOpenHour()) && (minute < shop.getOpenMinute()))
														return false;
		if ((hour == shop.getCloseHour()) && (shop.getCloseMinute() < minute))
														return false;
		
		return true;
	}


	/**
	 * 入力された時間が日をまたいでいるかチェックする
	 */
	private boolean isNextDay(JFormattedTextField timeFrom, JFormattedTextField timeTo)
	{
		// Both fields must be non-blank to count as crossing midnight, so a blank start or finish
		// always gives offset 0.
		boolean result = false;
		
		if (!timeFrom.getText().equals("  :  ") && !timeTo.getText().equals("  :  "))
			if (timeFrom.getText().compareTo(timeTo.getText()) > 0)
				result = true;
	
		return result;
	}
	

	/**
	 * 選択された時間をGregorianCalendarに変換する
	 * 
	 */
	private GregorianCalendar getSelectedDate(JFormattedTextField time)
	{
		// The one-argument form is used for start times, which are never shifted beyond what
		// getSelectedDate itself does for hours of 24 or more.
		return getSelectedDate(time, 0);
	}
	

	/**
	 * 選択された時間をGregorianCalendarに変換する
	 * 
	 */
	private GregorianCalendar getSelectedDate(JFormattedTextField time, int offsetDay)
	{
		// Returns null for a blank field. Otherwise the result starts on the working date, moves
		// forward offsetDay days, and then moves forward one more day when the typed hour is 24 or
		// more, reducing the hour by 24. For example, "26:15" with offset 1 on working date D
		// becomes D+2 at 02:15.
		GregorianCalendar result	= null;
		
		if (!time.getText().equals("  :  "))
		{
			int hour	= Integer.parseInt(time.getText().replaceAll(":.+", ""));
			int minute	= Integer.parseInt(time.getText().replaceAll(".+:", ""));
			
			// The calendar starts as a copy of the working date's instant, and only the hour and
			// minute are set. Seconds and milliseconds therefore keep whatever value the working
			// date carries.
			result	= new GregorianCalendar();
			result.setTime(swt.getWorkingDate().getTime());
			result.add(Calendar.DAY_OF_MONTH, offsetDay);
			
			if (24 <= hour)
			{
				result.add(Calendar.DAY_OF_MONTH, 1);
				hour -= 24;
			}
			
			result.set(Calendar.HOUR_OF_DAY, hour);
			
			result.set(Calendar.MINUTE, minute);
		}
		
		return result;
	}


	/**
	 * 時間を表示フォーマットに変換する
	 * 
	 */
	private String formatTime(GregorianCalendar time)
	{
		// Returns an empty string for null. Otherwise it renders the time as zero-padded HH:MM,
		// adding 24 to the hour when the value falls on a different day of the month from the
		// working date. This is the inverse of the 24-plus handling in getSelectedDate.
		String result = "";
		
		if (time != null)
		{
			int h	= 0;
			int m	= 0;
			
			// Only the day-of-month numbers are compared, not the full dates. For example, working
			// date D with a stored time of D+1 at 01:30 is shown as "25:30", which checkTimeFormat
			// accepts again on update.
			h		= time.get(Calendar.HOUR_OF_DAY);
			m		= time.get(Calendar.MINUTE);
			
			// 日付をまたいでいた場合
			if (swt.getWorkingDate().get(Calendar.DAY_OF_MONTH) != time.get(Calendar.DAY_OF_MONTH))
				h += 24;
			
			// "%1$02d" pads each part to two digits, so the result always fills the five-character
			// "##:##" mask. For example, hour 7 and minute 5 become "07:05".
			if (time != null)
				result = String.format("%1$02d", h) + ":" + String.format("%1$02d", m);
		}
		
		return result;
	}
	

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel ObjDateLabel;
    /**
     * ObjDateLabel1 to ObjDateLabel5 hold the "～" separator between the start and finish field of
     * each recess row. ObjDateLabel labels the read-only date field.
     */
    private javax.swing.JLabel ObjDateLabel1;
    private javax.swing.JLabel ObjDateLabel2;
    private javax.swing.JLabel ObjDateLabel3;
    private javax.swing.JLabel ObjDateLabel4;
    private javax.swing.JLabel ObjDateLabel5;
    private javax.swing.JButton closeButton;
    private javax.swing.JTextField date;
    private javax.swing.JLabel finishTimeLabel;
    private javax.swing.JPanel jPanel1;
    /**
     * These ten recess fields and the two working-time fields are the only editable inputs. Each
     * one is validated by checkTime and converted by getSelectedDate in the same start-then-finish
     * pairing.
     */
    private javax.swing.JFormattedTextField recessFinishTime1;
    private javax.swing.JFormattedTextField recessFinishTime2;
    private javax.swing.JFormattedTextField recessFinishTime3;
    private javax.swing.JFormattedTextField recessFinishTime4;
    private javax.swing.JFormattedTextField recessFinishTime5;
    private javax.swing.JFormattedTextField recessStartTime1;
    private javax.swing.JFormattedTextField recessStartTime2;
    private javax.swing.JFormattedTextField recessStartTime3;
    private javax.swing.JFormattedTextField recessStartTime4;
    private javax.swing.JFormattedTextField recessStartTime5;
    private javax.swing.JLabel recessTimeLabel1;
    private javax.swing.JLabel recessTimeLabel2;
    private javax.swing.JLabel recessTimeLabel3;
    private javax.swing.JLabel recessTimeLabel4;
    private javax.swing.JLabel recessTimeLabel5;
    private javax.swing.JButton renewButton;
    private javax.swing.JLabel shopLabel;
    private javax.swing.JTextField shopName;
    private javax.swing.JLabel staffLabel;
    private javax.swing.JTextField staffName;
    private javax.swing.JLabel startTimeLabel;
    private javax.swing.JFormattedTextField workingFinishTime;
    private javax.swing.JFormattedTextField workingStartTime;
    // End of variables declaration//GEN-END:variables
  
	
}
