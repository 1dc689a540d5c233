/*
 * Implemented by a screen to receive the chosen mail address type.
 */
package com.velrafen.sosia.pos.mail;

/**
 * メールアドレス選択ダイアログを開く画面（選ばれたアドレス種別を受け取る）
 */
public interface SelectMailAddressDialogOpener
{
	public void setSelectedAddress(Integer selectedAddress);
}
