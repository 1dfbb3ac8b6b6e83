package app.resources;

// Dimension resource ids.
public abstract class DimenIds {
    /**
     * 2131166052 is 0x7f070364: the base 2131165184 plus entry 0x364, which is 868.
     */
    public static int dimen_7f070364= 2131166052;
}
