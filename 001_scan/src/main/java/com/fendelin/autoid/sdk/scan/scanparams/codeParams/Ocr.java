/*
 * OCR reading settings as one tree: which substrings to read and how several are arranged, the
 * string format, how dates are parsed, how strings and dates are output, and detection tuning.
 * Every nested group, down to the date separator, the year calendars and the day group, is created
 * with its parent. A fresh Ocr can therefore be filled or read without null checks. The enums at
 * the end are shared: OcrDetection uses ColorInversion, StringRotation and
 * BackgroundIrregularLevel.
 */
package com.fendelin.autoid.sdk.scan.scanparams.codeParams;

import com.fendelin.autoid.sdk.scan.scanparams.ocr.OcrDetection;

/**
 * OCRの読み取り設定です。入れ子の設定はフィールドの初期化で生成します。
 */
public class Ocr {
    public OcrTarget ocrTarget = new OcrTarget();
    public OcrMultiTarget ocrMultiTarget = new OcrMultiTarget();
    public OcrStringFormat ocrStringFormat = new OcrStringFormat();
    public OcrDateInput ocrDateInput = new OcrDateInput();
    public OcrStringOutput ocrStringOutput = new OcrStringOutput();
    public OcrDateOutput ocrDateOutput = new OcrDateOutput();
    public OcrDetection ocrDetection = new OcrDetection();

    /** 読み取り対象の文字列 */
    public static class OcrTarget {
        public int substringCounts;
        public SubstringType substring1Type;
        public SubstringType substring2Type;
        public SubstringType substring3Type;
        public SubstringType substring4Type;
    }

    /** 複数文字列の読み取り */
    public static class OcrMultiTarget {
        public SubstringArrangement substringArrangement;
        public boolean separatorEnable;
        public int separator;
    }

    /** 文字列の書式 */
    public static class OcrStringFormat {
        public String format;
    }

    /** 日付の入力 */
    public static class OcrDateInput {
        public String dateFrom;
        public String dateTo;
        public YearMonthDateInputOrder yearMonthDateOrder;
        /**
         * Separator, Year, Month and Date are built here, so a fresh date input has every nested
         * group; the test check on a fresh Ocr relies on reaching them.
         */
        public Separator separator = new Separator();
        public OneDigitMonthDate one_digit_month_date;
        public Year year = new Year();
        public Month month = new Month();
        public Date date = new Date();

        /** 区切り文字 */
        public static class Separator {
            public boolean slash;
            public boolean period;
            public boolean hyphen;
            public boolean space;
            public boolean no_separator;
            public boolean nen_getsu;
        }

        /** 年 */
        public static class Year {
            public YearFormat format;
            public YearJPN_Calendar treatYYasJPNCalendar;
            /**
             * Two calendar slots, each created so both can be set without allocation.
             */
            public JpnCalendar jpnCalendar1 = new JpnCalendar();
            public JpnCalendar jpnCalendar2 = new JpnCalendar();
        }

        /** 和暦 */
        public static class JpnCalendar {
            public int rangeFrom;
            public int rangeTo;
            public int startYear;
        }

        /** 月 */
        public static class Month {
            public MonthInEnglish monthInEnglish;
        }

        /** 日 */
        public static class Date {
            public DateFormat format;
            /**
             * Created with Date, one level further down the tree.
             */
            public Jochuge jochuge = new Jochuge();
        }

        /** 上旬・中旬・下旬 */
        public static class Jochuge {
            public boolean enable;
            public int jo_date;
            public int chu_date;
            public int ge_date;
        }
    }

    /** 文字列の出力 */
    public static class OcrStringOutput {
        public boolean removeSpaces;
        public boolean removeMarks;
        public String trimmingWordLists;
    }

    /** 日付の出力 */
    public static class OcrDateOutput {
        public YearMonthDateOutputOrder yearMonthDateOutputOrder;
        public DateOutputSeparator separator;
    }

    /**
     * NONE is first, so a read that falls back to the first constant yields NONE.
     */
    public enum SubstringType {
        NONE,
        STRING,
        DATE
    }

    public enum SubstringArrangement {
        HORIZONTAL,
        VERTICAL
    }

    /**
     * Input and output orders share constant names but are separate types, so one cannot be
     * assigned to the other.
     */
    public enum YearMonthDateInputOrder {
        YMD,
        MDY,
        DMY
    }

    /**
     * OneDigitMonthDate, YearJPN_Calendar and MonthInEnglish are two-state enums with DISABLE at
     * position 0, so the intToEnum fallback gives DISABLE.
     */
    public enum OneDigitMonthDate {
        DISABLE,
        ENABLE
    }

    public enum YearFormat {
        YYYY,
        YY,
        Y
    }

    public enum YearJPN_Calendar {
        DISABLE,
        ENABLE
    }

    public enum MonthInEnglish {
        DISABLE,
        ENABLE
    }

    public enum DateFormat {
        DD,
        D
    }

    public enum YearMonthDateOutputOrder {
        YMD,
        MDY,
        DMY
    }

    /**
     * NONE is first, so a fallback read gives no separator.
     */
    public enum DateOutputSeparator {
        NONE,
        SLASH,
        PERIOD,
        HYPHEN
    }

    /**
     * Declared here but used by OcrDetection; unlike Decoder.ColorInversion, it has no AUTO_QR_DM.
     */
    public enum ColorInversion {
        NORMAL,
        INVERSION,
        AUTO
    }

    public enum StringRotation {
        DEGREE_0,
        DEGREE_90,
        DEGREE_180,
        DEGREE_270
    }

    public enum BackgroundIrregularLevel {
        LOW,
        MIDDLE,
        HIGH
    }
}
