/*
 * AdapterBase subclass that only passes its AdapterSource on to the superclass constructor.
 */
package unnamed;

public final class DelegatingAdapter extends AdapterBase {

    public DelegatingAdapter(AdapterSource source) {
        super(source);
    }
}
