package com.sellelor.webviewapp.ui.purchase;

/** The subscription product ids from the premium ids API ({"Monthly": .., "SixMonth": ..}). */
public class PremIds {
    /**
     * Gson matches these names to the JSON keys exactly; a key that is absent leaves its field
     * null.
     */
    public String Monthly;
    public String SixMonth;
}
