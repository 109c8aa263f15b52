/*
 * Drives the comment screen from one companion object: it builds the comment and reply dialogs,
 * checks their input, reports and blocks other users, and binds each comment row. Both dialogs go
 * through ortakYorumCevapDiyaloğuİşleriniYap, which must run first because it sets the content
 * view that every later findViewById depends on. While a dialog is open, the adLayout banner is
 * moved off-screen and DikeyRecyclerView.workaroundCommentBackBanner is true. Closing the dialog,
 * or a successful check, puts the banner back, but only when globalYorumlarLayout is not visible.
 * The agreement flag, the saved name and the blocked-user ids live in the default
 * SharedPreferences, while the unsent top-level comment text stays in memory in kaydedilenYorum.
 */
package ixlenix.com.ixlenix.superhaber

import android.app.Dialog
import android.content.Context
import android.os.CountDownTimer
import android.preference.PreferenceManager
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import ixlenix.com.ixlenix.superhaber.Tipler.Yorum
import ixlenix.com.superhaber.CustomFontTextView
import ixlenix.com.superhaber.SwipeDownScrollView

/**
 * Holds no instance state; every member sits in the companion object and reaches its views through
 * MainActivity.activity. Because of that, these calls touch views and must run on the main thread
 * while that activity holds the referenced layouts.
 */
class YorumYöneticisi {
    companion object {
        /**
         * Built once when the class loads and shared by every dialog. The whole TextView it fills
         * is clickable (see the listener set in the shared setup), not only the coloured part.
         */
        private val sözleşmeUyarısıHtml: Spanned = Html.fromHtml("<font color='#0081CB'><u>Kullanıcı sözleşmesini</u></font><font color='#000000'> okudum ve kabul ediyorum.</font>")

        /**
         * Opens the reply dialog with the Dialog_No_Border style, unlike the top-level dialog,
         * which uses the default theme. The button and header text are overwritten after the
         * shared setup has inflated the layout. The parent comment's yorumTanımlayıcı goes to
         * İndirici as the fourth argument; this is what tells a reply apart from a top-level
         * comment, which passes "".
         */
        internal fun cevapDiyaloğunuGöster(haberId: String, yorumaCevaben: Yorum) {
            val dialog = Dialog(MainActivity.activity, R.style.Dialog_No_Border)
            // Must come before any findViewById on this dialog, because the layout only exists
            // after setContentView inside the shared setup. Passing true keeps the draft from
            // being loaded or saved.
            ortakYorumCevapDiyaloğuİşleriniYap(dialog, true)
            dialog.findViewById<Button>(R.id.yorumGönderButonu).text = "Cevabı gönder"
            dialog.findViewById<TextView>(R.id.yorumYapActionText).text = "Yeni Cevap"
            dialog.findViewById<Button>(R.id.yorumGönderButonu).setOnClickListener {
                // On failure the dialog stays open so the user can correct the input. On success
                // the check has already saved the name and may have restored the banner.
                if (yorumuGönderebilirMi(dialog, true)) {
                    // The dismiss listener stores text only for non-reply dialogs, so replies never
                    // touch the saved draft.
                    İndirici.yorumGönder(dialog.findViewById<EditText>(R.id.yorumİsimEditText).text.toString(), dialog.findViewById<EditText>(R.id.yorumYorumEditText).text.toString(), haberId, yorumaCevaben.yorumTanımlayıcı)
                    dialog.dismiss()
                }
            }

        }

        /**
         * Draft of the unsent top-level comment, kept only in memory, so it survives closing the
         * dialog but not a process restart. It is not keyed by haberId, so a draft typed under one
         * item reappears in the dialog opened for any other item.
         */
        var kaydedilenYorum = ""

        /**
         * Opens the top-level comment dialog. It loads the draft, and the shared dismiss listener
         * writes whatever text is left back into kaydedilenYorum.
         */
        fun yorumDiyaloğunuGöster(haberId: String) {
            val dialog = Dialog(MainActivity.activity)
            ortakYorumCevapDiyaloğuİşleriniYap(dialog, false)
            // Runs after the text watcher is attached, so restoring a draft already at or over
            // yorumKarakterSınırı fires that watcher and shows the limit toast once, as soon as
            // the dialog opens.
            dialog.findViewById<EditText>(R.id.yorumYorumEditText).setText(kaydedilenYorum)
            dialog.findViewById<Button>(R.id.yorumGönderButonu).setOnClickListener {
                if (yorumuGönderebilirMi(dialog, false)) {
                    // The draft is cleared here, and so is the field, so the dismiss listener does
                    // not store the sent text as the draft.
                    kaydedilenYorum = ""
                    İndirici.yorumGönder(dialog.findViewById<EditText>(R.id.yorumİsimEditText).text.toString(), dialog.findViewById<EditText>(R.id.yorumYorumEditText).text.toString(), haberId, "")
                    dialog.findViewById<EditText>(R.id.yorumYorumEditText).setText("")
                    dialog.dismiss()
                }
            }
        }

        /**
         * Checks run in a fixed order: agreement, minimum name length, maximum name length,
         * minimum text length, maximum text length. The first failure shows a single toast and
         * returns false. For example, with a minimum of 3, the name "Al" (length 2) stops at the
         * second check and the text is never examined. Only a full pass has side effects: it saves
         * the name and resets the banner.
         */
        fun yorumuGönderebilirMi(dialog: Dialog, cevap: Boolean): Boolean {
            if (!sözleşmeyiKabulEttiMi()) {
                val yorumTürü = if (cevap) {
                    "Cevap"
                } else {
                    "Yorum"
                }
                Toasty.makeText(MainActivity.activity, yorumTürü + " gönderebilmek için sözleşmeyi kabul etmeniz gerekmektedir.", Toast.LENGTH_SHORT)
                // Blinks the agreement checkbox to point at it. The 250 ms ticks over 1750 ms flip
                // it between VISIBLE and INVISIBLE about six times, and onFinish forces VISIBLE so
                // it never ends hidden. A checkbox that is GONE matches neither branch and is left
                // unchanged.
                object : CountDownTimer(1750, 250) {
                    override fun onFinish() {
                        dialog.findViewById<CheckBox>(R.id.yorumSözleşmeCheckBox).visibility = View.VISIBLE
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        if (dialog.findViewById<CheckBox>(R.id.yorumSözleşmeCheckBox).visibility == View.VISIBLE) {
                            dialog.findViewById<CheckBox>(R.id.yorumSözleşmeCheckBox).visibility = View.INVISIBLE
                        } else if (dialog.findViewById<CheckBox>(R.id.yorumSözleşmeCheckBox).visibility == View.INVISIBLE) {
                            dialog.findViewById<CheckBox>(R.id.yorumSözleşmeCheckBox).visibility = View.VISIBLE
                        }
                    }

                }.start()
                return false
            } else {
                // Editable lengths count UTF-16 chars, so a character outside the Basic
                // Multilingual Plane, such as many emoji, counts as 2 toward every limit below.
                val isim = dialog.findViewById<EditText>(R.id.yorumİsimEditText).text
                val yorum = dialog.findViewById<EditText>(R.id.yorumYorumEditText).text
                // Picks the word used in the length toasts, so replies and top-level comments get
                // matching messages.
                var yorumunuz = "Yorumunuz"
                if (cevap) {
                    yorumunuz = "Cevabınız"
                }
                if (isim.length < Config.isimKarakterAltSınırı) {
                    Toasty.makeText(MainActivity.activity, "İsminiz en az " + Config.isimKarakterAltSınırı + " karakterden oluşmalıdır.", Toast.LENGTH_SHORT)
                    return false
                } else if (isim.length > Config.isimKarakterSınırı) {
                    Toasty.makeText(MainActivity.activity, "İsminiz en fazla " + Config.isimKarakterSınırı + " karakterden oluşmalıdır.", Toast.LENGTH_SHORT)
                    return false
                } else if (yorum.length < Config.yorumKarakterAltSınırı) {
                    Toasty.makeText(MainActivity.activity, yorumunuz + " en az " + Config.yorumKarakterAltSınırı + " karakterden oluşmalıdır.", Toast.LENGTH_SHORT)
                    return false
                } else if (yorum.length > Config.yorumKarakterSınırı) {
                    Toasty.makeText(MainActivity.activity, yorumunuz + " en fazla " + Config.yorumKarakterSınırı + " karakterden oluşmalıdır.", Toast.LENGTH_SHORT)
                    return false
                }
                // The name is stored only after every check passes, so a rejected name never
                // replaces the saved one. The next dialog pre-fills it and moves focus to the text
                // field.
                ismiKaydet(dialog.findViewById<EditText>(R.id.yorumİsimEditText).text.toString())
                // Same condition and reset as in the dismiss listener, so the banner is back in
                // place even before the dialog finishes closing.
                if (MainActivity.activity.findViewById<ConstraintLayout>(R.id.globalYorumlarLayout).visibility != View.VISIBLE) {
                    MainActivity.activity.findViewById<ConstraintLayout>(R.id.adLayout).translationX = 0f
                }

                return true
            }
        }

        /**
         * Shared setup for both dialog kinds; cevap selects the reply wording and turns off draft
         * saving. requestWindowFeature must come before setContentView, because Android rejects
         * window features once content has been added. The window size, listeners and watchers are
         * all installed before show(), and focus is chosen last so that the focus listeners are
         * already in place.
         */
        fun ortakYorumCevapDiyaloğuİşleriniYap(dialog: Dialog, cevap: Boolean) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(LayoutInflater.from(MainActivity.activity).inflate(R.layout.yorum_diyalog, null, false))
            // Caps the name at isimKarakterSınırı chars, both while typing and for setText. The
            // comment field gets no such filter, so its maximum is enforced only by the one-time
            // toast and by yorumuGönderebilirMi.
            dialog.findViewById<EditText>(R.id.yorumİsimEditText).filters = arrayOf(InputFilter.LengthFilter(Config.isimKarakterSınırı))
            // move the ad banner off-screen while the dialog is open
            MainActivity.activity.findViewById<ConstraintLayout>(R.id.adLayout).translationX = SalihFuncLib.convertToPx(9999f).toFloat()
            // Raised while either dialog is open and lowered again in the dismiss listener below.
            DikeyRecyclerView.workaroundCommentBackBanner = true

            // Runs on every way of closing the dialog: sending, the close button, back, or a tap
            // outside. For a top-level dialog it keeps the remaining text as the draft; after a
            // send that text is "", because the field was cleared first.
            dialog.setOnDismissListener {
                if (!cevap) {
                    kaydedilenYorum = dialog.findViewById<EditText>(R.id.yorumYorumEditText).text.toString()
                }
                if (MainActivity.activity.findViewById<ConstraintLayout>(R.id.globalYorumlarLayout).visibility != View.VISIBLE) {
                    MainActivity.activity.findViewById<ConstraintLayout>(R.id.adLayout).translationX = 0f
                }
                DikeyRecyclerView.workaroundCommentBackBanner = false
            }

            // Window width is the screen width minus convertToPx(32f), with the height wrapping
            // the content. For example, if that converts to 96 px on a 1080 px wide screen, the
            // dialog is 984 px wide. getWindow() is not null for a Dialog, which the !! relies on.
            dialog.window!!.setLayout(SalihFuncLib.screenDisplay.width - SalihFuncLib.convertToPx(32f), WindowManager.LayoutParams.WRAP_CONTENT)

            dialog.findViewById<TextView>(R.id.yorumSözleşmeTextView).text = sözleşmeUyarısıHtml
            dialog.findViewById<TextView>(R.id.yorumSözleşmeTextView).setOnClickListener {
                Paylaş.urlAç(Config.kullanımŞartları, MainActivity.activity, true)
            }
            // Starts from the stored flag. The click listener reads isChecked after the toggle and
            // writes it straight to preferences, so unticking the box withdraws acceptance for
            // later checks and later dialogs.
            dialog.findViewById<CheckBox>(R.id.yorumSözleşmeCheckBox).isChecked = sözleşmeyiKabulEttiMi()
            dialog.findViewById<CheckBox>(R.id.yorumSözleşmeCheckBox).setOnClickListener {
                sözleşmeyiKabulunuAyarla(dialog.findViewById<CheckBox>(R.id.yorumSözleşmeCheckBox).isChecked)
            }

            var yorumunuzu = "Yorumunuzu"
            if (cevap) {
                yorumunuzu = "Cevabınızı"
            }
            dialog.findViewById<EditText>(R.id.yorumYorumEditText).hint =
                yorumunuzu + " buraya giriniz"

            var yorumunuz = "Yorumunuz"
            if (cevap) {
                yorumunuz = "Cevabınız"
            }
            // Local flag captured by the watcher, so it lives per dialog: the limit toast appears
            // at most once per dialog, even if the user deletes text and goes over the limit
            // again. For example, with a limit of 500 the toast appears when the 500th char is
            // typed, and not again.
            var yorumKarakterSınırıUyarısıYapıldı = false
            dialog.findViewById<EditText>(R.id.yorumYorumEditText).addTextChangedListener(object :
                    TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (!yorumKarakterSınırıUyarısıYapıldı && dialog.findViewById<EditText>(R.id.yorumYorumEditText).text.length >= Config.yorumKarakterSınırı) {
                        yorumKarakterSınırıUyarısıYapıldı = true
                        Toasty.makeText(MainActivity.activity, yorumunuz + " en fazla " + Config.yorumKarakterSınırı + " karakterden oluşmalıdır.", Toast.LENGTH_SHORT)
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int,
                                               count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int,
                                           before: Int, count: Int) {

                }
            })

            // Because the LengthFilter stops the name at exactly isimKarakterSınırı, the >= test
            // fires when the name becomes full. It also fires when a saved name of full length is
            // set further down, since this watcher is attached before that setText.
            var isimKarakterSınırıUyarısıYapıldı = false
            dialog.findViewById<EditText>(R.id.yorumİsimEditText).addTextChangedListener(object :
                    TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (!isimKarakterSınırıUyarısıYapıldı && dialog.findViewById<EditText>(R.id.yorumİsimEditText).text.length >= Config.isimKarakterSınırı) {
                        isimKarakterSınırıUyarısıYapıldı = true
                        Toasty.makeText(MainActivity.activity, "İsminiz en fazla " + Config.isimKarakterSınırı + " karakterden oluşmalıdır.", Toast.LENGTH_SHORT)
                    }

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int,
                                               count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int,
                                           before: Int, count: Int) {
                }
            })

            // After show(), the soft keyboard and focus code below act on a window that is already
            // displayed.
            dialog.show()

            // Read once; an empty result means no name has been saved and decides which field gets
            // focus.
            val kaydedilenİsim = kaydedilenİsmiGetir()
            // Typed as nullable so that a layout without this button simply skips the listener
            // instead of failing.
            dialog.findViewById<ImageButton?>(R.id.yorumDiyalogCloseButton)
                ?.setOnClickListener { dialog.dismiss() }
            // Fires on both gaining and losing focus (b is ignored). Posting to the field's queue
            // delays showSoftInput until the current focus change has been handled. SHOW_IMPLICIT
            // is a request the input method may decline.
            dialog.findViewById<EditText>(R.id.yorumİsimEditText).setOnFocusChangeListener { view, b ->
                dialog.findViewById<EditText>(R.id.yorumİsimEditText).post(object : Runnable {
                    override fun run() {
                        val imm =
                            MainActivity.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.showSoftInput(dialog.findViewById<EditText>(R.id.yorumİsimEditText), InputMethodManager.SHOW_IMPLICIT)
                    }
                })
            }
            dialog.findViewById<EditText>(R.id.yorumYorumEditText).setOnFocusChangeListener { view, b ->
                dialog.findViewById<EditText>(R.id.yorumYorumEditText).post(object : Runnable {
                    override fun run() {
                        val imm =
                            MainActivity.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.showSoftInput(dialog.findViewById<EditText>(R.id.yorumYorumEditText), InputMethodManager.SHOW_IMPLICIT)
                    }
                })
            }

            // IME_ACTION_DONE together with a raw input type that lacks the multi-line flag makes
            // the keyboard offer Done instead of a newline key. setRawInputType changes only what
            // the keyboard is told, not how the view lays out its text.
            dialog.findViewById<EditText>(R.id.yorumYorumEditText).imeOptions =
                EditorInfo.IME_ACTION_DONE
            dialog.findViewById<EditText>(R.id.yorumYorumEditText).setRawInputType(InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)


            // A returning user with a saved name goes straight to the text field; otherwise the
            // name field gets focus. Either requestFocus triggers the focus listener above, which
            // asks for the keyboard.
            if (kaydedilenİsim.isNotEmpty()) {
                dialog.findViewById<EditText>(R.id.yorumİsimEditText).setText(kaydedilenİsim)
                dialog.findViewById<EditText>(R.id.yorumYorumEditText).requestFocus()
            } else {
                dialog.findViewById<EditText>(R.id.yorumİsimEditText).requestFocus()
            }
        }

        /**
         * Report dialog built on the shared onay_diyalog layout, whose text field collects the
         * reason. Only a valid reason sends through İndirici.şikayetEt and closes the dialog;
         * cancel closes it without sending anything.
         */
        fun şikayetOnayınıGöster(yorum: Yorum) {
            val dialog = Dialog(MainActivity.activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(LayoutInflater.from(MainActivity.activity).inflate(R.layout.onay_diyalog, null, false))
            dialog.findViewById<TextView>(R.id.onayTitleText).text = "ŞİKAYET ET"
            dialog.findViewById<TextView>(R.id.onaySummaryText).text = "Lütfen " + yorum.yorumcu + " adlı kullancıyı şikayet etme gerekçenizi giriniz."

            dialog.show()

            val imm =
                MainActivity.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(dialog.findViewById<EditText>(R.id.onayEditText), InputMethodManager.SHOW_IMPLICIT)

            dialog.findViewById<EditText>(R.id.onayEditText).requestFocus()
            dialog.findViewById<Button>(R.id.dialog_ok).setOnClickListener {
                // Needs at least 2 chars: "a" is rejected with a toast and the dialog stays open,
                // while "ab" is sent. Spaces count, so two spaces also pass.
                if (dialog.findViewById<EditText>(R.id.onayEditText).text.toString().length <= 1) {
                    Toasty.makeText(MainActivity.activity, "Lütfen şikayet gerekçenizi giriniz.", Toast.LENGTH_SHORT)
                } else {
                    İndirici.şikayetEt(yorum, dialog.findViewById<EditText>(R.id.onayEditText).text.toString())
                    dialog.dismiss()
                }
            }
            dialog.findViewById<Button>(R.id.dialog_cancel).setOnClickListener { dialog.dismiss() }
        }

        /**
         * Reuses the report layout as a yes/no prompt by hiding the text field with GONE, which
         * also removes its space, and relabelling the OK button. Only OK calls engelle.
         */
        fun engellemeOnayınıGöster(yorum: Yorum) {
            val dialog = Dialog(MainActivity.activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(LayoutInflater.from(MainActivity.activity).inflate(R.layout.onay_diyalog, null, false))
            dialog.findViewById<TextView>(R.id.onayTitleText).text = "Engelle"
            dialog.findViewById<TextView>(R.id.onaySummaryText).text = yorum.yorumcu + " adlı kullanıcıyı engellemek istediğinizden emin misiniz?"

            dialog.show()

            dialog.findViewById<EditText>(R.id.onayEditText).visibility = View.GONE
            dialog.findViewById<Button>(R.id.dialog_ok).text = "Engelle"

            dialog.findViewById<Button>(R.id.dialog_ok).setOnClickListener {
                engelle(yorum)
                dialog.dismiss()
            }
            dialog.findViewById<Button>(R.id.dialog_cancel).setOnClickListener { dialog.dismiss() }
        }

        /**
         * Adds the author's eşsizKullanıcıTanımlayıcı to the "engellenenler" string set. The set
         * from getStringSet must not be modified, so it is copied into a new mutable set before
         * the write. Blocking the same author twice leaves the set unchanged, but the toast still
         * appears.
         */
        fun engelle(yorum: Yorum) {
            val engellenenler = PreferenceManager.getDefaultSharedPreferences(MainActivity.activity)
                    .getStringSet("engellenenler", setOf<String>())
            val yeniEngelliset = mutableSetOf<String>()
            for (engel in engellenenler) {
                yeniEngelliset.add(engel)
            }
            yeniEngelliset.add(yorum.eşsizKullanıcıTanımlayıcı)
            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putStringSet("engellenenler", yeniEngelliset).apply()

            Toasty.makeText(MainActivity.activity, yorum.yorumcu + " adlı kullanıcıyı engellediniz.", Toast.LENGTH_SHORT)
        }

        /**
         * A reply counts as blocked if either its own author or the author of the comment it
         * answers is blocked. For example, if user A is blocked, B's reply to A is hidden too.
         * This relies on yorumaCevaben being set whenever cevap is true.
         */
        fun engelliMi(yorum: Yorum): Boolean {
            val engellenenler = PreferenceManager.getDefaultSharedPreferences(MainActivity.activity)
                    .getStringSet("engellenenler", setOf<String>())
            if (yorum.cevap) {
                return (engellenenler.contains(yorum.yorumaCevaben!!.eşsizKullanıcıTanımlayıcı)
                        || engellenenler.contains(yorum.eşsizKullanıcıTanımlayıcı))
            }
            return engellenenler.contains(yorum.eşsizKullanıcıTanımlayıcı)
        }

        /**
         * Defaults to false, so on a fresh install every send is refused until the checkbox is
         * ticked.
         */
        fun sözleşmeyiKabulEttiMi(): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).getBoolean("sözleşme", false)
        }

        fun sözleşmeyiKabulunuAyarla(kabulEt: Boolean) {
            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putBoolean("sözleşme", kabulEt).apply()
        }


        /**
         * Saved under "isim" and read back by kaydedilenİsmiGetir to pre-fill the name field.
         */
        fun ismiKaydet(isim: String) {
            PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).edit().putString("isim", isim).apply()
        }

        /**
         * Returns "" when nothing has been saved, which the dialog setup treats as "ask for a name
         * first".
         */
        fun kaydedilenİsmiGetir(): String {
            return PreferenceManager.getDefaultSharedPreferences(MainActivity.activity).getString("isim", "")
        }

        /**
         * Binds one comment row and is called on every bind. Because recycled views keep their old
         * state, every visibility, text and colour is set explicitly on each call.
         * setOnClickListener replaces the previous listener, so each handler captures this bind's
         * yorum, position and postId.
         */
        fun yorumLayoutunuUygula(yorum: Yorum, position: Int, itemView: View, postId: String) {
            val büyüyenButon: Animation = AnimationUtils.loadAnimation(MainActivity.activity, R.anim.bookmark_animation_on)
            val küçülenButon: Animation = AnimationUtils.loadAnimation(MainActivity.activity, R.anim.bookmark_animation_off)

            itemView.findViewById<CustomFontTextView>(R.id.yorumDateView).text = yorum.tarih

            // Counts appear only when the server sent a value and the Config switch is on.
            // INVISIBLE keeps the row layout stable, while the reply controls below use GONE and
            // give up their space.
            if (yorum.beğenmemeler != null && Config.dislike_comment) {
                itemView.findViewById<CustomFontTextView>(R.id.yorumNumDislikesTextView).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.yorumThumbsDownImageView).visibility = View.VISIBLE
                itemView.findViewById<CustomFontTextView>(R.id.yorumNumDislikesTextView).text = yorum.beğenmemeler.toString()
            } else {
                itemView.findViewById<CustomFontTextView>(R.id.yorumNumDislikesTextView).visibility = View.INVISIBLE
                itemView.findViewById<ImageView>(R.id.yorumThumbsDownImageView).visibility = View.INVISIBLE
            }
            if (yorum.beğeniler != null && Config.like_comment) {
                itemView.findViewById<CustomFontTextView>(R.id.yorumNumLikesTextView).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.yorumThumbsUpImageView).visibility = View.VISIBLE
                itemView.findViewById<CustomFontTextView>(R.id.yorumNumLikesTextView).text = yorum.beğeniler.toString()
            } else {
                itemView.findViewById<CustomFontTextView>(R.id.yorumNumLikesTextView).visibility = View.INVISIBLE
                itemView.findViewById<ImageView>(R.id.yorumThumbsUpImageView).visibility = View.INVISIBLE
            }
            if (!Config.report_comment) {
                itemView.findViewById<ImageView>(R.id.yorumŞikayetButonu).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.yorumŞikayetButonu).visibility = View.VISIBLE
            }
            if (!Config.answer_comment) {
                itemView.findViewById<CustomFontTextView>(R.id.cevaplaYazısı).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.cevaplaResmi).visibility = View.GONE
            } else {
                itemView.findViewById<CustomFontTextView>(R.id.cevaplaYazısı).visibility = View.VISIBLE
                // commentStyle 1 shows the reply text without its icon; every other style shows
                // both.
                if (Config.commentStyle != 1) {
                    itemView.findViewById<ImageView>(R.id.cevaplaResmi).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<ImageView>(R.id.cevaplaResmi).visibility = View.GONE
                }
            }


            itemView.findViewById<CustomFontTextView>(R.id.yorumRumuzTextView).text = yorum.yorumcu
            itemView.findViewById<CustomFontTextView>(R.id.yorumTextView).text = yorum.yorum

            // Colour state is set from Hafıza on every bind, since recycled item views keep the
            // previous filter.
            if (Hafıza.likedComments.contains(yorum.yorumTanımlayıcı)) {
                itemView.findViewById<ImageView>(R.id.yorumThumbsUpImageView).setColorFilter(ContextCompat.getColor(MainActivity.activity, R.color.beğen))
            } else {
                itemView.findViewById<ImageView>(R.id.yorumThumbsUpImageView).clearColorFilter()
            }

            // The same arguments are applied to all six tap targets of the row.
            SwipeDownScrollView.viewButtonUyumlulaştır(itemView.findViewById(R.id.yorumThumbsUpImageView), false, true)
            SwipeDownScrollView.viewButtonUyumlulaştır(itemView.findViewById(R.id.yorumThumbsDownImageView), false, true)
            SwipeDownScrollView.viewButtonUyumlulaştır(itemView.findViewById(R.id.yorumEngelleButonu), false, true)
            SwipeDownScrollView.viewButtonUyumlulaştır(itemView.findViewById(R.id.yorumŞikayetButonu), false, true)
            SwipeDownScrollView.viewButtonUyumlulaştır(itemView.findViewById(R.id.cevaplaResmi), false, true)
            SwipeDownScrollView.viewButtonUyumlulaştır(itemView.findViewById(R.id.cevaplaYazısı), false, true)


            // Like toggle. It refreshes the global comment cache for this post, reads the prior
            // state, sends it, flips Hafıza, then adjusts the shown count by parsing the displayed
            // text. For example, "4" on a comment not yet liked becomes "5", turns the icon the
            // like colour, and raises the adapter model from 4 to 5. notifyDataSetChanged then
            // rebinds rows from that model.
            itemView.findViewById<ImageView>(R.id.yorumThumbsUpImageView).setOnClickListener {
                YorumlarGlobal.applyCommentsToGlobal(YorumlarGlobal.getPreviewCache(postId), postId)

                val adaptör: YorumlarAdaptörü? = (MainActivity.activity.findViewById<RecyclerView>(R.id.yorumlarRecyclerView).adapter as? YorumlarAdaptörü)
                // The server call receives the state before the toggle (true means "remove my
                // like"), so the request must be sent before Hafıza is updated.
                val önceBeğenilmiş = Hafıza.likedComments.contains(yorum.yorumTanımlayıcı)
                İndirici.yorumuBeğen(yorum.yorumTanımlayıcı, önceBeğenilmiş)
                if (önceBeğenilmiş) {
                    Hafıza.beğeniSil(yorum.yorumTanımlayıcı)
                } else {
                    Hafıza.beğenilenlereEkle(yorum.yorumTanımlayıcı)
                }

                if (!önceBeğenilmiş) {
                    itemView.findViewById<ImageView>(R.id.yorumThumbsUpImageView).setColorFilter(ContextCompat.getColor(MainActivity.activity, R.color.beğen))
                    itemView.findViewById<CustomFontTextView>(R.id.yorumNumLikesTextView).text = (itemView.findViewById<CustomFontTextView>(R.id.yorumNumLikesTextView).text.toString().toInt() + 1).toString()
                    // The adapter model is changed as well, so the rebind triggered below shows
                    // the new count instead of the old server value.
                    if (adaptör != null && adaptör.yorumlar[position].beğeniler != null) {
                        adaptör.yorumlar[position].beğeniler = adaptör.yorumlar[position].beğeniler!! + 1
                    }
                } else {
                    itemView.findViewById<ImageView>(R.id.yorumThumbsUpImageView).clearColorFilter()
                    itemView.findViewById<CustomFontTextView>(R.id.yorumNumLikesTextView).text = (itemView.findViewById<CustomFontTextView>(R.id.yorumNumLikesTextView).text.toString().toInt() - 1).toString()
                    if (adaptör != null && adaptör.yorumlar[position].beğeniler != null) {
                        adaptör.yorumlar[position].beğeniler = adaptör.yorumlar[position].beğeniler!! - 1
                    }
                }

                itemView.findViewById<ImageView>(R.id.yorumThumbsUpImageView).startAnimation(büyüyenButon)
                // The interval is longer than the duration, so onTick does nothing. onFinish runs
                // after about 150 ms, which starts the shrink animation and gives a
                // grow-then-shrink pulse.
                object : CountDownTimer(150, 300) {
                    override fun onFinish() {
                        itemView.findViewById<ImageView>(R.id.yorumThumbsUpImageView).startAnimation(küçülenButon)
                    }

                    override fun onTick(millisUntilFinished: Long) {}
                }.start()
                // adaptör is cast with as? above but forced non-null here, so this listener only
                // works while yorumlarRecyclerView holds a YorumlarAdaptörü.
                adaptör!!.notifyDataSetChanged()
            }

            // Dislike works like the like flow, but passes true as the third argument to
            // İndirici.yorumuBeğen and uses the disliked set in Hafıza. Neither handler clears the
            // other's state, so a comment can be both liked and disliked.
            if (Hafıza.dislikedComments.contains(yorum.yorumTanımlayıcı)) {
                itemView.findViewById<ImageView>(R.id.yorumThumbsDownImageView).setColorFilter(ContextCompat.getColor(MainActivity.activity, R.color.beğenme))
            } else {
                itemView.findViewById<ImageView>(R.id.yorumThumbsDownImageView).clearColorFilter()
            }
            itemView.findViewById<ImageView>(R.id.yorumThumbsDownImageView).setOnClickListener {
                YorumlarGlobal.applyCommentsToGlobal(YorumlarGlobal.getPreviewCache(postId), postId)

                val adaptör: YorumlarAdaptörü? = (MainActivity.activity.findViewById<RecyclerView>(R.id.yorumlarRecyclerView).adapter as? YorumlarAdaptörü)
                // Read before the request for the same reason as the like flow: the request
                // carries the state before the toggle.
                val önceBeğenilmemiş = Hafıza.dislikedComments.contains(yorum.yorumTanımlayıcı)
                İndirici.yorumuBeğen(yorum.yorumTanımlayıcı, önceBeğenilmemiş, true)
                if (önceBeğenilmemiş) {
                    Hafıza.beğenmemeSil(yorum.yorumTanımlayıcı)
                } else {
                    Hafıza.beğenilmeyenlereEkle(yorum.yorumTanımlayıcı)
                }

                if (!önceBeğenilmemiş) {
                    itemView.findViewById<ImageView>(R.id.yorumThumbsDownImageView).setColorFilter(ContextCompat.getColor(MainActivity.activity, R.color.beğenme))
                    itemView.findViewById<CustomFontTextView>(R.id.yorumNumDislikesTextView).text = (itemView.findViewById<CustomFontTextView>(R.id.yorumNumDislikesTextView).text.toString().toInt() + 1).toString()
                    if (adaptör != null) {
                        adaptör.yorumlar[position].beğenmemeler = adaptör.yorumlar[position].beğenmemeler!! + 1
                    }
                } else {
                    itemView.findViewById<ImageView>(R.id.yorumThumbsDownImageView).clearColorFilter()
                    itemView.findViewById<CustomFontTextView>(R.id.yorumNumDislikesTextView).text = (itemView.findViewById<CustomFontTextView>(R.id.yorumNumDislikesTextView).text.toString().toInt() - 1).toString()
                    if (adaptör != null) {
                        adaptör.yorumlar[position].beğenmemeler = adaptör.yorumlar[position].beğenmemeler!! - 1
                    }
                }

                itemView.findViewById<ImageView>(R.id.yorumThumbsDownImageView).startAnimation(büyüyenButon)
                object : CountDownTimer(150, 300) {
                    override fun onFinish() {
                        itemView.findViewById<ImageView>(R.id.yorumThumbsDownImageView).startAnimation(küçülenButon)
                    }

                    override fun onTick(millisUntilFinished: Long) {}
                }.start()
                adaptör!!.notifyDataSetChanged()
            }

            // The block button pulses: it grows at 0 ms and shrinks at 150 ms. The confirmation
            // opens at 300 ms from a separate timer, so the pulse can play before the dialog
            // covers it.
            itemView.findViewById<ImageView>(R.id.yorumEngelleButonu).setOnClickListener {
                itemView.findViewById<ImageView>(R.id.yorumEngelleButonu).startAnimation(büyüyenButon)
                object : CountDownTimer(150, 150) {
                    override fun onFinish() {
                        itemView.findViewById<ImageView>(R.id.yorumEngelleButonu).startAnimation(küçülenButon)
                    }

                    override fun onTick(millisUntilFinished: Long) {}
                }.start()

                object : CountDownTimer(300, 300) {
                    override fun onFinish() {
                        engellemeOnayınıGöster(yorum)
                    }

                    override fun onTick(millisUntilFinished: Long) {}
                }.start()
            }
            // Same pulse and 300 ms delay as the block button, followed by the report prompt.
            itemView.findViewById<ImageView>(R.id.yorumŞikayetButonu).setOnClickListener {
                itemView.findViewById<ImageView>(R.id.yorumŞikayetButonu).startAnimation(büyüyenButon)
                object : CountDownTimer(150, 150) {
                    override fun onFinish() {
                        itemView.findViewById<ImageView>(R.id.yorumŞikayetButonu).startAnimation(küçülenButon)
                    }

                    override fun onTick(millisUntilFinished: Long) {}
                }.start()

                object : CountDownTimer(300, 300) {
                    override fun onFinish() {
                        şikayetOnayınıGöster(yorum)
                    }

                    override fun onTick(millisUntilFinished: Long) {}
                }.start()
            }
            // Opens the reply dialog for this row's comment, passing postId as the haberId.
            itemView.findViewById<CustomFontTextView>(R.id.cevaplaYazısı).setOnClickListener {
                cevapDiyaloğunuGöster(postId, yorum)
            }
            // The icon forwards to the text's click, so both share one reply handler and stay in
            // step if that handler changes.
            itemView.findViewById<ImageView>(R.id.cevaplaResmi).setOnClickListener {
                itemView.findViewById<CustomFontTextView>(R.id.cevaplaYazısı)
                        .performClick()
            }
        }
    }

}
