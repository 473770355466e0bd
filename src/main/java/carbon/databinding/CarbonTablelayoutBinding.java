/*
 * Binds a table layout that is inflated straight into a caller-supplied parent, which then serves
 * as the root. bind resolves five views by id in a fixed order: table, footer, header, page
 * numbers and row number drop down. It stops at the first one missing, so a returned binding
 * always has all five set. Lookups cover every descendant of the parent, not just the newly
 * inflated views.
 */
package carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import carbon.R;
import carbon.widget.DropDown;
import carbon.widget.LinearLayout;
import carbon.widget.TableView;
import carbon.widget.TextView;

public final class CarbonTablelayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TableView carbonTable;

  @NonNull
  public final LinearLayout carbonTableFooter;

  @NonNull
  public final LinearLayout carbonTableHeader;

  @NonNull
  public final TextView carbonTablePageNumbers;

  @NonNull
  public final DropDown carbonTableRowNumber;

  private CarbonTablelayoutBinding(@NonNull View rootView, @NonNull TableView carbonTable,
      @NonNull LinearLayout carbonTableFooter, @NonNull LinearLayout carbonTableHeader,
      @NonNull TextView carbonTablePageNumbers, @NonNull DropDown carbonTableRowNumber) {
    this.rootView = rootView;
    this.carbonTable = carbonTable;
    this.carbonTableFooter = carbonTableFooter;
    this.carbonTableHeader = carbonTableHeader;
    this.carbonTablePageNumbers = carbonTablePageNumbers;
    this.carbonTableRowNumber = carbonTableRowNumber;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CarbonTablelayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required since the layout is inflated into it and it becomes the root; null
    // fails here with the parameter name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a parent and no flag attaches the inflated views to that parent.
    inflater.inflate(R.layout.carbon_tablelayout, parent);
    // bind gets the parent rather than the inflater's result, matching the root that getRoot
    // returns.
    return bind(parent);
  }

  @NonNull
  public static CarbonTablelayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    // Each lookup sets id first, so on a break id names the failed view; e.g. with table and
    // footer present but no header, the third check breaks and the header id is reported, even if
    // later views are also missing.
    missingId: {
      id = R.id.carbon_table;
      TableView carbonTable = rootView.findViewById(id);
      if (carbonTable == null) {
        break missingId;
      }

      id = R.id.carbon_tableFooter;
      LinearLayout carbonTableFooter = rootView.findViewById(id);
      if (carbonTableFooter == null) {
        break missingId;
      }

      id = R.id.carbon_tableHeader;
      LinearLayout carbonTableHeader = rootView.findViewById(id);
      if (carbonTableHeader == null) {
        break missingId;
      }

      id = R.id.carbon_tablePageNumbers;
      TextView carbonTablePageNumbers = rootView.findViewById(id);
      if (carbonTablePageNumbers == null) {
        break missingId;
      }

      id = R.id.carbon_tableRowNumber;
      DropDown carbonTableRowNumber = rootView.findViewById(id);
      if (carbonTableRowNumber == null) {
        break missingId;
      }

      // rootView is stored uncast, so the parent can be any View type.
      return new CarbonTablelayoutBinding(rootView, carbonTable, carbonTableFooter,
          carbonTableHeader, carbonTablePageNumbers, carbonTableRowNumber);
    }
    // Converting id to its resource name makes the message readable instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
