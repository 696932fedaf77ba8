/*
 * Binds the average-score TextView (id pingfennum) to the pingfen field of PingJiaListActivity;
 * there are no click bindings, and unbind clears the field.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirovik.jiedatuochedriver.R;

public class PingJiaListActivity_ViewBinding implements Unbinder {
  private PingJiaListActivity target;

  public PingJiaListActivity_ViewBinding(PingJiaListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PingJiaListActivity_ViewBinding(PingJiaListActivity target, View source) {
    this.target = target;

    // Throws if pingfennum is missing from the layout.
    target.pingfen = Utils.findRequiredViewAsType(source, R.id.pingfennum, "field 'pingfen'", TextView.class);
  }

  @Override
  public void unbind() {
    PingJiaListActivity target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pingfen = null;
  }
}
