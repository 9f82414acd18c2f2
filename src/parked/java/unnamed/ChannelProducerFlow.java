/*
 * Exposes a channel as a flow whose collectors receive the channel's elements through
 * FlowEmitters.emitAll. With capacity -3, the value the one-argument constructor passes, collect
 * and produce use the channel directly; other capacities, set through create, defer to
 * BaseChannelFlow. collectTo sends the channel's elements into a producing scope. Each async
 * method returns the coroutine suspended marker unchanged and maps any other completion to Unit.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ChannelProducerFlow extends BaseChannelFlow {
	public final ChannelKey channel;
	private volatile int consumed$volatile;

	public ChannelProducerFlow(ChannelKey channelKey) {
		this(channelKey, EmptyCoroutineContext.INSTANCE, -3, OverflowPolicy.SUSPEND);
	}

	@Override
	public final Object collect(SuspendFunction2 collector, Continuation continuation) {
		Unit unit;
		// Capacity -3 bypasses the base class and emits straight from the channel into the
		// collector.
		if (this.capacity == -3) {
			Object result = FlowEmitters.emitAll(collector, this.channel, false, continuation);
			// A suspended marker must go back to the caller so the coroutine can resume later; any
			// other result means emission finished.
			if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
				return Unit.INSTANCE;
			}
			return result;
		}
		Object result = super.collect(collector, continuation);
		if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
			unit = Unit.INSTANCE;
		} else {
			return result;
		}
		return unit;
	}

	@Override
	public final String paramsDescription() {
		return "channel=" + this.channel;
	}

	@Override
	public final Object collectTo(ProducingScope scope, Continuation continuation) {
		// Wraps the producing scope as a collector so each channel element is sent on into that
		// scope.
		Object result = FlowEmitters.emitAll(new ChannelSendCollector(scope), this.channel, false, continuation);
		if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
			return result;
		}
		return Unit.INSTANCE;
	}

	@Override
	public final BaseChannelFlow create(CoroutineContext coroutineContext, int capacity, OverflowPolicy overflowPolicy) {
		// Keeps the same channel while replacing context, capacity and overflow policy.
		return new ChannelProducerFlow(this.channel, coroutineContext, capacity, overflowPolicy);
	}

	@Override
	public final Dispatcher dropOperators() {
		// Returns a flow back on the one-argument defaults: empty context, capacity -3 and
		// SUSPEND.
		return new ChannelProducerFlow(this.channel);
	}

	@Override
	public final ChannelKey produce(CoroutineScope coroutineScope) {
		// With capacity -3 the existing channel is returned as is instead of going through the
		// base producer.
		if (this.capacity == -3) {
			return this.channel;
		}
		return super.produce(coroutineScope);
	}

	static {
		AtomicIntegerFieldUpdater.newUpdater(ChannelProducerFlow.class, "consumed$volatile");
	}

	public ChannelProducerFlow(ChannelKey channelKey, CoroutineContext coroutineContext, int capacity, OverflowPolicy overflowPolicy) {
		super(coroutineContext, capacity, overflowPolicy);
		this.channel = channelKey;
	}
}
