package com.dratavex.activityrunner.tv;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.activitymanager.R;

import java.util.ArrayList;

import kotlin.TuplesKt;

import unnamed.AppComponent;
import unnamed.AppComponentBuilder;
import unnamed.AppComponents;
import unnamed.ActivityComponentManager2;
import unnamed.ActivityContent;
import unnamed.ActivityContextWrapper;
import unnamed.AppIconFetcher;
import unnamed.ApplicationContainer;
import unnamed.BaseComponentActivity;
import unnamed.CollectionUtils;
import unnamed.ComponentManagerProvider;
import unnamed.ComposeView;
import unnamed.ContentLambda;
import unnamed.ContextAvailableListener;
import unnamed.EdgeToEdgeSupport;
import unnamed.LayoutParamsHolder;
import unnamed.PackageListFetcher;
import unnamed.ViewModelProviderFactory;
import unnamed.ViewTreeLifecycleOwner;
import unnamed.ViewTreeSavedStateRegistryOwner;
import unnamed.ViewTreeViewModelStoreOwner;

/**
 * TV entry activity that builds the app component with package and icon fetchers, then hosts the
 * TV Compose content.
 */
public final class TvActivity extends BaseComponentActivity implements ComponentManagerProvider {

    public final Object componentManagerLock = new Object();
    public volatile ActivityComponentManager2 componentManager;
    public boolean injected = false;

    public TvActivity() {
        addOnContextAvailableListener(new ContextAvailableListener(this, (byte) 11));
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ViewModelProviderFactory getDefaultViewModelProviderFactory() {
        return ActivityContextWrapper.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Double-checked creation: the volatile field plus the lock make sure only one manager is ever
     * created, even under concurrent first calls.
     */
    public final ActivityComponentManager2 componentManager() {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager2(this);
                }
            }
        }
        return componentManager;
    }

    public final void injectOnCreate(Bundle bundle) {
        // The superclass onCreate must run before the manager touches saved state.
        super.onCreate(bundle);
        ActivityComponentManager2 activityComponentManager = componentManager();
        activityComponentManager.initSavedStateHandle();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        injectOnCreate(savedInstanceState);
        // Edge-to-edge is enabled before any content view is set.
        EdgeToEdgeSupport.enable(this);
        
        // Icons are fetched at the TV icon size in pixels, so the fetcher gets a value that
        // already matches the screen density.
        int iconSize = getResources().getDimensionPixelSize(R.dimen.app_icon_size_tv);
        
        AppComponentBuilder componentBuilder = new AppComponentBuilder(this);
        
        // Interceptors, mappers and decoders stay empty and are passed as empty immutable lists.
        ArrayList interceptors = new ArrayList<>();
        ArrayList mappers = new ArrayList<>();
        ArrayList applicationFetchers = new ArrayList<>();
        ArrayList iconFetchers = new ArrayList<>();
        ArrayList decoders = new ArrayList<>();
        
        // Each fetcher is paired with PackageInfo, the input type it handles.
        applicationFetchers.add(TuplesKt.to(new PackageListFetcher((byte) 0), PackageInfo.class));
        iconFetchers.add(TuplesKt.to(new AppIconFetcher(iconSize, this), PackageInfo.class));
        
        componentBuilder.components = new AppComponents(
            CollectionUtils.toImmutableList(interceptors), CollectionUtils.toImmutableList(mappers),
            CollectionUtils.toImmutableList(applicationFetchers), CollectionUtils.toImmutableList(iconFetchers),
            CollectionUtils.toImmutableList(decoders)
        );
        
        AppComponent appComponent = componentBuilder.build();
        // The shared component is replaced under a class lock so other threads never see a
        // half-published value; each new activity instance overwrites the previous one.
        synchronized (ApplicationContainer.class) {
            ApplicationContainer.appComponent = appComponent;
        }

        ContentLambda content = ActivityContent.tvContent;
        ViewGroup.LayoutParams layoutParams = LayoutParamsHolder.defaultLayoutParams;
        ComposeView composeView;
        // An existing ComposeView in the content frame is reused instead of being stacked under a
        // new one.
        View existingView = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        if (existingView instanceof ComposeView) {
            composeView = (ComposeView) existingView;
        } 
        else {
            composeView = null;
        }

        if (composeView != null) {
            composeView.setParentCompositionContext(null);
            composeView.setContent(content);
        } 
        else {
            ComposeView newComposeView = new ComposeView(this);
            newComposeView.setParentCompositionContext(null);
            newComposeView.setContent(content);

            View decorView = getWindow().getDecorView();
            // View-tree owners are set only when missing, so owners already installed by a host
            // are left in place; Compose needs them on the decor view before setContentView.
            if (ViewTreeLifecycleOwner.get(decorView) == null) {
                decorView.setTag(R.id.view_tree_lifecycle_owner, this);
            }
            if (ViewTreeViewModelStoreOwner.get(decorView) == null) {
                decorView.setTag(R.id.view_tree_view_model_store_owner, this);
            }
            if (ViewTreeSavedStateRegistryOwner.get(decorView) == null) {
                decorView.setTag(R.id.view_tree_saved_state_registry_owner, this);
            }
            setContentView(newComposeView, LayoutParamsHolder.defaultLayoutParams);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The saved state handle is cleared after the superclass teardown.
        componentManager().clearSavedStateHandle();
    }
}
