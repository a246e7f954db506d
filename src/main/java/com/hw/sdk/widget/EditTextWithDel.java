/*
 * An EditText that shows the hw_del drawable at its right end while it holds text. Lifting a touch
 * over that drawable clears the text.
 */
package com.hw.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.hw.libcommon.tools.ResourcesUtil;

/** An EditText whose clear icon, shown while it holds text, empties it. */
public class EditTextWithDel extends EditText {

    private final Drawable del;

    public EditTextWithDel (Context context, AttributeSet attrs) {
        super(context, attrs);
        del = context.getDrawable(ResourcesUtil.getDrawableId(context, "hw_del"));
    }

    @Override
    protected void onTextChanged (CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Runs on every text change, so the icon appears with the first character and disappears
        // when the text is emptied.
        setCompoundDrawablesWithIntrinsicBounds(null, null, text.length() > 0 ? del : null, null);
    }

    @Override
    public boolean onTouchEvent (MotionEvent event) {
        // The right drawable sits in the strip beyond getWidth() minus getTotalPaddingRight(). For
        // example, a width of 300 with 60 of total right padding clears the text for any x above
        // 240. The event still goes to super, so normal touch handling continues.
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0 && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
