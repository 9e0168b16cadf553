package com.lorvotix.wl.util;

import android.content.Context;
import android.os.Handler;

import com.lorvotix.wl.model.MyRegion;

import java.util.ArrayList;

/**
 * Provinces, cities and districts from the region data in assets (region.txt, one
 * "id,name,parent id" a line; provinces have parent 0, and each city's first district, its own
 * id, stands for the whole city). Each list goes to the handler as an ArrayList of MyRegion in
 * msg.obj: what 1 provinces, 2 cities, 3 districts.
 */
public class CityUtils {
    private static String[][] rows;
    private final Context context;
    private final Handler handler;

    public CityUtils(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void initProvince() {
        send(1, "0");
    }

    public void initCities(String provinceCode) {
        send(2, provinceCode);
    }

    public void initDistricts(String cityCode) {
        send(3, cityCode);
    }

    private void send(int what, String parent) {
        ArrayList<MyRegion> list = new ArrayList<MyRegion>();
        for (String[] r : rows(context)) {
            if (r[2].equals(parent)) {
                MyRegion region = new MyRegion();
                region.setId(r[0]);
                region.setName(r[1]);
                region.setParent_id(r[2]);
                list.add(region);
            }
        }
        handler.obtainMessage(what, list).sendToTarget();
    }

    private static synchronized String[][] rows(Context context) {
        if (rows == null) {
            String[] lines = GetJson.getJson("region.txt", context).split("\n");
            ArrayList<String[]> l = new ArrayList<String[]>();
            for (String line : lines) {
                String[] r = line.trim().split(",");
                if (r.length == 3) l.add(r);
            }
            rows = l.toArray(new String[0][]);
        }
        return rows;
    }
}
