/*
 * Collects scanner settings objects (symbology options, scan, feedback, code type, format, output
 * and floating-trigger settings) and flattens them into a list of keyed UpdateParam entries.
 * Callers hand each settings object to setParam(Object), which keeps the latest one per type.
 * build() then creates a fresh list and walks the stored objects in a fixed order, turning each
 * leaf field into a string key with a boolean, int, float or String value. Every write goes
 * through an upsert that looks the key up first, so a repeated key updates the existing entry
 * instead of adding a second one. Enum fields are sent as ordinal() or getValue() numbers, some
 * keys are added only when ModelUtil.is4D() or ModelUtil.isDD() returns true, and addParam writes
 * single keys into the list made by the latest build().
 */
package com.fendelin.autoid.sdk.scan;

import android.text.TextUtils;

import com.fendelin.autoid.sdk.ModelUtil;
import com.fendelin.autoid.sdk.scan.floattrigparams.FloattrigParams;
import com.fendelin.autoid.sdk.scan.scanparams.CodeType;
import com.fendelin.autoid.sdk.scan.scanparams.DataFormat;
import com.fendelin.autoid.sdk.scan.scanparams.DataOutput;
import com.fendelin.autoid.sdk.scan.scanparams.ScanParams;
import com.fendelin.autoid.sdk.scan.scanparams.UpdateParam;
import com.fendelin.autoid.sdk.scan.scanparams.UserFeedback;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Aztec;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.CodabarNw7;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Code128;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Code39;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Code93;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.CompositeGs1_128;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Coop2Of5;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Datamatrix;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Gs1Databar;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Industrial2Of5;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Itf;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Maxi;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Ocr;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Pdf417;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Postal;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.QrCode;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.UpcEanJan;
import com.fendelin.autoid.sdk.scan.scanparams.scanParams.Decoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 更新するパラメータリストを生成するBuilderクラスです。
 */
public class UpdateParamBuilder {

    /**
     * Output list; it stays null until build() runs and is replaced by a new ArrayList on each
     * build, so a list returned by an earlier build() is not touched by addParam calls made after
     * a later build().
     */
    private List<UpdateParam> mParams;

    // バーコード読み取り設定
    private CodabarNw7          mCodabarNw7;
    /**
     * Each settings field holds the most recent object of its type given to setParam(Object); a
     * field left null adds no keys, because every typed setParam skips a null argument.
     */
    private Code39              mCode39;
    private Code93              mCode93;
    private Code128             mCode128;
    private CompositeGs1_128    mCompositeGs1_128;
    private Coop2Of5            mCoop2Of5;
    private Datamatrix          mDatamatrix;
    private Gs1Databar          mGs1Databar;
    private Industrial2Of5      mIndustrial2Of5;
    private Itf                 mItf;
    private Ocr                 mOcr;
    private Pdf417              mPdf417;
    private Postal              mPostal;
    private QrCode              mQrCode;
    private UpcEanJan           mUpcEanJan;
    private Maxi                mMaxi;
    private Aztec               mAztec;
    private ScanParams          mScanParams;
    private UserFeedback        mUserFeedback;
    private CodeType            mCodeType;
    private DataFormat          mDataFormat;
    private DataOutput          mDataOutput;
    private FloattrigParams     mFloattrigParams;


    /**
     * Stores the object in the field matching its runtime type, replacing any earlier object of
     * that type. A null, or an object of any other type, matches no branch and is ignored without
     * error, so the builder stays unchanged. Only the reference is kept, so changes made to the
     * object's fields after this call but before build() are what build() reads. Returns this for
     * chaining.
     */
    public UpdateParamBuilder setParam(Object object) {
        // The first matching instanceof branch wins, so an object that is an instance of more than
        // one listed type is stored only in the earliest of those fields.
        if (object instanceof CodabarNw7) {
            mCodabarNw7 = (CodabarNw7) object;
        } else if (object instanceof Code39) {
            mCode39 = (Code39) object;
        } else if (object instanceof Code93) {
            mCode93 = (Code93) object;
        } else if (object instanceof Code128) {
            mCode128 = (Code128) object;
        } else if (object instanceof CompositeGs1_128) {
            mCompositeGs1_128 = (CompositeGs1_128) object;
        } else if (object instanceof Coop2Of5) {
            mCoop2Of5 = (Coop2Of5) object;
        } else if (object instanceof Datamatrix) {
            mDatamatrix = (Datamatrix) object;
        } else if (object instanceof Gs1Databar) {
            mGs1Databar = (Gs1Databar) object;
        } else if (object instanceof Industrial2Of5) {
            mIndustrial2Of5 = (Industrial2Of5) object;
        } else if (object instanceof Itf) {
            mItf = (Itf) object;
        } else if (object instanceof Ocr) {
            mOcr = (Ocr) object;
        } else if (object instanceof Pdf417) {
            mPdf417 = (Pdf417) object;
        } else if (object instanceof Postal) {
            mPostal = (Postal) object;
        } else if (object instanceof QrCode) {
            mQrCode = (QrCode) object;
        } else if (object instanceof UpcEanJan) {
            mUpcEanJan = (UpcEanJan) object;
        } else if (object instanceof ScanParams) {
            mScanParams = (ScanParams) object;
        } else if (object instanceof UserFeedback) {
            mUserFeedback = (UserFeedback) object;
        } else if (object instanceof CodeType) {
            mCodeType = (CodeType) object;
        } else if (object instanceof DataFormat) {
            mDataFormat = (DataFormat) object;
        } else if (object instanceof DataOutput) {
            mDataOutput = (DataOutput) object;
        } else if (object instanceof FloattrigParams) {
            mFloattrigParams = (FloattrigParams) object;
        } else if (object instanceof Maxi) {
            mMaxi = (Maxi) object;
        } else if (object instanceof Aztec) {
            mAztec = (Aztec) object;
        }

        return this;
    }

    /**
     * Writes one boolean entry straight into the current list, appending it or overwriting the
     * boolValue of an existing entry with the same key. The list is created by build(), so this
     * needs build() to have run; before that mParams is null and the lookup throws
     * NullPointerException. The entry lands in the list object build() already returned, and the
     * next build() starts a new list without it.
     */
    public UpdateParamBuilder addParam(String key, boolean value) {
        setParam(key, value);
        return this;
    }

    /**
     * Int counterpart of addParam with the same rule: it edits the list from the latest build()
     * and needs build() to have run first.
     */
    public UpdateParamBuilder addParam(String key, int value) {
        setParam(key, value);
        return this;
    }

    /**
     * Float counterpart; an existing entry with this key has only its floatValue replaced.
     */
    public UpdateParamBuilder addParam(String key, float value) {
        setParam(key, value);
        return this;
    }

    /**
     * String counterpart; an existing entry with this key has only its stringValue replaced.
     */
    public UpdateParamBuilder addParam(String key, String value) {
        setParam(key, value);
        return this;
    }

    /**
     * Rebuilds the whole list from the stored settings objects and returns it. Each new key is
     * appended, so the order of these calls fixes the order of entries; a key already present is
     * updated in place at its first position. If a nested field read by a typed setParam is null,
     * the NullPointerException is caught and null is returned instead of a partial list, although
     * mParams still holds the entries added before the failure. With no settings objects set, the
     * result is an empty list, not null.
     */
    public List<UpdateParam> build() {
        // A fresh list on every call, so calling build() twice does not carry over entries from
        // the first build.
        mParams = new ArrayList<>();
        try {
            // Symbology objects come first, then scan, feedback, code type, format, output and
            // floating-trigger settings, with Maxi and Aztec last; entries appear in the list in
            // this order.
            setParam(mCodabarNw7);
            setParam(mCode39);
            setParam(mCode93);
            setParam(mCode128);
            setParam(mCompositeGs1_128);
            setParam(mCoop2Of5);
            setParam(mDatamatrix);
            setParam(mGs1Databar);
            setParam(mIndustrial2Of5);
            setParam(mItf);
            setParam(mOcr);
            setParam(mPdf417);
            setParam(mPostal);
            setParam(mQrCode);
            setParam(mUpcEanJan);
            setParam(mScanParams);
            setParam(mUserFeedback);
            setParam(mCodeType);
            setParam(mDataFormat);
            setParam(mDataOutput);
            setParam(mFloattrigParams);
            setParam(mMaxi);
            setParam(mAztec);
            // The returned list is the same object held in mParams, so later addParam calls change
            // the list the caller already holds.
            return mParams;
        } catch (NullPointerException e) {
            // Only NullPointerException is caught, so a null result means some settings object had
            // a missing nested object or enum value; any other runtime exception still reaches the
            // caller.
            return null;
        }
    }

    /**
     * Boolean upsert: an unknown key is appended as a new boolean UpdateParam; for a known key
     * only boolValue is assigned, and the entry's other typed fields are left as they were.
     */
    private void setParam(String key, boolean value) {
        UpdateParam param = getParam(key);
        if (param == null) {
            // Appending keeps list order equal to the order in which keys were first written.
            mParams.add(new UpdateParam(key, value));
        } else {
            param.boolValue = value;
        }
    }

    /**
     * Float upsert: same lookup, assigning floatValue on a match.
     */
    private void setParam(String key, float value) {
        UpdateParam param = getParam(key);
        if (param == null) {
            mParams.add(new UpdateParam(key, value));
        } else {
            param.floatValue = value;
        }
    }

    /**
     * Int upsert, used for every ordinal() result and for plain int fields; assigns intValue on a
     * match.
     */
    private void setParam(String key, int value) {
        UpdateParam param = getParam(key);
        if (param == null) {
            mParams.add(new UpdateParam(key, value));
        } else {
            param.intValue = value;
        }
    }

    /**
     * String upsert: same lookup, assigning stringValue on a match.
     */
    private void setParam(String key, String value) {
        UpdateParam param = getParam(key);
        if (param == null) {
            mParams.add(new UpdateParam(key, value));
        } else {
            param.stringValue = value;
        }
    }

    /**
     * Linear search returning the first entry whose key equals the given key, or null if there is
     * none. TextUtils.equals treats two null keys as equal and a null against a non-null key as
     * different. Each upsert scans the whole list, so writing n keys costs on the order of n
     * squared comparisons.
     */
    private UpdateParam getParam(String key) {
        Iterator<UpdateParam> iterator = mParams.iterator();
        while (iterator.hasNext()) {
            UpdateParam param = iterator.next();
            // Every write goes through this lookup before adding, so the list never holds two
            // entries with the same key.
            if (TextUtils.equals(param.key, key)) {
                return param;
            }
        }
        return null;
    }

    /**
     * Writes the CodabarNw7 keys. Enum settings such as checkDigitType go out as ordinal(), the
     * zero-based position of the constant in its enum, so the third declared constant is sent as
     * 2; reordering or inserting constants in these enums changes the numbers sent. A null enum
     * field throws here, which build() turns into a null result.
     */
    private void setParam(CodabarNw7 codabarNw7) {
        if (codabarNw7 != null) {
            setParam("code_params_codabar_nw7_min_length", codabarNw7.minLength);
            setParam("code_params_codabar_nw7_max_length", codabarNw7.maxLength);
            setParam("code_params_codabar_nw7_check_digit_type", codabarNw7.checkDigitType.ordinal());
            setParam("code_params_codabar_nw7_report_check_digit", codabarNw7.reportCheckDigit);
            setParam("code_params_codabar_nw7_report_start_stop_code", codabarNw7.reportStartStopCode.ordinal());
            setParam("code_params_codabar_nw7_clsi_conversion", codabarNw7.clsiConversion);
            setParam("code_params_codabar_nw7_margin_check", codabarNw7.marginCheck.ordinal());
            setParam("code_params_codabar_nw7_decode_match_count", codabarNw7.decodeMatchCount);
        }
    }

    /**
     * Code39 keys; decodeLevel is read and written only when ModelUtil.is4D() returns true, so on
     * other models the list has no decode level entry and a null code39.decodeLevel cannot fail
     * the build.
     */
    private void setParam(Code39 code39) {
        if (code39 != null) {
            setParam("code_params_code39_min_length", code39.minLength);
            setParam("code_params_code39_max_length", code39.maxLength);
            setParam("code_params_code39_verify_check_digit", code39.verifyCheckDigit);
            setParam("code_params_code39_report_check_digit", code39.reportCheckDigit);
            setParam("code_params_code39_report_start_stop_code", code39.reportStartStopCode);
            setParam("code_params_code39_full_ascii_conversion", code39.fullAsciiConversion);
            setParam("code_params_code39_margin_check", code39.marginCheck.ordinal());
            setParam("code_params_code39_decode_match_count", code39.decodeMatchCount);
            if (ModelUtil.is4D()) {
                setParam("code_params_code39_decode_level", code39.decodeLevel.ordinal());
            }
        }
    }

    /**
     * Code93 keys: length range, margin check ordinal and decode match count, four entries in all.
     */
    private void setParam(Code93 code93) {
        if (code93 != null) {
            setParam("code_params_code93_min_length", code93.minLength);
            setParam("code_params_code93_max_length", code93.maxLength);
            setParam("code_params_code93_margin_check", code93.marginCheck.ordinal());
            setParam("code_params_code93_decode_match_count", code93.decodeMatchCount);
        }
    }

    /**
     * Code128 keys; as with Code39, decodeLevel is read and sent only when ModelUtil.is4D()
     * returns true.
     */
    private void setParam(Code128 code128) {
        if (code128 != null) {
            setParam("code_params_code128_min_length", code128.minLength);
            setParam("code_params_code128_max_length", code128.maxLength);
            setParam("code_params_code128_separator_code", code128.separatorCode);
            setParam("code_params_code128_type", code128.type.ordinal());
            setParam("code_params_code128_margin_check", code128.marginCheck.ordinal());
            setParam("code_params_code128_decode_match_count", code128.decodeMatchCount);
            if (ModelUtil.is4D()) {
                setParam("code_params_code128_decode_level", code128.decodeLevel.ordinal());
            }
        }
    }

    /**
     * Writes one entry, the composite type as its ordinal.
     */
    private void setParam(CompositeGs1_128 compositeGs1_128) {
        if (compositeGs1_128 != null) {
            setParam("code_params_cc_abc_gs1_128_comp_type", compositeGs1_128.type.ordinal());
        }
    }

    /**
     * Coop2Of5 keys: length range, margin check ordinal and decode match count.
     */
    private void setParam(Coop2Of5 coop2Of5) {
        if (coop2Of5 != null) {
            setParam("code_params_coop2of5_min_length", coop2Of5.minLength);
            setParam("code_params_coop2of5_max_length", coop2Of5.maxLength);
            setParam("code_params_coop2of5_margin_check", coop2Of5.marginCheck.ordinal());
            setParam("code_params_coop2of5_decode_match_count", coop2Of5.decodeMatchCount);
        }
    }

    /**
     * Datamatrix keys. gs1type is sent through getValue() rather than ordinal(), so its number
     * comes from the enum's getValue() method, not from the constant's position.
     */
    private void setParam(Datamatrix datamatrix) {
        if (datamatrix != null) {
            setParam("code_params_datamatrix_min_length", datamatrix.minLength);
            setParam("code_params_datamatrix_max_length", datamatrix.maxLength);
            setParam("code_params_datamatrix_rectangular", datamatrix.rectangular);
            setParam("code_params_datamatrix_gs1_type", datamatrix.gs1type.getValue());
            setParam("code_params_datamatrix_eci", datamatrix.eci);
            setParam("code_params_datamatrix_dmre", datamatrix.dmre);
        }
    }

    /**
     * Gs1Databar keys: one flag per DataBar variant, the row range for the expand-stacked variant,
     * plus the shared length range and decode match count.
     */
    private void setParam(Gs1Databar gs1bar) {
        if (gs1bar != null) {
            setParam("code_params_gs1_databar_min_length", gs1bar.minLength);
            setParam("code_params_gs1_databar_max_length", gs1bar.maxLength);
            setParam("code_params_gs1_databar_gs1_databar_expanded", gs1bar.gs1DatabarExpanded);
            setParam("code_params_gs1_databar_gs1_databar_expand_stacked", gs1bar.gs1DatabarExpandStacked);
            setParam("code_params_gs1_databar_gs1_databar_expand_stacked_min_number_of_rows", gs1bar.gs1DatabarExpandStackedMinNumberOfRows);
            setParam("code_params_gs1_databar_gs1_databar_expand_stacked_max_number_of_rows", gs1bar.gs1DatabarExpandStackedMaxNumberOfRows);
            setParam("code_params_gs1_databar_gs1_databar_limited", gs1bar.gs1DatabarLimited);
            setParam("code_params_gs1_databar_gs1_databar", gs1bar.gs1Databar);
            setParam("code_params_gs1_databar_gs1_databar_stacked", gs1bar.gs1DatabarStacked);
            setParam("code_params_gs1_databar_decode_match_count", gs1bar.decodeMatchCount);
        }
    }

    /**
     * Industrial2Of5 keys; the margin check entry comes before the check-digit flags, which
     * affects only list order.
     */
    private void setParam(Industrial2Of5 industrial2Of5) {
        if (industrial2Of5 != null) {
            setParam("code_params_industrial2of5_min_length", industrial2Of5.minLength);
            setParam("code_params_industrial2of5_max_length", industrial2Of5.maxLength);
            setParam("code_params_industrial2of5_margin_check", industrial2Of5.marginCheck.ordinal());
            setParam("code_params_industrial2of5_verify_check_digit", industrial2Of5.verifyCheckDigit);
            setParam("code_params_industrial2of5_report_check_digit", industrial2Of5.reportCheckDigit);
            setParam("code_params_industrial2of5_decode_match_count", industrial2Of5.decodeMatchCount);
        }
    }

    /**
     * Itf keys: length range, check-digit verification and reporting, margin check ordinal and
     * decode match count.
     */
    private void setParam(Itf itf) {
        if (itf != null) {
            setParam("code_params_itf_min_length", itf.minLength);
            setParam("code_params_itf_max_length", itf.maxLength);
            setParam("code_params_itf_verify_check_digit", itf.verifyCheckDigit);
            setParam("code_params_itf_report_check_digit", itf.reportCheckDigit);
            setParam("code_params_itf_margin_check", itf.marginCheck.ordinal());
            setParam("code_params_itf_decode_match_count", itf.decodeMatchCount);
        }
    }

    /**
     * Flattens the OCR settings, held in nested objects (ocrTarget, ocrMultiTarget,
     * ocrStringFormat, ocrDateInput, ocrStringOutput, ocrDateOutput, ocrDetection), into one key
     * per leaf field. Every intermediate object must be non-null: a null ocrDateInput.year, for
     * example, makes the read of year.format throw, and build() then returns null. Groups are
     * written in the order shown, so target keys come first in the list and detection keys last.
     */
    private void setParam(Ocr ocr) {
        if (ocr != null) {
            setParam("code_params_ocr_substring_counts", ocr.ocrTarget.substringCounts);
            setParam("code_params_ocr_substring_string_1_type", ocr.ocrTarget.substring1Type.ordinal());
            setParam("code_params_ocr_substring_string_2_type", ocr.ocrTarget.substring2Type.ordinal());
            setParam("code_params_ocr_substring_string_3_type", ocr.ocrTarget.substring3Type.ordinal());
            setParam("code_params_ocr_substring_string_4_type", ocr.ocrTarget.substring4Type.ordinal());

            // Multi-target layout: arrangement as ordinal, then whether a separator is enabled and
            // the separator itself.
            setParam("code_params_ocr_multitarget_arrangement", ocr.ocrMultiTarget.substringArrangement.ordinal());
            setParam("code_params_ocr_multitarget_output_format_separator_enable", ocr.ocrMultiTarget.separatorEnable);
            setParam("code_params_ocr_multitarget_output_format_separator", ocr.ocrMultiTarget.separator);

            setParam("code_params_ocr_string_format", ocr.ocrStringFormat.format);

            // Date input group: the from and to values, field order as ordinal, one flag per
            // separator style read from ocrDateInput.separator, and the one_digit_month_date
            // ordinal.
            setParam("code_params_ocr_date_input_date_from", ocr.ocrDateInput.dateFrom);
            setParam("code_params_ocr_date_input_date_to", ocr.ocrDateInput.dateTo);
            setParam("code_params_ocr_date_input_year_month_date_order", ocr.ocrDateInput.yearMonthDateOrder.ordinal());
            setParam("code_params_ocr_date_input_separator_slash", ocr.ocrDateInput.separator.slash);
            setParam("code_params_ocr_date_input_separator_period", ocr.ocrDateInput.separator.period);
            setParam("code_params_ocr_date_input_separator_hyphen", ocr.ocrDateInput.separator.hyphen);
            setParam("code_params_ocr_date_input_separator_space", ocr.ocrDateInput.separator.space);
            setParam("code_params_ocr_date_input_separator_no_separator", ocr.ocrDateInput.separator.no_separator);
            setParam("code_params_ocr_date_input_separator_nen_getsu", ocr.ocrDateInput.separator.nen_getsu);
            setParam("code_params_ocr_date_input_1_digit_month_date", ocr.ocrDateInput.one_digit_month_date.ordinal());

            // Year handling: format and treatYYasJPNCalendar as ordinals, then two jpnCalendar
            // blocks, each with range from, range to and start year.
            setParam("code_params_ocr_date_input_year_format", ocr.ocrDateInput.year.format.ordinal());
            setParam("code_params_ocr_date_input_treat_yy_as_jpn_calendar", ocr.ocrDateInput.year.treatYYasJPNCalendar.ordinal());
            setParam("code_params_ocr_date_input_jpn_calendar_1_range_from", ocr.ocrDateInput.year.jpnCalendar1.rangeFrom);
            setParam("code_params_ocr_date_input_jpn_calendar_1_range_to", ocr.ocrDateInput.year.jpnCalendar1.rangeTo);
            setParam("code_params_ocr_date_input_jpn_calendar_1_start_year", ocr.ocrDateInput.year.jpnCalendar1.startYear);
            setParam("code_params_ocr_date_input_jpn_calendar_2_range_from", ocr.ocrDateInput.year.jpnCalendar2.rangeFrom);
            setParam("code_params_ocr_date_input_jpn_calendar_2_range_to", ocr.ocrDateInput.year.jpnCalendar2.rangeTo);
            setParam("code_params_ocr_date_input_jpn_calendar_2_start_year", ocr.ocrDateInput.year.jpnCalendar2.startYear);

            setParam("code_params_ocr_date_input_month_in_english", ocr.ocrDateInput.month.monthInEnglish.ordinal());

            // Date format ordinal followed by the jochuge enable flag and its jo_date, chu_date
            // and ge_date values.
            setParam("code_params_ocr_date_input_date_format", ocr.ocrDateInput.date.format.ordinal());
            setParam("code_params_ocr_date_input_date_jochuge_enable", ocr.ocrDateInput.date.jochuge.enable);
            setParam("code_params_ocr_date_input_date_jo_date", ocr.ocrDateInput.date.jochuge.jo_date);
            setParam("code_params_ocr_date_input_date_chu_date", ocr.ocrDateInput.date.jochuge.chu_date);
            setParam("code_params_ocr_date_input_date_ge_date", ocr.ocrDateInput.date.jochuge.ge_date);

            // String output cleanup options, written as given.
            setParam("code_params_ocr_string_output_remove_spaces", ocr.ocrStringOutput.removeSpaces);
            setParam("code_params_ocr_string_output_remove_marks", ocr.ocrStringOutput.removeMarks);
            setParam("code_params_ocr_string_output_trimming_word_lists", ocr.ocrStringOutput.trimmingWordLists);

            // Date output uses its own order and separator enums, both sent as ordinals and
            // independent of the date input settings above.
            setParam("code_params_ocr_date_output_year_month_date_order", ocr.ocrDateOutput.yearMonthDateOutputOrder.ordinal());
            setParam("code_params_ocr_date_output_separator", ocr.ocrDateOutput.separator.ordinal());

            // Two confidence boundaries from ocrDetection.confidenceLevel; their relation to each
            // other is not checked here, and both are passed as given.
            setParam("code_params_ocr_detection_success_alert_boundary", ocr.ocrDetection.confidenceLevel.successAlertBoundary);
            setParam("code_params_ocr_detection_alert_failure_boundary", ocr.ocrDetection.confidenceLevel.alertFailureBoundary);

            setParam("code_params_ocr_detection_color_inversion", ocr.ocrDetection.colorInversion.ordinal());
            setParam("code_params_ocr_detection_valid_camera", ocr.ocrDetection.validCamera);

            setParam("code_params_ocr_detection_string_rotation", ocr.ocrDetection.stringRotation.ordinal());
            setParam("code_params_ocr_detection_height_variation", ocr.ocrDetection.heightVariation);

            setParam("code_params_ocr_detection_background_irregular_level", ocr.ocrDetection.backgroundIrregularLevel.ordinal());
            setParam("code_params_ocr_detection_no_margin_at_top_or_bottom", ocr.ocrDetection.noMarginAtTopOrBottom);
            setParam("code_params_ocr_detection_characters_crossing_over_lines", ocr.ocrDetection.charactersCrossingOverLines);

            setParam("code_params_ocr_detection_horizontally_contacting_characters", ocr.ocrDetection.horizontallyContactingCharacters);
            setParam("code_params_ocr_detection_vertically_contacting_characters", ocr.ocrDetection.verticallyContactingCharacters);
            setParam("code_params_ocr_detection_mode", ocr.ocrDetection.mode.ordinal());
        }
    }

    /**
     * Pdf417 keys; decodeLevel and checkCodewordNum are read and written only when
     * ModelUtil.is4D() returns true.
     */
    private void setParam(Pdf417 pdf417) {
        if (pdf417 != null) {
            setParam("code_params_pdf417_min_length", pdf417.minLength);
            setParam("code_params_pdf417_max_length", pdf417.maxLength);
            setParam("code_params_pdf417_type", pdf417.type.ordinal());
            if (ModelUtil.is4D()) {
                setParam("code_params_pdf417_decode_level", pdf417.decodeLevel.ordinal());
                setParam("code_params_pdf417_check_codeword_num", pdf417.checkCodewordNum);
            }
        }
    }

    /**
     * Maxi keys use the prefix code_param_ rather than code_params_; getParam matches keys as
     * exact strings, so changing either spelling produces a different key.
     */
    private void setParam(Maxi maxi) {
        if (maxi != null) {
            setParam("code_param_maxi_min_length", maxi.minLength);
            setParam("code_param_maxi_max_length", maxi.maxLength);
        }
    }

    /**
     * Postal keys: length range and two postal variant flags.
     */
    private void setParam(Postal postal) {
        if (postal != null) {
            setParam("code_params_postal_min_length", postal.minLength);
            setParam("code_params_postal_max_length", postal.maxLength);
            setParam("code_params_postal_intelligent_mail_barcodes", postal.intelligentMailBarcodes);
            setParam("code_params_postal_japan_post_codes", postal.japanPostCodes);
        }
    }

    /**
     * Aztec keys: only the length range.
     */
    private void setParam(Aztec aztec) {
        if (aztec != null) {
            setParam("code_params_aztec_min_length", aztec.minLength);
            setParam("code_params_aztec_max_length", aztec.maxLength);
        }
    }

    /**
     * QrCode keys; gs1type goes through getValue() as in Datamatrix, and relaxMisreadCheck is
     * added only when ModelUtil.is4D() returns true.
     */
    private void setParam(QrCode qrCode) {
        if (qrCode != null) {
            setParam("code_params_qrcode_min_length", qrCode.minLength);
            setParam("code_params_qrcode_max_length", qrCode.maxLength);
            setParam("code_params_qrcode_gs1_type", qrCode.gs1type.getValue());
            setParam("code_params_qrcode_micro_qr", qrCode.microQr);
            setParam("code_params_qrcode_eci", qrCode.eci);
            if (ModelUtil.is4D()) {
                setParam("code_params_qrcode_relax_misread_check", qrCode.relaxMisreadCheck);
            }
        }
    }

    /**
     * UpcEanJan keys: symbology support flags, supplemental options and conversion options, then
     * margin check ordinal and decode match count. The upc_e1 key takes its value from the field
     * enableUpcE1.
     */
    private void setParam(UpcEanJan upcEanJan) {
        if (upcEanJan != null) {
            setParam("code_params_upc_ean_jan_ean_jan_13_support", upcEanJan.eanJan13Support);
            setParam("code_params_upc_ean_jan_ean_jan_8_support", upcEanJan.eanJan8Support);
            setParam("code_params_upc_ean_jan_upc_e0_support", upcEanJan.upcE0Support);
            setParam("code_params_upc_ean_jan_upc_e1_support", upcEanJan.enableUpcE1);
            setParam("code_params_upc_ean_jan_add_number_system_to_upc_e", upcEanJan.addNumberSystemToUpcE);
            setParam("code_params_upc_ean_jan_two_digit_supplemental", upcEanJan.supplemental2);
            setParam("code_params_upc_ean_jan_five_digit_supplemental", upcEanJan.supplemental5);
            setParam("code_params_upc_ean_jan_ignore_upc_without_supplemental", upcEanJan.ignoreUpcWithoutSupplemental);
            setParam("code_params_upc_ean_jan_gtin_14_digits_output", upcEanJan.gtin14DigitsOutput);
            setParam("code_params_upc_ean_jan_convert_upc_a_to_ean13", upcEanJan.convertUpcAToEan13);
            setParam("code_params_upc_ean_jan_convert_upc_e_to_upc_a", upcEanJan.convertUpcEToUpcA);
            setParam("code_params_upc_ean_jan_convert_ean8_to_ean13", upcEanJan.convertEan8ToEan13);
            setParam("code_params_upc_ean_jan_margin_check", upcEanJan.marginCheck.ordinal());
            setParam("code_params_upc_ean_jan_decode_match_count", upcEanJan.decodeMatchCount);
        }
    }

    /**
     * Writes scan settings in groups: trigger, target, collection, decoder and aimer for all
     * models, then the keys that depend on the model. Trigger mode, aimer target and illumination
     * LED go through getValue(); the other enums are sent as ordinal().
     */
    private void setParam(ScanParams scanParams) {
        if (scanParams != null) {
            setParam("scan_params_trigger_trigger_mode", scanParams.trigger.triggerMode.getValue());
            setParam("scan_params_trigger_scanning_timeout", scanParams.trigger.scannerTimeout);
            setParam("scan_params_trigger_presentation_scanning_timeout", scanParams.trigger.scannerRendencyTimeout);
            // The redundancy timeout is read from a further nested object, trigger.handsFreeMode,
            // which must also be non-null.
            setParam("scan_params_trigger_presentation_redundancy_timeout", scanParams.trigger.handsFreeMode.redundancyTimeout);

            setParam("scan_params_target_aimer_target", scanParams.target.aimerTarget.getValue());
            setParam("scan_params_target_decode_area", scanParams.target.decodeArea.ordinal());
            setParam("scan_params_target_scanning_format", scanParams.target.scanningFormat);

            setParam("scan_params_collection_method", scanParams.collection.method.ordinal());
            setParam("scan_params_collection_reject_same_code", scanParams.collection.rejectSameCode);
            setParam("scan_params_collection_code_count_accumulate_at_once", scanParams.collection.codeCountAccumulateAtOnce);
            setParam("scan_params_collection_code_count_accumulate", scanParams.collection.codeCountAccumulate);
            setParam("scan_params_collection_accumulate_output_every_time", scanParams.collection.outputEveryTime);
            setParam("scan_params_collection_code_count_read_at_once", scanParams.collection.codeCountReadAtOnce);
            setParam("scan_params_collection_search_timeout", scanParams.collection.searchTimeout);
            setParam("scan_params_collection_code_count_limitation", scanParams.collection.codeCountLimitation);
            setParam("scan_params_collection_redundancy_timeout", scanParams.collection.redundancyTimeout);

            setParam("scan_params_decoder_mirror", scanParams.decoder.mirrorInversion.ordinal());
            setParam("scan_params_decoder_illumination_led", scanParams.decoder.illuminationLed.getValue());
            setParam("scan_params_decoder_scanning_level", scanParams.decoder.scanningLevel.ordinal());
            setParam("scan_params_decoder_filter_setting", scanParams.decoder.filterSetting.ordinal());
            setParam("scan_params_decoder_check_count", scanParams.decoder.checkCount);

            setParam("scan_params_aimer_aimer_timeout", scanParams.aimer.aimerTimeout);

            // Read distance and decoder color inversion are sent only when ModelUtil.is4D()
            // returns true.
            if (ModelUtil.is4D()) {
                setParam("scan_params_target_read_distance", scanParams.target.readDistance.ordinal());
                setParam("scan_params_decoder_color_inversion", scanParams.decoder.colorInversion.ordinal());
            }

            // Keys sent only when ModelUtil.isDD() returns true: aimer LED and the camera group.
            // camera is read only inside this block, so on other models a null scanParams.camera
            // does not fail the build.
            if (ModelUtil.isDD()) {
                setParam("scan_params_aimer_aimer_led", scanParams.aimer.aimerLed);
                setParam("scan_params_camera_camera_type", scanParams.camera.cameraType.ordinal());
                setParam("scan_params_camera_capture_mode", scanParams.camera.captureMode.ordinal());
                setParam("scan_params_camera_focus", scanParams.camera.focus.ordinal());
                setParam("scan_params_camera_camera_access_other_than_scanner", scanParams.camera.cameraAccessOtherThanScanner);
                // Color inversion is written here for every value except AUTO_QR_DM. With
                // AUTO_QR_DM on a model where isDD() is true and is4D() is false, the list has no
                // color inversion key; if is4D() is also true, the key already exists and this
                // call rewrites the same entry with the same ordinal.
                if (scanParams.decoder.colorInversion != Decoder.ColorInversion.AUTO_QR_DM) {
                    setParam("scan_params_decoder_color_inversion", scanParams.decoder.colorInversion.ordinal());
                }
            }
        }
    }

    /**
     * Writes feedback for five events: success, ocrAlert, error, dataSend and trigger. Each gets a
     * sound ordinal, sound tone, vibrator and LED ordinal; every event except dataSend also gets
     * on period, off period and repeat count from its pattern, and ocrAlert adds its result mode.
     * The ocrAlert values are written under user_feedback_alert_ key names.
     */
    private void setParam(UserFeedback userFeedback) {
        if (userFeedback != null) {

            setParam("user_feedback_success_sound", userFeedback.success.sound.ordinal());
            setParam("user_feedback_success_sound_tone", userFeedback.success.soundTone);
            setParam("user_feedback_success_vibrator", userFeedback.success.vibrator);
            setParam("user_feedback_success_led", userFeedback.success.led.ordinal());
            setParam("user_feedback_success_on_period", userFeedback.success.pattern.onPeriod);
            setParam("user_feedback_success_off_period", userFeedback.success.pattern.offPeriod);
            setParam("user_feedback_success_repeat_count", userFeedback.success.pattern.repeatCount);

            setParam("user_feedback_alert_sound", userFeedback.ocrAlert.sound.ordinal());
            setParam("user_feedback_alert_sound_tone", userFeedback.ocrAlert.soundTone);
            setParam("user_feedback_alert_vibrator", userFeedback.ocrAlert.vibrator);
            setParam("user_feedback_alert_led", userFeedback.ocrAlert.led.ordinal());
            setParam("user_feedback_alert_on_period", userFeedback.ocrAlert.pattern.onPeriod);
            setParam("user_feedback_alert_off_period", userFeedback.ocrAlert.pattern.offPeriod);
            setParam("user_feedback_alert_repeat_count", userFeedback.ocrAlert.pattern.repeatCount);
            setParam("user_feedback_alert_ocr_result_check_display", userFeedback.ocrAlert.resultMode.ordinal());

            setParam("user_feedback_error_sound", userFeedback.error.sound.ordinal());
            setParam("user_feedback_error_sound_tone", userFeedback.error.soundTone);
            setParam("user_feedback_error_vibrator", userFeedback.error.vibrator);
            setParam("user_feedback_error_led", userFeedback.error.led.ordinal());
            setParam("user_feedback_error_on_period", userFeedback.error.pattern.onPeriod);
            setParam("user_feedback_error_off_period", userFeedback.error.pattern.offPeriod);
            setParam("user_feedback_error_repeat_count", userFeedback.error.pattern.repeatCount);

            setParam("user_feedback_data_send_sound", userFeedback.dataSend.sound.ordinal());
            setParam("user_feedback_data_send_sound_tone", userFeedback.dataSend.soundTone);
            setParam("user_feedback_data_send_vibrator", userFeedback.dataSend.vibrator);
            setParam("user_feedback_data_send_led", userFeedback.dataSend.led.ordinal());

            setParam("user_feedback_trigger_sound", userFeedback.trigger.sound.ordinal());
            setParam("user_feedback_trigger_sound_tone", userFeedback.trigger.soundTone);
            setParam("user_feedback_trigger_vibrator", userFeedback.trigger.vibrator);
            setParam("user_feedback_trigger_led", userFeedback.trigger.led.ordinal());
            setParam("user_feedback_trigger_on_period", userFeedback.trigger.pattern.onPeriod);
            setParam("user_feedback_trigger_off_period", userFeedback.trigger.pattern.offPeriod);
            setParam("user_feedback_trigger_repeat_count", userFeedback.trigger.pattern.repeatCount);

            // Only when ModelUtil.isDD() returns true, the success image save setting is sent as
            // an ordinal under a data_output_ key, although it is read from UserFeedback.
            if (ModelUtil.isDD()) {
                setParam("data_output_image_save", userFeedback.success.image.save.ordinal());
            }
        }
    }

    /**
     * Writes 19 enable entries, one per code type field, including three composite variants; the
     * maxi field goes out under the key code_type_maxicode.
     */
    private void setParam(CodeType codeType) {
        if (codeType != null) {
            setParam("code_type_upc_ean_jan", codeType.upcEanJan);
            setParam("code_type_code128", codeType.code128);
            setParam("code_type_code39", codeType.code39);
            setParam("code_type_itf", codeType.itf);
            setParam("code_type_gs1_databar", codeType.gs1DataBar);
            setParam("code_type_datamatrix", codeType.datamatrix);
            setParam("code_type_qrcode", codeType.qrCode);
            setParam("code_type_pdf417", codeType.pdf417);
            setParam("code_type_maxicode", codeType.maxi);
            setParam("code_type_industrial_2of5", codeType.industrial2Of5);
            setParam("code_type_codabar_nw7", codeType.codabarNw7);
            setParam("code_type_coop2of5", codeType.coop2Of5);
            setParam("code_type_code93", codeType.code93);
            setParam("code_type_composite_ab_gs1_databar", codeType.compositeAb_Gs1Databar);
            setParam("code_type_composite_ab_ean_upc", codeType.compositeAb_EanUpc);
            setParam("code_type_composite_gs1_128", codeType.composite_Gs1_128);
            setParam("code_type_postal", codeType.postal);
            setParam("code_type_aztec", codeType.aztec);
            setParam("code_type_ocr", codeType.ocr);
        }
    }

    /**
     * Writes trimming (mode ordinal, start position, length), hex conversion, AIM ID prefix flag,
     * prefix, suffix and character set encoding ordinal; dataFormat.trim must be non-null.
     */
    private void setParam(DataFormat dataFormat) {
        if (dataFormat != null) {
            setParam("data_format_trim_mode", dataFormat.trim.trimMode.ordinal());
            setParam("data_format_trim_start_position", dataFormat.trim.startPosition);
            setParam("data_format_trim_length", dataFormat.trim.length);
            setParam("data_format_hex_conversion", dataFormat.hexConversion);
            setParam("data_format_prefix_aim_id", dataFormat.prefixAimId);
            setParam("data_format_prefix", dataFormat.prefix);
            setParam("data_format_suffix", dataFormat.suffix);
            setParam("data_format_character_set_encoding", dataFormat.characterSetEncoding.ordinal());
        }
    }

    /**
     * Writes three output groups in order: keystroke output, multi-code collection output and
     * intent output, each group's deliveryType going out as its own ordinal key.
     */
    private void setParam(DataOutput dataOutput) {
        if (dataOutput != null) {
            setParam("data_output_keystroke_enabled", dataOutput.keyStrokeOutput.enabled);
            setParam("data_output_keystroke_terminator", dataOutput.keyStrokeOutput.terminator.ordinal());
            setParam("data_output_keystroke_key_event_delay", dataOutput.keyStrokeOutput.keyEventDelay);
            setParam("data_output_keystroke_delivery_type", dataOutput.keyStrokeOutput.deliveryType.ordinal());
            setParam("data_output_keystroke_key_event_convert", dataOutput.keyStrokeOutput.keyEventConversion);

            setParam("data_output_code_sub_order", dataOutput.collection.subOrder);
            setParam("data_output_code_order", dataOutput.collection.order);
            setParam("data_output_code_separator", dataOutput.collection.separator.ordinal());
            setParam("data_output_code_inter_delay", dataOutput.collection.interDelay);
            // This collection value is stored under a data_format_ key although it comes from
            // DataOutput; setParam(DataFormat) writes no key with this name, so the two objects do
            // not overwrite each other.
            setParam("data_format_code_separator", dataOutput.collection.anyCharacter);

            // Intent output: the enable flag, then action, category, component and class values,
            // the delivery type ordinal, and the keyCodeType, keyRawData and keyData values as
            // given.
            setParam("data_output_intent_enabled", dataOutput.intentOutput.enabled);
            setParam("data_output_intent_action", dataOutput.intentOutput.action);
            setParam("data_output_intent_category", dataOutput.intentOutput.category);
            setParam("data_output_intent_component", dataOutput.intentOutput.component);
            setParam("data_output_intent_class", dataOutput.intentOutput.className);
            setParam("data_output_intent_delivery_type", dataOutput.intentOutput.deliveryType.ordinal());
            setParam("data_output_intent_key_code_type", dataOutput.intentOutput.keyCodeType);
            setParam("data_output_intent_key_raw_data", dataOutput.intentOutput.keyRawData);
            setParam("data_output_intent_key_data", dataOutput.intentOutput.keyData);
        }
    }

    /**
     * Floating-trigger live view keys: mode, transparency ordinal, full image area and focus bar,
     * then position (top, left) and size (height, width) read from two separate objects that must
     * both be non-null.
     */
    private void setParam(FloattrigParams floattrigParams) {
        if (floattrigParams != null) {
            setParam("floattrig_params_liveview_mode", floattrigParams.liveview.mode);
            setParam("floattrig_params_liveview_transparent", floattrigParams.liveview.transparent.ordinal());
            setParam("floattrig_params_liveview_full_image_area", floattrigParams.liveview.fullImageArea);
            setParam("floattrig_params_liveview_focusbar", floattrigParams.liveview.focusbar);
            setParam("floattrig_params_liveview_position_top", floattrigParams.liveviewPosition.top);
            setParam("floattrig_params_liveview_position_left", floattrigParams.liveviewPosition.left);
            setParam("floattrig_params_liveview_size_height", floattrigParams.liveviewSize.height);
            setParam("floattrig_params_liveview_size_width", floattrigParams.liveviewSize.width);
        }
    }
}
