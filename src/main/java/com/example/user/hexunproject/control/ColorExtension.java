/*
 * Shared opaque ARGB colour constants for lists, tables, menus, chart grids, buttons and titles,
 * read statically by name; nothing here changes at run time and no instance is needed. Several
 * names hold the same value, such as GT_GREEN and GREEN, or YELLOW and DEEP_YELLOW, so editing one
 * leaves its twin unchanged.
 */
package com.example.user.hexunproject.control;

public class ColorExtension {

    /**
     * Every value starts with 0xff, so each colour is fully opaque when handed to a Paint or
     * Canvas call.
     */
    public static final int LISTGARY = 0xffbcbcbc;//列表背景颜色
    public static final int BLACK = 0xff000000;
    public static final int MSGRECT = 0xffa59aa5;
    /**
     * WHITE ends in fe while RWHITE ends in ff, so an == comparison between colour ints treats
     * them as different values.
     */
    public static final int WHITE = 0xfffffffe;
    public static final int YELLOW = 0xffffff00;
    public static final int TABLERECT = 0xff000000; //列表边框颜色
    public static final int TABLEBG = 0xffa59aa5;
    public static final int TABLESTRING = 0xffffffff;
    public static final int TABLEONFUCSE = 0xff000000; //光标颜色
    public static final int gridBG = 0xff990000; //分时、K线的网格背景

    public static final int GT_GREEN = 0xff339900;
    public static final int GT_RED = 0xffff0000;
    public static final int b_rect = 0xffa59aa5;
    public static final int b_rectBG = 0xffd6dbe7;
    public static final int b_offFouse = 0xff797979;
    public static final int b_onFouse = 0xffa50000;
    public static final int b_unable = 0xffdddddd;

    public static final int listClip = 0xff999999;

    /**
     * TE_offFouse and TE_onFouse hold the same value, so text drawn with either looks the same
     * whichever focus state is picked.
     */
    public static final int TE_offFouse = 0xff000000;
    public static final int TE_onFouse = 0xff000000;
    public static final int TE_unenable = 0xffededed;
    public static final int TE_unenable_rect = 0xff999999;
    public static final int TE_enable = 0xffffffff;

    public static final int popMenuBG = 0xffd6dbe7;//弹出菜单的背景颜色

    /**
     * DEEP_YELLOW equals YELLOW, GREEN equals GT_GREEN, and PPZFG further down equals LIGHTBLUE1;
     * each pair has to be edited together if they are meant to stay in step.
     */
    public static final int DEEP_YELLOW = 0xffffff00;
    public static final int GREENBLUE = 0xff44bb88;
    public static final int GREEN = 0xff339900;
    public static final int RED = 0xffee5050;
    public static final int ORANGE = 0xffff9618;
    public static final int BLUE = 0xFF0000FF;
    public static final int LIGHTGRAY = 0xffc0c0c0;
    public static final int GREEN2 = 0xff008000;
    public static final int BROWN = 0xff804000;
    public static final int MYSTOCK_BLUE = 0xff0cd4f8;
    public static final int DARKRED = 0xff800000;
    public static final int COMBOX_BLUE = 0xff006bef;
    /**
     * RWHITE has 0xff in every byte, unlike WHITE.
     */
    public static final int RWHITE = 0xffffffff;
    public static final int DARK_GRAY = 0xff708090;

    public static final int  ENTER_BLUE = 0xff7bceef;
    public static final int RECT_GRAY = 0xff733131;

    public static final int LIGHTGREEN = 0xffa9f8a3;
    public static final int LIGHTBLUE1 = 0xff0099ff;
    public static final int LIGHTBLUE = 0xff008bf8;
    public static final int GREEN1 = 0xff00e600;
    public static final int DEEPBLUE = 0xff20588b;
    public static final int PPZFG =0xff0099ff;
    public static final int  FOCUS_BLUE = 0xff7bceff;
    /**
     * BG_COLOR shares its value with BLACK, TABLERECT, TABLEONFUCSE, TE_offFouse, TE_onFouse,
     * menuFgOffFocus, boxCBg, listCtrlBG, tableQuoteBG and tableQuoteRect, so changing it alone
     * leaves all the others as they were.
     */
    public static final int BG_COLOR  = 0xff000000;
    public static final int DARKGRAY  = 0xff333333;
    public static final int PHONEGRAY  = 0xff797979;
    public static final int  BG_CYT = 0xffe7f3ff;
    public static final int BG_BLUE  = 0xff117aaa;
    public static final int PINK = 0xfff5574b;
    public static final int    PURPLE  = 0xff8000FF;
    public static final int   SCROLL_GRAY = 0xff81d3ff;
    public static final int TRADE_LIST_FOCUSE = 0xfff9dda6;
    public static final int TRADE_LIST_CLIP = 0xffc2c2c2;
    public static final int TRADE_LIST_TITLE = 0xffe4e4e4;
    public static final int TRADE_LIST_TITLE_WORD = 0xff999898;
    public static final int menuBgOffFocus = 0xffc0c0c0;
    public static final int menuFgOffFocus = 0xff000000;
    public static final int menuBgOnFocus = 0xff666666;
    /**
     * menuFgOnFocus, tableQuoteString and tableQuoteStringOnFocus reuse WHITE's fe-ending value
     * rather than RWHITE's.
     */
    public static final int menuFgOnFocus = 0xfffffffe;
    public static final int boxBg     = 0xffa50000;
    public static final int boxFg     = 0xffffffff;
    public static final int boxCBg    = 0xff000000;

    public static final int listCtrlBG   = 0xff000000;
    public static final int listCtrlFS   = 0xffffffff;
    public static final int listCtrlLine = 0xff686868;
    public static final int listCtrlSel  = 0xff3c3c3c;
    public static final int listCtrlTBG  = 0xff424242;
    public static final int listCtrlTFont= 0xffe2e2e2;

    public static final int frameColor  = 0xff004674;
    public static final int titleBG     = 0xff171717;
    public static final int titleFG     = 0xffffffff;
    public static final int titleString = 0xffcccccc;
    public static final int toolbarBG   = 0xffc62021;
    public static final int tickerBG    = 0xff393c39;
    public static final int tickerFC    = 0xffa1a1a1;
    public static final int toolbarRect = 0xffe4e4e4;
    public static final int tableFG     = 0xff003366;
    public static final int guiItemBG   = 0xffd6dbe7;
    public static final int tableQuoteBG = 0xff000000;
    public static final int tableQuoteRect = 0xff000000;
    public static final int tableQuoteString = 0xfffffffe;
    /**
     * tableQuoteOnFocus holds the same value as menuBgOnFocus.
     */
    public static final int tableQuoteOnFocus = 0xff666666;
    public static final int tableQuoteStringOnFocus = 0xfffffffe;
    public static final int waitPageBG = 0xffa59aa5;
    public static final int listLine = 0xff333333;
    public static final int lineColor = 0xff3d3d3d;
    public static final int listSelect = 0xff555555;
    public static final int msgBG = 0xff318ede;
    public static final int msgBGLineColor = 0xff4e4e4e;
    public static final int listOnFocus = 0xffa1a1a1;

}
