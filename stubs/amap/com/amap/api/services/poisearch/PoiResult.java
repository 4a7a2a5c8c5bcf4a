/*
 * Stand-in for the AMap search SDK's answer (see PoiSearch): one page of places for a query.
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiResult {

    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois) {
        this.query = query;
        this.pois = pois;
    }

    public PoiSearch.Query getQuery() {
        return query;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }

    // The stand-in searches one place list, so it suggests no other cities.
    public List<String> getSearchSuggestionCitys() {
        return new ArrayList<>();
    }
}
