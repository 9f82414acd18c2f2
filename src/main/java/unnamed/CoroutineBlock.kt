@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import android.content.ComponentName
import android.util.Log
import com.activitymanager.R
import com.dratavex.activityrunner.intent.IntentBuilderActivity
import kotlinx.coroutines.CoroutineScope
import javax.xml.transform.TransformerException
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * One suspend lambda type for many bodies, chosen by kind. create copies the state into a fresh
 * instance and invokeSuspend runs the body for its kind.
 */
internal class CoroutineBlock : SuspendLambda, Function2<Any?, Any?, Any?> {

  val kind: Byte
  val argument: Any?
  var receiver: Any? = null

  constructor(
    receiver: Any?,
    argument: Any?,
    completion: Continuation<Any?>?,
    kind: Byte
  ) : super(2, completion) {
    this.kind = kind
    this.receiver = receiver
    this.argument = argument
  }

  constructor(kind: Byte, argument: Any?, completion: Continuation<Any?>?) : super(2, completion) {
    this.kind = kind
    this.argument = argument
  }


  override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    val continuation = completion as Continuation<Any?>
    return when (kind.toInt()) {
      // These kinds carry their receiver over instead of taking the new value
      0, 4, 5, 8, 10, 11, 12, 13 -> CoroutineBlock(receiver, argument, continuation, kind)
      1, 3, 6, 7, 9 -> {
        val block = CoroutineBlock(kind, argument, continuation)
        block.receiver = value
        block
      }
      else -> CoroutineBlock(receiver, argument, continuation, kind)
    }
  }

  override operator fun invoke(p1: Any?, p2: Any?): Any? {
    // Each call builds a fresh instance, so the state of one run is never shared with another, and
    // starts it with Unit.
    return (create(p1, p2 as Continuation<*>) as CoroutineBlock).invokeSuspend(Result.success(Unit))
  }

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    when (kind.toInt()) {
      6 -> {
        val g = receiver as CoroutineScope
        result.throwOnFailure()
        val activity = argument as IntentBuilderActivity
        g.launch(block = ActivityReceiver(activity, null, 0))
        g.launch(block = ActivityReceiver(activity, null, 1))
        return Unit
      }
      8 -> {
        result.throwOnFailure()
        val k = (receiver as LaunchParamsViewModel).settings.shell()
        // With no shell, nothing runs. Output containing "Error" becomes ParamsError with that
        // text, and null or any other output is ParamsOk.
        val a = if (!ShellHelper.isAvailable(k)) {
          ParamsNone
        } else {
          val s = ShellHelper.execute(
            k,
            IntentExporter(argument as LaunchParams).render()
          )
          if (s != null && s.contains("Error")) {
            ParamsError(s)
          } else {
            ParamsOk
          }
        }
        return a
      }
      10 -> {
        result.throwOnFailure()
        val b = (receiver as ManifestReaderHolder).reader
        val apkPath = argument as String
        try {
          val manifestXml = b.readManifest(apkPath)
          // A TransformerException from pretty printing falls back to formatXml. Any other
          // exception, including one from readManifest, is logged and gives null.
          return try {
            ManifestXmlReader.prettyPrintXml(manifestXml)
          } catch (e: TransformerException) {
            ManifestXmlReader.formatXml(manifestXml)
          }
        } catch (e: Exception) {
          Log.e("ManifestXmlReader", "Failed to read the manifest", e)
        }
        return null
      }
      13 -> {
        val name = argument as ComponentName
        result.throwOnFailure()
        val k = (receiver as RootLauncher).settings.shell()
        val a = if (!ShellHelper.isAvailable(k)) {
          ShellNone
        } else {
          try {
            val packageName = name.packageName
            val className = name.className
            // Nested class names need their '$' escaped for the shell
            val startName = if (className.contains("\$")) {
              name.className.replace("\$", "\\\$")
            } else {
              name.className
            }

            // For package p and class p.A$B the command is: am start -n p/p.A\$B
            val command = "am start -n $packageName/$startName"
            Log.i("RootLauncher", "Execute: \"$command\"")
            Log.i("RootLauncher", "Result: \"${ShellHelper.execute(k, command)}\"")
            ShellOk
          } catch (e: Exception) {
            Log.e("RootLauncher", "Failed", e)
            StartError(R.string.starting_activity_root_error)
          }
        }
        return a
      }
      else -> return null
    }
  }

}
