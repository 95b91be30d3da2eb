/*
 * Checks scanner setting objects field by field and collects the keys of the fields that fail, so
 * callers can reject incomplete settings before applying them. Each public check method builds a
 * new list, runs one check per field in a fixed order and returns the list, where an empty list
 * means nothing was reported. Enum values are judged here by null alone, while int and String
 * values go one at a time to the scan manager service, and primitive boolean values are never
 * reported. checkParams instead sends a whole list in one remote call. A service must be set
 * through setService before any check that reaches it, and some keys are checked only when
 * ModelUtil reports a 4D or DD model.
 */
package com.fendelin.autoid.sdk.scan.util;

import android.os.RemoteException;
import android.util.Log;

import com.fendelin.autoid.sdk.ModelUtil;
import com.fendelin.autoid.sdk.scan.IScanManagerService;
import com.fendelin.autoid.sdk.scan.floattrigparams.FloattrigParams;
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

import java.util.ArrayList;
import java.util.List;

/**
 * ScanManagerのチェックを行うクラス
 *
 */
public class ScanManagerCheckUtil {

    /**
     * ログ出力に使用するタグ。
     */
    private static final String TAG = "ScanManagerCheckUtil";

    /** サービスへの参照。 */
    private IScanManagerService mService;

    /**
     * setService
     * @param service サービス
     */
    public void setService(IScanManagerService service){
        // The stored reference serves every int and String check and checkParams. Until it is set,
        // those paths dereference null and throw a NullPointerException instead of reporting a
        // field. Calling this again replaces the service for later checks only, since no method
        // keeps its own copy.
        mService = service;
    }

    /**
     * 指定された列挙型参照が未初期化の場合はfalseを、初期化済みの場合はtrueを返す。
     * @param <E> 列挙型
     * @param value enum値
     * @return enum値が未初期化の場合はfalse、初期化済みの場合はtrue
     */
    public static <E extends Enum<E>> boolean isValidEnumMember(E value) {
        // Only null counts as invalid: any declared constant passes, because the value is not
        // compared against a range or sent to the service. The method is static and does not touch
        // mService, so it works before setService. Example: null gives false and any constant
        // gives true.
        return (value != null);
    }

    /**
     * チェック missフィールド名が渡されたパラメータ
     * @param <E> 列挙型
     * @param fieldName フィールド名
     * @param member 具体値
     * @param missFieldNames missフィールド名リスト
     */
    private <E extends Enum<E>> void check(String fieldName, E member,
            ArrayList<String> missFieldNames) {

        // Enum fields are judged here without a remote call. A null member adds its key once per
        // check call, and a non-null one adds nothing.
        if (!isValidEnumMember(member)) {
            // The key is appended, not inserted, so keys appear in the order the caller runs its
            // checks.
            missFieldNames.add(fieldName);
        }
    }

    /**
     * 整数のチェック
     * @param fieldName フィールド名
     * @param member 具体値
     * @param missFieldNames missフィールド名リスト
     */
    private void check(String fieldName, int member,
            ArrayList<String> missFieldNames) {
        // The RemoteException is caught here, so a failed remote call never propagates to the
        // public check methods.
        try {
            // The service receives both the key and the value, so its verdict may depend on which
            // key is checked. A false reply adds the key once.
            if (!mService.checkIntParam(fieldName, member)) {
                missFieldNames.add(fieldName);
            }
        } catch (RemoteException e) {
            // A failed service call leaves the value unchecked, so the field is reported.
            e.printStackTrace();
            missFieldNames.add(fieldName);
        }
    }

    /**
     * 文字列のチェック
     * @param fieldName フィールド名
     * @param member 具体値
     * @param missFieldNames missフィールド名リスト
     */
    private void check(String fieldName, String member,
            ArrayList<String> missFieldNames) {
        // Same shape as the int check, so a remote failure is handled here and never reaches the
        // caller.
        try {
            // A null String is passed to the service unchanged. Whether null counts as set is
            // decided by the service, not by this class.
            if (!mService.checkStringParam(fieldName, member)) {
                missFieldNames.add(fieldName);
            }
        } catch (RemoteException e) {
            // As with integers, a RemoteException reports the field, so the value does not count
            // as set.
            e.printStackTrace();
            missFieldNames.add(fieldName);
        }
    }

    /**
     * boolean型のチェック
     * @param fieldName フィールド名
     * @param member 具体値
     * @param missFieldNames missフィールド名リスト
     */
    private void check(String fieldName, boolean member, ArrayList<String> missFieldNames) {
        // boolが設定されていないことはないので
        return;
    }


    /**
     * 引数 <code>List<UpdateParam></code> の未設定 <code>ScanSettingParam</code>
     * のフィールド名を格納した <code>ArrayList<String></code> を返す
     *
     * @param p パラメータ一覧
     * @return 未設定のフィールド名
     */
    public ArrayList<String> checkParams(List<UpdateParam> p) {
        // A new list on each call, so results from earlier calls never mix in.
        ArrayList<String> missFieldNames = new ArrayList<String>();
        try {
            // The whole list is judged in one remote call. If that call throws, every key in the
            // list is reported, since none of them was checked.
            missFieldNames.addAll(mService.checkParams(p));
        } catch (RemoteException e) {
            // Only the stack trace is printed; the exception is not rethrown, so the caller gets a
            // list in both outcomes.
            e.printStackTrace();
            // The fallback keeps the input order and repeats duplicate keys, and an empty input
            // gives an empty result. Example: keys k1, k2, k1 with a failing call yield [k1, k2,
            // k1].
            for (UpdateParam param : p) {
                missFieldNames.add(param.key);
            }
        }
        // After a successful remote call, the list holds exactly what the service returned, in its
        // order. No field is checked locally on this path.
        return missFieldNames;
    }

    /**
     * 引数 <code>ScanParams</code> の未設定 <code>ScanSettingParam</code>
     * のフィールド名を格納した <code>ArrayList<String></code> を返す
     *
     * @param p パラメータ
     * @return 未設定のフィールド名
     */
    public ArrayList<String> checkScanParams(ScanParams p) {

        // Precondition: p and each nested group read below (trigger, target, collection, decoder,
        // aimer, and camera on DD models) must be non-null. Otherwise the first access throws a
        // NullPointerException and no list is returned.
        ArrayList<String> missFieldNames = new ArrayList<String>();

        // Trigger
        check("scan_params_trigger_trigger_mode", p.trigger.triggerMode,
                missFieldNames);
        // The compiler picks the check overload from each field's declared type: enum fields go to
        // the null check, int and String fields go to the service, and boolean fields go to the
        // no-op. Changing a field's type therefore changes how it is judged without any edit here.
        check("scan_params_trigger_scanning_timeout", p.trigger.scannerTimeout,
                missFieldNames);
        // Checks run top to bottom, which fixes the order of the result. Example: on a model that
        // is neither 4D nor DD, if only the trigger mode and the search timeout fail, the list is
        // those two keys, trigger first.
        check("scan_params_trigger_presentation_scanning_timeout",
                p.trigger.scannerRendencyTimeout, missFieldNames);

        // Target
        check("scan_params_target_aimer_target", p.target.aimerTarget,
                missFieldNames);
        // Each group's fields are checked one by one. No field's value makes another field's check
        // run or skip.
        check("scan_params_target_decode_area", p.target.decodeArea,
                missFieldNames);
        check("scan_params_target_scanning_format", p.target.scanningFormat,
                missFieldNames);

        // Collection
        check("scan_params_collection_method", p.collection.method,
                missFieldNames);
        // The three accumulate and read counts are checked separately. No relation between them is
        // enforced here, so this method accepts any combination that passes field by field.
        check("scan_params_collection_code_count_accumulate",
                        p.collection.codeCountAccumulate, missFieldNames);
        check("scan_params_collection_code_count_accumulate_at_once",
                        p.collection.codeCountAccumulateAtOnce, missFieldNames);
        check("scan_params_collection_code_count_read_at_once",
                        p.collection.codeCountReadAtOnce, missFieldNames);
        // Both timeouts are judged on their own values. Neither is compared with the trigger
        // timeouts above.
        check("scan_params_collection_search_timeout",
                        p.collection.searchTimeout, missFieldNames);
        check("scan_params_collection_redundancy_timeout",
                        p.collection.redundancyTimeout, missFieldNames);

        // Decoder
        check("scan_params_decoder_color_inversion", p.decoder.colorInversion,
                missFieldNames);
        check("scan_params_decoder_mirror", p.decoder.mirrorInversion,
                missFieldNames);
        // Scanning level and filter setting are judged one at a time. This method does not reject
        // any particular combination of them.
        check("scan_params_decoder_scanning_level",
                        p.decoder.scanningLevel, missFieldNames);
        check("scan_params_decoder_filter_setting", p.decoder.filterSetting,
                missFieldNames);
        check("scan_params_decoder_check_count", p.decoder.checkCount,
                missFieldNames);
        check("scan_params_decoder_illumination_led", p.decoder.illuminationLed,
                missFieldNames);

        // Aimer
        check("scan_params_aimer_aimer_timeout", p.aimer.aimerTimeout,
                missFieldNames);

        // 4D
        if (ModelUtil.is4D()) {
            // Read distance is checked only on 4D models. On other models the field is not read,
            // so any value it holds is not reported.
            check("scan_params_target_read_distance", p.target.readDistance,
                    missFieldNames);
        }

        // DD
        if (ModelUtil.isDD()) {
            // The aimer LED and the whole camera group are checked only on DD models. On other
            // models this method does not dereference p.camera.
            check("scan_params_aimer_aimer_led", p.aimer.aimerLed, missFieldNames);

            check("scan_params_camera_camera_type", p.camera.cameraType,
                    missFieldNames);
            check("scan_params_camera_capture_mode", p.camera.captureMode,
                    missFieldNames);
            check("scan_params_camera_focus", p.camera.focus, missFieldNames);
            // Counting one possible key per check, the list holds at most 19 keys on a model that
            // is neither 4D nor DD. The 4D block can add 1 more and the DD block 5 more, for at
            // most 25.
            check("scan_params_camera_camera_access_other_than_scanner",
                    p.camera.cameraAccessOtherThanScanner, missFieldNames);
        }

        // Entries follow the order of the checks above. An empty list means nothing was reported;
        // a field whose service call failed is reported.
        return missFieldNames;
    }

    /**
     * 引数 <code>ScanParams</code> の未設定 <code>CodeParams</code>
     * のフィールド名を格納した <code>ArrayList<String></code> を返す
     *
     * @param p パラメータ
     * @return 未設定のフィールド名
     */
    public ArrayList<String> checkCodeParamsUpcEanJan(UpcEanJan p) {
        // Each checkCodeParams method follows the same pattern for one symbology object: a new
        // list, one check per field, and any model-gated fields last. p must be non-null.
        ArrayList<String> missFieldNames = new ArrayList<String>();

        // コード種
        check("code_params_upc_ean_jan_decode_match_count",
                p.decodeMatchCount, missFieldNames);
        // Only these two fields are checked for this symbology, so the result holds at most two
        // keys.
        check("code_params_upc_ean_jan_margin_check", p.marginCheck,
                missFieldNames);

        return missFieldNames;
    }

    /**
     * 引数 <code>ScanParams</code> の未設定 <code>CodeParams</code>
     * のフィールド名を格納した <code>ArrayList<String></code> を返す
     *
     * @param p パラメータ
     * @return 未設定のフィールド名
     */
    public ArrayList<String> checkCodeParamsCode128(Code128 p) {
        // Precondition: p must be non-null, or the first field access throws a
        // NullPointerException before any key is collected.
        ArrayList<String> missFieldNames = new ArrayList<String>();

        // コード種
        check("code_params_code128_min_length", p.minLength,
                missFieldNames);
        // minLength and maxLength are checked separately. No ordering between them is enforced
        // here, so a minimum above the maximum is not reported by this method.
        check("code_params_code128_max_length", p.maxLength,
                missFieldNames);

        // The separator code and the type are judged as independent fields, with no check of their
        // combination.
        check("code_params_code128_separator_code", p.separatorCode,
                missFieldNames);
        check("code_params_code128_type", p.type,
                missFieldNames);

        check("code_params_code128_margin_check", p.marginCheck,
                missFieldNames);
        check("code_params_code128_decode_match_count",
                p.decodeMatchCount, missFieldNames);

        // 4D
        if (ModelUtil.is4D()) {
            // decodeLevel is checked only on 4D models and after the other checks, so when it is
            // reported on a 4D model it is the last key.
            check("code_params_code128_decode_level", p.decodeLevel, missFieldNames);
        }

        return missFieldNames;
    }

    /**
     * 引数 <code>ScanParams</code> の未設定 <code>CodeParams</code>
     * のフィールド名を格納した <code>ArrayList<String></code> を返す
     *
     * @param p パラメータ
     * @return 未設定のフィールド名
     */
    public ArrayList<String> checkCodeParamsCode39(Code39 p) {
        ArrayList<String> missFieldNames = new ArrayList<String>();

        // The same length pair is checked as for Code128, with no cross-check between the two
        // values.
        check("code_params_code39_min_length", p.minLength,
                missFieldNames);
        check("code_params_code39_max_length", p.maxLength,
                missFieldNames);

        check("code_params_code39_decode_match_count",
                p.decodeMatchCount, missFieldNames);
        check("code_params_code39_margin_check", p.marginCheck,
                missFieldNames);

        // 4D
        if (ModelUtil.is4D()) {
            // As with Code128, the 4D-only decodeLevel comes last, so at most five keys on 4D
            // models and four on others.
            check("code_params_code39_decode_level", p.decodeLevel, missFieldNames);
        }

        return missFieldNames;
    }

    /**
     * 引数 <code>ScanParams</code> の未設定 <code>CodeParams</code>
     * のフィールド名を格納した <code>ArrayList<String></code> を返す
     *
     * @param p パラメータ
     * @return 未設定のフィールド名
     */
    public ArrayList<String> checkCodeParamsItf(Itf p) {
        // No model gating here, so the result depends only on the field values and the service
        // replies, at most four keys.
        ArrayList<String> missFieldNames = new ArrayList<String>();

        // コード種
        check("code_params_itf_min_length", p.minLength,
                missFieldNames);
        check("code_params_itf_max_length", p.maxLength,
                missFieldNames);

        check("code_params_itf_decode_match_count",
                p.decodeMatchCount, missFieldNames);
        check("code_params_itf_margin_check", p.marginCheck,
                missFieldNames);

        return missFieldNames;
    }

    /**
     * 引数 <code>ScanParams</code> の未設定 <code>CodeParams</code>
     * のフィールド名を格納した <code>ArrayList<String></code> を返す
     *
     * @param p パラメータ
     * @return 未設定のフィールド名
     */
    public ArrayList<String> checkCodeParamsGs1Databar(Gs1Databar p) {
        // Precondition: p must be non-null. The result holds at most five keys, in the order of
        // the checks below.
        ArrayList<String> missFieldNames = new ArrayList<String>();

        // コード種
        check("code_params_gs1_databar_min_length", p.minLength,
                missFieldNames);
        check("code_params_gs1_databar_max_length", p.maxLength,
                missFieldNames);

        // The two row limits are checked independently. This method does not compare them, so a
        // minimum above the maximum goes unreported here.
        check("code_params_gs1_databar_gs1_databar_expand_stacked_min_number_of_rows",
                p.gs1DatabarExpandStackedMinNumberOfRows, missFieldNames);
        check("code_params_gs1_databar_gs1_databar_expand_stacked_max_number_of_rows",
                p.gs1DatabarExpandStackedMaxNumberOfRows, missFieldNames);
        check("code_params_gs1_databar_decode_match_count",
                p.decodeMatchCount, missFieldNames);

        return missFieldNames;
    }

    /**
     * 引数 <code>ScanParams</code> の未設定 <code>CodeParams</code>
     * のフィールド名を格納した <code>ArrayList<String></code> を返す
     *
     * @param p パラメータ
     * @return 未設定のフィールド名
     */
    public ArrayList<String> checkCodeParamsDatamatrix(Datamatrix p) {
        // Length limits first, then the GS1 type, so at most three keys in that order.
        ArrayList<String> missFieldNames = new ArrayList<String>();

        // コード種
        check("code_params_datamatrix_min_length", p.minLength,
                missFieldNames);
        check("code_params_datamatrix_max_length", p.maxLength,
                missFieldNames);

        check("code_params_datamatrix_gs1_type", p.gs1type,
                missFieldNames);

        return missFieldNames;
    }

    /**
     * 引数 <code>ScanParams</code> の未設定 <code>CodeParams</code>
     * のフィールド名を格納した <code>ArrayList<String></code> を返す
     *
     * @param p パラメータ
     * @return 未設定のフィールド名
     */
    public ArrayList<String> checkCodeParamsQrCode(QrCode p) {
        // Same structure as Datamatrix, plus one 4D-only field.
        ArrayList<String> missFieldNames = new ArrayList<String>();

        // コード種
        check("code_params_qrcode_min_length", p.minLength,
                missFieldNames);
        check("code_params_qrcode_max_length", p.maxLength,
                missFieldNames);

        check("code_params_qrcode_gs1_type", p.gs1type,
                missFieldNames);

        // 4D
        if (ModelUtil.is4D()) {
            // relaxMisreadCheck is read only on 4D models and reported after the GS1 type.
            check("code_params_qrcode_relax_misread_check", p.relaxMisreadCheck,
                    missFieldNames);
        }

        return missFieldNames;
    }

    /**
     * 引数 <code>ScanParams</code> の未設定 <code>CodeParams</code>
     * のフィールド名を格納した <code>ArrayList<String></code> を返す
     *
     * @param p パラメータ
     * @return 未設定のフィールド名
     */
    public ArrayList<String> checkCodeParamsPdf417(Pdf417 p) {
        // Precondition: p must be non-null. Up to three keys on any model, plus two more on 4D
        // models.
        ArrayList<String> missFieldNames = new ArrayList<String>();

        // コード種
        check("code_params_pdf417_min_length", p.minLength,
                missFieldNames);
        check("code_params_pdf417_max_length", p.maxLength,
                missFieldNames);

        check("code_params_pdf417_type", p.type,
                missFieldNames);

        // 4D
        if (ModelUtil.is4D()) {
            // Both 4D-only fields sit in one block, so on 4D models the codeword check comes
            // before decodeLevel in the result.
            check("code_params_pdf417_check_codeword_num", p.checkCodewordNum,
                    missFieldNames);
            check("code_params_pdf417_decode_level", p.decodeLevel, missFieldNames);
        }

        return missFieldNames;
    }

    /**
     * 引数 <code>ScanParams</code> の未設定 <code>CodeParams</code>
     * のフィールド名を格納した <code>ArrayList<String></code> を返す
     *
     * @param p パラメータ
     * @return 未設定のフィールド名
     */
    public ArrayList<String> checkCodeParamsMaxi(Maxi p) {
        // Only the length pair is checked for this symbology, so at most two keys.
        ArrayList<String> missFieldNames = new ArrayList<String>();

        // コード種
        check("code_param_maxi_min_length", p.minLength,
                missFieldNames);
        check("code_param_maxi_max_length", p.maxLength,
                missFieldNames);

        return missFieldNames;
    }

    /**
     * 引数 <code>ScanParams</code> の未設定 <code>CodeParams</code>
     * のフィールド名を格納した <code>ArrayList<String></code> を返す
     *
     * @param p パラメータ
     * @return 未設定のフィールド名
     */
    public ArrayList<String> checkCodeParamsIndustrial2Of5(Industrial2Of5 p) {
        // No model gating here: at most four keys, lengths first.
        ArrayList<String> missFieldNames = new ArrayList<String>();

        // コード種
        check("code_params_industrial2of5_min_length", p.minLength,
                missFieldNames);
        check("code_params_industrial2of5_max_length", p.maxLength,
                missFieldNames);

        check("code_params_industrial2of5_decode_match_count",
                p.decodeMatchCount, missFieldNames);
        check("code_params_industrial2of5_margin_check", p.marginCheck,
                missFieldNames);

        return missFieldNames;
    }

    /**
     * 引数 <code>ScanParams</code> の未設定 <code>CodeParams</code>
     * のフィールド名を格納した <code>ArrayList<String></code> を返す
     *
     * @param p パラメータ
     * @return 未設定のフィールド名
     */
    public ArrayList<String> checkCodeParamsCodabarNw7(CodabarNw7 p) {
        // Precondition: p must be non-null. The six checks below give at most six keys, in this
        // order, on every model.
        ArrayList<String> missFieldNames = new ArrayList<String>();

        // コード種
        check("code_params_codabar_nw7_min_length", p.minLength,
                missFieldNames);
        check("code_params_codabar_nw7_max_length", p.maxLength,
                missFieldNames);

        // The check digit type and the start/stop reporting flag are judged as separate fields.
        // Neither changes whether the other is checked.
        check("code_params_codabar_nw7_check_digit_type", p.checkDigitType,
                missFieldNames);
        check("code_params_codabar_nw7_report_start_stop_code",
                p.reportStartStopCode, missFieldNames);
        check("code_params_codabar_nw7_margin_check", p.marginCheck,
                missFieldNames);
        check("code_params_codabar_nw7_decode_match_count",
                p.decodeMatchCount, missFieldNames);

        return missFieldNames;
    }

    /**
     * 引数 <code>ScanParams</code> の未設定 <code>CodeParams</code>
     * のフィールド名を格納した <code>ArrayList<String></code> を返す
     *
     * @param p パラメータ
     * @return 未設定のフィールド名
     */
    public ArrayList<String> checkCodeParamsCoop2Of5(Coop2Of5 p) {
        // Same four checks as the other two-of-five style methods in this class, in the same
        // order.
        ArrayList<String> missFieldNames = new ArrayList<String>();

        // コード種
        check("code_params_coop2of5_min_length", p.minLength,
                missFieldNames);
        check("code_params_coop2of5_max_length", p.maxLength,
                missFieldNames);

        check("code_params_coop2of5_decode_match_count",
                p.decodeMatchCount, missFieldNames);
        check("code_params_coop2of5_margin_check", p.marginCheck,
                missFieldNames);

        return missFieldNames;
    }

    /**
     * 引数 <code>ScanParams</code> の未設定 <code>CodeParams</code>
     * のフィールド名を格納した <code>ArrayList<String></code> を返す
     *
     * @param p パラメータ
     * @return 未設定のフィールド名
     */
    public ArrayList<String> checkCodeParamsCode93(Code93 p) {
        // No model gating here, so the checks and their order are the same on every model.
        ArrayList<String> missFieldNames = new ArrayList<String>();

        // コード種
        check("code_params_code93_min_length", p.minLength,
                missFieldNames);
        check("code_params_code93_max_length", p.maxLength,
                missFieldNames);

        check("code_params_code93_decode_match_count",
                p.decodeMatchCount, missFieldNames);
        check("code_params_code93_margin_check", p.marginCheck,
                missFieldNames);

        return missFieldNames;
    }

    /**
     * 引数 <code>ScanParams</code> の未設定 <code>CodeParams</code>
     * のフィールド名を格納した <code>ArrayList<String></code> を返す
     *
     * @param p パラメータ
     * @return 未設定のフィールド名
     */
    public ArrayList<String> checkCodeParamsCompositeGs1_128(CompositeGs1_128 p) {
        // A single check, so the result is either empty or holds this one key.
        ArrayList<String> missFieldNames = new ArrayList<String>();

        // コード種
        check("code_params_cc_abc_gs1_128_comp_type", p.type,
                missFieldNames);

        return missFieldNames;
    }

    /**
     * 引数 <code>ScanParams</code> の未設定 <code>CodeParams</code>
     * のフィールド名を格納した <code>ArrayList<String></code> を返す
     *
     * @param p パラメータ
     * @return 未設定のフィールド名
     */
    public ArrayList<String> checkCodeParamsPostal(Postal p) {
        // Only the length pair is checked, so at most two keys.
        ArrayList<String> missFieldNames = new ArrayList<String>();

        // コード種
        check("code_params_postal_min_length", p.minLength,
                missFieldNames);
        check("code_params_postal_max_length", p.maxLength,
                missFieldNames);

        return missFieldNames;
    }

    /**
     * 引数 <code>ScanParams</code> の未設定 <code>CodeParams</code>
     * のフィールド名を格納した <code>ArrayList<String></code> を返す
     *
     * @param p パラメータ
     * @return 未設定のフィールド名
     */
    public ArrayList<String> checkCodeParamsAztec(Aztec p) {
        // Same shape as checkCodeParamsPostal: two length checks and no model gating.
        ArrayList<String> missFieldNames = new ArrayList<String>();

        // コード種
        check("code_params_aztec_min_length", p.minLength,
                missFieldNames);
        check("code_params_aztec_max_length", p.maxLength,
                missFieldNames);

        return missFieldNames;
    }

    /**
     * 引数 <code>ScanParams</code> の未設定 <code>CodeParams</code>
     * のフィールド名を格納した <code>ArrayList<String></code> を返す
     *
     * @param p パラメータ
     * @return 未設定のフィールド名
     */
    public ArrayList<String> checkCodeParamsOcr(Ocr p) {
        // Precondition: every nested object read below must be non-null. That covers ocrTarget,
        // ocrMultiTarget, ocrStringFormat, ocrDateInput with its year, both calendar entries,
        // month, date and jochuge, and ocrStringOutput, ocrDateOutput, ocrDetection and
        // confidenceLevel. A null one throws a NullPointerException partway through and discards
        // the partial list.
        ArrayList<String> missFieldNames = new ArrayList<String>();

        // 以下項目は未設定だとエラーとする
        check("code_params_ocr_substring_counts", p.ocrTarget.substringCounts, missFieldNames);
        // All four substring type fields are checked whatever substringCounts holds. Nothing here
        // skips the entries beyond the count, so each must pass its own check.
        check("code_params_ocr_substring_string_1_type", p.ocrTarget.substring1Type, missFieldNames);
        check("code_params_ocr_substring_string_2_type", p.ocrTarget.substring2Type, missFieldNames);
        check("code_params_ocr_substring_string_3_type", p.ocrTarget.substring3Type, missFieldNames);
        check("code_params_ocr_substring_string_4_type", p.ocrTarget.substring4Type, missFieldNames);
        // The arrangement and the separator are judged separately, with no check that they fit
        // together.
        check("code_params_ocr_multitarget_arrangement", p.ocrMultiTarget.substringArrangement, missFieldNames);
        check("code_params_ocr_multitarget_output_format_separator", p.ocrMultiTarget.separator, missFieldNames);
        check("code_params_ocr_string_format", p.ocrStringFormat.format, missFieldNames);
        // dateFrom and dateTo are checked one at a time. This method does not compare them, so a
        // reversed range is not reported here.
        check("code_params_ocr_date_input_date_from", p.ocrDateInput.dateFrom, missFieldNames);
        check("code_params_ocr_date_input_date_to", p.ocrDateInput.dateTo, missFieldNames);
        check("code_params_ocr_date_input_year_month_date_order", p.ocrDateInput.yearMonthDateOrder, missFieldNames);
        check("code_params_ocr_date_input_year_format", p.ocrDateInput.year.format, missFieldNames);
        check("code_params_ocr_date_input_treat_yy_as_jpn_calendar", p.ocrDateInput.year.treatYYasJPNCalendar, missFieldNames);
        // Both calendar entries are checked in full, range bounds and start year alike. Neither
        // entry's range is compared with the other's.
        check("code_params_ocr_date_input_jpn_calendar_1_range_from", p.ocrDateInput.year.jpnCalendar1.rangeFrom, missFieldNames);
        check("code_params_ocr_date_input_jpn_calendar_1_range_to", p.ocrDateInput.year.jpnCalendar1.rangeTo, missFieldNames);
        check("code_params_ocr_date_input_jpn_calendar_1_start_year", p.ocrDateInput.year.jpnCalendar1.startYear, missFieldNames);
        check("code_params_ocr_date_input_jpn_calendar_2_range_from", p.ocrDateInput.year.jpnCalendar2.rangeFrom, missFieldNames);
        check("code_params_ocr_date_input_jpn_calendar_2_range_to", p.ocrDateInput.year.jpnCalendar2.rangeTo, missFieldNames);
        check("code_params_ocr_date_input_jpn_calendar_2_start_year", p.ocrDateInput.year.jpnCalendar2.startYear, missFieldNames);
        check("code_params_ocr_date_input_month_in_english", p.ocrDateInput.month.monthInEnglish, missFieldNames);
        check("code_params_ocr_date_input_date_format", p.ocrDateInput.date.format, missFieldNames);

        // The three jochuge fields are checked in the order given, right after the date format.
        check("code_params_ocr_date_input_date_jo_date", p.ocrDateInput.date.jochuge.jo_date, missFieldNames);
        check("code_params_ocr_date_input_date_chu_date", p.ocrDateInput.date.jochuge.chu_date, missFieldNames);
        check("code_params_ocr_date_input_date_ge_date", p.ocrDateInput.date.jochuge.ge_date, missFieldNames);

        check("code_params_ocr_string_output_trimming_word_lists", p.ocrStringOutput.trimmingWordLists, missFieldNames);
        check("code_params_ocr_date_output_year_month_date_order", p.ocrDateOutput.yearMonthDateOutputOrder, missFieldNames);
        check("code_params_ocr_date_output_separator", p.ocrDateOutput.separator, missFieldNames);
        // The two confidence boundaries are checked independently. No ordering between them is
        // enforced here.
        check("code_params_ocr_detection_success_alert_boundary", p.ocrDetection.confidenceLevel.successAlertBoundary, missFieldNames);
        check("code_params_ocr_detection_alert_failure_boundary", p.ocrDetection.confidenceLevel.alertFailureBoundary, missFieldNames);
        check("code_params_ocr_detection_valid_camera", p.ocrDetection.validCamera, missFieldNames);
        check("code_params_ocr_detection_color_inversion", p.ocrDetection.colorInversion, missFieldNames);
        check("code_params_ocr_detection_string_rotation", p.ocrDetection.stringRotation, missFieldNames);
        check("code_params_ocr_detection_background_irregular_level", p.ocrDetection.backgroundIrregularLevel, missFieldNames);
        // This field belongs to ocrDateInput but is checked last, so when reported it is the final
        // key. Across all checks the list holds at most 34 keys.
        check("code_params_ocr_date_input_1_digit_month_date", p.ocrDateInput.one_digit_month_date, missFieldNames);

        return missFieldNames;
    }

    /**
     * 引数 <code>DataFormat</code> の未設定 <code>DataFormat</code>
     * のフィールド名を格納した <code>ArrayList<String></code> を返す
     *
     * @param p パラメータ
     * @return 未設定のフィールド名
     */
    public ArrayList<String> checkDataFormat(DataFormat p) {
        // Only entry to the method is logged, at debug level. The collected keys are not logged.
        Log.d(TAG, "checkDataFormat()");

        ArrayList<String> missFieldNames = new ArrayList<String>();

        // Precondition: p and p.trim must be non-null. The three trim fields are checked whatever
        // the trim mode is.
        check("data_format_trim_mode", p.trim.trimMode, missFieldNames);
        check("data_format_trim_start_position", p.trim.startPosition,
                missFieldNames);
        check("data_format_trim_length", p.trim.length, missFieldNames);
        // Prefix and suffix are checked independently, so either one can be reported alone.
        check("data_format_prefix", p.prefix, missFieldNames);
        check("data_format_suffix", p.suffix, missFieldNames);
        check("data_format_character_set_encoding", p.characterSetEncoding,
                missFieldNames);

        return missFieldNames;
    }

    /**
     * 引数 <code>DataOutput</code> の未設定 <code>DataOutput</code>
     * のフィールド名を格納した <code>ArrayList<String></code> を返す
     *
     * @param p パラメータ
     * @return 未設定のフィールド名
     */
    public ArrayList<String> checkDataOutput(DataOutput p) {

        ArrayList<String> missFieldNames = new ArrayList<String>();

        // Precondition: keyStrokeOutput, collection and intentOutput must all be non-null, since
        // each is read without a check. Every group is checked on each call, whatever any delivery
        // type field holds, for at most 17 keys.
        check("data_output_keystroke_terminator",
                p.keyStrokeOutput.terminator, missFieldNames);
        check("data_output_keystroke_key_event_delay",
                p.keyStrokeOutput.keyEventDelay, missFieldNames);
        check("data_output_keystroke_delivery_type",
                p.keyStrokeOutput.deliveryType, missFieldNames);
        check("data_output_keystroke_key_event_convert",
                p.keyStrokeOutput.keyEventConversion, missFieldNames);

        // The order and sub-order fields are judged separately, with no check of how they combine.
        check("data_output_code_order", p.collection.order,
                missFieldNames);
        check("data_output_code_sub_order", p.collection.subOrder,
                missFieldNames);
        check("data_output_code_separator", p.collection.separator,
                missFieldNames);
        check("data_output_code_inter_delay", p.collection.interDelay,
                missFieldNames);

        check("data_format_code_separator", p.collection.anyCharacter,
                missFieldNames);

        // All eight intent fields are checked every time. None is skipped when another intent
        // field is empty or unset.
        check("data_output_intent_action", p.intentOutput.action,
                missFieldNames);
        check("data_output_intent_category", p.intentOutput.category,
                missFieldNames);
        check("data_output_intent_component", p.intentOutput.component,
                missFieldNames);
        check("data_output_intent_class", p.intentOutput.className,
                missFieldNames);
        check("data_output_intent_delivery_type",
                p.intentOutput.deliveryType, missFieldNames);
        check("data_output_intent_key_code_type",
                p.intentOutput.keyCodeType, missFieldNames);
        check("data_output_intent_key_raw_data",
                p.intentOutput.keyRawData, missFieldNames);
        check("data_output_intent_key_data",
                p.intentOutput.keyData, missFieldNames);

        return missFieldNames;
    }

    /**
     * 引数 <code>UserFeedback</code> の未設定 <code>UserFeedback</code>
     * のフィールド名を格納した <code>ArrayList<String></code> を返す
     *
     * @param p パラメータ
     * @return 未設定のフィールド名
     */
    public ArrayList<String> checkUserFeedback(UserFeedback p) {

        // Precondition: p and each feedback group (success, ocrAlert, error, dataSend, trigger)
        // and each pattern object read below must be non-null. The list holds at most 28 keys,
        // plus one on DD models.
        ArrayList<String> missFieldNames = new ArrayList<String>();

        check("user_feedback_success_sound",
                p.success.sound, missFieldNames);
        check("user_feedback_success_sound_tone",
                p.success.soundTone, missFieldNames);
        check("user_feedback_success_led", p.success.led,
                missFieldNames);
        // The on period, off period and repeat count are checked one by one. No combined limit on
        // the pattern is enforced here.
        check("user_feedback_success_on_period",
                p.success.pattern.onPeriod, missFieldNames);
        check("user_feedback_success_off_period",
                p.success.pattern.offPeriod, missFieldNames);
        check("user_feedback_success_repeat_count",
                p.success.pattern.repeatCount, missFieldNames);

        // The ocrAlert group is reported under the alert keys and has one extra field, resultMode,
        // so it can contribute up to seven keys.
        check("user_feedback_alert_sound", p.ocrAlert.sound,
                missFieldNames);
        check("user_feedback_alert_sound_tone", p.ocrAlert.soundTone,
                missFieldNames);
        check("user_feedback_alert_led", p.ocrAlert.led,
                missFieldNames);
        check("user_feedback_alert_on_period", p.ocrAlert.pattern.onPeriod,
                missFieldNames);
        check("user_feedback_alert_off_period",
                p.ocrAlert.pattern.offPeriod, missFieldNames);
        check("user_feedback_alert_repeat_count",
                p.ocrAlert.pattern.repeatCount, missFieldNames);
        check("user_feedback_alert_ocr_result_check_display",
                p.ocrAlert.resultMode, missFieldNames);

        check("user_feedback_error_sound", p.error.sound,
                missFieldNames);
        check("user_feedback_error_sound_tone",
                p.error.soundTone, missFieldNames);
        check("user_feedback_error_led", p.error.led, missFieldNames);
        check("user_feedback_error_on_period",
                p.error.pattern.onPeriod, missFieldNames);
        check("user_feedback_error_off_period",
                p.error.pattern.offPeriod, missFieldNames);
        check("user_feedback_error_repeat_count",
                p.error.pattern.repeatCount, missFieldNames);

        // Only sound, tone and LED are checked for dataSend. No pattern fields are read for this
        // group.
        check("user_feedback_data_send_sound",
                p.dataSend.sound, missFieldNames);
        check("user_feedback_data_send_sound_tone",
                p.dataSend.soundTone, missFieldNames);
        check("user_feedback_data_send_led",
                p.dataSend.led, missFieldNames);

        check("user_feedback_trigger_sound",
                p.trigger.sound, missFieldNames);
        check("user_feedback_trigger_sound_tone",
                p.trigger.soundTone, missFieldNames);
        check("user_feedback_trigger_led",
                p.trigger.led, missFieldNames);
        check("user_feedback_trigger_on_period",
                p.trigger.pattern.onPeriod, missFieldNames);
        check("user_feedback_trigger_off_period",
                p.trigger.pattern.offPeriod, missFieldNames);
        check("user_feedback_trigger_repeat_count",
                p.trigger.pattern.repeatCount, missFieldNames);


        // The image-save flag belongs to the success group but is checked only on DD models and
        // after every other group, so it is last when reported.
        if (ModelUtil.isDD()) {
            check("data_output_image_save", p.success.image.save,
                    missFieldNames);
        }
        return missFieldNames;
    }

    /**
     * A bare group id is checked through the service's integer check. The result holds at most one
     * entry, and it is empty only when the id passes.
     */
    public ArrayList<String> checkConfigGroupId(int id) {
        ArrayList<String> missFieldNames = new ArrayList<String>();
        // The id goes through the int overload, so the service judges it under this fixed key. A
        // RemoteException also adds the key.
        check("scan_setting_config_group_id", id, missFieldNames);

        return missFieldNames;
    }

    /**
     * 引数 <code>FloattrigParams</code> の未設定 <code>FloattrigParams</code>
     * のフィールド名を格納した <code>ArrayList<String></code> を返す
     *
     * @param p パラメータ
     * @return 未設定のフィールド名
     */
    public ArrayList<String> checkFloattrigParams(FloattrigParams p) {
        // Precondition: p and p.liveview must be non-null. liveviewPosition and liveviewSize are
        // dereferenced only on DD models.
        ArrayList<String> missFieldNames = new ArrayList<String>();

        check("floattrig_params_liveview_mode", p.liveview.mode,
                missFieldNames);

        check("floattrig_params_liveview_transparent",
                p.liveview.transparent, missFieldNames);
        // Each DD-only field has its own ModelUtil.isDD() test, so the model check can run up to
        // six times per call. The blocks behave like one block as long as isDD returns the same
        // value each time.
        if (ModelUtil.isDD()) {
            check("floattrig_params_liveview_full_image_area",
                    p.liveview.fullImageArea, missFieldNames);
        }
        if (ModelUtil.isDD()) {
            check("floattrig_params_liveview_focusbar",
                    p.liveview.focusbar, missFieldNames);
        }

        // On DD models, position is checked top then left and size height then width, which sets
        // their order in the result.
        if (ModelUtil.isDD()) {
            check("floattrig_params_liveview_position_top",
                    p.liveviewPosition.top, missFieldNames);
        }

        if (ModelUtil.isDD()) {
            check("floattrig_params_liveview_position_left",
                    p.liveviewPosition.left, missFieldNames);
        }

        if (ModelUtil.isDD()) {
            check("floattrig_params_liveview_size_height", p.liveviewSize.height,
                    missFieldNames);
        }

        if (ModelUtil.isDD()) {
            check("floattrig_params_liveview_size_width", p.liveviewSize.width,
                    missFieldNames);
        }

        // On a model that is not DD, the list holds at most the two liveview keys; on a DD model
        // it holds at most eight.
        return missFieldNames;
    }
}
