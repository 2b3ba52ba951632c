package com.galdarix.library.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 参与 JSON 转换的字段：name 为 JSON 中的键（默认为字段名），serialize / deserialize 控制是否写出、读入。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonField {
	String name() default "";

	boolean serialize() default true;

	boolean deserialize() default true;
}
