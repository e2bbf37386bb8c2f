/*
 * Shows the quiz and games list backed by a Firestore read. onCreate sets up the view, toolbar,
 * auth instance and list, then starts loadQuestions. That method shows the loader and, if nobody
 * is signed in, signs in anonymously and calls itself again. It then reads the "entertainment"
 * collection, logs each document and hands the database and snapshot on. A failed sign-in or read
 * hides the loader and shows a toast.
 */
package com.zenvovo.phoneapp.ui.activities.games

import adapters.QuizGameAdapter
import app.dialog.ActionLambda
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import auth.FirebaseAuthHolder
import app.inject.BaseActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.zenvovo.phoneapp.R
import databinding.ActivityQuizAndGamesBinding
import app.analytics.visible

/**
 * Host activity for the Quiz & Games feature.
 */
class QuizAndGamesActivity : BaseActivity() {

    /**
     * Built on first access; setContentView in onCreate is the first use, so the same binding
     * backs every later view lookup.
     */
    val binding: ActivityQuizAndGamesBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityQuizAndGamesBinding.inflate(layoutInflater)
    }
    val quizAdapter: QuizGameAdapter by lazy(LazyThreadSafetyMode.NONE) { QuizGameAdapter(this, ActionLambda(this, 4)) }
    /**
     * Assigned in onCreate before loadQuestions runs; loadQuestions reads it at once, so calling
     * it earlier would throw.
     */
    lateinit var auth: FirebaseAuth

    companion object {
        const val DEFAULT_TYPE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setUpToolbar(binding.toolbar.toolbar, getString(R.string.quiz_games_title))
        auth = FirebaseAuthHolder.get()

        binding.questionsList.apply {
            layoutManager = LinearLayoutManager(this@QuizAndGamesActivity)
            adapter = quizAdapter
        }

        loadQuestions()
    }

    fun loadQuestions() {
        binding.mainContainer.loadingLayout.visible()
        // Firestore reads need a signed-in user; sign in anonymously first and retry.
        if (auth.currentUser == null) {
            // The listener is tied to this activity. On success the recursive call finds
            // currentUser set and goes on to the read, with the loader still showing.
            auth.signInAnonymously().addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    loadQuestions()
                } else {
                    showLoadFailed()
                }
            }
            // Stops here so no read is issued before sign-in finishes.
            return
        }

        val db = FirebaseFirestore.getInstance()
        val query = db.collection("entertainment")
        // Fetches every document in the collection, with no filter or limit.
        query.get()
            .addOnSuccessListener { querySnapshot ->
                for (data in querySnapshot) {
                    Log.d("SnapShot Values", "" + data)
                }
                app.contacts.NoteLoader(this, 2).invoke(quiz.QuizResult.from(db, querySnapshot))
            }.addOnFailureListener { _ ->
                showLoadFailed()
            }
    }

    /** After a failed sign-in or read: hides the loader and shows the error toast. */
    private fun showLoadFailed() {
        binding.mainContainer.loadingLayout.visible(false)
        Toast.makeText(
            applicationContext,
            getString(R.string.something_went_wrong),
            Toast.LENGTH_SHORT
        ).show()
    }
}
