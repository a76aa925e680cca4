package com.talrilia.base;

public final class R {

    public static final class attr {
        public static final int CornerRadius = 2130772008;
        public static final int DefDrawable = 2130772010;
        public static final int MinShortSideSize = 2130772007;
        public static final int Shape = 2130772009;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837662;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230745;
        public static final int activity_vertical_margin = 2131230800;
    }

    public static final class id {
        public static final int circle = 2131689509;
        public static final int square = 2131689510;
    }

    public static final class layout {
        public static final int activity_main = 2130968619;
    }

    public static final class string {
        public static final int action_settings = 2131296321;
        public static final int app_name = 2131296339;
        public static final int hello_world = 2131296420;
    }

    public static final class styleable {
        public static final int[] AsyncImageView = {R.attr.MinShortSideSize, R.attr.CornerRadius, R.attr.Shape, R.attr.DefDrawable};
        public static final int AsyncImageView_CornerRadius = 1;
        public static final int AsyncImageView_DefDrawable = 3;
        public static final int AsyncImageView_MinShortSideSize = 0;
        public static final int AsyncImageView_Shape = 2;
    }
}
