/*
 * Emulates letter spacing in a TextView by rebuilding the displayed text whenever the text or the
 * spacing changes. setText and setLetterSpacing each store their value and call applySpacing.
 * applySpacing interleaves non-breaking spaces and stretches or shrinks them with a horizontal
 * scale span.
 */
package com.velnetec.dslrblurcamera.activity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class SpacedTextView extends TextView

{


    private float letterSpacing;

    private CharSequence text;

    public SpacedTextView(Context context) {
        super(context);
    }

    public SpacedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the raw text kept by setText, not the spaced string drawn on screen.
     */
    @Override

    public CharSequence getText() {return this.text;}







    @Override

    public void setLetterSpacing(float letterSpacing) {this.letterSpacing = letterSpacing;applySpacing();}

    @Override

    public float getLetterSpacing() {return this.letterSpacing;}





    @Override

    public void setText(CharSequence text, BufferType type) { this.text = text; applySpacing();}

    // Puts a non-breaking space between characters and scales it horizontally to emulate letter spacing
    private void applySpacing() {

        if (this == null || this.text == null) return;



        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < this.text.length(); i++) {

            // Each character is lowercased as it is copied, so the display never keeps the input's
            // capitals.
            builder.append(("" + this.text.charAt(i)).toLowerCase());

            if (i+1 < text.length())  builder.append("\u00A0");

        }

        SpannableString finalText = new SpannableString(builder.toString());



        // The spaces sit at odd indices: "ab" becomes a, space, b, so only index 1 is scaled. With
        // spacing 9 the factor is (9+1)/10 = 1.0, and with spacing 0 it is 0.1.
        if (builder.toString().length() > 1)

            for (int i = 1; i < builder.toString().length(); i+=2)

                finalText.setSpan(new ScaleXSpan((letterSpacing+1)/10), i, i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);



        super.setText(finalText, BufferType.SPANNABLE);

    }

}
