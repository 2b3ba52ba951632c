/*
 * Describes one app entry: its id, names, icon paths and URLs, launch package and class,
 * background resource ids, a type code and a folder flag. The full constructor fills every field
 * except is_re, while the empty one leaves all at Java defaults, so app_descr is null only on that
 * path or after setApp_descr(null). Several getters read the same field, so one setter changes
 * what each of them returns.
 */
package com.smart.router.entity;

public class AppItem {

    private int id;
    private boolean checked;
    private String name;
    private String plugin_name;
    private String app_descr;
    private String iconurl;
    private String packagename;
    private String classname;
    private String setupweb_page;
    private String home_icon_path;
    private String store_icon_path;
    private int resbgId;
    private int resbgId2;
    private int type;
    /**
     * Read by getIsFolder and written by setIsFolder; it is an int, not a boolean, and nothing
     * here limits it to 0 or 1.
     */
    private int grid_folder;// 是否文件夹

    public AppItem() {
        super();
    }

    /**
     * Parameters come in a different order from the fields: resbgId follows setupweb_page, the two
     * icon paths come before app_descr, and resbgId2 is last; many share the type String or int,
     * so swapped arguments still compile.
     */
    public AppItem(int id, String name, String plugin_name, boolean checked, String iconurl,
            int type,String packagename,String classname,String setupweb_page,int resbgId
            ,String home_icon_path,String store_icon_path,String app_descr,int grid_folder,int resbgId2) {
        super();
        this.id = id;
        this.name = name;
        this.plugin_name=plugin_name;
        this.checked = checked;
        this.iconurl = iconurl;
        this.type = type;
        this.packagename = packagename;
        this.classname = classname;
        this.setupweb_page = setupweb_page;
        this.resbgId = resbgId;
        this.home_icon_path = home_icon_path;
        this.store_icon_path = store_icon_path;
        this.app_descr = app_descr;
        this.grid_folder = grid_folder;
        this.resbgId2 = resbgId2;
        // Replaces a null description with an empty string, so right after this constructor
        // getApp_descr does not return null; setApp_descr can still store null later.
        if(this.app_descr == null){
        	this.app_descr = "";
        }
    }

    public String getApp_descr() {
        return app_descr;
    }

    public String getClassname() {
        return classname;
    }

    public String getHome_icon_path() {
        return home_icon_path;
    }

    public String getIconurl() {
        return iconurl;
    }

    public int getId() {
        return id;
    }

    public int getIsFolder() {
        return grid_folder;
    }

    /**
     * Declared apart from the other fields and set by neither constructor, so it starts at 0 until
     * setIsre is called; toString leaves it out.
     */
    private int is_re = 0;

    public int getIsre() {
        return is_re;
    }

    /**
     * getStrname returns this same field.
     */
    public String getName() {
        return name;
    }

    /** The name the grid shows, as the app's title. */
    public String getStrname() {
        return name;
    }

    /** How a tap opens it: AppsConstants.NATIVE (type 1) launches the package, the rest open the web page. */
    public Integer getOnclick() {
        // Returns the int type boxed as an Integer, so it always equals getType and is never null.
        return type;
    }

    /**
     * Returns the same field as getPackagename.
     */
    public String getPackage() {
        return packagename;
    }

    /** The app's web page (the store's homepage_path). */
    public String getUrl() {
        // Reads the same field as getSetupweb_page, so setSetupweb_page changes both.
        return setupweb_page;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getPlugin_name() {
        return plugin_name;
    }

    public int getResbgId() {
        return resbgId;
    }

    public int getResbgId2() {
        return resbgId2;
    }

    public String getSetupweb_page() {
        return setupweb_page;
    }

    public String getStore_icon_path() {
        return store_icon_path;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setApp_descr(String app_descr) {
        this.app_descr = app_descr;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public void setHome_icon_path(String home_icon_path) {
        this.home_icon_path = home_icon_path;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsFolder(int grid_folder) {
        this.grid_folder = grid_folder;
    }

    public void setIsre(int is_re) {
        this.is_re = is_re;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setPlugin_name(String plugin_name) {
        this.plugin_name = plugin_name;
    }

    public void setResbgId(int resbgId) {
        this.resbgId = resbgId;
    }

    public void setResbgId2(int resbgId2) {
        this.resbgId2 = resbgId2;
    }

    public void setSetupweb_page(String setupweb_page) {
        this.setupweb_page = setupweb_page;
    }

    public void setStore_icon_path(String store_icon_path) {
        this.store_icon_path = store_icon_path;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Leaves out app_descr and is_re, so two items that differ only in those print the same.
        return "AppItem [id=" + id + ", name=" + name + ",plugin_name=" +plugin_name + ", checked=" + checked
                + ", iconurl=" + iconurl + ", type=" + type + ", packagename=" + packagename + ", classname="
                + classname + ", setupweb_page=" + setupweb_page + ", resbgId="
                + resbgId + ", home_icon_path=" + home_icon_path + ", store_icon_path=" + store_icon_path + 
                ",grid_folder=" + grid_folder + ", resbgId2=" + resbgId2 +"]";
    }
}
