/*
 * Base panel for the application's screens. It tiles a background image, keeps a title and a menu
 * path string, and remembers the component that opened it so that showOpener can go back. The
 * static parentFrame is shared by every screen, and showOpener uses it to swap the main frame's
 * contents when the opener is itself such a panel.
 */
package com.velrafen.sosia.pos.swing;

import com.velrafen.sosia.pos.MainFrame;
import com.velrafen.sosia.pos.system.SystemInfo;
import com.velrafen.swing.ImagePanel;
import java.awt.Component;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * 各画面の基底パネル。
 * タイトルとパス（メニューの位置）を持ち、呼び出し元の画面（opener）へ戻れる。
 */
public abstract class AbstractImagePanelEx extends ImagePanel
{
    /** メイン画面（MainFrame が自分を設定する） */
    public static MainFrame parentFrame = null;

    /** 呼び出し元 */
    protected Component opener = null;

    /** タイトル */
    private String title = null;
    /** パス */
    private String path = null;

    /**
     * 背景画像を敷き詰めたパネルを作る
     */
    public AbstractImagePanelEx()
    {
        super();
        setImage(SystemInfo.getImageIcon("/contents_background.jpg"));
        setRepeat(true);
    }

    /**
     * メイン画面を取得する
     */
    public MainFrame getParentFrame()
    {
        return parentFrame;
    }

    /**
     * タイトルを取得する
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * タイトルを設定する
     */
    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * パスを取得する
     */
    public String getPath()
    {
        return path;
    }

    /**
     * パスを設定する
     */
    public void setPath(String path)
    {
        this.path = path;
    }

    /**
     * 呼び出し元を取得する
     */
    public Component getOpener()
    {
        return opener;
    }

    /**
     * 呼び出し元を設定する
     */
    public void setOpener(Component opener)
    {
        this.opener = opener;
    }

    /**
     * この画面を隠し、呼び出し元を表示する。
     * 呼び出し元が画面（AbstractImagePanelEx）ならメイン画面の内容をそれに戻す。
     */
    public void showOpener()
    {
        // This panel is hidden first. The opener panel is then handed to
        // parentFrame.changeContents, or any other opener component is made visible again; a null
        // opener just leaves this panel hidden.
        setVisible(false);

        if (opener instanceof AbstractImagePanelEx && parentFrame != null)
        {
            parentFrame.changeContents((AbstractImagePanelEx)opener);
        }
        else if (opener != null)
        {
            opener.setVisible(true);
        }
    }

    /**
     * ダイアログ（SwingUtil.openAnchorDialog）の中に表示されているかどうか
     */
    public boolean isDialog()
    {
        // Checks the nearest window ancestor, so a panel not yet placed in any window returns
        // false.
        return SwingUtilities.getWindowAncestor(this) instanceof JDialog;
    }
}
