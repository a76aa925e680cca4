package com.talrilia.caidao.hangqing;

public final class R {
    public static final class attr {
        public static final int Shape = 2130772009;
        public static final int DefDrawable = 2130772010;
        public static final int MinShortSideSize = 2130772007;
        public static final int CornerRadius = 2130772008;
        public static final int track_drag_sort = 2130772047;
        public static final int click_remove_id = 2130772058;
        public static final int drag_start_mode = 2130772055;
        public static final int slide_shuffle_speed = 2130772049;
        public static final int sort_enabled = 2130772053;
        public static final int drag_enabled = 2130772052;
        public static final int fling_handle_id = 2130772057;
        public static final int drag_handle_id = 2130772056;
        public static final int collapsed_height = 2130772042;
        public static final int remove_enabled = 2130772054;
        public static final int remove_mode = 2130772046;
        public static final int max_drag_scroll_speed = 2130772044;
        public static final int drop_animation_duration = 2130772051;
        public static final int float_alpha = 2130772048;
        public static final int use_default_controller = 2130772059;
        public static final int remove_animation_duration = 2130772050;
        public static final int float_background_color = 2130772045;
        public static final int drag_scroll_start = 2130772043;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230745;
        public static final int activity_vertical_margin = 2131230800;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837662;
    }

    public static final class id {
        public static final int circle = 2131689509;
        public static final int square = 2131689510;
        public static final int clickRemove = 2131689528;
        public static final int flingRemove = 2131689529;
        public static final int onDown = 2131689530;
        public static final int onLongPress = 2131689531;
        public static final int onMove = 2131689532;
    }

    public static final class layout {
        public static final int activity_main = 2130968619;
    }

    public static final class string {
        public static final int app_name = 2131296339;
        public static final int action_settings = 2131296321;
        public static final int hello_world = 2131296420;
    }

    public static final class raw {
        public static final int stock = 2131165186;
    }

    public static final class styleable {
        public static final int AsyncImageView_MinShortSideSize = 0;
        public static final int AsyncImageView_CornerRadius = 1;
        public static final int AsyncImageView_Shape = 2;
        public static final int AsyncImageView_DefDrawable = 3;
        public static final int[] AsyncImageView = {2130772007, 2130772008, 2130772009, 2130772010};
        public static final int DragSortListView_collapsed_height = 0;
        public static final int DragSortListView_drag_scroll_start = 1;
        public static final int DragSortListView_max_drag_scroll_speed = 2;
        public static final int DragSortListView_float_background_color = 3;
        public static final int DragSortListView_remove_mode = 4;
        public static final int DragSortListView_track_drag_sort = 5;
        public static final int DragSortListView_float_alpha = 6;
        public static final int DragSortListView_slide_shuffle_speed = 7;
        public static final int DragSortListView_remove_animation_duration = 8;
        public static final int DragSortListView_drop_animation_duration = 9;
        public static final int DragSortListView_drag_enabled = 10;
        public static final int DragSortListView_sort_enabled = 11;
        public static final int DragSortListView_remove_enabled = 12;
        public static final int DragSortListView_drag_start_mode = 13;
        public static final int DragSortListView_drag_handle_id = 14;
        public static final int DragSortListView_fling_handle_id = 15;
        public static final int DragSortListView_click_remove_id = 16;
        public static final int DragSortListView_use_default_controller = 17;
        public static final int[] DragSortListView = {2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059};
    }
}
