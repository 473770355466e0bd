package a.b.a.a.storage

/**
 * Internal rendering mode policy.
 */
object RenderingModePolicy {

    /**
     * Rendering modes that only Power users may use.
     */
    private val POWER_ONLY_MODES = setOf("wireframe", "blueprint", "icon_blueprint")

    /**
     * Clears a locally set wireframe-family rendering mode for non-Power users.
     */
    fun enforcePowerRenderingMode(isPowerUser: Boolean) {
        // This reads the effective mode, so a server-provided power-only mode also triggers the
        // local clear.
        val current = SettingsStore.internalRenderingMode
        if (!isPowerUser && current in POWER_ONLY_MODES) {
            DebugLog.log(0, "RenderingMode", "Only POWER users can change rendering mode!")
            // Clearing only the local value means a power-only mode from the server stays in
            // effect.
            SettingsStore.setInternalRenderingMode(null)
        }
    }
}
