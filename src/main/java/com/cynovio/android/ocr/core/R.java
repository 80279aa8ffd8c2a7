package com.cynovio.android.ocr.core;

public final class R {

    private R() {
    }

    public static final class attr {
        public static int makeView = 0x7f0302d8;

        private attr() {
        }
    }

    public static final class styleable {
        public static int[] MaskedTransparentView = {
                16842964, 0x7f0302d8
        };

        public static int MaskedTransparentView_android_background = 0;

        public static int MaskedTransparentView_makeView = 1;

        private styleable() {
        }
    }
}
