/*
 * Shows its text lowercased with a non-breaking space after each character except the last. Each
 * of those spaces gets a ScaleXSpan of (letterSpacing + 1) / 10, which makes it narrower than a
 * full space. setText and setLetterSpacing both store their value and rebuild the spaced text.
 * getText returns the text as it was given, not the spaced version on screen.
 */
package com.fensanix.dslrblurcamera.activity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with custom letter spacing support
 */
public class LetterSpacingTextView extends TextView {
    private float letterSpacing = 0.2f;
    // No initializer: TextView's constructor already set it through setText, and an initializer
    // would run after that and empty it.
    private CharSequence text;

    public LetterSpacingTextView(Context context) {
        super(context);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // TextView's constructor calls the overridden setText before the 0.2 initializer runs, so
        // that first pass used spacing 0 and a scale of 0.1. Running it again here uses 0.2, which
        // gives a scale of 0.12; the other two constructors keep the first result.
        applyLetterSpacing();
        invalidate();
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void applyLetterSpacing() {
        // With no text stored yet, the displayed text is left unchanged.
        if (this.text == null) return;

        StringBuilder spaced = new StringBuilder();
        for (int i = 0; i < this.text.length(); i++) {
            spaced.append(("" + this.text.charAt(i)).toLowerCase());
            if (i + 1 < this.text.length()) {
                spaced.append("\u00A0"); // non-breaking space
            }
        }

        SpannableString finalText = new SpannableString(spaced.toString());
        if (spaced.length() > 1) {
            // Characters sit at even indices and spaces at odd ones. For example, "Ab" becomes a,
            // space, b, and only index 1 gets the span.
            for (int i = 1; i < spaced.length(); i += 2) {
                finalText.setSpan(new ScaleXSpan((letterSpacing + 1) / 10), i, i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        super.setText(finalText, BufferType.SPANNABLE);
    }

    @Override
    public float getLetterSpacing() {
        return letterSpacing;
    }

    @Override
    public CharSequence getText() {
        return this.text;
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
        applyLetterSpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        applyLetterSpacing();
    }
}
