// Stand-in for XPopup (com.lxj.xpopup): listener of an input popup, given the typed text.
package com.lxj.xpopup.interfaces;

public interface OnInputConfirmListener {
    void onConfirm(String text);
}
