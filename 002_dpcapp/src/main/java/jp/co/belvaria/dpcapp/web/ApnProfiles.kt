/*
 * Keeps APN profiles as plain data and converts each one into a platform ApnSetting with the same
 * fields.
 */
package jp.co.belvaria.dpcapp.web

import android.telephony.data.ApnSetting

/** APN設定 */
data class ApnProfile(
    val entryName: String,
    val apnName: String,
    val user: String,
    val password: String,
    val authType: Int,
) {
    /**
     * Every profile gets both the default and the SUPL type bits, so one entry carries ordinary
     * data as well as assisted-location traffic.
     */
    fun toApnSetting(): ApnSetting = ApnSetting.Builder()
        .setEntryName(entryName)
        .setApnName(apnName)
        .setUser(user)
        .setPassword(password)
        .setAuthType(authType)
        .setApnTypeBitmask(ApnSetting.TYPE_DEFAULT or ApnSetting.TYPE_SUPL)
        .build()
}

/** 通信事業者が公開しているAPN設定 */
object ApnProfiles {
    val iijmobile = ApnProfile(
        entryName = "IIJmobile",
        apnName = "iijmobile.biz",
        user = "mobile@iij",
        password = "iij",
        authType = ApnSetting.AUTH_TYPE_PAP_OR_CHAP,
    )
}
