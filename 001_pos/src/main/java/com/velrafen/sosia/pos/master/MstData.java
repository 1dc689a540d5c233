package com.velrafen.sosia.pos.master;

import java.util.Objects;

/**
 * 名称と表示順だけのマスタの1行（SimpleMaster が扱うテーブル）。
 * コンボボックスでは名称を表示し、IDが同じなら同じデータとみなす。
 */
public class MstData
{
    private Integer id = null;
    private String name = "";
    private Integer displaySeq = null;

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
        return o instanceof MstData && id != null && id.equals(((MstData)o).id);
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(id);
    }
}
