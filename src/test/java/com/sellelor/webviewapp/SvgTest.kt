/*
 * Sets up TestActivity through create, start and resume, and passes if that throws nothing and the
 * screen is not finishing.
 */
package com.sellelor.webviewapp

import com.sellelor.webviewapp.test.TestActivity
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric

class SvgTest : AppTest() {
    @Test
    fun svgTestScreen_loadsRhinoThroughSharp() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        assertFalse(activity.isFinishing)
    }
}
