/*
 * Binds MainActivity's bottom navigation radio buttons, their radio group and a reward-ad text
 * view to the activity's fields, and sends clicks on that text view to myClick through a
 * debouncing listener. The constructor does the lookups and wiring; unbind clears them and may be
 * called only once.
 */
package com.branolio.xinglugu.activity.main;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branolio.xinglugu.R;
import com.branolio.xinglugu.widget.TipRadioButton;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept apart from the activity field so unbind can still detach the click listener after target
   * is cleared.
   */
  private View adView;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.mRbShouye = Utils
        .findRequiredViewAsType(source, R.id.rb_shouye, "field 'mRbShouye'", TipRadioButton.class);
    target.mRbMine = Utils
        .findRequiredViewAsType(source, R.id.rb_mine, "field 'mRbMine'",
            TipRadioButton.class);
    target.rgMainBottom = Utils
        .findRequiredViewAsType(source, R.id.rg_main_bottom, "field 'rgMainBottom'",
            RadioGroup.class);
    target.rb_shequ = Utils
        .findRequiredViewAsType(source, R.id.rb_shequ, "field 'rb_shequ'", TipRadioButton.class);
    target.rb_shipin = Utils
        .findRequiredViewAsType(source, R.id.rb_shipin, "field 'rb_shipin'", TipRadioButton.class);
    target.rb_fuli = Utils
        .findRequiredViewAsType(source, R.id.rb_fuli, "field 'rb_fuli'", TipRadioButton.class);
    View view;
    // Looked up once as a plain View because it serves both the field and the click binding.
    view = Utils
        .findRequiredView(source, R.id.btn_reward_article_advertise, "field 'tvRewardArticleAd' and method 'myClick'");
    target.tvRewardArticleAd = Utils
        .castView(view, R.id.btn_reward_article_advertise, "field 'tvRewardArticleAd'", TextView.class
    );
    adView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.myClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRbShouye = null;
    target.mRbMine = null;
    target.rgMainBottom = null;
    target.rb_shequ = null;
    target.rb_shipin = null;
    target.rb_fuli = null;
    target.tvRewardArticleAd = null;

    adView.setOnClickListener(null);
    adView = null;
  }
}
