/*
 * Checks whether a class with the given fully qualified name can be loaded, reporting false only
 * when Class.forName throws ClassNotFoundException.
 */
package com.fentavik.carbon.utils;

public final class ClassUtils
{
    private ClassUtils()
    {
        // Hidden constructor
    }

    public static boolean isPresent(String className)
    {
        boolean result = true;
        try
        {
            Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
}
