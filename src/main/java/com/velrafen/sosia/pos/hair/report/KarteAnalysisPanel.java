package com.velrafen.sosia.pos.hair.report;

import com.velrafen.sosia.pos.swing.AbstractImagePanelEx;

/**
 * カルテ分析。宛名ラベル作成が呼び出し元の判定に使う型だけ。
 */
public class KarteAnalysisPanel extends AbstractImagePanelEx
{
}
