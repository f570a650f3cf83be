/*
 * Plain mutable holder of a menu and a row inflater. Both stay null until they are assigned.
 */
package unnamed;

import android.view.LayoutInflater;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * The menu a list adapter shows and the inflater for its rows.
 */
public class MenuListPresenter {
    public MenuBuilder menu;
    public LayoutInflater inflater;
}
