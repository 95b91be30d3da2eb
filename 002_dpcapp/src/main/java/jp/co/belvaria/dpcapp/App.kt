/*
 * Shared constants for preferences, product IDs, logging and install-commit actions, plus the
 * global app reference, which DPCApp.onCreate assigns before anything reads it.
 */
package jp.co.belvaria.dpcapp

const val PREF = "dpc_prefs"
const val HAISO_INSTALLED = "haiso_installed"
const val DPC_PRODUCT_ID = "DPCApp"
const val HAISO_PRODUCT_ID = "HaisoApp"
const val ADMIN_PASSWORD = "<admin-password>"

const val TAG = "dpcapp"

const val HAISO_PACKAGE_NAME = "jp.co.belvaria.haisoapp"

const val ACTION_INSTALL_COMMIT_DPC = "jp.co.belvaria.dpcapp.ACTION_INSTALL_COMMIT"
const val ACTION_INSTALL_COMMIT_HAISO = "jp.co.belvaria.haisoapp.ACTION_INSTALL_COMMIT"

lateinit var app : DPCApp
