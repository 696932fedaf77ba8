/*
 * Connects the views of an OrderDetailActivity's layout to its fields and sends clicks from nine
 * views to its onClick. The constructor searches under the given root and assigns twenty-one
 * fields. Six of the click views are fields as well, while ll_from, ll_to and rl_status get only a
 * listener. unbind nulls every field, detaches all nine listeners, and may be called once.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirovik.jiedatuochedriver.R;
import com.tencent.tencentmap.mapsdk.maps.MapView;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it becomes null once unbind has run, which is how a repeated unbind is
   * detected.
   */
  private OrderDetailActivity target;

  /**
   * Each click view is kept here so unbind can remove its listener; for ll_from, ll_to and
   * rl_status this is the only reference.
   */
  private View ivCallView;

  private View llFromView;

  private View llToView;

  private View tvFromPhoneView;

  private View tvToPhoneView;

  private View rlStatusView;

  private View tvOkView;

  private View ivRouteView;

  private View ivBottomArrowView;

  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // The window's decor view is the search root, so this form works only after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    // Binding runs top to bottom, so a lookup that throws leaves every later field and listener
    // unset.
    View view;
    // The map view is a field only; findRequiredViewAsType throws when the id is missing or the
    // view is not a MapView.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.nsv_bottom = Utils.findRequiredViewAsType(source, R.id.nsv_bottom, "field 'nsv_bottom'", NestedScrollView.class);
    target.tv_take_time = Utils.findRequiredViewAsType(source, R.id.tv_take_time, "field 'tv_take_time'", TextView.class);
    target.tv_take_adress = Utils.findRequiredViewAsType(source, R.id.tv_take_adress, "field 'tv_take_adress'", TextView.class);
    // A view that is both a field and a click target is found once, cast to its field type and
    // then given the listener; the quoted text names both uses in any lookup error.
    view = Utils.findRequiredView(source, R.id.iv_call, "field 'iv_call' and method 'onClick'");
    target.iv_call = Utils.castView(view, R.id.iv_call, "field 'iv_call'", ImageView.class);
    ivCallView = view;
    // Every listener here forwards the clicked view to the same onClick, which has to tell the
    // views apart. The debouncing wrapper drops clicks until the main thread runs the re-enable it
    // posted.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_phone is a field only, with no listener.
    target.ll_phone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'll_phone'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_route, "field 'iv_route' and method 'onClick'");
    target.iv_route = Utils.castView(view, R.id.iv_route, "field 'iv_route'", ImageView.class);
    ivRouteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_from_name = Utils.findRequiredViewAsType(source, R.id.tv_from_name, "field 'tv_from_name'", TextView.class);
    target.tv_from_detail = Utils.findRequiredViewAsType(source, R.id.tv_from_detail, "field 'tv_from_detail'", TextView.class);
    target.tv_to_name = Utils.findRequiredViewAsType(source, R.id.tv_to_name, "field 'tv_to_name'", TextView.class);
    target.tv_to_detail = Utils.findRequiredViewAsType(source, R.id.tv_to_detail, "field 'tv_to_detail'", TextView.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
    target.tv_model = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tv_model'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_from_phone, "field 'tv_from_phone' and method 'onClick'");
    target.tv_from_phone = Utils.castView(view, R.id.tv_from_phone, "field 'tv_from_phone'", TextView.class);
    tvFromPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_phone, "field 'tv_to_phone' and method 'onClick'");
    target.tv_to_phone = Utils.castView(view, R.id.tv_to_phone, "field 'tv_to_phone'", TextView.class);
    tvToPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_banche = Utils.findRequiredViewAsType(source, R.id.tv_banche, "field 'tv_banche'", TextView.class);
    target.tv_note = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tv_note'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'onClick'");
    target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_note1 = Utils.findRequiredViewAsType(source, R.id.tv_note1, "field 'tv_note1'", TextView.class);
    target.tv_note2 = Utils.findRequiredViewAsType(source, R.id.tv_note2, "field 'tv_note2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_bottom_arrow, "field 'iv_bottom_arrow' and method 'onClick'");
    target.iv_bottom_arrow = Utils.castView(view, R.id.iv_bottom_arrow, "field 'iv_bottom_arrow'", ImageView.class);
    ivBottomArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views take a listener but no field; the activity never holds them.
    view = Utils.findRequiredView(source, R.id.ll_from, "method 'onClick'");
    llFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_to, "method 'onClick'");
    llToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_status, "method 'onClick'");
    rlStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    // Reading target into a local first lets the field be cleared at once, and a second call fails
    // fast on the null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields in the activity finds null.
    target.mapView = null;
    target.nsv_bottom = null;
    target.tv_take_time = null;
    target.tv_take_adress = null;
    target.iv_call = null;
    target.ll_phone = null;
    target.iv_route = null;
    target.tv_from_name = null;
    target.tv_from_detail = null;
    target.tv_to_name = null;
    target.tv_to_detail = null;
    target.tv_distance = null;
    target.tv_model = null;
    target.tv_from_phone = null;
    target.tv_to_phone = null;
    target.tv_banche = null;
    target.tv_note = null;
    target.tv_ok = null;
    target.tv_note1 = null;
    target.tv_note2 = null;
    target.iv_bottom_arrow = null;

    // Listeners are cleared in a different order from binding, which does not matter since each
    // view is handled on its own. Clearing them drops the views' references to the onClick
    // listeners that point back to the activity.
    ivCallView.setOnClickListener(null);
    ivCallView = null;
    llFromView.setOnClickListener(null);
    llFromView = null;
    llToView.setOnClickListener(null);
    llToView = null;
    tvFromPhoneView.setOnClickListener(null);
    tvFromPhoneView = null;
    tvToPhoneView.setOnClickListener(null);
    tvToPhoneView = null;
    rlStatusView.setOnClickListener(null);
    rlStatusView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
    ivRouteView.setOnClickListener(null);
    ivRouteView = null;
    ivBottomArrowView.setOnClickListener(null);
    ivBottomArrowView = null;
  }
}
