/*
 * Pins the observable behaviour of the check and read utilities against two services.
 * ScanManagerServiceStandIn returns what update stored, while FailingService throws on every call
 * except beginEdit. The tests set the device model through ShadowBuild to switch ModelUtil's 4D
 * and DD gates, then assert exact key lists, counts, enum mappings and fallbacks. Several
 * assertions pin list positions and sizes. Adding, removing or reordering a field in a setting
 * group, or changing a model gate, therefore needs the numbers here updated with it.
 */
package com.fendelin.autoid.sdk.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.RemoteException;

import com.fendelin.autoid.sdk.scan.floattrigparams.FloattrigParams;
import com.fendelin.autoid.sdk.scan.scanparams.CodeType;
import com.fendelin.autoid.sdk.scan.scanparams.DataFormat;
import com.fendelin.autoid.sdk.scan.scanparams.DataOutput;
import com.fendelin.autoid.sdk.scan.scanparams.ScanParams;
import com.fendelin.autoid.sdk.scan.scanparams.UserFeedback;
import com.fendelin.autoid.sdk.scan.scanparams.UpdateParam;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.ClassMarginCheck;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.CodabarNw7;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Code128;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Code39;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.CompositeGs1_128;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Datamatrix;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Gs1Databar;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Ocr;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Pdf417;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Postal;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.QrCode;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.UpcEanJan;
import com.fendelin.autoid.sdk.scan.scanparams.scanParams.Target;
import com.fendelin.autoid.sdk.scan.scanparams.scanParams.Trigger;
import com.fendelin.autoid.sdk.scan.scanparams.userfeedback.ImageOutput;
import com.fendelin.autoid.sdk.scan.util.ScanManagerCheckUtil;
import com.fendelin.autoid.sdk.scan.util.ScanManagerGetUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.ScanManagerServiceStandIn;

/** Setting checks, setting reads and the OCR licence flags through the service. */
@RunWith(RobolectricTestRunner.class)
public class ScanManagerUtilTest {

    /** A service whose every call fails, except beginEdit, which answers the given value. */
    static class FailingService implements IScanManagerService {
        /**
         * Decides whether beginEdit succeeds: false makes a licence read throw before any read,
         * and true lets it reach the failing read and endEdit.
         */
        final boolean mBegin;

        FailingService(boolean begin) {
            mBegin = begin;
        }

        @Override public boolean checkIntParam(String key, int value) throws RemoteException { throw new RemoteException(); }
        @Override public boolean checkStringParam(String key, String value) throws RemoteException { throw new RemoteException(); }
        @Override public List<String> checkParams(List<UpdateParam> params) throws RemoteException { throw new RemoteException(); }
        @Override public int getIntParam(String key) throws RemoteException { throw new RemoteException(); }
        @Override public boolean getBooleanParam(String key) throws RemoteException { throw new RemoteException(); }
        @Override public String getStringParam(String key) throws RemoteException { throw new RemoteException(); }
        /**
         * The only call that does not throw, so an edit can start while every later call fails.
         */
        @Override public boolean beginEdit() { return mBegin; }
        @Override public void endEdit() throws RemoteException { throw new RemoteException(); }
    }

    /**
     * Stores all given params in one update call, so each get test starts from exactly these
     * stored values and fresh defaults for the rest.
     */
    static ScanManagerServiceStandIn service(UpdateParam... params) {
        ScanManagerServiceStandIn service = new ScanManagerServiceStandIn();
        service.update(Arrays.asList(params));
        return service;
    }

    @Test
    public void checkReportsUnsetFieldsThroughTheService() {
        ScanManagerCheckUtil check = new ScanManagerCheckUtil();
        // A new checker needs setService before its first check.
        check.setService(new ScanManagerServiceStandIn());
        Code39 c = new Code39();
        c.minLength = -1;
        // Set so the expected list holds only the negative minimum length.
        c.marginCheck = ClassMarginCheck.DISABLE;
        assertEquals(Collections.singletonList("code_params_code39_min_length"), check.checkCodeParamsCode39(c));

        // Of a positive int, a negative int and a String, only the negative int's key comes back.
        List<String> missing = check.checkParams(Arrays.asList(
                new UpdateParam("a", 1), new UpdateParam("b", -2), new UpdateParam("c", "s")));
        assertEquals(Collections.singletonList("b"), missing);

        ScanParams p = new ScanParams();
        // Ten entries on the default model, before it is changed below.
        assertEquals(10, check.checkScanParams(p).size());
        // X4DDD contains both "4D" and "DD", so both gates in ModelUtil open. Read distance is
        // appended at index 10 and the three camera keys at 11 to 13, after the ten common
        // entries.
        ShadowBuild.setModel("X4DDD");
        List<String> gated = check.checkScanParams(p);
        assertEquals("scan_params_target_read_distance", gated.get(10));
        assertEquals(Arrays.asList("scan_params_camera_camera_type", "scan_params_camera_capture_mode",
                "scan_params_camera_focus"), gated.subList(11, 14));
        // The 4D model set above still applies, which is what brings decode level into the Pdf417
        // check.
        assertTrue(check.checkCodeParamsPdf417(new Pdf417()).contains("code_params_pdf417_decode_level"));
    }

    @Test
    public void checkReportsFieldsTheServiceFailedToCheck() {
        ScanManagerCheckUtil check = new ScanManagerCheckUtil();
        // With every service check throwing, a failed check counts against the field: all four
        // Code39 keys are reported, not only the negative minimum.
        check.setService(new FailingService(true));
        Code39 c = new Code39();
        c.minLength = -1;
        assertEquals(Arrays.asList("code_params_code39_min_length", "code_params_code39_max_length",
                "code_params_code39_decode_match_count", "code_params_code39_margin_check"), check.checkCodeParamsCode39(c));
        // checkParams itself throws here, yet the key still comes back instead of an exception.
        assertEquals(Collections.singletonList("b"), check.checkParams(Collections.singletonList(new UpdateParam("b", -1))));
    }

    @Test
    public void getReadsStoredSettingsThroughTheTables() {
        ScanManagerGetUtil get = new ScanManagerGetUtil();
        // Trigger 6 and aimer target 3 are stored as ints, the format as a String, and the reject
        // flag as a boolean.
        get.setService(service(new UpdateParam("scan_params_trigger_trigger_mode", 6),
                new UpdateParam("scan_params_target_aimer_target", 3),
                new UpdateParam("scan_params_target_scanning_format", "fmt"),
                new UpdateParam("scan_params_collection_reject_same_code", true),
                new UpdateParam("scan_params_decoder_illumination_led", 2),
                new UpdateParam("code_params_datamatrix_gs1_type", 2)));
        ScanParams p = new ScanParams();
        assertTrue(get.getScanParams(p));
        assertEquals(Trigger.TriggerMode.MULTI_READ, p.trigger.triggerMode);
        assertEquals(Target.AimerTarget.NEAREST_CENTER, p.target.aimerTarget);
        assertEquals("fmt", p.target.scanningFormat);
        assertTrue(p.collection.rejectSameCode);
        // The stored LED 2 comes back as the constant whose getValue is 2.
        assertEquals(2, p.decoder.illuminationLed.getValue());
        Datamatrix dm = new Datamatrix();
        get.getCodeParamsDatamatrix(dm);
        // GS1_ONLY sits at position 1 but has value 2, so this read matches by value, not by
        // position.
        assertEquals(Datamatrix.GS1Type.GS1_ONLY, dm.gs1type);
        // A null group is refused with false rather than an exception.
        assertFalse(get.getCodeParamsDatamatrix(null));

        // Stored 4 folds back to the first trigger mode; a stored value past the table throws.
        get.setService(service(new UpdateParam("scan_params_trigger_trigger_mode", 4)));
        get.getScanParams(p);
        assertEquals(Trigger.TriggerMode.NORMAL, p.trigger.triggerMode);
        get.setService(service(new UpdateParam("scan_params_trigger_trigger_mode", 7)));
        try {
            get.getScanParams(p);
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }

    /** Every check and read reaches the nested groups that a fresh group creates, on the gated models too. */
    @Test
    public void everyCheckAndReadRunsOnFreshGroups() {
        // Contains both "4D" and "DD", so every model-gated field in these groups is checked and
        // read.
        ShadowBuild.setModel("X-4D-DD");
        ScanManagerCheckUtil check = new ScanManagerCheckUtil();
        check.setService(new ScanManagerServiceStandIn());
        // A group id of -1 yields one reported entry.
        assertEquals(1, check.checkConfigGroupId(-1).size());
        List<?> missing = Arrays.asList(check.checkDataFormat(new DataFormat()), check.checkDataOutput(new DataOutput()),
                check.checkUserFeedback(new UserFeedback()), check.checkFloattrigParams(new FloattrigParams()),
                check.checkCodeParamsOcr(new Ocr()), check.checkCodeParamsUpcEanJan(new UpcEanJan()),
                check.checkCodeParamsCode128(new Code128()), check.checkCodeParamsCodabarNw7(new CodabarNw7()),
                check.checkCodeParamsQrCode(new QrCode()), check.checkCodeParamsCompositeGs1_128(new CompositeGs1_128()));
        // Sizes in call order: DataFormat, DataOutput, UserFeedback, FloattrigParams, Ocr,
        // UpcEanJan, Code128, CodabarNw7, QrCode, CompositeGs1_128. A field added to or removed
        // from any of these groups changes its count here.
        assertEquals(Arrays.asList(4, 15, 12, 1, 21, 1, 3, 3, 1, 1), sizes(missing));

        ScanManagerGetUtil get = new ScanManagerGetUtil();
        get.setService(new ScanManagerServiceStandIn());
        UserFeedback feedback = new UserFeedback();
        // The reads are chained with &&, so one false skips the rest and fails the assertion.
        assertTrue(get.getUserFeedback(feedback) && get.getDataFormat(new DataFormat())
                && get.getDataOutput(new DataOutput()) && get.getFloattrigParams(new FloattrigParams())
                && get.getCodeParamsOcr(new Ocr()) && get.getCodeType(new CodeType())
                && get.getCodeParamsGs1Databar(new Gs1Databar()) && get.getCodeParamsPostal(new Postal()));
        // Nothing was stored for the image save key, yet the read sets DISABLE, the first
        // constant, instead of leaving null.
        assertEquals(ImageOutput.Save.DISABLE, feedback.success.image.save);
    }

    /**
     * Each element must be a List; anything else throws ClassCastException at the cast.
     */
    static List<Integer> sizes(List<?> lists) {
        List<Integer> sizes = new java.util.ArrayList<>();
        for (Object list : lists) {
            sizes.add(((List<?>) list).size());
        }
        return sizes;
    }

    @Test
    public void intToEnumFallsBackToTheFirstConstant() {
        // intToEnum picks by position: 1 is LEVEL1, while -1 and 9 fall outside the four constants
        // and give DISABLE.
        assertEquals(ClassMarginCheck.LEVEL1, ScanManagerGetUtil.intToEnum(ClassMarginCheck.class, 1));
        assertEquals(ClassMarginCheck.DISABLE, ScanManagerGetUtil.intToEnum(ClassMarginCheck.class, -1));
        assertEquals(ClassMarginCheck.DISABLE, ScanManagerGetUtil.intToEnum(ClassMarginCheck.class, 9));
    }

    @Test
    public void getFallsBackToDefaultsWhenTheServiceFails() {
        ScanManagerGetUtil get = new ScanManagerGetUtil();
        // Every read throws here, yet getScanParams still returns true and writes default values
        // over the group.
        get.setService(new FailingService(true));
        ScanParams p = new ScanParams();
        p.target.scanningFormat = "old";
        assertTrue(get.getScanParams(p));
        // The caller's earlier value is replaced on a failed read, not kept.
        assertEquals("", p.target.scanningFormat);
        // A failed int read leaves the trigger mode at the first constant.
        assertEquals(Trigger.TriggerMode.NORMAL, p.trigger.triggerMode);
    }

    @Test
    public void licenceFlagsAreReadInsideAnEdit() throws Exception {
        ScanManagerGetUtil get = new ScanManagerGetUtil();
        ScanManagerServiceStandIn service = new ScanManagerServiceStandIn();
        get.setService(service);
        // With nothing stored, both flags read false.
        assertFalse(get.isEnabledOcrLicence());
        assertFalse(get.isEnabledOcr2Licence());
        // Storing ocr2.activated turns on only the OCR2 flag; the OCR flag stays false.
        service.update(Collections.singletonList(new UpdateParam("ocr2.activated", true)));
        assertFalse(get.isEnabledOcrLicence());
        assertTrue(get.isEnabledOcr2Licence());
        // the edit was closed: a new one can begin
        assertTrue(service.beginEdit());

        // beginEdit answers false, so the flag read throws an Exception with the message "Fail
        // begin edit" rather than returning false.
        get.setService(new FailingService(false));
        try {
            get.isEnabledOcrLicence();
            fail();
        } catch (Exception e) {
            assertEquals("Fail begin edit", e.getMessage());
        }
        // a failing read and endEdit still answer false rather than throwing
        get.setService(new FailingService(true));
        assertFalse(get.isEnabledOcr2Licence());
    }
}
