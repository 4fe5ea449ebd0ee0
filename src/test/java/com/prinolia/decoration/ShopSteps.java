package com.prinolia.decoration;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prinolia.decoration.uiActivity.MainActivity;

/** Steps shared by the cart and order tests: goods detail, spec popup, cart tab, nested rows. */
public abstract class ShopSteps extends AppTest {

    /** Main screen → cart tab, with the seed's two shops listed. */
    protected static MainActivity openCart(MainActivity main) {
        click(main, R.id.main_bottom_shopcart);
        ListView shops = main.findViewById(R.id.shopcarlist);
        // The seed has two shops; the wait lasts until both rows are laid out as children.
        await(() -> shops.getChildCount() == 2);
        return main;
    }

    /** Home → search (all goods) → the goods at this position of the grid → its detail, loaded. */
    protected Activity openGoods(MainActivity main, int position) {
        click(main, R.id.home_search);
        Activity search = next(main);
        AdapterView<?> grid = search.findViewById(R.id.gridview);
        await(() -> grid.getAdapter().getCount() > 0);
        // A freshly built row view is passed with the position as its id, so the grid's item
        // listener runs as on a tap.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Activity detail = next(search);
        await(() -> text(detail, R.id.tv_good_name).length() > 0);
        return detail;
    }

    /** Clicks the detail's button and returns the content of the spec popup it shows. */
    protected View popup(Activity detail, int button) {
        click(detail, button);
        // The popup is found through its submit button, and that window's root is the popup's
        // content.
        return topView(R.id.tv_submit).getRootView();
    }

    protected static void pickSpec(View pop, int position) {
        AdapterView<?> grid = pop.findViewById(R.id.guige);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
    }

    /** The goods line at this position inside a shop row (cart or order confirmation). */
    protected static View goodsRow(View shop, int position) {
        // getChildAt only sees rows that are laid out, so the position must be one of those.
        return ((ViewGroup) shop.findViewById(R.id.lv)).getChildAt(position);
    }
}
