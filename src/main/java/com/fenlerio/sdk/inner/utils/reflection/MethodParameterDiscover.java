/*
 * Turns each method parameter's generic type into a TypeDiscoverInfo through discoverType, with
 * rawClass reducing any Type to a Class. For example, List<Map<String, Integer>> gives List with
 * arguments [Map], and extra describes Map with [String, Integer] and no extra of its own.
 */
package com.fenlerio.sdk.inner.utils.reflection;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a method's declared parameter types, generic arguments included.
 */
public class MethodParameterDiscover {

    /**
     * One entry per parameter of the method, in order.
     */
    public static List<TypeDiscoverInfo> discoverParameter(Method method) {
        List<TypeDiscoverInfo> result = new ArrayList<TypeDiscoverInfo>();
        for (Type type : method.getGenericParameterTypes()) {
            result.add(discoverType(type));
        }
        return result;
    }

    private static TypeDiscoverInfo discoverType(Type type) {
        TypeDiscoverInfo info = new TypeDiscoverInfo();
        info.parameterType = rawClass(type);
        if (type instanceof ParameterizedType) {
            info.isGeneric = true;
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            for (Type argument : arguments) {
                info.typeArgumentList.add(rawClass(argument));
            }
            // Only the last argument is described further, so in Map<List<A>, B> the key stays
            // just List; a ParameterizedType always has at least one argument, so the index is in
            // range.
            Type last = arguments[arguments.length - 1];
            if (last instanceof ParameterizedType) {
                info.extra = discoverType(last);
            }
        }
        return info;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            Class<?> component = rawClass(((GenericArrayType) type).getGenericComponentType());
            // An empty array of the component class yields the array class, e.g. T[] with T
            // extends Number gives Number[].class.
            return java.lang.reflect.Array.newInstance(component, 0).getClass();
        }
        if (type instanceof WildcardType) {
            // ? extends Number gives Number; a bare ? or ? super X has Object as its upper bound.
            return rawClass(((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof TypeVariable) {
            // An unbounded T has Object as its first bound, so it reduces to Object.
            return rawClass(((TypeVariable<?>) type).getBounds()[0]);
        }
        return Object.class;
    }
}
