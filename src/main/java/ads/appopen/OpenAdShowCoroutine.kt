package ads.appopen

import ads.helpers.AdvertViewerHolder
import ads.helpers.AdvertViewerRegistry
import app.advert.AdvertViewer
import b.l.b.p

suspend fun showOpenAd(activity: p, controller: OpenAdControllerImpl) {
	val registry = AdvertViewerHolder.instance as AdvertViewerRegistry

	// Cleared weak references are dropped before matching on this activity.
	val activeViewer: AdvertViewer? = registry.viewers.mapNotNull { it.get() }.firstOrNull { it.activity == activity }

	activeViewer?.loadAdSuspend("FreezeInterstitial", 0)
	// Reached even when no viewer matched this activity.
	controller.finish(null)
}
