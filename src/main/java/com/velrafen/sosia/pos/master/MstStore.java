package com.velrafen.sosia.pos.master;

/**
 * 表示店舗設定の1行（店舗ID、表示名、表示順）。
 */
public class MstStore extends MstData
{
}
