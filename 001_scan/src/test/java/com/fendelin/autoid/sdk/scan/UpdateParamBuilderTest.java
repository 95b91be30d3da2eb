/*
 * Checks how UpdateParamBuilder turns code and scan parameter groups into a flat list of keyed
 * UpdateParam entries. Groups go in through setParam. build() reads their fields into entries that
 * carry an int or boolean value, and addParam edits the list that the last build() returned. Under
 * Robolectric, ShadowBuild switches the device model, and the model decides which keys are
 * written. The helpers fill every read field, because a single null read enum makes build() return
 * null.
 */
package com.fendelin.autoid.sdk.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fendelin.autoid.sdk.scan.scanparams.ScanParams;
import com.fendelin.autoid.sdk.scan.scanparams.UpdateParam;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.ClassMarginCheck;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Code39;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Datamatrix;
import com.fendelin.autoid.sdk.scan.scanparams.scanParams.Collection;
import com.fendelin.autoid.sdk.scan.scanparams.scanParams.Decoder;
import com.fendelin.autoid.sdk.scan.scanparams.scanParams.Target;
import com.fendelin.autoid.sdk.scan.scanparams.scanParams.Trigger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;

/** Building the update list. */
@RunWith(RobolectricTestRunner.class)
public class UpdateParamBuilderTest {

    /**
     * Returns the first entry whose key matches, or null, so a test can assert that a key was not
     * written at all.
     */
    static UpdateParam find(List<UpdateParam> params, String key) {
        for (UpdateParam p : params) {
            if (p.key.equals(key)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Fills the Code39 fields that build() reads on every model; decodeLevel stays null, and the
     * first test shows it is not written on the default model.
     */
    static Code39 code39() {
        Code39 c = new Code39();
        c.minLength = 3;
        c.maxLength = 20;
        c.fullAsciiConversion = true;
        c.marginCheck = ClassMarginCheck.LEVEL3;
        return c;
    }

    /**
     * Sets every scan enum read on all models, because one null read enum makes build() return
     * null; colour inversion, read distance, camera and aimer stay unset until the model test
     * needs them.
     */
    static ScanParams scanParams() {
        ScanParams p = new ScanParams();
        p.trigger.triggerMode = Trigger.TriggerMode.MULTI_READ;
        p.target.aimerTarget = Target.AimerTarget.NEAREST_CENTER;
        p.target.decodeArea = Target.DecodeArea.CENTER;
        p.collection.method = Collection.Method.ACCUMULATE;
        p.decoder.mirrorInversion = Decoder.MirrorInversion.AUTO;
        p.decoder.illuminationLed = Decoder.IlluminationLed.AUTO;
        p.decoder.scanningLevel = Decoder.ScanningLevel.HIGH;
        p.decoder.filterSetting = Decoder.FilterSetting.NONE;
        return p;
    }

    @Test
    public void buildWritesGroupsInOrderWithOrdinalsAndValues() {
        Datamatrix dm = new Datamatrix();
        dm.gs1type = Datamatrix.GS1Type.GS1_ONLY;
        // Datamatrix is set first, yet code39's min_length is entry 0, so entries follow the
        // builder's own group order rather than the setParam order.
        List<UpdateParam> params = new UpdateParamBuilder().setParam(dm).setParam(code39()).build();

        assertEquals("code_params_code39_min_length", params.get(0).key);
        assertEquals(3, params.get(0).intValue);
        assertTrue(find(params, "code_params_code39_full_ascii_conversion").boolValue);
        // Enums arrive as intValue and booleans as boolValue; these expected numbers pin the enum
        // mapping, so reordering or renumbering those constants changes what is sent and fails
        // here.
        assertEquals(3, find(params, "code_params_code39_margin_check").intValue);
        assertEquals(2, find(params, "code_params_datamatrix_gs1_type").intValue);
        assertNull(find(params, "code_params_code39_decode_level"));

        List<UpdateParam> scan = new UpdateParamBuilder().setParam(scanParams()).build();
        assertEquals(6, find(scan, "scan_params_trigger_trigger_mode").intValue);
        assertEquals(2, find(scan, "scan_params_target_aimer_target").intValue);
        assertEquals(1, find(scan, "scan_params_collection_method").intValue);
    }

    @Test
    public void modelGatesAddKeysOnlyOnTheirModels() {
        ScanParams p = scanParams();
        p.decoder.colorInversion = Decoder.ColorInversion.AUTO_QR_DM;
        p.target.readDistance = Target.ReadDistance.FAR;

        // On model T-4D the code39 decode level and the decoder colour inversion are written, but
        // camera focus is not.
        ShadowBuild.setModel("T-4D");
        Code39 c = code39();
        c.decodeLevel = Code39.ClassDecodeLevel.HIGH;
        List<UpdateParam> params = new UpdateParamBuilder().setParam(c).setParam(p).build();
        assertEquals(1, find(params, "code_params_code39_decode_level").intValue);
        assertEquals(3, find(params, "scan_params_decoder_color_inversion").intValue);
        assertNull(find(params, "scan_params_camera_focus"));

        // DD without 4D: AUTO_QR_DM is never sent, and null camera settings make build() fail.
        ShadowBuild.setModel("T-DD");
        assertNull(new UpdateParamBuilder().setParam(p).build());
        // With camera and aimer filled, build() succeeds on T-DD; AUTO_QR_DM and the read distance
        // are then left out, while camera focus and the aimer LED are written.
        p.camera.cameraType = com.fendelin.autoid.sdk.scan.scanparams.scanParams.Camera.CameraType.FRONT;
        p.camera.captureMode = com.fendelin.autoid.sdk.scan.scanparams.scanParams.Camera.CaptureMode.NORMAL;
        p.camera.focus = com.fendelin.autoid.sdk.scan.scanparams.scanParams.Camera.Focus.NEAR;
        p.aimer.aimerLed = true;
        params = new UpdateParamBuilder().setParam(p).build();
        assertNull(find(params, "scan_params_decoder_color_inversion"));
        assertNull(find(params, "scan_params_target_read_distance"));
        assertEquals(1, find(params, "scan_params_camera_focus").intValue);
        assertTrue(find(params, "scan_params_aimer_aimer_led").boolValue);
    }

    @Test
    public void addParamUpsertsIntoTheBuiltListAndIsDroppedByTheNextBuild() {
        UpdateParamBuilder builder = new UpdateParamBuilder().setParam(code39());
        try {
            // addParam edits the list the last build() returned, so calling it before any build()
            // throws NullPointerException.
            builder.addParam("x", 1);
            throw new AssertionError("addParam before build() must fail");
        } catch (NullPointerException expected) {
        }
        List<UpdateParam> params = builder.build();
        int size = params.size();
        // An existing key is updated in place and a new key is appended, so the list grows by
        // exactly one.
        builder.addParam("code_params_code39_min_length", 7).addParam("extra", "v");
        assertEquals(size + 1, params.size());
        UpdateParam min = find(params, "code_params_code39_min_length");
        assertEquals(7, min.intValue);
        // A boolean update on an int entry sets boolValue and keeps intValue at 7, so one entry
        // can carry both values.
        builder.addParam("code_params_code39_min_length", true);
        assertEquals(7, min.intValue);
        assertTrue(min.boolValue);

        // build() makes a new list from the groups, so the added key is gone and min_length is
        // back to 3.
        List<UpdateParam> next = builder.build();
        assertEquals(size, next.size());
        assertEquals(3, find(next, "code_params_code39_min_length").intValue);
    }

    @Test
    public void buildReturnsNullWhenAReadEnumIsNull() {
        Code39 c = code39();
        // One null enum that build() reads discards the whole result, giving null rather than a
        // partial list.
        c.marginCheck = null;
        assertNull(new UpdateParamBuilder().setParam(c).build());
        // A group that is replaced by one of the same type is no longer read.
        assertEquals(8, new UpdateParamBuilder().setParam(c).setParam(code39()).setParam(null).build().size());
    }
}
