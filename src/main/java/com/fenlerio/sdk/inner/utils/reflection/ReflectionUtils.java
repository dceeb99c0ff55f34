package com.fenlerio.sdk.inner.utils.reflection;

import com.fenlerio.sdk.inner.utils.json.EJSTypeConverter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The type tests and conversions EJSTypeConverter uses to turn parsed JSON values (strings,
 * numbers, booleans, lists and maps) into typed values.
 */
public class ReflectionUtils {

    /**
     * Primitives, their wrappers, other numbers and String.
     */
    public static boolean isSimpleType(Class<?> type) {
        return type.isPrimitive()
                || Number.class.isAssignableFrom(type)
                || type == Boolean.class
                || type == Character.class
                || type == String.class;
    }

    /**
     * True when type is iface or implements or extends it.
     */
    public static boolean isImplementOfInterface(Class<?> type, Class<?> iface) {
        return iface.isAssignableFrom(type);
    }

    /**
     * Converts a parsed JSON scalar to the given simple type; numbers may come as strings and
     * the other way round. Null stays null.
     */
    public static Object convertToSimpleType(Object value, Class<?> type) {
        // Null stays null, even for a primitive type.
        if (value == null) {
            return null;
        }
        // Checked first, so any value can become text.
        if (type == String.class) {
            return value.toString();
        }
        if (type == boolean.class || type == Boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            // Any non-zero number is true; text is true only when it reads "true" in any case.
            if (value instanceof Number) {
                return ((Number) value).intValue() != 0;
            }
            return Boolean.parseBoolean(value.toString());
        }
        if (type == char.class || type == Character.class) {
            // The first character of the text; an empty string throws.
            return value.toString().charAt(0);
        }
        // Checked after the text, boolean and char cases, so a value already of a wrapper or
        // BigDecimal type passes through unchanged.
        if (type.isInstance(value)) {
            return value;
        }
        String text = value.toString();
        if (type == int.class || type == Integer.class) {
            // Text goes through BigDecimal, so "12.7" gives 12; too large a value keeps only its
            // low-order bits, as intValue does.
            return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(new BigDecimal(text).intValue());
        }
        if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(new BigDecimal(text).longValue());
        }
        if (type == double.class || type == Double.class) {
            // Text is parsed as it is, so a non-numeric string throws NumberFormatException.
            return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text);
        }
        if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(text);
        }
        if (type == short.class || type == Short.class) {
            return value instanceof Number ? ((Number) value).shortValue() : Short.valueOf(new BigDecimal(text).shortValue());
        }
        if (type == byte.class || type == Byte.class) {
            return value instanceof Number ? ((Number) value).byteValue() : Byte.valueOf(new BigDecimal(text).byteValue());
        }
        if (type == BigInteger.class) {
            return new BigDecimal(text).toBigInteger();
        }
        if (type == BigDecimal.class) {
            return new BigDecimal(text);
        }
        // A simple type not handled above, e.g. another Number subclass, gets the value unchanged.
        return value;
    }

    /**
     * Builds a value of info's type from a parsed JSON value: a simple value is converted, a
     * list is built element by element, a map becomes a typed map, and any other type is an
     * object filled through its setters.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object buildStrongTypeObject(TypeDiscoverInfo info, Object value) {
        Class<?> type = info.parameterType;
        if (value == null) {
            return null;
        }
        if (isSimpleType(type)) {
            return convertToSimpleType(value, type);
        }
        // The value must then be a List and for maps a Map; anything else throws
        // ClassCastException.
        if (isImplementOfInterface(type, List.class)) {
            TypeDiscoverInfo element = elementInfo(info);
            List<Object> result = new ArrayList<Object>();
            for (Object item : (List<Object>) value) {
                result.add(buildStrongTypeObject(element, item));
            }
            return result;
        }
        if (isImplementOfInterface(type, Map.class)) {
            return new EJSTypeConverter().createStrongTypeMap((Map<Object, Object>) value, info);
        }
        // Any other type is built from a JSON object, so the value must be a Map.
        return new EJSTypeConverter().createObject((Map<Object, Object>) value, type);
    }

    /**
     * The element type of a List whose info is given.
     */
    private static TypeDiscoverInfo elementInfo(TypeDiscoverInfo info) {
        TypeDiscoverInfo element = new TypeDiscoverInfo();
        // A raw List has no type argument, so get(0) throws.
        element.parameterType = info.typeArgumentList.get(0);
        // For List<List<String>> the element is List with arguments [String], taken from extra.
        if (info.extra != null) {
            element.isGeneric = true;
            element.typeArgumentList = info.extra.typeArgumentList;
            element.extra = info.extra.extra;
        }
        return element;
    }
}
