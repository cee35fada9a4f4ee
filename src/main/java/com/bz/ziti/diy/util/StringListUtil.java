/*
 * Converts between comma-separated text and lists of strings, and reads a text asset into a list
 * of its lines.
 */
package com.bz.ziti.diy.util;

import android.text.TextUtils;

import com.bz.ziti.diy.App;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class StringListUtil {

    /**
     * Empty items between commas are kept but trailing empty ones are dropped, as String.split
     * does; "a,,b," gives [a, "", b] and "" gives one empty item. Null content throws.
     */
    public static List<String> split(String content) {
        List<String> list = new ArrayList<>();
        String[] split = content.split(",");
        for (String s : split) {
            list.add(s);
        }
        return list;
    }

    /**
     * Skips every item equal to "0" and joins the rest with commas; [0, 3, 5] gives "3,5", and a
     * list of only zeros gives "". Empty items before the first non-empty one are lost, since
     * result is still empty then: ["", a] gives "a", but [a, ""] gives "a,".
     */
    public static String join(List<String> list) {
        String result = "";
        for (String s : list) {
            if (!"0".equals(s)) {
                if (TextUtils.isEmpty(result)) {
                    result = s;
                } else {
                    result += "," + s;
                }
            }
        }
        return result;
    }

    /**
     * Reads an asset line by line. Any error returns the lines read so far, which may be empty.
     * The reader is closed on return.
     */
    public static ArrayList<String> readAssetLines(String fileName) {
        ArrayList<String> arrayList = new ArrayList();
        try (InputStreamReader inputStreamReader = new InputStreamReader(App.getInstance().getAssets().open(fileName));
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    return arrayList;
                }
                arrayList.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return arrayList;
        }
    }
}
