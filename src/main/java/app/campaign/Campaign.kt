package app.campaign

import app.triggers.Trigger

/** An in-app message campaign and the triggers that show it. */
class Campaign(val campaignId: String, private val triggers: List<Trigger>) {
    fun getTriggers(): List<Trigger> = triggers

    /** Whether coming to the foreground shows this campaign. */
    fun matchesForeground(): Boolean = triggers.any { it.getType() == Trigger.Type.ON_FOREGROUND }
}
