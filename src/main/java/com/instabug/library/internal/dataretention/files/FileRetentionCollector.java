/*
 * Builds file-deletion disposables from each config the provider supplies. Each config gives a
 * FileSource and a RetentionPolicy. If the policy asks for a purge, every listed file is returned.
 * Otherwise only files older than the policy's maximum age are returned. Each chosen entry is
 * wrapped in a DirectoryDisposable, so nothing is deleted until those disposables run.
 */
package com.instabug.library.internal.dataretention.files;

import com.instabug.library.internal.dataretention.core.Disposable;
import com.instabug.library.internal.dataretention.core.RetentionCollector;
import com.instabug.library.internal.dataretention.core.RetentionPolicy;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * Collects {@link Disposable}s from items described by {@link RetentionPolicy}
 */
public class FileRetentionCollector extends RetentionCollector<FileRetentionConfig> {

    public FileRetentionCollector(FileRetentionConfigProvider configs) {
        super(configs);
    }

    public static FileRetentionCollector createDefault() {
        return new FileRetentionCollector(new FileRetentionConfigProvider());
    }

    @Override
    public Collection<Disposable> getDisposables() {
        Collection<Disposable> target = new LinkedList<>();
        for (FileRetentionConfig fileRetentionConfig : configProvider.getConfigs()) {
            target.addAll(disposablesFor(fileRetentionConfig));
        }
        return target;
    }

    Collection<Disposable> disposablesFor(FileRetentionConfig fileRetentionConfig) {
        // getSource is called once per config, so the directory is listed once for both branches
        // below.
        FileSource source = fileRetentionConfig.getSource();
        RetentionPolicy policy = fileRetentionConfig.getPolicy();
        return filterDisposables(source, policy);
    }

    Collection<Disposable> filterDisposables(FileSource source, RetentionPolicy retentionPolicy) {
        final Collection<FileEntry> entries = source.getFiles();
        if (retentionPolicy.shouldPurge()) {
            return toDisposables(entries);
        } else {
            final long maxAge = retentionPolicy.getMaxAge();
            final Collection<FileEntry> filteredByAge = filterExpired(entries, maxAge);
            // The HashSet drops entries that are equal under FileEntry's equals and does not keep
            // listing order; the purge branch keeps both duplicates and order.
            return toDisposables(new HashSet<>(filteredByAge));
        }
    }

    /**
     * The comparison is strict. With maxAge 604800000, an entry aged exactly 604800000 is kept and
     * one aged 604800001 is returned for deletion.
     */
    Collection<FileEntry> filterExpired(Collection<FileEntry> entries, long maxAge) {
        final Collection<FileEntry> target = new LinkedList<>();
        for (FileEntry entry : entries) {
            if (entry.getAge() > maxAge) {
                target.add(entry);
            }
        }
        return target;
    }

    Collection<Disposable> toDisposables(Collection<FileEntry> entries) {
        Collection<Disposable> disposables = new LinkedList<>();
        for (FileEntry entry : entries) {
            disposables.add(new DirectoryDisposable(entry));
        }
        return disposables;
    }

}
