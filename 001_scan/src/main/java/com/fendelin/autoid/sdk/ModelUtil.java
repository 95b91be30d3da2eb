/*
 * Model checks are case-sensitive substring tests on Build.MODEL; a null model answers false, and
 * a name such as "X4DDD" satisfies both is4D and isDD.
 */
package com.fendelin.autoid.sdk;

import android.os.Build;

/**
 * 端末の機種を判定するクラスです。
 */
public class ModelUtil {

    /**
     * 4D機種かどうかを返します。
     * @return 機種名に "4D" を含む場合はtrue
     */
    public static boolean is4D() {
        return Build.MODEL != null && Build.MODEL.contains("4D");
    }

    /**
     * DD機種かどうかを返します。
     * @return 機種名に "DD" を含む場合はtrue
     */
    public static boolean isDD() {
        return Build.MODEL != null && Build.MODEL.contains("DD");
    }
}
