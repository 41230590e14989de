/*
 * Immutable pair of a display name and an int image value, set once in the constructor.
 */
package com.vellevan.ewalking.pro.model;

/**
 * 测试列表中的一项: 名称和图片
 */
public class Fruit {
    private String name;
    private int imageId;

    public Fruit(String name, int imageId) {
        this.name = name;
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }
}
