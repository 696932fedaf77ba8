// Stand-in for XPopup (com.lxj.xpopup): listener of a list popup, given the tapped row and its text.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
