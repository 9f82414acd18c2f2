/*
 * Holds one ByteConstant instance, created once when the class loads.
 */
package unnamed;

public abstract class ConstantHolder {
	public static final ByteConstant CONSTANT = new ByteConstant((byte)28);
}
