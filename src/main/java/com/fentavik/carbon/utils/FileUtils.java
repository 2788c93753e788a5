/*
 * Measures and deletes directory trees by recursing through File.listFiles.
 */
package com.fentavik.carbon.utils;

import java.io.File;

public final class FileUtils
{
    private FileUtils()
    {
        // Hidden constructor
    }

    /**
     * Sums file lengths recursively. Returns 0 for null, non-directory or unlistable input.
     */
    public static long getDirectorySize(File dir)
    {
        long size = 0;
        if (dir != null && dir.isDirectory() && dir.listFiles() != null)
        {
            for (File file : dir.listFiles())
            {
                if (file.isFile())
                {
                    size += file.length();
                }
                else
                {
                    // Anything that isn't a plain file recurses, and the recursive call returns 0
                    // for an entry that isn't a listable directory.
                    size += getDirectorySize(file);
                }
            }
        }
        return size;
    }

    public static void deleteDirectory(File dir)
    {
        if (dir != null)
        {
            if (dir.exists() && dir.isDirectory())
            {
                // Children go first because File.delete fails on a non-empty directory; plain
                // files reach the final delete directly.
                for (File file : dir.listFiles())
                {
                    deleteDirectory(file);
                }
            }
            // Runs for files and directories alike, once any contents are gone.
            dir.delete();
        }
    }

}
