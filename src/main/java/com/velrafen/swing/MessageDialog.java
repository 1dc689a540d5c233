package com.velrafen.swing;

import java.awt.Component;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * メッセージダイアログ（JOptionPane で表示する）
 */
public class MessageDialog
{
    /** エラー */
    public static final int ERROR_MESSAGE = JOptionPane.ERROR_MESSAGE;
    /** 情報 */
    public static final int INFORMATION_MESSAGE = JOptionPane.INFORMATION_MESSAGE;
    /** 警告 */
    public static final int WARNING_MESSAGE = JOptionPane.WARNING_MESSAGE;
    /** 「いいえ」 */
    public static final int NO_OPTION = JOptionPane.NO_OPTION;

    /**
     * コンストラクタ
     */
    private MessageDialog()
    {
    }

    /**
     * メッセージを表示する（タイトルは既定の「メッセージ」）
     * @param parent 親
     * @param message メッセージ
     * @param messageType JOptionPane のメッセージの種類
     */
    public static void showMessageDialog(Component parent, String message, int messageType)
    {
        showMessageDialog(parent, message, UIManager.getString("OptionPane.messageDialogTitle"), messageType);
    }

    /**
     * メッセージを表示する
     * @param parent 親
     * @param message メッセージ
     * @param title タイトル
     * @param messageType JOptionPane のメッセージの種類
     */
    public static void showMessageDialog(Component parent, String message, String title, int messageType)
    {
        JOptionPane.showMessageDialog(parent, message, title, messageType);
    }

    /**
     * はい／いいえを尋ねる（初期選択は「はい」）
     * @return JOptionPane.YES_OPTION か NO_OPTION（閉じられたときは NO_OPTION）
     */
    public static int showYesNoDialog(Component parent, String message, String title, int messageType)
    {
        return showYesNoDialog(parent, message, title, messageType, JOptionPane.YES_OPTION);
    }

    /**
     * はい／いいえを尋ねる
     * @param initialOption 初期選択（JOptionPane.YES_OPTION か NO_OPTION）
     * @return JOptionPane.YES_OPTION か NO_OPTION（閉じられたときは NO_OPTION）
     */
    public static int showYesNoDialog(Component parent, String message, String title, int messageType, int initialOption)
    {
        Object[] options = new Object[] {
            UIManager.getString("OptionPane.yesButtonText"),
            UIManager.getString("OptionPane.noButtonText")
        };

        int ret = JOptionPane.showOptionDialog(parent, message, title,
                JOptionPane.YES_NO_OPTION, messageType, null, options,
                options[initialOption == JOptionPane.NO_OPTION ? 1 : 0]);

        // 選択肢の並びが YES_OPTION(0), NO_OPTION(1) と同じなので、そのまま返す
        if (ret == JOptionPane.YES_OPTION)
        {
            return JOptionPane.YES_OPTION;
        }
        return JOptionPane.NO_OPTION;
    }
}
