package com.instabug.library.internal.orchestrator;

import com.instabug.library.internal.dataretention.DataRetention;
import com.instabug.library.internal.dataretention.core.RetentionCollector;

/**
 * Disposes of what the collector finds expired, when the orchestrator runs it.
 */
public class DataRetentionAction implements Action {

    private final RetentionCollector<?> collector;

    public DataRetentionAction(RetentionCollector<?> collector) {
        this.collector = collector;
    }

    @Override
    public void run() {
        DataRetention.builder().addComponent(collector).build().toDisposable().dispose();
    }
}
