/*
 * Declares an empty final class in this package, with no fields or methods.
 */
package app.session.network.events;

public final class ExternalSyntheticBackport0 {
}
