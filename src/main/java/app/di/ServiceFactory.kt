package app.di

import android.app.Service
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.internal.GeneratedComponent

/**
 * Hilt's service component builder for this app: ServiceComponentManager builds a [Component] per
 * service, and the service injects itself through it (`inject(this)`), getting its `@Inject`
 * fields from the app's component.
 */
class ServiceFactory(@JvmField val component: AppComponent) : ServiceComponentBuilder {

    private var service: Service? = null

    override fun service(service: Service): ServiceComponentBuilder {
        this.service = service
        return this
    }

    override fun build(): ServiceComponent =
        Component(component, checkNotNull(service) { "Service must be set" })

    class Component(@JvmField val component: AppComponent, @JvmField val service: Service) : ServiceComponent, GeneratedComponent {

        /** Fills [service]'s `@Inject` fields from the app's component. */
        fun inject(service: Service) = component.injectMembers(service)
    }
}
