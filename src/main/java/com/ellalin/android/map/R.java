package com.ellalin.android.map;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f0e0030;

        private string() {
        }
    }
    public static final class drawable {
        public static final int bus = 0x7f0800cb;
        public static final int subway = 0x7f08030a;
        public static final int walk = 0x7f080335;

        private drawable() {
        }
    }
}
