// Stand-in for a host part that these machines lack: the Shizuku service (uid 2000, the shell user)
// and the root shell (the same service as uid 0, as Sui serves root through Shizuku's API). The app
// reaches it as it reaches the real one: Shizuku's binder, handed to its ShizukuProvider. Its
// processes do their work through the host (Robolectric): `am start` starts the activity,
// `pm grant` grants the permission.
package com.dratavex.activityrunner.stubs

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.ParcelFileDescriptor
import moe.shizuku.api.BinderContainer
import moe.shizuku.server.IRemoteProcess
import moe.shizuku.server.IShizukuApplication
import moe.shizuku.server.IShizukuService
import moe.shizuku.server.IShizukuServiceConnection
import org.robolectric.Shadows.shadowOf
import java.io.File

class StandInShizukuService(
    private val context: Context,
    private val uid: Int,
    private var granted: Boolean,
) : IShizukuService.Stub() {
    private var application: IShizukuApplication? = null

    /** Hands this service to the app, as the Shizuku server does when it starts. */
    fun start() {
        val extras = Bundle().apply { putParcelable(EXTRA_BINDER, BinderContainer(this@StandInShizukuService)) }
        context.contentResolver.call(Uri.parse("content://${context.packageName}.shizuku"), "sendBinder", null, extras)
    }

    override fun getVersion() = 13

    override fun getUid() = uid

    /**
     * Answers 0, PackageManager.PERMISSION_GRANTED, for every permission, where Shizuku checks it
     * against the server's own uid.
     */
    override fun checkPermission(permission: String?) = 0

    override fun getSELinuxContext() = if (uid == 0) "u:r:su:s0" else "u:r:shell:s0"

    /**
     * Always gives the default, and setSystemProperty below sets nothing, where Shizuku reads and
     * writes the device's real properties.
     */
    override fun getSystemProperty(name: String?, defaultValue: String?) = defaultValue

    override fun setSystemProperty(name: String?, value: String?) {}

    override fun addUserService(connection: IShizukuServiceConnection?, args: Bundle?) = -1

    override fun removeUserService(connection: IShizukuServiceConnection?, args: Bundle?) = -1

    override fun checkSelfPermission() = granted

    override fun shouldShowRequestPermissionRationale() = false

    /** The user allows the app at once. */
    override fun requestPermission(requestCode: Int) {
        granted = true
        application?.dispatchRequestPermissionResult(requestCode, Bundle().apply { putBoolean(REPLY_ALLOWED, true) })
    }

    override fun attachApplication(application: IShizukuApplication?, args: Bundle?) {
        this.application = application
        application?.bindApplication(
            Bundle().apply {
                putInt("shizuku:attach-reply-uid", uid)
                putInt("shizuku:attach-reply-version", 13)
                putInt("shizuku:attach-reply-patch-version", 5)
                putString("shizuku:attach-reply-secontext", getSELinuxContext())
                putBoolean("shizuku:attach-reply-permission-granted", granted)
                putBoolean("shizuku:attach-reply-should-show-request-permission-rationale", false)
            },
        )
    }

    /**
     * Does nothing, whereas Shizuku's exit stops the server process.
     */
    override fun exit() {}

    override fun attachUserService(binder: IBinder?, options: Bundle?) {}

    override fun dispatchPackageChanged(intent: Intent?) {}

    override fun isHidden(uid: Int) = false

    override fun dispatchPermissionConfirmationResult(requestUid: Int, requestPid: Int, requestCode: Int, data: Bundle?) {}

    override fun getFlagsForUid(uid: Int, mask: Int) = 0

    override fun updateFlagsForUid(uid: Int, mask: Int, value: Int) {}

    /** Runs `sh -c COMMAND`: its output goes to a file the app reads. */
    override fun newProcess(cmd: Array<String>, env: Array<String>?, dir: String?): IRemoteProcess {
        val command = if (cmd.size >= 3 && cmd[0] == "sh" && cmd[1] == "-c") cmd[2] else cmd.joinToString(" ")
        val (exit, output) = run(words(command))
        return Process(exit, output)
    }

    /**
     * Only `am start` and `pm grant` for this app are carried out; any other command fails with
     * exit code 1 instead of running in a shell as it would under Shizuku.
     */
    private fun run(words: List<String>): Pair<Int, String> = when {
        words.take(2) == listOf("am", "start") -> {
            val intent = intent(words.drop(2)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            0 to "Starting: $intent\n"
        }
        words.take(2) == listOf("pm", "grant") && words.size == 4 && words[2] == context.packageName -> {
            shadowOf(context.applicationContext as android.app.Application).grantPermissions(words[3])
            0 to ""
        }
        else -> 1 to "Error: unknown command: ${words.joinToString(" ")}\n"
    }

    /** The intent `am start` reads from its arguments. */
    private fun intent(arguments: List<String>): Intent {
        val intent = Intent()
        var i = 0
        fun next() = arguments[++i]
        while (i < arguments.size) {
            when (val option = arguments[i]) {
                "-n" -> intent.component = ComponentName.unflattenFromString(next())
                "-p" -> intent.`package` = next()
                "-a" -> intent.action = next()
                "-d" -> intent.setDataAndType(Uri.parse(next()), intent.type)
                "-t" -> intent.setDataAndType(intent.data, next())
                "-c" -> intent.addCategory(next())
                "-f" -> intent.flags = Integer.decode(next())
                else -> {
                    val key = next()
                    val value = next()
                    val list = value.split(",")
                    when (option) {
                        "--es" -> intent.putExtra(key, value)
                        "--ei" -> intent.putExtra(key, value.toInt())
                        "--el" -> intent.putExtra(key, value.toLong())
                        "--ef" -> intent.putExtra(key, value.toFloat())
                        "--ed" -> intent.putExtra(key, value.toDouble())
                        "--ez" -> intent.putExtra(key, value.toBoolean())
                        "--esa" -> intent.putExtra(key, list.toTypedArray())
                        "--eia" -> intent.putExtra(key, list.map(String::toInt).toIntArray())
                        "--ela" -> intent.putExtra(key, list.map(String::toLong).toLongArray())
                        "--efa" -> intent.putExtra(key, list.map(String::toFloat).toFloatArray())
                        "--eda" -> intent.putExtra(key, list.map(String::toDouble).toDoubleArray())
                    }
                }
            }
            i++
        }
        return intent
    }

    /** A finished process: its exit code, its output in a file, nothing on its error output. */
    private class Process(private val exit: Int, output: String) : IRemoteProcess.Stub() {
        private val output = File.createTempFile("shell", ".out").apply { writeText(output) }
        private val empty = File.createTempFile("shell", ".err")

        private fun open(file: File) = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)

        /**
         * Writes go to an empty temporary file, so nothing reaches the process as input.
         */
        override fun getOutputStream(): ParcelFileDescriptor =
            ParcelFileDescriptor.open(empty, ParcelFileDescriptor.MODE_WRITE_ONLY)

        override fun getInputStream() = open(output)

        override fun getErrorStream() = open(empty)

        override fun waitFor() = exit

        override fun exitValue() = exit

        override fun destroy() {}

        override fun alive() = false

        /**
         * Returns true at once, because the process has already finished when newProcess returns
         * it.
         */
        override fun waitForTimeout(timeout: Long, unit: String?) = true
    }

    companion object {
        private const val EXTRA_BINDER = "moe.shizuku.privileged.api.intent.extra.BINDER"
        private const val REPLY_ALLOWED = "shizuku:request-permission-reply-allowed"

        /** A command line split into its words as sh splits it: quotes and backslashes. */
        fun words(command: String): List<String> {
            val words = mutableListOf<String>()
            val word = StringBuilder()
            var inWord = false
            var quote: Char? = null
            var i = 0
            while (i < command.length) {
                val c = command[i]
                when {
                    quote == '\'' -> if (c == '\'') quote = null else word.append(c)
                    quote == '"' -> when (c) {
                        '"' -> quote = null
                        '\\' -> word.append(command[++i])
                        else -> word.append(c)
                    }
                    c == '\'' || c == '"' -> { quote = c; inWord = true }
                    c == '\\' -> { word.append(command[++i]); inWord = true }
                    c.isWhitespace() -> if (inWord) { words += word.toString(); word.clear(); inWord = false }
                    else -> { word.append(c); inWord = true }
                }
                i++
            }
            if (inWord) words += word.toString()
            return words
        }
    }
}
