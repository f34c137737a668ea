/*
 * Polynomial over a GaloisField, with coefficients stored from the highest degree down to the
 * constant term. The constructor normalizes the array so that the first entry is nonzero, and it
 * stores the zero polynomial as {0}. Addition and subtraction are the same coefficient-wise XOR,
 * and toString prints coefficients as powers of the field generator.
 */
package app.ecc;

public final class GenericGFPoly {
    public final int[] coefficients;
    public final GaloisField field;

    public GenericGFPoly(GaloisField field, int[] coefficients) {
        // An empty coefficient array is rejected.
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int length = coefficients.length;
        // Leading zeros are stripped: {0, 0, 5, 1} becomes {5, 1}, and an array of only zeros
        // becomes {0}.
        if (length > 1 && coefficients[0] == 0) {
            // Strip leading zero coefficients
            int i = 1;
            while (i < length && coefficients[i] == 0) {
                i++;
            }
            if (i == length) {
                this.coefficients = new int[]{0};
                return;
            }
            this.coefficients = new int[(length - i)];
            System.arraycopy(coefficients, i, this.coefficients, 0, this.coefficients.length);
            return;
        }
        // An already normalized array is stored as given, not copied, so later changes by the
        // caller would show through.
        this.coefficients = coefficients;
    }

    /**
     * Throws if the two polynomials belong to different fields; if either one is zero, the other
     * is returned unchanged.
     */
    public final GenericGFPoly addOrSubtract(GenericGFPoly other) {
        if (this.field.equals(other.field)) {
            if (isZero()) {
                return other;
            }
            if (other.isZero()) {
                return this;
            }
            int[] larger = this.coefficients;
            int[] smaller = other.coefficients;
            // After the swap, larger refers to the longer array; with equal lengths the two
            // operands simply trade places.
            if (larger.length <= smaller.length) {
                int[] swap = larger;
                larger = smaller;
                smaller = swap;
            }
            int[] sum = new int[larger.length];
            int lengthDiff = larger.length - smaller.length;
            // Terms above the shorter polynomial's degree have no partner and are copied
            // unchanged.
            System.arraycopy(larger, 0, sum, 0, lengthDiff);
            for (int i = lengthDiff; i < larger.length; i++) {
                // Aligned terms are XORed: {1, 2, 3} + {4, 5} gives {1, 2^4, 3^5} = {1, 6, 6}. The
                // constructor then strips any leading terms that cancel, which lowers the degree.
                sum[i] = smaller[i - lengthDiff] ^ larger[i];
            }
            return new GenericGFPoly(this.field, sum);
        }
        throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
    }

    /**
     * The zero polynomial, stored as {0}, has degree 0.
     */
    public final int getDegree() {
        return this.coefficients.length - 1;
    }

    public final boolean isZero() {
        // This relies on normalization: only the zero polynomial has a zero first coefficient.
        return this.coefficients[0] == 0;
    }

    @Override
    public final String toString() {
        if (isZero()) {
            return "0";
        }
        StringBuilder sb = new StringBuilder(getDegree() * 8);
        for (int degree = getDegree(); degree >= 0; degree--) {
            // Degree d is at index length − 1 − d, because the array is stored highest degree
            // first.
            int coefficient = this.coefficients[(this.coefficients.length - 1) - degree];
            if (coefficient != 0) {
                if (coefficient < 0) {
                    if (degree == getDegree()) {
                        sb.append("-");
                    } else {
                        sb.append(" - ");
                    }
                    coefficient = -coefficient;
                } else if (sb.length() > 0) {
                    sb.append(" + ");
                }
                // A coefficient of 1 is left out except on the constant term. With the QR field,
                // {1, 2, 1} prints as "x^2 + ax + 1", since log 2 is 1 and log 1 is 0.
                if (degree == 0 || coefficient != 1) {
                    GaloisField galoisField = this.field;
                    if (coefficient != 0) {
                        int alphaPower = galoisField.logTable[coefficient];
                        if (alphaPower == 0) {
                            sb.append('1');
                        } else if (alphaPower == 1) {
                            sb.append('a');
                        } else {
                            sb.append("a^");
                            sb.append(alphaPower);
                        }
                    } else {
                        throw new IllegalArgumentException();
                    }
                }
                if (degree == 0) {
                    continue;
                } else if (degree == 1) {
                    sb.append('x');
                } else {
                    sb.append("x^");
                    sb.append(degree);
                }
            }
        }
        return sb.toString();
    }
}
