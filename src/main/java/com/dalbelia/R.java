package com.dalbelia;

public final class R {
    public static final class string {
        public static final int andy_words = 0x7f070021;

        public static final int app_name = 0x7f070022;

        public static final int toast_camera = 0x7f07005d;
    }

    public static final class layout {
        public static final int activity_scan_camera = 0x7f040053;
    }

    public static final class id {
        public static final int back_camera = 0x7f0e0236;

        public static final int copyright_label = 0x7f0e0239;

        public static final int flash_camera = 0x7f0e0237;

        public static final int help_word = 0x7f0e0238;

        public static final int re_c = 0x7f0e0234;

        public static final int surfaceViwe = 0x7f0e0235;
    }

    public static final class drawable {
        public static final int back_camera_btn = 0x7f02005b;

        public static final int back_info = 0x7f02005c;

        public static final int camera_word = 0x7f02007b;

        public static final int dividing_line = 0x7f020084;

        public static final int flash_camera_btn = 0x7f02008e;
    }

    public static final class color {
        public static final int result_view = 0x7f0d0071;

        public static final int viewfinder_frame = 0x7f0d0097;

        public static final int viewfinder_frame2 = 0x7f0d0098;

        public static final int viewfinder_laser = 0x7f0d0099;

        public static final int viewfinder_mask = 0x7f0d009a;
    }
}
