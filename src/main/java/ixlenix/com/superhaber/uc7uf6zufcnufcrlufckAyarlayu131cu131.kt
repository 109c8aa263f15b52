/*
 * Rewrites an image URL whose path holds width and height segments, so that it asks for a size set
 * by the screen and a quality level while keeping the source aspect ratio. Hosts starting with
 * "s." first receive a size prefix built from the given aspect ratio. The size is then read from
 * path segments 1 and 2, or from 2 and 3 when F5Spesifik.isF5 is true. Any failure returns the
 * input unchanged.
 */
package ixlenix.com.superhaber

import android.util.Log

import ixlenix.com.ixlenix.superhaber.Config
import ixlenix.com.ixlenix.superhaber.SalihFuncLib

import java.net.URL

import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.roundToInt

fun String.changeResolution(
    toLevel: Int, caller: String, aspectRatio: Double? = null
): String {
    try {
        var sizePath = ""

        val url: URL = URL(this)

        var toBeTransformed = this

        // s. hosts move to i. with an explicit size prefix in the path
        if (url.host.startsWith("s.") && aspectRatio != null ) {
            toBeTransformed = toBeTransformed.replaceFirst("s.", "i.")

            if(F5Spesifik.isF5()){
                return this
            }

            // Example: aspectRatio 1.5 gives round(1000 / 1.5) = 667, so /a/b.jpg becomes
            // /2/1000/667/a/b.jpg, and the size read below is 1000 by 667.
            toBeTransformed = toBeTransformed.replace(
                url.path, url.path.replaceFirst(
                    "/", "/2/1000/${(1000 / aspectRatio).roundToInt()}/")
            )

        }





        var x: Int = 0
        var y: Int = 0


        val transformedUrl = URL(toBeTransformed)


        val segments = transformedUrl.path.removePrefix("/").split("/")


        if (F5Spesifik.isF5()) {
            x = segments[2].toInt()
            y = segments[3].toInt()
            sizePath = segments[2] + "/" + segments[3]
        } else {
            x = segments[1].toInt()
            y = segments[2].toInt()
            sizePath = segments[1] + "/" + segments[2]
        }


        if (sizePath.isEmpty()) {
            return this
        }

        var ratioXByY = (x.toFloat() / y)



        // At levels 2 and above, images more than three times wider than tall keep their URL.
        if (ratioXByY > 3 && toLevel >= 2) {

            return this

        }

        var scrWidth = 1600

        var scrHeight = 900

        // Only the source ratio is kept. The new height comes from a fixed width of 1600 and that
        // ratio, rounded down on the old F5 service and up otherwise.
        x = scrWidth
        y = scrHeight


        var newY = y.toFloat()


        var newX = x.toFloat()



        if (F5Spesifik.isF5AndIsAtOldService()) {
            newY = floor(newX / ratioXByY)
        } else {
            newY = ceil(newX / ratioXByY)
        }



        val calculatedMultiplier =
            kotlin.math.min((SalihFuncLib.screenInch + 0.4).roundToInt() / 9f, 1f)

        val inchValue: Double = SalihFuncLib.lerp(0.8 , 6.0 , calculatedMultiplier)

        // Higher levels use a smaller base value, which gives a smaller divisor and so a larger
        // requested size.
        val baseValue =

            when (toLevel) {
                0 -> 16f
                1 -> 2.2f
                else -> 1.3f
            }

        var multiplier = inchValue.toFloat() * baseValue / Config.resolutionRate


        // Width/height path segments are replaced with the computed, capped size
        val addedX = min(700,ceil(newX / multiplier).toInt())
        // Example with multiplier 4 and a 1500 by 1000 source: newY = ceil(1600 / 1.5) = 1067.
        // Width is min(700, 400) = 400. Height is min(round(700 / 1.5) = 467, 266) = 266. The
        // result is "400/266".
        val addedY = min((700 / (ratioXByY)).roundToInt(),(newY / multiplier).toInt())


        return toBeTransformed.replace(sizePath, "${addedX}/${addedY}")


    } catch (e: Exception) {

        // A malformed URL, too few path segments or a non-numeric size segment throws and ends
        // here.
        Log.e("resolutionera", "Era: $e")

        return this
    }

}

/** The same rewrite for callers that pass the URL as an argument. */
@JvmName("changeResolutionOf")
fun changeResolution(url: String, toLevel: Int, caller: String, aspectRatio: Double? = null): String =
    url.changeResolution(toLevel, caller, aspectRatio)
