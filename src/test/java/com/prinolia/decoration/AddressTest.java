/*
 * Drives the address screen reached from the Me tab for account 13800000001, whose backend list
 * starts with two addresses, the first being the default. Rows arrive from a background request,
 * so tests wait on the list's child count or row text. When the edit screen closes, returnTo
 * resumes the list screen so it loads again. The server's address records are checked alongside
 * the rows.
 */
package com.prinolia.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.uiActivity.EditAddressActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import com.prinolia.decoration.uiActivity.MyAddressActivity;

/** Me → 收货地址: the list, default mark, delete, add and edit. */
public class AddressTest extends AppTest {

    @Test
    public void listSetDefaultAndDelete() {
        Activity addresses = openFromMe(launch("13800000001"), R.id.me_myAddress);
        ListView list = addresses.findViewById(R.id.listivew);
        await(() -> list.getChildCount() == 2);
        assertEquals("收货地址", text(addresses, R.id.other_activity_title_tv));
        assertRow(list, 0, "张三", "和平区和平路1号", "默认地址");
        assertRow(list, 1, "张三", "南开区南开路8号", "设为默认");

        // Tapping the second row's mark makes it the default and clears the mark on the first.
        click(list.getChildAt(1).findViewById(R.id.iv_moren));
        await(() -> text(list.getChildAt(1), R.id.tv_moren).equals("默认地址"));
        assertEquals("设为默认", text(list.getChildAt(0), R.id.tv_moren));

        // Deleting the old default leaves the other row, which is already the default.
        click(list.getChildAt(0).findViewById(R.id.ll_del));
        await(() -> list.getAdapter().getCount() == 1);
        assertRow(list, 0, "张三", "南开区南开路8号", "默认地址");
        assertEquals(1, server.list("addresses").size());
    }

    @Test
    public void addANewAddressChecksEachField() {
        Activity addresses = openFromMe(launch("13800000001"), R.id.me_myAddress);
        ListView list = addresses.findViewById(R.id.listivew);
        await(() -> list.getChildCount() == 2);
        click(addresses, R.id.tv_add);
        Activity edit = next(addresses);
        assertTrue(edit instanceof EditAddressActivity);
        submit(edit, "收货人不能为空");
        type(edit, R.id.et_shouhuoren, "李四");
        submit(edit, "联系电话不能为空");
        type(edit, R.id.et_dianhua, "13900000000");
        submit(edit, "请选择所在地区");
        // The third picker item is the district the form then shows.
        choose(edit, R.id.rl_address, 2);
        assertEquals("河西区", text(edit, R.id.tv_diqu));
        submit(edit, "详细地址不能为空");
        type(edit, R.id.et_xiangxi, "友谊路3号");
        click(edit, R.id.tv_ok);
        awaitToast("添加地址成功");
        assertTrue(edit.isFinishing());

        returnTo(addresses);
        await(() -> list.getChildCount() == 3);
        // A new address is appended at the end and not made the default.
        assertRow(list, 2, "李四", "河西区友谊路3号", "设为默认");
        JSONObject added = server.list("addresses").getJSONObject(2);
        // The chosen district is stored as domain id 3, and the address belongs to user 1.
        assertEquals(3, added.getIntValue("domainId"));
        assertEquals(1, added.getIntValue("userId"));
    }

    @Test
    public void editAnAddress() {
        Activity addresses = openFromMe(launch("13800000001"), R.id.me_myAddress);
        ListView list = addresses.findViewById(R.id.listivew);
        await(() -> list.getChildCount() == 2);
        // The edit form opens filled in from the row.
        click(list.getChildAt(0).findViewById(R.id.ll_edit));
        Activity edit = next(addresses);
        assertEquals("张三", text(edit, R.id.et_shouhuoren));
        assertEquals("13800000001", text(edit, R.id.et_dianhua));
        assertEquals("和平区", text(edit, R.id.tv_diqu));
        type(edit, R.id.et_xiangxi, "和平路2号");
        click(edit, R.id.tv_ok);
        // Saving an edit shows the same message as adding.
        awaitToast("添加地址成功");

        returnTo(addresses);
        await(() -> text(list.getChildAt(0), R.id.tv_address).equals("和平区和平路2号"));
        // The edit changes the record in place, so the server still holds two.
        assertEquals(2, server.list("addresses").size());
    }

    /** Back on this screen after the one it opened has finished (the system resumes it). */
    private static void returnTo(Activity activity) {
        // The earlier activity is not resumed automatically here; calling onResume runs its
        // reload, and idle delivers what it posts.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        idle();
    }

    private static void submit(Activity edit, String message) {
        click(edit, R.id.tv_ok);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static void assertRow(ListView list, int row, String name, String address, String mark) {
        assertEquals(name, text(list.getChildAt(row), R.id.tv_name));
        assertEquals(address, text(list.getChildAt(row), R.id.tv_address));
        assertEquals(mark, text(list.getChildAt(row), R.id.tv_moren));
    }

    @Test
    public void emptiedListShowsEmptyAndFailedLoadsEndLoading() {
        Activity addresses = openFromMe(launch("13800000001"), R.id.me_myAddress);
        ListView list = addresses.findViewById(R.id.listivew);
        await(() -> list.getChildCount() == 2);
        // Emptying the server's list and then resuming shows the empty view.
        server.list("addresses").clear();
        returnTo(addresses);
        await(() -> list.getChildCount() == 0 && addresses.findViewById(R.id.ll_empty_view).isShown());
        // Each refused load, once with a message and once with a null one, must still hide the
        // loading dialog and bring the refresh layout back to idle.
        for (String msg : new String[] {"服务忙", null}) {
            server.refuse("user/getAddressList", msg);
            BGARefreshLayout refresh = start(MyAddressActivity.class).findViewById(R.id.rl_listview_refresh);
            await(() -> !loading() && refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
        }
    }
}
