/*
 * Read-only once built; the price is a string, so any sum or comparison must parse it first.
 */
package com.zenroro.bean;

/**
 * A coin package on sale.
 */
public class LiveGoods {
    private int id;
    private String name;
    private String price;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
