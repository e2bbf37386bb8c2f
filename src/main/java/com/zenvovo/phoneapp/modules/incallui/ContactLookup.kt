package com.zenvovo.phoneapp.modules.incallui

/** The in-call contact lookups, under the name the call-card notes use ([ContactInfoCache]). */
typealias ContactLookup = ContactInfoCache
