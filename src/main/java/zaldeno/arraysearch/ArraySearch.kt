/*
 * Provides shared empty arrays and binary searches over the first size elements of sorted int and
 * long arrays. A search returns the index of a matching element. If none matches, it returns the
 * bitwise complement of the insertion point, so any negative result means the value is absent.
 */
package zaldeno.arraysearch

object ArraySearch {
    @JvmField
    val EMPTY_INTS: IntArray = IntArray(0)

    @JvmField
    val EMPTY_OBJECTS: Array<Any?> = arrayOfNulls(0)

    /**
     * 見つからない場合は挿入位置の補数を返す
     */
    @JvmStatic
    fun binarySearchInt(size: Int, value: Int, array: IntArray): Int {
        // With size 0, hi is -1, so the loop is skipped and the result is -1, the complement of
        // insertion point 0.
        var hi = size - 1
        var lo = 0
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even if lo plus hi goes past
            // Int.MAX_VALUE.
            val mid = (lo + hi) ushr 1
            val midValue = array[mid]
            if (midValue < value) {
                lo = mid + 1
            } else {
                // In this branch midValue is at least value, so this test is true only when they
                // are equal. With duplicates, any matching index may be returned.
                if (midValue <= value) {
                    return mid
                }
                hi = mid - 1
            }
        }
        // Example: for [10, 20, 30] with size 3 and value 25, lo ends at 2, so the result is -3,
        // and inv() gives back 2.
        return (lo).inv()
    }

    /**
     * 見つからない場合は挿入位置の補数を返す
     */
    @JvmStatic
    fun binarySearchLong(array: LongArray, size: Int, value: Long): Int {
        var hi = size - 1
        var lo = 0
        while (lo <= hi) {
            val mid = (lo + hi) ushr 1
            val midValue = array[mid]
            if (midValue < value) {
                lo = mid + 1
            } else {
                if (midValue <= value) {
                    return mid
                }
                hi = mid - 1
            }
        }
        return (lo).inv()
    }
}
