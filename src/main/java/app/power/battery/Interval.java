/*
 * Holds an immutable pair of start and end times as longs, with getters; the constructor does not
 * check that start precedes end.
 */
package app.power.battery;

public class Interval {
    public final long startTime;
    public final long endTime;

    public Interval(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final long getStartTime() {
        return startTime;
    }

}
