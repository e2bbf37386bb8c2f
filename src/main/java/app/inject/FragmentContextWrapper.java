package app.inject;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import androidx.fragment.app.Fragment;

/**
 * The context a Hilt-style fragment hands to what it inflates: its host's context, tied to the
 * fragment. Hilt's own wrapper keeps its constructors to its package, so the fragments of the
 * in-call screen make this one; FragmentComponentManager.findActivity sees through it to the
 * activity like through any ContextWrapper.
 */
public final class FragmentContextWrapper extends ContextWrapper {
  private final Fragment fragment;

  public FragmentContextWrapper(Context base, Fragment fragment) {
    super(base);
    this.fragment = fragment;
  }

  public FragmentContextWrapper(LayoutInflater inflater, Fragment fragment) {
    this(inflater.getContext(), fragment);
  }

  /** The fragment this context belongs to. */
  public Fragment getFragment() {
    return fragment;
  }
}
