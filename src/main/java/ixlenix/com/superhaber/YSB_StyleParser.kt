/*
 * Turns the style_params section of a server JSON object into one flat string of name=value
 * entries. It keeps that string in Config.styleParams and in the default shared preferences, and
 * later applies entries to text views. parse must run first, because getStyleParam only scans the
 * current Config.styleParams. setTextWithParams builds the names "<name>_font_size" and
 * "<name>_color" from a key such as "list_news_1_title". Each parse call replaces the whole stored
 * string.
 */
package ixlenix.com.superhaber

import android.graphics.Color
import android.preference.PreferenceManager
import android.util.Log
import android.util.TypedValue
import android.widget.TextView

import ixlenix.com.ixlenix.superhaber.Config
import ixlenix.com.ixlenix.superhaber.MainActivity

import org.json.JSONObject

class YSB_StyleParser {

    companion object {


        /**
         * A null view only logs. The size and the color are applied independently. A size that is
         * not a number, or a color that Color.parseColor rejects, throws and is swallowed, so that
         * property keeps its layout value. Example: with
         * "|slider_title_font_size=18|slider_title_color=#FFFFFF" stored, passing "slider_title"
         * gives 18 sp white text.
         */
        fun setTextWithParams(name: String, textView: TextView?) {
            if (textView != null) {

                val fontSize= getStyleParam("${name}_font_size")
                Log.e("withtype",  "looking for style param ${name}_font_size")
                if (fontSize != null) {
                    try {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.toFloat())
                    } catch (e: Exception) {

                    }
                }


                val item = getStyleParam("${name}_color")

                if (item != null) {
                    try {
                        textView.setTextColor(
                            Color.parseColor(
                                item
                            )
                        )
                    } catch (e: Exception) {

                    }
                }
            }
            else{
                Log.e("withtype",  "CAN'T looking for style param ${name}_font_size")

            }
        }

        /**
         * Returns the text after the last "=" of the first entry that starts with the name plus
         * "=", or null when no entry does, as with an empty stored string. The appended "=" stops
         * a name from matching a longer name that shares its start. The empty first entry left by
         * the leading "|" never matches.
         */
        fun getStyleParam(name: String):String? {

            val entries = Config.styleParams.split("|")

            for(item in entries) {
                Log.i(
                    "withtype",
                    "style param here: $item"
                )
                if (item.startsWith("$name=")) {
                    return item.split("=").last()
                }
            }

            return null

        }

        fun parse(data: JSONObject) {


            // Flattened as "|family_name_font_size=value|family_name_color=value..."
            var params = ""
            // Adds a font size entry and a color entry for each listed child, keyed
            // "<family>_<child>". If a child is missing or is not an object, getJSONObject throws,
            // the catch skips that child, and the other children are still read.
            val parseFamily = { jsonObject: JSONObject, family: String, children: ArrayList<String> ->

                fun parseFontSpecs(text: JSONObject, family: String, name: String) {
                    Log.e("sizeee",name)
                    // A missing font size reads as empty and is skipped, so the color is still
                    // stored.
                    val size = text.optString("font_size")
                    if (size.isJsonStringNotEmpty()) {
                        params += "|${family}_${name}_font_size=${size}"
                    }
                    // getString throws when color is absent. The caller's catch then drops only
                    // the color, because the size entry was already appended.
                    val color = text.getString("color")
                    if (color.isJsonStringNotEmpty()) {
                        params += "|${family}_${name}_color=${color}"
                    }
                }


                for (item in children) {
                    try {
                        val childObject: JSONObject? = jsonObject.getJSONObject(item)
                        if (childObject != null) {
                            parseFontSpecs(
                                childObject,
                                family,
                                item
                            )
                        }
                    } catch (e: Exception) {
                    }

                }
            }




            if (data.has("style_params")) {

                val styleObject = data.getJSONObject("style_params")



                // getJSONObject throws for a missing or non-object key, so each family read maps
                // that failure to null and the family is skipped.
                val slider: JSONObject? = try {
                    styleObject.getJSONObject("slider")
                } catch (e: Exception) {
                    null
                }
                if (slider != null) {
                    parseFamily(
                        slider,
                        "slider",
                        arrayListOf("title", "spot_title", "category")
                    )
                }


                val list_news: JSONObject? = try {
                    styleObject.getJSONObject("list_news")
                } catch (e: Exception) {
                    null
                }

                if (list_news != null) {


                    parseFamily(
                        list_news,
                        "list_news",
                        arrayListOf("title", "category")
                    )


                }


                // The upper bound is excluded, so only list_news_1 through list_news_4 are read.
                for (item in 1 until 5 ) {
                    val obj: JSONObject? = try {
                        styleObject.getJSONObject("list_news_$item")
                    } catch (e: Exception) {
                        null
                    }


                    if (obj != null) {

                        parseFamily(
                            obj,
                            "list_news_$item",
                            arrayListOf("title", "category")
                        )

                    }

                }



                val post_page: JSONObject? = try {
                    styleObject.getJSONObject("post_page")
                } catch (e: Exception) {
                    null
                }


                if (post_page != null) {


                    parseFamily(
                        post_page,
                        "post_page",
                        arrayListOf("title", "summary", "category")
                    )



                }

                // Only post_page_1 is read, since the range 1 until 2 holds just 1.
                for (item in 1 until 2 ) {
                    val obj: JSONObject? = try {
                        styleObject.getJSONObject("post_page_$item")
                    } catch (e: Exception) {
                        null
                    }

                    if (obj != null) {


                        parseFamily(
                            obj,
                            "post_page_$item",
                            arrayListOf("title", "summary", "category")
                        )



                    }

                }


            } else {
                Config.styleParams = ""
            }

            // This also runs when style_params is absent, storing an empty string so that every
            // later lookup returns null.
            Config.styleParams = params

            // apply writes the preference in the background. Config.styleParams already holds the
            // new value for lookups in this run.
            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit()
                .putString("style_params", Config.styleParams).apply()


        }

        /**
         * A JSON null read as a string comes back as the text "null", so it counts as empty just
         * like null and "".
         */
        fun String?.isJsonStringNotEmpty() = !(this == null || this == "null" || this.isEmpty())
    }

}
