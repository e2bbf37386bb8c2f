package app.ui.callbacks2

import referral.ReferralInfo

/** The referral code as the referral screen's clicks call it; null when the server gave none. */
fun ReferralInfo.referralCode(): String? = referralCode
