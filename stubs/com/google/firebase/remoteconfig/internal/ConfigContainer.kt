// Stand-in for ConfigContainer (com.google.firebase:firebase-config, internal): one set of remote
// config values with its fetch time, A/B experiments and rollouts, as the stand-in keeps them.
package com.google.firebase.remoteconfig.internal

import org.json.JSONArray
import org.json.JSONObject
import java.util.Date

class ConfigContainer @JvmOverloads constructor(
    val configsJson: JSONObject = JSONObject(),
    val fetchTime: Date = Date(),
    val abtExperiments: JSONArray = JSONArray(),
    val rolloutMetadata: JSONArray = JSONArray(),
)
