// Stand-in for the LinkTextView library (com.engineer.linktextview), which no reachable registry
// serves: only the members this app calls.
package com.engineer.linktextview.internal;

import android.view.View;

/**
 * Told which link was clicked: {@code content} is the link text itself, as given to
 * {@code Linker.Builder.links}.
 */
public interface OnLinkClickListener {
    void onClick(View view, String content);
}
