package com.velrafen.sosia.pos.master.commodity;

/**
 * 仕入商品（仕入商品登録で扱う、1つの仕入先の取扱商品と仕入価格）。
 * 仕入先登録の取扱商品と同じ mst_supplier_item の1行。
 */
public class MstPurchase extends MstSupplierItem
{
}
