/*
 * The only state is mStore and mEditing. Nothing but beginEdit reads mEditing, so update and the
 * get calls work whether or not an edit is open.
 */
package stubs;

import com.fendelin.autoid.sdk.scan.IScanManagerService;
import com.fendelin.autoid.sdk.scan.scanparams.UpdateParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the terminal's scan manager service (a device service that only exists on the
 * handheld terminal). It keeps settings in memory: the caller fills it with update(), and the
 * get...Param calls read an entry's value of the asked type (absent: 0, false, ""). Checks accept
 * ints >= 0 and non-null strings; checkParams reports, in list order, each entry whose intValue is
 * negative. The OCR licence keys read false unless the caller stores them.
 */
public class ScanManagerServiceStandIn implements IScanManagerService {

    private final Map<String, UpdateParam> mStore = new HashMap<>();
    private boolean mEditing;

    /** Stores each entry under its key, replacing an earlier one. */
    public void update(List<UpdateParam> params) {
        for (UpdateParam param : params) {
            mStore.put(param.key, param);
        }
    }

    @Override
    public boolean checkIntParam(String key, int value) {
        return value >= 0;
    }

    @Override
    public boolean checkStringParam(String key, String value) {
        return value != null;
    }

    @Override
    public List<String> checkParams(List<UpdateParam> params) {
        List<String> invalid = new ArrayList<>();
        for (UpdateParam param : params) {
            if (param.intValue < 0) {
                invalid.add(param.key);
            }
        }
        return invalid;
    }

    @Override
    public int getIntParam(String key) {
        UpdateParam param = mStore.get(key);
        return param == null ? 0 : param.intValue;
    }

    @Override
    public boolean getBooleanParam(String key) {
        UpdateParam param = mStore.get(key);
        return param != null && param.boolValue;
    }

    @Override
    public String getStringParam(String key) {
        UpdateParam param = mStore.get(key);
        return param == null || param.stringValue == null ? "" : param.stringValue;
    }

    /** Opens an edit; false while one is already open. */
    @Override
    public boolean beginEdit() {
        if (mEditing) {
            return false;
        }
        mEditing = true;
        return true;
    }

    @Override
    public void endEdit() {
        mEditing = false;
    }
}
