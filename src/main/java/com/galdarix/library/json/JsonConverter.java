package com.galdarix.library.json;

import com.galdarix.library.json.annotation.JsonField;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/**
 * 对象转 JSON：写出带 @JsonField 的字段（含父类字段），列表与嵌套对象逐层转换，null 不写出。
 */
public final class JsonConverter {

	private JsonConverter() {
	}

	public static JSONObject toJson(Object object) {
		JSONObject json = new JSONObject();
		for (Class<?> cls = object.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				JsonField annotation = field.getAnnotation(JsonField.class);
				if (annotation == null || !annotation.serialize() || Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				String name = annotation.name().length() > 0 ? annotation.name() : field.getName();
				try {
					field.setAccessible(true);
					Object value = toJsonValue(field.get(object));
					if (value != null && !json.has(name)) {
						json.put(name, value);
					}
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				} catch (JSONException e) {
					throw new IllegalArgumentException(e);
				}
			}
		}
		return json;
	}

	static Object toJsonValue(Object value) {
		if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
			return value;
		}
		if (value instanceof Enum) {
			return ((Enum<?>) value).name();
		}
		if (value instanceof Collection) {
			JSONArray array = new JSONArray();
			for (Object item : (Collection<?>) value) {
				array.put(toJsonValue(item));
			}
			return array;
		}
		if (value instanceof Map) {
			JSONObject map = new JSONObject();
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				try {
					map.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
				} catch (JSONException e) {
					throw new IllegalArgumentException(e);
				}
			}
			return map;
		}
		return toJson(value);
	}
}
