package app.dialer.calls

import alerts.AlertDialogBuilder
import biz.obretia.ctunesdialer.fragments.RecentTabFragment

class NumberChoiceLambda(
    val fragment: RecentTabFragment,
    val number: String?,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        val builder = arg as AlertDialogBuilder
        // The item order fixes the index passed to NumberOptionListener, so reordering changes
        // which action each label runs.
        builder.setItems(
            listOf(
                fragment.getString(2132083402),
                fragment.getString(2132082749),
            ).toTypedArray(),
            NumberOptionListener(fragment, number)
        )
    }

}
