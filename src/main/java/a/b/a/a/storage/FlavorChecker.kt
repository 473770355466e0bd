package a.b.a.a.storage

/**
 * Checks for the "nativeapp" SDK flavor.
 */
object FlavorChecker {

    /**
     * Matching is exact and case-sensitive.
     */
    private const val NATIVE_APP = "nativeapp"

    /** Runs [toRun] only when [onFlavor] is the native flavor, otherwise returns null. */
    fun <T> runOnNativeFlavor(toRun: () -> T, onFlavor: String): T? =
        if (NATIVE_APP == onFlavor) toRun() else null

    /**
     * With no arguments this returns false.
     */
    fun hasNativeFlavor(vararg flavors: String): Boolean = hasNativeFlavorIn(flavors.asList())

    /**
     * Returns true on the first match; an empty list gives false.
     */
    fun hasNativeFlavorIn(flavors: List<String>): Boolean {
        for (flavor in flavors) if (NATIVE_APP == flavor) return true
        return false
    }
}
