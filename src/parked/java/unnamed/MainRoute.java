/*
 * Single route object whose text form is "Main". Every MainRoute compares equal to every other and
 * shares one fixed hash code. Its serializer is created lazily in PUBLICATION mode, so concurrent
 * first calls may each run the factory, but all of them see the first value stored.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

@SerializableMarker
public final class MainRoute extends SerialObject {

	public static final MainRoute INSTANCE = new MainRoute();

	public static final Lazy serializerLazy = LazyKt.lazy(
			LazyThreadSafetyMode.PUBLICATION,
			new SerializerFactory(
					(byte)18
			)
	);

	@Override
	public boolean equals(Object object) {
		return this == object || object instanceof MainRoute;
	}

	@Override
	public int hashCode() {
		return -912872334;
	}

	public ObjectSerializer serializer() {
		return (ObjectSerializer)serializerLazy.getValue();
	}

	@Override
	public String toString() {
		return "Main";
	}
}
