/*
 * Holds one changelog entry read by Gson from version_code, version_name, title and changes keys;
 * each field is nullable and defaults to null.
 */
package com.zenvovo.phoneapp.data.model

import com.google.gson.annotations.SerializedName

data class ChangeLog(
    @SerializedName("version_code")
    var versionCode: Int? = null,

    @SerializedName("version_name")
    var versionName: String? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("changes")
    var changes: String? = null,
)
