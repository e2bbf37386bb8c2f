/*
 * Abstract presenter fragment that takes part in Hilt injection. A FragmentComponentManager is
 * created lazily on first need, getContext and each layout inflater see a FragmentContextWrapper,
 * and the first onAttach injects the fragment as a DialogHost through the DialogComponent
 * interface. Either onAttach overload prepares the wrapper before injecting, and the injected flag
 * stops a second injection when both overloads fire. ViewModelFactories.fragmentFactory wraps the
 * default ViewModel factory.
 */
package app.incall;

import app.incall.menu.Presenter;
import callui.PresenterUi;
import checks.StateChecks;
import components.GeneratedComponentSource;
import contextfix.GetContextFix;
import fragment.PresenterFragment;
import viewmodel.ViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import app.inject.FragmentContextWrapper;

// Injectable Fragment
public abstract class InjectedBaseFragment<T extends Presenter<U>, U extends PresenterUi> extends PresenterFragment<T, U>
        implements GeneratedComponentSource {
    public FragmentContextWrapper contextWrapper;
    /**
     * Fixed when the wrapper is first made; true lets getContext return the wrapper even once the
     * base context is null.
     */
    public boolean getContextFixDisabled;
    /**
     * volatile so a thread skipping the lock in generatedComponent still sees a complete manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    // Creates the component manager lazily with double-checked locking.
    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            Object lock;
            lock = this.componentManagerLock;
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Returns null for a missing base context unless the fix is disabled; before
        // initContextWrapper has run, the flag is false.
        if (super.getContext() == null && !getContextFixDisabled) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.fragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        // The subclass must implement DialogHost, or this cast fails.
        if (!injected) {
            injected = true;
            ((DialogComponent) generatedComponent()).inject((DialogHost) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Every inflater gets its own new wrapper built from the inflater, not the cached
        // contextWrapper.
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = new FragmentContextWrapper(context, this);
            // Runs only when the wrapper is first built, so later context changes do not update
            // the flag.
            getContextFixDisabled = GetContextFix.isDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper wrapper = this.contextWrapper;
        // The first attach passes with no wrapper yet; a later attach to a different activity than
        // the wrapper resolves to makes checkState fail.
        StateChecks.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        if (!injected) {
            injected = true;
            ((DialogComponent) generatedComponent()).inject((DialogHost) this);
        }
    }
}
