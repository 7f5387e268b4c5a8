package com.sellelor.webviewapp.ui.purchase;

/**
 * The subscription product ids from the premium ids API ({"Monthly": .., "SixMonth": ..}); Kotlin
 * callers read both the fields and the getters.
 */
public class PremIds {
    public String Monthly;
    public String SixMonth;

    public String getMonthly() {
        return Monthly;
    }

    public String getSixMonth() {
        return SixMonth;
    }
}
