/*
 * Activity that immediately reports RESULT_OK and closes without showing any UI.
 */
package jp.co.belvaria.dpcapp

import android.app.Activity
import android.os.Bundle

/** プロビジョニング完了 */
class FinalizeActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 終了
        setResult(RESULT_OK)
        finish()
    }
}
