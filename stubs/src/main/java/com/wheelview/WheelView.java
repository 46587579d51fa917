// Stand-in for the wheel picker library the timer picker uses (not served by Maven Central): a
// scrolling wheel of labels, on the platform's NumberPicker, with the members the app calls.
package com.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import java.util.List;

public class WheelView extends NumberPicker {
    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The labels the wheel turns through; the first is chosen. */
    public void setItems(List<String> items) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.size() - 1));
        setDisplayedValues(items.toArray(new String[0]));
        setValue(0);
    }

    /** The position of the chosen label. */
    public int getSelectedPosition() {
        return getValue() - getMinValue();
    }

    public void setSelectedPosition(int position) {
        setValue(getMinValue() + position);
    }
}
