// Stand-in for the Sharp SVG library (com.pixplicity.sharp.Sharp): loads an SVG from a raw
// resource, checks that its root element is <svg>, and keeps the element listener. Nothing in the
// app draws the result, so the stand-in renders nothing.
package com.pixplicity.sharp;

import android.content.res.Resources;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

public final class Sharp {
    private OnSvgElementListener onElementListener;

    private Sharp() {
    }

    public static Sharp loadResource(Resources resources, int resId) {
        try (InputStream in = resources.openRawResource(resId)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            if (parser.nextTag() != XmlPullParser.START_TAG || !"svg".equals(parser.getName())) {
                throw new IllegalArgumentException("Not an SVG document: raw resource " + resId);
            }
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalArgumentException("Cannot read SVG raw resource " + resId, e);
        }
        return new Sharp();
    }

    public Sharp setOnElementListener(OnSvgElementListener onElementListener) {
        // Only stored: Sharp calls these hooks while it draws, and nothing draws here.
        this.onElementListener = onElementListener;
        return this;
    }
}
