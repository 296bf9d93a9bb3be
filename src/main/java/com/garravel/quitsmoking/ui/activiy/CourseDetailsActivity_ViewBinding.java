/*
 * Connects CourseDetailsActivity's view fields and its click handler to the inflated layout. The
 * constructor looks up eleven views and stores them on the activity. It also attaches debouncing
 * click listeners to ten views, and every one of them forwards to the activity's single onClick.
 * The required lookups fail if an id is absent, so the layout must already be in place. unbind
 * undoes all of this once: it nulls the activity's fields, detaches every listener and drops its
 * own view references.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garravel.quitsmoking.R;

public class CourseDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind; that null is what makes a second unbind
   * call throw.
   */
  private CourseDetailsActivity target;

  /**
   * This and the view fields below exist only so unbind can detach the listeners the constructor
   * attached; each is null after unbind.
   */
  private View imvPlayView;

  private View imbShareView;

  private View imbBackView;

  private View lloPinglunView;

  private View tvAddView;

  private View lloLikeView;

  private View imvPreView;

  private View imvNextView;

  private View imvBackView;

  private View imvGoView;

  public CourseDetailsActivity_ViewBinding(CourseDetailsActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public CourseDetailsActivity_ViewBinding(final CourseDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view is not of the given class; the
    // quoted string names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDec = Utils.findRequiredViewAsType(source, R.id.tv_dec, "field 'tvDec'", TextView.class);
    target.tvComments = Utils.findRequiredViewAsType(source, R.id.tv_comments, "field 'tvComments'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.tvAlltime = Utils.findRequiredViewAsType(source, R.id.tv_alltime, "field 'tvAlltime'", TextView.class);
    target.imvLike = Utils.findRequiredViewAsType(source, R.id.imv_like, "field 'imvLike'", ImageView.class);
    // imv_play is both stored on the activity and given a listener, so it takes the two-step
    // findRequiredView then castView path instead of the one-step typed lookup.
    view = Utils.findRequiredView(source, R.id.imv_play, "field 'imvPlay' and method 'onClick'");
    target.imvPlay = Utils.castView(view, R.id.imv_play, "field 'imvPlay'", ImageView.class);
    imvPlayView = view;
    // All ten listeners call the same target.onClick, so the activity has to branch on the clicked
    // view's id to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.playMusic = Utils.findRequiredViewAsType(source, R.id.play_music, "field 'playMusic'", ImageView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.tvPlaytime = Utils.findRequiredViewAsType(source, R.id.tv_playtime, "field 'tvPlaytime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imb_share, "field 'imbShare' and method 'onClick'");
    target.imbShare = Utils.castView(view, R.id.imb_share, "field 'imbShare'", ImageButton.class);
    imbShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From imb_back on, the views are click-only: the activity has no field for them, and only
    // this binding keeps a reference.
    view = Utils.findRequiredView(source, R.id.imb_back, "method 'onClick'");
    imbBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llo_pinglun, "method 'onClick'");
    lloPinglunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onClick'");
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llo_like, "method 'onClick'");
    lloLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_pre, "method 'onClick'");
    imvPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_next, "method 'onClick'");
    imvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_back, "method 'onClick'");
    imvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_go, "method 'onClick'");
    imvGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CourseDetailsActivity target = this.target;
    // Reading and clearing this.target before anything else makes a repeated unbind fail fast
    // instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any code using them after unbind sees
    // null rather than views from the discarded layout.
    target.tvTitle = null;
    target.tvDec = null;
    target.tvComments = null;
    target.tvLike = null;
    target.tvAlltime = null;
    target.imvLike = null;
    target.imvPlay = null;
    target.playMusic = null;
    target.seekbar = null;
    target.tvPlaytime = null;
    target.imbShare = null;

    // Removing each listener drops the view's hold on the anonymous class, which in turn holds the
    // activity.
    imvPlayView.setOnClickListener(null);
    imvPlayView = null;
    imbShareView.setOnClickListener(null);
    imbShareView = null;
    imbBackView.setOnClickListener(null);
    imbBackView = null;
    lloPinglunView.setOnClickListener(null);
    lloPinglunView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;
    lloLikeView.setOnClickListener(null);
    lloLikeView = null;
    imvPreView.setOnClickListener(null);
    imvPreView = null;
    imvNextView.setOnClickListener(null);
    imvNextView = null;
    imvBackView.setOnClickListener(null);
    imvBackView = null;
    imvGoView.setOnClickListener(null);
    imvGoView = null;
  }
}
