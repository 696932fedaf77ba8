/*
 * Connects the views of a MainActivity's layout to that activity's fields and routes clicks on
 * three views to its onClick. The constructor looks each id up under the given root view and
 * assigns it. unbind later nulls those fields and detaches the listeners, and may run only once
 * per binding. Views that take a click are also kept in this object, since unbind needs them after
 * the activity's fields are gone.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalriza.common.widget.NoScrollListView;
import com.prirovik.jiedatuochedriver.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.youth.banner.Banner;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Click views kept for unbind; tv_new_order and ll_login have no field on the activity, so these
   * are the only references to them.
   */
  private View tvDriverStatusView;

  private View tvNewOrderView;

  private View llLoginView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is of another type, putting
    // the quoted description in the message.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_driver_status, "field 'tv_driver_status' and method 'onClick'");
    target.tv_driver_status = Utils.castView(view, R.id.tv_driver_status, "field 'tv_driver_status'", TextView.class);
    tvDriverStatusView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run the re-enable
    // it posts, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_driver_status2 = Utils.findRequiredViewAsType(source, R.id.iv_driver_status2, "field 'iv_driver_status2'", ImageView.class);
    target.gridview1 = Utils.findRequiredViewAsType(source, R.id.gridview1, "field 'gridview1'", NoScrollListView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.titleBar1 = Utils.findRequiredViewAsType(source, R.id.titleBar1, "field 'titleBar1'", CommonTitleBar.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.ll_banner = Utils.findRequiredViewAsType(source, R.id.ll_banner, "field 'll_banner'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_new_order, "method 'onClick'");
    tvNewOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_login, "method 'onClick'");
    llLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar = null;
    target.tv_login = null;
    target.tv_driver_status = null;
    target.iv_driver_status2 = null;
    target.gridview1 = null;
    target.content = null;
    target.mDrawerLayout = null;
    target.titleBar1 = null;
    target.banner = null;
    target.ll_banner = null;

    tvDriverStatusView.setOnClickListener(null);
    tvDriverStatusView = null;
    tvNewOrderView.setOnClickListener(null);
    tvNewOrderView = null;
    llLoginView.setOnClickListener(null);
    llLoginView = null;
  }
}
