/*
 * Inflates the test layout through view binding, then loads an SVG raw resource with Sharp and
 * attaches an element listener. The listener's callbacks pass each element through unchanged and
 * add nothing before, during or after drawing.
 */
package com.sellelor.webviewapp.test

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pixplicity.sharp.OnSvgElementListener
import com.pixplicity.sharp.Sharp
import com.sellelor.webviewapp.R
import com.sellelor.webviewapp.databinding.ActivityTestBinding

class TestActivity: AppCompatActivity() {

    /**
     * Assigned in onCreate; because it is lateinit, reading it before that throws.
     */
    lateinit var binding: ActivityTestBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before setContentView, which takes its root view.
        binding = ActivityTestBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Sharp.loadResource(resources, R.raw.rhino)
            .setOnElementListener(object : OnSvgElementListener {
                // Returning the element unchanged leaves each SVG element to be drawn as it was
                // parsed.
                override fun <T : Any?> onSvgElement(
                    id: String?,
                    element: T,
                    elementBounds: RectF?,
                    canvas: Canvas,
                    canvasBounds: RectF?,
                    paint: Paint?
                ): T {
                    return element
                }

                override fun <T : Any?> onSvgElementDrawn(
                    id: String?,
                    element: T,
                    canvas: Canvas,
                    paint: Paint?
                ) {
                
                }

                override fun onSvgStart(canvas: Canvas, bounds: RectF?) {

                }

                override fun onSvgEnd(canvas: Canvas, bounds: RectF?) {

                }

            })
    }
}
