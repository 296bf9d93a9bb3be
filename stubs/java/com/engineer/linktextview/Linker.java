// Stand-in for the LinkTextView library (com.engineer.linktextview), which no reachable registry
// serves: only the members this app calls.
package com.engineer.linktextview;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.engineer.linktextview.internal.OnLinkClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns given link texts inside a TextView's text into coloured clickable spans.
 */
public class Linker {

    public static class Builder {
        private String content;
        private TextView textView;
        private String[] links;
        private int linkColor;
        private final List<OnLinkClickListener> listeners = new ArrayList<>();

        /**
         * The whole text. When null, the TextView's current text is used.
         */
        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder textView(TextView textView) {
            this.textView = textView;
            return this;
        }

        /**
         * Texts to mark; every occurrence of each one becomes a link.
         */
        public Builder links(String[] links) {
            this.links = links;
            return this;
        }

        public Builder linkColor(int linkColor) {
            this.linkColor = linkColor;
            return this;
        }

        public Builder addOnLinkClickListener(OnLinkClickListener listener) {
            listeners.add(listener);
            return this;
        }

        /**
         * Sets the spanned text on the TextView and makes its links clickable.
         */
        public void apply() {
            String text = content != null ? content : textView.getText().toString();
            SpannableString spannable = new SpannableString(text);
            for (final String link : links) {
                int start = text.indexOf(link);
                while (start >= 0) {
                    spannable.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            for (OnLinkClickListener listener : listeners) {
                                listener.onClick(widget, link);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(linkColor);
                        }
                    }, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start = text.indexOf(link, start + link.length());
                }
            }
            textView.setText(spannable);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
