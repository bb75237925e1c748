/*
 * Stores one reading position per file as a one-key JSON object and reads it back. saveReadIndex
 * replaces the file's contents with {"readIndex": n}, and getReadIndex reads the whole file,
 * parses it and returns that key. Both methods print errors instead of throwing them, so a caller
 * cannot tell a failed read from a stored 0.
 */
package com.syviria.dreambook.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class BookReadingLogUtil {

    public static void saveReadIndex(String filePath, int readIndex){
        FileWriter writer = null;
        try {
            File file = new File(filePath);
            // createNewFile creates only the file, so a missing parent directory throws
            // IOException and the index is not written.
            if(!file.exists()){
                file.createNewFile();
            }
            // FileWriter opened without append truncates the file, so it only ever holds the
            // latest index.
            writer = new FileWriter(file);
            JSONObject json = new JSONObject();
            json.put("readIndex", readIndex);
            writer.write(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(writer != null){
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static int getReadIndex(String filePath){
        FileReader reader = null;
        try {
            File file = new File(filePath);
            if(!file.exists()){
                return 0;
            }
            reader = new FileReader(file);
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[1024];
            int num = 0;
            // Appends 1024-char chunks until read returns -1 at end of file.
            while((num = reader.read(buffer)) >= 0){
                builder.append(new String(buffer, 0, num));
            }
            JSONObject json = new JSONObject(builder.toString());
            // optInt gives 0 when the key is absent or not numeric, e.g. "{}" reads as 0. An empty
            // file makes the JSONObject constructor throw instead.
            return json.optInt("readIndex");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(reader != null){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a caught exception, so an unreadable or unparsable file also reads as
        // index 0.
        return 0;
    }
}
