package components

import androidx.annotation.StringRes

/** How a paid support plan fixes the user's problem. */
enum class PlanType {
    /** The support team fixes it for the user. */
    AUTO,

    /** The user is guided through the fix step by step. */
    STEPS,
}

/**
 * A paid fix plan on the support screen: its title and description, its kind, and the Play
 * product ([subscriptionId]) bought to get it.
 */
data class PlanItem(
    @StringRes val title: Int,
    @StringRes val subText: Int,
    val type: PlanType,
    val subscriptionId: String,
) {
    /** The plan's fix, as the support handlers name it (its product id). */
    val key: String get() = subscriptionId

    /** The name the plan's events are logged under (its product id). */
    val tag: String get() = subscriptionId
}
