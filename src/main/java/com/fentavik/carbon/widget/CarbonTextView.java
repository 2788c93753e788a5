/*
 * Applies a custom typeface to a TextView, chosen from XML attributes or later calls. The
 * constructor prefers the fontStyle attribute and turns a style into a font-name string resource
 * through the app's font provider; otherwise it uses fontName. Both setFont overloads end in the
 * String version, which falls back to the regular font and loads the typeface through
 * TypefaceManager.
 */
package com.fentavik.carbon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.fentavik.carbon.R;
import com.fentavik.carbon.core.CarbonApp;
import com.fentavik.carbon.utils.TypefaceManager;

/**
 * Extension of {@link TextView} that allows declaration of custom typefaces
 * from {@link com.fentavik.carbon.R.styleable#CarbonTextView CarbonTextView} attributes:
 * <ul>
 * <li>{@code fontName}: sets a custom typeface name.</li>
 * <li>{@code fontStyle}: sets one of Carbon default typefaces.</li>
 * <a class="data">{@link #STYLE_REGULAR}: Regular</a><br>
 * <a class="data">{@link #STYLE_BOLD}: Bold</a><br>
 * <a class="data">{@link #STYLE_MEDIUM}: Medium</a><br>
 * <a class="data">{@link #STYLE_LIGHT}: Light</a><br>
 * </ul>
 *
 */
public class CarbonTextView extends TextView {
    /**
     * Default when fontStyle is absent, which sends the constructor to the fontName attribute
     * instead.
     */
    private static final int STYLE_INVALID = -1;

    private static final int STYLE_REGULAR = 0;
    private static final int STYLE_MEDIUM = 1;
    private static final int STYLE_BOLD = 2;
    private static final int STYLE_LIGHT = 3;

    public CarbonTextView(Context context) {
        this(context, null);
    }

    public CarbonTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarbonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor's edit mode no attributes are read and the default typeface stays.
        if (!isInEditMode()) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CarbonTextView, defStyleAttr, 0);
            int style = typedArray.getInt(R.styleable.CarbonTextView_fontStyle, STYLE_INVALID);
            String fontName = typedArray.getString(R.styleable.CarbonTextView_fontName);
            // Both values are read before recycling, since the TypedArray must not be used
            // afterwards.
            typedArray.recycle();
            // If neither attribute is set, fontName is null and setFont falls back to the regular
            // font.
            if (style == STYLE_INVALID) {
                setFont(fontName);
            } else {
                setFont(getFontNameForStyle(style));
            }
        }
    }

    /**
     * Returns a string resource id, not a name; any unrecognised style value resolves to the
     * regular font.
     */
    private int getFontNameForStyle(final int style) {
        int fontResId;
        switch (style) {
            case STYLE_MEDIUM:
                fontResId = CarbonApp.getInstance().getFontProvider().getMediumFontNameResId();
                break;
            case STYLE_BOLD:
                fontResId = CarbonApp.getInstance().getFontProvider().getBoldFontNameResId();
                break;
            case STYLE_LIGHT:
                fontResId = CarbonApp.getInstance().getFontProvider().getLightFontNameResId();
                break;
            case STYLE_REGULAR:
            default:
                fontResId = CarbonApp.getInstance().getFontProvider().getRegularFontNameResId();
                break;
        }
        return fontResId;
    }

    public void setFont(int fontNameResId) {
        setFont(getResources().getString(fontNameResId));
    }

    public void setFont(String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            fontName = getResources().getString(getFontNameForStyle(STYLE_REGULAR));
        }
        setTypeface(TypefaceManager.getTypeface(getContext(), fontName));
    }

    /**
     * Adds to the current pixel size rather than replacing it: with scaledDensity 2, sizeInSp 2
     * adds 4px, so 28px becomes 32px; a negative value shrinks the text.
     */
    public void changeTextSize(int sizeInSp) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeInSp, getResources().getDisplayMetrics()));
    }
}
