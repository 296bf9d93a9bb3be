// Stand-in for the Android-PickerView library (com.contrarywind wheelview), which no reachable
// registry serves: only the members this app calls.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * A scrolling wheel of items, built on the platform NumberPicker (which always shows three rows:
 * the selected one in the middle, one above, one below). Usable from XML.
 * <p>
 * Sizes follow the caller's settings: the wheel asks for itemsVisibleCount rows of textSize (dp) x
 * lineSpacingMultiplier each, unless its layout gives it an exact height; NumberPicker then splits
 * that height into its three rows (the app always asks for 3). The middle row is drawn in
 * textColorCenter and framed by two lines in dividerColor. Rows are always centred.
 */
public class WheelView extends FrameLayout {
    private final NumberPicker picker;
    private final Paint dividerPaint = new Paint();
    private float textSize = 18;
    private float lineSpacingMultiplier = 2f;
    private int itemsVisibleCount = 3;
    private boolean cyclic;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new NumberPicker(context);
        // The rows are not editable by keyboard, only by scrolling.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= 29) {
            // Our own dividers, in dividerColor, replace the theme's.
            picker.setSelectionDividerHeight(0);
        }
        dividerPaint.setColor(0xFFD5D5D5);
        dividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyTextSize();
    }

    public void setAdapter(WheelAdapter adapter) {
        int count = adapter.getItemsCount();
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = String.valueOf(adapter.getItem(i));
        }
        // The old labels must go before the range changes, or the picker indexes past them.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(count - 1);
        picker.setDisplayedValues(values);
        picker.setWrapSelectorWheel(cyclic);
    }

    /**
     * Selects an item without telling the listener.
     */
    public void setCurrentItem(int currentItem) {
        picker.setValue(currentItem);
    }

    public int getCurrentItem() {
        return picker.getValue();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        picker.setWrapSelectorWheel(cyclic);
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                listener.onItemSelected(newVal);
            }
        });
    }

    /**
     * NumberPicker always centres its rows, which is what Gravity.CENTER asks for.
     */
    public void setGravity(int gravity) {
    }

    public void setDividerColor(int dividerColor) {
        dividerPaint.setColor(dividerColor);
        invalidate();
    }

    public void setItemsVisibleCount(int visibleCount) {
        this.itemsVisibleCount = visibleCount;
        requestLayout();
    }

    /**
     * Text size in dp.
     */
    public void setTextSize(float size) {
        this.textSize = size;
        applyTextSize();
        requestLayout();
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        requestLayout();
    }

    /**
     * Colour of the selected (middle) row.
     */
    public void setTextColorCenter(int textColorCenter) {
        EditText middle = middleRow();
        if (middle != null) {
            middle.setTextColor(textColorCenter);
        }
    }

    private void applyTextSize() {
        float px = textSize * getResources().getDisplayMetrics().density;
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextSize(px);
        } else {
            EditText middle = middleRow();
            if (middle != null) {
                middle.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
            }
        }
    }

    /**
     * NumberPicker shows its selected row in an EditText child.
     */
    private EditText middleRow() {
        for (int i = 0; i < picker.getChildCount(); i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rowHeight = (int) (textSize * getResources().getDisplayMetrics().density * lineSpacingMultiplier);
        int height = resolveSize(rowHeight * itemsVisibleCount, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The picker splits its height into three rows; the lines frame the middle one.
        float rowHeight = getHeight() / 3f;
        canvas.drawLine(0, rowHeight, getWidth(), rowHeight, dividerPaint);
        canvas.drawLine(0, rowHeight * 2, getWidth(), rowHeight * 2, dividerPaint);
    }
}
