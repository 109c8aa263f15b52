/*
 * Swaps a text view's typeface for a font file under the assets fonts folder, picked by a keyword
 * in the view's tag. Every constructor calls refreshFont, and it can be called again after the tag
 * changes. Nothing is loaded unless ThisApp.homePageUrl contains "internet", so otherwise the
 * inherited typeface stays.
 */
package ixlenix.com.superhaber

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

import ixlenix.com.ixlenix.superhaber.ThisApp

import java.util.Locale

class CustomFontTextView : AppCompatTextView {

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle){
        refreshFont()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        refreshFont()
    }

    constructor(context: Context) : super(context){
        refreshFont()
    }

    /**
     * A null tag is treated as an empty string and matches nothing. Matching is by substring, so a
     * tag such as "title intistmedium" still picks the medium font, and the first matching branch
     * wins.
     */
    fun refreshFont(){
        if(ThisApp.homePageUrl.contains("internet")) {
            // Builds the path as fonts/<fileName>. Any failure while loading is swallowed, which
            // leaves the view with the typeface it already had.
            fun loadFont(fileName:String){
                val assets = context.applicationContext.assets
                try {
                    typeface = Typeface.createFromAsset(assets, String.format(Locale.US, "fonts/%s", fileName))
                } catch (e: Exception){
                }
            }
            // Longer tags are checked before the shorter tags they contain
            if(((tag ?: "") as String).contains("intistexboldcond")) {
                loadFont("FiraSansCondensed-ExtraBold.ttf")
            }else if(((tag ?: "") as String).contains("intistexbold")){
                loadFont("FiraSans-ExtraBold.ttf")
            }else if(((tag ?: "") as String).contains("intistlight")){
                loadFont("FiraSans-Light.ttf")
            }else if(((tag ?: "") as String).contains("intistboldcond")) {
                loadFont("FiraSansCondensed-Bold.ttf")
            }else if(((tag ?: "") as String).contains("intistbold")) {
                loadFont("FiraSansCondensed-ExtraBold.ttf")
            }else if(((tag ?: "") as String).contains("intistregular")) {
                loadFont("FiraSans-Regular.ttf")
            }else if(((tag ?: "") as String).contains("intistmedium")) {
                loadFont("FiraSans-Medium.ttf")
            }else if(((tag ?: "") as String).contains("intistboldcond")){
                loadFont("FiraSansCondensed-ExtraBold.ttf")
            }else if(((tag ?: "") as String).contains("intistcond")) {
                loadFont("FiraSans-Regular.ttf")
            }
        }
    }
}
