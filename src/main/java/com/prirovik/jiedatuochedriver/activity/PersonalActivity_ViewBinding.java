/*
 * Binds PersonalActivity to its layout: iv_avatar, tv_name, tv_phone, ll_name and v_name are
 * looked up in the source view. The ll_name, ll_avatar and ll_phone rows send clicks to
 * target.onClick through debouncing listeners. The one-argument constructor uses the window's
 * decor view as the source.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirovik.jiedatuochedriver.R;

public class PersonalActivity_ViewBinding implements Unbinder {
  private PersonalActivity target;

  private View llNameView;

  private View llAvatarView;

  private View llPhoneView;

  public PersonalActivity_ViewBinding(PersonalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalActivity_ViewBinding(final PersonalActivity target, View source) {
    this.target = target;

    View view;
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    // ll_name is both a field and a click source, so the view is found once, then cast to
    // LinearLayout for the field and also kept for the listener.
    view = Utils.findRequiredView(source, R.id.ll_name, "field 'll_name' and method 'onClick'");
    target.ll_name = Utils.castView(view, R.id.ll_name, "field 'll_name'", LinearLayout.class);
    llNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // v_name is a plain View, so no type cast is needed.
    target.v_name = Utils.findRequiredView(source, R.id.v_name, "field 'v_name'");
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    // ll_avatar and ll_phone are click sources only; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.ll_avatar, "method 'onClick'");
    llAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_phone, "method 'onClick'");
    llPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalActivity target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar = null;
    target.ll_name = null;
    target.v_name = null;
    target.tv_name = null;
    target.tv_phone = null;

    // Each of the three listeners is removed so the row views no longer reference the activity.
    llNameView.setOnClickListener(null);
    llNameView = null;
    llAvatarView.setOnClickListener(null);
    llAvatarView = null;
    llPhoneView.setOnClickListener(null);
    llPhoneView = null;
  }
}
