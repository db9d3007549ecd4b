package com.aldanex.app.data.v2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the news search: the matching articles.
 */
public class NewsSearchResult {
    @SerializedName("items")
    private List<NewsSearchItem> items;

    /**
     * Null when the answer has no "items" field, since Gson leaves the field unset.
     */
    public List<NewsSearchItem> getItems() {
        return items;
    }
}
