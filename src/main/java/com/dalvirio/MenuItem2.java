package com.dalvirio;

/**
 * Holds one menu entry's display name and icon drawable resource id for MenuAdapter; the
 * no-argument constructor leaves the name null and the icon 0.
 */
public final class MenuItem2 {
    private String selectedId = "0";
    private boolean selected = false;
    private String name;
    private int iconRes;

    public MenuItem2() {
    }

    public MenuItem2(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }

    public final String getName() {
        return this.name;
    }

    public final int getIconRes() {
        return this.iconRes;
    }
}
