/*
 * Loads one product code's catalog file (products/<code>.json) into a tree of Category nodes under
 * a single root, and keeps that tree in an eagerly created singleton. loadProduct must run first,
 * because productCode sets both the zip name and the JSON name. unzipProducts and reloadProducts
 * extract the product zip into the products directory under Constants.cloudWindowDir, and
 * reloadProducts also rebuilds the tree. Icon, category and type-key lookups search the tree by
 * modelId. Some lookup and load paths fall back to CloudCommands.sendIdRequest when data is
 * missing.
 */
package com.garrevan.lib.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.garrevan.lib.domain.Category;
import com.garrevan.lib.service.CloudCommands;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.core.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品信息相关操作类
 *
 */
public class ProductCatalog {

    private static final String logTag = ProductCatalog.class.getSimpleName();

    /**
     * Created when the class loads, so getInstance always returns this same object.
     */
    private static ProductCatalog instance = new ProductCatalog();

    /**
     * 产品大类根节点
     */
    private Category rootCategory = new Category();

    /**
     * 产品大类json字符串
     */
    private String catalogJson;

    /**
     * 产品类型id
     */
    private String productCode;

    /**
     * 静态方法来返回该类实例
     *
     * @return 该类实例
     */
    public static ProductCatalog getInstance() {
        return instance;
    }

    /**
     * 返回产品类型压缩包名
     *
     * @return 产品类型压缩包名
     */
    private String getZipName() {
        // Concatenates productCode, so it is only meaningful after loadProduct has set the code.
        return productCode + ".zip";
    }

    /**
     * 读取对应的产品类型配置文件放到类属性
     *
     * @param productCode 产品类型
     */
    public void loadProduct(String productCode) {
        // The code must be stored before parseCatalog and getZipName, which build their file names
        // from it.
        this.productCode = productCode;
        //解析产品配置文件
        parseCatalog();
        // Parsing happens first. The cloud request is sent only when the <code>.zip file is not
        // found through FileUtil.
        if (!FileUtil.fileExists("", getZipName())) {
            // 没有对应的压缩包时请求产品配置
            CloudCommands.sendIdRequest(this.productCode);
        }
    }

    /**
     * 解析产品配置文件
     *
     */
    private void parseCatalog() {
        // 如果已经存在子节点 置空子节点
        if (rootCategory.hasChildren()) {
            // The old children are dropped first so that parsing again rebuilds the tree instead
            // of adding duplicate nodes.
            rootCategory.setChildren(null);
        }
        //判断配置文件是否存在
        if (!FileUtil.fileExists("products", productCode + ".json")) {
            Logger.error(logTag, "Product catalog file not exist.");
            return;
        }
        //读取配置文件
        catalogJson = FileUtil.readTextFile("products", productCode + ".json");
        // If the file is missing or unreadable, the root is left with no children. getCategory
        // then tries to parse again on its next call.
        if (catalogJson == null) {
            return;
        }
        JSONObject catalog = null;
        try {
            catalog = new JSONObject(catalogJson);
            if (catalog != null) {
                //拼装图标对象树
                buildCategoryTree(catalog.getJSONArray("data").getJSONObject(0)
                        .getJSONArray("children"), rootCategory);
            }
        } catch (JSONException e) {
            // A missing data[0].children path or a bad JSON value ends up here. Nodes already
            // attached before the error stay in the tree.
            Logger.error(logTag, e.getMessage());
        }
    }

    /**
     * 拼装图标对象树
     *
     * @param categoryTree 图标json
     * @param root         产品类型大类根节点
     * @throws JSONException
     */
    private void buildCategoryTree(JSONArray categoryTree, Category root)
            throws JSONException {
        if (categoryTree == null) {
            return;
        }
        //从顶层遍历图标json
        for (int i = 0; i < categoryTree.length(); i++) {
            //图标节点json对象
            JSONObject node = categoryTree.getJSONObject(i);
            //java对象
            Category category = new Category();
            //各个属性赋值
            category.setModelId(node.optString("modelId"));
            // optString returns "" for absent keys, so these fields are never null, even when the
            // key is absent from the JSON.
            category.setType(node.optString("addType"));
            category.setFirm(node.optString("firm"));
            category.setProduct(node.optString("product"));
            category.setModel(node.optString("model"));
            category.setDesc(node.optString("desc"));
            category.setIcon(node.optString("icon"));
            category.setName(node.optString("name"));

            // Each node keeps a link to its parent. findCategory uses that link to return a parent
            // instead of the match.
            category.setParent(root);
            // The child list is created on the first child only, so a node without children keeps
            // whatever list its Category starts with.
            if (!root.hasChildren()) {
                //如果没有子节点 新建子节点集合
                root.setChildren(new ArrayList<Category>());
            }
            //父节点加入当前图标为子节点
            root.addChild(category);
            if (node.has("children")) {
                // Descends depth-first, so a node's whole subtree is built before its next
                // sibling.
                buildCategoryTree(node.getJSONArray("children"), category);
            }

        }
    }

    /**
     * 根据modelId查找返回指定图标对象
     *
     * @param modelId   图标id
     * @param category  一组 category 中查找
     * @param hasParent 是否返回父节点
     * @return 图标对象
     */
    private Category findCategory(String modelId, Category category, boolean hasParent) {

        // Only the given node is compared directly. Its descendants are searched through
        // getChildByCode.
        if (modelId == null || category == null) {
            return null;
        }

        // 比较 category中的modelId是否与要查询的modelId相同
        if (modelId.equals(category.getModelId())) {
            return category;
        } else {  // 查找子节点
            // Reaching a node with no children, such as an unparsed root, sends a cloud request
            // for the current productCode and returns null.
            if (!category.hasChildren()) {
                CloudCommands.sendIdRequest(productCode);
                return null;
            }
            Category findCategory = category.getChildByCode(modelId, category);
            if (findCategory != null && findCategory.getParent() != null
                    && hasParent) {
                // With hasParent set, the parent is returned unless the parent's name is null, in
                // which case the match itself is returned. Nodes built from JSON get "" rather
                // than null through optString.
                if (findCategory.getParent().getName() == null) {
                    return findCategory;
                } else {
                    return findCategory.getParent();
                }

            } else {
                return findCategory;
            }
        }
    }

    /**
     * 返回设备图标
     *
     * @param modelId 图标id
     * @param showIcon 是否取父节点的图标
     * @return 设备图标
     */
    public Drawable getIconDrawable(String modelId, boolean showIcon) {
        // showIcon is passed on as hasParent, so true returns the parent node's icon where
        // findCategory picks the parent.
        Category category = findCategory(modelId, rootCategory, showIcon);
        if (category == null) {
            return null;
        } else {
            return FileUtil.getProductDrawable(category.getIcon());
        }
    }

    /**
     * 返回设备图标
     *
     * @param modelId 图标id
     * @param showIcon 是否取父节点的图标
     * @return 设备图标
     */
    public Bitmap getIconBitmap(String modelId, boolean showIcon) {
        Category category = findCategory(modelId, rootCategory, showIcon);
        if (category == null) {
            return null;
        } else {
            return FileUtil.getProductBitmap(category.getIcon());
        }
    }

    /**
     * 查找指定图标
     *
     * @param messageId 图标id
     * @return 指定图标
     */
    public Category getCategory(String messageId) {
        // 如果尚未解析出图标
        if (!rootCategory.hasChildren()) {
            // 解析产品配置文件
            parseCatalog();
        }
        // Unlike getTypeKey, this parses the catalog on demand when the tree is still empty.
        return rootCategory.getChildByCode(messageId, rootCategory);
    }

    /**
     * 返回图标码 格式：类型+厂商+产品+型号
     *
     * @param messageId 图标id
     * @return 图标码
     */
    public String getTypeKey(String messageId) {
        Category category = rootCategory.getChildByCode(messageId, rootCategory);
        if (category != null) {
            // Joins type, firm, product and model with no separator. Values "A", "B", "C", "D"
            // give "ABCD", and a node without those keys gives an empty string.
            // AppUtils.isSupportedProduct compares this key with Constants.deviceModels.
            return category.getType() + category.getFirm() + category.getProduct() + category.getModel();
        }
        return null;
    }

    /**
     * 解压产品图标
     */
    public void unzipProducts() {
        // 尚未解压或解压内容不完整时解压
        if (!isCatalogCurrent()) {
            // Extraction is skipped when isCatalogCurrent reports the products directory as
            // complete. An extraction error is printed and does not stop the caller.
            String src = Constants.cloudWindowDir + File.separator + getZipName();
            String dest = Constants.cloudWindowDir + File.separator + "products";
            try {
                // 解压zip文件
                ZipExtractor.unzipFile(src, dest);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 重新解压图标文件 并解析刷新
     */
    public void reloadProducts() {
        // Always extracts, even when the directory looks current, then rebuilds the tree from the
        // fresh JSON.
        String src = Constants.cloudWindowDir + File.separator + getZipName();
        String dest = Constants.cloudWindowDir + File.separator + "products";
        try {
            // 解压zip文件
            ZipExtractor.unzipFile(src, dest);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 解析产品配置文件
        parseCatalog();
    }

    /**
     * 验证压缩包是否已完整解压
     *
     * @return 是否已完整解压
     */
    private boolean isCatalogCurrent() {
        // Returns true only if the zip exists and opens, its entry count is no greater than
        // FileUtil's count for the products directory, and <code>.json is there. A zip with 12
        // entries against 10 files on disk therefore returns false.
        String zipName = getZipName();
        String productJsonName = productCode + ".json";
        // zip文件
        File zipFile = new File(Constants.cloudWindowDir + File.separator + zipName);
        // 压缩文件不存在
        if (!zipFile.exists()) {
            return false;
        }
        ZipFile zf = null;
        try {
            try {
                //开启zip文件
                zf = new ZipFile(zipFile);
                // 压缩包中的文件数不多于解压目录中的文件数 且json文件已存在
                if (zf.size() <= FileUtil.countFiles(new File(Constants.cloudWindowDir + File.separator + "products"), true) && new File(Constants.cloudWindowDir + File.separator + "products" + File.separator + productJsonName).exists()) {
                    return true;
                }
            } catch (ZipException e) {
                Logger.error(logTag, "zip文件已损坏，或不是zip文件");
            } catch (IOException e) {
                Logger.error(logTag, "读取zip文件出错");
            }
        } finally {
            // The finally block closes the zip on every path, including the early return of true.
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A missing zip returns earlier, so this message is logged only after a count or JSON-file
        // mismatch or a zip read error.
        Logger.error(logTag, "文件夹中的文件个数与压缩包中的文件数不同，需要重新解压");
        return false;
    }

}
