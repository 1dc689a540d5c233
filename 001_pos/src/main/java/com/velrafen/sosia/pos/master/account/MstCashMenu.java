package com.velrafen.sosia.pos.master.account;

/**
 * 小口項目のメニュー（小口現金管理で使う）
 */
public class MstCashMenu
{
}
