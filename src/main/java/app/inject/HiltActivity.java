package app.inject;

import N2.M_2;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.g;

public abstract class HiltActivity extends f.d_2 implements xd.b_2 {
    public volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public g savedStateHolder;

    public HiltActivity() {
        Y(new InjectCallback(this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }


    /**
     * Injects this activity's members through the generated component, at most once.
     */
    public void injectIfNeeded() {
        // The flag is set before injecting, so a repeated call made during injection does not
        // inject again.
        if (!injected) {
            injected = true;
            ((ActivityInjector) generatedComponent()).injectActivity((BaseActivity) this);
        }
    }

    public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
        // Double-checked locking: the volatile read skips the lock once set, and the lock ensures
        // only one manager is created.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.a_2(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceStated) {
        super.onCreate(savedInstanceStated);

        Application application = getApplication();
        // Runs only when the application implements the same component interface; otherwise the
        // holder stays null.
        if (application instanceof xd.b_2) {
            savedStateHolder = getComponentManager().b();
            // Extras already set are kept, so they are filled only when empty.
            if (savedStateHolder.a == null) {
                savedStateHolder.a = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreate skipped the setup; otherwise clears the extras so the holder does not
        // keep them after destruction.
        if (savedStateHolder != null) {
            savedStateHolder.a = null;
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultFact = super.getDefaultViewModelProviderFactory();
        ud.a_2.c_2 entryPoint =
                ((ud.a_2.a_3) M_2.e(
                        ud.a_2.a_3.class, this))
                        .a();

        // Throws NullPointerException here if the default factory is null, before it is wrapped.
        defaultFact.getClass();

        return new ud.b_2(entryPoint.a, defaultFact, entryPoint.b);
    }
}
