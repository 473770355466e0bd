package com.instabug.library.internal.dataretention.core;

import java.util.Collection;

/**
 * Gathers the {@link Disposable}s of the items that the configs of its provider say must go.
 */
public abstract class RetentionCollector<T extends RetentionConfig<?>> {

    protected final ConfigProvider<T> configProvider;

    protected RetentionCollector(ConfigProvider<T> configProvider) {
        this.configProvider = configProvider;
    }

    public abstract Collection<Disposable> getDisposables();

    public interface ConfigProvider<T> {
        Collection<T> getConfigs();
    }
}
