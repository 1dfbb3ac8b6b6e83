package app.resources;

// Drawable resource ids.
public abstract class DrawableIds {
    /**
     * Each name ends in its value written in hex. Here 0x7f080123 = 2131231011, from 0x7f080000
     * (2131230720) plus entry 0x123 (291). The suffix is only a label: code reads the int, so
     * changing the value alone moves every use while the name still shows the old hex.
     */
    public static int drawable_7f080123= 2131231011;
    /**
     * 0x7f0801bd = 2131230720 + 445 = 2131231165. Fields alternate between two ranges rather than
     * following numeric order. Nothing in this class depends on field order, so fields may be
     * moved.
     */
    public static int drawable_7f0801bd= 2131231165;
    /**
     * These fields are static but not final, so they are not constant expressions. They cannot be
     * switch case labels, and any assignment is seen by every later reader.
     */
    public static int drawable_7f080127= 2131231015;
    public static int drawable_7f0801be= 2131231166;
    public static int drawable_7f08012b= 2131231019;
    public static int drawable_7f0801d5= 2131231189;
    public static int drawable_7f08012d= 2131231021;
    public static int drawable_7f0801fc= 2131231228;
    public static int drawable_7f08012e= 2131231022;
    public static int drawable_7f0801fd= 2131231229;
    public static int drawable_7f08012f= 2131231023;
    public static int drawable_7f0801fe= 2131231230;
    public static int drawable_7f080130= 2131231024;
    public static int drawable_7f0801ff= 2131231231;
    public static int drawable_7f080131= 2131231025;
    public static int drawable_7f080200= 2131231232;
    public static int drawable_7f080132= 2131231026;
    public static int drawable_7f080201= 2131231233;
    public static int drawable_7f080133= 2131231027;
    public static int drawable_7f080202= 2131231234;
    public static int drawable_7f080134= 2131231028;
    public static int drawable_7f080203= 2131231235;
    public static int drawable_7f080135= 2131231029;
    public static int drawable_7f080204= 2131231236;
    public static int drawable_7f080136= 2131231030;
    public static int drawable_7f080205= 2131231237;
    public static int drawable_7f080141= 2131231041;
    public static int drawable_7f080208= 2131231240;
    public static int drawable_7f08014b= 2131231051;
    public static int drawable_7f08020a= 2131231242;
    public static int drawable_7f08014c= 2131231052;
    public static int drawable_7f080218= 2131231256;
    public static int drawable_7f08014d= 2131231053;
    public static int drawable_7f080219= 2131231257;
    public static int drawable_7f08014e= 2131231054;
    public static int drawable_7f080223= 2131231267;
    public static int drawable_7f080157= 2131231063;
    public static int drawable_7f080224= 2131231268;
    public static int drawable_7f080158= 2131231064;
    public static int drawable_7f080229= 2131231273;
    public static int drawable_7f08015c= 2131231068;
    public static int drawable_7f08022d= 2131231277;
    public static int drawable_7f080169= 2131231081;
    public static int drawable_7f080234= 2131231284;
    public static int drawable_7f08016a= 2131231082;
    public static int drawable_7f080235= 2131231285;
    public static int drawable_7f080170= 2131231088;
    public static int drawable_7f080238= 2131231288;
    public static int drawable_7f080176= 2131231094;
    public static int drawable_7f080239= 2131231289;
    public static int drawable_7f08017d= 2131231101;
    public static int drawable_7f08023a= 2131231290;
    /**
     * 0x7f0800c4 = 2131230916 is the smallest drawable id here; entry 0xc4 is 196.
     */
    public static int drawable_7f0800c4= 2131230916;
    public static int drawable_7f080180= 2131231104;
    public static int drawable_7f080241= 2131231297;
    public static int drawable_7f0800c5= 2131230917;
    public static int drawable_7f080184= 2131231108;
    public static int drawable_7f080244= 2131231300;
    public static int drawable_7f0800c6= 2131230918;
    public static int drawable_7f08018f= 2131231119;
    public static int drawable_7f080246= 2131231302;
    public static int drawable_7f0800cc= 2131230924;
    public static int drawable_7f080192= 2131231122;
    public static int drawable_7f080247= 2131231303;
    public static int drawable_7f0800ce= 2131230926;
    public static int drawable_7f080193= 2131231123;
    public static int drawable_7f080248= 2131231304;
    public static int drawable_7f0800d2= 2131230930;
    public static int drawable_7f080194= 2131231124;
    public static int drawable_7f080249= 2131231305;
    public static int drawable_7f0800e1= 2131230945;
    public static int drawable_7f080195= 2131231125;
    public static int drawable_7f08024a= 2131231306;
    public static int drawable_7f0800e2= 2131230946;
    public static int drawable_7f080196= 2131231126;
    public static int drawable_7f08024b= 2131231307;
    public static int drawable_7f0800ef= 2131230959;
    public static int drawable_7f08019c= 2131231132;
    public static int drawable_7f080250= 2131231312;
    public static int drawable_7f0800f2= 2131230962;
    public static int drawable_7f08019d= 2131231133;
    public static int drawable_7f08010b= 2131230987;
    public static int drawable_7f0801a3= 2131231139;
    public static int drawable_7f08010c= 2131230988;
    public static int drawable_7f0801ad= 2131231149;
    public static int drawable_7f08010d= 2131230989;
    public static int drawable_7f0801ae= 2131231150;
    public static int drawable_7f08010e= 2131230990;
    public static int drawable_7f0801af= 2131231151;
    public static int drawable_7f08010f= 2131230991;
    public static int drawable_7f0801b0= 2131231152;
    public static int drawable_7f080110= 2131230992;
    public static int drawable_7f0801b1= 2131231153;
    public static int drawable_7f080111= 2131230993;
    public static int drawable_7f0801b2= 2131231154;
    public static int drawable_7f080112= 2131230994;
    public static int drawable_7f0801b3= 2131231155;
    public static int drawable_7f080113= 2131230995;
    public static int drawable_7f0801b4= 2131231156;
    public static int drawable_7f080115= 2131230997;
    public static int drawable_7f0801b5= 2131231157;
    public static int drawable_7f080116= 2131230998;
    public static int drawable_7f0801b6= 2131231158;
    public static int drawable_7f080117= 2131230999;
    public static int drawable_7f0801b7= 2131231159;
    public static int drawable_7f080118= 2131231000;
    public static int drawable_7f0801b8= 2131231160;
    /**
     * 0x119 is absent between 0x118 and 0x11a. One id cannot be derived from another by adding an
     * offset.
     */
    public static int drawable_7f08011a= 2131231002;
    public static int drawable_7f0801ba= 2131231162;
    public static int drawable_7f08011b= 2131231003;
    public static int drawable_7f0801bb= 2131231163;
    public static int drawable_7f08011f= 2131231007;
    /**
     * 0x7f0801bc and 0x7f0801bb differ by exactly 1 as ints, just as their entries do.
     */
    public static int drawable_7f0801bc= 2131231164;
}
