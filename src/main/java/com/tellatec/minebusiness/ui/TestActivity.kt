/*
 * Activity with no logic of its own, which only inflates R.layout.activity_test as its content
 * view.
 */
package com.tellatec.minebusiness.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tellatec.minebusiness.R

class TestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
    }
}
