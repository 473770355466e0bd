package app.power.battery

import android.os.BatteryManager

/**
 * Stores the status as a lowercase name; this primary constructor takes any string unchecked,
 * unlike the Int constructor below.
 */
data class BatteryStatus(
    val status: String,
    val chargePercentage: Float
) {
    /**
     * Converts a BatteryManager status code before delegating, so BATTERY_STATUS_CHARGING becomes
     * "charging".
     */
    constructor(status: Int, chargePercentage: Float) : this(
        status = StatusMapper.mapStatus(status),
        chargePercentage = chargePercentage
    )
    
    companion object StatusMapper {
        // Maps a numeric battery status code to its name
        private fun mapStatus(status: Int): String = when (status) {
            BatteryManager.BATTERY_STATUS_DISCHARGING -> "discharging"
            BatteryManager.BATTERY_STATUS_CHARGING -> "charging"
            BatteryManager.BATTERY_STATUS_FULL -> "full"
            // Codes not matched above, such as BATTERY_STATUS_HEALTH values or
            // BATTERY_STATUS_UNKNOWN, fall through to the else branch.
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> "not_charging"
            else -> "unknown"
        }
    }
}
