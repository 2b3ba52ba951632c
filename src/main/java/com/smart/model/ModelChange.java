/*
 * Copies device data between DBLocalEquipModel and EntityDevice, one item or a whole list at a
 * time, and builds DBLocalEquipModel records from the add-device models. EntityToModel copies
 * fields and then passes the result through setEquipType. setEquipType fills blank brand, type and
 * name fields from a table keyed by the numeric type id, and fills username from the saved
 * user_acct preference. ModelToEntity copies fields only and applies no defaults. The two add-flow
 * builders never call setEquipType, so they never set username.
 */
package com.smart.model;

import com.melvetra.bean.EntityDevice;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ModelChange {

	/**
	 * A null model gives null. The entity has a single name field, so device_alias and
	 * device_where_ch are not carried over; only device_name and the English brand device_where_en
	 * are.
	 */
	public static EntityDevice ModelToEntity(DBLocalEquipModel model) {
		if (model == null) {
			return null;
		}
		EntityDevice entity = new EntityDevice();
		entity.setDevice_url_id(model.device_url_id);
		entity.setDevice_name(model.device_name); // 名称
		entity.setMac(model.device_mac); // MAC
		entity.setType(model.device_type); // 类型
		entity.setDevice_type_id(model.device_type_id);
		// The reserved slots double as typed fields: reserved6 holds the lock value, reserved7 the
		// communication id, reserved1 the key and reserved8 the password. EntityToModel writes
		// them back to the same slots, so a round trip keeps them.
		entity.setLock(model.device_reserved6);
		entity.setCommunication_id(model.device_reserved7);
		entity.setKey(model.device_reserved1);

		entity.setPassword(model.device_reserved8);
		entity.setDevice_where(model.device_where_en); // 品牌

		return entity;
	}

	/**
	 * A null entity gives null. device_version is always set to 1 here, and the entity's single
	 * name fills both device_name and device_alias.
	 */
	public static DBLocalEquipModel EntityToModel(EntityDevice entity) {
		if (entity == null) {
			return null;
		}
		DBLocalEquipModel model = new DBLocalEquipModel();
		model.device_mac = entity.getMac();
		model.device_alias = entity.getDevice_name();
		model.device_name = entity.getDevice_name();
		model.device_type = entity.getType();
		model.device_type_id = entity.getDevice_type_id();
		model.device_url_id = entity.getDevice_url_id();
		model.device_version = 1;
		model.device_where_en = entity.getDevice_where();

		model.device_reserved1 = entity.getKey();
		model.device_reserved6 = entity.getLock();
		model.device_reserved7 = entity.getCommunication_id();
		model.device_reserved8 = entity.getPassword();

		// Must run after the alias is copied, because setEquipType builds the name from the alias.
		// For example, type id 40 with a blank entity name gives 萤石摄像头 as name and alias. Blank
		// brand fields become 萤石 and yingshi, and a blank type becomes YS_Camera.
		setEquipType(model.device_type_id, model);
		return model;
	}

	/**
	 * A null list gives an empty list, never null. A null element maps to a null entry, so the
	 * output keeps the input's size and order.
	 */
	public static List<EntityDevice> ModelToEntitys(List<DBLocalEquipModel> model) {
		List<EntityDevice> entitys = new ArrayList<EntityDevice>();
		if (model != null) {
			for (int i = 0; i < model.size(); i++) {
				entitys.add(ModelToEntity(model.get(i)));
			}
		}
		return entitys;
	}

	/**
	 * Same contract as ModelToEntitys: null input gives an empty list, and null elements stay null
	 * entries.
	 */
	public static List<DBLocalEquipModel> EntityToModels(List<EntityDevice> list) {
		List<DBLocalEquipModel> model = new ArrayList<DBLocalEquipModel>();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				model.add(EntityToModel(list.get(i)));
			}
		}
		return model;
	}

	// 按设备类型ID补全品牌、类型、名称和别名中缺失的值
	public static DBLocalEquipModel setEquipType(int deviceUrlId, DBLocalEquipModel model) {
		// A null model is returned as is. Otherwise each brand and type field is passed to
		// firstNonBlank ahead of its default, while the name takes the alias first. Ids with no
		// branch reach only the username step.
		if (model == null) {
			return model;
		}
		// Example: id 37 with alias "Desk" keeps Desk as both name and alias and fills a blank
		// device_type with BL_SP. With a blank alias, both become 智能插座.
		if (deviceUrlId == 37) { // 博联智能插座
			model.device_where_ch = StringUtils.firstNonBlank(model.device_where_ch, "博联");
			model.device_where_en = StringUtils.firstNonBlank(model.device_where_en, "bolian");
			model.device_type = StringUtils.firstNonBlank(model.device_type, "BL_SP");
			// In every branch the name is the alias, or the kind's Chinese default when the alias is
			// blank; the alias (the name the list shows and the server keeps) takes that name.
			model.device_name = StringUtils.firstNonBlank(model.device_alias, "智能插座");
			model.device_alias = model.device_name;
		} else if (deviceUrlId == 35) { // 博联Mini插座
			model.device_where_ch = StringUtils.firstNonBlank(model.device_where_ch, "博联");
			model.device_where_en = StringUtils.firstNonBlank(model.device_where_en, "bolian");
			model.device_type = StringUtils.firstNonBlank(model.device_type, "BL_SPMini");
			model.device_name = StringUtils.firstNonBlank(model.device_alias, "Mini插座");
			model.device_alias = model.device_name;
		} else if (deviceUrlId == 46) { // 博联Mini插座V2
			model.device_where_ch = StringUtils.firstNonBlank(model.device_where_ch, "博联");
			model.device_where_en = StringUtils.firstNonBlank(model.device_where_en, "bolian");
			model.device_type = StringUtils.firstNonBlank(model.device_type, "BL_SPMiniV2");
			model.device_name = StringUtils.firstNonBlank(model.device_alias, "Mini插座");
			model.device_alias = model.device_name;
		} else if (deviceUrlId == 39) { // 博联环境监测仪
			model.device_where_ch = StringUtils.firstNonBlank(model.device_where_ch, "博联");
			model.device_where_en = StringUtils.firstNonBlank(model.device_where_en, "bolian");
			model.device_type = StringUtils.firstNonBlank(model.device_type, "BL_A1");
			model.device_name = StringUtils.firstNonBlank(model.device_alias, "环境监测仪");
			model.device_alias = model.device_name;
		} else if (deviceUrlId == 36) { // 博联智能遥控
			model.device_where_ch = StringUtils.firstNonBlank(model.device_where_ch, "博联");
			model.device_where_en = StringUtils.firstNonBlank(model.device_where_en, "bolian");
			model.device_type = StringUtils.firstNonBlank(model.device_type, "BL_RM");
			model.device_name = StringUtils.firstNonBlank(model.device_alias, "智能遥控");
			model.device_alias = model.device_name;
		} else if (deviceUrlId == 49) { // 博联智能遥控pro
			model.device_where_ch = StringUtils.firstNonBlank(model.device_where_ch, "博联");
			model.device_where_en = StringUtils.firstNonBlank(model.device_where_en, "bolian");
			model.device_type = StringUtils.firstNonBlank(model.device_type, "BL_RM_PRO");
			model.device_name = StringUtils.firstNonBlank(model.device_alias, "智能遥控");
			model.device_alias = model.device_name;
		} else if (deviceUrlId == 38) { // 乐橙智能照明套件
			model.device_where_ch = StringUtils.firstNonBlank(model.device_where_ch, "乐橙");
			model.device_where_en = StringUtils.firstNonBlank(model.device_where_en, "lecheng");
			model.device_type = StringUtils.firstNonBlank(model.device_type, "LC_Gateway");
			model.device_name = StringUtils.firstNonBlank(model.device_alias, "智能照明套件");
			model.device_alias = model.device_name;
		} else if (deviceUrlId == 40) { // 萤石摄像头
			model.device_where_ch = StringUtils.firstNonBlank(model.device_where_ch, "萤石");
			model.device_where_en = StringUtils.firstNonBlank(model.device_where_en, "yingshi");
			model.device_type = StringUtils.firstNonBlank(model.device_type, "YS_Camera");
			model.device_name = StringUtils.firstNonBlank(model.device_alias, "萤石摄像头");
			model.device_alias = model.device_name;
		} else if (deviceUrlId == 43) { // 兰丁摄像头
			model.device_where_ch = StringUtils.firstNonBlank(model.device_where_ch, "兰丁");
			model.device_where_en = StringUtils.firstNonBlank(model.device_where_en, "landing");
			model.device_type = StringUtils.firstNonBlank(model.device_type, "LD_Camera");
			model.device_name = StringUtils.firstNonBlank(model.device_alias, "兰丁摄像头");
			model.device_alias = model.device_name;
		} else if (deviceUrlId == 44) { // 大华轻巧式家庭摄像头
			model.device_where_ch = StringUtils.firstNonBlank(model.device_where_ch, "大华");
			model.device_where_en = StringUtils.firstNonBlank(model.device_where_en, "dahuakeji");
			model.device_type = StringUtils.firstNonBlank(model.device_type, "DH_TC");
			model.device_name = StringUtils.firstNonBlank(model.device_alias, "轻巧式家庭摄像头");
			model.device_alias = model.device_name;
		} else if (deviceUrlId == 45) { // 大华旋转式家庭摄像头
			model.device_where_ch = StringUtils.firstNonBlank(model.device_where_ch, "大华");
			model.device_where_en = StringUtils.firstNonBlank(model.device_where_en, "dahuakeji");
			model.device_type = StringUtils.firstNonBlank(model.device_type, "DH_TP");
			model.device_name = StringUtils.firstNonBlank(model.device_alias, "旋转式家庭摄像头");
			model.device_alias = model.device_name;
		} else if (deviceUrlId == 47) { // 赛达摄像头
			model.device_where_ch = StringUtils.firstNonBlank(model.device_where_ch, "赛达");
			model.device_where_en = StringUtils.firstNonBlank(model.device_where_en, "saida");
			model.device_type = StringUtils.firstNonBlank(model.device_type, "SD_Camera");
			model.device_name = StringUtils.firstNonBlank(model.device_alias, "赛达摄像头");
			model.device_alias = model.device_name;
		} else if (deviceUrlId == 48) { // 青果摄像头
			model.device_where_ch = StringUtils.firstNonBlank(model.device_where_ch, "青果");
			model.device_where_en = StringUtils.firstNonBlank(model.device_where_en, "qingguo");
			model.device_type = StringUtils.firstNonBlank(model.device_type, "QG_Camera");
			model.device_name = StringUtils.firstNonBlank(model.device_alias, "青果摄像头");
			model.device_alias = model.device_name;
		}

		// Runs for every non-null model, whether or not an id matched. An existing username is
		// passed first, and the saved user_acct preference, read with an empty-string fallback,
		// comes second.
		model.username = StringUtils.firstNonBlank(model.username, SharePrefUtils.getString("user_acct", ""));
		return model;
	}

	/**
	 * Unlike ModelToEntity, a null input yields a new empty model rather than null. The brand,
	 * control type and type code are fixed. The add response's deviceId becomes device_mac, and
	 * modelId goes to thirdServer_deviceID.
	 */
	public static DBLocalEquipModel changeEquipHuFu(HuFuDeviceAddModel model) {
		DBLocalEquipModel dbModel = new DBLocalEquipModel();
		if (model == null) {
			return dbModel;
		}
		dbModel.device_name = model.name;
		dbModel.device_alias = model.name;
		dbModel.device_mac = model.deviceId;
		dbModel.brand_control_type = "hufu_xml";
		dbModel.device_where_ch = "南京物联";
		dbModel.device_where_en = "wulian";
		dbModel.thirdServer_deviceID = model.modelId;
		dbModel.device_type_id = model.deviceUrlId;
		dbModel.device_type = "WL_Gateway";
		// firm, product and model fill reserved slots 1 to 3 in that order, the same layout
		// changeEquipAddModel uses.
		dbModel.device_reserved1 = model.firm;
		dbModel.device_reserved2 = model.product;
		dbModel.device_reserved3 = model.model;
		return dbModel;
	}

	/**
	 * A null brand, type or device yields a new empty model. The brand gives both brand names, the
	 * type gives the control type, and the device gives the type code and type id. add gives the
	 * name and alias, the MAC slot, the third-party id and reserved slots 1 to 3.
	 */
	public static DBLocalEquipModel changeEquipAddModel(SmartEquipAddModel brand, SmartEquipAddModel.DeviceType type,
			SmartEquipAddMsgModel device, HuFuDeviceAddModel add) {
		DBLocalEquipModel dbModel = new DBLocalEquipModel();
		if (brand == null || type == null || device == null) {
			return dbModel;
		}
		dbModel.device_where_ch = brand.codeName;
		dbModel.device_where_en = brand.codeCType;
		dbModel.device_type = device.deviceCd;
		dbModel.brand_control_type = type.brandControlType;
		dbModel.device_type_id = device.deviceId;

		dbModel.device_name = add.name;
		dbModel.device_alias = add.name;
		dbModel.device_mac = add.deviceId;
		dbModel.thirdServer_deviceID = add.modelId;
		dbModel.device_reserved1 = add.firm;
		dbModel.device_reserved2 = add.product;
		dbModel.device_reserved3 = add.model;

		return dbModel;

	}
}
