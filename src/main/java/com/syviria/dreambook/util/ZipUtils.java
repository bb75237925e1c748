package com.syviria.dreambook.util;

import android.util.Log;

import com.syviria.dreambook.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * ZipUtils provide services static method to unzip files
 */
public class ZipUtils {

    /**
     * unzip zip_file with encoding
     *
     * @param zip_file the full qualified file name
     * @param zip_path directory of destination file
     * @param enCoding the encoding
     * @throws IOException
     */
    public static void unZipFile(String zip_file, String zip_path, String enCoding) throws IOException {

        // Entry names are decoded with enCoding, so names written in another charset come out
        // garbled.
        ZipFile zipFile = new ZipFile(zip_file, enCoding);
        final File baseDir = new File(zip_path + "/");
        final Enumeration entries = zipFile.getEntries();
        while (entries.hasMoreElements()) {
            final ZipEntry entry = (ZipEntry) entries.nextElement();
            String path = entry.getName();

            /**
             * dump directory
             */
            String comp_path = zip_path + "/" + path;
            // Canonical paths resolve ".." segments and symbolic links. An entry resolving outside
            // zip_path is logged and skipped, never written.
            if (!isInsideDir(baseDir, new File(comp_path))) {
                Log.w("ZipUtils", "skip entry outside destination: " + path);
                continue;
            }
            if (entry.isDirectory()) {
                Log.d("ZipUtils", UiUtils.getResources().getString(R.string.create_compress_file) + path);

                File decompressDirFile = new File(comp_path);
                if (!decompressDirFile.exists()) {
                    decompressDirFile.mkdirs();
                }
            } else {
                Log.d("ZipUtils", UiUtils.getResources().getString(R.string.create_compress_file) + path);

                // 创建文件所在的父目录
                int pathSep = comp_path.lastIndexOf("/");
                String sep_path = comp_path.substring(0, pathSep);

                File decompressDirFile = new File(sep_path);
                if (!decompressDirFile.exists()) {
                    decompressDirFile.mkdirs();
                }

                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(zip_path + "/" + path));
                BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(entry));
                // The entry is copied in 1024-byte chunks until read returns -1.
                byte[] buffer = new byte[1024];
                int readCount = bis.read(buffer);
                while (readCount != -1) {
                    bos.write(buffer, 0, readCount);
                    readCount = bis.read(buffer);
                }
                bos.close();
            }
        }
        zipFile.close();
    }

    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The trailing separator stops a sibling such as "/data/outside" from matching the base
        // "/data/out".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }


}
