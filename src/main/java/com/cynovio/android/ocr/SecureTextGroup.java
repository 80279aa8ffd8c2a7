/*
 * Vertical LinearLayout that stacks one SecureTextView per SecureString; each of those shows its
 * text as one view per character. Text size, color, style, letter spacing and typeface come from
 * XML attributes or setters. They are copied into each new line when it is added, so setters
 * affect only lines added afterwards. Measuring asks each line for its wrapped height at the
 * chosen width, and takes the width of the widest line.
 */
package com.cynovio.android.ocr;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cynovio.android.ocr.security.SecureString;

/**
 * A view that displays group of {@link SecureString}.
 */
public class SecureTextGroup extends LinearLayout {

    public SecureTextGroup(Context context) {
        this(context, null);
    }

    public SecureTextGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecureTextGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private static final float DEFAULT_TEXT_SIZE = 14f;
    private static final float DEFAULT_LETTER_SPACING = 0f;
    private static final int DEFAULT_TEXT_COLOR = Color.BLACK;
    private static final int DEFAULT_TEXT_STYLE = Typeface.NORMAL;

    /**
     * These styles are copied into each SecureTextView by addTextView; changing them later does
     * not restyle lines already added.
     */
    private float textSize = DEFAULT_TEXT_SIZE;
    private float letterSpacing = DEFAULT_LETTER_SPACING;
    private int textColor = DEFAULT_TEXT_COLOR;
    private int textStyle = DEFAULT_TEXT_STYLE;
    private Typeface typeface = null;

    private void readAttributes(AttributeSet attrs) {
        // Orientation is set before the null-attrs return, so a group built in code also stacks
        // its lines vertically.
        setOrientation(VERTICAL);

        if (attrs == null) {
            return;
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs,
                com.cynovio.android.ocr.ui.R.styleable.SecureTextGroup);
        try {
            int textSizeDimen = a.getDimensionPixelSize(
                    com.cynovio.android.ocr.ui.R.styleable.SecureTextGroup_com_cynovio_text_size, 0);
            // A size of 0 means the attribute was absent. Otherwise the pixel size is divided by
            // scaledDensity to get back to the sp unit that TextView.setTextSize(float) expects;
            // for example, 42 px at a scaledDensity of 3 becomes 14.
            if (textSizeDimen != 0) {
                textSize = textSizeDimen / getResources().getDisplayMetrics().scaledDensity;
            }
            textColor = a.getColor(com.cynovio.android.ocr.ui.R.styleable.SecureTextGroup_com_cynovio_text_color,
                    DEFAULT_TEXT_COLOR);
            textStyle = a.getInt(com.cynovio.android.ocr.ui.R.styleable.SecureTextGroup_com_cynovio_text_style,
                    DEFAULT_TEXT_STYLE);
            letterSpacing = a.getFloat(
                    com.cynovio.android.ocr.ui.R.styleable.SecureTextGroup_com_cynovio_letter_spacing,
                    DEFAULT_LETTER_SPACING);
        } finally {
            // The TypedArray is recycled even if a read throws.
            a.recycle();
        }
    }

    /**
     * Sums each line's wrapped height at the given width. Every child is expected to be a
     * SecureTextView, as addTextView adds, because each one is cast.
     */
    private int measureTotalHeight(int width) {
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            totalHeight += ((SecureTextView) getChildAt(i)).measureTotalHeight(width);
        }
        return totalHeight;
    }

    private int measureTotalWidth(int width) {
        int totalWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            totalWidth = Math.max(totalWidth, ((SecureTextView) getChildAt(i)).measureTotalWidth(width));
        }
        // The lines are stacked, so the widest one sets the width, capped at the available width.
        return Math.min(totalWidth, width);
    }

    public void addTextView(SecureString groupText) {
        // A null string adds nothing. An empty one still adds a line, but that line has no
        // character views and so no height.
        if (groupText == null) {
            return;
        }

        SecureTextView textView = new SecureTextView(getContext(), textSize, textColor, textStyle, letterSpacing);
        // The typeface is applied only when one was set; otherwise the line keeps its own null
        // typeface with the style passed in its constructor.
        if (typeface != null) {
            textView.setTypefaceStyle(typeface, textStyle);
        }

        textView.setText(groupText);
        addView(textView);
    }

    public void addTextViews(SecureString[] groupStrings) {
        if (groupStrings == null) {
            return;
        }

        for (SecureString groupString : groupStrings) {
            addTextView(groupString);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // LinearLayout measures first, and the dimension set at the end of this method replaces
        // that result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Children must be measured before the totals are read, since both totals rely on the
        // measured sizes of their character views.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = measureTotalWidth(widthSize);
        } else {
            // An UNSPECIFIED width sets no cap.
            width = measureTotalWidth(Integer.MAX_VALUE);
        }

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Height is the sum of the lines' heights when wrapped at the width just chosen. For
            // example, with an AT_MOST width of 100, a line of four 40 px characters fits two per
            // row and counts as two rows.
            height = measureTotalHeight(width);
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Set the text color.
     *
     * @param textColor text color
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Set the text size.
     *
     * @param textSize text size
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * Set the typeface and style to draw text.
     *
     * @param typeface typeface
     * @param textStyle text style
     */
    public void setTypefaceStyle(Typeface typeface, int textStyle) {
        // Also replaces textStyle for lines added later; lines already added keep their own.
        this.typeface = typeface;
        this.textStyle = textStyle;
    }
}
