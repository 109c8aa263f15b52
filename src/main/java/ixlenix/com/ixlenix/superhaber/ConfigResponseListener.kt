/*
 * Applies a server config response to the running app. The response's "data" object is copied into
 * static Config fields, some values are mirrored into the default SharedPreferences, and views on
 * MainActivity.activity are restyled. Steps run strictly top to bottom. Keys read without a has
 * check are required: if one is missing or has the wrong type, a JSONException leaves onResponse,
 * and no later step runs, including setting İndirici.configİndi. Optional keys either keep the
 * previous Config value or get an explicit default, depending on the key.
 */
package ixlenix.com.ixlenix.superhaber

import android.app.Dialog
import android.graphics.Color
import android.preference.PreferenceManager
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import ixlenix.com.ixlenix.superhaber.Tipler.ListComponent
import ixlenix.com.superhaber.F5Spesifik
import ixlenix.com.superhaber.MyNavigationView
import ixlenix.com.superhaber.Tipler.ListLoopPart
import ixlenix.com.superhaber.Tipler.NativeStylesAd
import ixlenix.com.superhaber.YSB_StyleParser

import com.android.volley.Response

import java.util.Locale

import org.json.JSONObject

/**
 * A singleton, so every request that registers this listener shares one instance; all state it
 * writes lives in Config, SharedPreferences and views, never in this object.
 */
internal object ConfigResponseListener : Response.Listener<JSONObject> {
    override fun onResponse(response: JSONObject) {
        Log.i("conff", "0");
        // With no "data" object this throws before any field is touched, so the whole previous
        // configuration stays in place.
        val data = response.getJSONObject("data")
        // These optional keys keep the value Config already holds when absent, so an older
        // response's value survives a newer response that omits the key.
        if (data.has("reference_text")) {
            Config.reference_text = data.getString("reference_text");
        }
        if (data.has("reference_link")) {
            Config.reference_link = data.getString("reference_link");
        }
        if (data.has("live_stream_url")) {
            Config.live_stream_url = data.getString("live_stream_url");
        }
        if (data.has("breaking_news_refresh_seconds")) {
            Config.breaking_news_refresh_seconds = data.getInt("breaking_news_refresh_seconds");
        }
        if (data.has("breaking_news")) {
            Config.breaking_news = data.getBoolean("breaking_news");
        }
        // This check reads nothing from the response; the bar refresh runs only when
        // İndirici.settedBarInDetails and ThisApp.bar_in_details differ.
        if (İndirici.settedBarInDetails != ThisApp.bar_in_details) {
            İndirici.refreshBarThings();
        }
        if (data.has("has_notification_setting")) {
            Config.has_notification_setting = data.getBoolean("has_notification_setting");
        }
        // The catch discards every failure here, for example when findViewById returns null and
        // the visibility write throws, so a missing notification row never stops the rest of the
        // config.
        try {
            if (Config.has_notification_setting == false) {
                val notificationsView = MainActivity.activity.findViewById<ConstraintLayout>(R.id.bildirimItemView);
                notificationsView.visibility = View.GONE;

            } else {
                val notificationsView = MainActivity.activity.findViewById<ConstraintLayout>(R.id.bildirimItemView);
                notificationsView.visibility = View.VISIBLE;

            }
        } catch (e: Exception) {
        }
        if (data.has("list_splitter_color")) {
            Config.list_splitter_color = data.getString("list_splitter_color");
        }
        // Not guarded: if list_splitter_color is absent, the stored value is used, and
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, such as
        // "red1".
        MainActivity.activity.findViewById<View>(R.id.tabButonlarıLinearLayoutAltıView).setBackgroundColor(Color.parseColor(Config.list_splitter_color));
        Config.cut_slider_news = data.getBoolean("cut_slider_news");
        Config.menu_type = data.getInt("menu_type");
        // Menu types 1 and 2 get a white drawer and all other values a transparent one; the same
        // pair decides at the end whether the menu header image loads.
        if (Config.menu_type == 1 || Config.menu_type == 2) {
            MainActivity.activity.findViewById<MyNavigationView>(R.id.nav_view).setBackgroundColor(Color.WHITE);
        } else {
            MainActivity.activity.findViewById<MyNavigationView>(R.id.nav_view).setBackgroundColor(Color.TRANSPARENT);

        }
        // setType is called twice, once before and once after menu_height_ratio and the menu_type
        // preference are updated.
        KategoriMenüsüDüzenleyici.setType();

        // A missing or non-numeric ratio keeps the previous value, because the exception is
        // swallowed.
        try {
            Config.menu_height_ratio = data.getDouble("menu_height_ratio");
        } catch (e: Exception) {
        }
        // The developer check overrides whatever the server sent, so 0.9 wins even after a
        // successful read.
        if (BilgiMenüsüDüzenleyici.isDeveloper()) {
            Config.menu_height_ratio = 0.9;
        }
        PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putInt("menu_type", Config.menu_type).apply();
        KategoriMenüsüDüzenleyici.setType();

        Config.notifiyer_app_token = data.getString("notifiyer_app_token");
        // Unlike most of the swallowed reads, a failure here resets the flag to false instead of
        // keeping the old value.
        try {
            Config.gallery_summary_html = data.getBoolean("gallery_summary_html");
        } catch (e: java.lang.Exception) {
            Config.gallery_summary_html = false;
        }

        // Called only after notifiyer_app_token has been assigned on the line above.
        İndirici.firebaseJetonunuBildir();
        Config.analytics_id = data.getString("analytics_id");
        // headline_parameters and all six of its color strings are required.
        val headlineParams = data.getJSONObject("headline_parameters");
        Config.selected_item_background = headlineParams.getString("selected_item_background");
        Config.unselected_item_background = headlineParams.getString("unselected_item_background");
        Config.selected_item_text = headlineParams.getString("selected_item_text");
        Config.unselected_item_text = headlineParams.getString("unselected_item_text");
        Config.lane_background = headlineParams.getString("lane_background");
        Config.circle_border = headlineParams.getString("circle_border");

        Config.manşetSayısıSınırı = data.getInt("headline_count");
        Config.ikiliHaberSayısıSınırı = data.getInt("double_news_count");
        Config.sayfaBaşınaHaberSayısı = data.getInt("items_per_page");
        // Only the exact, case-sensitive string "list" yields true: "list" gives true, while
        // "List" or "gallery" give false.
        val listeGaleriVarsayılanOlsun = data.getString("default_gallery_type");
        Config.listeGaleriVarsayılanOlsun = listeGaleriVarsayılanOlsun.equals("list");
        PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putBoolean("listeGaleriVarsayılanOlsun", Config.listeGaleriVarsayılanOlsun).apply();
        if (data.has("cover_video_icon")) {
            Config.cover_video_icon = data.getBoolean("cover_video_icon");
        }
        // Cleared first so entries do not pile up across responses; if an item fails to parse
        // midway, the list keeps only the entries before it.
        Config.loopData.clear();
        if (data.has("list_loop")) {
            val loopArray = data.getJSONArray("list_loop");
            var length = loopArray.length();
            for (i in 0 until length) {
                val item = loopArray.getJSONObject(i);
                var type = item.getInt("type");
                // Unknown loop types fall back to type 0
                if (type > 7) type = 0;
                // count is not range-checked, so zero or negative counts are stored as sent. Type
                // 9 becomes 0 through the check above, but a negative type is kept.
                val count = item.getInt("count");
                Config.loopData.add(ListLoopPart(type, count));
            }
        } else {
            Config.loopData.clear();
        }
        // Unlike the earlier optional keys, these four reset to defaults (0, 0, 0 and 1F) when
        // absent, so an omitted key undoes an older response's value.
        if (data.has("post_pages_style_pack")) {
            Config.postPageType = data.getInt("post_pages_style_pack");
        } else {
            Config.postPageType = 0;
        }
        if (data.has("author_type")) {
            Config.author_type = data.getInt("author_type");
        } else {
            Config.author_type = 0;
        }

        if (data.has("comment_style")) {
            Config.commentStyle = data.getInt("comment_style");
        } else {
            Config.commentStyle = 0;
        }

        if (data.has("resolution_rate")) {
            // The double is narrowed to Float, for example 0.75 becomes 0.75F.
            Config.resolutionRate = data.getDouble("resolution_rate").toFloat();
        } else {
            Config.resolutionRate = 1F;
        }

        Config.kayanGalerideHaberÖzetiSatırSınırı = data.getInt("gallery_slider_line_limit");
        Config.kullanımŞartları = data.getString("tos");
        // name_char_limit is read as [lower, upper]. Each bound has its own try, so a one-element
        // array like [2] still sets the lower bound and leaves the upper one unchanged.
        try {
            Config.isimKarakterAltSınırı = data.getJSONArray("name_char_limit").getInt(0);
        } catch (e: Exception) {
        }
        try {
            Config.isimKarakterSınırı = data.getJSONArray("name_char_limit").getInt(1);
        } catch (e: Exception) {
        }
        try {
            // comment_char_limit follows the same two-slot pattern, with each slot failing
            // independently.
            Config.yorumKarakterAltSınırı = data.getJSONArray("comment_char_limit").getInt(0);
        } catch (e: Exception) {
        }
        try {
            Config.yorumKarakterSınırı = data.getJSONArray("comment_char_limit").getInt(1);
        } catch (e: Exception) {
        }
        Config.manşetteÜstÜsteBinenResimler = data.getBoolean("headline_transition");
        Config.haberDetayındaÜstÜsteBinenResimler = data.getBoolean("detail_transition");
        Config.haberÖzetiÖnizlemedeSatırSayısıSınırı = data.getInt("list_summary_line_limit");
        // A missing comments_per_page keeps the previous page size.
        try {
            Config.comments_per_page = data.getInt("comments_per_page");
        } catch (e: Exception) {
        }

        if (data.has("update_info")) {
            val updateInfo = data.getJSONObject("update_info");
            val howManyTimes = updateInfo.getInt("how_many_times");
            val latestVersion = updateInfo.getString("latest_version");
            // The update dialog is shown at most how_many_times times per announced version
            val key = "1.3.0_" + latestVersion + "_dialogs_count";
            // The counter is incremented before the version check, so the limit is used up even
            // when no dialog appears. With how_many_times = 3, the fourth response carrying the
            // same latest_version shows nothing.
            var count = PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).getInt(key, 0);
            if (count < howManyTimes) {
                PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putInt(key, count + 1).apply();
                // The dialog is built only when VersionComparator returns a positive value for
                // latest_version against the hard-coded version string.
                if (VersionComparator(latestVersion, "1.3.0") > 0) {
                    val title = updateInfo.getString("title");
                    val updateButtonText = updateInfo.getString("update_button_text");
                    val cancelButtonText = updateInfo.getString("cancel_button_text");
                    val releaseNotes = updateInfo.getString("release_notes");
                    val updateLink = updateInfo.getString("link");
                    val dialog = Dialog(MainActivity.activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // The dialog reuses the shared onay_diyalog layout; its input field is hidden
                    // further down, because only a title, notes and two buttons are needed.
                    dialog.setContentView(LayoutInflater.from(MainActivity.activity).inflate(R.layout.onay_diyalog, null, false));
                    dialog.findViewById<TextView>(R.id.onayTitleText).text = title;
                    dialog.findViewById<TextView>(R.id.onaySummaryText).text = releaseNotes;
                    dialog.show();
                    // Uppercasing with the Turkish locale maps "i" to "İ", for example "güncelle"
                    // becomes "GÜNCELLE".
                    dialog.findViewById<Button>(R.id.dialog_ok).setText(updateButtonText.uppercase(Locale("tr")));
                    // Back presses and outside touches do not close the dialog, so only its two
                    // buttons act on it.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    val onayEditText = dialog.findViewById<EditText>(R.id.onayEditText);
                    onayEditText.visibility = View.GONE;
                    dialog.findViewById<Button>(R.id.dialog_cancel).setText(cancelButtonText.uppercase(Locale("tr")));
                    dialog.findViewById<Button>(R.id.dialog_ok).setOnClickListener(LinkClickListener(updateLink));
                    dialog.findViewById<Button>(R.id.dialog_cancel).setOnClickListener(DismissClickListener(dialog));
                    dialog.setOnDismissListener(HideOnDismissListener(dialog));
                }
            }
        }

        // The style parser receives the whole data object, not just the "style" child read below.
        YSB_StyleParser.parse(data);
        if (data.has("invisible_tab_buttons")) {
            Config.invisible_tab_buttons = data.getBoolean("invisible_tab_buttons");
        } else {
            // When the key is absent, tabs are hidden only if ThisApp.homePageUrl equals that one
            // fixed host string.
            Config.invisible_tab_buttons = ThisApp.homePageUrl.equals("haberportali.example");
        }
        // The "style" object is required. line_color falls back to "#00000000", which is a fully
        // transparent ARGB color.
        val style = data.getJSONObject("style");

        if (style.has("line_color")) {
            Config.line_color = style.getString("line_color");
        } else {
            Config.line_color = "#00000000";

        }
        if (style.has("category_text_color")) {
            Config.category_text_color = style.getString("category_text_color");
        }
        // This is written even when category_text_color was absent, so the preference then
        // receives the previous Config value.
        PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putString("category_text_color", Config.category_text_color).apply();
        Config.colorPrimary = style.getString("primary_color");
        Config.colorPrimaryLight = style.getString("primary_light_color");
        Config.colorPrimaryDark = style.getString("primary_dark_color");
        // Without accent_color, the accent copies the primary color just read, so the accent
        // setting always holds a value.
        if (style.has("accent_color")) {
            Config.colorAccent = style.getString("accent_color");
        } else {
            Config.colorAccent = Config.colorPrimary;
        }

        if (data.has("enable_preview_summary_if_available")) {
            Config.enable_preview_summary_if_available = data.getBoolean("enable_preview_summary_if_available");
        } else {
            Config.enable_preview_summary_if_available = false;
        }
        // The server value goes through convertToPx. Without it, the fallback is 35 for the fixed
        // host checked above and 20 for every other host.
        if (data.has("list_spacing")) {
            val list_spacing = data.getInt("list_spacing");
            Config.list_spacing = SalihFuncLib.convertToPx(list_spacing.toFloat());
        } else {
            val list_spacing_old: Float;
            if (ThisApp.homePageUrl.equals("haberportali.example")) {
                list_spacing_old = 35F;
            } else {
                list_spacing_old = 20F;
            }
            Config.list_spacing = SalihFuncLib.convertToPx(list_spacing_old);

        }

        // A non-empty icon URL starts a load cached under "caticoncache". An empty string skips
        // the load but, unlike the absent case, does not clear the image view.
        if (style.has("category_icon")) {
            Config.category_icon = style.getString("category_icon");
            if (Config.category_icon.length > 0) {
                İndirici.resimYükle(Config.category_icon, null, null, true, true, "caticoncache");
            }

        } else {
            Config.category_icon = "";
            MainActivity.activity.findViewById<ImageView>(R.id.başlıkCatIcon).setImageDrawable(null);
        }


        PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putString("colorAccent", Config.colorAccent).apply();
        // menu_logo is stored in header_male and header_logo in header_female; the loads at the
        // end read them through readMaleHeaderLink and readFemaleHeaderLink.
        Config.header_male = style.getString("menu_logo");
        Config.header_female = style.getString("header_logo");
        PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putString("colorPrimary", Config.colorPrimary).apply();
        PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putString("header_male", Config.header_male).apply();
        PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putString("header_female", Config.header_female).apply();
        // Runs after colorPrimary has been assigned, so readColorPrimary sees this response's
        // color.
        MainActivity.activity.findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor(Config.readColorPrimary()))


        // The system bar theme is applied only after all style colors are stored.
        MainActivity.setSystemBarTheme(MainActivity.activity)
        // Stored only when present, so an absent key keeps both the Config value and the
        // preference.
        if (data.has("enable_click_on_author")) {
            Config.enable_click_on_author = data.getBoolean("enable_click_on_author");
            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putBoolean("enable_click_on_author", Config.enable_click_on_author).apply();
        }
        // When "comment" is present, all four flags are required, and each is persisted with its
        // own apply().
        if (data.has("comment")) {
            val comment = data.getJSONObject("comment");
            Config.answer_comment = comment.getBoolean("answer");
            Config.report_comment = comment.getBoolean("report");
            Config.like_comment = comment.getBoolean("like");
            Config.dislike_comment = comment.getBoolean("dislike");
            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putBoolean("answer_comment", Config.answer_comment).apply();
            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putBoolean("report_comment", Config.report_comment).apply();
            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putBoolean("like_comment", Config.like_comment).apply();
            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putBoolean("dislike_comment", Config.dislike_comment).apply();
        }
        // deep_link_parameters is required only when F5Spesifik.isF5() is true. Each entry is
        // encoded as "___" + prefix + "|" + if_contains, for example prefix "a" with if_contains
        // "b" gives "___a|b", and the set collapses duplicates.
        if (F5Spesifik.isF5()) {
            val deep_link_parameters = data.getJSONArray("deep_link_parameters");
            val set = mutableSetOf<String>();
            for (i in 0 until deep_link_parameters.length()) {
                val item = deep_link_parameters.getJSONObject(i);
                val prefix = item.getString("prefix");
                val if_contains = item.getString("if_contains");
                Log.i("addeddeepitem", if_contains);
                set.add( "___" + prefix + "|" + if_contains );
            }
            // The new set replaces the stored one entirely, so entries from earlier responses do
            // not survive.
            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putStringSet("deep_link_parameters", set).apply()
        }
        if (data.has("launch_external_array")) {
            val extString = data.getString("launch_external_array");
            val set = mutableSetOf<String>();
            // Splitting on "|" keeps empty pieces: "x||y" gives {"x", "", "y"}, and an empty
            // string gives a set holding one empty string.
            for (part in extString.split("|")) {
                set.add(part);
            }
            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putStringSet("use_browser_parameters", set).apply()

        }

        // Within "ads", the three frequencies and the four admob unit ids are required, while
        // photo_gallery and detail_unit fail independently.
        if (data.has("ads")) {
            val ads = data.getJSONObject("ads");
            Config.kaçKereGeriTuşunaBasmadaBirReklamGösterilsin = ads.getInt("back_button_freq");
            Config.ilkReklamGösterimiİçinGerekliGeriTuşuSayısı = ads.getInt("first_ad_back_button");
            Config.akışReklamıYenilemeSıklığıSaniyesi = ads.getInt("list_ad_reload_freq");
            val admob = ads.getJSONObject("admob");
            Config.admobAppId = admob.getString("app_id");
            Config.admobBannerId = admob.getString("banner_unit_id");
            Config.admobGeçişReklamıId = admob.getString("transition_unit_id");
            Config.admobAkışReklamıId = admob.getString("list_unit_id");
            try {
                val galeriReklamları = admob.getJSONArray("photo_gallery");
                Config.galeriReklamları.clear();
                var length = galeriReklamları.length();
                for (i in 0 until length) {
                    val item = galeriReklamları.getJSONObject(i);
                    val location = item.getInt("location");
                    val offset = item.getInt("offset");
                    val unit_id = item.getString("id");
                    val width = item.getInt("width");
                    val height = item.getInt("height");
                    // Each gallery entry expands into 100 positions, location + offset * i. With
                    // location 3 and offset 5, that is 3, 8, 13 … 498. The inner i shadows the
                    // outer loop variable.
                    for (i in 0..99) {
                        Config.galeriReklamları.add(ListComponent("dfp", unit_id, location + offset * i, width, height, ""));
                    }
                }
            } catch (e: Exception) {
                // A bad entry drops all gallery ads, including entries added earlier; each config
                // replaces the positions of the one before.
                Config.galeriReklamları.clear();
            }
            // A missing or malformed detail_unit leaves nativeStylesAd and its three preferences
            // as they were.
            try {
                val unit = admob.getJSONObject("detail_unit");
                val id = unit.getString("id");
                val width = unit.getInt("width");
                val height = unit.getInt("height");

                Config.nativeStylesAd = NativeStylesAd(id, width, height);
                PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putString("detail_unit_id", id).apply();
                PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putInt("detail_unit_width", width).apply();
                PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putInt("detail_unit_height", height).apply();


            } catch (e: Exception) {
            }
        }
        // The four texts are passed on unchanged; whether anything is shown is decided by the
        // called method.
        if (data.has("notification_permission")) {
            val notiPer = data.getJSONObject("notification_permission");
            val title = notiPer.getString("title");
            val question = notiPer.getString("question");
            val okay = notiPer.getString("okay");
            val cancel = notiPer.getString("cancel");
            BildirimİzniYöneticisi.bildirimİzniİstenmediyseİste(title, question, okay, cancel);
        }
        // Reaching this line means every required key above was read; the view updates below use
        // safe calls, so missing views are skipped instead of throwing.
        İndirici.configİndi = true
        val muratPrimaryLine = MainActivity.activity.findViewById<View>(R.id.primaryMuratÇizgi)

        // The first line is colored through readColorAccent and the second directly from
        // Config.colorAccent.
        muratPrimaryLine?.setBackgroundColor(Color.parseColor(Config.readColorAccent()));

        val primaryLightMuratÇizgi = MainActivity.activity.findViewById<View>(R.id.primaryLightMuratÇizgi)
        primaryLightMuratÇizgi?.setBackgroundColor(Color.parseColor(Config.colorAccent));
        // An empty header_female skips both the load and the timer. Each response that reaches
        // here starts another FemaleHeaderTimer.
        if (Config.header_female.length != 0) {
            İndirici.resimYükle(Config.readFemaleHeaderLink(), MainActivity.activity.findViewById(R.id.başlıkLogosuImageView), null, false, true, "J")
            FemaleHeaderTimer(60_000, 15_000).start();
        }

        // The menu header image loads only for menu types 1 and 2, the same pair that gets the
        // white drawer, and again only when header_male is non-empty.
        if ((Config.menu_type == 1 || Config.menu_type == 2)) {
            if (Config.header_male.length != 0) {
                İndirici.resimYükle(Config.readMaleHeaderLink(), MainActivity.activity.findViewById(R.id.muratMenuHeaderImageView), null, false, true, "L")
                MaleHeaderTimer(120_000, 30_000).start();
            }

        }

        Log.i("başlat", "indi config");
    }


}
