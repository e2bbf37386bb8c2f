/*
 * Checks FeatureFlags' three gates, isPro, isLimitEnabled and shouldShowAds, against what is
 * stored in the default shared preferences. Each test writes one kind of entitlement: a purchase
 * token, a trial with an end time, a claimed reward or unreadable trial data. It then asserts
 * which gates it lifts. The first test stores nothing and expects limits and ads both on.
 */
package app.backup

import androidx.preference.PreferenceManager
import com.zenvovo.phoneapp.data.model.TrialInfo
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The pro, trial and ads gates that the limited features and the ads rest on. */
@RunWith(RobolectricTestRunner::class)
class FeatureFlagsTest {

    /**
     * The tests write here directly and expect FeatureFlags to see it, so FeatureFlags reads these
     * same default preferences.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private val day = 24L * 60 * 60 * 1000

    @Test
    fun aNewUserHasTheLimitsAndTheAds() {
        assertFalse(FeatureFlags.isPro())
        assertTrue(FeatureFlags.isLimitEnabled())
        assertTrue(FeatureFlags.shouldShowAds())
    }

    @Test
    fun aPurchaseTokenMakesProWithoutLimitsOrAds() {
        // commit() writes synchronously, so the token is stored before FeatureFlags reads it.
        prefs.edit().putString("is_user_purchased", "token-1").commit()
        assertTrue(FeatureFlags.isPro())
        assertFalse(FeatureFlags.isLimitEnabled())
        assertFalse(FeatureFlags.shouldShowAds())
    }

    @Test
    fun aRunningTrialLiftsTheLimitsUntilItEnds() {
        FeatureFlags.saveTrialInfo(TrialInfo(endsOn = System.currentTimeMillis() + day, type = FeatureFlags.TYPE_TRIAL))
        assertFalse(FeatureFlags.isLimitEnabled())
        assertFalse(FeatureFlags.shouldShowAds())

        // Saving again replaces the running trial with one that ended 1 ms ago, so both gates come
        // back on.
        FeatureFlags.saveTrialInfo(TrialInfo(endsOn = System.currentTimeMillis() - 1, type = FeatureFlags.TYPE_TRIAL))
        assertTrue(FeatureFlags.isLimitEnabled())
        assertTrue(FeatureFlags.shouldShowAds())
    }

    @Test
    fun aClaimedRewardLiftsOnlyTheAds() {
        FeatureFlags.setRewardClaimed(3)
        assertFalse(FeatureFlags.shouldShowAds())
        assertTrue(FeatureFlags.isLimitEnabled())
        assertFalse(FeatureFlags.isPro())
    }

    @Test
    fun anUnreadableTrialCountsAsEnded() {
        // Malformed JSON under the trial key must not throw; it is treated as no running trial.
        prefs.edit().putString("TRIAL_INFO", "{not json").commit()
        assertTrue(FeatureFlags.isLimitEnabled())
    }
}
