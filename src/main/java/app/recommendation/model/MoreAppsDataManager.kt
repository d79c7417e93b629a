/*
 * Keeps a list of recommended apps cached in SharedPreferences and refreshes it from a network
 * catalog. The constructor restores the cached JSON. loadAppsInfoIfNeeded downloads a new list
 * when none is cached or the last load is a day or more old. On success it replaces apps and
 * writes both the JSON and the load time back. parseApps serves both paths, so cached and
 * downloaded data pass the same checks.
 */
package app.recommendation.model

import android.content.SharedPreferences
import android.util.Log
import androidx.core.content.edit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

internal class MoreAppsDataManager(
    private val preferences: SharedPreferences,
    private val domain: String,
) : AppsStore {

    /**
     * Stays null until a nonempty valid list has been parsed from the cache or the network.
     */
    var apps: List<AppInfo>? = null

    init {
        apps = parseApps(preferences.getString(AppsDataKey, null))
    }

    /**
     * Returns true whenever a download was attempted, even if it produced no apps, and false when
     * the list is still fresh. Example: loaded at T and called at T plus 23 hours gives 82,800,000
     * ms, which is below 86,400,000, so it returns false. A missing load date defaults to 0, so a
     * load is then due.
     */
    suspend fun loadAppsInfoIfNeeded(): Boolean {
        if (apps == null || System.currentTimeMillis() - preferences.getLong(
                LoadDateKey,
                0
            ) >= refreshInterval
        ) {
            // The catalog address is a setting: the system property overrides the default.
            var uri =
                System.getProperty("recommendation.catalogUrl", "https://catalog.example/apps") + "?domain=$domain"
            // Appends the device's language code, for example "en".
            uri = "$uri&language=${Locale.getDefault().language}"
            // Any connection or read failure yields null.
            val appsData = withContext(Dispatchers.IO) {
                // Opening, connecting and reading are each wrapped in runCatching, so any
                // exception turns appsData into null.
                runCatching {
                    (URL(uri).openConnection() as HttpURLConnection)
                }.mapCatching { connection ->
                    connection.readTimeout = 15_000
                    connection.connectTimeout = 15_000
                    connection.connect()
                    runCatching {
                        BufferedReader(InputStreamReader(connection.inputStream)).use { it.readText() }
                    }.also {
                        // The connection is closed after the read whether the read succeeded or
                        // failed.
                        connection.disconnect()
                    }.getOrNull()
                }.getOrNull()
            }
            // A null download parses to null, leaving the previous apps and cache untouched.
            val apps = parseApps(appsData)
            Log.d(LogTag, listOf("Loaded new apps info", apps).joinToString(", "))
            if (apps != null) {
                this.apps = apps
                preferences.edit {
                    // Serialized with the same keys parseApps reads; a null rating or firebaseUrl
                    // makes JSONObject.put drop that key, which parseApps reads back as null.
                    putString(
                        AppsDataKey,
                        JSONArray().apply {
                            apps.forEach {
                                put(
                                    JSONObject()
                                        .apply {
                                            put(AppsInfoDomain, it.domain)
                                            put(AppsInfoName, it.name)
                                            put(AppsInfoDescription, it.description)
                                            put(AppsInfoImageUrl, it.imageUrl)
                                            put(AppsInfoRating, it.rating)
                                            put(AppsInfoFirebaseUrl, it.firebaseUrl)
                                        }
                                )
                            }
                        }.toString()
                    )
                }
                // The load time is written only after a successful parse, so a failed download is
                // retried on the next call.
                preferences.edit { putLong(LoadDateKey, System.currentTimeMillis()) }
            }
            return true
        }
        return false
    }

    /**
     * Returns null for null or malformed JSON, for an empty array, or when any entry lacks a
     * required field.
     */
    private fun parseApps(json: String?): List<AppInfo>? {
        return runCatching {
            val array = JSONArray(json)
            MutableList(array.length()) { index ->
                val jsonObject = array.getJSONObject(index)
                // A missing or JSON-null required field fails require and discards the whole list,
                // not just that entry.
                require(!jsonObject.isNull(AppsInfoDomain))
                require(!jsonObject.isNull(AppsInfoName))
                require(!jsonObject.isNull(AppsInfoDescription))
                require(!jsonObject.isNull(AppsInfoImageUrl))
                val domain = jsonObject.getString(AppsInfoDomain).trim()
                val name = jsonObject.getString(AppsInfoName).trim()
                val description = jsonObject.getString(AppsInfoDescription).trim()
                val imageUrl = jsonObject.getString(AppsInfoImageUrl).trim()
                // A rating that is not a number becomes null instead of failing the list.
                val rating = runCatching {
                    if (!jsonObject.isNull(AppsInfoRating)) jsonObject.getDouble(AppsInfoRating) else null
                }.getOrNull()
                val firebaseUrl = runCatching {
                    if (!jsonObject.isNull(AppsInfoFirebaseUrl)) {
                        jsonObject.getString(AppsInfoFirebaseUrl).trim()
                    } else {
                        null
                    }
                }.getOrNull()
                AppInfo(
                    domain,
                    imageUrl,
                    name,
                    description,
                    rating,
                    firebaseUrl,
                )
            }
        }.mapCatching {
            // An empty array counts as a failure, so it never replaces a cached list.
            require(it.isNotEmpty())
            it
        }.getOrNull()
    }

    private companion object {
        /**
         * Preference key under which the serialized app list is cached.
         */
        const val AppsDataKey = "cachedAppsInfoV3"
        const val LoadDateKey = "loadDate"
        const val LogTag = "halo_recommendation"
        const val AppsInfoDomain = "domain"
        const val AppsInfoName = "name"
        const val AppsInfoDescription = "description"
        const val AppsInfoImageUrl = "imageUrl"
        const val AppsInfoRating = "rating"
        const val AppsInfoFirebaseUrl = "firebaseUrl"

        // One day in milliseconds.
        const val refreshInterval = 86_400_000L
    }
}
