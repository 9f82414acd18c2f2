package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.dratavex.activityrunner.ActivityManagerApplication;

/**
 * Lazily builds one component per manager: kind 0 from an IntentBuilder source, kind 1 from a
 * FragmentWrapper. component is volatile and checked on both sides of lock, so each build runs at
 * most once.
 */
public final class ActivityComponentManager implements ComponentProvider {
    public final byte kind;
    public volatile ComponentCache component;
    public final Object lock = new Object();
    public final Object source;

    public ActivityComponentManager(IntentBuilder intentBuilder) {
        this.kind = (byte) 0;
        this.source = intentBuilder;
    }

    // Unwraps context wrappers until an Activity or a non-wrapper context is reached
    public static final Context unwrapContext(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    private final ActivityComponent createActivityComponent() {
        if (this.component == null) {
            synchronized (lock) {
                if (component == null) {
                    IntentBuilder intentBuilder = (IntentBuilder) this.source;
                    component = new ActivityComponent(new ActivityComponentBuilder((ActivityManagerApplication) intentBuilder.payload, (byte) 1, false));
                }
            }
        }
        return (ActivityComponent) this.component;
    }

    public ComponentHolder createHolder() {
        FragmentWrapper wrapper = (FragmentWrapper) this.source;
        FragmentHost host = wrapper.host;

        ComponentOwner owner = null;
        // Before attachment an error is reported and null returned. component stays null, so the
        // next call retries.
        if ((host == null ? null : host.hostActivity) == null) {
            Assertions.reportError("Hilt Fragments must be attached before creating the component.");
        } else {
            String message = "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: %s";

            // The host activity must be a ComponentManagerProvider; the error message names its
            // actual class.
            Dimension.require((host == null ? null : host.hostActivity) instanceof ComponentManagerProvider, message,
                    (host == null ? null : host.hostActivity).getClass());

            FragmentHost host2 = wrapper.host;
            if (host2 != null) {
                owner = host2.hostActivity;
            }

            ActivityEntryPointImpl entryPoint = (ActivityEntryPointImpl) (EntryPointAccessor) DefaultContent.get(EntryPointAccessor.class, owner);
            return new ComponentHolder(entryPoint.activityComponent, entryPoint.fragmentComponent);
        }
        return null;
    }

    @Override
    public final Object generatedComponent() {

        byte kind = this.kind;
        switch (kind) {
            case 0:
                return createActivityComponent();
            default:
                // Same double-checked build as kind 0. A null holder is not cached.
                if ((ComponentHolder) this.component == null) {
                    synchronized (lock) {
                        if (component == null) {
                            component = createHolder();
                        }
                    }
                }
                return (ComponentHolder) this.component;
        }
    }

    public ActivityComponentManager(FragmentWrapper fragmentWrapper) {
        this.kind = (byte) 1;
        this.source = fragmentWrapper;
    }
}
