/*
 * Reads scanner configuration from a remote scan manager service one key at a time and copies each
 * value into parameter objects that the caller supplies. setService must be called first. Each
 * public getter checks that its argument is non-null and then fills the object's fields through
 * the private typed readers getInt, getBoolean, getString and getEnum. These readers catch
 * RemoteException and fall back to a default value. getEnum converts a stored integer into an enum
 * constant, using the sValues table for four enums, and some fields are read only when ModelUtil
 * reports a particular model kind.
 */
package com.fendelin.autoid.sdk.scan.util;

import android.os.RemoteException;
import android.util.Log;

import com.fendelin.autoid.sdk.ModelUtil;
import com.fendelin.autoid.sdk.scan.IScanManagerService;
import com.fendelin.autoid.sdk.scan.floattrigparams.FloattrigParams;
import com.fendelin.autoid.sdk.scan.floattrigparams.Liveview;
import com.fendelin.autoid.sdk.scan.scanparams.CodeType;
import com.fendelin.autoid.sdk.scan.scanparams.DataFormat;
import com.fendelin.autoid.sdk.scan.scanparams.DataOutput;
import com.fendelin.autoid.sdk.scan.scanparams.ScanParams;
import com.fendelin.autoid.sdk.scan.scanparams.UserFeedback;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Aztec;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.ClassMarginCheck;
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
import com.fendelin.autoid.sdk.scan.scanparams.dataformat.Trim;
import com.fendelin.autoid.sdk.scan.scanparams.dataoutput.IntentOutput;
import com.fendelin.autoid.sdk.scan.scanparams.dataoutput.KeyStrokeOutput;
import com.fendelin.autoid.sdk.scan.scanparams.ocr.OcrDetection;
import com.fendelin.autoid.sdk.scan.scanparams.scanParams.Camera;
import com.fendelin.autoid.sdk.scan.scanparams.scanParams.Collection;
import com.fendelin.autoid.sdk.scan.scanparams.scanParams.Decoder;
import com.fendelin.autoid.sdk.scan.scanparams.scanParams.Target;
import com.fendelin.autoid.sdk.scan.scanparams.scanParams.Trigger;
import com.fendelin.autoid.sdk.scan.scanparams.userfeedback.FeedbackParams;
import com.fendelin.autoid.sdk.scan.scanparams.userfeedback.ImageOutput;
import com.fendelin.autoid.sdk.scan.scanparams.userfeedback.OcrAlert;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no parameter state of its own: the service reference is its only non-final field, so one
 * instance can fill any number of parameter objects once the service is set.
 */
public class ScanManagerGetUtil {

    private static final String TAG = "ScanManagerGetUtil";
    /**
     * Set only through setService. Every reader calls it without a null check, and only
     * RemoteException is caught, so using a getter before setService ends in a
     * NullPointerException instead of default values.
     */
    private IScanManagerService mService;
    private final static int DEFAULT_SETTING_SET_INDEX = 0;

    // Maps a value stored in the service to the ordinal of the corresponding enum constant.
    private static final HashMap<String, int[]> sValues = new HashMap<String, int[]>() {{
        // The array index is the value stored in the service and the entry is the ordinal. For
        // Datamatrix.GS1Type, stored 0 and 1 both give the first constant, and stored 2 gives the
        // second.
        put(Datamatrix.GS1Type.class.getName(),
                new int[]{
                        0,
                        0,
                        1
                }
        );
        // Same layout as the Datamatrix entry: a stored value of 2 maps to ordinal 1, and 0 or 1
        // map to ordinal 0.
        put(QrCode.GS1Type.class.getName(),
                new int[]{
                        0,
                        0,
                        1
                }
        );
        // Stored values 2 and 3 both land on ordinal 2, so two service values fold into one
        // AimerTarget constant. With four entries, stored values 0 to 3 have a mapping.
        put(Target.AimerTarget.class.getName(),
                new int[]{
                        0,
                        1,
                        2,
                        2
                }
        );
        // Stored 4 and 5 collapse to ordinal 0, and stored 6 maps to ordinal 4. For example, a
        // service value of 6 gives values[6] = 4, which selects the fifth TriggerMode constant.
        put(Trigger.TriggerMode.class.getName(),
                new int[]{
                        0,
                        1,
                        2,
                        3,
                        0,
                        0,
                        4
                }
        );
    }};

    /**
     * The reference is kept as given and used by every later remote read. Replacing it switches
     * all following getters to the new service.
     */
    public void setService(IScanManagerService service) {
        mService = service;
    }

    /**
     * Picks the constant by its position in getEnumConstants, which follows declaration order. An
     * ordinal that is negative or past the end is logged and replaced by the first constant. For
     * example, ordinal 7 on an enum with three constants returns constant 0, so a bad stored value
     * still yields a usable constant.
     */
    public static <E extends Enum<E>> E intToEnum(Class<E> clazz, int ordinal)
    {
        E[] enumArray = clazz.getEnumConstants();
        E ret;

        if (0 <= ordinal && enumArray.length > ordinal) {
            ret = enumArray[ordinal];
        } else {
            Log.d(TAG, "invalid ordinal = " + String.valueOf(ordinal) +".");
            ret = enumArray[0];
        }

        return ret;
    }

    /**
     * Returns 0 when the remote call throws RemoteException. The caller cannot tell a failed read
     * from a stored 0.
     */
    private int getInt(String key) {
        int value = 0;
        try {
            value = mService.getIntParam(key);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Lists the same four class names that are keys of sValues, and getEnum uses the answer to
     * choose a table lookup over using the stored value as the ordinal. If a class is added here
     * without a matching sValues entry, the lookup returns null and getEnum falls back to ordinal
     * 0.
     */
    private <E extends Enum<E>> boolean isNeedOrdinal2ValueEnum(Class<E> enumClass) {
        ArrayList<String> className = new ArrayList<String>() {{
            add(Datamatrix.GS1Type.class.getName());
            add(QrCode.GS1Type.class.getName());
            add(Target.AimerTarget.class.getName());
            add(Trigger.TriggerMode.class.getName());
        }};

        for (String name : className) {
            // Compares fully qualified names, so nested enums with the same simple name, such as
            // Datamatrix.GS1Type and QrCode.GS1Type, are kept apart.
            if (name.contentEquals(enumClass.getName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Reads the stored integer (0 if the call fails) and turns it into a constant in one of two
     * ways. For a table enum, the stored value is translated first: an AimerTarget value of 3
     * gives values[3] = 2, and intToEnum returns the constant at ordinal 2. For any other enum,
     * the stored integer is used directly as the ordinal, so 1 gives the second constant.
     */
    private <E extends Enum<E>> E getEnum(Class<E> clazz, String key) {
        int value = 0;
        try {
            value = mService.getIntParam(key);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        E ret;
        if (isNeedOrdinal2ValueEnum(clazz)) {
            int ordinal = 0;
            // The lookup key is the class name, the same form used when the table was built.
            int[] values = sValues.get(clazz.getName());
            if (values != null) {
                // The stored value must lie within the table's length at this point. Only the
                // ordinal found in the table is range-checked, later, by intToEnum.
                ordinal = values[value];
            }
            ret = intToEnum(clazz, ordinal);
        } else {
            // The service value and the enum's declaration order are assumed to match one to one
            // here.
            ret = intToEnum(clazz, value);
        }

        return ret;
    }

    /**
     * Returns false when the remote call fails, so a failed read of a feature flag looks like the
     * feature is switched off.
     */
    private boolean getBoolean(String key) {
        boolean value = false;
        try {
            value = mService.getBooleanParam(key);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Starts from an empty string, and that is what remains when the remote call throws.
     */
    private String getString(String key) {
        String value = "";
        try {
            value = mService.getStringParam(key);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Fills p in place with the trigger, target, collection, decoder and aimer groups, plus the
     * model-specific fields. It returns false only for a null p. Otherwise it returns true even if
     * remote reads failed, because each failure has already become a default value.
     */
    public boolean getScanParams(ScanParams p) {
        if (p == null) {
            return false;
        }

        // TriggerMode is one of the table enums, so the stored value is translated through sValues
        // before it becomes a constant.
        p.trigger.triggerMode = getEnum(Trigger.TriggerMode.class, "scan_params_trigger_trigger_mode");
        p.trigger.scannerTimeout = getInt("scan_params_trigger_scanning_timeout");
        p.trigger.scannerRendencyTimeout = getInt("scan_params_trigger_presentation_scanning_timeout");
        p.trigger.handsFreeMode.redundancyTimeout = getInt("scan_params_trigger_presentation_redundancy_timeout");

        // AimerTarget also goes through the table; DecodeArea on the next line uses the stored
        // value directly as its ordinal.
        p.target.aimerTarget = getEnum(Target.AimerTarget.class, "scan_params_target_aimer_target");
        p.target.decodeArea = getEnum(Target.DecodeArea.class, "scan_params_target_decode_area");
        p.target.scanningFormat = getString("scan_params_target_scanning_format");

        p.collection.method = getEnum(Collection.Method.class, "scan_params_collection_method");
        p.collection.rejectSameCode = getBoolean("scan_params_collection_reject_same_code");
        p.collection.outputEveryTime = getBoolean("scan_params_collection_accumulate_output_every_time");
        p.collection.codeCountAccumulate = getInt("scan_params_collection_code_count_accumulate");
        p.collection.codeCountAccumulateAtOnce = getInt("scan_params_collection_code_count_accumulate_at_once");
        p.collection.codeCountReadAtOnce = getInt("scan_params_collection_code_count_read_at_once");
        p.collection.searchTimeout = getInt("scan_params_collection_search_timeout");
        p.collection.codeCountLimitation = getBoolean("scan_params_collection_code_count_limitation");
        p.collection.redundancyTimeout = getInt("scan_params_collection_redundancy_timeout");

        p.decoder.colorInversion = getEnum(Decoder.ColorInversion.class, "scan_params_decoder_color_inversion");
        p.decoder.mirrorInversion = getEnum(Decoder.MirrorInversion.class, "scan_params_decoder_mirror");
        p.decoder.illuminationLed = getEnum(Decoder.IlluminationLed.class, "scan_params_decoder_illumination_led");
        p.decoder.scanningLevel = getEnum(Decoder.ScanningLevel.class, "scan_params_decoder_scanning_level");
        p.decoder.filterSetting = getEnum(Decoder.FilterSetting.class, "scan_params_decoder_filter_setting");
        p.decoder.checkCount = getInt("scan_params_decoder_check_count");

        // The aimer timeout is read on every model, unlike the aimer LED below.
        p.aimer.aimerTimeout = getInt("scan_params_aimer_aimer_timeout");
        // Read distance is fetched only when ModelUtil.is4D() is true. On other models,
        // p.target.readDistance keeps whatever value it had before the call.
        if (ModelUtil.is4D()) {
            p.target.readDistance = getEnum(Target.ReadDistance.class, "scan_params_target_read_distance");
        }
        // The aimer LED and all camera settings are fetched only when ModelUtil.isDD() is true.
        // Otherwise those fields are left untouched.
        if (ModelUtil.isDD()) {
            p.aimer.aimerLed = getBoolean("scan_params_aimer_aimer_led");
            p.camera.cameraType = getEnum(Camera.CameraType.class, "scan_params_camera_camera_type");
            p.camera.captureMode = getEnum(Camera.CaptureMode.class, "scan_params_camera_capture_mode");
            p.camera.focus = getEnum(Camera.Focus.class, "scan_params_camera_focus");
            p.camera.cameraAccessOtherThanScanner = getBoolean("scan_params_camera_camera_access_other_than_scanner");
        }
        return true;
    }

    /**
     * Sets one boolean per symbology, each from its own key. A failed read leaves that symbology
     * reported as disabled.
     */
    public boolean getCodeType(CodeType p) {
        if (p == null) {
            return false;
        }

        p.upcEanJan = getBoolean("code_type_upc_ean_jan");
        p.code128 = getBoolean("code_type_code128");
        p.code39 = getBoolean("code_type_code39");
        p.itf = getBoolean("code_type_itf");
        p.gs1DataBar = getBoolean("code_type_gs1_databar");
        p.datamatrix = getBoolean("code_type_datamatrix");
        p.qrCode = getBoolean("code_type_qrcode");
        p.pdf417 = getBoolean("code_type_pdf417");
        p.maxi = getBoolean("code_type_maxicode");
        p.industrial2Of5 = getBoolean("code_type_industrial_2of5");
        p.codabarNw7 = getBoolean("code_type_codabar_nw7");
        p.coop2Of5 = getBoolean("code_type_coop2of5");
        p.code93 = getBoolean("code_type_code93");
        p.compositeAb_Gs1Databar = getBoolean("code_type_composite_ab_gs1_databar");
        p.compositeAb_EanUpc = getBoolean("code_type_composite_ab_ean_upc");
        p.composite_Gs1_128 = getBoolean("code_type_composite_gs1_128");
        p.postal = getBoolean("code_type_postal");
        p.aztec = getBoolean("code_type_aztec");
        p.ocr = getBoolean("code_type_ocr");
        return true;
    }

    /**
     * Fills the UPC/EAN/JAN options. Only marginCheck is an enum, and it is read by ordinal
     * because ClassMarginCheck is not in the sValues table.
     */
    public boolean getCodeParamsUpcEanJan(UpcEanJan p) {
        if (p == null) {
            return false;
        }
        p.eanJan13Support = getBoolean("code_params_upc_ean_jan_ean_jan_13_support");
        p.eanJan8Support = getBoolean("code_params_upc_ean_jan_ean_jan_8_support");
        p.upcE0Support = getBoolean("code_params_upc_ean_jan_upc_e0_support");
        p.enableUpcE1 = getBoolean("code_params_upc_ean_jan_upc_e1_support");
        p.addNumberSystemToUpcE = getBoolean("code_params_upc_ean_jan_add_number_system_to_upc_e");
        p.supplemental2 = getBoolean("code_params_upc_ean_jan_two_digit_supplemental");
        p.supplemental5 = getBoolean("code_params_upc_ean_jan_five_digit_supplemental");
        p.ignoreUpcWithoutSupplemental = getBoolean("code_params_upc_ean_jan_ignore_upc_without_supplemental");
        p.gtin14DigitsOutput = getBoolean("code_params_upc_ean_jan_gtin_14_digits_output");
        p.convertUpcAToEan13 = getBoolean("code_params_upc_ean_jan_convert_upc_a_to_ean13");
        p.convertUpcEToUpcA = getBoolean("code_params_upc_ean_jan_convert_upc_e_to_upc_a");
        p.convertEan8ToEan13 = getBoolean("code_params_upc_ean_jan_convert_ean8_to_ean13");
        p.marginCheck = getEnum(ClassMarginCheck.class, "code_params_upc_ean_jan_margin_check");
        p.decodeMatchCount = getInt("code_params_upc_ean_jan_decode_match_count");
        return true;
    }

    /**
     * The decode level is read only on 4D models. The length limits, separator, type, margin check
     * and match count are read on every model.
     */
    public boolean getCodeParamsCode128(Code128 p) {
        if (p == null) {
            return false;
        }
        p.minLength = getInt("code_params_code128_min_length");
        p.maxLength = getInt("code_params_code128_max_length");
        p.separatorCode = getInt("code_params_code128_separator_code");
        p.type = getEnum(Code128.DecodeType.class, "code_params_code128_type");
        p.marginCheck = getEnum(ClassMarginCheck.class, "code_params_code128_margin_check");
        p.decodeMatchCount = getInt("code_params_code128_decode_match_count");
        if (ModelUtil.is4D()) {
            p.decodeLevel = getEnum(Code128.ClassDecodeLevel.class, "code_params_code128_decode_level");
        }
        return true;
    }

    /**
     * Same pattern as Code128: the decode level is fetched only when ModelUtil.is4D() is true.
     */
    public boolean getCodeParamsCode39(Code39 p) {
        if (p == null) {
            return false;
        }
        p.minLength = getInt("code_params_code39_min_length");
        p.maxLength = getInt("code_params_code39_max_length");
        p.verifyCheckDigit = getBoolean("code_params_code39_verify_check_digit");
        p.reportCheckDigit = getBoolean("code_params_code39_report_check_digit");
        p.reportStartStopCode = getBoolean("code_params_code39_report_start_stop_code");
        p.fullAsciiConversion = getBoolean("code_params_code39_full_ascii_conversion");
        p.marginCheck = getEnum(ClassMarginCheck.class, "code_params_code39_margin_check");
        p.decodeMatchCount = getInt("code_params_code39_decode_match_count");
        if (ModelUtil.is4D()) {
            p.decodeLevel = getEnum(Code39.ClassDecodeLevel.class, "code_params_code39_decode_level");
        }
        return true;
    }

    /**
     * All six fields are read regardless of model.
     */
    public boolean getCodeParamsItf(Itf p) {
        if (p == null) {
            return false;
        }
        p.minLength = getInt("code_params_itf_min_length");
        p.maxLength = getInt("code_params_itf_max_length");
        p.verifyCheckDigit = getBoolean("code_params_itf_verify_check_digit");
        p.reportCheckDigit = getBoolean("code_params_itf_report_check_digit");
        p.marginCheck = getEnum(ClassMarginCheck.class, "code_params_itf_margin_check");
        p.decodeMatchCount = getInt("code_params_itf_decode_match_count");
        return true;
    }

    /**
     * Reads the flags for each DataBar variant together with the minimum and maximum row counts
     * for the expanded stacked form.
     */
    public boolean getCodeParamsGs1Databar(Gs1Databar p) {
        if (p == null) {
            return false;
        }
        p.minLength = getInt("code_params_gs1_databar_min_length");
        p.maxLength = getInt("code_params_gs1_databar_max_length");
        p.gs1DatabarExpanded = getBoolean("code_params_gs1_databar_gs1_databar_expanded");
        p.gs1DatabarExpandStacked = getBoolean("code_params_gs1_databar_gs1_databar_expand_stacked");
        p.gs1DatabarExpandStackedMinNumberOfRows = getInt("code_params_gs1_databar_gs1_databar_expand_stacked_min_number_of_rows");
        p.gs1DatabarExpandStackedMaxNumberOfRows = getInt("code_params_gs1_databar_gs1_databar_expand_stacked_max_number_of_rows");
        p.gs1DatabarLimited = getBoolean("code_params_gs1_databar_gs1_databar_limited");
        p.gs1Databar = getBoolean("code_params_gs1_databar_gs1_databar");
        p.gs1DatabarStacked = getBoolean("code_params_gs1_databar_gs1_databar_stacked");
        p.decodeMatchCount = getInt("code_params_gs1_databar_decode_match_count");
        return true;
    }

    /**
     * gs1type goes through the sValues table, so stored values 0 and 1 give the first GS1Type
     * constant and 2 gives the second.
     */
    public boolean getCodeParamsDatamatrix(Datamatrix p) {
        if (p == null) {
            return false;
        }
        p.minLength = getInt("code_params_datamatrix_min_length");
        p.maxLength = getInt("code_params_datamatrix_max_length");
        p.gs1type = getEnum(Datamatrix.GS1Type.class, "code_params_datamatrix_gs1_type");
        p.rectangular = getBoolean("code_params_datamatrix_rectangular");
        p.eci = getBoolean("code_params_datamatrix_eci");
        p.dmre = getBoolean("code_params_datamatrix_dmre");
        return true;
    }

    /**
     * gs1type uses the QrCode entry of the table. relaxMisreadCheck is fetched only on 4D models
     * and otherwise keeps its previous value.
     */
    public boolean getCodeParamsQrCode(QrCode p) {
        if (p == null) {
            return false;
        }
        p.minLength = getInt("code_params_qrcode_min_length");
        p.maxLength = getInt("code_params_qrcode_max_length");
        p.gs1type = getEnum(QrCode.GS1Type.class, "code_params_qrcode_gs1_type");
        p.microQr = getBoolean("code_params_qrcode_micro_qr");
        p.eci = getBoolean("code_params_qrcode_eci");
        if (ModelUtil.is4D()) {
            p.relaxMisreadCheck = getBoolean("code_params_qrcode_relax_misread_check");
        }
        return true;
    }

    /**
     * The decode level and the codeword-number check are both read only on 4D models.
     */
    public boolean getCodeParamsPdf417(Pdf417 p) {
        if (p == null) {
            return false;
        }
        p.minLength = getInt("code_params_pdf417_min_length");
        p.maxLength = getInt("code_params_pdf417_max_length");
        p.type = getEnum(Pdf417.DecodeType.class, "code_params_pdf417_type");
        if (ModelUtil.is4D()) {
            p.decodeLevel = getEnum(Pdf417.ClassDecodeLevel.class, "code_params_pdf417_decode_level");
            p.checkCodewordNum = getBoolean("code_params_pdf417_check_codeword_num");
        }
        return true;
    }

    /**
     * Only the length limits are read for this symbology.
     */
    public boolean getCodeParamsMaxi(Maxi p) {
        if (p == null) {
            return false;
        }
        p.minLength = getInt("code_param_maxi_min_length");
        p.maxLength = getInt("code_param_maxi_max_length");
        return true;
    }

    public boolean getCodeParamsIndustrial2Of5(Industrial2Of5 p) {
        if (p == null) {
            return false;
        }
        p.minLength = getInt("code_params_industrial2of5_min_length");
        p.maxLength = getInt("code_params_industrial2of5_max_length");
        p.verifyCheckDigit = getBoolean("code_params_industrial2of5_verify_check_digit");
        p.reportCheckDigit = getBoolean("code_params_industrial2of5_report_check_digit");
        p.marginCheck = getEnum(ClassMarginCheck.class, "code_params_industrial2of5_margin_check");
        p.decodeMatchCount = getInt("code_params_industrial2of5_decode_match_count");
        return true;
    }

    /**
     * reportStartStopCode is read as an enum here, not as a boolean as in the Code39 getter.
     */
    public boolean getCodeParamsCodabarNw7(CodabarNw7 p) {
        if (p == null) {
            return false;
        }
        p.minLength = getInt("code_params_codabar_nw7_min_length");
        p.maxLength = getInt("code_params_codabar_nw7_max_length");
        p.checkDigitType = getEnum(CodabarNw7.CheckDigitType.class, "code_params_codabar_nw7_check_digit_type");
        p.reportCheckDigit = getBoolean("code_params_codabar_nw7_report_check_digit");
        p.reportStartStopCode = getEnum(CodabarNw7.ReportStartStopCode.class, "code_params_codabar_nw7_report_start_stop_code");
        p.clsiConversion = getBoolean("code_params_codabar_nw7_clsi_conversion");
        p.marginCheck = getEnum(ClassMarginCheck.class, "code_params_codabar_nw7_margin_check");
        p.decodeMatchCount = getInt("code_params_codabar_nw7_decode_match_count");
        return true;
    }

    public boolean getCodeParamsCoop2Of5(Coop2Of5 p) {
        if (p == null) {
            return false;
        }
        p.minLength = getInt("code_params_coop2of5_min_length");
        p.maxLength = getInt("code_params_coop2of5_max_length");
        p.marginCheck = getEnum(ClassMarginCheck.class, "code_params_coop2of5_margin_check");
        p.decodeMatchCount = getInt("code_params_coop2of5_decode_match_count");
        return true;
    }

    public boolean getCodeParamsCode93(Code93 p) {
        if (p == null) {
            return false;
        }
        p.minLength = getInt("code_params_code93_min_length");
        p.maxLength = getInt("code_params_code93_max_length");
        p.marginCheck = getEnum(ClassMarginCheck.class, "code_params_code93_margin_check");
        p.decodeMatchCount = getInt("code_params_code93_decode_match_count");
        return true;
    }

    /**
     * Only the composite decode type is read. It is an enum taken by ordinal.
     */
    public boolean getCodeParamsCompositeGs1_128(CompositeGs1_128 p) {
        if (p == null) {
            return false;
        }
        p.type = getEnum(CompositeGs1_128.DecodeType.class, "code_params_cc_abc_gs1_128_comp_type");
        return true;
    }

    /**
     * Reads the length limits and the two postal-family flags.
     */
    public boolean getCodeParamsPostal(Postal p) {
        if (p == null) {
            return false;
        }
        p.minLength = getInt("code_params_postal_min_length");
        p.maxLength = getInt("code_params_postal_max_length");
        p.intelligentMailBarcodes = getBoolean("code_params_postal_intelligent_mail_barcodes");
        p.japanPostCodes = getBoolean("code_params_postal_japan_post_codes");
        return true;
    }

    /**
     * Only the length limits are read for this symbology.
     */
    public boolean getCodeParamsAztec(Aztec p) {
        if (p == null) {
            return false;
        }
        p.minLength = getInt("code_params_aztec_min_length");
        p.maxLength = getInt("code_params_aztec_max_length");
        return true;
    }

    /**
     * Fills the nested OCR groups in this order: target substrings, multi-target layout, string
     * format, date input, string output, date output, and detection. All four substring types are
     * read whatever substringCounts holds. The multi-target separator is stored as an int rather
     * than a string.
     */
    public boolean getCodeParamsOcr(Ocr p) {
        if (p == null) {
            return false;
        }
        p.ocrTarget.substringCounts = getInt("code_params_ocr_substring_counts");
        p.ocrTarget.substring1Type = getEnum(Ocr.SubstringType.class, "code_params_ocr_substring_string_1_type");
        p.ocrTarget.substring2Type = getEnum(Ocr.SubstringType.class, "code_params_ocr_substring_string_2_type");
        p.ocrTarget.substring3Type = getEnum(Ocr.SubstringType.class, "code_params_ocr_substring_string_3_type");
        p.ocrTarget.substring4Type = getEnum(Ocr.SubstringType.class, "code_params_ocr_substring_string_4_type");
        p.ocrMultiTarget.substringArrangement = getEnum(Ocr.SubstringArrangement.class, "code_params_ocr_multitarget_arrangement");
        p.ocrMultiTarget.separatorEnable = getBoolean("code_params_ocr_multitarget_output_format_separator_enable");
        p.ocrMultiTarget.separator = getInt("code_params_ocr_multitarget_output_format_separator");
        p.ocrStringFormat.format = getString("code_params_ocr_string_format");
        p.ocrDateInput.dateFrom = getString("code_params_ocr_date_input_date_from");
        p.ocrDateInput.dateTo = getString("code_params_ocr_date_input_date_to");
        p.ocrDateInput.yearMonthDateOrder = getEnum(Ocr.YearMonthDateInputOrder.class, "code_params_ocr_date_input_year_month_date_order");
        // Each date separator is a separate boolean, so several can be on at once.
        p.ocrDateInput.separator.slash = getBoolean("code_params_ocr_date_input_separator_slash");
        p.ocrDateInput.separator.period = getBoolean("code_params_ocr_date_input_separator_period");
        p.ocrDateInput.separator.hyphen = getBoolean("code_params_ocr_date_input_separator_hyphen");
        p.ocrDateInput.separator.space = getBoolean("code_params_ocr_date_input_separator_space");
        p.ocrDateInput.separator.no_separator = getBoolean("code_params_ocr_date_input_separator_no_separator");
        p.ocrDateInput.separator.nen_getsu = getBoolean("code_params_ocr_date_input_separator_nen_getsu");
        p.ocrDateInput.one_digit_month_date = getEnum(Ocr.OneDigitMonthDate.class, "code_params_ocr_date_input_1_digit_month_date");
        p.ocrDateInput.year.format = getEnum(Ocr.YearFormat.class, "code_params_ocr_date_input_year_format");
        p.ocrDateInput.year.treatYYasJPNCalendar = getEnum(Ocr.YearJPN_Calendar.class, "code_params_ocr_date_input_treat_yy_as_jpn_calendar");
        // Two calendar ranges are read with identical key patterns, each with its own range bounds
        // and start year.
        p.ocrDateInput.year.jpnCalendar1.rangeFrom = getInt("code_params_ocr_date_input_jpn_calendar_1_range_from");
        p.ocrDateInput.year.jpnCalendar1.rangeTo = getInt("code_params_ocr_date_input_jpn_calendar_1_range_to");
        p.ocrDateInput.year.jpnCalendar1.startYear = getInt("code_params_ocr_date_input_jpn_calendar_1_start_year");
        p.ocrDateInput.year.jpnCalendar2.rangeFrom = getInt("code_params_ocr_date_input_jpn_calendar_2_range_from");
        p.ocrDateInput.year.jpnCalendar2.rangeTo = getInt("code_params_ocr_date_input_jpn_calendar_2_range_to");
        p.ocrDateInput.year.jpnCalendar2.startYear = getInt("code_params_ocr_date_input_jpn_calendar_2_start_year");
        p.ocrDateInput.month.monthInEnglish = getEnum(Ocr.MonthInEnglish.class, "code_params_ocr_date_input_month_in_english");
        p.ocrDateInput.date.format = getEnum(Ocr.DateFormat.class, "code_params_ocr_date_input_date_format");
        p.ocrDateInput.date.jochuge.enable = getBoolean("code_params_ocr_date_input_date_jochuge_enable");
        p.ocrDateInput.date.jochuge.jo_date = getInt("code_params_ocr_date_input_date_jo_date");
        p.ocrDateInput.date.jochuge.chu_date = getInt("code_params_ocr_date_input_date_chu_date");
        p.ocrDateInput.date.jochuge.ge_date = getInt("code_params_ocr_date_input_date_ge_date");
        p.ocrStringOutput.removeSpaces = getBoolean("code_params_ocr_string_output_remove_spaces");
        p.ocrStringOutput.removeMarks = getBoolean("code_params_ocr_string_output_remove_marks");
        p.ocrStringOutput.trimmingWordLists = getString("code_params_ocr_string_output_trimming_word_lists");
        p.ocrDateOutput.yearMonthDateOutputOrder = getEnum(Ocr.YearMonthDateOutputOrder.class, "code_params_ocr_date_output_year_month_date_order");
        p.ocrDateOutput.separator = getEnum(Ocr.DateOutputSeparator.class, "code_params_ocr_date_output_separator");
        // The two confidence boundaries are plain integers, and this code applies no ordering
        // check between them.
        p.ocrDetection.confidenceLevel.successAlertBoundary = getInt("code_params_ocr_detection_success_alert_boundary");
        p.ocrDetection.confidenceLevel.alertFailureBoundary = getInt("code_params_ocr_detection_alert_failure_boundary");
        p.ocrDetection.colorInversion = getEnum(Ocr.ColorInversion.class, "code_params_ocr_detection_color_inversion");
        p.ocrDetection.stringRotation = getEnum(Ocr.StringRotation.class, "code_params_ocr_detection_string_rotation");
        p.ocrDetection.heightVariation = getBoolean("code_params_ocr_detection_height_variation");
        p.ocrDetection.backgroundIrregularLevel = getEnum(Ocr.BackgroundIrregularLevel.class, "code_params_ocr_detection_background_irregular_level");
        p.ocrDetection.noMarginAtTopOrBottom = getBoolean("code_params_ocr_detection_no_margin_at_top_or_bottom");
        p.ocrDetection.charactersCrossingOverLines = getBoolean("code_params_ocr_detection_characters_crossing_over_lines");
        p.ocrDetection.horizontallyContactingCharacters = getBoolean("code_params_ocr_detection_horizontally_contacting_characters");
        p.ocrDetection.verticallyContactingCharacters = getBoolean("code_params_ocr_detection_vertically_contacting_characters");
        // validCamera is read as a string, not as an enum.
        p.ocrDetection.validCamera = getString("code_params_ocr_detection_valid_camera");
        p.ocrDetection.mode = getEnum(OcrDetection.Mode.class, "code_params_ocr_detection_mode");
        return true;
    }

    /**
     * Reads the trim settings, hex conversion, AIM ID prefix flag, prefix, suffix and the
     * character set encoding enum.
     */
    public boolean getDataFormat(DataFormat p) {
        if (p == null) {
            return false;
        }
        p.trim.trimMode = getEnum(Trim.TrimMode.class, "data_format_trim_mode");
        p.trim.startPosition = getInt("data_format_trim_start_position");
        p.trim.length = getInt("data_format_trim_length");
        p.hexConversion = getBoolean("data_format_hex_conversion");
        p.prefixAimId = getBoolean("data_format_prefix_aim_id");
        p.prefix = getString("data_format_prefix");
        p.suffix = getString("data_format_suffix");
        p.characterSetEncoding = getEnum(DataFormat.Encoding.class, "data_format_character_set_encoding");
        return true;
    }

    /**
     * Fills three groups in turn: key-stroke output, multi-code collection output, and intent
     * output. String fields that fail to read become empty strings.
     */
    public boolean getDataOutput(DataOutput p) {
        if (p == null) {
            return false;
        }
        p.keyStrokeOutput.enabled = getBoolean("data_output_keystroke_enabled");
        p.keyStrokeOutput.terminator = getEnum(KeyStrokeOutput.Terminator.class, "data_output_keystroke_terminator");
        p.keyStrokeOutput.keyEventDelay = getInt("data_output_keystroke_key_event_delay");
        p.keyStrokeOutput.deliveryType = getEnum(KeyStrokeOutput.DeliveryType.class, "data_output_keystroke_delivery_type");
        p.keyStrokeOutput.keyEventConversion = getString("data_output_keystroke_key_event_convert");
        p.collection.order = getString("data_output_code_order");
        p.collection.subOrder = getString("data_output_code_sub_order");
        // The fully qualified name is needed because the imported Collection is the scanParams one
        // used in getScanParams. This CodeSeparator belongs to the dataoutput Collection.
        p.collection.separator = getEnum(com.fendelin.autoid.sdk.scan.scanparams.dataoutput.Collection.CodeSeparator.class, "data_output_code_separator");
        // anyCharacter takes its value from a key with the data_format_ prefix, not data_output_.
        p.collection.anyCharacter = getString("data_format_code_separator");
        p.collection.interDelay = getInt("data_output_code_inter_delay");
        p.intentOutput.enabled = getBoolean("data_output_intent_enabled");
        p.intentOutput.action = getString("data_output_intent_action");
        p.intentOutput.category = getString("data_output_intent_category");
        p.intentOutput.component = getString("data_output_intent_component");
        p.intentOutput.className = getString("data_output_intent_class");
        p.intentOutput.deliveryType = getEnum(IntentOutput.DeliveryType.class, "data_output_intent_delivery_type");
        p.intentOutput.keyCodeType = getString("data_output_intent_key_code_type");
        p.intentOutput.keyRawData = getString("data_output_intent_key_raw_data");
        p.intentOutput.keyData = getString("data_output_intent_key_data");
        return true;
    }

    /**
     * Reads sound, tone, vibrator and LED for the success, OCR alert, error, data-send and trigger
     * events. The blink pattern is read for every event except data-send, and only the OCR alert
     * reads a result mode.
     */
    public boolean getUserFeedback(UserFeedback p) {
        if (p == null) {
            return false;
        }
        p.success.sound = getEnum(FeedbackParams.SoundType.class, "user_feedback_success_sound");
        p.success.soundTone = getInt("user_feedback_success_sound_tone");
        p.success.vibrator = getBoolean("user_feedback_success_vibrator");
        p.success.led = getEnum(FeedbackParams.Led.class, "user_feedback_success_led");
        p.success.pattern.onPeriod = getInt("user_feedback_success_on_period");
        p.success.pattern.offPeriod = getInt("user_feedback_success_off_period");
        p.success.pattern.repeatCount = getInt("user_feedback_success_repeat_count");
        p.ocrAlert.sound = getEnum(FeedbackParams.SoundType.class, "user_feedback_alert_sound");
        p.ocrAlert.soundTone = getInt("user_feedback_alert_sound_tone");
        p.ocrAlert.vibrator = getBoolean("user_feedback_alert_vibrator");
        p.ocrAlert.led = getEnum(FeedbackParams.Led.class, "user_feedback_alert_led");
        p.ocrAlert.pattern.onPeriod = getInt("user_feedback_alert_on_period");
        p.ocrAlert.pattern.offPeriod = getInt("user_feedback_alert_off_period");
        p.ocrAlert.pattern.repeatCount = getInt("user_feedback_alert_repeat_count");
        // resultMode exists only on the OCR alert group; the other events have no equivalent key.
        p.ocrAlert.resultMode = getEnum(OcrAlert.ResultMode.class, "user_feedback_alert_ocr_result_check_display");
        p.error.sound = getEnum(FeedbackParams.SoundType.class, "user_feedback_error_sound");
        p.error.soundTone = getInt("user_feedback_error_sound_tone");
        p.error.vibrator = getBoolean("user_feedback_error_vibrator");
        p.error.led = getEnum(FeedbackParams.Led.class, "user_feedback_error_led");
        p.error.pattern.onPeriod = getInt("user_feedback_error_on_period");
        p.error.pattern.offPeriod = getInt("user_feedback_error_off_period");
        p.error.pattern.repeatCount = getInt("user_feedback_error_repeat_count");
        p.dataSend.sound = getEnum(FeedbackParams.SoundType.class, "user_feedback_data_send_sound");
        p.dataSend.soundTone = getInt("user_feedback_data_send_sound_tone");
        p.dataSend.vibrator = getBoolean("user_feedback_data_send_vibrator");
        p.dataSend.led = getEnum(FeedbackParams.Led.class, "user_feedback_data_send_led");
        p.trigger.sound = getEnum(FeedbackParams.SoundType.class, "user_feedback_trigger_sound");
        p.trigger.soundTone = getInt("user_feedback_trigger_sound_tone");
        p.trigger.vibrator = getBoolean("user_feedback_trigger_vibrator");
        p.trigger.led = getEnum(FeedbackParams.Led.class, "user_feedback_trigger_led");
        p.trigger.pattern.onPeriod = getInt("user_feedback_trigger_on_period");
        p.trigger.pattern.offPeriod = getInt("user_feedback_trigger_off_period");
        p.trigger.pattern.repeatCount = getInt("user_feedback_trigger_repeat_count");
        // The success image save setting uses a data_output_ key and is fetched only on DD models.
        if (ModelUtil.isDD()) {
            p.success.image.save = getEnum(ImageOutput.Save.class, "data_output_image_save");
        }
        return true;
    }

    /**
     * OCRライセンスを取得
     *
     */
    public boolean isEnabledOcrLicence() throws Exception {
        // The licence flag is read inside a beginEdit/endEdit bracket. If beginEdit returns false,
        // an Exception is thrown before any read. A RemoteException from beginEdit is not caught
        // here and propagates through the declared throws clause.
        if (!mService.beginEdit()){
            throw new Exception("Fail begin edit");
        }

        // A failed read returns false, so a communication error looks the same as an unlicensed
        // device.
        boolean isEnable = getBoolean("ocr.activated");

        try {
            // If endEdit fails, the error is only printed, and the flag read above is still
            // returned.
            mService.endEdit();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return isEnable;
    }

    /**
     * OCR 2 ライセンスを取得
     */
    public boolean isEnabledOcr2Licence() throws Exception {
        // Same bracket as isEnabledOcrLicence, reading the second OCR licence key. If beginEdit
        // fails, an Exception is thrown; if endEdit fails, the error is only printed.
        if (!mService.beginEdit()){
            throw new Exception("Fail begin edit");
        }

        boolean isEnable = getBoolean("ocr2.activated");

        try {
            mService.endEdit();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return isEnable;
    }

    /**
     * フロートトリガ設定を取得する
     *
     * @param p floattrigParams
     * @return true 成功、false 失敗。
     */
    public boolean getFloattrigParams(FloattrigParams p) {
        // Fills the live view mode, transparency, full image area, focus bar, position and size.
        // It returns false only for a null p.
        if (p == null) {
            return false;
        }

        p.liveview.mode = getBoolean("floattrig_params_liveview_mode");
        p.liveview.transparent = getEnum(Liveview.Transparent.class, "floattrig_params_liveview_transparent");
        p.liveview.fullImageArea = getBoolean("floattrig_params_liveview_full_image_area");
        p.liveview.focusbar = getBoolean("floattrig_params_liveview_focusbar");

        // Position and size are plain integers with no range check here.
        p.liveviewPosition.top = getInt("floattrig_params_liveview_position_top");
        p.liveviewPosition.left = getInt("floattrig_params_liveview_position_left");

        p.liveviewSize.height = getInt("floattrig_params_liveview_size_height");
        p.liveviewSize.width = getInt("floattrig_params_liveview_size_width");
        return true;
    }
}
