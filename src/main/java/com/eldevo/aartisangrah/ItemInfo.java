/*
 * Serializable holder for one list entry: a display name, icon and lyrics drawable ids, a
 * filename, a type code and an installed flag. The meaning of filename depends on the type: an
 * asset name for MP3 items, a package name for the open-app item, and a URI for external items.
 */
package com.eldevo.aartisangrah;

import java.io.Serializable;

public class ItemInfo implements Serializable{
    /**
     * Type codes are compared by value with ==. The no-argument constructor leaves type at
     * TYPE_MP3.
     */
    public static int TYPE_MP3 = 1;
    public static int TYPE_WEB_VIEW = 2;
    public static int TYPE_OPEN_APP = 3;
    public static int TYPE_EXTERNAL = 4;
    private String name;
    private int icon;
    private String filename;
    /**
     * A drawable resource id that the player shows as an image, not text.
     */
    private int lyrics;
    private int type = TYPE_MP3;
    /**
     * MainActivity fills this flag from isPackageInstalled when it builds the open-app entry.
     */
    private boolean isInstalled = false;

    public ItemInfo() {
    }

    public ItemInfo(String name, int icon, String filename, int lyrics, int type, boolean isInstalled) {
        this.name = name;
        this.icon = icon;
        this.filename = filename;
        this.lyrics = lyrics;
        this.type = type;
        this.isInstalled = isInstalled;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getLyrics() {
        return lyrics;
    }

    public void setLyrics(int lyrics) {
        this.lyrics = lyrics;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isInstalled() {
        return isInstalled;
    }

    public void setInstalled(boolean installed) {
        isInstalled = installed;
    }
}
