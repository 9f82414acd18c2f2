/*
 * Groups a request's configuration and time source with two entry lists, one for pending and one
 * for completed entries, plus a dirty flag that starts false.
 */
package unnamed;

public final class RequestState {
    public final RequestConfig config;
    public final TimeSource context;
    public final EntryList completed;
    public final EntryList pending;
    public boolean dirty;

    public RequestState(RequestConfig config, TimeSource context) {
        this.config = config;
        this.context = context;
        EntryList defaultEntries = EntryLists.DEFAULT;
        // Each state is built with its own new lists, so two states do not share lists at
        // construction.
        this.pending = new EntryList();
        this.completed = new EntryList();
    }
}
