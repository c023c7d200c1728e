/*
 * Gives typed references to the views of the statistics layout: a pull-to-refresh root, table and
 * linear containers, and a set of text views. The two inflate overloads inflate the layout and
 * pass its root to bind. bind finds each required child by id, one after another, and builds the
 * holder only when all are found; otherwise it throws, naming the first id that was missing. The
 * root is cast to SwipeRefreshLayout and stored twice, as the private root returned by getRoot and
 * as the public swipeRefresh field, so both refer to one view. All fields are final, so a holder
 * never changes after bind returns.
 */
package com.vallalio.donor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalio.donor.R;

public final class FragmentAppStatisticsBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TableLayout tableLayout;

  @NonNull
  public final TableLayout tableLayout2;

  /**
   * Declared as LinearLayout, so only LinearLayout methods are available on it, even though the
   * two fields above are TableLayouts.
   */
  @NonNull
  public final LinearLayout tableLayout3;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView txtABNegativeDonorCountInIndia;

  @NonNull
  public final TextView txtABPositiveDonorCountInIndia;

  @NonNull
  public final TextView txtANegativeDonorCountInIndia;

  @NonNull
  public final TextView txtAPositiveDonorCountInIndia;

  @NonNull
  public final TextView txtBNegativeDonorCountInIndia;

  @NonNull
  public final TextView txtBPositiveDonorCountInIndia;

  @NonNull
  public final TextView txtBloodGroupWiseDonors;

  @NonNull
  public final TextView txtBombayBloodGroupDonorCountInIndia;

  @NonNull
  public final TextView txtCompletedDonationsInIndiaCount;

  @NonNull
  public final TextView txtCompletedRequirementsInIndiaCount;

  @NonNull
  public final TextView txtDonorCountInIndia;

  @NonNull
  public final TextView txtONegativeDonorCountInIndia;

  @NonNull
  public final TextView txtOPositiveDonorCountInIndia;

  @NonNull
  public final TextView txtOtherBloodGroupDonorCountInIndia;

  @NonNull
  public final TextView txtStateWiseDonors;

  /**
   * Private, so bind is the only way to get an instance, and each view it receives has already
   * been checked for null there.
   */
  private FragmentAppStatisticsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TableLayout tableLayout,
      @NonNull TableLayout tableLayout2, @NonNull LinearLayout tableLayout3,
      @NonNull TextView textView6, @NonNull TextView textView7,
      @NonNull TextView txtABNegativeDonorCountInIndia,
      @NonNull TextView txtABPositiveDonorCountInIndia,
      @NonNull TextView txtANegativeDonorCountInIndia,
      @NonNull TextView txtAPositiveDonorCountInIndia,
      @NonNull TextView txtBNegativeDonorCountInIndia,
      @NonNull TextView txtBPositiveDonorCountInIndia,
      @NonNull TextView txtBloodGroupWiseDonors,
      @NonNull TextView txtBombayBloodGroupDonorCountInIndia,
      @NonNull TextView txtCompletedDonationsInIndiaCount,
      @NonNull TextView txtCompletedRequirementsInIndiaCount,
      @NonNull TextView txtDonorCountInIndia,
      @NonNull TextView txtONegativeDonorCountInIndia,
      @NonNull TextView txtOPositiveDonorCountInIndia,
      @NonNull TextView txtOtherBloodGroupDonorCountInIndia,
      @NonNull TextView txtStateWiseDonors) {
    this.rootView = rootView;
    this.swipeRefresh = swipeRefresh;
    this.tableLayout = tableLayout;
    this.tableLayout2 = tableLayout2;
    this.tableLayout3 = tableLayout3;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.txtABNegativeDonorCountInIndia = txtABNegativeDonorCountInIndia;
    this.txtABPositiveDonorCountInIndia = txtABPositiveDonorCountInIndia;
    this.txtANegativeDonorCountInIndia = txtANegativeDonorCountInIndia;
    this.txtAPositiveDonorCountInIndia = txtAPositiveDonorCountInIndia;
    this.txtBNegativeDonorCountInIndia = txtBNegativeDonorCountInIndia;
    this.txtBPositiveDonorCountInIndia = txtBPositiveDonorCountInIndia;
    this.txtBloodGroupWiseDonors = txtBloodGroupWiseDonors;
    this.txtBombayBloodGroupDonorCountInIndia = txtBombayBloodGroupDonorCountInIndia;
    this.txtCompletedDonationsInIndiaCount = txtCompletedDonationsInIndiaCount;
    this.txtCompletedRequirementsInIndiaCount = txtCompletedRequirementsInIndiaCount;
    this.txtDonorCountInIndia = txtDonorCountInIndia;
    this.txtONegativeDonorCountInIndia = txtONegativeDonorCountInIndia;
    this.txtOPositiveDonorCountInIndia = txtOPositiveDonorCountInIndia;
    this.txtOtherBloodGroupDonorCountInIndia = txtOtherBloodGroupDonorCountInIndia;
    this.txtStateWiseDonors = txtStateWiseDonors;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create LayoutParams of the parent's type.
    // attachToRoot is always false, and attaching is done by hand below. Passing true for
    // attachToParent with a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_app_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the view has been added, so if a required child is missing, the exception
    // is thrown while the root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAppStatisticsBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it still names the view that was
    // not found.
    int id;
    // Any failed lookup breaks out of this labeled block, skips the return and lands on the throw
    // below. The return runs only when every lookup succeeds.
    missingId: {
      // The root is not looked up by id but cast directly, so a root of any other type fails here
      // with ClassCastException before any child is searched.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;
      id = R.id.tableLayout;
      // findChildViewById searches only the root's descendants, not the root itself, and returns
      // null when no view has the id. The result is assigned through a generic cast, so a view of
      // the wrong type under this id throws ClassCastException instead of taking the missing-id
      // path.
      TableLayout tableLayout = ViewBindings.findChildViewById(rootView, id);
      if (tableLayout == null) {
        break missingId;
      }

      id = R.id.tableLayout2;
      TableLayout tableLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (tableLayout2 == null) {
        break missingId;
      }

      id = R.id.tableLayout3;
      // A TableLayout under this id would also pass, since TableLayout extends LinearLayout.
      LinearLayout tableLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (tableLayout3 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.txtABNegativeDonorCountInIndia;
      TextView txtABNegativeDonorCountInIndia = ViewBindings.findChildViewById(rootView, id);
      if (txtABNegativeDonorCountInIndia == null) {
        break missingId;
      }

      id = R.id.txtABPositiveDonorCountInIndia;
      TextView txtABPositiveDonorCountInIndia = ViewBindings.findChildViewById(rootView, id);
      if (txtABPositiveDonorCountInIndia == null) {
        break missingId;
      }

      id = R.id.txtANegativeDonorCountInIndia;
      TextView txtANegativeDonorCountInIndia = ViewBindings.findChildViewById(rootView, id);
      if (txtANegativeDonorCountInIndia == null) {
        break missingId;
      }

      id = R.id.txtAPositiveDonorCountInIndia;
      TextView txtAPositiveDonorCountInIndia = ViewBindings.findChildViewById(rootView, id);
      if (txtAPositiveDonorCountInIndia == null) {
        break missingId;
      }

      id = R.id.txtBNegativeDonorCountInIndia;
      TextView txtBNegativeDonorCountInIndia = ViewBindings.findChildViewById(rootView, id);
      if (txtBNegativeDonorCountInIndia == null) {
        break missingId;
      }

      id = R.id.txtBPositiveDonorCountInIndia;
      TextView txtBPositiveDonorCountInIndia = ViewBindings.findChildViewById(rootView, id);
      if (txtBPositiveDonorCountInIndia == null) {
        break missingId;
      }

      id = R.id.txtBloodGroupWiseDonors;
      TextView txtBloodGroupWiseDonors = ViewBindings.findChildViewById(rootView, id);
      if (txtBloodGroupWiseDonors == null) {
        break missingId;
      }

      id = R.id.txtBombayBloodGroupDonorCountInIndia;
      TextView txtBombayBloodGroupDonorCountInIndia = ViewBindings.findChildViewById(rootView, id);
      if (txtBombayBloodGroupDonorCountInIndia == null) {
        break missingId;
      }

      id = R.id.txtCompletedDonationsInIndiaCount;
      TextView txtCompletedDonationsInIndiaCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCompletedDonationsInIndiaCount == null) {
        break missingId;
      }

      id = R.id.txtCompletedRequirementsInIndiaCount;
      TextView txtCompletedRequirementsInIndiaCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCompletedRequirementsInIndiaCount == null) {
        break missingId;
      }

      id = R.id.txtDonorCountInIndia;
      TextView txtDonorCountInIndia = ViewBindings.findChildViewById(rootView, id);
      if (txtDonorCountInIndia == null) {
        break missingId;
      }

      id = R.id.txtONegativeDonorCountInIndia;
      TextView txtONegativeDonorCountInIndia = ViewBindings.findChildViewById(rootView, id);
      if (txtONegativeDonorCountInIndia == null) {
        break missingId;
      }

      id = R.id.txtOPositiveDonorCountInIndia;
      TextView txtOPositiveDonorCountInIndia = ViewBindings.findChildViewById(rootView, id);
      if (txtOPositiveDonorCountInIndia == null) {
        break missingId;
      }

      id = R.id.txtOtherBloodGroupDonorCountInIndia;
      TextView txtOtherBloodGroupDonorCountInIndia = ViewBindings.findChildViewById(rootView, id);
      if (txtOtherBloodGroupDonorCountInIndia == null) {
        break missingId;
      }

      id = R.id.txtStateWiseDonors;
      TextView txtStateWiseDonors = ViewBindings.findChildViewById(rootView, id);
      if (txtStateWiseDonors == null) {
        break missingId;
      }

      // rootView is cast again for the root parameter. It is the same object as swipeRefresh, and
      // this cast cannot fail because the one at the top already succeeded.
      return new FragmentAppStatisticsBinding((SwipeRefreshLayout) rootView, swipeRefresh,
          tableLayout, tableLayout2, tableLayout3, textView6, textView7,
          txtABNegativeDonorCountInIndia, txtABPositiveDonorCountInIndia,
          txtANegativeDonorCountInIndia, txtAPositiveDonorCountInIndia,
          txtBNegativeDonorCountInIndia, txtBPositiveDonorCountInIndia, txtBloodGroupWiseDonors,
          txtBombayBloodGroupDonorCountInIndia, txtCompletedDonationsInIndiaCount,
          txtCompletedRequirementsInIndiaCount, txtDonorCountInIndia,
          txtONegativeDonorCountInIndia, txtOPositiveDonorCountInIndia,
          txtOtherBloodGroupDonorCountInIndia, txtStateWiseDonors);
    }
    // Example: if every view up to txtCompletedDonationsInIndiaCount is found but
    // txtCompletedRequirementsInIndiaCount is not, id still holds that id when the block is left.
    // getResourceName turns it into the package:type/entry form, so the message ends in
    // id/txtCompletedRequirementsInIndiaCount.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers need no try block, and a layout missing one of
    // these ids fails at bind time rather than later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
