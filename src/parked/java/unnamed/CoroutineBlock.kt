/*
 * A broader variant of the same kind-switched suspend lambda. Its bodies show a toast, swap a
 * stored job handle for a newly launched task, run a function on a connection, compare connection
 * states, set float and lifecycle state, wait on a blocking call, and test whether a key set has
 * entries missing from a holder. As in the other version, invoke copies the block through create
 * and runs the copy with a successful Unit result, and create decides per kind whether the copy
 * keeps its receiver or takes the invoke value. create turns unlisted kinds into 14, and any kind
 * without its own branch runs the key check in the else branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import android.content.ComponentName
import android.widget.Toast
import com.activitymanager.R
import com.dratavex.activityrunner.intent.IntentBuilderActivity
import java.util.concurrent.CancellationException
import javax.xml.transform.TransformerException
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import sun.misc.Unsafe

class CoroutineBlock : SuspendLambda, Function2<Any?, Any?, Any?> {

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

  /**
   * Builds a kind 2 block around a function, which create uses so that the copy takes the invoke
   * value as its receiver.
   */
  constructor(completion: Continuation<Any?>?, function: Function1<*, *>) : super(2, completion) {
    this.kind = 2
    this.argument = function
  }

  override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    val continuation = completion as Continuation<Any?>
    return when (kind.toInt()) {
      // These kinds carry their receiver over instead of taking the new value
      0, 4, 5, 8, 10, 11, 12, 13 -> CoroutineBlock(receiver, argument, continuation, kind)
      2 -> {
        val block = CoroutineBlock(continuation, argument as Function1<*, *>)
        block.receiver = value
        block
      }
      1, 3, 6, 7, 9 -> {
        val block = CoroutineBlock(kind, argument, continuation)
        block.receiver = value
        block
      }
      else -> {
        // Any other kind is rewritten to 14 and takes the invoke value as receiver, which the else
        // branch of invokeSuspend casts to KeysHolder.
        val block = CoroutineBlock(14, argument, continuation)
        block.receiver = value
        block
      }
    }
  }

  override operator fun invoke(p1: Any?, p2: Any?): Any? {
    return (create(p1, p2 as Continuation<*>) as CoroutineBlock).invokeSuspend(Result.success(Unit))
  }

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    when (kind.toInt()) {
      0 -> {
        result.throwOnFailure()
        val bg = receiver as TransformerBox
        // Duration 0 is the toast's short length.
        Toast.makeText(bg.context, argument as String, 0).show()
        return Unit
      }
      1 -> {
        result.throwOnFailure()
        val g = receiver as TaskScope
        val hb = argument as HolderBox
        // Takes the previously stored handle out, leaving the slot empty, and hands it to the new
        // task.
        val la = hb.jobReference.getAndSet(null) as JobHandle?
        val reference = hb.jobReference
        val job = Coroutines.launch(g, null, SuspendingTask(la, hb, null, 1), 3)
        var stored = true
        // Stores the new job only while the slot is empty; if another value got there after the
        // getAndSet, the loop stops and the block returns false, otherwise true.
        while (!reference.compareAndSet(null, job)) {
          if (reference.get() != null) {
            stored = false
            break
          }
        }
        return stored
      }
      2 -> {
        result.throwOnFailure()
        val g = receiver as ConnectionHolder
        val vu = (g as ConnectionHolderImpl).connection()
        // The function's result, whatever its type, becomes the block's result.
        return (argument as Function1<Any?, Any?>).invoke(vu)
      }
      3 -> {
        result.throwOnFailure()
        val g = receiver as ConnectionState
        // True only when the state is a ByteConstant whose value does not exceed the argument's,
        // for example 2 against 3 gives true and 4 against 3 false.
        return g is ByteConstant && g.value <= (argument as ByteConstant).value
      }
      4 -> {
        result.throwOnFailure()
        val g = receiver as ViewportOwner
        // The argument's value must be a Number; an Int 5 is stored as 5.0f.
        val floatValue = ((argument as ViewModelInstanceValue).value as Number).toFloat()
        g.floatState.value = floatValue
        return Unit
      }
      5 -> {
        result.throwOnFailure()
        FocusHandler.refresh(receiver as FocusHandler)
        (argument as ModuleHolderImpl).setState(7, true)
        return Unit
      }
      7 -> {
        val g = receiver as TaskScope
        result.throwOnFailure()
        val context = g.context()
        val n = argument as BlockingCall
        try {
          val ol = Blocking()
          // Registers ol with the job taken from the scope's context and keeps the registration in
          // ol.handle.
          ol.handle = JobContexts.attach(JobContexts.jobOf(context), ol)
          // Wait until the blocking state allows the call to run
          while (true) {
            val unsafe: Unsafe = UnsafeAccess.unsafe
            val offset = Blocking.stateOffset
            // States 2 and 3 and a successful swap from 0 let the call run; any other state is
            // passed to invalidState.
            val sp = unsafe.getIntVolatile(ol, offset)
            if (sp != 0) {
              if (sp != 2 && sp != 3) {
                Blocking.invalidState(sp)
              }
            } else if (!unsafe.compareAndSwapInt(ol, offset, sp, 0)) {
              continue
            }
            try {
              return n.invoke()
            } finally {
              // release runs whether invoke returns or throws.
              ol.release()
            }
          }
        } catch (e: InterruptedException) {
          // An interrupt during the call is rethrown as a CancellationException that keeps the
          // InterruptedException as its cause.
          throw CancellationException("Blocking call was interrupted due to parent cancellation").initCause(
            e)
        }
      }
      9 -> {
        result.throwOnFailure()
        val g = receiver as TaskScope
        val up = argument as LifecycleBinding
        val c = up.lifecycle
        // At or past INITIALIZED the binding is added as an observer of its lifecycle; before
        // that, the scope's job is cancelled instead.
        if (c.currentStage().compareTo(LifecycleStage.INITIALIZED) >= 0) {
          c.addObserver(up)
        } else {
          JobContexts.cancel(g.context(), null)
        }
        return Unit
      }
      11 -> {
        result.throwOnFailure()
        val g = receiver as ArrayList<*>
        val i = argument as ItemList
        var outcome: Any? = null
        // Only an empty receiver list yields Unit.
        if (g.size > 0) {
          if (g[0] == null) {
            ArrayList<Any?>(i.size)
            if (i.size <= 0) {
              throw NullPointerException()
            }
            i[0]!!
            Checks.fail()
          } else {
            Checks.fail()
          }
        } else {
          outcome = Unit
        }
        return outcome
      }
      12 -> {
        result.throwOnFailure()
        val g = receiver as LifecycleHolder
        // The stage is stored before update so that update sees the new value.
        g.stage = argument as LifecycleStage
        g.update()
        return Unit
      }
      else -> {
        result.throwOnFailure()
        val localItems = (receiver as KeysHolder).asMap().keys
        // Takes the names of the holder's keys and checks the argument set against them.
        return containsMissingKeys(localItems, argument as Set<*>)
      }
    }
  }

  /**
   * Matches by name: each KeyEntry becomes its name, and the result is true if any key to check is
   * missing from those names. The SetConstants instance always gives true and an empty set gives
   * false; for example names {a, b} with keys {b, c} give true.
   */
  private fun containsMissingKeys(localItems: Set<*>, keysToCheck: Set<*>): Boolean {
    val localKeys = localItems.map {
      (it as KeyEntry).name
    }
    return if (keysToCheck !== SetConstants) {
      if (keysToCheck is Collection && keysToCheck.isEmpty()) {
        false
      } else keysToCheck.any { !localKeys.contains(it as String) }
    } else {
      true
    }
  }

}
