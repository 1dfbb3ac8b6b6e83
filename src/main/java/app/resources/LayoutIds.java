package app.resources;

// Layout resource ids.
public abstract class LayoutIds {
    /**
     * The type byte is 0x0d, and 0x7f0d0000 is 2131558400, so entry 0x37 (55) gives 2131558455.
     * The suffix and the value must keep naming the same number.
     */
    public static int layout_7f0d0037= 2131558455;
    public static int layout_7f0d0038= 2131558456;
    public static int layout_7f0d0039= 2131558457;
    public static int layout_7f0d003a= 2131558458;
    public static int layout_7f0d003b= 2131558459;
    public static int layout_7f0d003c= 2131558460;
    public static int layout_7f0d003d= 2131558461;
    public static int layout_7f0d003e= 2131558462;
    public static int layout_7f0d003f= 2131558463;
    public static int layout_7f0d0040= 2131558464;
    public static int layout_7f0d0044= 2131558468;
    public static int layout_7f0d0046= 2131558470;
    public static int layout_7f0d0056= 2131558486;
    public static int layout_7f0d0058= 2131558488;
    public static int layout_7f0d005a= 2131558490;
    public static int layout_7f0d005b= 2131558491;
    public static int layout_7f0d005c= 2131558492;
    public static int layout_7f0d005d= 2131558493;
    public static int layout_7f0d005e= 2131558494;
    public static int layout_7f0d005f= 2131558495;
    public static int layout_7f0d0060= 2131558496;
    public static int layout_7f0d0061= 2131558497;
    public static int layout_7f0d0066= 2131558502;
    public static int layout_7f0d0067= 2131558503;
    public static int layout_7f0d0069= 2131558505;
    public static int layout_7f0d006a= 2131558506;
    /**
     * The fields now interleave a low run starting at 0x1c with a high run. 0x7f0d001c =
     * 2131558400 + 28 = 2131558428.
     */
    public static int layout_7f0d001c= 2131558428;
    public static int layout_7f0d006d= 2131558509;
    public static int layout_7f0d001d= 2131558429;
    public static int layout_7f0d0075= 2131558517;
    public static int layout_7f0d001e= 2131558430;
    public static int layout_7f0d0076= 2131558518;
    public static int layout_7f0d001f= 2131558431;
    public static int layout_7f0d0077= 2131558519;
    public static int layout_7f0d0020= 2131558432;
    public static int layout_7f0d0078= 2131558520;
    public static int layout_7f0d0021= 2131558433;
    public static int layout_7f0d0079= 2131558521;
    public static int layout_7f0d0022= 2131558434;
    public static int layout_7f0d007a= 2131558522;
    public static int layout_7f0d0023= 2131558435;
    public static int layout_7f0d0088= 2131558536;
    public static int layout_7f0d0024= 2131558436;
    public static int layout_7f0d00cc= 2131558604;
    public static int layout_7f0d0025= 2131558437;
    /**
     * 0x7f0d00ce = 2131558400 + 206 = 2131558606 is the largest layout id here.
     */
    public static int layout_7f0d00ce= 2131558606;
    public static int layout_7f0d0026= 2131558438;
    public static int layout_7f0d0027= 2131558439;
    public static int layout_7f0d0028= 2131558440;
    public static int layout_7f0d0029= 2131558441;
    /**
     * 0x2a is skipped between 0x29 and 0x2b. These ids are not a contiguous range and cannot be
     * indexed by offset.
     */
    public static int layout_7f0d002b= 2131558443;
    public static int layout_7f0d002c= 2131558444;
    public static int layout_7f0d002d= 2131558445;
    public static int layout_7f0d002e= 2131558446;
    public static int layout_7f0d002f= 2131558447;
    public static int layout_7f0d0030= 2131558448;
    public static int layout_7f0d0031= 2131558449;
    public static int layout_7f0d0032= 2131558450;
    public static int layout_7f0d0033= 2131558451;
    public static int layout_7f0d0034= 2131558452;
    public static int layout_7f0d0035= 2131558453;
    public static int layout_7f0d0036= 2131558454;
}
