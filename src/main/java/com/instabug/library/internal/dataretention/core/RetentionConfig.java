package com.instabug.library.internal.dataretention.core;

/**
 * Ties a kind of retained item to the policy that decides when it is removed.
 */
public abstract class RetentionConfig<T> {

    /**
     * Define a policy of retention for a particular {@code T} item kept by the SDK.
     *
     * @return the retention policy for the items of this config.
     */
    public abstract RetentionPolicy getPolicy();

}
