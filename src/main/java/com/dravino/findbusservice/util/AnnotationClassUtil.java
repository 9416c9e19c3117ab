/*
 * Resolves the generated subclass whose name ends in an underscore, so Intents start the annotated
 * screen.
 */
package com.dravino.findbusservice.util;

/**
 * AndroidAnnotations 生成类的查找工具
 */
public class AnnotationClassUtil {

	/**
	 * 返回 AndroidAnnotations 生成的子类 X_；没有生成类时返回原类
	 */
	public static Class<?> get(Class<?> cls) {
		try {
			return Class.forName(cls.getName() + "_");
		} catch (ClassNotFoundException e) {
			return cls;
		}
	}
}
