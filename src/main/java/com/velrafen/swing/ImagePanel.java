/*
 * A JPanel that paints a background image before its children, in one of three modes chosen in
 * paintComponent. With repeat on, the image is tiled from the top-left. With adjust on, it is
 * stretched to the panel, optionally keeping its aspect ratio and centered. Otherwise it is drawn
 * once at natural size. repeat takes precedence over adjust, and keepProportion matters only with
 * adjust. Each setter stores its value and calls repaint so the change shows at once.
 */
package com.velrafen.swing;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * 背景に画像を描画するパネル
 */
public class ImagePanel extends JPanel
{
    /** 画像 */
    private ImageIcon image = null;
    /** 画像を敷き詰めるかどうか */
    private boolean repeat = false;
    /** 画像をパネルの大きさに合わせるかどうか */
    private boolean adjust = false;
    /** 大きさを合わせるときに縦横比を保つかどうか */
    private boolean keepProportion = false;

    /**
     * 画像を取得する
     * @return 画像（未設定なら null）
     */
    public ImageIcon getImage()
    {
        return image;
    }

    /**
     * 画像を設定する
     * @param icon 画像（null で消去）
     */
    public void setImage(Icon icon)
    {
        // An ImageIcon or null is kept as it is; any other Icon is rasterized below.
        if (icon == null || icon instanceof ImageIcon)
        {
            image = (ImageIcon)icon;
        }
        else
        {
            // ImageIcon 以外のアイコンは画像に描き写して持つ
            BufferedImage bi = new BufferedImage(
                    Math.max(icon.getIconWidth(), 1), Math.max(icon.getIconHeight(), 1),
                    BufferedImage.TYPE_INT_ARGB);
            // The one-pixel minimum above is needed because BufferedImage rejects a zero width or
            // height; the icon is painted at the origin into an ARGB image, keeping its
            // transparency.
            Graphics g = bi.createGraphics();
            icon.paintIcon(this, g, 0, 0);
            g.dispose();
            // The stored image is a snapshot of the icon at this moment.
            image = new ImageIcon(bi);
        }
        repaint();
    }

    /**
     * 画像を敷き詰めるかどうかを設定する
     */
    public void setRepeat(boolean repeat)
    {
        this.repeat = repeat;
        repaint();
    }

    /**
     * 画像をパネルの大きさに合わせるかどうかを設定する
     */
    public void setAdjust(boolean adjust)
    {
        this.adjust = adjust;
        repaint();
    }

    /**
     * 大きさを合わせるときに縦横比を保つかどうかを設定する
     */
    public void setKeepProportion(boolean keepProportion)
    {
        this.keepProportion = keepProportion;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        // The superclass paints the ordinary background first, so the image lies on top of it.
        super.paintComponent(g);

        if (image == null)
        {
            return;
        }
        Image img = image.getImage();
        int iw = image.getIconWidth();
        int ih = image.getIconHeight();
        // Nothing is drawn while the image has no usable size, for example when its loading
        // failed.
        if (img == null || iw <= 0 || ih <= 0)
        {
            return;
        }

        int w = getWidth();
        int h = getHeight();
        // Drawing goes to a copy of the Graphics, which the finally block disposes, leaving the
        // caller's Graphics unchanged.
        Graphics2D g2 = (Graphics2D)g.create();
        try
        {
            if (repeat)
            {
                // 左上から敷き詰める
                for (int y = 0; y < h; y += ih)
                {
                    for (int x = 0; x < w; x += iw)
                    {
                        g2.drawImage(img, x, y, this);
                    }
                }
            }
            else if (adjust)
            {
                if (keepProportion)
                {
                    // 縦横比を保ってパネルに収め、中央に置く
                    double scale = Math.min((double)w / iw, (double)h / ih);
                    int dw = (int)Math.round(iw * scale);
                    int dh = (int)Math.round(ih * scale);
                    g2.drawImage(img, (w - dw) / 2, (h - dh) / 2, dw, dh, this);
                }
                else
                {
                    // Width and height are scaled independently, so the image may be distorted.
                    g2.drawImage(img, 0, 0, w, h, this);
                }
            }
            else
            {
                // Drawn at natural size from the top-left; any part larger than the panel is
                // clipped.
                g2.drawImage(img, 0, 0, this);
            }
        }
        finally
        {
            g2.dispose();
        }
    }
}
