package com.velrafen.sosia.pos.master.label;

import java.util.ArrayList;

/**
 * ラベルメーカー（そのラベル用紙の一覧）。宛名ラベル作成が使う形だけ。
 */
public class MstLabelMaker extends ArrayList<MstLabel>
{
}
