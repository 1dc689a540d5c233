/*
 * Transparent fixed-size panel holding a from-hour combo and a to-hour combo for picking an hour
 * range. Each combo lists a blank entry followed by "00" to "36", so ranges can run past midnight.
 * The getters return "" unless both combos have a non-blank hour chosen.
 */
package com.velrafen.sosia.pos.basicinfo.company;

import java.awt.Dimension;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TimePanelBase extends JPanel
{
  /**
   * These fields are not read by the getters, which work from the combo selections.
   */
  private String fromTime;
  private String toTime;

  public JComboBox getFromHourCbo() {
    return this.fromHour;
  }
  public JComboBox getToHourCbo() {
    return this.toHour;
  }
  public String getFromTime(){
    // Index 0 is the blank entry. If either combo is blank or has no selection, both getters
    // return "", so a half-filled range reads as empty.
    if(this.fromHour.getSelectedIndex() <= 0 || this.toHour.getSelectedIndex() <= 0)
    {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    sb.append(this.fromHour.getSelectedItem());
    return sb.toString();
  }

  public void setFromTime(String time) {
    // The argument must match an item exactly, such as "09" rather than "9", to select it.
    this.fromHour.setSelectedItem(time);
  }

  public String getToTime(){
    if(this.fromHour.getSelectedIndex() <= 0 || this.toHour.getSelectedIndex() <= 0)
    {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    sb.append(this.toHour.getSelectedItem());
    return sb.toString();
  }

  public void setToTime(String time) {
  this.toHour.setSelectedItem(time);
}
  String[] hourData = {"", "00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15",
                       "16", "17", "18", "19","20","21","22","23","24",
                       "25","26","27","28","29","30","31","32","33","34","35","36"
                      };
  /** Creates new form TimePanelBase */
  public TimePanelBase()
  {
    initComponents();
    // The casts rely on new JComboBox() creating a DefaultComboBoxModel, which the constructor
    // below fills.
    DefaultComboBoxModel fromModel = (DefaultComboBoxModel) this.fromHour.getModel();
    DefaultComboBoxModel toModel = (DefaultComboBoxModel) this.toHour.getModel();
    // A blank first entry at index 0 is what the getters treat as "not chosen".
    fromModel.addElement(new String());
    toModel.addElement(new String());

    // Adds 37 items, 0 to 36, zero-padded by "%02d", so 5 becomes "05".
    for(int ii = 0; ii < 37; ++ii)
    {
      String str = String.format("%02d", ii);
      fromModel.addElement(str);
      toModel.addElement(str);
    }
  }
  private void initComponents()
  {

    this.fromHour = new JComboBox();
    this.jLabel3 = new JLabel();
    this.jLabel5 = new JLabel();
    this.toHour = new JComboBox();
    this.jLabel1 = new JLabel();

    // With a null layout, each component is placed by its setBounds call. From left to right they
    // read: from combo, "時", "～", to combo, "時".
    setLayout(null);

    setOpaque(false);
    setPreferredSize(new Dimension(200, 40));
    this.fromHour.setMaximumRowCount(20);
    this.fromHour.setOpaque(false);
    add(this.fromHour);
    this.fromHour.setBounds(10, 10, 50, 20);

    this.jLabel3.setHorizontalAlignment(0);
    this.jLabel3.setText("時");
    add(this.jLabel3);
    this.jLabel3.setBounds(170, 10, 20, 20);

    this.jLabel5.setHorizontalAlignment(0);
    this.jLabel5.setText("～");
    add(this.jLabel5);
    this.jLabel5.setBounds(80, 10, 40, 20);

    this.toHour.setMaximumRowCount(20);
    this.toHour.setOpaque(false);
    add(this.toHour);
    this.toHour.setBounds(120, 10, 50, 20);

    this.jLabel1.setHorizontalAlignment(0);
    this.jLabel1.setText("時");
    add(this.jLabel1);
    this.jLabel1.setBounds(60, 10, 20, 20);
  }


  private JComboBox fromHour;
  private JLabel jLabel1;
  private JLabel jLabel3;
  private JLabel jLabel5;
  private JComboBox toHour;

}
