/*
 * Compares dot-separated version strings numerically, part by part, and returns a compareTo-style
 * sign.
 */
package ixlenix.com.ixlenix.superhaber

object VersionComparator : (String, String) -> Int {

    override fun invoke(v1: String, v2: String): Int {
        val vals1 = v1.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val vals2 = v2.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // For example, 1.10 against 1.9 is positive because 10 > 9. When all shared parts match,
        // the string with fewer parts is smaller, so 1.2 is below 1.2.0.
        for(i in 0 until Math.min(vals1.size, vals2.size)) {
            // A part that is not an integer throws NumberFormatException.
            val diff = vals1[i].toInt().compareTo(vals2[i].toInt())
            if(diff != 0) {
                return diff
            }
        }
        return vals1.size.compareTo(vals2.size)
    }

}
