/*
 * Builds an instance of a target class from a nested Map and List structure, such as parsed JSON,
 * by calling its public one-argument setters. createObject matches each map key to a setter named
 * "set" plus the key with its first letter capitalized. It inspects the setter's parameter through
 * MethodParameterDiscover and converts the value as a simple type, an array, a List, a Map or a
 * nested object. Nested cases recurse through createList, createSimpleList and
 * createStrongTypeMap. Keys with no matching setter are ignored, and exceptions from reflection or
 * conversion are rethrown unchanged through sneakyThrow.
 */
package com.fenlerio.sdk.inner.utils.json;

import com.fenlerio.sdk.inner.utils.reflection.MethodParameterDiscover;
import com.fenlerio.sdk.inner.utils.reflection.ReflectionUtils;
import com.fenlerio.sdk.inner.utils.reflection.TypeDiscoverInfo;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * E is enforced only by unchecked casts, so an E that does not match the targetType passed in
 * shows up as a ClassCastException where the caller uses the result.
 */
public class EJSTypeConverter<E> { 
	
    /**
     * Returns null for a null map; otherwise each map entry is applied through its setter, and
     * entries are applied in the map's iteration order.
     */
    public E createObject(Map<Object,Object> dicParam,Class<?> targetType)
    {
     try {
    	if (dicParam == null)
    	{
    		return null;
    	}
    	
    	// newInstance needs an accessible no-argument constructor; its checked exceptions fall
    	// through to the catch at the end of the method.
    	@SuppressWarnings("unchecked")
		E instance = (E)targetType.newInstance(); 
        

    	Method[] ms = targetType.getMethods();
    	 
    	// Setters are indexed by name only, so if a setter name is overloaded, only one of the
    	// overloads is kept by the HashMap.
    	Map<String,Method> dicMethod = new HashMap<String, Method>();
        for(Method m :ms)
        {
            if (m.getName().startsWith("set")
                && m.getParameterTypes() != null
                && m.getParameterTypes().length == 1)
            {
            	dicMethod.put(m.getName(), m);
            }
        }

    	 
        for(Map.Entry<Object, Object> entry : dicParam.entrySet())
        {
        	String key = entry.getKey().toString();
            // Example: key "userName" gives "setUserName". An empty key makes substring(0, 1)
            // throw, and a null key throws on toString.
            String setMethodName = "set"+key.substring(0, 1).toUpperCase()+key.substring(1,key.length());
            //方法所需的参数值
            Object[] objArray = null;
            Method m = null;
            
            //得到set方法参数类型
            if (dicMethod.containsKey(setMethodName))
            {
            	m = dicMethod.get(setMethodName);
            	
            	// The entry is skipped unless exactly one parameter is discovered; that parameter
            	// carries the class and, for generics, its type arguments.
            	List<TypeDiscoverInfo> lsMethodParameter = MethodParameterDiscover.discoverParameter(m);
                if (lsMethodParameter.size() != 1)
                { continue; }

                TypeDiscoverInfo parameterInfo = lsMethodParameter.get(0);
                Class<?> fieldType = parameterInfo.parameterType;
                if (ReflectionUtils.isSimpleType(fieldType))
                {
                	objArray = new Object[] { ReflectionUtils.convertToSimpleType(entry.getValue(), fieldType) };//简单类型
                }
                else if (fieldType.isArray())
                {
                	Class<?> elementType = fieldType.getComponentType();
                	
                	Object value = null;
                    if (entry.getValue() == null)
                    {
                        // A null value sets the field to null.
                    }
                    else if (ReflectionUtils.isSimpleType(elementType))
                    {
                        // A map value for a simple-typed array is read by the index keys "0" and
                        // "1" as Doubles. For example, {"0": 1.5} becomes float[]{1.5f, 0f}. The
                        // result is a two-element float[] whatever elementType is.
                        if (ReflectionUtils.isImplementOfInterface(entry.getValue().getClass(),Map.class))//值为map格式
                        {
                        	@SuppressWarnings("unchecked")
							Map<String,Double> dicValue  = (Map<String, Double>) entry.getValue();
                            float[] aryFloat = new float[2];
                            for (int i = 0; i < aryFloat.length; i++)
                            {
                                if (dicValue.containsKey(String.valueOf(i)))
                                {
                                    aryFloat[i] = dicValue.get(String.valueOf(i)).floatValue();
                                }
                                else
                                {
                                    aryFloat[i] = 0;
                                }
                            }

                            value = aryFloat;
                        }
                        else
                        {
                        	@SuppressWarnings("unchecked")
							List<Object> lsArray = (List<Object>)entry.getValue();
                            // A list value becomes an array of exactly elementType with each item
                            // converted, so [1, 2] for an int[] field gives a two-element int
                            // array.
                            value = Array.newInstance(elementType, lsArray.size());
                            for (int i = 0; i < lsArray.size(); i++)
                            {
                            	Array.set(value, i, ReflectionUtils.convertToSimpleType(lsArray.get(i), elementType));
                            }
                        }
                    }
                    else
                    {
                        // Non-simple elements go through createList, which builds one object per
                        // map in the list.
                        value = createList((List<Map<Object, Object>>)entry.getValue(), elementType).toArray();
                    }
                	objArray = new Object[] { value };
                }
                else if (ReflectionUtils.isImplementOfInterface(fieldType, List.class))
                {
                	Object lsValue = null;
                	
                	// The first generic type argument decides how list items are converted.
                	Class<?> strongType = parameterInfo.typeArgumentList.get(0);
                    if (entry.getValue() == null)
                    {
                        // A null value sets the field to null.
                    }
                    else if (ReflectionUtils.isSimpleType(strongType))
                    {
                        // A single simple value is wrapped rather than iterated, so 5 for a
                        // List<Integer> field becomes [5].
                        if (ReflectionUtils.isSimpleType(entry.getValue().getClass()))
                        {
                            lsValue = createSimpleList(entry.getValue(), strongType);
                        }
                        else
                        {
                            lsValue = createSimpleList((List<?>)entry.getValue(), strongType);
                        }                        
                    }
                    else
                    {
                        lsValue = createList((List<Map<Object, Object>>)entry.getValue(), strongType);
                    }
                    objArray = new Object[] { lsValue };
                }
                else if (ReflectionUtils.isImplementOfInterface(fieldType, Map.class))
                {
                    // A null value or a JSON list supplied for a Map field sets the field to null.
                    if (entry.getValue() == null || ReflectionUtils.isImplementOfInterface(entry.getValue().getClass(),List.class))
                    {
                        objArray = new Object[] { null };
                    }
                    else //map 强类型
                    {
                    	// Other map values are rebuilt with their keys and values converted
                    	// according to the setter's generic type arguments.
                    	objArray = new Object[] { createStrongTypeMap((Map<Object, Object>) entry.getValue(), parameterInfo) };
                    }
                }
                else   //复杂类型
                {
                    // An empty string counts as null for nested objects. Any other value must be a
                    // Map, or the cast throws and the exception propagates.
                    if  (entry.getValue() == null || entry.getValue().toString().equals(""))
                    {
                        objArray = new Object[] { null };
                    }
                    else
                    {
                    	objArray = new Object[] { createObject((Map<Object,Object>) entry.getValue(), fieldType) };
                    }
                }
            	 
                //invoke 方法赋值
                
                m.invoke(instance, objArray);
            }
        }
        return instance;
     } catch (Throwable e) {
        // Checked reflection exceptions leave the method unwrapped; sneakyThrow never returns, so
        // the throw here is never reached.
        throw sneakyThrow(e);
     }
    }

    
    /**
     * Copies the map, converting each key to type argument 0 when that is a simple type and each
     * value with buildStrongTypeObject. Keys of a non-simple type are stored as null.
     */
    public Map<?,?> createStrongTypeMap(Map<Object,Object> dicOriginal, TypeDiscoverInfo parameterInfo)
    {
        @SuppressWarnings({ "rawtypes", "unchecked" })
    	Map<Object, Object> dicResult = (Map) new HashMap<>();

        // Describes the value type: type argument 1, marked generic, with nested type arguments
        // taken from extra so that inner maps or lists convert in turn.
        TypeDiscoverInfo t = new TypeDiscoverInfo();
        t.parameterType = parameterInfo.typeArgumentList.get(1);
        t.isGeneric = true;
        if (parameterInfo.extra != null)
        {
            t.typeArgumentList = parameterInfo.extra.typeArgumentList;
            t.extra = parameterInfo.extra.extra;
        }

        for (Map.Entry<Object,Object> entry : dicOriginal.entrySet())
        {
        	Class<?> clzKey = parameterInfo.typeArgumentList.get(0);
        	
            Object key = null;
            if (ReflectionUtils.isSimpleType(clzKey))
            {
                key = ReflectionUtils.convertToSimpleType(entry.getKey(), clzKey);
            }

            Object value = ReflectionUtils.buildStrongTypeObject(t, entry.getValue());
            dicResult.put(key, value);
        }
        return dicResult;
    }

    /**
     * Only Map elements become objects and other elements are skipped, so the result can be
     * shorter than the input; a null element throws on getClass.
     */
    public List<E> createList(List<Map<Object,Object>> lsOriginal,Class<?> targetType)
    {
    	List<E> result = new ArrayList<>();
    	for (Object p : lsOriginal)
    	{
    		if (ReflectionUtils.isImplementOfInterface(p.getClass(),Map.class))
    		{
    			result.add(createObject((Map<Object, Object>) p, targetType));
    		}
    	}
    	return result;
    }    
    
    /**
     * Converts each element to targetType, keeping the list's order and size.
     */
    public List<E> createSimpleList(List<?> lsOriginal, Class<?> targetType)
    {
    	List<E> result = new ArrayList<>();
    	for (Object p : lsOriginal)
    	{
    		result.add((E) ReflectionUtils.convertToSimpleType(p, targetType));
    	}
    	return result;
    }

    /**
     * Produces a one-element list holding the converted value.
     */
    public List<E> createSimpleList(Object objOriginal,Class<?> targetType)
    {
    	List<E> result= new ArrayList<>();
    	result.add((E)ReflectionUtils.convertToSimpleType(objOriginal, targetType));
	
        return result;
    }

    // Rethrows any throwable without wrapping it or declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T has no effect at run time, so the original throwable is thrown as it is.
        throw (T) thrown;
    }
}
