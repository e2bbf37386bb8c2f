package app.di

import android.app.Application
import android.content.Context
import android.util.Log
import background.workers.AlarmReceiverInjector
import com.google.common.collect.ImmutableSet
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.background.AlarmReceiver
import com.zenvovo.phoneapp.ui.widget.ContactAppWidget
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.hilt.components.SingletonComponent
import dagger.hilt.internal.GeneratedComponent
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import javax.inject.Inject
import javax.inject.Provider

/**
 * The app-wide component's contract: what the Hilt managers reach through the Application
 * (receivers, services, activities, fragment context fix) and what AppComponent writes out.
 *
 * Classes whose members AppComponent has no method for (activities, fragments, services, views)
 * get their `@Inject` fields through [injectMembers]: each field is filled from the component's
 * provider of that type, so they receive exactly the objects the component builds.
 */
abstract class ComponentBase :
    GeneratedComponent,
    SingletonComponent,
    AlarmReceiverInjector,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint {

    abstract override fun injectAlarmReceiver(alarmReceiver: AlarmReceiver)

    abstract fun injectContactAppWidget(appWidget: ContactAppWidget)

    abstract fun injectAppClass(appClass: AppClass)

    /** Builds the service component (Hilt's serviceComponentBuilder). */
    abstract fun createServiceFactory(): ServiceFactory

    /** Builds the activity-retained component (Hilt's retainedComponentBuilder). */
    abstract fun createBroadcastReceiverFactory(): BroadcastReceiverFactory

    /** The set of "disable the fragment getContext fix" flags; empty keeps Hilt's default. */
    abstract fun getEmptySet(): ImmutableSet<*>

    final override fun serviceComponentBuilder(): ServiceComponentBuilder = createServiceFactory()

    final override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder = createBroadcastReceiverFactory()

    @Suppress("UNCHECKED_CAST")
    final override fun getDisableFragmentGetContextFix(): Set<Boolean> = getEmptySet() as Set<Boolean>

    /** This component's providers by the type they hand out (fields typed Provider<T>). */
    private val providersByType: Map<Class<*>, Provider<*>> by lazy {
        val map = HashMap<Class<*>, Provider<*>>()
        var cls: Class<*>? = javaClass
        while (cls != null && cls != Any::class.java) {
            for (field in cls.declaredFields) {
                if (Modifier.isStatic(field.modifiers) || !Provider::class.java.isAssignableFrom(field.type)) continue
                val type = (field.genericType as? ParameterizedType)?.actualTypeArguments?.firstOrNull() as? Class<*>
                if (type == null || type == Any::class.java || map.containsKey(type)) continue
                field.isAccessible = true
                (field.get(this) as? Provider<*>)?.let { map[type] = it }
            }
            cls = cls.superclass
        }
        map
    }

    /** The application module's Context, when the component has one. */
    private fun applicationContext(): Context? {
        val module = try {
            javaClass.getField("applicationModule").get(this) as? ApplicationContextModule
        } catch (e: ReflectiveOperationException) {
            null
        } ?: return null
        return ApplicationContextModule_ProvideContextFactory.provideContext(module)
    }

    /** The object this component hands out for [type], or null when it has none. */
    fun instanceOf(type: Class<*>): Any? {
        providersByType[type]?.let { return it.get() }
        providersByType.entries.firstOrNull { type.isAssignableFrom(it.key) }?.let { return it.value.get() }
        // Kotlin objects (DeviceCheck, JoltRemoteConfig, ...) are their own single instance.
        try {
            val instance = type.getDeclaredField("INSTANCE")
            if (Modifier.isStatic(instance.modifiers) && instance.type == type) return instance.get(null)
        } catch (e: NoSuchFieldException) {
        }
        val context = applicationContext() ?: return null
        if (type == Context::class.java || type == Application::class.java || type.isInstance(context)) return context
        // A class with an @Inject constructor (AdRequestHelper, CallWaitingSound) is built when asked
        // for, its parameters from this component, as Dagger's just-in-time bindings are: unscoped,
        // a new instance each time.
        val constructor = type.declaredConstructors.firstOrNull { it.isAnnotationPresent(Inject::class.java) }
            ?: return null
        val arguments = constructor.parameterTypes.map { instanceOf(it) ?: return null }
        constructor.isAccessible = true
        return constructor.newInstance(*arguments.toTypedArray())
    }

    /** Fills [target]'s `@Inject` fields (its own class and its app superclasses). */
    fun injectMembers(target: Any) {
        var cls: Class<*>? = target.javaClass
        while (cls != null && cls != Any::class.java && !isFrameworkClass(cls)) {
            for (field in cls.declaredFields) {
                if (Modifier.isStatic(field.modifiers) || !field.isAnnotationPresent(Inject::class.java)) continue
                val value = instanceOf(field.type)
                if (value == null) {
                    Log.w("AppComponent", "nothing to inject into ${cls.name}.${field.name} (${field.type.name})")
                    continue
                }
                field.isAccessible = true
                field.set(target, value)
            }
            cls = cls.superclass
        }
    }

    companion object {
        private fun isFrameworkClass(cls: Class<*>): Boolean {
            val name = cls.name
            return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.") ||
                name.startsWith("kotlin.") || name.startsWith("com.google.android.material.")
        }

        /** The app's component, reached through any Context of the app. */
        @JvmStatic
        fun from(context: Context): ComponentBase =
            dagger.hilt.EntryPoints.get(context.applicationContext, ComponentBase::class.java)

        /** Fills [target]'s `@Inject` fields from the app's component. */
        @JvmStatic
        fun injectMembers(context: Context, target: Any) = from(context).injectMembers(target)
    }
}
