/*
 * Menu reply: an int result and a list of menus, each with a right code and a title.
 */
package com.melvetra.bean.router;

import java.util.ArrayList;

public class MenuDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    public int result;
    public ArrayList<Menu> menus;

    public class Menu {
        public String rightCode;
        public String menuTitle;
    }
}
