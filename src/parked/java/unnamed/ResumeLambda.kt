package unnamed

internal class ResumeLambda(
		@JvmField val owner: StoreImpl,
		@JvmField val variant: Byte
) : suspend (WorkScope) -> Any? {

	override suspend fun invoke(scope: WorkScope): Any? {
		// variant 0 collects updates; any other value reads the state.
		when (variant.toInt()) {
			0 -> {
				// Wait for initialization, then handle every update notification, keeping only the latest.
				owner.initTask.completion.await()
				FlowOps.buffer(owner.connection().updates, -1).collect(StoreCallback(1.toByte(), owner))
				return Unit
			}
			else -> {
				// A final cached state is returned as is; otherwise read it, reporting failures as a value.
				if (owner.cache.state() is FinalState) {
					return owner.cache.state()
				}
				// Only a failure of readAndInit is turned into a ReadFailure; exceptions from
				// readAndCache propagate.
				try {
					owner.readAndInit()
				} catch (e: Throwable) {
					return ReadFailure(e, -1)
				}
				return owner.readAndCache(false)
			}
		}
	}
}
