/*
 * A Runnable that acts on a Toolbar according to a mode byte.
 */
package unnamed;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarAction implements Runnable {

    public final byte        mode;
    public final Toolbar toolbar;

    public ToolbarAction(Toolbar toolbar, byte mode) {
        this.mode    = mode;
        this.toolbar = toolbar;
    }

    @Override
    public void run() {
        // Mode 0 reads toolbar.Q and, when both it and its g are non-null, calls
        // collapseActionView on g. If Q or g is null, mode 0 does nothing. Any other mode calls
        // toolbar.m().
        switch (mode) {
            case 0:
                androidx.appcompat.widget.p presenter = toolbar.Q;
                ToolbarMenuItem expandedItem = presenter == null ? null : presenter.g;
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                }
                break;
            default:
                toolbar.m();
                break;
        }
    }
}
