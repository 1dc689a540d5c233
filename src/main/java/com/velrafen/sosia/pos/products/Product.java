package com.velrafen.sosia.pos.products;

/**
 * 商品検索で選ばれた商品（SearchHairProductOpener が受け取る型。呼び出し側はメンバーを使わない）
 */
public class Product
{
}
