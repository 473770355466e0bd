/*
 * Adds a boolean enabled flag to an Interval's start and end times.
 */
package app.power.battery;

public final class FlaggedInterval extends Interval {

    public final boolean enabled;

    public FlaggedInterval(long startTime, long endTime, boolean enabled) {
        super(startTime, endTime);
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return enabled;
    }

}
