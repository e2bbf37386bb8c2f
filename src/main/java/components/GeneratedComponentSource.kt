package components

import dagger.hilt.internal.GeneratedComponentManager

/** A class that hands out its own dependency component (Hilt's generated component manager). */
interface GeneratedComponentSource : GeneratedComponentManager<Any>
