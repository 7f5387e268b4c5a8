/*
 * Produces a Context whose resources and layout direction follow a language code. updateLocale
 * copies the base configuration, sets the locale on the copy and creates a context from it. That
 * context is wrapped in a ContextUtils. Activities call it from attachBaseContext so their
 * resources use the chosen language.
 */
package com.sellelor.webviewapp.ui.language

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import java.util.Locale

class ContextUtils(base: Context) : ContextWrapper(base) {

    companion object {
        /** A context whose resources use the given language (also made the default locale). */
        @JvmStatic
        fun updateLocale(context: Context, languageCode: String): ContextWrapper {
            val locale = Locale(languageCode)
            // Changes the process-wide default locale, so formatting that uses the default
            // elsewhere follows it too.
            Locale.setDefault(locale)
            // Copying leaves the original context's configuration untouched.
            val configuration = Configuration(context.resources.configuration)
            configuration.setLocale(locale)
            // Right-to-left languages flip the layout direction here.
            configuration.setLayoutDirection(locale)
            return ContextUtils(context.createConfigurationContext(configuration))
        }
    }
}
