/*
 * Maps configuration objects to and from flat key-value maps by reflection. Each field of a
 * supported type (int, long, float, double, boolean, String and byte arrays, boxed or primitive)
 * is keyed by its SerializedName value or, without that annotation, by its field name. toMap reads
 * every such field and insists on non-null values, while fillObject writes back only the keys
 * present in the map, converting each value from its string form to the field's type. newInstance
 * builds the empty instance that CloudControl starts every lookup from.
 */
package cn.norvavio.pdf.share.cloudcontrol;

import android.util.Log;

import base.lib.core.DebugConfig;

import cn.norvavio.pdf.share.cloudcontrol.model.CloudControlBase;
import cn.norvavio.pdf.share.util.ObjectUtil;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public final class FieldMapper {
    /**
     * 获取指定的field的值
     *
     * @param field  field
     * @param object 用户指定的对象实例
     * @return
     */
    @Nonnull
    private static <T> Object getFieldValue(Field field, T object) {
        // Both a null object and a null field value throw, so toMap never puts a null into its
        // map.
        if (object == null) {
            String errInfo = "The default can't be null";
            throw new RuntimeException(errInfo);
        }

        try {
            Object rawValue = field.get(object);

            if (rawValue == null) {
                String errInfo = object.getClass() + "'s field " + field.getName() + " can't be null";
                throw new RuntimeException(errInfo);
            }

            return rawValue;
        } catch (IllegalAccessException e) {
            if (DebugConfig.DEBUG) {
                Log.w("PDFCloudControl","Get field value", e);
            }

            // Access failures are rethrown unchecked, keeping only the message.
            throw new RuntimeException("Error: " + e.getLocalizedMessage());
        }
    }

    /**
     * 填充指定的Object
     *
     * @param map    key-value对象结合
     * @param object 用户需要填充的对象实例
     * @param <T>    泛型
     * @return
     */
    @Nonnull
    public static <T> T fillObject(@Nonnull Map<String, Object> map, @Nonnull T object) {
        // Only supported fields are touched; other fields keep the value they already had.
        Field[] fields = getAllFields(object.getClass());

        for (Field field : fields) {
            if (isSupportedType(field.getType())) {
                field.setAccessible(true);

                String key = getFieldKey(field);
                // A key absent from the map leaves the field as it is; a key present with a null
                // value throws.
                if (!map.containsKey(key)) {
                    if (DebugConfig.DEBUG) {
                        Log.w("PDFCloudControl", "The map can't contains the key : " + key);
                    }

                    continue;
                }

                Object rawValue = map.get(key);
                if (rawValue == null) {
                    String errInfo = object.getClass() + "'s field " + field.getName() + " can't be null";
                    throw new RuntimeException(errInfo);
                }

                // Conversion errors are swallowed inside setFieldValue, so a bad value also leaves
                // the field unchanged.
                setFieldValue(field, object, rawValue);
            }
        }

        if (DebugConfig.DEBUG) {
            Log.d("PDFCloudControl", "Fill object fields -> " + object);
        }

        return object;
    }

    /**
     * 获取字段Key
     *
     * @param field 字段field
     * @return
     */
    @Nonnull
    public static String getFieldKey(Field field) {
        // Example: @SerializedName("max_size") on field maxSize gives key "max_size"; without the
        // annotation the key is "maxSize".
        String key = field.isAnnotationPresent(SerializedName.class)
                ? field.getAnnotation(SerializedName.class).value()
                : null;
        return key == null ? field.getName() : key;
    }

    /**
     * 将指定的CloudControlBase子类进行解析填充至map
     *
     * @param object 子类实例
     * @param <T>    泛型
     * @return
     */
    @Nonnull
    public static <T> Map<String, Object> toMap(@Nonnull T object) {
        Map<String, Object> result = new HashMap<>();
        // getDeclaredFields includes static fields, so a static field of a supported type is read
        // into the map as well.
        Field[] fields = getAllFields(object.getClass());

        for (Field field : fields) {
            if (isSupportedType(field.getType())) {
                field.setAccessible(true);
                result.put(getFieldKey(field), getFieldValue(field, object));
            }
        }

        return result;
    }

    /**
     * 为指定的对象field重新赋值
     *
     * @param field  待赋值的字段
     * @param object 待赋值的对象
     * @param value  值
     * @param <T>    泛型
     */
    private static <T> void setFieldValue(Field field, T object, Object value) {
        try {
            Class<?> type = field.getType();
            // Each value is turned into its string form and parsed, so both "12" and 12 fill an
            // int field with 12 and "true" fills a boolean; a value that does not parse, such as
            // "abc" for an int, throws into the catch below.
            if (isBooleanType(type)) {
                value = Boolean.parseBoolean(value.toString());
            } else if (isIntType(type)) {
                value = Integer.parseInt(value.toString());
            } else if (isStringType(type)) {
                value = value.toString();
            } else if (isFloatType(type)) {
                value = Float.parseFloat(value.toString());
            } else if (isDoubleType(type)) {
                double doubleValue = Double.parseDouble(value.toString());
                value = doubleValue;
            } else if (isLongType(type)) {
                value = Long.parseLong(value.toString());
            }

            // Byte-array fields get the raw value unchanged, so it must already be an array of the
            // field's type for set to succeed.
            field.set(object, value);
        } catch (Exception e) {
            if (DebugConfig.DEBUG) {
                Log.w("PDFCloudControl", "Set field value", e);
            }
        }
    }

    /**
     * 解析指定的类的所有字段
     *
     * @param clazz 指定的Class类型
     * @return
     */
    @Nonnull
    private static <T> Field[] getAllFields(Class<T> clazz) {
        if (clazz == null) {
            String errInfo = "The default can't be null";
            throw new RuntimeException(errInfo);
        }

        // 获取字段（包括成员变量）
        Field[] fields = clazz.getDeclaredFields();

        // 解析父类
        if (CloudControlBase.class.isAssignableFrom(clazz) && clazz.getSuperclass() != null) {
            // Only the direct superclass is added, and only for CloudControlBase subtypes; fields
            // of classes further up are not read. The subclass's own fields come first in the
            // result.
            Field[] superFields = clazz.getSuperclass().getDeclaredFields();
            Field[] mixtureFields = new Field[fields.length + superFields.length];

            System.arraycopy(fields, 0, mixtureFields, 0, fields.length);
            System.arraycopy(superFields, 0, mixtureFields, fields.length, superFields.length);

            return mixtureFields;
        }

        return fields;
    }

    /**
     * 获取指定class的PDFCloudControlFuncName的值
     *
     * @param type 指定类型
     * @return
     */
    @Nonnull
    public static String getFuncName(@Nonnull Class<?> type) {
        ObjectUtil.requireNonNull(type);
        // The class must carry PDFCloudControlFuncName with a non-empty value; a missing
        // annotation or an empty value throws IllegalArgumentException.
        PDFCloudControlFuncName funcAnnotation = type.getAnnotation(PDFCloudControlFuncName.class);
        if (funcAnnotation == null) {
            throw new IllegalArgumentException("The class " + type.getName() + "'s PDFCloudControlFuncName is null");
        }

        String funcName = funcAnnotation.value();
        if (funcName.isEmpty()) {
            throw new IllegalArgumentException("The class " + type.getName()
                    + "'s PDFCloudControlFuncName's value is null");
        }

        return funcName;
    }

    public static boolean isBooleanType(@Nonnull Class<?> type) {
        // Types are compared by simple name, so both boolean and Boolean match.
        String nodeTypeName = type.getSimpleName();
        return Boolean.class.getSimpleName().equals(nodeTypeName)
                || boolean.class.getSimpleName().equals(nodeTypeName);
    }

    public static boolean isByteArrayType(@Nonnull Class<?> type) {
        String nodeTypeName = type.getSimpleName();
        // The simple names compared here are "Byte[]" and "byte[]".
        return Byte[].class.getSimpleName().equals(nodeTypeName)
                || byte[].class.getSimpleName().equals(nodeTypeName);
    }

    /**
     * Character types are not among the supported types, so this check does not affect fillObject
     * or toMap.
     */
    public static boolean isCharType(@Nonnull Class<?> type) {
        String nodeTypeName = type.getSimpleName();
        return Character.class.getSimpleName().equals(nodeTypeName)
                || char.class.getSimpleName().equals(nodeTypeName);
    }

    /**
     * 判断class类型是否为double
     *
     * @param type class类型
     * @return true表示是double类型,false不是
     */
    public static boolean isDoubleType(@Nonnull Class<?> type) {
        String nodeTypeName = type.getSimpleName();
        return Double.class.getSimpleName().equals(nodeTypeName)
                || double.class.getSimpleName().equals(nodeTypeName);
    }

    /**
     * 判断class是不是float类型
     *
     * @param type class类型
     * @return true表示是float类型
     */
    public static boolean isFloatType(@Nonnull Class<?> type) {
        String nodeTypeName = type.getSimpleName();
        return Float.class.getSimpleName().equals(nodeTypeName)
                || float.class.getSimpleName().equals(nodeTypeName);
    }

    /**
     * 判断class是不是int的class类型
     *
     * @param type class类型
     * @return true表示是int类型
     */
    public static boolean isIntType(@Nonnull Class<?> type) {
        String nodeTypeName = type.getSimpleName();
        return Integer.class.getSimpleName().equals(nodeTypeName)
                || int.class.getSimpleName().equals(nodeTypeName);
    }

    /**
     * 判断class是不是long的class类型
     *
     * @param type class类型
     * @return true表示是long类型,false不是
     */
    public static boolean isLongType(@Nonnull Class<?> type) {
        String nodeTypeName = type.getSimpleName();
        return Long.class.getSimpleName().equals(nodeTypeName)
                || long.class.getSimpleName().equals(nodeTypeName);
    }

    /**
     * 判断class是不是String类型
     *
     * @param type class类型
     * @return true表示是String类型,false不是
     */
    public static boolean isStringType(@Nonnull Class<?> type) {
        String nodeTypeName = type.getSimpleName();
        return String.class.getSimpleName().equals(nodeTypeName);
    }

    /**
     * 根据对象的class来构造对应的对象
     *
     * @param type class类型
     * @param <T>  模版类型
     * @return class对应的模型实例
     */
    public static <T> T newInstance(@Nonnull Class<T> type) {
        try {
            // getConstructor finds only a public no-argument constructor; any failure, including
            // one thrown by the constructor, becomes an IllegalArgumentException naming the class.
            return type.getConstructor().newInstance();
        } catch (Exception e) {
            if (DebugConfig.DEBUG) {
                Log.w("PDFCloudControl", "New instance", e);
            }

            throw new IllegalArgumentException("Can't new instance: " + type.getName());
        }
    }

    /**
     * 判断类型是不是支持的几种基本type类型
     * @param type class类型
     * @return 结果
     */
    public static boolean isSupportedType(@Nonnull Class<?> type) {
        return isIntType(type) || isStringType(type)
                || isBooleanType(type) || isByteArrayType(type)
                || isDoubleType(type) || isLongType(type) || isFloatType(type);
    }
}
