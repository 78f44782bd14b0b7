package com.obtevia.user.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.obtevia.user.utils.ToWeexPageUtil

/**
 * Start of the app's page stack: opens the home page as the first page and closes itself. Screens
 * that send the user "home", such as a forced logout, start it.
 */
class StartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty page url opens only the home page, with no page on top of it.
        ToWeexPageUtil.toPageHome(this, "")
        // Finishing here keeps this screen off the back stack, so pressing back on the home page
        // does not return to it.
        finish()
    }
}
