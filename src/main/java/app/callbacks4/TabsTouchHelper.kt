package app.callbacks4

import androidx.recyclerview.widget.ItemTouchHelper
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsActivity

/** The drag helper of the tab list (a long press on a row's icon starts the drag). */
val TabsActivity.touchHelper: ItemTouchHelper
    get() = itemTouchHelper
