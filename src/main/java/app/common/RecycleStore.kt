/*
 * Process-wide singleton slot that is null when nothing is waiting. It holds a reference to the
 * list, not a copy.
 */
package app.common

import app.recycle.ui.SensorItem

/**
 * Hands the sensor list from the dashboard menu to the manage-sensors screen, which takes it once
 * and clears it.
 */
object RecycleStore {
    var items: ArrayList<SensorItem>? = null
}
