package com.velrafen.sosia.pos.hair.account;

import com.velrafen.sosia.pos.account.InputAccount;

/**
 * ヘアサロンの伝票（帳票がスタッフの一覧に使う）
 */
public class HairInputAccount extends InputAccount
{
}
