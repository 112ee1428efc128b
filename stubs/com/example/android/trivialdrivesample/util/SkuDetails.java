// Stand-in for the Play billing helper (not served by any registry here): a product as the store lists it.
package com.example.android.trivialdrivesample.util;

public class SkuDetails {
    private final String title;
    private final String description;
    private final String price;

    /**
     * Takes the fields directly, where the public class parses them from the store's JSON.
     */
    public SkuDetails(String title, String description, String price) {
        this.title = title;
        this.description = description;
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }
}
