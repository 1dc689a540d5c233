/*
 * Holds one named total line; the name is fixed at construction and the value starts at 0.
 */
package com.velrafen.sosia.pos.account;

/**
 * 名前と金額（伝票入力の合計欄の1行）
 */
public class NameValue
{
	private String name;
	public Long value = 0L;

	public NameValue(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public Long getValue()
	{
		return value;
	}
}
