/*
 * Makes a span of text clickable. A tap is passed on to an optional listener, and the text is
 * drawn in a color resource or plain blue, underlined or not as the underline field says.
 */
package com.bz.ziti.diy.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

class ColorClickableSpan extends ClickableSpan {
    int color;

    Context context;
    boolean underline;
    View.OnClickListener listener;



    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void updateDrawState(TextPaint ds) {
        int id = color;
        if (color == -1) {
            // no color resource given: use plain blue
            ds.setColor(Color.BLUE);
        } else {
            // Any value other than -1 is read as a color resource id, so context must be set
            // whenever a real color is given.
            ds.setColor(ContextCompat.getColor(context, id));
        }
        ds.setUnderlineText(underline);
    }
}
