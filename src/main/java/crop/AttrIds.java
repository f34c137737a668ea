package crop;

/**
 * Nineteen consecutive ids in ascending order. An entry's position is its index in this array.
 */
public final class AttrIds {

    public static final int[] attrIds = new int[] {
            2130969619,
            2130969620,
            2130969621,
            2130969622,
            2130969623,
            2130969624,
            2130969625,
            2130969626,
            2130969627,
            2130969628,
            2130969629,
            2130969630,
            2130969631,
            2130969632,
            2130969633,
            2130969634,
            2130969635,
            2130969636,
            2130969637,
    };
}
