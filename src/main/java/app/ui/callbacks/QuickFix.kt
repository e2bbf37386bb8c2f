package app.ui.callbacks

/**
 * A quick fix offered on the support screen, as its handlers name it: the paid fix plan
 * ([components.PlanItem], with [components.PlanItem.key] and [components.PlanItem.tag]).
 */
typealias QuickFix = components.PlanItem
