/*
 * Shows a horizontal strip of equal-width numbered cells, labelled 1 to count, with the selected
 * cell painted black and the rest dark grey. init builds the cells. A cell click or setPosition
 * moves the highlight, and a click is passed on to the NumberClickListener with its zero-based
 * position. The cell count and the selected position survive view state saving through SavedState,
 * and restoring rebuilds the cells before reselecting one.
 */
package com.alrolia.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrolia.android.R;
import com.fentavik.carbon.utils.DisplayUtils;

public class NumberIndicatorLayout extends LinearLayout {
    public interface NumberClickListener {
        void onNumberClicked(TextView number, int position);
    }

    private static final String TAG = NumberIndicatorLayout.class.getSimpleName();
    private static final Integer SELECTED = 0;
    private static final Integer UNSELECTED = -1;

    private int count;
    /**
     * Zero-based index of the highlighted cell; -1 means none, which setChildBackgroundColor
     * treats as a no-op.
     */
    private int position = -1;
    private NumberClickListener clickListener;

    public NumberIndicatorLayout(Context context) {
        this(context, null);
    }

    public NumberIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.number_indicator_layout_divider));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setPadding(0, DisplayUtils.dpToPx(context, 1), 0, 0);
    }

    public void init(int count, NumberClickListener clickListener) {
        // A call with the same count keeps the existing cells and the existing listener; only a
        // changed count rebuilds the cells and stores the new listener.
        if (this.count != count) {
            this.count = count;
            this.clickListener = clickListener;
            // With a weight sum of count and a weight of 1 per cell, each cell takes 1/count of
            // the width; for count 4, each cell gets a quarter.
            setWeightSum(count);
            addNumbers();
        }
    }

    private void addNumbers() {
        removeAllViews();
        for (int i = 0; i < count; ++i) {
            final TextView textView = new TextView(getContext());
            textView.setTag(UNSELECTED);
            textView.setText(String.valueOf(i + 1));
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(0xFF555555);
            textView.setTextColor(Color.WHITE);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView v = (TextView) view;
                    // The position comes from the label, so the cell showing 3 yields 2.
                    int position = Integer.valueOf(textView.getText().toString()) - 1;
                    setPosition(position);
                    v.setTag(SELECTED);
                    if (clickListener != null) {
                        clickListener.onNumberClicked(v, position);
                    }
                }
            });
            addView(textView);
            // The params are read after addView because addView gives the cell the layout's
            // default params, which are then adjusted; a width of 0 lets the weight alone size the
            // cell.
            LinearLayout.LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
            layoutParams.weight = 1.f;
            layoutParams.width = 0;
            layoutParams.height = LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
        }
    }

    public void setPosition(int n) {
        // The old cell is reset before the new one is painted, so passing the current position
        // leaves that cell black.
        setChildBackgroundColor(position, 0xFF555555);
        setChildBackgroundColor(n, Color.BLACK);
        position = n;
    }

    private void setChildBackgroundColor(int n, int color) {
        // getChildAt returns null for an index outside the children, such as -1, so an
        // out-of-range position changes nothing.
        View view = getChildAt(n);
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.count = count;
        savedState.position = position;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(state);

        // The cells must exist before setPosition, so init runs first; it reuses the listener this
        // view already holds.
        init(savedState.count, clickListener);
        setPosition(savedState.position);
    }

    private static class SavedState extends BaseSavedState {

        int count;
        int position;

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel parcel)
                    {
                        return new SavedState(parcel);
                    }
                    public SavedState[] newArray(int size)
                    {
                        return new SavedState[size];
                    }
                };

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            this.count = in.readInt();
            this.position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // The fields are written in the same order, count then position, that the Parcel
            // constructor reads them.
            out.writeInt(this.count);
            out.writeInt(this.position);
        }
    }
}
