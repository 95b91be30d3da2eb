/*
 * Formatting of decoded data: trimming, hex conversion, AIM ID prefix, fixed prefix and suffix,
 * and character set. Only trim is created with the group.
 */
package com.fendelin.autoid.sdk.scan.scanparams;

import com.fendelin.autoid.sdk.scan.scanparams.dataformat.Trim;

/**
 * データの書式設定です。
 */
public class DataFormat {
    public Trim trim = new Trim();
    public boolean hexConversion;
    public boolean prefixAimId;
    public String prefix;
    public String suffix;
    public Encoding characterSetEncoding;

    /** 文字コード */
    public enum Encoding {
        UTF_8,
        SHIFT_JIS,
        ISO_8859_1
    }
}
