/*
 * Orders users, data sets or devices for list sorting, with sortType choosing both the expected
 * element type and the keys. Each branch casts both arguments, so elements of another type throw
 * ClassCastException. Any sortType other than 0 to 3 gets the same device ordering as type 4.
 */
package app.usermgt.ui

import app.device.Device
import jp.belviren.abaralib.webapi.models.LightDataSet
import jp.belviren.airstationconnect.common.UserInfo2
import settings.parse.CommonUtils

/**
 * ★クライテリアに従ったオブジェクト群の順位ソート.
 */
class SortComparator(val sortType: Int) : Comparator<Any?> {
    /**
     * 順位の大小関係の設定.
     *
     * @param lhs 前方参照オブジェクト
     * @param rhs 後方参照オブジェクト
     *
     * @return 前方参照オブジェクトの大小関係の方が大きい場合、プラス
     *          前方参照オブジェクトの大小関係の方が小さい場合、マイナス
     *          大小関係が同じ場合、ゼロ
     */
    override fun compare(lhs: Any?, rhs: Any?): Int {
        when (sortType) {
            0, 1 -> {
                lhs as UserInfo2
                rhs as UserInfo2
                // Users ascend by their index field, e.g. index 2 sorts before index 5.
                return compareValues(lhs.index, rhs.index)
            }

            2 -> {
                // cloud data sets by product, then by MAC, ignoring case
                lhs as LightDataSet
                rhs as LightDataSet
                val byProduct = lhs.product.compareTo(rhs.product, ignoreCase = true)
                return if (byProduct != 0)
                    byProduct
                else
                    lhs.macAddress.compareTo(rhs.macAddress, ignoreCase = true)
            }

            3 -> {
                lhs as LightDataSet
                rhs as LightDataSet
                // Data sets are ordered by date, and how null dates rank is left to
                // CommonUtils.compareNullable.
                return CommonUtils.compareNullable(lhs.date, rhs.date)
            }

            4 -> {
                lhs as Device
                rhs as Device
                val leftName = lhs.displayName
                val rightName = rhs.displayName
                // Names equal ignoring case, such as "Phone" and "phone", fall back to a
                // case-insensitive MAC comparison.
                val flag = leftName.equals(rightName, ignoreCase = true)
                return if (flag)
                    lhs.macAddress.compareTo(rhs.macAddress, ignoreCase = true)
                else
                    leftName.compareTo(rightName, ignoreCase = true)
            }

            else -> {
                lhs as Device
                rhs as Device
                val leftName = lhs.displayName
                val rightName = rhs.displayName
                val flag = leftName.equals(rightName, ignoreCase = true)
                return if (flag)
                    lhs.macAddress.compareTo(rhs.macAddress, ignoreCase = true)
                else
                    leftName.compareTo(rightName, ignoreCase = true)
            }
        }
    }
}
