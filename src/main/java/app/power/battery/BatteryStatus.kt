package app.power.battery

data class BatteryStatus(
    val status: String,
    val chargePercentage: Float
) {
    constructor(status: Int, chargePercentage: Float) : this(
        status = StatusMapper.mapStatus(status),
        chargePercentage = chargePercentage
    )
    
    companion object StatusMapper {
        // Maps a numeric battery status code to its name
        private fun mapStatus(status: Int): String = when (status) {
            3 -> "discharging"
            2 -> "charging"
            5 -> "full"
            4 -> "not_charging"
            else -> "unknown"
        }
    }
}
