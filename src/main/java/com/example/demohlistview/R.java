package com.example.demohlistview;

public final class R {

    public static final class styleable {
    	public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int[] PullToRefresh = {
			2130772108, 2130772109, 2130772110, 2130772111, 2130772112,
			2130772113, 2130772114, 2130772115, 2130772116, 2130772117,
			2130772118, 2130772119, 2130772120, 2130772121, 2130772122,
			2130772123, 2130772124, 2130772125, 2130772126

         };
    }

    public static final class color {
    	public static final int black = 2131623968;
    	public static final int green = 2131624058;
    	public static final int white  = 2131624160;
    }

    public static final class attr {
    	public static final int ptrAdapterViewBackground = 2130772124;
		public static final int ptrAnimationStyle = 2130772120;
		public static final int ptrDrawable = 2130772114;
		public static final int ptrDrawableBottom = 2130772126;
		public static final int ptrDrawableEnd = 2130772116;
		public static final int ptrDrawableStart = 2130772115;
		public static final int ptrDrawableTop = 2130772125;
		public static final int ptrHeaderBackground = 2130772109;
		public static final int ptrHeaderSubTextColor = 2130772111;
		public static final int ptrHeaderTextAppearance = 2130772118;
		public static final int ptrHeaderTextColor = 2130772110;
		public static final int ptrListViewExtrasEnabled = 2130772122;
		public static final int ptrMode = 2130772112;
		public static final int ptrOverScroll = 2130772117;
		public static final int ptrRefreshableViewBackground = 2130772108;
		public static final int ptrRotateDrawableWhilePulling = 2130772123;
		public static final int ptrScrollingWhileRefreshingEnabled = 2130772121;
		public static final int ptrShowIndicator = 2130772113;
		public static final int ptrSubHeaderTextAppearance = 2130772119;
    }

    public static final class string {
    	public static final int app_name=2131296339;
    	public static final int hello_world=2131296420;
    	public static final int menu_settings=2131296496;
    	
        public static final int pull_to_refresh_pull_label = 2131296269;
        public static final int pull_to_refresh_refreshing_label = 2131296270;
        public static final int pull_to_refresh_release_label = 2131296271;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131296272;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131296273;
        public static final int pull_to_refresh_from_bottom_release_label = 2131296274;
        public static final int stock_cur_price=2131296624;
        public static final int stock_name_code=2131296669;
        public static final int stock_notice_time=2131296670;
        public static final int stock_trade_index_name=2131296671;
        public static final int title_activity_main=2131296695;
    }

    public static final class dimen {
        public static final int indicator_corner_radius = 2131230850;
        public static final int indicator_internal_padding = 2131230851;
        public static final int indicator_right_padding = 2131230852;
        public static final int header_footer_left_right_padding = 2131230844;
        public static final int header_footer_top_bottom_padding = 2131230845;
        
        public static final int lv_header_text_size = 2131230881;
        public static final int lv_text_size = 2131230882;
        public static final int lv_trade_item_height = 2131230883;
        
        public static final int scroll_hv_lv_item_1_width = 2131231020;
        public static final int scroll_hv_lv_item_2_width = 2131231021;
        public static final int scroll_hv_lv_item_3_width = 2131231022;
        public static final int scroll_hv_lv_item_4_width = 2131231023;
        public static final int scroll_hv_lv_item_5_width = 2131231024;
        public static final int scroll_hv_lv_item_6_width = 2131231025;
		public static final int scroll_hv_lv_item_7_width = 2131231026;
		public static final int scroll_hv_lv_item_header_height = 2131231027;
		public static final int scroll_hv_lv_item_height = 2131231028;
    }

    public static final class style {
    
    	public static final int AppTheme = 2131361913;
    	public static final int scroll_hv_lv_item_header_text_style = 2131362138;
		public static final int scroll_hv_lv_item_text_style = 2131362139;
		public static final int scroll_hv_lv_text_style = 2131362140;

    }

    public static final class drawable {
        public static final int default_ptr_flip = 2130837632;
        public static final int default_ptr_rotate = 2130837633;
        public static final int ic_action_search = 2130837661;
        public static final int ic_launcher = 2130837662;
        public static final int indicator_arrow = 2130837664;
        public static final int indicator_bg_bottom = 2130837665;
        public static final int indicator_bg_top = 2130837666;
        public static final int list_item_color_bg = 2130837672;
        
        public static final int arrow_down = 2130837568;
		public static final int arrow_up = 2130837569;
		public static final int sort = 2130837743;
    }

    public static final class id {
    	public static final int head = 2131690316;
		
		public static final int header_ly = 2131690318;
		public static final int header_tv = 2131690040;
		public static final int horizontalScrollView1 = 2131690101;
		
		public static final int item_ly = 2131690102;
		public static final int item_tv = 2131690319;
		public static final int code = 2131690099;
		public static final int listView1 = 2131689872;
		public static final int textView1 = 2131690317;
		public static final int name = 2131690098;
		public static final int fl_inner = 2131690388;
		public static final int item_first = 2131690097;
		public static final int listview_signal = 2131690315;
		public static final int scroollContainter = 2131690100;
    	
        public static final int both = 2131689541;
        public static final int disabled = 2131689542;
        public static final int gridview = 2131689480;
        public static final int manualOnly = 2131689543;
        public static final int pullDownFromTop = 2131689544;
        public static final int pullFromEnd = 2131689545;
        public static final int pullFromStart = 2131689546;
        public static final int pullUpFromBottom = 2131689547;
        public static final int pull_to_refresh_image = 2131690385;
        public static final int pull_to_refresh_progress = 2131690384;
        public static final int pull_to_refresh_sub_text = 2131690389;
        public static final int pull_to_refresh_text = 2131690386;
        public static final int scrollview = 2131689488;
        public static final int webview = 2131689494;
        public static final int flip = 2131689548;
        public static final int rotate = 2131689549;
    }

    public static final class layout {
    	public static final int activity_main = 2130968619;
    	
    	public static final int item = 2130968712;
    	
		public static final int listview_h_v = 2130968752;
		public static final int listview_header = 2130968753;
		public static final int listview_item_tv = 2130968754;
		public static final int header_item_tv = 2130968703;
    		
        public static final int pull_to_refresh_header = 2130968778;
        public static final int pull_to_refresh_header_horizontal = 2130968779;
        public static final int pull_to_refresh_header_vertical = 2130968780;

    }

    public static final class anim {
        public static final int slide_in_from_bottom = 2131034140;
        public static final int slide_in_from_top = 2131034141;
        public static final int slide_out_to_bottom = 2131034142;
        public static final int slide_out_to_top = 2131034143;
    }
}
