package app.session.core.sdk.config

/**
 * The beta environment of the recording API, chosen by a "beta_" API key, in the given version.
 */
data class BetaConfig(val version: Int)
