package org.cocos2dx.lib;

/**
 * Interface to global Resource information.
 */
public final class R {
    private R() {
    }

    /**
     * Container for string resource ids.
     */
    public static final class string {

        public static final int done = 0x7f0b0058;

        public static final int go = 0x7f0b0061;

        public static final int next = 0x7f0b006d;

        public static final int search = 0x7f0b007f;

        public static final int send = 0x7f0b0082;

        private string() {
        }
    }
}
