package com.welnera.metronome.resources;

/**
 * Provides access to specific resources at runtime.
 */
public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f030000;

        private string() {
        }
    }
}
