/*
 * STAND-IN for the multistatetogglebutton library's MultiStateToggleButton, which no registry
 * serves here: one button per android:entries item, one selected at a time. A click selects that
 * item and calls the listener; setStates only shows the given selection.
 */
package org.honorato.multistatetogglebutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class MultiStateToggleButton extends ToggleButton {

    private static final int SELECTED = Color.rgb(21, 101, 192);
    private static final int UNSELECTED = Color.rgb(224, 224, 224);

    private boolean[] states;

    public MultiStateToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = a.getTextArray(0);
        a.recycle();
        for (int i = 0; i < entries.length; i++) {
            final int position = i;
            Button button = new Button(context);
            button.setText(entries[i]);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean[] selected = new boolean[getChildCount()];
                    selected[position] = true;
                    setStates(selected);
                    if (listener != null) {
                        listener.onValueChanged(position);
                    }
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setStates(new boolean[entries.length]);
    }

    public void setStates(boolean[] states) {
        this.states = states.clone();
        for (int i = 0; i < getChildCount(); i++) {
            Button button = (Button) getChildAt(i);
            button.setBackgroundColor(this.states[i] ? SELECTED : UNSELECTED);
            button.setTextColor(this.states[i] ? Color.WHITE : Color.BLACK);
        }
    }

    public boolean[] getStates() {
        return states;
    }
}
