/*
 * Volley listener that fills the shared BilgiMenüsüDüzenleyici.bilgiler list from the response's
 * data array, then has that editor print the list into the main activity.
 */
package ixlenix.com.ixlenix.superhaber

import android.util.Log
import ixlenix.com.ixlenix.superhaber.Tipler.Bilgi
import com.android.volley.Response
import org.json.JSONObject

class BilgiIndirmeYaniti (val isim: String) : Response.Listener<JSONObject>
{


    override fun onResponse(response: JSONObject?) {

        SalihFuncLib.logTime("Bilgiler indi.")


        // A null response makes jsonArray null, so the loop is skipped but printing and logging
        // still run.
        val jsonArray = response?.getJSONArray("data")

        if (jsonArray != null) {
            for (i in 0 until jsonArray.length()) {

                val jsonObject = jsonArray.getJSONObject(i)

                // Each title and id pair is appended; nothing here clears the list first.
                BilgiMenüsüDüzenleyici.bilgiler.add(Bilgi(jsonObject.getString("title"),jsonObject.getString("id")))

            }
        }

        SalihFuncLib.logTime("Bilgiler yazdırılacak...")

        BilgiMenüsüDüzenleyici.bilgileriYazdır(MainActivity.activity)

        Log.i("salih",  isim + " indirildi" )
        Log.i("indirildi", "bilgiler" )

    }


}
