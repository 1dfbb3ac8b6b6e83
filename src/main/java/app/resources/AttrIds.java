package app.resources;

// Attribute resource ids.
public abstract class AttrIds {
    /**
     * 0x7f010019 = 2130771993: the high half is 0x7f01, and the low half holds entry index 0x19
     * (25).
     */
    public static int attr_7f010019= 2130771993;
    public static int attr_7f01001f= 2130771999;
    public static int attr_7f010020= 2130772000;
    public static int attr_7f010021= 2130772001;
    public static int attr_7f010026= 2130772006;
    public static int attr_7f010038= 2130772024;
    public static int attr_7f01003a= 2130772026;
    public static int attr_7f01003b= 2130772027;
}
