/*
 * One simple master row: its ID alone decides equality, and its name serves as its toString text.
 */
package com.velrafen.sosia.pos.master;

import java.util.Objects;

/**
 * 簡易マスタの1行（ID、名称、表示順）。
 * コンボボックスでは名称を表示し、IDが同じなら同じデータとみなす。
 */
public class MstData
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

	/** 表示順（新規で末尾に置くときは -1） */
	public Integer getDisplaySeq()
	{
		return displaySeq;
	}

	public void setDisplaySeq(Integer displaySeq)
	{
		this.displaySeq = displaySeq;
	}

	@Override
	public String toString()
	{
		return name == null ? "" : name;
	}

	@Override
	public boolean equals(Object o)
	{
		// Rows with a null ID equal only themselves, even when their names match. hashCode gives
		// them 0, which stays consistent with equals.
		return this == o || (o instanceof MstData && id != null && id.equals(((MstData)o).id));
	}

	@Override
	public int hashCode()
	{
		return Objects.hashCode(id);
	}
}
