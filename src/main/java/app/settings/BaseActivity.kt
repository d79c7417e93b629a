/*
 * Subclasses supply screenName. onResume first runs the parent's onResume, then passes the name to
 * the shared tracker's logScreen.
 */
package app.settings

import androidx.appcompat.app.AppCompatActivity
import app.config.Tracker

/**
 * Base of the app's screens. Each screen names itself, and the name is logged every time the
 * screen comes to the front.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun screenName(): String

    override fun onResume() {
        super.onResume()
        Tracker.Companion.tracker.logScreen(screenName())
    }
}
