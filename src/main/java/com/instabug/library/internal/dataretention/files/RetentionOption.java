package com.instabug.library.internal.dataretention.files;

/**
 * An option of a file retention config.
 */
public interface RetentionOption {
}
