/*
 * Volley listener for the token request. When success is true, it stores data.token in
 * İndirici.jeton and saves it to the default shared preferences under "jeton". When success is
 * false, it shows an access-denied toast.
 */
package ixlenix.com.ixlenix.superhaber

import android.preference.PreferenceManager
import android.widget.Toast
import com.android.volley.Response
import org.json.JSONObject

object JetonIndirmeYaniti : Response.Listener<JSONObject>
  {
      override fun onResponse(response: JSONObject?)
      {
          val success = response?.getBoolean("success")

          // A null response leaves success null, which ends in a NullPointerException.
          if (success == null)
              throw  NullPointerException()
          else if (success) {

              val data = response?.getJSONObject("data")



              // A missing data object or token also throws.
              val token = data?.getString("token") ?: throw NullPointerException()

              İndirici.jeton = token

              PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putString("jeton", İndirici.jeton).apply()

              SalihFuncLib.logTime("Jeton indi")


          }
          else
              Toasty.makeText(MainActivity.activity,"Erişim engellendi.",Toast.LENGTH_SHORT)
      }
  }
