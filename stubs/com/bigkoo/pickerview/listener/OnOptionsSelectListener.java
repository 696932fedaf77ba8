// Stand-in for Android-PickerView (com.bigkoo.pickerview): told the chosen index in each column
// (options3 is always 0 here: only two columns are offered) and the confirm view.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
