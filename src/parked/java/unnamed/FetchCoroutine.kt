/*
 * A two-kind suspend lambda that can suspend and resume. Kind 0 prepares a job state's start value
 * and runs it with start and end handlers; kind 1 classifies text on a classifier's context and,
 * if a size comes back, pushes it into an editor state. Each kind has its own constructor, and
 * create rebuilds the same kind from the stored fields, with kind 0 taking the invoke value as its
 * source scope and kind 1 keeping the stored classifier. The started flag records that the first
 * pass has run, so a resumed call skips the setup and carries on with the resumed result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class FetchCoroutine : SuspendLambda, Function2<Any?, Any?, Any?> {

  /**
   * False on the first pass; set before the suspending call so that a resume takes the
   * result-handling path.
   */
  var started = false
  val kind: Byte
  val query: Any?
  val target: Any?
  val dependency: Any?
  val offset: Long
  /**
   * Like query, target and dependency, its type depends on kind: the parent JobHandle for kind 0,
   * the LayoutHolder for kind 1.
   */
  val job: Any?
  var source: Any? = null

  constructor(
    classifier: Classifier,
    text: String,
    size: Long,
    previousSize: PackedSize,
    state: EditorState,
    layout: LayoutHolder,
    completion: Continuation<Any?>?
  ) : super(2, completion) {
    kind = 1
    source = classifier
    query = text
    offset = size
    target = previousSize
    dependency = state
    job = layout
  }

  override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    val continuation = completion as Continuation<Any?>
    return when (kind.toInt()) {
      0 -> {
        val coroutine = FetchCoroutine(
          query as JobState,
          target as ViewModelUpdater,
          dependency as ElementTag,
          offset,
          job as JobHandle,
          continuation
        )
        // Kind 0 takes the invoke value as source, which invokeSuspend later reads as the
        // ReceiverScope.
        coroutine.source = value
        coroutine
      }
      else -> FetchCoroutine(
        source as Classifier,
        query as String,
        offset,
        target as PackedSize,
        dependency as EditorState,
        job as LayoutHolder,
        continuation
      )
    }
  }

  override operator fun invoke(p1: Any?, p2: Any?): Any? {
    return (create(p1, p2 as Continuation<*>) as FetchCoroutine).invokeSuspend(Result.success(Unit))
  }

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    when (kind.toInt()) {
      0 -> {
        val et = dependency as ElementTag
        val u = target as ViewModelUpdater
        val js = query as JobState
        val suspended = COROUTINE_SUSPENDED
        if (started) {
          result.throwOnFailure()
        } else {
          result.throwOnFailure()
          val scope = source as ReceiverScope
          js.startValue = u.prepare(et, offset)
          val parentJob = job as JobHandle
          val startHandler = StartHandler(u, js, parentJob, scope)
          val endHandler = EndHandler(u, js, et, 2)
          started = true
          // If run suspends, COROUTINE_SUSPENDED is passed up, and the resume lands in the started
          // branch, which only rethrows a failure.
          if (js.run(startHandler, endHandler, this) === suspended) {
            return suspended
          }
        }
        return Unit
      }
      else -> {
        val u = job as LayoutHolder
        val s = query as String
        val dj = dependency as EditorState
        val suspended = COROUTINE_SUSPENDED
        val outcome: Any?
        if (started) {
          result.throwOnFailure()
          // On resume the classification result arrives as the result value.
          outcome = result.value
        } else {
          result.throwOnFailure()
          val i = source as Classifier
          started = true
          val pg = i as ClassifierHolder
          // Empty text or an empty packed offset skips classification and leaves outcome null, so
          // nothing is updated.
          outcome = if (s.length != 0 && !PackedSize.isEmpty(offset)) {
            val block = ClassifyBlock(offset, pg, s, null)
            Coroutines.withContext(pg.context, ClassifyTask(pg, block, null), this)
          } else {
            null
          }
          if (outcome === suspended) {
            return suspended
          }
        }

        val size = outcome as PackedSize?
        if (size != null) {
          val packed = size.packed
          // The high 32 bits hold the width and the low 32 bits the height; for example
          // 0x0000000A00000014 gives width 10 and height 20.
          val width = (packed shr 32).toInt()
          u.checkValue(width)
          val height = (packed and 0xffffffffL).toInt()
          u.checkValue(height)
          val newSize = LayoutBinder.pack(width, height)
          // The editor is changed only when the size differs from the previous one and the editor
          // still shows the same text with the same layout, so a result for other text or another
          // layout is dropped.
          if (!PackedSize.isEqual(newSize, target as PackedSize?) &&
            dj.currentValue().content.text == s && u === dj.layout
          ) {
            dj.onChange.invoke(EditorState.withSize(dj.currentValue().content, newSize))
            // Remembers the size just sent, for later comparisons.
            dj.lastSize = PackedSize(newSize)
          }
        }
        return Unit
      }
    }
  }

  constructor(
    jobState: JobState,
    updater: ViewModelUpdater,
    tag: ElementTag,
    offset: Long,
    parentJob: JobHandle,
    completion: Continuation<Any?>?
  ) : super(2, completion) {
    kind = 0
    query = jobState
    target = updater
    dependency = tag
    this.offset = offset
    job = parentJob
  }

}
