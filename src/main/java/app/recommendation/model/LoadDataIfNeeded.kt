/*
 * Wraps the manager as a suspend function of a scope; invoking it refreshes the app catalog when
 * due.
 */
package app.recommendation.model

import kotlinx.coroutines.CoroutineScope

internal class LoadDataIfNeeded(private val manager: MoreAppsManagerImpl) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = loadDataIfNeeded()

    /**
     * Casts appsStore to MoreAppsDataManager, so any other store type throws ClassCastException.
     */
    suspend fun loadDataIfNeeded() {
        (manager.appsStore as MoreAppsDataManager).loadAppsInfoIfNeeded()
    }
}
