package settings

/** One row of the tabs settings: [id] tells the rows apart (0 default tab, 1 tab style). */
data class SettingItem(val id: Int, val title: String, val value: String)
