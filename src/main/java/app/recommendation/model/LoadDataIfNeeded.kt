package app.recommendation.model

internal class LoadDataIfNeeded(private val manager: MoreAppsManagerImpl) {

    /**
     * Requires appsStore to be a MoreAppsDataManager; otherwise the cast throws.
     */
    suspend fun loadDataIfNeeded() {
        (manager.appsStore as MoreAppsDataManager).loadAppsInfoIfNeeded()
    }
}
