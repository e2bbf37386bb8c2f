package com.zenvovo.phoneapp.ui.activities.backup

import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.TestWorkManagerImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.zenvovo.phoneapp.AppClass
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * A fresh WorkManager for each test, on an in-memory database, building the app's workers with
 * the app's own worker factory (what work-testing's WorkManagerTestInitHelper does).
 */
fun initTestWorkManager(app: AppClass) {
    val config = Configuration.Builder().setWorkerFactory(app.workerFactory).build()
    WorkManagerImpl.setDelegate(TestWorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
}

/** Hands WorkManager back to the app's own start, so later tests build their own. */
fun resetTestWorkManager() = WorkManagerImpl.setDelegate(null)

/** Waits (idling the main looper) until the unique work [name] has run to its end. */
fun awaitWork(app: AppClass, name: String) {
    val deadline = System.currentTimeMillis() + 20_000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get()
        if (work.isNotEmpty() && work.all { it.state.isFinished }) return
        Thread.sleep(10)
    }
    fail("$name did not finish")
}
