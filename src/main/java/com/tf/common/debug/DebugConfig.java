package com.tf.common.debug;

/**
 * Whether the program prints its debug lines. They would go into the program's own output, so
 * they stay off.
 */
public final class DebugConfig {

    public static final boolean enabled = false;

    private DebugConfig() {
    }
}
