package com.velrafen.sosia.pos.master;

/**
 * 表示店舗設定の1行（店舗ID、表示名、表示順）。
 */
public class MstStore
{
	private Integer id = null;
	private String name = "";
	private Integer displaySeq = -1;

	public Integer getID()
	{
		return id;
	}

	public void setID(Integer id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/** 表示順 */
	public Integer getDisplaySeq()
	{
		return displaySeq;
	}

	public void setDisplaySeq(Integer displaySeq)
	{
		this.displaySeq = displaySeq;
	}
}
