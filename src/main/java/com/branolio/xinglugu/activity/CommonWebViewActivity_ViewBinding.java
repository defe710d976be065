/*
 * Connects CommonWebViewActivity's annotated fields and click handler to views found under a root
 * view. The constructor assigns mWebview and tvTitle and attaches a debouncing listener to each of
 * the five clickable views, and every listener forwards to myClick. Those five views are kept in
 * fields so that unbind can detach the listeners and null both the activity's fields and its own
 * references. unbind works once and throws IllegalStateException on a second call.
 */
package com.branolio.xinglugu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branolio.xinglugu.R;
import com.branolio.xinglugu.widget.MyWebView;

public class CommonWebViewActivity_ViewBinding implements Unbinder {
  private CommonWebViewActivity target;

  private View view7f0905d9;

  private View view7f0905d5;

  private View view7f0905da;

  private View view7f0905d2;

  private View view7f09015b;

  @UiThread
  public CommonWebViewActivity_ViewBinding(CommonWebViewActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonWebViewActivity_ViewBinding(final CommonWebViewActivity target, View source) {
    this.target = target;

    View view;
    // If the id is absent or the view has another type, findRequiredViewAsType throws an exception
    // naming the field instead of leaving it null.
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.wb_view, "field 'mWebview'", MyWebView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.common_content_tv, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rb_shouye, "method 'myClick'");
    view7f0905d9 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's re-enable
    // has run, so a double tap on refresh or bookmark reaches myClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_mine, "method 'myClick'");
    view7f0905d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_shuaxin, "method 'myClick'");
    view7f0905da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_caidan, "method 'myClick'");
    view7f0905d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.common_back_iv, "method 'myClick'");
    view7f09015b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommonWebViewActivity target = this.target;
    // target doubles as the bound flag: it is cleared first, so a repeated unbind fails at once
    // instead of touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebview = null;
    target.tvTitle = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // the activity.
    view7f0905d9.setOnClickListener(null);
    view7f0905d9 = null;
    view7f0905d5.setOnClickListener(null);
    view7f0905d5 = null;
    view7f0905da.setOnClickListener(null);
    view7f0905da = null;
    view7f0905d2.setOnClickListener(null);
    view7f0905d2 = null;
    view7f09015b.setOnClickListener(null);
    view7f09015b = null;
  }
}
