/*
 * Shows a test screen whose single text view holds the contents of NetworkOptManager.logBuffer.
 * The buffer is read once in onCreate, so entries added later appear only when the activity is
 * created again.
 */
package com.tellatec.minebusiness.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.tellatec.minebusiness.R
import com.tellatec.uicomponent.utils.NetworkOptManager

class BestvLauncherTestMainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bestv_launcher_test_main)

        val text: TextView = findViewById<TextView>(R.id.bestv_launcher_text)
        text.setText(NetworkOptManager.logBuffer.toString())
    }
}
