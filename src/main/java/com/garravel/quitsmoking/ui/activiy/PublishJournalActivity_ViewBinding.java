/*
 * Connects PublishJournalActivity to its layout. The constructor finds each required view by id,
 * stores it in the activity's matching field, and routes taps on imv_gk, tv_publish, tv_back and
 * imv_doubt to the activity's onClick through debouncing listeners. The lookups need the layout
 * already in place. unbind clears the fields and listeners, and it can run only once.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garravel.quitsmoking.R;

public class PublishJournalActivity_ViewBinding implements Unbinder {
  private PublishJournalActivity target;

  /**
   * Click views are kept so unbind can detach their listeners.
   */
  private View imvGkView;

  private View tvPublishView;

  private View tvBackView;

  private View imvDoubtView;

  public PublishJournalActivity_ViewBinding(PublishJournalActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public PublishJournalActivity_ViewBinding(final PublishJournalActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws, with a message naming the field.
    target.tvDoubt = Utils.findRequiredViewAsType(source, R.id.tv_doubt, "field 'tvDoubt'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    // imv_gk is both a field and a click target, so it is found once, then cast and given its
    // listener.
    view = Utils.findRequiredView(source, R.id.imv_gk, "field 'imvGk' and method 'onClick'");
    target.imvGk = Utils.castView(view, R.id.imv_gk, "field 'imvGk'", ImageView.class);
    imvGkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onClick'");
    target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    tvPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_back and imv_doubt only take clicks and fill no field.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_doubt, "method 'onClick'");
    imvDoubtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PublishJournalActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDoubt = null;
    target.etContent = null;
    target.imvGk = null;
    target.gridView = null;
    target.tvPublish = null;

    // Detaching the listeners stops the views from calling into the activity after unbind.
    imvGkView.setOnClickListener(null);
    imvGkView = null;
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    imvDoubtView.setOnClickListener(null);
    imvDoubtView = null;
  }
}
