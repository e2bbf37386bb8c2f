package com.zenvovo.phoneapp.modules.verification

import com.zenvovo.phoneapp.data.model.CallStatusToken

/** The token that later call status writes carry. */
internal val CallStatusToken.callStatusToken: String? get() = token
