package com.zenvovo.phoneapp.ui.activities.backup

import referral.ReferralInfo

/*
 * The call forms that the backup screens use on the signed-in user's record
 * (`referralInfo?.referrer()?.email()`).
 */

/**
 * The signed-in user as the referral program's referrer (the one who invites): the record itself,
 * which the Drive sign-in stores (GoogleDriveHelper.handleSignIn).
 */
fun ReferralInfo.referrer(): ReferralInfo? = this

/** The user's email, if known. */
fun ReferralInfo.email(): String? = email

/** The user's name, if known. */
fun ReferralInfo.name(): String? = name
