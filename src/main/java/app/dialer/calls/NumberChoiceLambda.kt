/*
 * Fills an AlertDialogBuilder with two options, create a new contact and add to an existing
 * contact, and passes clicks to NumberOptionListener with the fragment and number.
 */
package app.dialer.calls

import alerts.AlertDialogBuilder
import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import com.zenvovo.phoneapp.R

class NumberChoiceLambda(
    val fragment: RecentTabFragment,
    val number: String?,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        val builder = arg as AlertDialogBuilder
        builder.setItems(
            listOf(
                fragment.getString(R.string.create_new_contact),
                fragment.getString(R.string.add_to_existing_contact),
            ).toTypedArray(),
            NumberOptionListener(fragment, number)
        )
    }

}
