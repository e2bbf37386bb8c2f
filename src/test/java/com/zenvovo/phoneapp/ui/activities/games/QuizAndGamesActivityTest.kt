/*
 * Seeds two documents into Firestore's entertainment collection, then opens the games screen from
 * the home drawer. It polls the main looper until the adapter holds both items, failing after ten
 * seconds. It then checks the adapter's order, the list's child count and that the loading layout
 * is gone.
 */
package com.zenvovo.phoneapp.ui.activities.games

import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.launchHome
import com.zenvovo.phoneapp.openNext
import android.os.Looper
import android.view.View
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The games screen (the home's drawer) lists the games of the project's "entertainment" collection. */
@RunWith(RobolectricTestRunner::class)
class QuizAndGamesActivityTest {

    @Test
    fun theGamesListShows() {
        val db = FirebaseFirestore.getInstance()
        db.putDocumentForTest("entertainment", "a-quiz", mapOf("name" to "Quiz", "image" to "", "url" to "quiz.example.com"))
        db.putDocumentForTest("entertainment", "b-puzzle", mapOf("name" to "Puzzle", "image" to "", "url" to "puzzle.example.com"))

        // The home's drawer: Quiz and games.
        val home = launchHome()
        home.findViewById<View>(R.id.drawer_quiz).performClick()
        val activity = openNext(home, QuizAndGamesActivity::class.java)
        val end = System.currentTimeMillis() + 10_000
        // The list fills asynchronously, so the loop idles the main looper every 20 ms until two
        // items arrive.
        while (activity.quizAdapter.itemCount < 2) {
            check(System.currentTimeMillis() < end) { "no games listed" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // The document ids a-quiz and b-puzzle sort in the same order as the expected names.
        assertEquals(listOf("Quiz", "Puzzle"), activity.quizAdapter.currentList.map { it.name })
        assertEquals(2, activity.binding.questionsList.childCount)
        assertEquals(View.GONE, activity.binding.mainContainer.loadingLayout.visibility)
    }
}
