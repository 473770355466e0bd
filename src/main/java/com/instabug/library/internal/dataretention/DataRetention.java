/*
 * Gathers retention collectors and turns their pending deletions into one disposable. Callers add
 * collectors through the Builder, build, then call toDisposable to gather deletions and dispose on
 * the result to run them. The deprecated createDefault path instead wraps the user and plugin data
 * sources in a LegacyDataRetention.
 */
package com.instabug.library.internal.dataretention;

import com.instabug.library.core.plugin.PluginRetentionProvider;
import com.instabug.library.internal.dataretention.core.Disposable;
import com.instabug.library.internal.dataretention.core.RetentionCollector;
import com.instabug.library.user.UserRetentionProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class DataRetention {

    final Set<RetentionCollector<?>> components;

    /**
     * The set is the builder's own set, not a copy, so later addComponent calls on the same
     * builder also change this instance.
     */
    DataRetention(Set<RetentionCollector<?>> components) {
        this.components = components;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Deprecated
    public static LegacyDataRetention createDefault() {
        List<DataSource> dataSources = new ArrayList<>();
        dataSources.add(UserRetentionProvider.getDataSource());
        dataSources.addAll(PluginRetentionProvider.getDataSources());
        return new LegacyDataRetention(dataSources);
    }

    public Disposable toDisposable() {
        // Collectors are asked for their disposables here, not at build time. Nothing is deleted
        // until dispose is called on the returned composite.
        Collection<Disposable> disposables = new LinkedList<>();
        for (RetentionCollector<?> component : components) {
            disposables.addAll(component.getDisposables());
        }
        return new Disposable.CompositeDisposable(disposables);
    }

    public static class Builder {

        /**
         * A HashSet means a collector added twice, or equal to one already added, is kept only
         * once.
         */
        private final Set<RetentionCollector<?>> components = new HashSet<>();

        Builder() {
        }

        public Builder addComponent(RetentionCollector<?> collector) {
            components.add(collector);
            return this;
        }

        public DataRetention build() {
            return new DataRetention(components);
        }
    }
}
