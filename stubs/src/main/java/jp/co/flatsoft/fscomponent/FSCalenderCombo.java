/*
 * Stand-in for jp.co.flatsoft.fscomponent.FSCalenderCombo, a third-party date-picker combo
 * that cannot be had. This small replacement is an editable field holding one date
 * (shown as yyyy/MM/dd, typed as yyyy/M/d, yyyy-M-d or yyyyMMdd; empty = no date) with a
 * drop-down button that opens a month calendar. The field itself takes the focus, so key and
 * focus listeners and focus traversal policies see this component. Each change of the date
 * sends one ItemEvent (SELECTED) to the item listeners.
 */

package jp.co.flatsoft.fscomponent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class FSCalenderCombo extends JTextField implements ItemSelectable
{
    /** 表示の書式 */
    private static final String DISPLAY_FORMAT = "yyyy/MM/dd";
    /** ボタンの幅 */
    private static final int BUTTON_WIDTH = 14;

    /** 日付（時刻は 0:00。null は未選択） */
    private Date date = null;
    /** カレンダーを開くボタン */
    private final JButton dropButton = new JButton("\u25bc");
    /** カレンダー */
    private final JPopupMenu popup = new JPopupMenu();
    /** カレンダーに表示している月 */
    private final Calendar shownMonth = Calendar.getInstance();

    /**
     * 今日の日付で作る
     */
    public FSCalenderCombo()
    {
        this(new Date());
    }

    /**
     * 日付を指定して作る
     * @param date 日付（null なら未選択）
     */
    public FSCalenderCombo(Date date)
    {
        super(7);
        this.date = truncate(date);
        setText(format(this.date, DISPLAY_FORMAT));

        dropButton.setFocusable(false);
        dropButton.setMargin(new Insets(0, 0, 0, 0));
        dropButton.setFont(dropButton.getFont().deriveFont(8f));
        dropButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                showCalendar();
            }
        });
        add(dropButton);

        addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                commitText();
            }
        });
        addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                commitText();
            }
        });
    }

    /**
     * 日付を取得する
     * @return 日付（未選択なら null）
     */
    public Date getDate()
    {
        return (date == null) ? null : new Date(date.getTime());
    }

    /**
     * 日付を yyyyMMdd で取得する
     * @return 日付（未選択なら ""）
     */
    public String getDateStr()
    {
        return format(date, "yyyyMMdd");
    }

    /**
     * 日付を区切り文字つきで取得する（例: getDateStr("/") は yyyy/MM/dd）
     * @param separator 区切り文字
     * @return 日付（未選択なら ""）
     */
    public String getDateStr(String separator)
    {
        return format(date, "yyyy'" + separator.replace("'", "''") + "'MM'" + separator.replace("'", "''") + "'dd");
    }

    /**
     * 日付を {年, 月(1-12), 日} で取得する
     * @return 日付（未選択なら null）
     */
    public int[] getDate_IntArray()
    {
        if (date == null)
        {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return new int[] {cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE)};
    }

    /**
     * 日付が選ばれているかどうか
     */
    public boolean isSelected()
    {
        return date != null;
    }

    /**
     * 日付を設定する
     * @param date 日付（null なら未選択）
     */
    public void setDate(Date date)
    {
        changeDate(truncate(date));
    }

    /**
     * 日付を文字列で設定する
     * @param date 日付（yyyy/MM/dd など。"" か null なら未選択。日付でなければ変えない）
     */
    public void setDate(String date)
    {
        if (date == null || date.trim().length() == 0)
        {
            changeDate(null);
            return;
        }
        Date d = parse(date.trim());
        if (d != null)
        {
            changeDate(d);
        }
    }

    /**
     * 日付を年月日で設定する
     * @param year 年
     * @param month 月（1-12）
     * @param day 日
     */
    public void setDate(int year, int month, int day)
    {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day);
        changeDate(cal.getTime());
    }

    @Override
    public void addItemListener(ItemListener l)
    {
        listenerList.add(ItemListener.class, l);
    }

    @Override
    public void removeItemListener(ItemListener l)
    {
        listenerList.remove(ItemListener.class, l);
    }

    @Override
    public Object[] getSelectedObjects()
    {
        return (date == null) ? null : new Object[] {getDate()};
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        dropButton.setEnabled(enabled);
    }

    @Override
    public Insets getInsets()
    {
        // 右端にボタンの幅を空ける
        Insets insets = super.getInsets();
        return new Insets(insets.top, insets.left, insets.bottom, insets.right + BUTTON_WIDTH);
    }

    @Override
    public Insets getInsets(Insets insets)
    {
        Insets i = getInsets();
        if (insets == null)
        {
            return i;
        }
        insets.set(i.top, i.left, i.bottom, i.right);
        return insets;
    }

    @Override
    public void doLayout()
    {
        Insets border = super.getInsets();
        dropButton.setBounds(getWidth() - border.right - BUTTON_WIDTH, border.top,
                             BUTTON_WIDTH, getHeight() - border.top - border.bottom);
    }

    /**
     * 入力された文字列を日付にする（日付でなければ元に戻す）
     */
    private void commitText()
    {
        String text = getText().trim();
        if (text.length() == 0)
        {
            changeDate(null);
            return;
        }
        Date d = parse(text);
        if (d != null)
        {
            changeDate(d);
        }
        else
        {
            setText(format(date, DISPLAY_FORMAT));
        }
    }

    /**
     * 日付を変え、変わったときはアイテムリスナーに知らせる
     */
    private void changeDate(Date newDate)
    {
        Date old = date;
        date = newDate;
        String text = format(date, DISPLAY_FORMAT);
        if (!text.equals(getText()))
        {
            setText(text);
        }

        boolean changed = (old == null) ? (newDate != null) : !old.equals(newDate);
        if (changed)
        {
            ItemEvent e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, getDate(), ItemEvent.SELECTED);
            for (ItemListener l : listenerList.getListeners(ItemListener.class))
            {
                l.itemStateChanged(e);
            }
        }
    }

    /**
     * カレンダーを開く
     */
    private void showCalendar()
    {
        if (!isEnabled())
        {
            return;
        }
        commitText();
        shownMonth.setTime(date != null ? date : new Date());
        shownMonth.set(Calendar.DATE, 1);
        buildCalendar();
        popup.show(this, 0, getHeight());
    }

    /**
     * 表示している月のカレンダーを作る
     */
    private void buildCalendar()
    {
        popup.removeAll();

        JPanel panel = new JPanel(new BorderLayout());
        JPanel head = new JPanel(new BorderLayout());
        head.add(calendarButton("<", -1), BorderLayout.WEST);
        head.add(new JLabel(format(shownMonth.getTime(), "yyyy/MM"), SwingConstants.CENTER), BorderLayout.CENTER);
        head.add(calendarButton(">", 1), BorderLayout.EAST);
        panel.add(head, BorderLayout.NORTH);

        JPanel days = new JPanel(new GridLayout(0, 7));
        String[] week = {"日", "月", "火", "水", "木", "金", "土"};
        for (String w : week)
        {
            days.add(new JLabel(w, SwingConstants.CENTER));
        }
        Calendar cal = (Calendar)shownMonth.clone();
        for (int i = Calendar.SUNDAY; i < cal.get(Calendar.DAY_OF_WEEK); i++)
        {
            days.add(new JLabel());
        }
        int last = cal.getActualMaximum(Calendar.DATE);
        for (int d = 1; d <= last; d++)
        {
            cal.set(Calendar.DATE, d);
            final Date day = cal.getTime();
            JButton b = new JButton(String.valueOf(d));
            b.setFocusable(false);
            b.setMargin(new Insets(1, 1, 1, 1));
            b.setPreferredSize(new Dimension(32, 20));
            b.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    popup.setVisible(false);
                    changeDate(day);
                }
            });
            days.add(b);
        }
        panel.add(days, BorderLayout.CENTER);
        popup.add(panel);
    }

    /**
     * 前月・翌月のボタンを作る
     */
    private JButton calendarButton(String text, final int months)
    {
        JButton b = new JButton(text);
        b.setFocusable(false);
        b.setMargin(new Insets(0, 4, 0, 4));
        b.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                shownMonth.add(Calendar.MONTH, months);
                buildCalendar();
                popup.pack();
                popup.revalidate();
                popup.repaint();
            }
        });
        return b;
    }

    /**
     * 文字列を日付にする（yyyy/M/d, yyyy-M-d, yyyyMMdd。日付でなければ null）
     */
    private static Date parse(String text)
    {
        String pattern;
        if (text.matches("\\d{4}/\\d{1,2}/\\d{1,2}"))
        {
            pattern = "yyyy/M/d";
        }
        else if (text.matches("\\d{4}-\\d{1,2}-\\d{1,2}"))
        {
            pattern = "yyyy-M-d";
        }
        else if (text.matches("\\d{8}"))
        {
            pattern = "yyyyMMdd";
        }
        else
        {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setLenient(false);
        try
        {
            return sdf.parse(text);
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    /**
     * 日付を文字列にする（null なら ""）
     */
    private static String format(Date date, String pattern)
    {
        return (date == null) ? "" : new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 時刻を 0:00 にする
     */
    private static Date truncate(Date date)
    {
        if (date == null)
        {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }
}
