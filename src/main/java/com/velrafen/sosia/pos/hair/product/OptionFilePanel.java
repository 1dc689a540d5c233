/*
 * Imports one stock-receipt slip from a spreadsheet the user picks and writes it to the database
 * in a single transaction. insertDataSlipStore reads the header cells (shop, supplier, receipt
 * date, staff) and checks each through isExists. It then inserts a DataSlipStore header and
 * DataSlipStoreDetail rows from row index 10 down. isExists also fills the fields staffId, itemId
 * and price, which the caller reads right after, so each check must run before its value is used.
 * On any failure the transaction is rolled back, the ID fields are cleared, an error dialog is
 * shown and initPanel reopens the panel.
 */
package com.velrafen.sosia.pos.hair.product;

import com.velrafen.sosia.pos.hair.data.product.DataSlipStore;
import com.velrafen.sosia.pos.hair.data.product.DataSlipStoreDetail;
import com.velrafen.sosia.pos.master.commodity.MstSupplier;
import com.velrafen.sosia.pos.master.company.MstStaff;
import com.velrafen.sosia.pos.master.product.MstItem;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.swing.MessageDialog;
import com.velrafen.swing.SwingUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import jxl.CellType;
import jxl.DateCell;
import jxl.Sheet;
import jxl.Workbook;

/**
 * Holds state that insertDataSlipStore and isExists share through fields rather than parameters.
 */
public class OptionFilePanel extends AbstractImagePanelEx {

    /**
     * Parsed from cell (column 2, row 2) and checked against arrShopId; reset to null whenever an
     * import fails.
     */
    public Integer  shopId = null;
    /**
     * Set to the new slip number once the header is prepared; null after a failed import.
     */
    public Integer  slipNo = null;
    /**
     * Shop IDs an import may target, filled by callers; if it is empty, every import fails the
     * shop check.
     */
    public List<Integer> arrShopId = new ArrayList<Integer>();
    /**
     * Read by isExists both to check the supplier and to restrict item lookups to this supplier.
     */
    private Integer supplierId = null;
    /**
     * Written only by isExists case 3 when the staff number is found.
     */
    private Integer staffId = null;
    /**
     * Set by isExists case 4 and reset to null after every sheet row, so a row never reuses the
     * previous item's ID.
     */
    private Integer itemId = null;
    /**
     * Master price of the last looked-up item, used as the cost when a row's cost cell is blank;
     * reset to 0 per row.
     */
    long price = 0;
    
    /**
     * Accepts a four-digit year 1900–2099, month 1–12 and day 1–31 with optional leading zeros,
     * separated by / or -. Because the string checked is formatted from a real Date as yyyy/MM/dd,
     * in practice this only rejects years outside that range.
     */
    private static Pattern   dateRegexPattern = 
            Pattern.compile(
            "^((19|20)\\d\\d)[\\/\\-](0?[1-9]|1[012])[\\/\\-](0?[1-9]|[12][0-9]|3[01])$");

    /**
     * Builds the components and fixes the panel at 420×150.
     */
    public OptionFilePanel() 
    {
        initComponents();
        
        this.setSize(420, 150);
        panelOptionFile.setVisible(true);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        panelOptionFile = new javax.swing.JPanel();
        lblMessage1 = new javax.swing.JLabel();
        txtFileRefer = new javax.swing.JTextField();
        butFileRefer = new javax.swing.JButton();
        butCancel = new javax.swing.JButton();
        butInsert = new javax.swing.JButton();

        setMaximumSize(new java.awt.Dimension(470, 250));
        setMinimumSize(new java.awt.Dimension(0, 0));
        // Only removal is forwarded, and its handler is empty.
        addAncestorListener(new javax.swing.event.AncestorListener() {
            public void ancestorMoved(javax.swing.event.AncestorEvent evt) {
            }
            public void ancestorAdded(javax.swing.event.AncestorEvent evt) {
            }
            public void ancestorRemoved(javax.swing.event.AncestorEvent evt) {
                formAncestorRemoved(evt);
            }
        });

        panelOptionFile.setPreferredSize(new java.awt.Dimension(350, 150));

        lblMessage1.setText("▼ファイルを指定してください");

        txtFileRefer.setText("ファイルパス");
        // Pressing Enter in the path field does nothing; the path is read only when Insert is
        // pressed.
        txtFileRefer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtFileReferActionPerformed(evt);
            }
        });

        butFileRefer.setText("参照");
        // Browse fills the path field, Cancel hides the enclosing dialog and Insert runs the
        // import.
        butFileRefer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butFileReferActionPerformed(evt);
            }
        });

        butCancel.setText("キャンセル");
        butCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butCancelActionPerformed(evt);
            }
        });

        butInsert.setText("登録");
        butInsert.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butInsertActionPerformed(evt);
            }
        });

        // Lays out the prompt label, then a row with the path field and browse button, then a row
        // with Insert and Cancel.
        javax.swing.GroupLayout panelOptionFileLayout = new javax.swing.GroupLayout(panelOptionFile);
        panelOptionFile.setLayout(panelOptionFileLayout);
        panelOptionFileLayout.setHorizontalGroup(
            panelOptionFileLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelOptionFileLayout.createSequentialGroup()
                .addGap(30, 30, 30)
                .addGroup(panelOptionFileLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblMessage1, javax.swing.GroupLayout.PREFERRED_SIZE, 154, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(panelOptionFileLayout.createSequentialGroup()
                        .addGap(14, 14, 14)
                        .addComponent(butInsert, javax.swing.GroupLayout.PREFERRED_SIZE, 67, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(30, 30, 30)
                        .addComponent(butCancel))
                    .addGroup(panelOptionFileLayout.createSequentialGroup()
                        .addComponent(txtFileRefer, javax.swing.GroupLayout.PREFERRED_SIZE, 244, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(butFileRefer, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(90, Short.MAX_VALUE))
        );
        panelOptionFileLayout.setVerticalGroup(
            panelOptionFileLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelOptionFileLayout.createSequentialGroup()
                .addGap(33, 33, 33)
                .addComponent(lblMessage1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelOptionFileLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtFileRefer, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(butFileRefer))
                .addGap(18, 18, 18)
                .addGroup(panelOptionFileLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(butInsert)
                    .addComponent(butCancel))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The outer layout pins the inner panel to 452 wide and 128 high.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(panelOptionFile, javax.swing.GroupLayout.PREFERRED_SIZE, 452, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(panelOptionFile, 128, 128, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(15, Short.MAX_VALUE))
        );
    }

    private void txtFileReferActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    /**
     * The chooser has no parent component; the path field changes only when the user approves a
     * file, so cancelling keeps the previous text.
     */
    private void butFileReferActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser chooFile = new JFileChooser();
	chooFile.setDialogTitle("取り込みファイル選択");
        int choose = chooFile.showOpenDialog(null);
        if (choose == JFileChooser.APPROVE_OPTION)        {
        File file = chooFile.getSelectedFile();
        txtFileRefer.setText( file.getAbsolutePath());
        }
    }

    /**
     * Assumes the panel sits exactly four containers below a JDialog; otherwise the cast throws.
     */
    private void butCancelActionPerformed(java.awt.event.ActionEvent evt) {
        ((JDialog)this.getParent().getParent().getParent().getParent()).setVisible(false);
    }

    private void butInsertActionPerformed(java.awt.event.ActionEvent evt) {
        insertDataSlipStore();
    }

    /**
     * Errors in the sheet or the data go to the inner catch, which rolls back and lists the likely
     * bad fields. File-level problems and rethrown SQL or runtime errors go to the outer catch,
     * which shows a generic bad-file message.
     */
    public void insertDataSlipStore()
    {
        try
        {
            // If the field still holds its initial placeholder text, no such file exists, so
            // opening the workbook fails and the outer catch handles it.
            String  strFile=txtFileRefer.getText().trim();
            
            File inputWorkbook = new File(strFile);
            Workbook wb = Workbook.getWorkbook(inputWorkbook);
            // Only the first sheet is read; jxl cell indexes are (column, row), both zero-based.
            Sheet sheet = wb.getSheet(0);
            
            
            // Counts inserted detail rows; zero at the end forces a rollback.
            int count = 0;

            try
            {
                ConnectionWrapper   con = SystemInfo.getConnection();
                try
                {
                    // Header and all detail inserts share this transaction, so a failure in any
                    // row discards the whole slip.
                    con.begin();
                    
                    DataSlipStore   dss = new DataSlipStore();

                    // A non-numeric cell throws NumberFormatException, which the inner catch
                    // handles like any failed check.
                    shopId = Integer.parseInt(sheet.getCell(2, 2).getContents());
                    dss.setShopId(shopId);
                    // isExists case 1 compares the shopId field, so the field must be assigned
                    // first.
                    if(!isExists(1, "", con))
                    {
                        throw new Exception();
                    }

                    dss.setNewSlipNo(con);

                    // Copied into the field because isExists cases 2 and 4 read supplierId from
                    // there.
                    dss.setSupplierId(Integer.parseInt(sheet.getCell(2, 5).getContents()));
                    supplierId = dss.getSupplierId();
                    if(!isExists(2, "", con))  {throw new Exception();}
                    
                    SimpleDateFormat ft = new SimpleDateFormat ("yyyy/MM/dd");
                    // If this cell is not a date cell the cast throws ClassCastException, handled
                    // by the inner catch like a failed check.
                    DateCell dc = (DateCell) sheet.getCell(6, 2);
                    String str = ft.format(dc.getDate());
                    Matcher dateMatcher = dateRegexPattern.matcher(str);
                    if(!dateMatcher.matches())  { throw new Exception(); }
                    
                    if(sheet.getCell(6, 2).getType()!= CellType.DATE)
                    {
                        throw new Exception();
                    }
                    dss.setStoreDate(dc.getDate());
                    
                    // Looked up within shopId, so a staff number registered only at another shop
                    // fails; on success staffId is filled for the next step.
                    String staffNo = sheet.getCell(4, 2).getContents().trim();
                    slipNo=dss.getSlipNo();
                    if(!isExists(3, staffNo,con))
                    {
                        throw new Exception();
                    }
                    dss.setStaffId(staffId);
                    dss.setDiscount(0);

                    // The header is inserted before its details; a later row error still removes
                    // it through the rollback.
                    dss.insert(con);
                    
                    // Clears any existing details for this shop and slip number before new ones
                    // are added.
                    DataSlipStoreDetail.physicalDelete(con, dss.getShopId(), dss.getSlipNo());
                    // Data rows start at row index 10 and end at the first blank item-number cell
                    // (column 1) or at the sheet's last row.
                    for(int i=0+10;i<sheet.getRows();i++)
                    {
                        DataSlipStoreDetail dssd = new DataSlipStoreDetail();
                        dssd.setShopId(dss.getShopId());
                        dssd.setSlipNo(dss.getSlipNo());
                        // Compared without trimming, so a cell of spaces does not stop the loop;
                        // it becomes an empty item number and fails the lookup.
                        if(sheet.getCell(1, i).getContents().equals(""))  
                                {
                                            break;
                                }

                        else
                        {
                            String itemNo = sheet.getCell(1, i).getContents().trim();
                            Integer costPrice = 0;
                            // On success isExists sets itemId and price, which the next lines
                            // read.
                            if(!isExists(4, itemNo,con)){throw new Exception();}
                            dssd.setItemId(itemId);
                            // A blank cost cell (column 6) falls back to the master price; e.g. a
                            // blank cost with a master price of 1200 stores 1200.
                            if(sheet.getCell(6, i).getContents().trim().equals("")){costPrice =(int) price;}
                            else{ costPrice = Integer.parseInt(sheet.getCell(6, i).getContents());}
                            if(costPrice < 0){throw new Exception();}
                            dssd.setCostPrice(costPrice);

                            // Column 3 is stored with item use division 1 and column 4 with
                            // division 2. A row with 5 in column 3 and a blank column 4 yields one
                            // detail row.
                            Integer inNum = sheet.getCell(3, i).getContents().trim().equals("")?0:Integer.parseInt(sheet.getCell(3, i).getContents());
                            dssd.setInNum(inNum);
                            Integer attNum = 0;
                            if(inNum < 0){throw new Exception();}
                            dssd.setAttachNum(attNum);
                            dssd.setInClass(0);
                            dssd.setItemUseDivision(1);
                            // A zero quantity writes no row; the same detail object is reused,
                            // taking a new detail number before each insert.
                            if(inNum != 0)
                            {
                                dssd.setNewSlipDetailNo(con);
                                dssd.insert(con);
                                ++count;
                            }

                            // The second quantity reuses the item and cost set above; only the
                            // quantity and use division change.
                            inNum=sheet.getCell(4, i).getContents().trim().equals("")?0:Integer.parseInt(sheet.getCell(4, i).getContents());
                            dssd.setInNum(inNum);
                            if(inNum < 0 ){throw new Exception();}
                            dssd.setItemUseDivision(2);

                            if(inNum != 0)
                            {
                                dssd.setNewSlipDetailNo(con);
                                dssd.insert(con);
                                ++count;
                            }
                        }
                        
                        itemId = null;
                        price = 0;

                    }
                    // A sheet whose rows all have zero quantities is rejected.
                    if(count == 0) throw new Exception();
                    
                    con.commit();
                    
                }
                catch(Exception e)
                {
                    
                    // Clears the shared IDs so a later call cannot see values from the failed
                    // import.
                    shopId = null;
                    slipNo = null;
                    supplierId = null;
                    staffId = null;
                    
                    con.rollback();
                    
                    // The message lists every check that may have failed, because the thrown
                    // exceptions carry no detail.
                    MessageDialog.showMessageDialog(
                            this, 
                            "データの取り込みに失敗しました。\n" + 
                            "以下のエラー箇所の内容をご確認いただけますか。\n\n" + 
                            "※【入庫店舗ID】登録されていないIDが記載されています。\n" + 
                            "※【入庫担当NO】登録されていないNOが記載されています。\n" + 
                            "※【入庫日】yyyy/mm/ddの形式で入力してください。\n" +
                            "※【仕入先ID】登録されていないIDが記載されています。\n" +
                            "※【商品NO】登録されていないNOが記載されています。\n" +
                            "※【入庫数（店販用）】もしくは【入庫数（業務用）】に数量を入力してください。",
                            "▼入庫インポートエラー",
                            0);
                    
                    initPanel();
                    // Returning here skips the final hide, since initPanel has already hidden and
                    // reopened the dialog.
                    return;
                }    				
                finally
                {
                    con.close();
                }
            }
            catch(RuntimeException ex)
            {
                // Errors from the connection itself, such as opening it, rolling back or closing,
                // are logged and rethrown to the outer catch.
                SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
                throw ex;
            }
            catch(SQLException ex)
            {
                SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
                throw ex;
            }
            finally
            {
                // The workbook is closed on every path once it has been opened.
                wb.close();
            }

        } catch (Exception ex) {
            
            // Reached when the file cannot be read as a workbook or an error is rethrown from the
            // block above.
            shopId = null;
            slipNo = null;
            supplierId = null;
            staffId = null;
            MessageDialog.showMessageDialog(this, "参照ファイルが不正です。ファイルを再確認の上、再度取り込みください。" ,getTitle(),0);
            initPanel();
        }
        
        ((JDialog)this.getParent().getParent().getParent().getParent()).setVisible(false);
    }
    
    // flag: 1 = shop, 2 = supplier, 3 = staff, 4 = item
    public boolean isExists(int flag,String valueNo,ConnectionWrapper con)
    {
        // Cases 1 and 2 ignore valueNo and check the shopId and supplierId fields. Cases 3 and 4
        // look up valueNo and store staffId, or itemId and price, for the caller. A SQLException
        // is logged and reported as not found.
        try
        {
            switch(flag)
            {
                // Linear scan of the allowed shops; Objects.equals compares the Integer values
                // without unboxing.
                case 1: for(int i=0;i<arrShopId.size();i++)
                                { if(Objects.equals(shopId, arrShopId.get(i))){return true;} }
                        return false;

                case 2: MstSupplier ms = new MstSupplier();
                        ms.setSupplierID(supplierId);
                        if(ms.isExists(con)){return true;}
                        return false;

                // The staff number must exist for the current shopId; only then is staffId taken
                // from the master.
                case 3 :MstStaff msf = new MstStaff();
                        msf.setStaffNo(valueNo);
                        msf.setShopID(shopId);
                        if(msf.isExistsByStaffNoByShopID(con)){staffId = msf.getStaffID(); return true;}
                        return false;

                // Item lookup is limited to the current supplierId, so an item of another supplier
                // is reported as missing.
                case 4 :MstItem mi = new MstItem();
                        mi.setItemNo(valueNo);
                        if(mi.isExistsByItemNo(con,supplierId))
                        { 
                            price = mi.getPrice();
                            itemId = mi.getItemID();
                        }
                        else
                        {
                            return false;
                        }
                        // Breaking out of the switch reaches the final return true.
                        break;

                // Unknown flags count as not found.
                default:
                        return false;
            }
        }
        catch(SQLException ex)
        {
            SystemInfo.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
            return false;
        }
        return true;
    }
    /**
     * Hides the current dialog and shows this same panel again through SwingUtil.openAnchorDialog.
     * The path field is not cleared, so the last path remains for a retry.
     */
    public void initPanel()
    {
        ((JDialog)this.getParent().getParent().getParent().getParent()).setVisible(false);
        this.setSize(420, 150);
        panelOptionFile.setVisible(true);
        SwingUtil.openAnchorDialog(null, true, this,"▼ファイル選択画面",3);
    }
    
    /**
     * Intentionally empty; the listener above only forwards to it.
     */
    private void formAncestorRemoved(javax.swing.event.AncestorEvent evt) {

    }

    /**
     * Components created in initComponents; txtFileRefer holds the path that insertDataSlipStore
     * reads.
     */
    private javax.swing.JButton butCancel;
    private javax.swing.JButton butFileRefer;
    private javax.swing.JButton butInsert;
    private javax.swing.JLabel lblMessage1;
    private javax.swing.JPanel panelOptionFile;
    private javax.swing.JTextField txtFileRefer;

}
