/*
 * Checks the about section's texts and which parts of them are bold. Each text is rendered with
 * its bold spans wrapped in brackets.
 */
package com.valbebex.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.valbebex.AppTest;
import com.valbebex.R;
import com.valbebex.ui.activity.MainMenuActivity;

import org.junit.Test;

public class AboutFragmentTest extends AppTest {
    // The text as shown, with its bold parts in brackets.
    private static String shown(MainMenuActivity a, int id) {
        CharSequence text = ((TextView) a.findViewById(id)).getText();
        StringBuilder out = new StringBuilder(text.toString());
        Spanned spanned = (Spanned) text;
        StyleSpan[] spans = spanned.getSpans(0, text.length(), StyleSpan.class);
        // Inserts from the last span backwards so earlier offsets stay valid, and puts the closing
        // bracket before the opening one so the start offset does not shift. For example, bold
        // over 0..5 of "Hello world" gives "[Hello] world". Any style other than bold fails the
        // test.
        for (int i = spans.length - 1; i >= 0; i--) {
            assertEquals(Typeface.BOLD, spans[i].getStyle());
            out.insert(spanned.getSpanEnd(spans[i]), "]").insert(spanned.getSpanStart(spans[i]), "[");
        }
        return out.toString();
    }

    @Test
    public void aboutShowsDescriptionCopyrightAndPoweredBy() {
        MainMenuActivity a = launch();
        open(a, R.id.aboutItem);
        assertTrue(shown(a, R.id.descriptionTextView).startsWith("[Hotel Carlton Tunis] stands on Avenue Habib Bourguiba"));
        assertEquals("\u00a9 2016 Hotel Carlton Tunis. All rights reserved.\nVersion [1.2.1]", shown(a, R.id.copyrightTextView));
        assertEquals("Powered by [Valbebex]", shown(a, R.id.dgPoweredTextView));
    }
}
