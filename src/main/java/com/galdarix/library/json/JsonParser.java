package com.galdarix.library.json;

import com.galdarix.library.json.annotation.JsonField;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON 转对象：按 @JsonField 的键读入字段（含父类字段）；类需有无参构造。
 */
public final class JsonParser {

	private JsonParser() {
	}

	public static <T> T parseObject(String json, Class<T> cls) throws JSONException {
		return fromJson(new JSONObject(json), cls);
	}

	static <T> T fromJson(JSONObject json, Class<T> cls) throws JSONException {
		T object;
		try {
			java.lang.reflect.Constructor<T> constructor = cls.getDeclaredConstructor();
			constructor.setAccessible(true);
			object = constructor.newInstance();
		} catch (Exception e) {
			throw new JSONException("Cannot create " + cls.getName() + ": " + e);
		}
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				JsonField annotation = field.getAnnotation(JsonField.class);
				if (annotation == null || !annotation.deserialize() || Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				String name = annotation.name().length() > 0 ? annotation.name() : field.getName();
				if (!json.has(name) || json.isNull(name)) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(object, convert(json.get(name), field.getType(), field.getGenericType()));
				} catch (IllegalAccessException e) {
					throw new JSONException(e.toString());
				}
			}
		}
		return object;
	}

	private static Object convert(Object value, Class<?> type, Type genericType) throws JSONException {
		if (type == String.class) {
			return String.valueOf(value);
		}
		if (type == int.class || type == Integer.class) {
			return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
		}
		if (type == long.class || type == Long.class) {
			return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value));
		}
		if (type == boolean.class || type == Boolean.class) {
			return value instanceof Boolean ? value : Boolean.parseBoolean(String.valueOf(value));
		}
		if (type == double.class || type == Double.class) {
			return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value));
		}
		if (type.isEnum()) {
			return Enum.valueOf((Class) type, String.valueOf(value));
		}
		if (List.class.isAssignableFrom(type) && value instanceof JSONArray) {
			Type itemType = genericType instanceof ParameterizedType
					? ((ParameterizedType) genericType).getActualTypeArguments()[0] : Object.class;
			Class<?> itemClass = itemType instanceof Class ? (Class<?>) itemType : Object.class;
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(itemClass == Object.class ? array.get(i) : convert(array.get(i), itemClass, itemClass));
			}
			return list;
		}
		if (Map.class.isAssignableFrom(type) && value instanceof JSONObject) {
			Map<String, String> map = new HashMap<String, String>();
			JSONObject object = (JSONObject) value;
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, object.optString(key));
			}
			return map;
		}
		if (value instanceof JSONObject) {
			return fromJson((JSONObject) value, type);
		}
		return value;
	}
}
