package card;

import androidx.room.Entity;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import logging.ErrorLogger;

/**
 * A card set: where its files lie (base URL, list file, the prefix and suffix files that wrap each
 * page text) and the data files of its secondary items.
 */
@Entity(primaryKeys = {"id", "libId"})
public class ItemInfo {
    public int id;
    public int libId;
    public String baseUrl;
    public String listFile;
    public String prefixFile;
    public String suffixFile;
    @TypeConverters(ItemInfo.class)
    public List<String> zipUrls;

    public ItemInfo(int id, int libId, String baseUrl, String listFile, String prefixFile, String suffixFile, List<String> zipUrls) {
        this.id = id;
        this.libId = libId;
        this.baseUrl = baseUrl;
        this.listFile = listFile;
        this.prefixFile = prefixFile;
        this.suffixFile = suffixFile;
        this.zipUrls = zipUrls;
    }

    /**
     * The URL list is stored as a JSON array.
     */
    @TypeConverter
    public static String fromUrls(List<String> urls) {
        return new JSONArray(urls).toString();
    }

    @TypeConverter
    public static List<String> toUrls(String text) {
        List<String> urls = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                urls.add(array.getString(i));
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return urls;
    }
}
