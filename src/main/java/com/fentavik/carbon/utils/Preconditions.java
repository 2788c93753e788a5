package com.fentavik.carbon.utils;

public final class Preconditions
{
    private Preconditions()
    {
        // Hidden constructor
    }

    /**
     * Returns reference unchanged, or throws a NullPointerException when it is null.
     */
    public static <T> T checkNotNull(T reference)
    {
        if (reference == null)
        {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * The message is built only on failure, with String.format: for example, "No value found for
     * key %s in file %s" with "base_url" and "url.properties".
     */
    public static <T> T checkNotNull(T reference, String messageTemplate, Object... args)
    {
        if (reference == null)
        {
            throw new NullPointerException(String.format(messageTemplate, args));
        }
        return reference;
    }
}
