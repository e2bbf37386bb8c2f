package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zenvovo.phoneapp.R;

/**
 * Binds layout_issues.xml, the issues panel of the ringtone pages: the count pill, the first issue
 * (issueItem: icon, title, description) and its action button. The pages bind it to the view their
 * issues ViewStub inflates.
 */
public final class IssueLayoutBinding implements ViewBinding {

  /** The shown issue. */
  public static final class IssueItemBinding {
    public final LinearLayout root;
    public final ImageView icon;
    public final TextView tvPrimary;
    public final TextView tvSecondary;
    /** The same views under the names the add-profile page uses. */
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;

    IssueItemBinding(final LinearLayout root, final ImageView icon, final TextView tvPrimary,
        final TextView tvSecondary) {
      this.root = root;
      this.icon = icon;
      this.tvPrimary = tvPrimary;
      this.tvSecondary = tvSecondary;
      this.iconView = icon;
      this.titleView = tvPrimary;
      this.subtitleView = tvSecondary;
    }
  }

  public final LinearLayout rootView;
  /** The whole panel (the root); hidden while there is no issue. */
  public final LinearLayout issuesLayout;
  public final TextView tvPillLabel;
  public final IssueItemBinding issueItem;
  public final MaterialButton btnGrooveIssue;
  /** The same views under the names the add-profile page uses (binding.IssueBinding there). */
  public final TextView countView;
  public final IssueItemBinding item;
  public final MaterialButton actionView;

  private IssueLayoutBinding(final LinearLayout rootView, final TextView tvPillLabel,
      final IssueItemBinding issueItem, final MaterialButton btnGrooveIssue) {
    this.rootView = rootView;
    this.issuesLayout = rootView;
    this.tvPillLabel = tvPillLabel;
    this.issueItem = issueItem;
    this.btnGrooveIssue = btnGrooveIssue;
    this.countView = tvPillLabel;
    this.item = issueItem;
    this.actionView = btnGrooveIssue;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static IssueLayoutBinding bind(final View rootView) {
    final TextView pill = (TextView) required(rootView, R.id.tv_pill_label);
    final LinearLayout item = (LinearLayout) required(rootView, R.id.issue_item);
    final ImageView icon = (ImageView) required(rootView, R.id.icon);
    final TextView primary = (TextView) required(rootView, R.id.tv_primary);
    final TextView secondary = (TextView) required(rootView, R.id.tv_secondary);
    final MaterialButton action = (MaterialButton) required(rootView, R.id.btn_groove_issue);
    return new IssueLayoutBinding((LinearLayout) rootView, pill,
        new IssueItemBinding(item, icon, primary, secondary), action);
  }

  private static View required(final View rootView, final int id) {
    final View view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
