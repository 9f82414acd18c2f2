/*
 * A single suspend-lambda class whose byte kind picks which body runs: kind 6 starts two
 * ActivityReceiver jobs in a scope, kind 8 runs rendered launch parameters through a shell, kind
 * 10 reads and formats a package's manifest XML, and kind 13 starts a component through the shell
 * with am start. invoke makes a fresh copy through create and runs it with a successful Unit
 * result, so each call works on its own instance. create decides per kind whether the copy keeps
 * the stored receiver or takes the value passed to invoke, and invokeSuspend then casts receiver
 * and argument to what that kind expects.
 */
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

internal class CoroutineBlock : SuspendLambda, Function2<Any?, Any?, Any?> {

  /**
   * Selects both the receiver rule in create and the body in invokeSuspend; kinds with no branch
   * there return null.
   */
  val kind: Byte
  /**
   * Passed unchanged to every copy made by create; its type depends on kind, for example a
   * ComponentName for kind 13.
   */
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

  /**
   * Leaves receiver null; create fills it in afterwards with the value given to invoke.
   */
  constructor(kind: Byte, argument: Any?, completion: Continuation<Any?>?) : super(2, completion) {
    this.kind = kind
    this.argument = argument
  }


  override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    val continuation = completion as Continuation<Any?>
    return when (kind.toInt()) {
      // These kinds carry their receiver over instead of taking the new value
      0, 4, 5, 8, 10, 11, 12, 13 -> CoroutineBlock(receiver, argument, continuation, kind)
      // For these kinds the invoke value, such as the CoroutineScope that kind 6 needs, becomes
      // the copy's receiver.
      1, 3, 6, 7, 9 -> {
        val block = CoroutineBlock(kind, argument, continuation)
        block.receiver = value
        block
      }
      else -> CoroutineBlock(receiver, argument, continuation, kind)
    }
  }

  override operator fun invoke(p1: Any?, p2: Any?): Any? {
    // The copy is run straight through, so the return value is whatever the chosen branch returns.
    return (create(p1, p2 as Continuation<*>) as CoroutineBlock).invokeSuspend(Result.success(Unit))
  }

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    when (kind.toInt()) {
      6 -> {
        val scope = receiver as CoroutineScope
        // A failure passed in as the result is rethrown before any work starts, here and in the
        // other branches.
        result.throwOnFailure()
        val activity = argument as IntentBuilderActivity
        // Both children share the same activity and differ only in their last argument; the block
        // returns Unit without waiting for either.
        scope.launch(block = ActivityReceiver(activity, null, 0))
        scope.launch(block = ActivityReceiver(activity, null, 1))
        return Unit
      }
      8 -> {
        result.throwOnFailure()
        val shell = (receiver as LaunchParamsViewModel).settings.shell()
        // Without a usable shell nothing is executed and the result is ParamsNone.
        return if (!ShellHelper.isAvailable(shell)) {
          ParamsNone
        } else {
          val output = ShellHelper.execute(
            shell,
            IntentExporter(argument as LaunchParams).render()
          )
          // Any output containing the text Error is returned inside ParamsError; null output
          // counts as success.
          if (output != null && output.contains("Error")) {
            ParamsError(output)
          } else {
            ParamsOk
          }
        }
      }
      10 -> {
        result.throwOnFailure()
        val reader = (receiver as ManifestReaderHolder).reader
        val packageName = argument as String
        try {
          val manifestXml = reader.readManifest(packageName)
          // If pretty printing throws a TransformerException, the plain formatter is tried on the
          // same XML.
          return try {
            ManifestXmlReader.prettyPrintXml(manifestXml)
          } catch (e: TransformerException) {
            ManifestXmlReader.formatXml(manifestXml)
          }
        } catch (e: Exception) {
          // Failures from reading or from the fallback formatter are only logged, and the block
          // returns null.
          Log.e("ManifestXmlReader", "Failed to read the manifest", e)
        }
        return null
      }
      13 -> {
        val component = argument as ComponentName
        result.throwOnFailure()
        val shell = (receiver as RootLauncher).settings.shell()
        return if (!ShellHelper.isAvailable(shell)) {
          ShellNone
        } else {
          try {
            val packageName = component.packageName
            val className = component.className
            // Nested class names need their '$' escaped for the shell
            val startName = if (className.contains("\$")) {
              className.replace("\$", "\\\$")
            } else {
              className
            }

            val command = "am start -n $packageName/$startName"
            Log.i("RootLauncher", "Execute: \"$command\"")
            // The shell output is only logged; the result is ShellOk unless something in the try
            // block throws.
            Log.i("RootLauncher", "Result: \"${ShellHelper.execute(shell, command)}\"")
            ShellOk
          } catch (e: Exception) {
            Log.e("RootLauncher", "Failed", e)
            StartError(R.string.starting_activity_root_error)
          }
        }
      }
      else -> return null
    }
  }

}
