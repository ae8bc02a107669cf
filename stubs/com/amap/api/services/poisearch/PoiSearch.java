// Stand-in for AMap's com.amap.api.services.poisearch.PoiSearch (the POI search server). It searches
// the shops in /shops.json on the class path (GCJ-02 coordinates): by keyword (in the title or type;
// an empty keyword matches all), type and city, within the bound's radius with great-circle distances in
// metres, nearest first, one page at a time; or by id. Answers come on the main looper with code
// 1000 (success), or 1901 (invalid parameter) for a missing query or an unknown id.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Every search reads /shops.json again and finds nothing when the file is absent or unreadable.
 * The context is ignored. Answers are posted, so they reach whichever listener is set when the
 * callback runs. Without a bound, items keep distance -1 and stay in file order.
 */
public class PoiSearch {
    private static final int SUCCESS = 1000;
    private static final int INVALID_PARAMETER = 1901;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        if (query == null) {
            deliver(null, INVALID_PARAMETER);
            return;
        }
        String keyword = query.query == null ? "" : query.query.trim();
        String category = query.category == null ? "" : query.category.trim();
        String city = query.city == null ? "" : query.city.trim();
        ArrayList<PoiItem> found = new ArrayList<>();
        for (Shop s : shops()) {
            boolean keywordOk = keyword.isEmpty() || s.title.contains(keyword) || s.type.contains(keyword);
            boolean categoryOk = category.isEmpty() || s.type.contains(category);
            boolean cityOk = city.isEmpty() || s.city.contains(city) || city.contains(s.city);
            if (!keywordOk || !categoryOk || !cityOk) continue;
            PoiItem item = s.toItem();
            if (bound != null) {
                int d = (int) Math.round(metres(bound.center.getLatitude(), bound.center.getLongitude(), s.lat, s.lng));
                if (d > bound.radius) continue;
                item.setDistance(d);
            }
            found.add(item);
        }
        if (bound != null) Collections.sort(found, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return a.getDistance() - b.getDistance();
            }
        });
        int size = Math.max(1, query.pageSize);
        // Page numbers start at 1: pageNum 2 with pageSize 20 starts at index 20. A page past the
        // end is empty.
        int from = (Math.max(1, query.pageNum) - 1) * size;
        ArrayList<PoiItem> page = new ArrayList<>(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
        deliver(new PoiResult(page), SUCCESS);
    }

    public void searchPOIIdAsyn(String poiId) {
        PoiItem item = null;
        for (Shop s : shops()) {
            // The loop does not stop at a match, so with duplicate ids the last shop wins.
            if (s.id.equals(poiId)) item = s.toItem();
        }
        final PoiItem answer = item;
        final int code = item == null ? INVALID_PARAMETER : SUCCESS;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPoiItemSearched(answer, code);
            }
        });
    }

    private void deliver(final PoiResult result, final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPoiSearched(result, code);
            }
        });
    }

    private static Shop[] shops() {
        try (InputStream in = PoiSearch.class.getResourceAsStream("/shops.json")) {
            if (in == null) return new Shop[0];
            Shop[] shops = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), Shop[].class);
            return shops == null ? new Shop[0] : shops;
        } catch (Exception e) {
            return new Shop[0];
        }
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static class Shop {
        String id;
        String title;
        String type;
        String snippet;
        String city;
        String tel;
        double lat;
        double lng;

        PoiItem toItem() {
            PoiItem item = new PoiItem(id, new LatLonPoint(lat, lng), title, snippet);
            item.setTel(tel);
            return item;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }
}
