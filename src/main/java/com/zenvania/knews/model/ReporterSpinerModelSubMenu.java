/*
 * Serializable data holder that pairs a submenu's id and name with the id of its parent menu, all
 * set and read through plain accessors.
 */
package com.zenvania.knews.model;

import java.io.Serializable;

/**
 * One submenu entry and the menu it belongs to.
 */
public class ReporterSpinerModelSubMenu implements Serializable {

    /**
     * Links this entry back to its menu; all three fields are strings and stay null until set.
     */
    String menuId;
    String submenuId;
    String submenuName;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getSubmenuId() {
        return submenuId;
    }

    public void setSubmenuId(String submenuId) {
        this.submenuId = submenuId;
    }

    public String getSubmenuName() {
        return submenuName;
    }

    public void setSubmenuName(String submenuName) {
        this.submenuName = submenuName;
    }
}
