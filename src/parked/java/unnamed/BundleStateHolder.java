/*
 * Gives each keyed piece of content its own saved-value state and supplies that state to the
 * content. provideState runs inside a restart group and first works out which arguments changed.
 * When work is needed it opens a group keyed by key, builds a RememberedMapState from that key's
 * savedValues entry the first time, provides it through two locals to content, and registers a
 * disposable effect built from this, key and that state. removeValue tries registry first and
 * touches savedValues only when registry had no entry.
 */
package unnamed;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BundleStateHolder implements SavedStateRegistryHolder {

	public final Map savedValues;

	public final ValueRegistry registry;

	public final SupportedTypeCheck validator;

	public RecomposeScopeHolder recomposer;

	public BundleStateHolder(Map map) {
		this.savedValues = map;
		long[] emptyMetadata = MapConstants.EMPTY_METADATA;
		registry = new ValueRegistry();
		// The key check that runs before any state is built; it holds a reference back to this
		// holder.
		validator = new SupportedTypeCheck((byte) 21, this);
	}

	@Override
	public final void provideState(final Object key, final ActivityContent content, GroupComposer composer,
						final int changed) {
		composer.startRestartGroup(533563200);
		int dirty;
		// Each argument owns a 3-bit slot in changed: key uses 0x6, content 0x30 and this 0x180. A
		// zero slot means the caller did not know, so the composer is asked. The slot then gets
		// the changed bit (0x4, 0x20, 0x100) or the same bit (0x2, 0x10, 0x80).
		if ((changed & 0x6) == 0) {
			dirty = (composer.changed(key) ? 0x4 : 0x2) | changed;
		} else {
			dirty = changed;
		}
		if ((changed & 0x30) == 0) {
			dirty |= composer.changed(content) ? 0x20 : 0x10;
		}
		if ((changed & 0x180) == 0) {
			dirty |= composer.changed(this) ? 0x100 : 0x80;
		}
		// The second argument is false only when all three slots say same and bit 0x1 is clear.
		// Example: 0x2|0x10|0x80 = 0x92, so (dirty & 0x93) == 0x92.
		if (!composer.shouldExecute(
				dirty & 0x1,
				(dirty & 0x93) != 0x92
		)) {
			composer.skipToGroupEnd();
		} else {
			composer.startKeyedGroup(key);
			Object nextRemember = composer.rememberedValue();
			EmptyValue empty = ComposerConstants.EMPTY;
			// EMPTY means nothing is remembered yet, so this branch runs until the state has been
			// stored for this key group.
			if (nextRemember == empty) {
				SupportedTypeCheck checker = validator;
				// An unsupported key type fails with the Bundle message before any state is
				// remembered.
				if (!(Boolean)checker.invoke(key)) {
					Assertions.failWith(
							key,
							" is not supported. On Android you can only use types which can be stored inside the Bundle.",
							"Type of the key "
					);
					return;
				}
				// A key with no saved entry yields null here.
				final Map map = (Map)savedValues.get(key);
				ProviderKey key3 = CodecHolder.DEFAULT_CODEC;
				final RememberedMapState rememberedMapState =
								new RememberedMapState(new SavedMapValue(map, checker));
				composer.updateRememberedValue(rememberedMapState);
				nextRemember = rememberedMapState;
			}
			RememberedMapState rememberedMapValue = (RememberedMapState)nextRemember;
			final ProvidedLocal[] parentTypeOverloadsArray = new ProvidedLocal[2];
			parentTypeOverloadsArray[0] =
							CodecHolder.DEFAULT_CODEC.provides(rememberedMapValue);
			parentTypeOverloadsArray[1] = LocalStore.LOCAL.provides(rememberedMapValue);
			LocalProviders.provide(
					parentTypeOverloadsArray,
					content,
					composer,
					0x8 | (dirty & 0x70)
			);
			Unit unit = Unit.INSTANCE;
			// Bitwise | makes all three changed() calls run every time.
			boolean result = composer.changed(this) | composer.changed(key)
					| composer.changed(rememberedMapValue);
			Object nextPrimitive2 = composer.rememberedValue();
			// The effect is rebuilt on the first pass or when this, key or the state differs;
			// otherwise the remembered one is reused.
			if (result || nextPrimitive2 == empty) {
				nextPrimitive2 = new StateEffect(this, key, rememberedMapValue, (byte) 11);
				composer.updateRememberedValue(nextPrimitive2);
			}
			EffectHelper.disposableEffect(unit, (Function1)nextPrimitive2, composer);
			boolean reusing = composer.reusing;
			// Once the reader's parent group is back at reusingGroup, reuse mode is switched off
			// and the marker is reset to -1.
			if (reusing) {
				int current = composer.reader.parent;
				int reusingGroup = composer.reusingGroup;
				if (current == reusingGroup) {
					composer.reusingGroup = -1;
					composer.reusing = false;
				}
			}
			composer.end(false);
		}
		ScopeRecord s = composer.endRestartGroup();
		// A non-null scope gets a ScopeUpdate holding this call's arguments; a null scope gets
		// nothing.
		if (s != null) {
			s.updateBlock = new ScopeUpdate(
					this,
					key,
					content,
					changed,
					(byte) 10
			);
		}
	}

	@Override
	public final void removeValue(Object key) {
		// A non-null result means registry held the key, and in that case savedValues keeps its
		// entry.
		if (registry.remove(key) != null)
			return;
		savedValues.remove(key);
	}

	public static final ChunkedState SAVER;

	static {
		SaverSave byteSaverStorage = new SaverSave((byte) 0);
		IdGenerator generator = new IdGenerator((byte) 7);
		ChunkedState preFinal = new ChunkedState(
				byteSaverStorage,
				generator,
				(byte) 28
		);
		SAVER = preFinal;
	}
}
