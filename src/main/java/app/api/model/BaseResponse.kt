package app.api.model

/**
 * The ok flag every recording API answer carries.
 */
open class BaseResponse(var ok: Boolean = false)
