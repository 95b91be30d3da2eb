/*
 * Serializable version record from the version-info endpoints, with optional file name.
 */
package jp.co.belvaria.dpcapp.web

import kotlinx.serialization.Serializable

@Serializable
data class VersionInfo(var major: Int, var minor: Int, var build: Int, var fileName: String? = null)
