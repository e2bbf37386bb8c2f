/*
 * Holds the dial pad's root and one RelativeLayout per key: digits 0 to 9, then asterisk, hash and
 * plus. Unlike the other bindings here, it has no inflate or bind. Its public constructor takes
 * views the caller has already found and does no lookup or null check of its own. Whoever builds
 * it must pass each holder in the parameter order so that every field gets its own key.
 */
package bindings;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The dial pad's keys (the dial pad view of the dialer page): one holder per key, 0-9, *, # and +.
 * DialerFragment finds the views and builds it.
 */
public final class DialpadKeysBinding implements ViewBinding {
  public final ConstraintLayout rootView;
  public final RelativeLayout dialpad0Holder;
  public final RelativeLayout dialpad1Holder;
  public final RelativeLayout dialpad2Holder;
  public final RelativeLayout dialpad3Holder;
  public final RelativeLayout dialpad4Holder;
  public final RelativeLayout dialpad5Holder;
  public final RelativeLayout dialpad6Holder;
  public final RelativeLayout dialpad7Holder;
  public final RelativeLayout dialpad8Holder;
  public final RelativeLayout dialpad9Holder;
  public final RelativeLayout dialpadAsteriskHolder;
  public final RelativeLayout dialpadHashtagHolder;
  public final RelativeLayout dialpadPlusHolder;

  /**
   * All fourteen parameters after the root share one type, so swapping two holders still compiles
   * but wires a key to the wrong field; keep the argument order the same as the field order.
   */
  public DialpadKeysBinding(final ConstraintLayout rootView, final RelativeLayout dialpad0Holder,
      final RelativeLayout dialpad1Holder, final RelativeLayout dialpad2Holder,
      final RelativeLayout dialpad3Holder, final RelativeLayout dialpad4Holder,
      final RelativeLayout dialpad5Holder, final RelativeLayout dialpad6Holder,
      final RelativeLayout dialpad7Holder, final RelativeLayout dialpad8Holder,
      final RelativeLayout dialpad9Holder, final RelativeLayout dialpadAsteriskHolder,
      final RelativeLayout dialpadHashtagHolder, final RelativeLayout dialpadPlusHolder) {
    this.rootView = rootView;
    this.dialpad0Holder = dialpad0Holder;
    this.dialpad1Holder = dialpad1Holder;
    this.dialpad2Holder = dialpad2Holder;
    this.dialpad3Holder = dialpad3Holder;
    this.dialpad4Holder = dialpad4Holder;
    this.dialpad5Holder = dialpad5Holder;
    this.dialpad6Holder = dialpad6Holder;
    this.dialpad7Holder = dialpad7Holder;
    this.dialpad8Holder = dialpad8Holder;
    this.dialpad9Holder = dialpad9Holder;
    this.dialpadAsteriskHolder = dialpadAsteriskHolder;
    this.dialpadHashtagHolder = dialpadHashtagHolder;
    this.dialpadPlusHolder = dialpadPlusHolder;
  }

  @Override
  public View getRoot() {
    // The ConstraintLayout root is returned widened to View, so callers that need ConstraintLayout
    // methods must use the rootView field instead.
    return rootView;
  }
}
