/*
 * Sets text on a TextView only when the text has visible content, and otherwise hides the view as
 * GONE or INVISIBLE. The public overloads choose the hiding mode and all end in the private String
 * version; the resource-id path resolves the string first.
 */
package com.fentavik.carbon.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public final class TextViewUtils {

    private TextViewUtils() {

    }

    private static void checkAndSetText(TextView textView, String text, int visibilityIfNotValid) {
        if (textView != null) {
            // Null, empty or whitespace-only text such as "  " counts as invalid; then only the
            // visibility changes and the view keeps whatever text it had.
            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
                textView.setText(text);

                // A view hidden by an earlier invalid call becomes visible again once valid text
                // arrives.
                if (textView.getVisibility() != View.VISIBLE) {
                    textView.setVisibility(View.VISIBLE);
                }
            } else {
                textView.setVisibility(visibilityIfNotValid);
            }
        }
    }

    private static void checkAndSetText(TextView textView, int resId, int visibilityIfNotValid) {
        if (textView != null) {
            // Id 0 hides the view without a resource lookup; any other id is resolved and the
            // string passes the same blank check.
            if (resId == 0) {
                textView.setVisibility(visibilityIfNotValid);
            } else {
                checkAndSetText(textView, textView.getResources().getString(resId), visibilityIfNotValid);
            }
        }
    }

    public static void checkAndSetTextGone(TextView textView, String text) {
        checkAndSetText(textView, text, View.GONE);
    }

    public static void checkAndSetTextGone(TextView textView, int resId) {
        checkAndSetText(textView, resId, View.GONE);
    }

    public static void checkAndSetTextGone(TextView textView, CharSequence charSequence) {
        // toString() runs before the blank check, so any spans or styling in the CharSequence are
        // dropped.
        checkAndSetText(textView, charSequence.toString(), View.GONE);
    }

    public static void checkAndSetTextInvisible(TextView textView, String text) {
        checkAndSetText(textView, text, View.INVISIBLE);
    }
}
