/*
 * Looks up a display name by numeric id in JSON lists cached in preferences, one under the "area"
 * key and one under the "workers" key. Each call rereads the preference string and parses it into
 * an Area before scanning its search list.
 */
package com.prinolia.decoration.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.entity.Area;

public class AreaUtils {
    public String areaName(Context mContext, int id) {
        String areaName = "";
        String strings = PrefUtils.getString(mContext, "area");
        Area area = JSONObject.parseObject(strings, Area.class);
        if (area.getSearchList().size() > 0) {
            for (int i = 0; i < area.getSearchList().size(); i++) {
                // The loop keeps going after a match, so with duplicate ids the last entry's name
                // wins. With no match, or an empty list, the empty string is returned.
                if (id == area.getSearchList().get(i).getId()) {
                    areaName = area.getSearchList().get(i).getName();
                }
            }
        }
        return areaName;
    }

    public String workersName(Context mContext, int id) {
        String areaName = "";
        String strings = PrefUtils.getString(mContext, "workers");
        Area area = JSONObject.parseObject(strings, Area.class);
        if (area.getSearchList().size() > 0) {
            for (int i = 0; i < area.getSearchList().size(); i++) {
                if (id == area.getSearchList().get(i).getId()) {
                    areaName = area.getSearchList().get(i).getName();
                }
            }
        }
        return areaName;
    }
}
