/*
 * Shows the preference screen under an AppCompat toolbar and, on back, either just finishes or
 * returns to MainActivity with a toast when preferences changed. The AppCompatDelegate is created
 * lazily on first use and is passed the activity's create, post-create, post-resume, stop and
 * destroy calls along with its content view. Preference changes are counted only while the
 * activity is resumed, because the listener is registered in onResume and removed in onPause.
 * finishWithChanges reads that count and resets it.
 */
package com.quanoria.android.apps.sensortoolbox.activities

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceActivity
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import app.common.ToastHolder
import app.config.Tracker
import app.settings.ContactUsListener
import app.settings.SettingsClickListener
import com.quanoria.android.apps.sensortoolbox.R

@Suppress("DEPRECATION")
class SettingsActivity : PreferenceActivity(),SharedPreferences.OnSharedPreferenceChangeListener{

    private var delegate: AppCompatDelegate? = null
    /**
     * Number of preference writes seen since the last finishWithChanges; only zero versus non-zero
     * matters.
     */
    private var changeCount = 0
    /**
     * Creates the delegate on first access, so calling it before super.onCreate, as onCreate does,
     * is allowed.
     */
    private val appCompatDelegate: AppCompatDelegate
        get() {
            if (delegate == null) {
                delegate = AppCompatDelegate.create(this, null)
            }
            return delegate!!
        }

    fun finishWithChanges(){
        if(changeCount>0){
            val text = getString(R.string.setchanged)
            val duration = Toast.LENGTH_SHORT
            // Any toast still held from before is cancelled, so repeated exits do not queue
            // messages.
            if(ToastHolder.getToast() != null){
                ToastHolder.getToast()!!.cancel()
            }
            ToastHolder.setToast(Toast.makeText(applicationContext, text, duration))
            ToastHolder.getToast()?.show()

            // With CLEAR_TOP, an existing MainActivity in the task comes back and this activity
            // above it is closed; finish() is not called on this path.
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }else{
            finish()
        }
        // Reset on both paths, so a later back press only reports changes made after this one.
        changeCount=0
    }

    override fun onCreate(savedInstanceState: Bundle?){
        // The view factory is installed before super.onCreate so that AppCompat can supply the
        // inflated views.
        appCompatDelegate.installViewFactory()
        appCompatDelegate.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        appCompatDelegate.setSupportActionBar(toolbar)

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener (SettingsClickListener(this))

        addPreferencesFromResource(R.xml.pref_gps)
        val version = findPreference("VERSION")
        // The summary is this fixed text, not read from the package.
        version.summary = "1.10 (13)"

        appCompatDelegate.setTitle(getString(R.string.settings))

        val contactUs = findPreference("CONTACT_US")
        contactUs.onPreferenceClickListener = ContactUsListener(this)
    }

    override fun onResume() {
        super.onResume()
        Tracker.Companion.tracker.logScreen("SettingsActivity")
        preferenceManager.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onBackPressed() {
        finishWithChanges()
    }

    override fun onDestroy() {
        super.onDestroy()
        appCompatDelegate.onDestroy()
    }

    override fun onPause() {
        preferenceManager.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
        super.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        appCompatDelegate.onPostCreate(savedInstanceState)
    }

    override fun onPostResume() {
        super.onPostResume()
        appCompatDelegate.onPostResume()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        // Every write counts, including repeated writes to one key; toggling a switch on and off
        // gives 2 and is still reported as a change.
        changeCount++
    }

    override fun onStop() {
        super.onStop()
        appCompatDelegate.onStop()
    }

    /**
     * Routes the layout through the delegate instead of PreferenceActivity's own content handling.
     */
    override fun setContentView(layoutResId: Int) {
        appCompatDelegate.setContentView(layoutResId)
    }

    companion object {
        private val INITIAL_VALUE = 0
    }
}
