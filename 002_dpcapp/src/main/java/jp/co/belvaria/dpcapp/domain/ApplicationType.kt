/*
 * Lists the two apps an update can be for: DPCApp and HaisoApp.
 */
package jp.co.belvaria.dpcapp.domain

/** 更新対象アプリ */
enum class ApplicationType {
    DPCApp,
    HaisoApp
}
