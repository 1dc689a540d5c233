package com.velrafen.swing;

import javax.swing.JFormattedTextField;

/**
 * 入力フィールド。
 * 初期状態では IME（かな漢字変換）を使わない。漢字を入力する項目は setInputKanji(true) にする。
 */
public class JFormattedTextFieldEx extends JFormattedTextField
{
    /**
     * フォーマッタなし
     */
    public JFormattedTextFieldEx()
    {
        super();
        setInputKanji(false);
    }

    /**
     * フォーマッタを指定する
     * @param formatter フォーマッタ
     */
    public JFormattedTextFieldEx(AbstractFormatter formatter)
    {
        super(formatter);
        setInputKanji(false);
    }

    /**
     * 漢字を入力できるようにするかどうかを設定する
     * @param inputKanji true なら IME を使える
     */
    public void setInputKanji(boolean inputKanji)
    {
        enableInputMethods(inputKanji);
    }
}
