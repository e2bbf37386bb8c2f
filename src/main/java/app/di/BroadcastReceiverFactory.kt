/*
 * Supplies Hilt's component chain from activity-retained down to activity, fragment and view, with
 * one AppComponent passed down to every level. build makes a Retained holder, whose activity
 * builder yields an ActivityLevel, whose fragment builder yields a FragmentLevel; the view
 * builders return empty components. Injector methods fill a screen's fields from AppComponent,
 * mostly through injectActivity or the reflective component.injectMembers. Both the activity and
 * fragment levels give Hilt the view-model factory-factory from AppViewModels, while
 * noHiltViewModels builds a keyless one through the same reflective constructor.
 */
package app.di

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import app.incall.CallComponent
import app.incall.CallUiHost
import app.incall.DialogComponent
import app.incall.DialogHost
import app.inject.ActivityInjector
import app.inject.BaseActivity
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.components.ViewWithFragmentComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponent

/**
 * Hilt's activity-retained component builder for this app, and the components below it
 * (activity, fragment, view). Each level hands its `@Inject` targets to the app's component
 * ([ComponentBase.injectMembers]); the app has no Hilt view models, so the view-model factory
 * always falls back to the activity's or fragment's default factory.
 */
class BroadcastReceiverFactory(@JvmField val component: AppComponent) : ActivityRetainedComponentBuilder {

    /**
     * Holds the saved-state holder Hilt passes before build; build makes Retained from the
     * component alone.
     */
    private var savedStateHandleHolder: SavedStateHandleHolder? = null

    /**
     * Hilt passes the activity's saved-state holder here and chains on the returned builder before
     * calling build.
     */
    override fun savedStateHandleHolder(holder: SavedStateHandleHolder): ActivityRetainedComponentBuilder {
        savedStateHandleHolder = holder
        return this
    }

    /**
     * Each call makes a new Retained with its own lifecycle object, and all of them share this
     * builder's AppComponent.
     */
    override fun build(): ActivityRetainedComponent = Retained(component)

    /** Outlives configuration changes; one per activity instance chain. */
    class Retained(@JvmField val component: AppComponent) :
        GeneratedComponent,
        ActivityRetainedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

        // getActivityRetainedLifecycle returns this same object each time, so whatever Hilt
        // registers on it stays with this Retained.
        private val lifecycle = RetainedLifecycleImpl()

        override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = lifecycle

        // A fresh builder per call; activity(...) must be called before build, since checkNotNull
        // throws IllegalStateException with "Activity must be set" otherwise.
        override fun activityComponentBuilder(): ActivityComponentBuilder = object : ActivityComponentBuilder {
            // Null until activity(...) is called; the builder keeps only the latest activity
            // passed.
            private var activity: Activity? = null
            override fun activity(activity: Activity): ActivityComponentBuilder {
                this.activity = activity
                return this
            }

            override fun build(): ActivityComponent = ActivityLevel(component, checkNotNull(activity) { "Activity must be set" })
        }
    }

    /**
     * Activity-level component: holds the AppComponent and the activity, and serves each screen
     * injector interface it lists, mostly by routing the screen to injectActivity.
     */
    class ActivityLevel(@JvmField val component: AppComponent, @JvmField val activity: Activity) :
        GeneratedComponent,
        ActivityComponent,
        ActivityInjector,
        app.background.callbacks.CategoriesActivityInjector,
        app.background.callbacks.FullscreenImageViewerInjector,
        app.background.callbacks.ViewAllAssignedContactsInjector,
        app.background.callbacks.ViewCategoriesInjector,
        app.background.callbacks.BackgroundsInjector,
        app.background.callbacks.BackgroundPageInjector,
        app.background.callbacks.AddCategoriesVideosInjector,
        app.background.callbacks.AssignContactsBackgroundInjector,
        settings.CallWaitingSoundActivityInjector,
        ringtones.RingtoneSettingActivityInjector,
        ringtones.SIMRingtonesActivityInjector,
        dialer.ContactDetailActivityInjector,
        app.handlers.NotesActivityInjector,
        app.handlers.MySettingsActivityInjector,
        DefaultViewModelFactories.ActivityEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        ViewComponentManager.ViewComponentBuilderEntryPoint {

        /** BaseActivity's own fields (the app's preferences and ads), then the screen's @Inject fields. */
        override fun injectActivity(activity: BaseActivity) {
            // The two BaseActivity fields are set straight from the component's providers;
            // injectMembers then walks the screen's class chain for @Inject fields.
            activity.injectedPreferences = component.joltPreference.get()
            activity.adManager = component.adManager.get()
            component.injectMembers(activity)
        }

        /** For activities that are not BaseActivity. */
        fun inject(activity: Activity) = component.injectMembers(activity)

        /** The notes list and the settings screen: their BaseActivity fields come through injectActivity. */
        override fun injectNotesActivity(activity: com.zenvovo.phoneapp.modules.dialer.activities.NotesActivity) = injectActivity(activity)

        override fun injectMySettingsActivity(activity: com.zenvovo.phoneapp.modules.dialer.activities.MySettingsActivity) = injectActivity(activity)

        /** The categories screen's own @Inject fields (its BaseActivity fields come through injectActivity). */
        override fun injectCategoriesActivity(categoriesActivity: com.zenvovo.phoneapp.ui.activities.background.CategoriesActivity) =
            injectActivity(categoriesActivity)

        /** The full-screen viewer's own @Inject fields (its BaseActivity fields come through injectActivity). */
        override fun injectFullscreenImageViewer(fullscreenImageViewer: com.zenvovo.phoneapp.ui.activities.background.FullscreenImageViewer) =
            injectActivity(fullscreenImageViewer)

        /** The assigned-contacts screen's own @Inject fields (its BaseActivity fields come through injectActivity). */
        override fun injectViewAllAssignedContacts(viewAllAssignedContacts: com.zenvovo.phoneapp.ui.activities.background.ViewAllAssignedContacts) =
            injectActivity(viewAllAssignedContacts)

        /** The other background screens' own @Inject fields (their BaseActivity fields come through injectActivity). */
        override fun injectViewCategories(activity: com.zenvovo.phoneapp.ui.activities.background.ViewCategories) = injectActivity(activity)
        override fun injectBackgrounds(activity: com.zenvovo.phoneapp.ui.activities.background.Backgrounds) = injectActivity(activity)
        override fun injectBackgroundPage(activity: com.zenvovo.phoneapp.ui.activities.background.BackgroundPage) = injectActivity(activity)
        override fun injectAddCategoriesVideos(activity: com.zenvovo.phoneapp.ui.activities.background.AddCategoriesVideos) = injectActivity(activity)
        override fun injectAssignContactsBackground(activity: com.zenvovo.phoneapp.ui.activities.background.AssignContactsBackground) = injectActivity(activity)

        /** The call-waiting screen's sound store (the field its preview reads). */
        override fun injectCallWaitingSoundActivity(activity: com.zenvovo.phoneapp.ui.activities.sounds.CallWaitingSoundActivity) {
            // Only this field is set, because this screen does not go through injectActivity; each
            // injection builds a new SoundState around the component's preference object.
            activity.soundRepository = app.backup.SoundState(component.joltPreference.get())
        }

        /** The ringtone screens' own @Inject fields (the ringtone helper). */
        override fun injectRingtoneSettingActivity(activity: com.zenvovo.phoneapp.ui.activities.sounds.RingtoneSettingActivity) =
            injectActivity(activity)

        override fun injectSIMRingtonesActivity(activity: com.zenvovo.phoneapp.ui.activities.sounds.SIMRingtonesActivity) =
            injectActivity(activity)

        /** The contact detail screen's contacts helper (where it reads and saves the contact). */
        override fun injectContactDetailActivity(activity: com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity) {
            // injectActivity runs first, so the contactsHelper assignment below comes after the
            // reflective pass and is what the field holds afterwards.
            injectActivity(activity)
            activity.contactsHelper = component.contactsHelper.get()
        }

        /**
         * Each call builds a new factory-factory around this component, so the view models
         * AppViewModels lists come from the component's repositories and any other view model
         * comes from the default factory.
         */
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            AppViewModels.factoryFactory(component)

        /**
         * Same contract as the activity builder: fragment(...) must come before build, or
         * checkNotNull throws "Fragment must be set".
         */
        override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
            private var fragment: Fragment? = null
            override fun fragment(fragment: Fragment): FragmentComponentBuilder {
                this.fragment = fragment
                return this
            }

            override fun build(): FragmentComponent = FragmentLevel(component, checkNotNull(fragment) { "Fragment must be set" })
        }

        /**
         * The view passed in is dropped and build returns an empty ViewComponent, so this level
         * injects nothing into views.
         */
        override fun viewComponentBuilder(): ViewComponentBuilder = object : ViewComponentBuilder {
            override fun view(view: View): ViewComponentBuilder = this
            override fun build(): ViewComponent = object : ViewComponent {}
        }
    }

    class FragmentLevel(@JvmField val component: AppComponent, @JvmField val fragment: Fragment) :
        GeneratedComponent,
        FragmentComponent,
        CallComponent,
        DialogComponent,
        app.incall.CallFragmentComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint {

        override fun inject(instance: CallUiHost) = component.injectMembers(instance)

        override fun inject(instance: DialogHost) = component.injectMembers(instance)

        override fun inject(instance: app.incall.CallFragment) = component.injectMembers(instance)

        /** For any other fragment. */
        fun injectFragment(fragment: Fragment) = component.injectMembers(fragment)

        /**
         * Same factory-factory as the activity level, so fragments resolve their view models from
         * the same component.
         */
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            AppViewModels.factoryFactory(component)

        /**
         * As with the activity's view builder, the view is ignored and an empty component is
         * built.
         */
        override fun viewWithFragmentComponentBuilder(): ViewWithFragmentComponentBuilder =
            object : ViewWithFragmentComponentBuilder {
                override fun view(view: View): ViewWithFragmentComponentBuilder = this
                override fun build(): ViewWithFragmentComponent = object : ViewWithFragmentComponent {}
            }
    }

    /**
     * Builder behind the keyless factory-factory: it accepts a handle and a lifecycle without
     * keeping them, and build throws, so it is only paired with the empty key set that
     * noHiltViewModels gives.
     */
    private object NoViewModelComponent : ViewModelComponentBuilder {
        override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = this
        override fun viewModelLifecycle(lifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this
        override fun build(): ViewModelComponent =
            throw IllegalStateException("This app declares no Hilt view models")
    }

    companion object {
        /**
         * Hilt's factory-factory with no Hilt view-model keys: every view model comes from the
         * default factory it wraps. Its constructor is internal to Hilt, hence the reflection.
         */
        @JvmStatic
        fun noHiltViewModels(): DefaultViewModelFactories.InternalFactoryFactory {
            // The (Map, ViewModelComponentBuilder) constructor is looked up by its parameter
            // types; if Hilt's class lacks it, getDeclaredConstructor throws
            // NoSuchMethodException.
            val constructor = DefaultViewModelFactories.InternalFactoryFactory::class.java.getDeclaredConstructor(
                Map::class.java, ViewModelComponentBuilder::class.java
            )
            // setAccessible lets newInstance call the non-public constructor; without it
            // newInstance would throw IllegalAccessException.
            constructor.isAccessible = true
            // emptyMap marks no class as a Hilt view model, and NoViewModelComponent stands in the
            // place of the builder the constructor requires.
            return constructor.newInstance(emptyMap<Class<*>, Boolean>(), NoViewModelComponent)
        }
    }
}
