// Stand-in for org.honorato.multistatetogglebutton.MultiStateToggleButton (not served by any registry
// here): a row of buttons from a string array; the chosen one is drawn in the pressed colour and a click
// chooses it and tells the listener its position.
package org.honorato.multistatetogglebutton;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.Button;

public class MultiStateToggleButton extends ToggleButton {
    private int colorPressed;
    private int colorNotPressed;
    private int value;

    public MultiStateToggleButton(Context context) {
        this(context, null);
    }

    public MultiStateToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setElements(int arrayResId, int selected) {
        removeAllViews();
        String[] texts = getResources().getStringArray(arrayResId);
        for (int i = 0; i < texts.length; i++) {
            final int position = i;
            Button button = new Button(getContext());
            button.setText(texts[i]);
            button.setOnClickListener(v -> {
                value = position;
                refresh();
                if (listener != null) {
                    listener.onValueChanged(position);
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        value = selected;
        refresh();
    }

    public int getValue() {
        return value;
    }

    public void setColorRes(int colorPressedRes, int colorNotPressedRes) {
        colorPressed = ContextCompat.getColor(getContext(), colorPressedRes);
        colorNotPressed = ContextCompat.getColor(getContext(), colorNotPressedRes);
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            Button button = (Button) getChildAt(i);
            button.setBackgroundColor(i == value ? colorPressed : colorNotPressed);
            button.setTextColor(i == value ? colorNotPressed : colorPressed);
        }
    }
}
