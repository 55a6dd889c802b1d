// Stand-in for the chaychan BottomBarLayout library (com.chaychan.library), which no registry here serves: only the members this app calls.
package com.chaychan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One tab: a TextView, so the layout supplies text, drawableTop, gravity and a textColor state
 * list; the bar toggles its selected state.
 */
public class BottomBarItem extends TextView {
    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
