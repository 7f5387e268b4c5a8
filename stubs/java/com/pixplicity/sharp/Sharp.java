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
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

public final class Sharp {
    private final String svgText;
    private OnSvgElementListener onElementListener;

    private Sharp(String svgText) {
        this.svgText = svgText;
    }

    public static Sharp loadResource(Resources resources, int resId) {
        StringBuilder text = new StringBuilder();
        try (InputStream in = resources.openRawResource(resId);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            char[] buffer = new char[8192];
            for (int n = reader.read(buffer); n != -1; n = reader.read(buffer)) {
                text.append(buffer, 0, n);
            }
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(text.toString()));
            if (parser.nextTag() != XmlPullParser.START_TAG || !"svg".equals(parser.getName())) {
                throw new IllegalArgumentException("Not an SVG document: raw resource " + resId);
            }
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalArgumentException("Cannot read SVG raw resource " + resId, e);
        }
        return new Sharp(text.toString());
    }

    public Sharp setOnElementListener(OnSvgElementListener onElementListener) {
        this.onElementListener = onElementListener;
        return this;
    }
}
