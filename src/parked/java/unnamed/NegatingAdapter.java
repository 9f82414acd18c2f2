/*
 * negate returns DelayDisabled unchanged. Any other delay is wrapped with the provider's delay
 * negated: 300 gives NegatedDelay(-300, base).
 */
package unnamed;

public final class NegatingAdapter {
	public final DelayProvider delayProvider;

	public NegatingAdapter(DelayProvider delayProvider2) {
		this.delayProvider = delayProvider2;
	}

	public Delay negate(final Delay baseDelay) {
		if (baseDelay instanceof DelayDisabled) {
			return baseDelay;
		} else {
			return new NegatedDelay(-delayProvider.getDelay(), baseDelay);
		}
	}
}
