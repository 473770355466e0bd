/*
 * Defines a single deferred deletion step and a composite that runs a group of them in the group's
 * iteration order.
 */
package com.instabug.library.internal.dataretention.core;

import java.util.Collection;

public interface Disposable {

    void dispose();

    class CompositeDisposable implements Disposable {

        public final Collection<Disposable> disposables;

        public CompositeDisposable(Collection<Disposable> disposables) {
            this.disposables = disposables;
        }

        @Override
        public void dispose() {
            // Nothing here catches exceptions, so one failing disposable stops the ones after it.
            for (Disposable disposable : disposables) {
                disposable.dispose();
            }
        }
    }

}
