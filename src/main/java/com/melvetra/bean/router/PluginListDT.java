/*
 * Data holder for a list of plugins and an overall result code. PluginListDT carries the list, and
 * each inner PluginDT describes one plugin: its names, versions, state flags, icon and config
 * URLs, author details and the Android package and activity names. Both classes extend BaseDT and
 * are serializable.
 */
package com.melvetra.bean.router;

import java.util.ArrayList;

public class PluginListDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    public int Result;
    public ArrayList<PluginDT> List;

    /**
     * A non-static inner class, so each PluginDT instance is tied to an enclosing PluginListDT
     * instance.
     */
    public class PluginDT extends BaseDT {
        private static final long serialVersionUID = 1L;

        public int Result=0;
        public int pluginState=0;
        public String PName;
        public String Plugin_Name;
        public String Version;
        public String latest_ver;
        public int state;
        public int AllowUninstall;
        public int AllowStop;
        public String Plugin_icon_url;
        public String config_url;
        public int Run;
        public String author;
        public String website;
        public String Plugin_description;
        public String email;
        public String package_name;
        public String activity_name;

        @Override
        public String toString() {
            // Prints the fields from Plugin_Name through activity_name. Result, pluginState and
            // PName are not included in the output.
            return "PluginDT [Plugin_Name=" + Plugin_Name + ", Version="
                    + Version + ", latest_ver=" + latest_ver + ", state="
                    + state + ", AllowUninstall=" + AllowUninstall
                    + ", AllowStop=" + AllowStop + ", Plugin_icon_url="
                    + Plugin_icon_url + ", config_url=" + config_url + ", Run="
                    + Run + ", author=" + author + ", website=" + website
                    + ", Plugin_description=" + Plugin_description + ", email="
                    + email + ", package_name=" + package_name
                    + ", activity_name=" + activity_name + "]";
        }

    }

}
