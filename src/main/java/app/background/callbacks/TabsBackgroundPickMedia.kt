package app.background.callbacks

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsBackgroundActivity

/** The photo picker of the tabs-background screen: the launcher registered as its pickMediaLauncher. */
val TabsBackgroundActivity.pickMedia: ActivityResultLauncher<PickVisualMediaRequest>
    get() = pickMediaLauncher
