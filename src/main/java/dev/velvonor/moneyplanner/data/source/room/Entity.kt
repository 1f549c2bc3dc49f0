/*
 * Declares NO_ID, a Long constant equal to -1, in a singleton object.
 */
package dev.velvonor.moneyplanner.data.source.room

object Entity {
    const val NO_ID = -1L
}
