/*
 * Loads a "FreezeInterstitial" ad in the activity's registered viewer, then finishes the
 * controller.
 */
package ads.appopen

import ads.helpers.AdvertViewerRegistry
import ads.helpers.Instances
import androidx.fragment.app.FragmentActivity
import app.advert.AdvertViewer

suspend fun showOpenAd(activity: FragmentActivity, controller: AppOpenManager) {
	val registry = Instances.Holder.registry as AdvertViewerRegistry

	// Without a matching viewer no ad loads, but finish still runs.
	val activeViewer: AdvertViewer? = registry.viewers.mapNotNull { it.get() }.firstOrNull { it.activity == activity }

	activeViewer?.loadAdSuspend("FreezeInterstitial", 0)
	controller.finish(null)
}
