package com.velrafen.sosia.pos.report.graph;

import com.velrafen.util.StringUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

/**
 * A Swing panel that paints a line graph on demand. The axes sit inside the four space margins,
 * data point i is placed at leftSpace + xTerm * (i + 1), and auxiliary horizontal lines are drawn
 * under the data. Vertical range and tick step are recomputed on each paint while
 * autoSetVerticalInfo is true.
 */
public class GraphPanel extends JPanel
{
	/**
	 * 折れ線グラフを指定
	 */
	public static final int GRAPH_TYPE_LINE = 0;

	/**
	 * 棒グラフを指定
	 */
	public static final int GRAPH_TYPE_BAR = 1;


	/**
	 * グラフタイトル
	 */
	private String title = "";

	/**
	 * 水平方向スケール
	 */
	private String horisontalScale = "";

	/**
	 * 垂直方向スケール
	 */
	private String verticalScale = "";

	/**
	 * 最小値
	 */
	private long min = 0;

	/**
	 * 最大値
	 */
	private long max = 0;

	/**
	 * 最大値から最小値までのグラフ間隔
	 */
	private long separatorTerm = 0;

	/**
	 * 垂直方向のグラフ情報自動設定
	 */
	private boolean autoSetVerticalInfo = true;


	/**
	 * 水平方向のデータ数
	 */
	private int horizontalDataNum = 0;

	/**
	 * 水平方向データタイトル
	 */
	private ArrayList<String> horisontalTitle = null;

	/**
	 * グラフタイプ
	 */
	private int graphType = GRAPH_TYPE_LINE;

	/**
	 * 上隙間
	 */
	private int topSpace = 0;

	/**
	 * 左隙間
	 */
	private int leftSpace = 0;

	/**
	 * 下隙間
	 */
	private int bottomSpace = 0;

	/**
	 * 右隙間
	 */
	private int rightSpace = 0;

	/**
	 * データリスト
	 */
	private ArrayList<GraphDataList> dataList = null;

	/**
	 * 補助線リスト
	 */
	private ArrayList<GraphLine> lineList = null;


	/**
	 * フォント高さ
	 */
	private int fontHeight = 0;

	/**
	 * Ｘ値の間隔
	 */
	private int xTerm = 0;

	/**
	 * デフォルトの線
	 */
	private Stroke     defaultStroke = null;


	/**
	 * コンストラクタ
	 */
	public GraphPanel()
	{
		super();

		// Kept so drawLine can restore a plain stroke after drawing a line with a custom width.
		defaultStroke = new BasicStroke();

		// The lists start empty, not null, so add and clear work before any setter is called.
		this.setHorisontalTitle(new ArrayList<String>());
		this.setDataList(new ArrayList<GraphDataList>());
		this.setLineList(new ArrayList<GraphLine>());

		// Sets the preferred size to 400 x 300 while still letting the panel stretch.
		this.initComponents();
	}

	/**
	* This method is called from within the constructor to
	* initialize the form.
	*/
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
	private void initComponents() {

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 400, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 300, Short.MAX_VALUE)
		);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * グラフタイトルを取得
	 * @return グラフタイトル
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * グラフタイトルを設定
	 * @param title グラフタイトル
	 */
	public void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * 水平方向のスケール文字を取得
	 * @return 水平方向のスケール文字
	 */
	public String getHorisontalScale()
	{
		return horisontalScale;
	}

	/**
	 * 水平方向のスケール文字を設定
	 * @param horisontalScale 水平方向のスケール文字
	 */
	public void setHorisontalScale(String horisontalScale)
	{
		this.horisontalScale = horisontalScale;
	}

	/**
	 * 垂直方向のスケール文字を取得
	 * @return 垂直方向のスケール文字
	 */
	public String getVerticalScale()
	{
		return verticalScale;
	}

	/**
	 * 垂直方向のスケール文字を設定
	 * @param verticalScale 垂直方向のスケール文字
	 */
	public void setVerticalScale(String verticalScale)
	{
		this.verticalScale = verticalScale;
	}

	/**
	 * 最小数を取得
	 * @return 最小数
	 */
	public long getMin()
	{
		return min;
	}

	/**
	 * 最小数を設定
	 * @param min 最小数
	 */
	public void setMin(long min)
	{
		this.min = min;
	}

	/**
	 * 最大数を取得
	 * @return 最大数
	 */
	public long getMax()
	{
		return max;
	}

	/**
	 * 最大数を設定
	 * @param max 最大数
	 */
	public void setMax(long max)
	{
		this.max = max;
	}

	/**
	 * 垂直方向の間隔値を取得
	 * @return 垂直方向の間隔値
	 */
	public long getSeparatorTerm()
	{
		return separatorTerm;
	}

	/**
	 * 垂直方向の間隔値を設定
	 * @param separatorTerm 垂直方向の間隔値
	 */
	public void setSeparatorTerm(long separatorTerm)
	{
		this.separatorTerm = separatorTerm;
	}

	/**
	 * 垂直方向のグラフ情報を自動設定するか
	 * @return true：自動設定、false：手動設定
	 */
	public boolean isAutoSetVerticalInfo()
	{
		return autoSetVerticalInfo;
	}

	/**
	 * 垂直方向のグラフ情報を自動設定するか
	 * @param autoSetVerticalInfo true：自動設定、false：手動設定
	 */
	public void setAutoSetVerticalInfo(boolean autoSetVerticalInfo)
	{
		this.autoSetVerticalInfo = autoSetVerticalInfo;
	}

	/**
	 * 横幅のデータ数を取得
	 * @return 横幅のデータ数
	 */
	public int getHorizontalDataNum()
	{
		return horizontalDataNum;
	}

	/**
	 * 横幅のデータ数を設定
	 * @param horizontalDataNum 横幅のデータ数
	 */
	public void setHorizontalDataNum(int horizontalDataNum)
	{
		this.horizontalDataNum = horizontalDataNum;
	}

	/**
	 * 水平方向のデータタイトルリストを取得
	 * @return 水平方向のデータタイトルリスト
	 */
	public ArrayList<String> getHorisontalTitle()
	{
		return horisontalTitle;
	}

	/**
	 * 水平方向のデータタイトルリストを設定
	 * @param horisontalTitle 水平方向のデータタイトルリスト
	 */
	public void setHorisontalTitle(ArrayList<String> horisontalTitle)
	{
		this.horisontalTitle = horisontalTitle;
	}

	/**
	 * 水平方向のデータタイトルを追加
	 * @param ht 水平方向のデータタイトル
	 */
	public void addHorisontalTitle(String ht)
	{
		this.horisontalTitle.add(ht);
	}

	/**
	 * グラフタイプを取得
	 * @return グラフタイプ
	 */
	public int getGraphType()
	{
		return graphType;
	}

	/**
	 * グラフタイプを設定
	 * @param graphType グラフタイプ
	 */
	public void setGraphType(int graphType)
	{
		this.graphType = graphType;
	}

	/**
	 * 上隙間長を取得
	 * @return 上隙間長
	 */
	public int getTopSpace()
	{
		return topSpace;
	}

	/**
	 * 上隙間長を設定
	 * @param topSpace 上隙間長
	 */
	public void setTopSpace(int topSpace)
	{
		this.topSpace = topSpace;
	}

	/**
	 * 左隙間長を取得
	 * @return 左隙間長
	 */
	public int getLeftSpace()
	{
		return leftSpace;
	}

	/**
	 * 左隙間長を設定
	 * @param leftSpace 左隙間長
	 */
	public void setLeftSpace(int leftSpace)
	{
		this.leftSpace = leftSpace;
	}

	/**
	 * 下隙間長を取得
	 * @return 下隙間長
	 */
	public int getBottomSpace()
	{
		return bottomSpace;
	}

	/**
	 * 下隙間長を設定
	 * @param bottomSpace 下隙間長
	 */
	public void setBottomSpace(int bottomSpace)
	{
		this.bottomSpace = bottomSpace;
	}

	/**
	 * 右隙間長を取得
	 * @return 右隙間長
	 */
	public int getRightSpace()
	{
		return rightSpace;
	}

	/**
	 * 右隙間長を設定
	 * @param rightSpace 右隙間長
	 */
	public void setRightSpace(int rightSpace)
	{
		this.rightSpace = rightSpace;
	}

	/**
	 * グラフの隙間を設定
	 * @param top 上隙間長
	 * @param left 左隙間長
	 * @param bottom 下の隙間長
	 * @param right 右隙間長
	 */
	public void setSpace(int top, int left, int bottom, int right)
	{
		// Order does not matter; each call only stores a field, and nothing is redrawn until the
		// next paint.
		this.setTopSpace(top);
		this.setLeftSpace(left);
		this.setBottomSpace(bottom);
		this.setRightSpace(right);
	}

	/**
	 * データリストを取得
	 * @return データリスト
	 */
	public ArrayList<GraphDataList> getDataList()
	{
		return dataList;
	}

	/**
	 * データリストを設定
	 * @param dataList データリスト
	 */
	public void setDataList(ArrayList<GraphDataList> dataList)
	{
		this.dataList = dataList;
	}

	/**
	 * 補助線リストを取得
	 * @return 補助線リスト
	 */
	public ArrayList<GraphLine> getLineList()
	{
		return lineList;
	}

	/**
	 * 補助線リストを設定
	 * @param lineList 補助線リスト
	 */
	public void setLineList(ArrayList<GraphLine> lineList)
	{
		this.lineList = lineList;
	}

	/**
	 * データを追加
	 * @param data データ
	 */
	public void addData(GraphDataList data)
	{
		this.dataList.add(data);
	}

	/**
	 * 補助線を追加
	 * @param data 補助線
	 */
	public void addLine(GraphLine data)
	{
		this.lineList.add(data);
	}

	/**
	 * グラフのデータを削除
	 */
	public void clearData()
	{
		// Only the data is cleared. Title, spaces, range and graph type stay as they were.
		this.horisontalTitle.clear();
		this.dataList.clear();
		this.lineList.clear();
	}

	/**
	 * 描画処理
	 * @param g Graphics
	 */
	@Override
	public void paint(Graphics g)
	{
		// 文字サイズの取得
		this.fontHeight = StringUtil.getStringHeight(g.getFont());

		// X値の間隔を設定
		this.xTerm = (this.getWidth() - this.getLeftSpace() - this.getRightSpace()) / (this.getHorizontalDataNum() + 1);

		// グラフデータの最大値などの値を自動設定する場合
		if (this.isAutoSetVerticalInfo())
		{
			// This must run before drawBackground and drawGraph, because both read max and
			// separatorTerm through getY and the tick loop.
			this.setVerticalInfo();
		}

    	// 背景、罫線描画
    	this.drawBackground(g);

		// 線描画
		this.drawLine(g);

		// グラフ描画
		this.drawGraph(g);
	}

	/**
	 * グラフの値を設定
	 */
	public void setVerticalInfo()
	{
		// Picks the tick unit from the leading digit count of the largest value: 1000 gives base
		// 1000 and unit 100, 3000 gives unit 500, and 7000 gives unit 1000. The axis top becomes
		// 7000 * 1.2 = 8400.
		Integer maxValue = this.getMaxValue().intValue();

		int column = maxValue.toString().length();
		long base = 1;
		for (int i = 1; i < column; i++)
		{
			base *= 10;
		}

		long unit = 1;
		if (maxValue.doubleValue() / base == 1)
		{
			unit = new Double(Math.ceil(base / 10d)).longValue();

			// Only a maxValue of 1 gets here with a zero unit (ceil(0.1) is 1, but the guard keeps
			// the tick step from ever being 0). A zero step would make the tick loop in
			// drawBackground endless.
			if (unit == 0)
				unit = 1;
		}
		else if (maxValue.intValue() / (5d * base) <= 1)
		{
			// For a maxValue of 0, the string "0" has one column, so base is 1 and the unit is
			// ceil(0.5) = 1.
			unit = new Double(Math.ceil(5d * base / 10d)).longValue();
		}
		else
		{
			unit = base;
		}

		// maxはグラフが収まるように最大値の120%の値を設定
		this.setMax(new Double(Math.ceil(maxValue.intValue() * 1.2)).longValue());

		// 1目盛りあたりの数値はunitごとに
		this.setSeparatorTerm(unit);
	}

	/**
	 * 最大値を取得
	 * @return 最大値
	 */
	private Long getMaxValue()
	{
		// The search starts from min, so the result is never below min. An empty data list returns
		// min itself.
		Long maxValue = this.getMin();

		for (GraphDataList gdl : this.dataList)
		{
			if (maxValue < gdl.getMaxValue())
			{
				maxValue = gdl.getMaxValue();
			}
		}

		return maxValue;
	}

	/**
	 * 対象のＹ座標を計算
	 * @param value 数値
	 * @return 対象のＹ座標
	 */
	private int getY(Long value)
	{
		// When max is not above min, every value sits on the baseline. This also avoids dividing
		// by a zero range.
		if (this.getMax() - this.getMin() <= 0)
			return this.getHeight() - this.getBottomSpace();

		Double temp = (value.doubleValue() - this.getMin()) / (this.getMax() - this.getMin());
		temp = temp * (this.getHeight() - this.getBottomSpace() - this.getTopSpace());
		// Screen Y grows downward, so the scaled height is subtracted from the baseline.
		temp = this.getHeight() - this.getBottomSpace() - temp;

		return temp.intValue();
	}

	/**
	 * 背景描画処理
	 * @param g Graphics
	 */
	private void drawBackground(Graphics g)
	{
		// 背景を白に
		g.setColor(Color.white);
		// The whole panel is repainted white first, so nothing from an earlier paint stays
		// visible.
		g.fillRect(0, 0, this.getWidth(), this.getHeight());

		// 罫線を黒で描画
		g.setColor(Color.black);
		// 縦罫線
		g.drawLine(leftSpace, topSpace, leftSpace, this.getHeight() - this.bottomSpace);
		// 横罫線
		g.drawLine(leftSpace, this.getHeight() - this.bottomSpace,
				this.getWidth() - rightSpace, this.getHeight() - this.bottomSpace);

		// 最小値を描画
		g.drawString(Long.toString(min), this.leftSpace - StringUtil.getStringWidth(g.getFont(), Long.toString(min)),
						this.getHeight() - this.bottomSpace + this.fontHeight / 2 - 1);
		// 水平線
		for (long i = 1; min + i * this.separatorTerm < this.max; i++)
		{
			// Y座標値を取得
			int y = getY(min + i * this.separatorTerm);

			// 文字列化
			String valueString = Long.toString(min + i * this.separatorTerm);

			// 水平線を描画
			g.drawLine(leftSpace, y, leftSpace + 4, y);

			// 目盛り値を描画
			g.drawString(valueString, this.leftSpace - StringUtil.getStringWidth(g.getFont(), valueString) - 2,
									  y + this.fontHeight / 2 - 1);
		}

		// 垂直スケール文字を描画
		g.drawString(this.verticalScale, this.leftSpace - StringUtil.getStringWidth(g.getFont(), this.verticalScale),
				this.topSpace - this.fontHeight);


		// 水平軸タイトルを描画
		for (int i = 0; i < this.horisontalTitle.size(); i++)
		{
			// This uses the same x formula as drawGraph, so each title is centred under its data
			// point.
			int x = this.getLeftSpace() + this.xTerm * (i + 1);
			int y = this.getHeight() - this.bottomSpace + this.fontHeight + 5;

			x -= StringUtil.getStringWidth(g.getFont(), this.horisontalTitle.get(i)) / 2;

			g.drawString(this.horisontalTitle.get(i), x, y);
		}

		// 水平スケール文字を描画
		g.drawString(this.horisontalScale, this.getWidth() - this.rightSpace, this.getHeight() - this.bottomSpace);
	}

	/**
	 * グラフの補助線描画処理
	 * @param g Graphics
	 */
	private void drawLine(Graphics g)
	{
		for (GraphLine gl : this.getLineList())
		{
			g.setColor(gl.getColor());

			int y = getY(gl.getValue());

			if (gl.isSetStroke())
			{
				// グラフ描画をGraphics2Dに型変換
            	Graphics2D g2d = (Graphics2D)g;

				// 補助線の線幅を設定
				g2d.setStroke(gl.getStroke());

            	// 線を描画
				Line2D line = new Line2D.Double(this.getLeftSpace(), y, this.getWidth() - this.getRightSpace(), y);
				// This branch casts to Graphics2D, so it relies on the Swing paint context
				// supplying one.
				g2d.draw(line);

				// デフォルトの線幅に戻す
				g2d.setStroke(defaultStroke);
			}
			else
			{
				// Without a custom stroke, the line is drawn in the Graphics object's current
				// stroke.
				g.drawLine(this.getLeftSpace(), y, this.getWidth() - this.getRightSpace(), y);
			}
		}
	}

	/**
	 * グラフ描画処理
	 * @param g Graphics
	 */
	private void drawGraph(Graphics g)
	{
		// データ数分
		for (GraphDataList gdl : this.getDataList())
		{
			// Draws no more points than horizontalDataNum allows and no more than the series
			// holds. Extra values or extra slots are ignored.
			int pointNum = this.getHorizontalDataNum() < gdl.size() ?
									this.getHorizontalDataNum() : gdl.size();
			// A series with no points is skipped, so no color is set and no markers are drawn for
			// it.
			if (pointNum == 0)
				continue;

			// ペン色を再設定
			g.setColor(gdl.getColor());

			// X座標、Y座標値を格納するエリア
			int[] xPoints = new int[pointNum];
			int[] yPoints = new int[pointNum];

			for (int i = 0; i < pointNum; i++)
			{
				// X座標、Y座標値を取得
				int x = this.getLeftSpace() + this.xTerm * (i + 1);
				int y = getY(gdl.get(i));

				// X座標、Y座標値を格納
				xPoints[i] = x;
				yPoints[i] = y;
			}

			// x、y座標値の配列から線を描画
			g.drawPolyline(xPoints, yPoints, pointNum);

			// グラフの点を描画
			for (int i = 0; i < pointNum; i++)
			{
				// Markers are drawn after the polyline, so they sit on top of it.
				gdl.drawPoint(g, xPoints[i], yPoints[i]);
			}
		}
	}

}
