/*
 * Runs as one test with no assertions, so it fails only on an exception. A single
 * ScanManagerServiceStandIn object is given to update and then to both utilities, so the checks
 * and reads below see what update stored. Each utility needs setService before its first call.
 */
package com.fendelin.autoid.sdk.example;

import com.fendelin.autoid.sdk.scan.UpdateParamBuilder;
import com.fendelin.autoid.sdk.scan.scanparams.CodeType;
import com.fendelin.autoid.sdk.scan.scanparams.ScanParams;
import com.fendelin.autoid.sdk.scan.scanparams.UpdateParam;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.ClassMarginCheck;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Code128;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Code39;
import com.fendelin.autoid.sdk.scan.util.ScanManagerCheckUtil;
import com.fendelin.autoid.sdk.scan.util.ScanManagerGetUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.ScanManagerServiceStandIn;

/**
 * The library as a caller uses it: fill setting groups, build the update list, hand it to the
 * scan manager service, check groups through the service, read them back and read the OCR licence
 * flags. Runs under Robolectric (see the README) and prints what it got.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanExample {

    @Test
    public void run() throws Exception {
        ScanManagerServiceStandIn service = new ScanManagerServiceStandIn();

        Code128 code128 = new Code128();
        code128.minLength = 4;
        code128.maxLength = 48;
        code128.type = Code128.DecodeType.GS1_128;
        code128.marginCheck = ClassMarginCheck.LEVEL2;
        code128.decodeMatchCount = 2;
        CodeType codeType = new CodeType();
        codeType.code128 = true;
        codeType.qrCode = true;

        // setParam returns the builder, so groups chain before build produces the list.
        List<UpdateParam> params = new UpdateParamBuilder().setParam(code128).setParam(codeType).build();
        System.out.println("built list:");
        for (UpdateParam p : params) {
            // Each UpdateParam fills only its own constructor's field, so one of the two printed
            // values is always a default 0 or false.
            System.out.println("  " + p.key + " int=" + p.intValue + " bool=" + p.boolValue);
        }
        // Stores the list, so the reads further down return these values instead of fresh
        // defaults.
        service.update(params);

        ScanManagerCheckUtil check = new ScanManagerCheckUtil();
        check.setService(service);
        Code39 code39 = new Code39();
        // A negative length is reported by the check; the tests expect
        // code_params_code39_min_length in the result.
        code39.minLength = -1;
        System.out.println("unset Code39 fields: " + check.checkCodeParamsCode39(code39));
        // A fresh ScanParams reports ten entries on a model that is neither 4D nor DD, and more on
        // those models.
        System.out.println("unset ScanParams fields: " + check.checkScanParams(new ScanParams()));

        ScanManagerGetUtil get = new ScanManagerGetUtil();
        get.setService(service);
        Code128 readCode128 = new Code128();
        CodeType readCodeType = new CodeType();
        // Reads fill the passed objects in place; their fields start at Java defaults until then.
        get.getCodeParamsCode128(readCode128);
        get.getCodeType(readCodeType);
        System.out.println("read back Code128: min=" + readCode128.minLength + " max=" + readCode128.maxLength
                + " type=" + readCode128.type + " margin=" + readCode128.marginCheck
                + " matchCount=" + readCode128.decodeMatchCount);
        System.out.println("read back CodeType: code128=" + readCodeType.code128 + " qrCode="
                + readCodeType.qrCode + " code39=" + readCodeType.code39);
        // Each flag check runs inside a beginEdit/endEdit pair on the service.
        System.out.println("OCR licence: " + get.isEnabledOcrLicence() + ", OCR2 licence: " + get.isEnabledOcr2Licence());
    }
}
