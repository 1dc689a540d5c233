package com.velrafen.sosia.pos;

import com.velrafen.sosia.pos.system.SystemInfo;
import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: runs SQL on the test database, and answers the modal message dialogs a job shows,
 * recording their texts.
 */
public final class TestSupport
{
	/** Texts of the message dialogs shown so far. */
	public static final List<String> messages = new ArrayList<String>();
	/** Answer given to the next dialogs: JOptionPane.YES_OPTION / NO_OPTION / OK_OPTION. */
	public static volatile int answer = JOptionPane.YES_OPTION;
	private static Thread closer = null;

	private TestSupport()
	{
	}

	/** Starts the dialog closer (once) and forgets earlier messages. */
	public static synchronized void start()
	{
		messages.clear();
		answer = JOptionPane.YES_OPTION;
		if (closer != null)
			return;
		closer = new Thread(() -> {
			while (true)
			{
				try
				{
					Thread.sleep(100);
					SwingUtilities.invokeAndWait(TestSupport::closeDialogs);
				}
				catch (Exception e)
				{
					// keep polling
				}
			}
		});
		closer.setDaemon(true);
		closer.start();
	}

	/** How many polls have seen each dialog showing. */
	private static final java.util.Map<Window, Integer> seen = new java.util.WeakHashMap<Window, Integer>();

	/**
	 * A dialog is answered on the second poll that sees it, once the option pane has reset its value
	 * on being shown, and hidden if it is still showing on a later poll.
	 */
	private static void closeDialogs()
	{
		for (Window w : Window.getWindows())
		{
			if (w instanceof JDialog && w.isShowing())
			{
				JOptionPane pane = find((JDialog)w);
				if (pane == null)
					continue;
				int count = seen.merge(w, 1, Integer::sum);
				if (count == 2)
				{
					synchronized (messages)
					{
						messages.add(String.valueOf(pane.getMessage()));
					}
					Object[] options = pane.getOptions();
					pane.setValue(options != null && answer < options.length ? options[answer] : (Object)answer);
				}
				else if (count > 2)
				{
					w.setVisible(false);
				}
			}
		}
	}

	private static JOptionPane find(java.awt.Container c)
	{
		for (java.awt.Component child : c.getComponents())
		{
			if (child instanceof JOptionPane)
				return (JOptionPane)child;
			if (child instanceof java.awt.Container)
			{
				JOptionPane p = find((java.awt.Container)child);
				if (p != null)
					return p;
			}
		}
		return null;
	}

	/** The last dialog text, or null. */
	public static String lastMessage()
	{
		synchronized (messages)
		{
			return messages.isEmpty() ? null : messages.get(messages.size() - 1);
		}
	}

	/** A private field of a panel (its buttons, fields and tables). */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name)
	{
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
		{
			try
			{
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T)f.get(o);
			}
			catch (NoSuchFieldException e)
			{
				// look in the superclass
			}
			catch (IllegalAccessException e)
			{
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	/** Releases the mouse over a component, as a click on a table row does. */
	public static void release(java.awt.Component c)
	{
		c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_RELEASED,
				System.currentTimeMillis(), 0, 1, 1, 1, false, java.awt.event.MouseEvent.BUTTON1));
	}

	/** A fresh JDBC connection to the test database. */
	public static Connection connect() throws SQLException
	{
		return DriverManager.getConnection(SystemInfo.getProperty("db.url", "jdbc:postgresql://localhost:5432/pos"),
				SystemInfo.getProperty("db.user", "pos"), SystemInfo.getProperty("db.password", "pos"));
	}

	/** Runs statements on the test database. */
	public static void exec(String... sql) throws SQLException
	{
		try (Connection con = connect(); Statement st = con.createStatement())
		{
			for (String s : sql)
				st.execute(s);
		}
	}

	/** Rows of a query, each row as its columns' texts joined with "|". */
	public static List<String> rows(String sql) throws SQLException
	{
		List<String> result = new ArrayList<String>();
		try (Connection con = connect(); Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql))
		{
			int n = rs.getMetaData().getColumnCount();
			while (rs.next())
			{
				StringBuilder sb = new StringBuilder();
				for (int i = 1; i <= n; i++)
					sb.append(i > 1 ? "|" : "").append(rs.getString(i));
				result.add(sb.toString());
			}
		}
		return result;
	}
}
