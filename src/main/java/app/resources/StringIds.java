package app.resources;

// String resource ids.
public abstract class StringIds {
    /**
     * The base 0x7f110000 is 2131820544, so entry 0x0001 gives 2131820545.
     */
    public static int string_7f110001= 2131820545;
    public static int string_7f110007= 2131820551;
    public static int string_7f11000b= 2131820555;
    public static int string_7f11000d= 2131820557;
    public static int string_7f11000e= 2131820558;
    public static int string_7f11000f= 2131820559;
}
