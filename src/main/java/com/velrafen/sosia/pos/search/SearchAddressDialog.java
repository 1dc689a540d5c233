/*
 * Lets the user pick an address in three steps from database tables. Choosing a row in prefectures
 * reloads cities, and choosing a city reloads towns, while the two filter lists narrow cities and
 * towns by a range of their kana column. Each reload builds SQL text, runs it through setListItems
 * on the base connection and replaces the list's data. The postalCode vector is filled in the same
 * order as towns, so a row index finds its code. The constructor fills prefectures and preselects
 * a row derived from the current shop's or group's postal code, and the select button copies the
 * chosen values into fields read by the public getters.
 */
package com.velrafen.sosia.pos.search;

import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.sql.ConnectionWrapper;
import com.velrafen.sql.ResultSetWrapper;
import com.velrafen.swing.ImagePanel;
import com.velrafen.swing.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FocusTraversalPolicy;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.layout.GroupLayout;

public class SearchAddressDialog extends JDialog
{
	/** Creates new form SearchAddressDialog */
	public SearchAddressDialog(Frame parent, boolean modal)
	{
		// Steps run in a fixed order: components must exist before the buttons get cursor hooks,
		// pack() inside initComponents sets the size that moveCenter centers, and the lists load
		// last so the selection listeners they trigger find every component built.
		super(parent, modal);

		initComponents();

		addMouseCursorChange();

		SwingUtil.moveCenter(this);

		initPrefectures();
	}
        
    /**
     * Creates the dialog with a dialog as its owner.
     * @param parent
     * @param modal 
     */
    public SearchAddressDialog(Dialog parent, boolean modal)
    {
    	// Same sequence as the Frame-owned constructor; only the owner type differs.
    	super(parent, modal);
        initComponents();


        addMouseCursorChange();

        SwingUtil.moveCenter(this);

        initPrefectures();
    }	

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		// Builds, wires and lays out every widget; the list listeners registered here call back
		// into the reload methods, so this must run before any list is filled.
		backPanel = new ImagePanel();
		prefecturesScrollPane = new JScrollPane();
		prefectures = new JList();
		consonant1 = new JList();
		citiesScrollPane = new JScrollPane();
		cities = new JList();
		citiesLabel = new JLabel();
		consonant2 = new JList();
		townsLabel = new JLabel();
		townsScrollPane = new JScrollPane();
		towns = new JList();
		selectButton = new JButton();
		backButton = new JButton();
		prefecturesLabel = new JLabel();

		setTitle("\u4f4f\u6240\u691c\u7d22");
		// getFocusTraversalPolicy is overridden to return the ftp field, which is already set
		// because instance field initializers run before the constructor body calls this method;
		// the same policy is handed to the scroll panes and widgets below.
		setFocusTraversalPolicy(getFocusTraversalPolicy());
		backPanel.setImage(SystemInfo.getImageIcon("/contents_background.jpg"));
		backPanel.setRepeat(true);
		prefecturesScrollPane.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		prefecturesScrollPane.setFocusTraversalPolicy(getFocusTraversalPolicy());
		prefectures.setSelectionBackground(new Color(220, 220, 220));
		prefectures.setSelectionForeground(new Color(0, 0, 0));
		prefectures.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent evt)
			{
				prefecturesValueChanged(evt);
			}
		});

		prefecturesScrollPane.setViewportView(prefectures);

		// Eleven fixed entries: index 0 is a blank entry that createConsonantRange turns into no
		// filter, and indexes 1 to 10 each select one range of city_kana.
		consonant1.setModel(new AbstractListModel()
		{
			String[] strings = {"\u3000\u3000", "\u30a2\u884c", "\u30ab\u884c", "\u30b5\u884c", "\u30bf\u884c", "\u30ca\u884c", "\u30cf\u884c", "\u30de\u884c", "\u30e4\u884c", "\u30e9\u884c", "\u30ef\u884c"};
			public int getSize() { return strings.length; }
			public Object getElementAt(int i) { return strings[i]; }
		});
		consonant1.setFocusTraversalPolicy(getFocusTraversalPolicy());
		// The filter lists and both buttons are not focusable, so keyboard traversal moves only
		// among the three data lists, as the ftp policy lays out.
		consonant1.setFocusable(false);
		consonant1.setSelectionBackground(new Color(220, 220, 220));
		consonant1.setSelectionForeground(new Color(0, 0, 0));
		consonant1.setVisibleRowCount(11);
		consonant1.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent evt)
			{
				consonant1ValueChanged(evt);
			}
		});

		citiesScrollPane.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		citiesScrollPane.setFocusTraversalPolicy(getFocusTraversalPolicy());
		cities.setSelectionBackground(new Color(220, 220, 220));
		cities.setSelectionForeground(new Color(0, 0, 0));
		cities.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent evt)
			{
				citiesValueChanged(evt);
			}
		});

		citiesScrollPane.setViewportView(cities);

		citiesLabel.setText("\u5e02\u533a\u753a\u6751");

		// Same entries as consonant1, but its index filters town_kana in initTowns.
		consonant2.setModel(new AbstractListModel()
		{
			String[] strings = {"\u3000\u3000", "\u30a2\u884c", "\u30ab\u884c", "\u30b5\u884c", "\u30bf\u884c", "\u30ca\u884c", "\u30cf\u884c", "\u30de\u884c", "\u30e4\u884c", "\u30e9\u884c", "\u30ef\u884c"};
			public int getSize() { return strings.length; }
			public Object getElementAt(int i) { return strings[i]; }
		});
		consonant2.setFocusTraversalPolicy(getFocusTraversalPolicy());
		consonant2.setFocusable(false);
		consonant2.setSelectionBackground(new Color(220, 220, 220));
		consonant2.setSelectionForeground(new Color(0, 0, 0));
		consonant2.setVisibleRowCount(11);
		consonant2.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent evt)
			{
				consonant2ValueChanged(evt);
			}
		});

		townsLabel.setText("\u753a\u57df");

		townsScrollPane.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
		townsScrollPane.setFocusTraversalPolicy(getFocusTraversalPolicy());
		towns.setSelectionBackground(new Color(220, 220, 220));
		towns.setSelectionForeground(new Color(0, 0, 0));
		// towns has no selection listener; its selection is only read when the select button is
		// pressed.
		townsScrollPane.setViewportView(towns);

		selectButton.setIcon(SystemInfo.getImageIcon("/button/select/select_off.jpg"));
		selectButton.setBorderPainted(false);
		selectButton.setContentAreaFilled(false);
		selectButton.setFocusTraversalPolicy(getFocusTraversalPolicy());
		selectButton.setFocusable(false);
		selectButton.setPressedIcon(SystemInfo.getImageIcon("/button/select/select_on.jpg"));
		selectButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				selectButtonActionPerformed(evt);
			}
		});

		backButton.setIcon(SystemInfo.getImageIcon("/button/common/close_off.jpg"));
		backButton.setBorderPainted(false);
		backButton.setContentAreaFilled(false);
		backButton.setFocusTraversalPolicy(getFocusTraversalPolicy());
		backButton.setFocusable(false);
		backButton.setPressedIcon(SystemInfo.getImageIcon("/button/common/close_on.jpg"));
		backButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				backButtonActionPerformed(evt);
			}
		});

		prefecturesLabel.setText("\u90fd\u9053\u5e9c\u770c");

		GroupLayout backPanelLayout = new GroupLayout(backPanel);
		backPanel.setLayout(backPanelLayout);
		backPanelLayout.setHorizontalGroup(
			backPanelLayout.createParallelGroup(GroupLayout.LEADING)
			.add(backPanelLayout.createSequentialGroup()
				.addContainerGap()
				.add(backPanelLayout.createParallelGroup(GroupLayout.TRAILING)
					.add(org.jdesktop.layout.GroupLayout.LEADING, backPanelLayout.createSequentialGroup()
						.add(backPanelLayout.createParallelGroup(GroupLayout.LEADING)
							.add(prefecturesScrollPane, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
							.add(prefecturesLabel))
						.add(25, 25, 25)
						.add(consonant1)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(backPanelLayout.createParallelGroup(GroupLayout.LEADING)
							.add(citiesScrollPane, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE)
							.add(citiesLabel))
						.add(26, 26, 26)
						.add(consonant2, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(backPanelLayout.createParallelGroup(GroupLayout.LEADING)
							.add(townsScrollPane, GroupLayout.DEFAULT_SIZE, 461, Short.MAX_VALUE)
							.add(townsLabel, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)))
					.add(backPanelLayout.createSequentialGroup()
						.add(selectButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(backButton, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap())
		);
		// consonant1 sits in its own sequential group starting 57 pixels down, while consonant2
		// shares the row of the scroll panes.
		backPanelLayout.setVerticalGroup(
			backPanelLayout.createParallelGroup(GroupLayout.LEADING)
			.add(backPanelLayout.createSequentialGroup()
				.add(backPanelLayout.createParallelGroup(GroupLayout.LEADING)
					.add(org.jdesktop.layout.GroupLayout.TRAILING, backPanelLayout.createSequentialGroup()
						.addContainerGap()
						.add(backPanelLayout.createParallelGroup(GroupLayout.BASELINE)
							.add(backButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
							.add(selectButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(backPanelLayout.createParallelGroup(GroupLayout.BASELINE)
							.add(prefecturesLabel)
							.add(citiesLabel)
							.add(townsLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(backPanelLayout.createParallelGroup(GroupLayout.LEADING)
							.add(townsScrollPane, GroupLayout.DEFAULT_SIZE, 257, Short.MAX_VALUE)
							.add(org.jdesktop.layout.GroupLayout.TRAILING, citiesScrollPane, GroupLayout.DEFAULT_SIZE, 257, Short.MAX_VALUE)
							.add(prefecturesScrollPane, GroupLayout.DEFAULT_SIZE, 257, Short.MAX_VALUE)
							.add(consonant2)))
					.add(backPanelLayout.createSequentialGroup()
						.add(57, 57, 57)
						.add(consonant1)))
				.addContainerGap())
		);
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(backPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(backPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		// Sizes the dialog from the preferred sizes above, which the constructor then centers.
		pack();
	}//GEN-END:initComponents

	private void selectButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_selectButtonActionPerformed
	{
		// Values are copied before hiding so that, with a modal dialog, code returning from
		// setVisible(true) can read them through the getters.
		setSelectedData();

		setVisible(false);

	}//GEN-LAST:event_selectButtonActionPerformed

	private void backButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_backButtonActionPerformed
	{
		// Hides without touching the selected fields, so the getters return whatever the last
		// select stored, or empty strings if there was none.
		setVisible(false);
	}//GEN-LAST:event_backButtonActionPerformed

	private void consonant2ValueChanged(ListSelectionEvent evt)//GEN-FIRST:event_consonant2ValueChanged
	{
		// Reloads towns with the new filter while keeping the chosen city.
		initTowns();
	}//GEN-LAST:event_consonant2ValueChanged

	private void consonant1ValueChanged(ListSelectionEvent evt)//GEN-FIRST:event_consonant1ValueChanged
	{
		// Reloads cities with the new filter while keeping the chosen prefecture.
		initCites();
	}//GEN-LAST:event_consonant1ValueChanged

	private void citiesValueChanged(ListSelectionEvent evt)//GEN-FIRST:event_citiesValueChanged
	{
		// A new city starts unfiltered; clearing consonant2 may itself fire its listener and
		// reload towns, and the explicit call covers the case where there was no selection to
		// clear.
		consonant2.clearSelection();

		initTowns();
	}//GEN-LAST:event_citiesValueChanged

	private void prefecturesValueChanged(ListSelectionEvent evt)//GEN-FIRST:event_prefecturesValueChanged
	{
		// Resets both filters and reloads downstream lists in order; initCites clears the cities
		// selection, which can fire citiesValueChanged, and towns end up empty because no city is
		// selected after the reload.
		consonant1.clearSelection();
		initCites();
		consonant2.clearSelection();
		initTowns();
	}//GEN-LAST:event_prefecturesValueChanged
	
	/**
	 * Postal codes in the same order as the rows of towns: initTowns clears it and setListItems
	 * refills it, so towns row i has code postalCode.get(i).
	 */
	private Vector<String> postalCode = new Vector<String>();
	/**
	 * Values handed out by the getters; they stay empty until select is pressed with rows chosen.
	 */
	private String selectedPostalCode = "";
	private String selectedPrefecture = "";
	private String selectedCity = "";
	private String selectedTown = "";
	
	private SearchAddressFocusTraversalPolicy ftp = new SearchAddressFocusTraversalPolicy();
	
	/**
	 * Covariant override returning the inner policy type; the ftp field is the only instance used.
	 */
	@Override
	public SearchAddressFocusTraversalPolicy getFocusTraversalPolicy()
	{
		return ftp;
	}
	
	private void addMouseCursorChange()
	{
		// Called after initComponents because both buttons are null before it runs.
		SystemInfo.addMouseCursorChange(selectButton);
		SystemInfo.addMouseCursorChange(backButton);
	}
	
	private void initPrefectures()
	{
		prefectures.clearSelection();
		prefectures.removeAll();
		
		// Rows come in prefecture_code order; getDefaultPrefectureIndex relies on that order to
		// turn a code into a row index.
		String sql = "";
		sql += "select prefecture_code as code, prefecture_name\n";
		sql += "from mst_prefecture\n";
		sql += "order by prefecture_code\n";
		
		setListItems(prefectures, sql, "prefecture_name");
		
		// Selecting the default row fires prefecturesValueChanged, which loads cities for it.
		setDefaultPrefecture();
	}

	private void initCites()
	{
		// Scrolls to the top and empties the list first, so an early return below still leaves no
		// stale rows.
		citiesScrollPane.getVerticalScrollBar().setValue(0);
		cities.clearSelection();
		cities.setListData(new Vector());

		// With no prefecture selected, no cities are queried.
		if(prefectures.getSelectedIndex() < 0) return;

		String sql = "";
		// distinct collapses repeated code and name pairs into one row; coalesce keeps city_name
		// non-null, which setListItems relies on when it calls equals.
		sql += "select		distinct code, coalesce(city_name, '\u3000') as city_name\n";
		sql += "from		mst_postal_code\n";
		// The selected text is embedded as a quoted literal after escapeSqlLiteral doubles its
		// quotes, e.g. O'Hara becomes 'O''Hara'.
		sql += "where		prefecture_name = '" + escapeSqlLiteral(prefectures.getSelectedValue().toString()) + "'\n";
		// Adds an extra and-clause, or nothing when the filter list is unselected or on its blank
		// entry.
		sql += createConsonantRange(consonant1.getSelectedIndex(), "city_kana");
		sql += "order by	code\n";

		// initTowns later filters by the displayed city name, not by code, so two codes sharing a
		// name yield the towns of both.
		setListItems(cities, sql, "city_name");
	}

	private void initTowns()
	{
		townsScrollPane.getVerticalScrollBar().setValue(0);
		towns.clearSelection();
		towns.setListData(new Vector());
		// Cleared together with towns so the two stay aligned row for row.
		postalCode.clear();

		// Both a prefecture and a city must be selected; otherwise towns stays empty.
		if(prefectures.getSelectedIndex() < 0)	return;
		if(cities.getSelectedIndex() < 0)		return;

		String sql = "";
		sql += "select		postal_code, coalesce(town_name, ' ') as town_name\n";
		sql += "from		mst_postal_code\n";
		sql += "where		prefecture_name = '" + escapeSqlLiteral(prefectures.getSelectedValue().toString()) + "'\n";
		sql += "		and	city_name = '" + escapeSqlLiteral(cities.getSelectedValue().toString()) + "'\n";
		sql += createConsonantRange(consonant2.getSelectedIndex(), "town_kana");
		// Sorts by town_kana cut just after its first '(' (the substring includes the
		// parenthesis), so 'ABC(DEF)' sorts as 'ABC(' and entries sharing that prefix fall
		// together, ordered by postal_code; a null kana sorts as a single space.
		sql += "order by	case when town_kana is null then ' ' when position('(' in town_kana) = 0 then town_kana else substring(town_kana, 1, position('(' in town_kana)) end, postal_code\n";

		// Because colName is town_name, setListItems also appends each row's postal_code to
		// postalCode.
		setListItems(towns, sql, "town_name");
	}

	/** Doubles single quotes so the value can be embedded in an SQL string literal. */
	private String escapeSqlLiteral(String value)
	{
		// Null stays null; each ' becomes '', e.g. it's becomes it''s.
		return (value == null) ? null : value.replace("'", "''");
	}

	/**
	 * Maps a filter list index to an and-clause bounding colName between two characters by string
	 * comparison in the database. Indexes 1 to 9 give half-open ranges whose upper bound equals
	 * the next lower bound, so adjacent ranges do not overlap. Index 10 includes both ends, and 0,
	 * -1 or any other index adds no clause.
	 */
	private String createConsonantRange(int index, String colName)
	{
		switch(index)
		{
			case 1:
				return "and '\uff71' <= " + colName + " and " + colName + " < '\uff76'\n";
			case 2:
				return "and '\uff76' <= " + colName + " and " + colName + " < '\uff7b'\n";
			case 3:
				return "and '\uff7b' <= " + colName + " and " + colName + " < '\uff80'\n";
			case 4:
				return "and '\uff80' <= " + colName + " and " + colName + " < '\uff85'\n";
			case 5:
				return "and '\uff85' <= " + colName + " and " + colName + " < '\uff8a'\n";
			case 6:
				return "and '\uff8a' <= " + colName + " and " + colName + " < '\uff8f'\n";
			case 7:
				return "and '\uff8f' <= " + colName + " and " + colName + " < '\uff94'\n";
			case 8:
				return "and '\uff94' <= " + colName + " and " + colName + " < '\uff97'\n";
			case 9:
				return "and '\uff97' <= " + colName + " and " + colName + " < '\uff9c'\n";
			case 10:
				return "and '\uff9c' <= " + colName + " and " + colName + " <= '\uff9d'\n";
			default:
				return "";
		}
	}

	/**
	 * Runs sql on the base connection and replaces the list's data with colName from each row, in
	 * result order. With no connection it returns and leaves the list as it was; on SQLException
	 * it logs at SEVERE.
	 */
	private void setListItems(JList list, String sql, String colName)
	{
		try
		{
			ConnectionWrapper	con = SystemInfo.getBaseConnection();

			if(con == null)	return;

			ResultSetWrapper	rs = con.executeQuery(sql);

			Vector<String>	temp = new Vector<String>();

			while(rs.next())
			{
				// Only town queries carry postal_code, so the vector fills in step with the town
				// rows.
				if(colName.equals("town_name"))
				{
					postalCode.add(rs.getString("postal_code"));
				}

				// An empty value is shown as a single space so no row renders blank.
				temp.add((rs.getString(colName).equals("")) ? " " : rs.getString(colName));
			}

			rs.close();

			list.setListData(temp);
		}
		catch(SQLException e)
		{
			SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
	
	}
    private void setDefaultPrefecture()
    {
            // ensureIndexIsVisible scrolls the list so the preselected row can be seen.
            prefectures.setSelectedIndex(getDefaultPrefectureIndex());
            prefectures.ensureIndexIsVisible(prefectures.getSelectedIndex());
    }

    private Integer getDefaultPrefectureIndex() {
            // Stays -1 when there is no connection, no matching row, or the query fails.
            Integer index = -1;

            try
            {
                ConnectionWrapper	con = SystemInfo.getBaseConnection();

                if (con == null) return index;

                ResultSetWrapper	rs = con.executeQuery(getDefaultPrefectureIndexSQL());

                if (rs.next())
                {
                    // Only the first row is used.
                    index = rs.getInt("p_index");
                }

                rs.close();

            }
            catch (SQLException e)
            {
                SystemInfo.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
            }

            return index;
    }

    private String getDefaultPrefectureIndexSQL() {
            // This local shadows the postalCode vector field.
            String postalCode = "";

            // A shop ID of 0 takes the group's postal code; any other ID takes the current shop's.
            if (SystemInfo.getCurrentShop().getShopID() == 0)
            {
                postalCode = SystemInfo.getGroup().getPostalCode();
            }
            else
            {
                postalCode = SystemInfo.getCurrentShop().getPostalCode();
            }

            // Joins the postal code's row to its prefecture by the first two characters of
            // mpc.code and turns the two-digit code into a zero-based index, e.g. code '13' gives
            // 12. This equals the row in prefectures only when the codes run from 1 without gaps
            // in the order initPrefectures sorts them.
            return "select to_number(mp.prefecture_code, '99') - 1 as p_index\n"
                    + "from mst_postal_code mpc\n"
                    + "inner join mst_prefecture mp\n"
                    + "on mp.prefecture_code = substr(mpc.code, 1, 2)\n"
                    + "where mpc.postal_code = '" + escapeSqlLiteral(postalCode) + "'\n";
    }
    
    /**
     * Returns the postal code stored by the last select, or an empty string before that.
     */
    public String getSelectedPostalCode()
	{
		return selectedPostalCode;
	}

	private void setSelectedPostalCode(String selectedPostalCode)
	{
		this.selectedPostalCode = selectedPostalCode;
	}

	public String getSelectedPrefecture()
	{
		return selectedPrefecture;
	}

	private void setSelectedPrefecture(String selectedPrefecture)
	{
		this.selectedPrefecture = selectedPrefecture;
	}

	public String getSelectedCity()
	{
		return selectedCity;
	}

	private void setSelectedCity(String selectedCity)
	{
		this.selectedCity = selectedCity;
	}

	public String getSelectedTown()
	{
		return selectedTown;
	}

	private void setSelectedTown(String selectedTown)
	{
		this.selectedTown = selectedTown;
	}
	
	/**
	 * Each field changes only when its list has a selection, so an unselected list keeps the value
	 * from an earlier select. The postal code is read at the same index as the selected town,
	 * relying on postalCode matching the towns rows.
	 */
	private void setSelectedData()
	{
                if(0 <= towns.getSelectedIndex())
		{
			setSelectedPostalCode(postalCode.get(towns.getSelectedIndex()));
			setSelectedTown(towns.getSelectedValue().toString());
		}
		if(0 <= cities.getSelectedIndex())
		{
			setSelectedCity(cities.getSelectedValue().toString());
		}

				if(0 <= prefectures.getSelectedIndex())
				{
			setSelectedPrefecture(prefectures.getSelectedValue().toString());
		}
	}
	
	/**
	 * Tab order runs prefectures, cities, towns. Forward from towns and backward from prefectures
	 * stay put rather than wrapping, and any other component is sent to prefectures.
	 */
	private class SearchAddressFocusTraversalPolicy extends FocusTraversalPolicy
	{
		@Override
		public Component getComponentAfter(Container aContainer, Component aComponent)
		{
			if(aComponent.equals(prefectures))
			{
				return cities;
			}
			else if(aComponent.equals(cities))
			{
				return towns;
			}
			else if(aComponent.equals(towns))
			{
				return towns;
			}
			else
			{
				return prefectures;
			}
		}

		@Override
		public Component getComponentBefore(Container aContainer, Component aComponent)
		{
			if(aComponent.equals(prefectures))
			{
				return prefectures;
			}
			else if(aComponent.equals(cities))
			{
				return prefectures;
			}
			else if(aComponent.equals(towns))
			{
				return cities;
			}
			else
			{
				return prefectures;
			}
		}

		/**
		 * prefectures is the first, default and initial component, and towns is the last.
		 */
		@Override
		public Component getFirstComponent(Container aContainer)
		{
			return prefectures;
		}

		@Override
		public Component getLastComponent(Container aContainer)
		{
			return towns;
		}

		@Override
		public Component getDefaultComponent(Container aContainer)
		{
			return prefectures;
		}

		@Override
		public Component getInitialComponent(Window window)
		{
			return prefectures;
		}
	};

	// Variables declaration//GEN-BEGIN:variables
	private JButton backButton;
	/**
	 * These fields are assigned only in initComponents and stay null before it runs.
	 */
	private ImagePanel backPanel;
	private JList cities;
	private JLabel citiesLabel;
	private JScrollPane citiesScrollPane;
	private JList consonant1;
	private JList consonant2;
	private JList prefectures;
	private JLabel prefecturesLabel;
	private JScrollPane prefecturesScrollPane;
	private JButton selectButton;
	private JList towns;
	private JLabel townsLabel;
	private JScrollPane townsScrollPane;
	// End of variables declaration//GEN-END:variables

}
