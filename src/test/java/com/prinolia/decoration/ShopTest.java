package com.prinolia.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.prinolia.decoration.uiActivity.MainActivity;

import java.util.List;

import org.robolectric.shadows.ShadowAlertDialog;

/** Steps shared by the shop, order and address tests: goods detail, spec popup, nested rows, dialogs. */
public abstract class ShopTest extends AppTest {

    /** Answers the dialog shown last, after checking its message. */
    protected static void answer(String message, boolean yes) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE));
    }

    /** Back on this screen after the one it opened has finished (the system resumes it). */
    protected static void returnTo(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        idle();
    }

    /** Main screen → Me tab → this entry → the screen it opens. */
    protected Activity openFromMe(MainActivity main, int entry) {
        click(main, R.id.main_bottom_me);
        click(main, entry);
        return next(main);
    }

    /** Main screen → cart tab, with the seed's two shops listed. */
    protected static MainActivity openCart(MainActivity main) {
        click(main, R.id.main_bottom_shopcart);
        ListView shops = main.findViewById(R.id.shopcarlist);
        await(() -> shops.getChildCount() == 2);
        return main;
    }

    /** Home → search (all goods) → the goods at this position of the grid → its detail, loaded. */
    protected Activity openGoods(MainActivity main, int position) {
        click(main, R.id.home_search);
        Activity search = next(main);
        AdapterView<?> grid = search.findViewById(R.id.gridview);
        await(() -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Activity detail = next(search);
        await(() -> text(detail, R.id.tv_good_name).length() > 0);
        return detail;
    }

    /** Clicks the detail's button and returns the content of the spec popup it shows. */
    protected View popup(Activity detail, int button) {
        click(detail, button);
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        View root = views.get(views.size() - 1);
        assertNotNull(root.findViewById(R.id.tv_submit));
        return root;
    }

    protected static void pickSpec(View pop, int position) {
        AdapterView<?> grid = pop.findViewById(R.id.guige);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
    }

    /** The goods line at this position inside a shop row (cart or order confirmation). */
    protected static View goodsRow(View shop, int position) {
        return ((ViewGroup) shop.findViewById(R.id.lv)).getChildAt(position);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
