package com.fentavik.carbon.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class PropertyUtils
{
    private PropertyUtils()
    {
        // Hidden constructor
    }

    /**
     * Reads one key from a properties file in assets. Returns null if the file cannot be opened or
     * read, or if the key is absent.
     */
    public static String getValueForKey(Context context, String fileName, String key)
    {
        Preconditions.checkNotNull(context);

        String value = null;
        Resources resources = context.getResources();
        AssetManager assetManager = resources.getAssets();
        try
        {
            InputStream inputStream = assetManager.open(fileName);
            // Create a new Properties object
            Properties p = new Properties();
            // Load the properties file from InputStream
            p.load(inputStream);
            // We have finished with InputStream, so close it
            inputStream.close();
            // Retrieve the value from the property key
            value = (String) p.get(key);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return value;
    }
}
