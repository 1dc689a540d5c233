/*
 * A file chooser filter that turns a wildcard into a regular expression once, in the constructor.
 * It then accepts every directory and any file whose whole name matches, ignoring case.
 */
package com.velrafen.swing.filechooser;

import java.io.File;
import java.util.regex.Pattern;
import javax.swing.filechooser.FileFilter;

/**
 * ワイルドカード（* と ?）でファイルを絞り込むフィルター。フォルダは常に表示する
 */
public class WildcardFileFilter extends FileFilter
{
    /** ファイル名のパターン */
    private final Pattern pattern;
    /** 説明 */
    private final String description;

    /**
     * @param wildcard ファイル名のワイルドカード（例: "*.jpg"。大文字小文字は区別しない）
     * @param description 説明
     */
    public WildcardFileFilter(String wildcard, String description)
    {
        StringBuilder regex = new StringBuilder();
        // Each character is translated in turn: "*.jpg" becomes ".*" followed by the quoted ".",
        // "j", "p" and "g".
        for (char c : wildcard.toCharArray())
        {
            if (c == '*')
            {
                regex.append(".*");
            }
            else if (c == '?')
            {
                regex.append('.');
            }
            else
            {
                // Quoting makes regex metacharacters such as . ( + and [ match only themselves.
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        // UNICODE_CASE extends case folding beyond ASCII letters.
        this.pattern = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        this.description = description;
    }

    @Override
    public boolean accept(File f)
    {
        // matches() needs the whole name to fit, so "*.jpg" accepts "photo.JPG" but rejects
        // "photo.jpg.bak".
        return f.isDirectory() || pattern.matcher(f.getName()).matches();
    }

    @Override
    public String getDescription()
    {
        return description;
    }
}
