/*
 * Timer that does its work only in onFinish. It builds the social media card from the JSON items
 * array and inserts it into the global menu layout. Each item gets an inflated view, an icon
 * loaded through İndirici and a click listener that opens its link.
 */
package ixlenix.com.ixlenix.superhaber

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.Toast
import org.json.JSONObject

class SosyalMedyaMenuZamanlayici (val singleData : JSONObject, time :Long, interval: Long) :CountDownTimer(time,interval)
{
    override fun onFinish() {

        // The menu layout is passed for layout parameters only; with attachToRoot false, the card
        // is attached later at index 1.
        val cardSosyalMedya = LayoutInflater.from(MainActivity.activity).inflate(R.layout.menu_sosyal_medya, MainActivity.activity.findViewById<MyMenuLinearLayout>(R.id.globalMenuLinearLayoutMurat), false)

        val itemsArray = singleData.getJSONArray("items")

        var padding  = 0

        // Menu type 1 gets 12 units of vertical padding, and any other type gets 6, both converted
        // by convertToPx.
        padding = if (Config.menu_type == 1)
                    SalihFuncLib.convertToPx(12f)
                  else
                    SalihFuncLib.convertToPx(6f)


        cardSosyalMedya.setPadding(0,padding,0,padding)

        for (j in 0 until itemsArray.length()) {
            val singleJSONObj = itemsArray.getJSONObject(j)
            val icon = singleJSONObj.getString("icon")
            val link = singleJSONObj.getString("link")

            val sosyalMedyaTekCard = LayoutInflater.from(MainActivity.activity).inflate(R.layout.menu_sosyal_medya_single_item,cardSosyalMedya.findViewById(R.id.sosyalMedyaLinearLayout),false)

            İndirici.resimYükle(icon,sosyalMedyaTekCard.findViewById(R.id.sosyalMedyaResmi),null,noFade = false,dontDefer = false,caller = "sosyal")


            sosyalMedyaTekCard.setOnClickListener(SosyalMedyaTiklama(link))

            (cardSosyalMedya.findViewById(R.id.sosyalMedyaLinearLayout) as LinearLayout).addView(sosyalMedyaTekCard)
        }

        try {
            // Index 1 puts the card second. An exception here, such as having no children yet, is
            // caught and reported through setLog.
            MainActivity.activity.findViewById<MyMenuLinearLayout>(R.id.globalMenuLinearLayoutMurat).addView(cardSosyalMedya,1)
        }
        catch (e:Exception) {
            MainActivity.activity.setLog("Hata oluştu. Uygulamayı kapatıp açmayı deneyebilirsiniz.",Toast.LENGTH_LONG)
        }



    }

    override fun onTick(millisUntilFinished: Long) {

    }
}
