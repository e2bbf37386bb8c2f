/*
 * Base activity that wires in Hilt dependency injection. The constructor registers an
 * InjectCallback. When the activity's context becomes available, that callback calls
 * injectIfNeeded, which casts the lazily built component to ActivityInjector and injects once. The
 * component manager is created on first use under componentLock. If the application exposes a
 * generated component, onCreate fetches the saved-state holder and onDestroy clears it. ViewModels
 * are created through Hilt's activity factory, which wraps the default factory.
 */
package app.inject;

import dagger.hilt.EntryPoints;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class HiltActivity extends androidx.appcompat.app.AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Filled in lazily by getComponentManager; volatile so the unlocked null check there sees a
     * fully published instance.
     */
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public SavedStateHandleHolder savedStateHolder;

    public HiltActivity() {
        // Registering here lets injection run from the context-available event rather than
        // depending on subclass code.
        addOnContextAvailableListener(new InjectCallback(this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }


    /**
     * Injects this activity's members through the generated component, at most once.
     */
    public void injectIfNeeded() {
        if (!injected) {
            // The flag is set before injecting, so any repeat call, including one made during
            // injection, does nothing.
            injected = true;
            ((ActivityInjector) generatedComponent()).injectActivity((BaseActivity) this);
        }
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            // The second null check under the lock stops two threads from each creating a manager.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceStated) {
        super.onCreate(savedInstanceStated);

        Application application = getApplication();
        // With any other application, savedStateHolder stays null, which is why onDestroy checks
        // it.
        if (application instanceof dagger.hilt.internal.GeneratedComponentManager) {
            savedStateHolder = getComponentManager().getSavedStateHandleHolder();
            // Only an invalid holder is given the default ViewModel creation extras.
            if (savedStateHolder.isInvalid()) {
                savedStateHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (savedStateHolder != null) {
            savedStateHolder.clear();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultFact = super.getDefaultViewModelProviderFactory();
        DefaultViewModelFactories.InternalFactoryFactory entryPoint =
                ((DefaultViewModelFactories.ActivityEntryPoint) EntryPoints.get(
                        this, DefaultViewModelFactories.ActivityEntryPoint.class))
                        .getHiltInternalFactoryFactory();

        // Calling getClass makes a null default factory fail here with NullPointerException.
        defaultFact.getClass();

        // Hilt's activity factory wraps the default one, so non-Hilt ViewModels still use it.
        return DefaultViewModelFactories.getActivityFactory(this, defaultFact);
    }
}
