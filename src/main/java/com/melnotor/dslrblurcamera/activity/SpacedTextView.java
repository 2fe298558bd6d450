/*
 * Displays text lowercased, with a scaled non-breaking space between each pair of characters, to
 * imitate adjustable letter spacing. Both setters store their value and then rebuild the displayed
 * spannable. getText returns the stored unspaced text rather than what is shown on screen.
 */
package com.melnotor.dslrblurcamera.activity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class SpacedTextView extends
    TextView {

	/**
	 * Slider value; each gap space is drawn at (letterSpacing + 1) / 10 of its normal width.
	 */
	private float letterSpacing;

	private CharSequence text;

	public float getLetterSpacing() {
		return letterSpacing;
	}

	public CharSequence getText() {
		return text;
	}

	public void setLetterSpacing(float letterSpacing) {
		this.letterSpacing = letterSpacing;
		applySpacing();
	}

	public void setText(CharSequence text, BufferType type) {
		this.text = text;
		applySpacing();
	}

	// Lowercases the text, puts a non-breaking space between characters and scales those spaces by the letter spacing
	private void applySpacing() {
		
		if (this.text == null){
			return;
		}
			
		
		StringBuilder builder = new StringBuilder();
		
		for (int i = 0; i < this.text.length(); i++){
			builder.append((""+text.charAt(i)).toLowerCase());
			if (i + 1 < text.length()) {
				builder.append("\u00A0");
			}
		}
		SpannableString finalText = new SpannableString(builder.toString()); 
		if (builder.toString().length() > 1) { 
			// With "abc" the builder holds a, space, b, space, c, so the spaces sit at the odd
			// indices 1 and 3; a spacing of 9 scales them by 1.0 and a spacing of 0 by 0.1.
			for (int i = 1; i < builder.toString().length(); i += 2) {
				finalText.setSpan(new ScaleXSpan((letterSpacing + 1) / 10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} 
		}
		super.setText(finalText, BufferType.SPANNABLE);
	}

	public SpacedTextView(Context context) {
		super(context);
	}

	public SpacedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
