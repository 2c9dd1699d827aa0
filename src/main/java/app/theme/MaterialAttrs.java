package app.theme;

/**
 * The position of each of these seven ids is its index when the attributes are read.
 */
public final class MaterialAttrs {
    // Attribute resource ids of a styleable.
    public static final int[] attrIds = {2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357};
}
