/*
 * Serializable bean describing a menu entry by name, id, meta description, meta keywords, type and
 * status, each with a plain getter and setter.
 */
package com.zenvania.knews.model;

import java.io.Serializable;

public class ReporterSpinerModel implements Serializable {

    /**
     * The fields are package-private, so classes in this package can bypass the accessors. Every
     * field stays null until it is set.
     */
    String menuName;
    String menuId;
    String menuMetaDescription;
    String menuMetaKeywords;
    String menuType;
    String currentStatus;

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuMetaDescription() {
        return menuMetaDescription;
    }

    public void setMenuMetaDescription(String menuMetaDescription) {
        this.menuMetaDescription = menuMetaDescription;
    }

    public String getMenuMetaKeywords() {
        return menuMetaKeywords;
    }

    public void setMenuMetaKeywords(String menuMetaKeywords) {
        this.menuMetaKeywords = menuMetaKeywords;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }
}
