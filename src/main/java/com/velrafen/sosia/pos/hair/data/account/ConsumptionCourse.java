package com.velrafen.sosia.pos.hair.data.account;

/**
 * 商品検索で選ばれた消化コース（SearchHairProductOpener が受け取る型。呼び出し側はメンバーを使わない）
 */
public class ConsumptionCourse
{
}
