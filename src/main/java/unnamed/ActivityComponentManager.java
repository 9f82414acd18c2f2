package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

import com.dratavex.activityrunner.ActivityManagerApplication;

import dagger.hilt.EntryPoints;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * Lazily builds one component per manager: kind 0 from an IntentBuilder source, kind 1 from a
 * Fragment, kind 2 from an Activity. component is volatile and checked on both sides of lock, so
 * each build runs at most once.
 */
public final class ActivityComponentManager implements GeneratedComponentManager<Object> {
    public final byte kind;
    public volatile Object component;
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

    public FragmentComponentImpl createHolder() {
        Fragment wrapper = (Fragment) this.source;
        Object host = wrapper.getHost();

        // Before attachment there is no component to build.
        if (host == null) {
            throw new NullPointerException("Hilt Fragments must be attached before creating the component.");
        } else {
            String message = "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: %s";

            // The host activity must be a GeneratedComponentManager; the error message names its
            // actual class.
            Preconditions.checkState(host instanceof GeneratedComponentManager, message,
                    host.getClass());

            ActivityEntryPointImpl entryPoint = EntryPoints.get(host, ActivityEntryPointImpl.class);
            return new FragmentComponentImpl(entryPoint.activityComponent, entryPoint.fragmentComponent);
        }
    }

    @Override
    public final Object generatedComponent() {
        switch (this.kind) {
            case 0:
                return createActivityComponent();
            case 2:
                // An activity: the component its fragments find.
                Activity activity = (Activity) this.source;
                return new ActivityEntryPointImpl((ActivityComponent) ((ActivityManagerApplication) activity.getApplication()).generatedComponent(), activity);
            default:
                // Same double-checked build as kind 0. A null holder is not cached.
                if (this.component == null) {
                    synchronized (lock) {
                        if (component == null) {
                            component = createHolder();
                        }
                    }
                }
                return (FragmentComponentImpl) this.component;
        }
    }

    public ActivityComponentManager(Activity activity) {
        this.kind = (byte) 2;
        this.source = activity;
    }

    public ActivityComponentManager(Fragment fragmentWrapper) {
        this.kind = (byte) 1;
        this.source = fragmentWrapper;
    }
}
