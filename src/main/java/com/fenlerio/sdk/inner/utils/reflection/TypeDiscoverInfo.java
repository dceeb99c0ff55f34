package com.fenlerio.sdk.inner.utils.reflection;

import java.util.ArrayList;
import java.util.List;

/**
 * What reflection tells of one declared type: its raw class and, for a generic type, the raw
 * classes of its type arguments. extra describes the last type argument when that argument is
 * generic itself (the element of a List, the value of a Map), and so on down.
 */
public class TypeDiscoverInfo {
    public Class<?> parameterType;
    public boolean isGeneric;
    public List<Class<?>> typeArgumentList = new ArrayList<Class<?>>();
    /**
     * Null unless the last type argument is generic. For Map<String, List<Integer>>, extra
     * describes List<Integer>.
     */
    public TypeDiscoverInfo extra;
}
