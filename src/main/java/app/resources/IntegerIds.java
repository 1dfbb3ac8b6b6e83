package app.resources;

// Integer resource ids.
public abstract class IntegerIds {
    /**
     * 0x7f090002 is the base 2131296256 plus entry 2, which gives 2131296258.
     */
    public static int integer_7f090002= 2131296258;
}
