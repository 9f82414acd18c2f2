/*
 * Sets up the TV screen: on creation it builds a Coil image loader whose keyer and fetcher handle
 * PackageInfo inputs, publishes it as the process-wide singleton, and then shows the TV Compose
 * content. The icon size comes from a TV dimension resource and is handed to the fetcher. Compose
 * content goes into the ComposeView already at the root of the content frame if there is one.
 * Otherwise a new one is created and attached after the decor view is given lifecycle, view-model
 * and saved-state owners. The Hilt component manager is created lazily on first request and shared
 * by later calls.
 */
package com.dratavex.activityrunner.tv;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import coil3.ComponentRegistry;
import coil3.ImageLoader;
import coil3.SingletonImageLoader;

import com.activitymanager.R;

import dagger.hilt.internal.GeneratedComponentManager;

import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KClass;

import unnamed.ActivityComponentManager;
import unnamed.ActivityContent;
import unnamed.AppIconFetcher;
import unnamed.IconKeyer;

/**
 * TV entry activity that builds the image loader with the app icons' keyer and fetcher, then hosts
 * the TV Compose content.
 */
public final class TvActivity extends ComponentActivity implements GeneratedComponentManager<Object> {

    /**
     * Monitor guarding the one-time creation of componentManager; it is final, so all threads lock
     * the same object.
     */
    public final Object componentManagerLock = new Object();
    /**
     * Volatile so that a manager created under the lock is seen fully built by threads that read
     * it without locking in componentManager().
     */
    public volatile ActivityComponentManager componentManager;

    @Override
    public final Object generatedComponent() {
        // Delegates to the lazily created manager, so the first call here also creates it.
        return componentManager().generatedComponent();
    }

    /**
     * Double-checked locking: the unlocked null test skips the lock once the manager exists, and
     * the second test inside the lock stops two threads that both saw null from each creating a
     * manager.
     */
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        
        // Reads the TV icon dimension already converted to whole pixels for this device's density.
        int iconSize = getResources().getDimensionPixelSize(R.dimen.app_icon_size_tv);
        
        ImageLoader.Builder imageLoaderBuilder = new ImageLoader.Builder(this);
        
        // The keyer and the fetcher are each paired with PackageInfo, the input type they handle.
        ComponentRegistry.Builder components = new ComponentRegistry.Builder();
        KClass packageInfoClass = JvmClassMappingKt.getKotlinClass(PackageInfo.class);
        components.add(new IconKeyer((byte) 0), packageInfoClass);
        // The fetcher gets the pixel size read above and the activity as its context.
        components.add(new AppIconFetcher(iconSize, this), packageInfoClass);
        imageLoaderBuilder.components(components.build());
        
        ImageLoader imageLoader = imageLoaderBuilder.build();
        // The shared image loader is replaced under a class lock so other threads never see a
        // half-published value; each new activity instance overwrites the previous one.
        synchronized (SingletonImageLoader.class) {
            SingletonImageLoader.setUnsafe(imageLoader);
        }

        // Composable lambda held as a static, passed to whichever ComposeView ends up hosting the
        // screen.
        Function2<Composer, Integer, Unit> content = ActivityContent.tvContent;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ComposeView composeView;
        // Looks at the first child of the window's content frame; a ComposeView found there is
        // reused instead of being replaced.
        View existingView = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        if (existingView instanceof ComposeView) {
            composeView = (ComposeView) existingView;
        } 
        else {
            composeView = null;
        }

        if (composeView != null) {
            // A null parent context makes the view create its own composition rather than joining
            // an outer one.
            composeView.setParentCompositionContext(null);
            composeView.setContent(content);
        } 
        else {
            ComposeView newComposeView = new ComposeView(this);
            newComposeView.setParentCompositionContext(null);
            newComposeView.setContent(content);

            View decorView = getWindow().getDecorView();
            // Each owner is set on the decor view only if none is found, so owners placed by other
            // code are kept; the composition in the new view looks these owners up through the
            // view tree.
            if (ViewTreeLifecycleOwner.get(decorView) == null) {
                decorView.setTag(R.id.view_tree_lifecycle_owner, this);
            }
            if (ViewTreeViewModelStoreOwner.get(decorView) == null) {
                decorView.setTag(R.id.view_tree_view_model_store_owner, this);
            }
            if (ViewTreeSavedStateRegistryOwner.get(decorView) == null) {
                decorView.setTag(R.id.view_tree_saved_state_registry_owner, this);
            }
            // Attaches the new view as the whole content, with layout params that wrap its
            // content.
            setContentView(newComposeView, layoutParams);
        }
    }
}
