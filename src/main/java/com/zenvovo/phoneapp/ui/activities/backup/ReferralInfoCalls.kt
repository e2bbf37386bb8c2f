package com.zenvovo.phoneapp.ui.activities.backup

import referral.ReferralInfo

/*
 * The call forms that the backup screens use on the signed-in user's record
 * (`referralInfo?.referrer()?.email()`): each returns the property of the same name.
 */

/** The user who referred this one, if any. */
fun ReferralInfo.referrer(): ReferralInfo? = referrer

/** The user's email, if known. */
fun ReferralInfo.email(): String? = email

/** The user's name, if known. */
fun ReferralInfo.name(): String? = name
