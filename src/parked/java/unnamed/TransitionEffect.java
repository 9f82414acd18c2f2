/*
 * Base class for an effect applied to a ViewGroup, with flags for entering and exiting, abstract
 * onEnter and onExit, and overridable onEntering and onExiting that do nothing by default except
 * reject a null viewGroup.
 */
package unnamed;

import android.view.ViewGroup;

public abstract class TransitionEffect {
    public boolean isEntering;
    public boolean isExiting;

    public void onEntering(BackProgress progress, ViewGroup viewGroup) {
        // getClass() throws NullPointerException for a null viewGroup; progress is not checked.
        viewGroup.getClass();
    }

    public void onExiting(ViewGroup viewGroup) {
        viewGroup.getClass();
    }

    public abstract void onEnter(ViewGroup viewGroup);

    public abstract void onExit(ViewGroup viewGroup);
}
