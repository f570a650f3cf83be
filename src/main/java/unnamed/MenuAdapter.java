/*
 * List adapter that shows a menu's non-action items but leaves out the one item currently
 * expanded. findExpandedIndex records that item's position in the non-action list, or -1, on
 * construction and before each data-change notification. getCount and getItem then shrink the list
 * by one and shift positions at or past the gap. Each access first calls flagActionItems, so the
 * non-action list matches the current action flags.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

import com.evrevia.acr.helper.R;

import java.util.ArrayList;

public final class MenuAdapter extends BaseAdapter {
    public final MenuListPresenter presenter;
    public int expandedIndex = -1;

    public MenuAdapter(MenuListPresenter presenter) {
        super();
        this.presenter = presenter;
        findExpandedIndex();
    }

    public final void findExpandedIndex() {
        MenuItemImpl expandedItem = presenter.menu.getExpandedItem();
        if (expandedItem != null) {
            MenuBuilder menu = presenter.menu;
            menu.flagActionItems();
            ArrayList<MenuItemImpl> items = menu.getNonActionItems();
            int count = items.size();
            for (int i = 0; i < count; i++) {
                // Matches by identity rather than equals, so only the exact expanded instance is
                // hidden.
                if (items.get(i) == expandedItem) {
                    this.expandedIndex = i;
                    return;
                }
            }
        }
        expandedIndex = -1;
    }

    @Override
    public final MenuItemImpl getItem(int i) {
        MenuBuilder menu = presenter.menu;
        menu.flagActionItems();
        ArrayList<MenuItemImpl> items = menu.getNonActionItems();
        int position = i;
        // Skips the hidden item. With expandedIndex 2, position 2 maps to item 3.
        if (expandedIndex >= 0 && i >= expandedIndex) {
            position = i + 1;
        }
        return items.get(position);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent) {
        if (view == null) {
            view = presenter.inflater.inflate(R.layout.abc_list_menu_item_layout, parent, false);
        }
        ((ListMenuItemView) view).initialize(getItem(i), 0);
        return view;
    }

    @Override
    public final int getCount() {
        MenuBuilder menu = presenter.menu;
        menu.flagActionItems();
        int count = menu.getNonActionItems().size();
        // With an item hidden there is one row fewer; for example, five non-action items with one
        // expanded give four rows.
        return expandedIndex < 0 ? count : count - 1;
    }

    @Override
    public final void notifyDataSetChanged() {
        // Recomputed before notifying, so views that query count and items again see the new gap.
        findExpandedIndex();
        super.notifyDataSetChanged();
    }
}
