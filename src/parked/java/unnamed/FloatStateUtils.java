/*
 * Gives the read value as a FloatState when it is one, or null otherwise; floatValue turns null
 * into 0.0f.
 */
package unnamed;

public abstract class FloatStateUtils {
	public static final FloatState extractFloatState(StateReader reader) {
		Object value = reader.read();
		if (value instanceof FloatState) {
			return (FloatState)value;
		} else
			return null;
	}

	public static final float floatValue(FloatState state) {
		if (state != null) {
			return state.value;
		} else
			return 0.0f;
	}
}
