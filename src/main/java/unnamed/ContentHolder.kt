/*
 * Bridges a Shizuku permission request to a Boolean callback: only request code 4001 is handled,
 * and target must be a (Boolean) -> Unit that receives whether permission was granted.
 */
package unnamed

import android.content.pm.PackageManager
import rikka.shizuku.Shizuku

open class ContentHolder : Shizuku.OnRequestPermissionResultListener {

    var target: Any? = null

    constructor(target: Any?) { this.target = target }
    override fun onRequestPermissionResult(requestCode: Int, resultCode: Int) {
        if (requestCode != 4001) return
        // This holder stops listening before the callback runs.
        Shizuku.removeRequestPermissionResultListener(this)
        @Suppress("UNCHECKED_CAST")
        (target as (Boolean) -> Unit).invoke(resultCode == PackageManager.PERMISSION_GRANTED)
    }
}
