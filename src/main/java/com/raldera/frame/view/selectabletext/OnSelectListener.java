package com.raldera.frame.view.selectabletext;

/**
 * Events of a {@link SelectableTextHelper}.
 */
public interface OnSelectListener {
    /**
     * The selected text changed (long press, handle drag, select all).
     */
    void onTextSelected(CharSequence content);

    /**
     * The "转发" (forward) action was chosen for the selected text.
     */
    void onTransmit(CharSequence content);
}
