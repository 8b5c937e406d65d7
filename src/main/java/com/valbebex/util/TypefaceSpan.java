/*
 * A text span that measures and draws its text with a typeface from FontCache and turns on
 * subpixel text positioning. The typeface is fetched once, when the span is constructed.
 */
package com.valbebex.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceSpan extends MetricAffectingSpan {

    private Typeface typeface;

    public TypefaceSpan(FontCache fontCache, String fontName) {
        // The font must already be registered in the cache; otherwise get returns null and that
        // null is what gets applied.
        this.typeface = fontCache.get(fontName);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        // Applying the same typeface while measuring and while drawing keeps the measured width
        // consistent with what is drawn.
        applyTypeface(textPaint);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        applyTypeface(textPaint);
    }

    private void applyTypeface(TextPaint textPaint) {
        textPaint.setTypeface(typeface);
        // OR-ing the flag keeps every other paint flag as it was.
        textPaint.setFlags(textPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
