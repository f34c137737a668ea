/*
 * Arithmetic in a binary extension field built from a primitive polynomial. Exponent and logarithm
 * tables are built once, so multiplication becomes addition of logs modulo size − 1. GenericGFPoly
 * uses a field's tables to check operands and to print coefficients.
 */
package app.ecc;

public final class GaloisField {
    public static final GaloisField QR_CODE_FIELD_256;
    public final int[] expTable;
    public final int generatorBase;
    public final int[] logTable;
    public final GenericGFPoly zero;
    public final int primitive;
    public final int size;

    static {
        // Of the fields built here, only the one assigned to QR_CODE_FIELD_256 is kept.
        new GaloisField(4201, 4096, 1);
        new GaloisField(1033, 1024, 1);
        new GaloisField(67, 64, 1);
        new GaloisField(19, 16, 1);
        QR_CODE_FIELD_256 = new GaloisField(285, 256, 0);
        new GaloisField(301, 256, 1);
    }

    public GaloisField(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;
        this.expTable = new int[size];
        this.logTable = new int[size];
        int value = 1;
        // expTable[i] holds the generator to the power i: doubling, and reducing by the primitive
        // when the value reaches size. For example, with size 16 and primitive 19 the table runs
        // 1, 2, 4, 8, then 16 becomes (16 ^ 19) & 15 = 3.
        for (int i = 0; i < size; i++) {
            this.expTable[i] = value;
            value <<= 1;
            if (value >= size) {
                value = (value ^ primitive) & (size - 1);
            }
        }
        // The loop stops at size − 2 because expTable[size − 1] wraps back to 1 and would
        // overwrite logTable[1]; logTable[0] has no meaning.
        for (int i = 0; i < size - 1; i++) {
            this.logTable[this.expTable[i]] = i;
        }
        this.zero = new GenericGFPoly(this, new int[]{0});
    }

    public final int multiply(int x, int y) {
        // Zero has no logarithm, so it is handled before the table lookup.
        if (x == 0 || y == 0) {
            return 0;
        }
        // For example, in a size-256 field, logs 200 and 100 sum to 300, and 300 mod 255 gives 45.
        return this.expTable[(this.logTable[x] + this.logTable[y]) % (this.size - 1)];
    }

    @Override
    public final String toString() {
        return "GF(0x" + Integer.toHexString(this.primitive) + ',' + this.size + ')';
    }
}
