/*
 * Binds CertificationActivity's status panel, notice text, step indicator and pager from its
 * layout into the activity's fields, searching the given root or, by default, the window's decor
 * view. Each view is required and must match the given class, or the lookup throws. unbind() sets
 * all four fields to null and throws if called a second time.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirovik.jiedatuochedriver.R;
import com.shuhart.stepview.StepView;

public class CertificationActivity_ViewBinding implements Unbinder {
  private CertificationActivity target;

  public CertificationActivity_ViewBinding(CertificationActivity target) {
    // The content view must already be set, since all four lookups search the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CertificationActivity_ViewBinding(CertificationActivity target, View source) {
    this.target = target;

    target.ll_status = Utils.findRequiredViewAsType(source, R.id.ll_status, "field 'll_status'", LinearLayout.class);
    target.tv_note = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tv_note'", TextView.class);
    target.stepView = Utils.findRequiredViewAsType(source, R.id.stepView, "field 'stepView'", StepView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CertificationActivity target = this.target;
    // Clearing target first makes any later unbind() fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_status = null;
    target.tv_note = null;
    target.stepView = null;
    target.viewPager = null;
  }
}
