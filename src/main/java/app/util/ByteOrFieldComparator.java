/*
 * Orders either byte arrays or reflected fields, depending on the mode given to the constructor.
 */
package app.util;

import app.annotations.FieldId;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.Objects;

public final class ByteOrFieldComparator implements Comparator {

    // 0 compares byte arrays, anything else compares fields by their annotated id
    public final int mode;

    public ByteOrFieldComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (mode) {
            case 0: {
                byte[] bytes1 = (byte[]) o1;
                byte[] bytes2 = (byte[]) o2;
                // Length decides first, so any shorter array sorts before a longer one. Arrays of
                // equal length compare at the first differing byte as signed values, so 0x80
                // (-128) sorts before 0x01.
                if (bytes1.length == bytes2.length) {
                    for (int i = 0; i < bytes1.length; i++) {
                        byte b1 = bytes1[i];
                        byte b2 = bytes2[i];
                        if (b1 != b2) {
                            return b1 - b2;
                        }
                    }
                    return 0;
                }
                return bytes1.length - bytes2.length;
            }
            default: {
                Field f1 = (Field) o1;
                Field f2 = (Field) o2;

                // Each field must carry a FieldId annotation, or requireNonNull throws
                // NullPointerException. Fields with ids 3 and 7 give -4, so fields sort by
                // ascending id.
                FieldId fieldId1 = f1.getAnnotation(FieldId.class);
                Objects.requireNonNull(fieldId1);
                int id1 = fieldId1.id();

                FieldId fieldId2 = f2.getAnnotation(FieldId.class);
                Objects.requireNonNull(fieldId2);
                int id2 = fieldId2.id();

                return id1 - id2;
            }
        }
    }
}
