/*
 * Keeps a process-wide font configuration fetched from a server and maps font ids to Android
 * typefaces and Compose text styles. init stores the application and URL, restores the cached JSON
 * from shared preferences and builds the typeface map from it, then fetches a fresh config in the
 * background. A newly fetched config is saved, each font file is downloaded into the app's files
 * directory, and the map is rebuilt after each download that completes without error. Lookups by
 * id fall back to a global default font chosen by weight and italics, and finally to the system
 * default or bold typeface. init must run before any other call because the lateinit fields are
 * read throughout.
 */
package com.belravel.common.android.ui.fonts

import android.graphics.Typeface
import android.util.Log
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.belravel.common.android.application.BaseApplication
import com.belravel.common.android.network.OkConnectionFactory
import com.belravel.common.android.ui.findClosestNumberIndex
import com.belravel.common.android.ui.fonts.data.Font
import com.belravel.common.android.ui.fonts.data.FontConfig
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Request
import okio.BufferedSink
import okio.buffer
import okio.sink

object FontConfigManager {
    const val TAG = "FontConfigManager"
    private const val DEFAULT_GLOBAL_FONT_ID = "global_fallback"
    private const val DEFAULT_TITLEBAR_FONT_ID = "titlebar_fallback"
    private const val PREFS_FONT_CONFIG = "Pref ${TAG} Font Config"
    private const val PREFS_FONT_CONFIG_VERSION = "Pref ${TAG} version"

    internal lateinit var application : BaseApplication
    internal lateinit var configUrl: String
    /**
     * Version of the last processed config, kept as text and compared against the config's numeric
     * version in its string form.
     */
    private var currentVersion : String? = null
    internal var fontConfig: FontConfig? = null
    /**
     * Both maps are written from background coroutines while lookups may run on other threads,
     * hence the concurrent maps.
     */
    private val fontTypefaceMap: MutableMap<String, Typeface> = ConcurrentHashMap()
    /**
     * Holds the typefaces eligible as global defaults; getGlobalDefaultFontId only picks
     * configured fonts whose id is a key here.
     */
    private val globalFonts: MutableMap<String, Typeface> = ConcurrentHashMap()

    fun init(app: BaseApplication, baseUrl: String) {
        this.application = app
        this.configUrl = "${baseUrl}/Config/Fonts"
        // The cached config is loaded first so lookups have real fonts before the network request
        // finishes.
        initCachedConfig()
        getFontConfig()
    }

    private fun getFontConfig() {
        GlobalScope.launch {
            loadFontConfig()
        }
    }

    /**
     * Fetches the font config; a new one is stored, its font files are downloaded and the
     * typefaces rebuilt. A failed fetch keeps the cached config.
     */
    private fun loadFontConfig() {
        val json = try {
            // The blocking execute runs inside the coroutine started by getFontConfig, off the
            // caller's thread.
            val request = Request.Builder().url(configUrl).build()
            OkConnectionFactory.getCachedClient().newCall(request).execute().use { response ->
                if (response.isSuccessful) response.body?.string() else null
            }
        } catch (e: Exception) {
            Log.w(TAG, "Font config could not be fetched: ${e.message}")
            null
        } ?: return
        val config = try {
            Gson().fromJson(json, FontConfig::class.java)
        } catch (e: Exception) {
            null
        } ?: return
        // The raw JSON is stored so that initCachedConfig can parse it again on the next start.
        fontConfig = config
        PreferenceManager.getDefaultSharedPreferences(application).edit()
            .putString(PREFS_FONT_CONFIG, json)
            .apply()
        processFonts()
    }

    internal fun clearFonts() {
        // Until updateFontMap runs again even the fallback ids are missing from the map, so
        // getFontById ends in fallbackFonts.
        fontConfig = null
        fontTypefaceMap.clear()
        globalFonts.clear()

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)
        val editor = sharedPreferences.edit()
        editor.remove(PREFS_FONT_CONFIG)
        editor.apply()
    }

    internal fun processFonts() {
        // checkVersion also persists the new version, so the forced download happens only on the
        // first processing of each version; later calls reuse readable files.
        fontConfig?.also { config ->
            val reset = checkVersion(config.version)
            config.fonts?.forEach { font ->
                Log.d(TAG, "printFonts() called with: font = ${font.name} - ${font.source}")
                val file = font.getFile(application)
                downloadFontFiles(
                    font.source,
                    file,
                    reset
                )
            }
        }
        // The map is rebuilt at once from files already present; the downloads launched above
        // rebuild it again as they finish.
        updateFontMap()
    }

    private fun initCachedConfig() {
        currentVersion = PreferenceManager.getDefaultSharedPreferences(application)
            .getString(PREFS_FONT_CONFIG_VERSION, "")
        val json = PreferenceManager.getDefaultSharedPreferences(application)
            .getString(PREFS_FONT_CONFIG, "")

        // If parsing the stored JSON throws, the config stays null and only the two fallback ids
        // get mapped.
        fontConfig = try {
            Gson().fromJson(json, FontConfig::class.java)
        } catch (e : Exception){
            null
        }

        updateFontMap()
    }

    private fun saveCurrentVersion(version: Double) {
        currentVersion = "$version"
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)
        val editor = sharedPreferences.edit()
        editor.putString(PREFS_FONT_CONFIG_VERSION, currentVersion)
        editor.apply()
    }

    private fun checkVersion(configVersion: Double): Boolean {
        // Comparison is on strings: a stored "3.0" and config version 3.0 match and return false,
        // while 3.1 is saved and returns true.
        if (currentVersion == "$configVersion") {
            return false
        }
        saveCurrentVersion(configVersion)
        return true
    }

    fun getTitlebarFontId(): String =
        fontConfig?.global?.titlebarFont ?: DEFAULT_TITLEBAR_FONT_ID

    private fun fetchGlobalDefaultFonts() {
        // The fallback id is always added, and each configured default id uses its loaded typeface
        // or else the system fallback for that font's weight.
        globalFonts[DEFAULT_GLOBAL_FONT_ID] =
            fontTypefaceMap[DEFAULT_GLOBAL_FONT_ID] ?: fallbackFonts(FontWeight.Normal.weight)

        fontConfig?.global?.defaultFont?.forEach { id ->
            globalFonts[id] = fontTypefaceMap[id]
                ?: fallbackFonts(getFontPropertyById(id)?.weight ?: FontWeight.Normal.weight)
        }
    }

    /**
     * An unknown id goes to the global default picked by the given weight and italics.
     */
    fun getFontById(
        fontId: String,
        fontWeight: Int = FontWeight.Normal.weight, //if font id does not give font get default font
        isItalic: Boolean = false
    ): Typeface = fontTypefaceMap[fontId]
        ?: getGlobalDefaultFont(fontWeight, isItalic)

    fun getTextStyleById(
        fontId: String,
        fontWeight: Int = FontWeight.Normal.weight,
        isItalic: Boolean = false
    ): TextStyle {
        // The requested weight also serves as the fallback for a configured font whose own weight
        // is outside 1..1000.
        val font = getFontPropertyById(fontId) ?: return getGlobalDefaultTextStyle(
            fontWeight,
            isItalic,
        )
        return font.toTextStyle(application, isGlobal = false, fontWeight)
    }

    fun getFontPropertyById(fontId: String): Font? =
        fontConfig?.fonts?.let { fonts -> fonts.find { it.id == fontId } }

    fun getGlobalDefaultFont(
        fontWeight: Int,
        isItalic: Boolean,
    ) = fontTypefaceMap[getGlobalDefaultFontId(
        fontWeight, isItalic
    )]
        ?: fallbackFonts(fontWeight)

    fun getGlobalDefaultTextStyle(
        fontWeight: Int,
        isItalic: Boolean,
    ): TextStyle {
        val font = getFontPropertyById(getGlobalDefaultFontId(fontWeight, isItalic))
            ?: return fallbackTextStyle(fontWeight)
        return font.toTextStyle(application, isGlobal = true, fontWeight)
    }

    fun getGlobalDefaultFontId(
        fontWeight: Int,
        isItalic: Boolean
    ): String {
        Log.d(TAG, "getGlobalDefaultFont() called with: fontWeight = $fontWeight, isItalic = $isItalic")

        // Example: an italic 700 request with only upright global fonts at 400 and 700 leaves this
        // list empty, so the second pass ignores italics and picks among both.
        val filteredFonts = mutableListOf<Font>()
        if (isItalic) {
            fontConfig?.fonts?.also { fonts ->
                filteredFonts.addAll(fonts.filter { it.italics && globalFonts.keys.contains(it.id) })
            }
        } else {
            fontConfig?.fonts?.also { fonts ->
                filteredFonts.addAll(fonts.filter { !it.italics && globalFonts.keys.contains(it.id) })
            }
        }
        if (filteredFonts.isEmpty()) { //remove is italics check and try again.
            fontConfig?.fonts?.also { fonts ->
                filteredFonts.addAll(fonts.filter { globalFonts.keys.contains(it.id) })
            }
        }

        //pick the global font whose weight is closest to the requested one
        val fontNearestIndex = filteredFonts.map { it.weight }.findClosestNumberIndex(fontWeight)

        //no matching global font - use the default fallback
        return if (fontNearestIndex == null) DEFAULT_GLOBAL_FONT_ID
        else filteredFonts[fontNearestIndex].id
    }

    private fun fetchFont(fileName: String, fontWeight: Int): Typeface {
        // Reads from filesDir, the same directory getFile gives downloads, so a font shows up here
        // once its file has been written.
        val cacheDir: File = application.filesDir
        val file = File(cacheDir, fileName)

        return if (file.canRead()) {
            Typeface.createFromFile(file)
        } else fallbackFonts(fontWeight)
    }

    private fun fallbackFonts(fontWeight: Int): Typeface {
        Log.d(TAG, "fallbackFonts() called with: fontWeight = $fontWeight")
        // Example: 500 gives DEFAULT, 700 gives DEFAULT_BOLD, and 1200, being outside the range,
        // gives DEFAULT.
        return if (fontWeight in 600..1000) Typeface.DEFAULT_BOLD
        else Typeface.DEFAULT
    }

    private fun fallbackTextStyle(fontWeight: Int): TextStyle {
        Log.d(TAG, "fallbackFonts() called with: fontWeight = $fontWeight")
        // Below 600 the weight is left unset in the returned style.
        return if (fontWeight in 600..1000) TextStyle(fontWeight = FontWeight(fontWeight))
        else TextStyle()
    }

    /**
     * Synchronized so the init path and concurrent download completions rebuild the map one at a
     * time; fallback ids are set first, then each configured font overwrites its own entry.
     */
    @Synchronized
    private fun updateFontMap() {
        fontTypefaceMap[DEFAULT_GLOBAL_FONT_ID] = fallbackFonts(FontWeight.Normal.weight)
        fontTypefaceMap[DEFAULT_TITLEBAR_FONT_ID] = fallbackFonts(FontWeight.Normal.weight)
        fontConfig?.also { config ->
            config.fonts?.forEach { font ->
                fontTypefaceMap[font.id] = fetchFont(font.getFilename(), font.weight)
                val current = fontTypefaceMap[font.id]
                Log.d(
                    TAG,
                    "updateFontMap() called with: font = ${font.name} - ${current?.weight}, ${current?.style}, ${current?.isItalic}, ${current?.isBold}, $current"
                )
            }

            fetchGlobalDefaultFonts()
        }
    }

    private fun downloadFontFiles(fontUrl: String, file: File, reset: Boolean) {
        GlobalScope.launch {
            Log.d(
                TAG,
                "downloadFontFiles() called font url - $fontUrl , filename - ${file.name},  read = ${file.canRead()} , force clear - $reset"
            )
            // A readable file is reused unless a version change forces a new download.
            if (file.canRead() && !reset) return@launch

            val request = Request.Builder()
                .url(fontUrl)
                .build()

            try {
                OkConnectionFactory.getCachedClient().newCall(request).execute().use { response ->
                    if (!response.isSuccessful) return@launch
                    response.body?.also {
                        file.sink().buffer().use { bufferedSink: BufferedSink ->
                            bufferedSink.writeAll(it.source())
                        }
                        Log.d(TAG, "Font files downloaded and saved")
                    }
                }
                // Rebuilding after each file swaps that font from its fallback to the downloaded
                // typeface.
                updateFontMap()
            } catch (e: Exception) {
                // Errors are only logged, so the map keeps whatever it held before.
                Log.w(TAG, "Font file could not be downloaded: ${e.message}")
            }
        }
    }


}
