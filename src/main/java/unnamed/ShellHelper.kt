package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.os.ParcelFileDescriptor
import moe.shizuku.server.IShizukuService
import rikka.shizuku.Shizuku

/** A shell that runs commands with privileges this app lacks: the Shizuku service (as root under Sui). */
class PrivilegedShell(private val service: IShizukuService) {
    /** Runs `sh -c command` and gives its output and error output, or null when it printed nothing. */
    fun execute(command: String): String? {
        val process = service.newProcess(arrayOf("sh", "-c", command), null, null)
        val output = ParcelFileDescriptor.AutoCloseInputStream(process.inputStream).bufferedReader().use { it.readText() } +
            ParcelFileDescriptor.AutoCloseInputStream(process.errorStream).bufferedReader().use { it.readText() }
        process.waitFor()
        return output.ifEmpty { null }
    }
}

/**
 * The privileged shell the app may use: there when the Shizuku service runs (as root under Sui, or
 * as the shell user) and has granted its permission.
 */
class RootSettings(val context: Context? = null) {
    fun shell(): PrivilegedShell? =
        if (Shizuku.pingBinder() && Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED) {
            PrivilegedShell(IShizukuService.Stub.asInterface(Shizuku.getBinder()))
        } else {
            null
        }
}

object ShellHelper {
    fun isAvailable(shell: PrivilegedShell?) = shell != null

    fun execute(shell: PrivilegedShell?, command: String) = shell!!.execute(command)
}

/** What a privileged shell run gave: for the builder's parameters, and for `am start -n`. */
sealed interface ShellResult

data object ParamsOk : ShellResult

data object ParamsNone : ShellResult

data class ParamsError(val details: String) : ShellResult

data object ShellOk : ShellResult

data object ShellNone : ShellResult

data class StartError(val messageRes: Int) : ShellResult
