package com.zenvovo.phoneapp.modules.dialer.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenvovo.phoneapp.R

/**
 * The home screen: the launcher opens it, and it hosts the dialer, contacts, recent-logs and history
 * destinations behind its bottom navigation.
 */
class DialerActivityv2 : AppCompatActivity() {

    lateinit var bottomNavigation: BottomNavigationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dialer_v2)
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))
        bottomNavigation = findViewById<BottomNavigationView>(R.id.bottomNavigation)
    }
}
