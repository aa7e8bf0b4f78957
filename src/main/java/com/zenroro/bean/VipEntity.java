/*
 * Read-only like LiveGoods, adding icon and label text; the price stays a string here as well.
 */
package com.zenroro.bean;

/**
 * A VIP package on sale.
 */
public class VipEntity {
    private int id;
    private String icon;
    private String label;
    private String price;

    public int getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public String getPrice() {
        return price;
    }
}
