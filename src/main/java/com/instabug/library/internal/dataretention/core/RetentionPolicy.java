/*
 * Defines retention policies as enum constants. The base methods return VALUE_UNDEFINED as the
 * maximum age and false for purging, and LOGS overrides both using the current logging settings.
 * LOGS allows files up to the configured retention days, or seven when no settings are loaded. It
 * asks for a full purge when logging is off, or when the SDK is disabled and the settings say not
 * to send logs while disabled.
 */
package com.instabug.library.internal.dataretention.core;

import com.instabug.library.InstabugState;
import com.instabug.library.InstabugStateProvider;
import com.instabug.library.internal.resolver.LoggingSettingsManager;
import com.instabug.library.model.LoggingSettings;

import java.util.concurrent.TimeUnit;

public enum RetentionPolicy {

    LOGS {
        @Override
        public long getMaxAge() {
            final LoggingSettings settings = LoggingSettingsManager.getInstance().getLogSettings();
            final int expiringInDays;
            if (settings == null) {
                // defaulting to 7 days when no settings are available
                expiringInDays = 7;
            } else {
                expiringInDays = settings.getRetentionDays();
            }
            // Example: retentionDays 3 gives TimeUnit.DAYS.toMillis(3) = 259200000, and the
            // default 7 gives 604800000.
            return TimeUnit.DAYS.toMillis(expiringInDays);
        }

        @Override
        public boolean shouldPurge() {
            final LoggingSettings settings = LoggingSettingsManager.getInstance().getLogSettings();
            // With no settings loaded, neither condition can hold, so LOGS never purges outright
            // and only the age rule applies.
            final boolean loggingLevelOff = settings != null && settings.getLevel() == 0;
            final boolean sdkDisabledNotSendLogs = InstabugState.DISABLED == InstabugStateProvider.getInstance().getState()
                    && settings != null && !settings.shouldSendLogsWhenDisabled();

            return loggingLevelOff || sdkDisabledNotSendLogs;
        }
    };

    public static final long VALUE_UNDEFINED = -1;

    public long getMaxAge() {
        return VALUE_UNDEFINED;
    }

    public boolean shouldPurge() {
        return false;
    }
}
