package com.sellelor.webviewapp

import com.sellelor.webviewapp.ui.language.LanguageActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class LanguageTest : AppTest() {
    @Test
    fun listsTheServersLanguages() {
        val activity = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        waitFor { activity.binding.rcViewLang.adapter != null }
        assertEquals(4, activity.binding.rcViewLang.adapter!!.itemCount)
    }
}
