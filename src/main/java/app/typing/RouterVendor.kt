package app.typing

import jp.belviren.decodesettinglib.generic.GenericSetting
import settings.parse.GenericSettingParser
import settings.parse.RouterSettingsParser
import settings.parse.parseSettings

/**
 * Which parser reads a model's settings file: [FilteredText] and [Settings] the key set of
 * parseSettings (the first after dropping control and non-ASCII bytes), [Standard] that of
 * GenericSettingParser, [RouterSettings] that of RouterSettingsParser.
 */
enum class RouterVendor {
    FilteredText,
    Settings,
    Standard,
    RouterSettings;

    /** A settings file's [text] read with this vendor's parser. */
    fun parse(text: String): GenericSetting = when (this) {
        FilteredText, Settings -> parseSettings(text)
        Standard -> GenericSettingParser.parseGenericSetting(text)
        RouterSettings -> RouterSettingsParser.parseGenericSetting(text)
    }

    companion object {
        /** The models the parsers name; any other model reads as [Standard]; no model gives null. */
        fun fromModelName(modelName: String?): RouterVendor? = when {
            modelName.isNullOrBlank() -> null
            modelName in listOf("WCR-1166DS", "WSR-2533DHPL", "WSR-A2533DHP2", "WSR-A2533DHP3") -> Settings
            modelName in listOf("WSR-1166DHP3", "WSR-1166DHP4", "WHR-1166DHP2", "WHR-1166DHP3", "WHR-1166DHP4") -> RouterSettings
            else -> Standard
        }
    }
}
