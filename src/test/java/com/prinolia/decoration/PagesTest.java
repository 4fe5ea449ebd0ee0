package com.prinolia.decoration;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prinolia.decoration.uiActivity.MainActivity;

import java.util.List;

import org.robolectric.util.ReflectionHelpers;

/** Steps shared by the home, discovery, goods and worker page tests. */
public abstract class PagesTest extends AppTest {

    /** Starts the app (phone null: logged out) and shows the home tab. */
    protected MainActivity home(String phone) {
        MainActivity main = launch(phone);
        click(main, R.id.main_bottom_home);
        return main;
    }

    /** The text a list row shows in the view with this id. */
    protected static String row(AdapterView<?> list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The tv_name texts of all rows, joined with commas. */
    protected static String names(AdapterView<?> list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) s.append(i == 0 ? "" : ",").append(row(list, i, R.id.tv_name));
        return s.toString();
    }

    /** Taps a list row and returns the Intent it started. */
    protected static Intent tap(Activity activity, AdapterView<?> list, int position) {
        shadowOf(list).performItemClick(position);
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A view with this id in the topmost window (popup windows included). */
    protected static <T extends View> T topView(int id) {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = views.size() - 1; i >= 0; i--) {
            T v = views.get(i).findViewById(id);
            if (v != null) return v;
        }
        throw new AssertionError("no window shows view " + id);
    }
}
