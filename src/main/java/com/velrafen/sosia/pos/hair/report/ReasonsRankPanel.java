/*
 * Builds a monthly report counting, for one chosen month, the customers whose records were
 * inserted that month, split by first-visit reason and grouped per shop or per staff member. The
 * report is shown in two tables and can be exported to an Excel template. The constructor lays out
 * the widgets, loads the reason list once and builds the table columns from it. The Show button
 * runs showDetail, which works out the shop ID list, gives every row key and reason a zero count,
 * writes grouped counts from the database over those zeros, then fills the detail table and a
 * totals-and-average table. Shared LinkedHashMaps keep reasons in display order and rows in shop
 * or staff order, so every loop over them yields the same column order, and printExcel reruns
 * showDetail before copying those maps and the totals table into the workbook.
 */
package com.velrafen.sosia.pos.hair.report;

import com.velrafen.sosia.pos.hair.report.util.JExcelApi;
import com.velrafen.sosia.pos.master.company.MstShop;
import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;
import com.velrafen.sosia.pos.swing.JComboBoxLabel;
import com.velrafen.sosia.pos.swing.SelectTableCellRenderer;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.SwingUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import jp.co.flatsoft.fscomponent.FSCalenderCombo;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The report queries run directly inside the button handlers; mapDetail, mapTotal and mapAverage
 * are cleared on each run, while mapShop and mapStaff only gain or overwrite entries.
 */
public class ReasonsRankPanel extends AbstractImagePanelEx {
	// ロード中
	private boolean isLoading = false;
	// 選択された店舗ID
	private String shopIdString = "";
	// 顧客初来店理由リスト
	private HashMap<Integer, String> mapFirstComingMotive = new LinkedHashMap<Integer, String>();
	// 店舗リスト
	private HashMap<Integer, String> mapShop = new LinkedHashMap<Integer, String>();
	// スタッフリスト
	private HashMap<Integer, String> mapStaff = new LinkedHashMap<Integer, String>();
	// 詳細リスト
	private HashMap<Integer, HashMap<Integer, Integer>> mapDetail = new LinkedHashMap<Integer, HashMap<Integer, Integer>>();
	// 項目合計リスト
	private HashMap<Integer, Integer> mapTotal = new HashMap<Integer, Integer>();
	// 平均リスト
	private HashMap<Integer, Integer> mapAverage = new HashMap<Integer, Integer>();	
    /**
     * Keeps exactly one of rdoShop and rdoStaff selected; showDetail and printExcel branch on
     * rdoShop.isSelected(), getShopIdString on rdoStaff.isSelected().
     */
    private ButtonGroup btnGrpKubun;
    private JButton btnOutput;
    private JScrollPane countTotalScrollPane;
    /**
     * Its getDateStr() is read as year in the first four characters and month in the next two,
     * both for the SQL month filter and for the export header.
     */
    private FSCalenderCombo dateSelect;
    private JScrollPane detailScrollPane;
    private JPanel jPanel1;
    private JLabel lblDateSelect;
    private JLabel lblKubun;
    private JLabel lblShop;
    private JRadioButton rdoShop;
    private JRadioButton rdoStaff;
    /**
     * First item is a placeholder MstShop with a null ID added by init; getShopIdString skips it
     * when listing shops and, in staff mode, treats it as no shop filter.
     */
    private JComboBoxLabel shop;
    private JButton showButton;
    /**
     * After showDetail it holds two rows: per-reason totals at row 0, which the average row and
     * the export read back, and averages at row 1.
     */
    private JTable tblCountTotal;
    /**
     * One row per key of mapDetail; its row count is the divisor for the averages.
     */
    private JTable tblDetail;

    /**
     * コンストラクタ
     */
    public ReasonsRankPanel() {
    	// Set before init so shopActionPerformed ignores action events fired while the shop combo
    	// is being filled; cleared once construction is done.
    	this.isLoading = true;
        this.initComponents();
		this.addMouseCursorChange();
		this.setPath("帳票管理 >> 来店理由ランキング");
		this.setTitle("来店理由ランキング");
		this.setSize(835, 800);
		
		// Has to come after initComponents, because it fills the combo and replaces the table
		// models created there.
		this.init();
        this.isLoading = false;
    }

    /**
     * 画面部品の初期化
     */
    private void initComponents() {
        btnGrpKubun = new ButtonGroup();
        jPanel1 = new JPanel();
        shop = new JComboBoxLabel();
        lblShop = new JLabel();
        showButton = new JButton();
        btnOutput = new JButton();
        detailScrollPane = new JScrollPane();
        tblDetail = new JTable();
        lblDateSelect = new JLabel();
        dateSelect = new FSCalenderCombo();
        rdoShop = new JRadioButton();
        rdoStaff = new JRadioButton();
        lblKubun = new JLabel();
        countTotalScrollPane = new JScrollPane();
        tblCountTotal = new JTable();

        // Keyboard focus traversal cycles inside this panel.
        setFocusCycleRoot(true);

        // Transparent so whatever this panel paints shows behind the controls.
        jPanel1.setOpaque(false);

        shop.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        shop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                shopActionPerformed(evt);
            }
        });

        lblShop.setText("店舗");

        showButton.setIcon(SystemInfo.getImageIcon("/button/common/show_off.jpg"));
        showButton.setBorderPainted(false);
        showButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/show_on.jpg"));
        showButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showButtonActionPerformed(evt);
            }
        });

        btnOutput.setIcon(SystemInfo.getImageIcon("/button/print/excel_off.jpg"));
        btnOutput.setBorderPainted(false);
        btnOutput.setFocusCycleRoot(true);
        btnOutput.setPressedIcon(SystemInfo.getImageIcon("/button/print/excel_on.jpg"));
        btnOutput.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOutputActionPerformed(evt);
            }
        });

        detailScrollPane.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        
        // Column selection plus single-selection modes for rows here and for columns below let the
        // user highlight one cell; the table is not focusable and its cells are never editable, so
        // selection only highlights.
        tblDetail.setColumnSelectionAllowed(true);
        tblDetail.setFocusable(false);
        tblDetail.setRowHeight(40);
        tblDetail.setSelectionBackground(new Color(204, 204, 204));
        tblDetail.setSelectionForeground(new Color(0, 0, 0));
        tblDetail.getTableHeader().setReorderingAllowed(false);
        tblDetail.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);             
        //　viewscrollpaneのテーブルヘッダレンダラー設定       
        com.velrafen.swing.SwingUtil.setJTableHeaderRenderer(tblDetail, SystemInfo.getTableHeaderRenderer());      
        tblDetail.setRowHeight(40);
        
        //テーブルセルレンダラー
        SelectTableCellRenderer.setSelectTableCellRenderer(tblDetail);
        
        detailScrollPane.setViewportView(tblDetail);
        tblDetail.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        lblDateSelect.setText("年月選択");

        dateSelect.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));

        // rdoShop starts selected, matching init, which disables the shop combo; the radio
        // handlers then toggle the combo.
        btnGrpKubun.add(rdoShop);
        rdoShop.setSelected(true);
        rdoShop.setText("店舗別");
        rdoShop.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoShop.setMargin(new Insets(0, 0, 0, 0));
        rdoShop.setOpaque(false);
        rdoShop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdoShopActionPerformed(evt);
            }
        });

        btnGrpKubun.add(rdoStaff);
        rdoStaff.setText("スタッフ別");
        rdoStaff.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoStaff.setMargin(new Insets(0, 0, 0, 0));
        rdoStaff.setOpaque(false);
        rdoStaff.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdoStaffActionPerformed(evt);
            }
        });

        lblKubun.setText("区分");

		countTotalScrollPane.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        countTotalScrollPane.setFocusable(false);
        tblCountTotal.getTableHeader().setReorderingAllowed(false);
        tblCountTotal.setRowHeight(26);
        //　viewscrollpaneのテーブルヘッダレンダラー設定       
        com.velrafen.swing.SwingUtil.setJTableHeaderRenderer(tblCountTotal, SystemInfo.getTableHeaderRenderer());      
        
        tblCountTotal.setCellSelectionEnabled(true);
        tblCountTotal.setFocusable(false);
        tblCountTotal.setRowHeight(40);
        tblCountTotal.setSelectionBackground(new Color(204, 204, 204));
        tblCountTotal.setSelectionForeground(new Color(0, 0, 0));
        tblCountTotal.getTableHeader().setReorderingAllowed(false);
        tblCountTotal.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);             
        //　viewscrollpaneのテーブルヘッダレンダラー設定       
        com.velrafen.swing.SwingUtil.setJTableHeaderRenderer(tblCountTotal, SystemInfo.getTableHeaderRenderer());      
        tblCountTotal.setRowHeight(40);
        
        //テーブルセルレンダラー
        SelectTableCellRenderer.setSelectTableCellRenderer(tblCountTotal);
        
        countTotalScrollPane.setViewportView(tblCountTotal);

        // Inner layout: date, Show and Excel controls share the top row, the radio buttons sit 12
        // pixels below it and the shop combo 39 pixels below, then come a fixed 434-pixel detail
        // table, an 18-pixel gap and a fixed 100-pixel totals table; rdoStaff is placed 82 pixels
        // right of rdoShop's start.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(lblDateSelect)
                            .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING, false)
                                .add(GroupLayout.LEADING, lblKubun, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(GroupLayout.LEADING, lblShop, GroupLayout.DEFAULT_SIZE, 36, Short.MAX_VALUE)))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(82, 82, 82)
                                .add(rdoStaff, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                            .add(rdoShop, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(dateSelect, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(213, 213, 213)
                                .add(showButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(btnOutput, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                            .add(shop, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE))
                        .add(229, 537, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(GroupLayout.LEADING, countTotalScrollPane)
                            .add(detailScrollPane, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(dateSelect, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .add(showButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnOutput, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(lblDateSelect, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(12, 12, 12)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(rdoShop, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                .add(lblKubun, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                            .add(rdoStaff, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(39, 39, 39)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(shop, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(lblShop))))
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(detailScrollPane, GroupLayout.PREFERRED_SIZE, 434, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(countTotalScrollPane, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .add(27, 27, 27))
        );

        // Outer layout stretches jPanel1 to the full width between container gaps with a preferred
        // height of 654 pixels.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, 654, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(26, Short.MAX_VALUE))
        );
    }                      

    /**
	 * shopActionPerformed
	 * @param evt ActionEvent
	 */
    private void shopActionPerformed(ActionEvent evt) {                                     
        // Does nothing outside loading either, because the shop choice is read only when Show or
        // Excel is pressed.
        if (isLoading)
            return;
    }                                    

    /**
	 * showButtonActionPerformed
	 * @param evt ActionEvent
	 */
    private void showButtonActionPerformed(ActionEvent evt) {                                           
        // 表示
        this.showDetail();
    }                                          

    /**
	 * btnOutputActionPerformed
	 * @param evt ActionEvent
	 */
    private void btnOutputActionPerformed(ActionEvent evt) {                                           
        // With no cursor of its own the button shows the panel's cursor, so the wait cursor set
        // next also appears over the button.
        btnOutput.setCursor(null);
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Excel出力
            printExcel();
        } finally {
            // Restored in finally so the wait cursor goes away even if the export throws.
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }                                          

    /**
	 * rdoShopActionPerformed
	 * @param evt ActionEvent
	 */
    private void rdoShopActionPerformed(ActionEvent evt) {                                        
    	// Shop mode always reports every shop in the combo, so the single-shop picker is disabled.
    	shop.setEnabled(false);
    	
    }                                       

    /**
	 * rdoStaffActionPerformed
	 * @param evt ActionEvent
	 */
    private void rdoStaffActionPerformed(ActionEvent evt) {                                         
    	// Staff mode lets the user narrow the staff list to one shop; leaving the blank entry
    	// keeps all shops.
    	shop.setEnabled(true);
    	
    }                                        

    /**
	 * addMouseCursorChange
	 */
	private void addMouseCursorChange() {
		// showボタン
		SystemInfo.addMouseCursorChange(showButton);
		// Excel出力
		SystemInfo.addMouseCursorChange(btnOutput);
	}
    
    
    /**
	 * 初期化処理
	 */
    private void init() {
		// 店舗コンボボックス
		MstShop nullShop = new MstShop();
		// The null ID is what getShopIdString checks to skip this blank entry.
		nullShop.setShopID(null);
		nullShop.setShopName("");
		shop.addItem(nullShop);
		SystemInfo.initGroupShopComponents(shop, 2);
		// Disabled because shop mode is the starting selection.
		shop.setEnabled(false);
		
		// 年月選択
		dateSelect.setDate(new Date());

		// 顧客初来店理由リスト登録
		initFirstComingMotive();
		
		// 詳細テーブルと合計テーブルを初期化
		initDetailAndCountTotalTable();
	
    }
    
    /**
     * 顧客初来店理由リスト登録
     */
    private void initFirstComingMotive() {
    	// SQL文字列作成
        String sql = "";
        // Only reasons without a delete date, in display_seq order; as the map keeps insertion
        // order, this becomes the column order in both tables and the export.
        sql += " select first_coming_motive_class_id,first_coming_motive_name from mst_first_coming_motive";
        sql += " where delete_date is null";
        sql += " order by display_seq asc";
        
        try {
            ResultSetWrapper rs = SystemInfo.getConnection().executeQuery(sql.toString());
            while (rs.next()) {
            	// A repeated class ID would replace the name but keep its first position.
            	mapFirstComingMotive.put(rs.getInt("first_coming_motive_class_id"), rs.getString("first_coming_motive_name"));
            }
    		rs.close();
        } catch (SQLException e) {
            // On failure the map keeps whatever was read, possibly nothing, and the tables then
            // have only the label and total columns.
            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
        }		
    }
    
    /**
     * 詳細テーブルと合計テーブルを初期化
     */
    private void initDetailAndCountTotalTable() {
    	SwingUtil.clearTable(tblDetail);   		
    	SwingUtil.clearTable(tblCountTotal);   		
		// Header lists are built side by side: the detail header starts with the shop-name label,
		// the totals header starts blank because that column holds the row labels.
		List<String> modelStringList1 = new ArrayList<String>();
		List<String> modelStringList2 = new ArrayList<String>();
		modelStringList1.add("店舗名");
		modelStringList2.add("");
		Iterator<Integer> iter = mapFirstComingMotive.keySet().iterator();
		while (iter.hasNext()) {
			Integer idx = iter.next();
			modelStringList1.add(mapFirstComingMotive.get(idx));
			modelStringList2.add(mapFirstComingMotive.get(idx));
		}
		// 最後に店舗合計列を追加
		modelStringList1.add("店舗合計");
		// Both tables get label, one column per reason in map order, then a grand-total column;
		// showDetail fills cells in exactly this order.
		modelStringList2.add("店舗合計");
		tblDetail.setModel(
	            new DefaultTableModel(
	                null,
	                modelStringList1.toArray()
	            ) {
	                @SuppressWarnings("unchecked")
	                public Class getColumnClass(int columnIndex) {
						// Column 0 is text and all others are counts, so those columns render as
						// Integer.
						if (columnIndex == 0) return String.class;
						return Integer.class;
	                }
	                // 編集可能にするカラム設定
	                @SuppressWarnings("unchecked")
					public boolean isCellEditable(int rowIndex, int columnIndex){
	                	return false;
	                }
	            }
	        );
		tblCountTotal.setModel(
	            new DefaultTableModel(
	                null,
	                modelStringList2.toArray()
	            ) {
	                @SuppressWarnings("unchecked")
	                public Class getColumnClass(int columnIndex) {
						if (columnIndex == 0) return String.class;
						return Integer.class;
	                }
	                // 編集可能にするカラム設定
	                @SuppressWarnings("unchecked")
					public boolean isCellEditable(int rowIndex, int columnIndex){
	                	return false;
	                }
	            }
	        );
		
		//　viewscrollpaneのテーブルヘッダレンダラー設定       
		com.velrafen.swing.SwingUtil.setJTableHeaderRenderer(tblDetail, SystemInfo.getTableHeaderRenderer());      
		com.velrafen.swing.SwingUtil.setJTableHeaderRenderer(tblCountTotal, SystemInfo.getTableHeaderRenderer());      

		// Only the label column is widened; reason columns keep their default width.
		tblDetail.getColumnModel().getColumn(0).setPreferredWidth(150);
		tblCountTotal.getColumnModel().getColumn(0).setPreferredWidth(150);
		
    }
    
    /**
     * 顧客初来店理由を表示
     */
    private void showDetail() {
    	// Each run starts from empty tables and maps; mapTotal is then given a zero for each
    	// reason so the additions below never unbox a null.
    	SwingUtil.clearTable(tblDetail);   		
    	SwingUtil.clearTable(tblCountTotal);   		
    	mapDetail.clear();
    	mapTotal.clear();
    	mapAverage.clear();
		Iterator<Integer> iterTmp = mapFirstComingMotive.keySet().iterator();
		while (iterTmp.hasNext()) {
			Integer idx = iterTmp.next();
			mapTotal.put(idx, 0);
			mapAverage.put(idx, 0);
		}
    	// Has to run before either query: it fills mapShop and sets shopIdString, which both
    	// branches use.
    	this.getShopIdString();
    	
    	if (rdoShop.isSelected()) {
    		// 店舗毎
			Iterator<Integer> iterShop = mapShop.keySet().iterator();
			while (iterShop.hasNext()) {
				Integer idxShop = iterShop.next();
				HashMap<Integer, Integer> tmpMap = new HashMap<Integer, Integer>();
				Iterator<Integer> iter = mapFirstComingMotive.keySet().iterator();
				while (iter.hasNext()) {
					Integer idx = iter.next();
					tmpMap.put(idx, 0);
				}
				mapDetail.put(idxShop, tmpMap);    		
			}
			
	    	// SQL文字列作成
	        String sql = "select count(*) as count,mc.shop_id,mc.first_coming_motive_class_id from mst_customer mc";
	        sql += " inner join (select * from mst_first_coming_motive where delete_date is null) mfcm on mfcm.first_coming_motive_class_id=mc.first_coming_motive_class_id";
	        sql += " where mc.delete_date is null";
	        if (shopIdString != "") {
		        sql += " and mc.shop_id in (" + shopIdString + ")";
	        }
	        // The first six characters of getDateStr (year and month) plus 01 give the first day
	        // of the chosen month, which is what date_trunc('month', ...) returns for every
	        // timestamp in that month.
	        sql += " and date_trunc('month', mc.insert_date) = '" + dateSelect.getDateStr().substring(0, 6) + "01" + "'";
	        // One result row per shop and reason pair, so each cell is set once rather than added
	        // to.
	        sql += " group by mc.shop_id,mc.first_coming_motive_class_id";
	        
	        try {
	            ResultSetWrapper rs = SystemInfo.getConnection().executeQuery(sql.toString());
	            while (rs.next()) {
	        		Integer shop_id = rs.getInt("shop_id");
	        		Integer first_coming_motive_class_id = rs.getInt("first_coming_motive_class_id");
	        		Integer count = rs.getInt("count");
	        		// Counts for shops outside mapShop or reasons outside the loaded list are
	        		// dropped; only seeded cells are overwritten.
	        		if (mapDetail.get(shop_id) != null && mapDetail.get(shop_id).get(first_coming_motive_class_id) != null) {
		        		HashMap<Integer, Integer> tmpMap = mapDetail.get(shop_id);
		        		tmpMap.put(first_coming_motive_class_id, count);
		        		mapDetail.put(shop_id, tmpMap);    		
	        		}
	            }
	    		rs.close();
	        } catch (SQLException e) {
	            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
	        }		
    	}
    	else {
			// スタッフ毎
    		// スタッフ取得
        	String sql = "";
        	// Staff are limited to shopIdString (all shops, or the one picked) and ordered by
        	// display_seq, which becomes the detail row order.
        	sql = "select * from mst_staff where delete_date is null and shop_id in (" + shopIdString + ") order by display_seq asc";
	        
	        try {
	            ResultSetWrapper rs = SystemInfo.getConnection().executeQuery(sql.toString());
	            while (rs.next()) {
	    			HashMap<Integer, Integer> tmpMap = new HashMap<Integer, Integer>();
	    			Iterator<Integer> iter = mapFirstComingMotive.keySet().iterator();
	    			while (iter.hasNext()) {
	    				Integer idx = iter.next();
	    				tmpMap.put(idx, 0);
	    			}
	        		mapDetail.put(rs.getInt("staff_id"), tmpMap);    		
	        		// Label is both name parts joined by a full-width space, then the shop name
	        		// from mapShop in parentheses; as mapStaff is never cleared, labels are read
	        		// only through the current mapDetail keys.
	        		mapStaff.put(rs.getInt("staff_id"), rs.getString("staff_name1") + "　" + rs.getString("staff_name2") + "(" + mapShop.get(rs.getInt("shop_id")) + ")");
	            }
	    		rs.close();
	        } catch (SQLException e) {
	            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
	        }
	        
	    	// SQL文字列作成
	        sql = "select count(*) as count,mc.main_staff_id as staff_id,mc.first_coming_motive_class_id from mst_customer mc";
	        sql += " inner join (select * from mst_first_coming_motive where delete_date is null) mfcm on mfcm.first_coming_motive_class_id=mc.first_coming_motive_class_id";
	        sql += " where mc.delete_date is null";
	        if (shopIdString != "") {
		        sql += " and mc.shop_id in (" + shopIdString + ")";
	        }
	        sql += " and date_trunc('month', mc.insert_date) = '" + dateSelect.getDateStr().substring(0, 6) + "01" + "'";
	        sql += " group by mc.main_staff_id,mc.first_coming_motive_class_id";
	        
	        try {
	            ResultSetWrapper rs = SystemInfo.getConnection().executeQuery(sql.toString());
	            while (rs.next()) {
	        		Integer staff_id = rs.getInt("staff_id");
	        		Integer first_coming_motive_class_id = rs.getInt("first_coming_motive_class_id");
	        		Integer count = rs.getInt("count");
	        		if (mapDetail.get(staff_id) != null && mapDetail.get(staff_id).get(first_coming_motive_class_id) != null) {
		        		HashMap<Integer, Integer> tmpMap = mapDetail.get(staff_id);
		        		tmpMap.put(first_coming_motive_class_id, count);
		        		mapDetail.put(staff_id, tmpMap);    		
	        		}
	            }
	    		rs.close();
	        } catch (SQLException e) {
	            SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
	        }		
    	}
        
    	// Rows follow mapDetail insertion order: combo order for shops, display_seq for staff.
    	// With two reasons, a shop counting 3 and 1 gets a row total of 4 and one counting 2 and 0
    	// gets 2, leaving mapTotal at 5 and 1.
    	DefaultTableModel model1 = (DefaultTableModel) tblDetail.getModel();
		Iterator<Integer> iter = mapDetail.keySet().iterator();
		while (iter.hasNext()) {
			Integer idx = iter.next();
			HashMap<Integer, Integer> tmpMap = mapDetail.get(idx);
			List<Object> tmpObjList = new ArrayList<Object>();
	        // Keys are shop IDs in shop mode and staff IDs in staff mode, so the label comes from
	        // the matching map.
	        if (rdoShop.isSelected()) {
				tmpObjList.add(mapShop.get(idx));
	        }
	        else {
				tmpObjList.add(mapStaff.get(idx));
	        }
			Integer totalCount = 0;
			Iterator<Integer> iterFirstComingMotive = mapFirstComingMotive.keySet().iterator();
			while (iterFirstComingMotive.hasNext()) {
				Integer idxFirstComingMotive = iterFirstComingMotive.next();
				tmpObjList.add(mapDetail.get(idx).get(idxFirstComingMotive));
				// The column total grows as each row is built, so mapTotal is complete only after
				// the last row.
				mapTotal.put(idxFirstComingMotive, mapTotal.get(idxFirstComingMotive) + mapDetail.get(idx).get(idxFirstComingMotive));
				totalCount += mapDetail.get(idx).get(idxFirstComingMotive);
			}
			// 店舗毎の項目の数の合計
			tmpObjList.add(totalCount);
			model1.addRow(tmpObjList.toArray());
		}
    	
    	// Row 0 of the totals table holds per-reason sums and their grand total; in the example
    	// above 5, 1 and 6.
    	DefaultTableModel model2 = (DefaultTableModel) tblCountTotal.getModel();
		List<Object> tmpObjList = new ArrayList<Object>();
		tmpObjList.add("項目合計");
		Integer totalCount = 0;
		Iterator<Integer> iterFirstComingMotive = mapFirstComingMotive.keySet().iterator();
		while (iterFirstComingMotive.hasNext()) {
			Integer idx = iterFirstComingMotive.next();
			tmpObjList.add(mapTotal.get(idx));
			totalCount += mapTotal.get(idx);
		}
		// 全店舗の項目の数の合計
		tmpObjList.add(totalCount);
		model2.addRow(tmpObjList.toArray());
		
		tmpObjList = new ArrayList<Object>();
		tmpObjList.add("平均");
		// Row 1 divides each value in row 0, the grand-total column included, by the detail row
		// count and rounds with Math.rint, which rounds halves to the even neighbour: 5 over 2
		// rows is 2.5 and shows 2, while 7 over 2 is 3.5 and shows 4. With no rows every average
		// is 0.
		for (int i = 1; i < model2.getColumnCount(); i++) {
			if (model1.getRowCount() > 0) {
				tmpObjList.add((int)Math.rint(Integer.parseInt(model2.getValueAt(0, i).toString()) / (double) model1.getRowCount()));
			}
			else {
				tmpObjList.add(0);
			}
		}
		model2.addRow(tmpObjList.toArray());
    	
    }
    
    /**
     * 選択された店舗IDを文字列に変換する
     */
    private void getShopIdString() {
    	// Local variable shadows the field and is written back at the end, so the field changes
    	// only once the whole list is built.
    	String shopIdString = "";
		for (int i = 0; i < this.shop.getItemCount(); i++) {
			MstShop mstShop = (MstShop) this.shop.getItemAt(i);
			// 店舗ID
			if (mstShop.getShopID() != null) {
				// Each real shop in the combo is recorded in mapShop, which supplies row keys in
				// shop mode and shop names for staff labels.
				mapShop.put(mstShop.getShopID(), mstShop.getShopName());
	    		
				// Builds a comma-separated ID list for the SQL IN clauses; IDs 3, 5 and 8 give
				// 3,5,8.
				if (shopIdString.equals(""))
		    		shopIdString = shopIdString + mstShop.getShopID();
				else
					shopIdString += ("," + mstShop.getShopID());
			}
		}
    	
    	// In staff mode a selected real shop replaces the list with its own ID alone; the blank
    	// entry keeps all shops, and shop mode always uses the full list.
    	if (rdoStaff.isSelected()) {
			MstShop mstShop = (MstShop) this.shop.getSelectedItem();
			// 店舗ID
			if (mstShop.getShopID() != null) {
				shopIdString = mstShop.getShopID().toString();
			}
    	}
    	
    	this.shopIdString = shopIdString;
    }
    
    /**
     * Excel出力
     */
    private void printExcel() {
    	this.showDetail();
    	JExcelApi jx = null;
        // Both modes use the same report name and template; only the condition text written below
        // differs.
        if (rdoShop.isSelected()) {
        	// 店舗別
        	jx = new JExcelApi("来店理由ランキング");
        	jx.setTemplateFile("/reports/来店理由ランキング.xls");
        } else {
        	// スタッフ別
        	jx = new JExcelApi("来店理由ランキング");
        	jx.setTemplateFile("/reports/来店理由ランキング.xls");
        }

        // 対象期間
        String targetDateStr = "対象期間：" + dateSelect.getDateStr().substring(0, 4) + "年" + dateSelect.getDateStr().substring(4, 6) + "月";
        jx.setValue(1, 4, targetDateStr);
		if (rdoShop.isSelected()) {
	        jx.setValue(1, 5, "出力条件：店舗別");
		}
		else {
	        jx.setValue(1, 5, "出力条件：スタッフ別");
		}
		
		// 項目列追加
		jx.insertColumn(2, mapFirstComingMotive.size() - 1);
		// Reason names go in row 7 from column 2 onward in map order, after one fewer column than
		// there are reasons has been inserted at column 2.
		Iterator<Integer> iter = mapFirstComingMotive.keySet().iterator();
		int i = 0;
		while (iter.hasNext()) {
			Integer idx = iter.next();
			jx.setValue(2 + i, 7, mapFirstComingMotive.get(idx));
			i++;
		}
    	
		// データ行追加
		jx.insertRow(8, mapDetail.size() - 1);
		// Entry rows start at row 8 in mapDetail order, the same order as the detail table: label
		// in column 1, counts from column 2, and the row total in the column after the last
		// reason.
		Iterator<Integer> iterDetail = mapDetail.keySet().iterator();
		int j = 0;
		while (iterDetail.hasNext()) {
			Integer idx = iterDetail.next();
			HashMap<Integer, Integer> tmpMap = mapDetail.get(idx);
            if (rdoShop.isSelected()) {
            	jx.setValue(1, 8 + j, mapShop.get(idx));
            }
            else {
            	jx.setValue(1, 8 + j, mapStaff.get(idx));
            }
			Integer totalCount = 0;
			Iterator<Integer> iterFirstComingMotive = mapFirstComingMotive.keySet().iterator();
			int k = 2;
			while (iterFirstComingMotive.hasNext()) {
				Integer idxFirstComingMotive =  iterFirstComingMotive.next();
				jx.setValue(k, 8 + j, mapDetail.get(idx).get(idxFirstComingMotive));
				totalCount += mapDetail.get(idx).get(idxFirstComingMotive);
				k++;
			}
			// 店舗毎の項目の数の合計
        	jx.setValue(k, 8 + j, totalCount);
			j++;
		}
		// The totals row sits right after the last entry row, at 8 plus the entry count, and its
		// grand total is summed again from mapTotal.
		Integer totalCount = 0;
		Iterator<Integer> iterFirstComingMotive = mapFirstComingMotive.keySet().iterator();
		int k = 2;
		while (iterFirstComingMotive.hasNext()) {
			Integer idx = iterFirstComingMotive.next();
        	jx.setValue(k, 8 + j, mapTotal.get(idx));
			totalCount += mapTotal.get(idx);
			k++;
		}
		// 全店舗の項目の数の合計
        jx.setValue(k, 8 + j, totalCount);
        
        // Moves down one row for the averages.
        j++;
		// The export reuses the maps and tables filled by the showDetail call at the start of
		// this method.
		DefaultTableModel model1 = (DefaultTableModel) tblDetail.getModel();
    	DefaultTableModel model2 = (DefaultTableModel) tblCountTotal.getModel();
		// Same rounding as the on-screen average row; totals-table column o goes to sheet column o
		// + 1, so reasons start at column 2 and the grand total lines up with the entry totals.
		// With 3 entries, totals land in row 11 and averages in row 12.
		for (int o = 1; o < model2.getColumnCount(); o++) {
			if (model1.getRowCount() > 0) {
				jx.setValue(o + 1, 8 + j, Integer.valueOf((int)Math.rint(Integer.parseInt(model2.getValueAt(0, o).toString()) / (double) model1.getRowCount())));
			}
			else {
				jx.setValue(o + 1, 8 + j, Integer.valueOf(0));
			}
		}
		// Opens the workbook once every cell has been written.
		jx.openWorkbook();
    }
	
}
