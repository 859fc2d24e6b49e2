/*
 * Plain mutable holders that the view model's refresh fills with Gson from the keepsakes config
 * JSON and then splits into LiveData values. Fields the JSON omits keep the defaults below, so
 * nested objects and arrays may stay null.
 */
package com.example.keepsakes.data

class KeepsakesData {
    var splash: Splash? = null
    var filters: Array<Filter>? = null
    var stickers: Array<Sticker>? = null
    var upload: Upload? = null
    var sponsorImageUrl: String = ""
    var config: Config? = null
    var instructions: Instructions? = null

    class Config {
        var uploadEnabled: Boolean = false
        var autoPresentStickerDialogue: Boolean = false
    }

    class Filter {
        var title: String = ""
        var imageUrl: String = ""
        var previewImageUrl: String? = null
        /**
         * Refresh picks the first filter with this flag as the starting selection, and falls back
         * to index 0 when none has it.
         */
        var default: Boolean = false
    }

    class Sticker {
        var title: String = ""
        var imageUrl: String = ""
        var initialZoom: Float = 1.0f
        var maxZoom: Float = 2.0f
    }

    class Splash {
        var enabled: Boolean = false
        var imageUrl: String = ""
        /**
         * An empty Splash built on a failed refresh has enabled false and a duration of 0.
         */
        var durationSecs: Int = 0
    }

    class Upload {
        var consentText: String? = null
    }

    class Instructions {
        var enabled: Boolean = false
        var version: Int = 0
        var slides: Array<Slide>? = null

        class Slide {
            var title: String = ""
            var imageUrl: String = ""
        }

    }
}
