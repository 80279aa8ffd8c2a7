/*
 * RelativeLayout that shows a SecureString as one TextView per character and places those views
 * itself in left-to-right rows. A row wraps when the next character would overflow the width.
 * Styling comes from XML attributes, from the package constructor that SecureTextGroup uses, or
 * from setters, and is copied into each character view when setText builds them. Setters therefore
 * take effect only at the next setText. onMeasure, onLayout and measureTotalHeight all walk the
 * children with the same wrap rule, and SecureTextGroup calls both measure helpers for its own
 * sizing.
 */
package com.cynovio.android.ocr;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynovio.android.ocr.security.SecureString;

/**
 * A view that displays text of {@link SecureString}.
 */
public class SecureTextView extends RelativeLayout {

    public SecureTextView(Context context) {
        super(context);
        readAttributes(null);
    }

    public SecureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // readAttributes runs after the field initializers, so attribute values override the
        // defaults declared below.
        readAttributes(attrs);
    }

    public SecureTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * Takes the group's styling directly, reads no attributes, and leaves the typeface null until
     * setTypefaceStyle is called.
     */
    SecureTextView(Context context, float textSize, int textColor, int textStyle, float letterSpacing) {
        super(context, null, 0);

        // Field initializers run after super() and before this body, so these assignments win over
        // the defaults.
        this.textSize = textSize;
        this.textColor =  textColor;
        this.textStyle = textStyle;
        this.letterSpacing = letterSpacing;
    }

    private static final float DEFAULT_TEXT_SIZE = 14f;
    private static final float DEFAULT_LETTER_SPACING = 0f;
    private static final int DEFAULT_TEXT_COLOR = Color.BLACK;
    private static final int DEFAULT_TEXT_STYLE = Typeface.NORMAL;

    private float textSize = DEFAULT_TEXT_SIZE;
    private float letterSpacing = DEFAULT_LETTER_SPACING;
    private int textColor = DEFAULT_TEXT_COLOR;
    private int textStyle = DEFAULT_TEXT_STYLE;
    private Typeface typeface = null;

    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs,
                com.cynovio.android.ocr.ui.R.styleable.SecureTextView);
        try {
            int textSizeDimen = a.getDimensionPixelSize(
                    com.cynovio.android.ocr.ui.R.styleable.SecureTextView_com_cynovio_text_size, 0);
            if (textSizeDimen != 0) {
                // The pixel size is converted back to sp with scaledDensity; a value of 0 keeps
                // the default of 14.
                textSize = textSizeDimen / getResources().getDisplayMetrics().scaledDensity;
            }
            textColor = a.getColor(com.cynovio.android.ocr.ui.R.styleable.SecureTextGroup_com_cynovio_text_color,
                    DEFAULT_TEXT_COLOR);
            textStyle = a.getInt(com.cynovio.android.ocr.ui.R.styleable.SecureTextGroup_com_cynovio_text_style,
                    DEFAULT_TEXT_STYLE);
            letterSpacing = a.getFloat(
                    com.cynovio.android.ocr.ui.R.styleable.SecureTextView_com_cynovio_letter_spacing,
                    DEFAULT_LETTER_SPACING);
        } finally {
            a.recycle();
        }
    }

    /**
     * Replays the onLayout wrap rule at the given width and sums the row heights, where each row
     * is as tall as its tallest character. For example, widths 40, 40, 40 at a width of 100 give
     * two rows. A child wider than the width gets a row of its own rather than being split. With
     * no children the result is 0.
     */
    int measureTotalHeight(int width) {
        int totalHeight = 0;
        int currentRowHeight = 0;
        int currentRowWidth = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Wrapping closes the current row and adds its height; for the first child this adds
            // 0, because no row is open yet.
            if (currentRowWidth + childWidth > width) {
                totalHeight += currentRowHeight;
                currentRowWidth = 0;
                currentRowHeight = 0;
            }

            currentRowWidth += childWidth;
            currentRowHeight = Math.max(currentRowHeight, childHeight);
        }

        // Add the height of the last row
        totalHeight += currentRowHeight;

        return totalHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // RelativeLayout positions the children first; the loop below then sets the position of
        // every child again.
        super.onLayout(changed, l, t, r, b);

        // Child positions are relative to this view, so rows start at x = 0 and y = 0 and span the
        // width this view was laid out at.
        int width = r - l;
        int currentRowWidth = 0;
        int currentRowHeight = 0;
        int y = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (currentRowWidth + childWidth > width) {
                y += currentRowHeight;
                currentRowWidth = 0;
                currentRowHeight = 0;
            }

            child.layout(currentRowWidth, y, currentRowWidth + childWidth, y + childHeight);

            currentRowWidth += childWidth;
            currentRowHeight = Math.max(currentRowHeight, childHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // RelativeLayout measures first; measureChildren then re-measures each character view with
        // this view's specs before their sizes are summed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int width = widthSize;
        // For AT_MOST and UNSPECIFIED, the summed child width is used, capped at the spec size
        // for AT_MOST only: an UNSPECIFIED size is no limit, and often 0.
        if (widthMode != MeasureSpec.EXACTLY) {
            width = measureTotalWidth(widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        }

        int height = heightSize;
        if (heightMode != MeasureSpec.EXACTLY) {
            // Height comes from wrapping at the width just chosen, so a narrower AT_MOST width
            // gives more rows and a taller view.
            height = measureTotalHeight(width);
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Sums all character widths as if they were on one row, capped at the given width. For
     * example, widths 40, 40, 40 with a cap of 100 return 100, while measureTotalHeight at that
     * width counts two rows.
     */
    int measureTotalWidth(int width) {
        int totalWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            totalWidth += childWidth;
        }
        return Math.min(totalWidth, width);
    }

    /**
     * Sets the text spacing to char view in the receiver - ({@code letterSpacing}).
     *
     * @param letterSpacing Text spacing gap to be displayed in this {@code SecureTextView}.
     */
    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    /**
     * Sets the text to be displayed in the receiver - ({@code text}).
     *
     * @param text Text to be displayed in this {@code SecureTextView}.
     */
    public void setText(SecureString text) {
        // The old character views are removed first, so null or empty text leaves the view with no
        // children.
        removeAllViews();

        if (text == null || text.isEmpty()) {
            return;
        }

        // One TextView is built per character, using the styling held at the time of this call.
        for (int i = 0; i < text.length(); ++i) {
            addCharView(String.valueOf(text.charAt(i)));
        }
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
        this.typeface = typeface;
        this.textStyle = textStyle;
    }

    private TextView createTextView(String value) {
        TextView textView = new TextView(getContext());
        textView.setText(value);
        textView.setTextSize(textSize);
        textView.setTextColor(textColor);
        // With a null typeface, TextView picks its default family in the requested style.
        textView.setTypeface(typeface, textStyle);
        textView.setLetterSpacing(letterSpacing);

        return textView;
    }

    private void addCharView(String value) {
        // Wrap-content sizes let each character view measure to its own glyph, and the row logic
        // sums those widths.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(createTextView(value), layoutParams);
    }
}
