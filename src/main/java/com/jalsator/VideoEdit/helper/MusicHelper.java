/*
 * Supplies the list of voice effects offered for recordings and maps an effect's engine name to
 * its display name. The list is parsed from a built-in JSON table and cached in a static list, and
 * it starts with a "None" entry followed by the table rows in order.
 */
package com.jalsator.VideoEdit.helper;

import android.text.TextUtils;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.RecordFxListItem;
import com.syrifen.liblibrary.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicHelper {

    /**
     * Each entry gives a Chinese display name, an English display name, the effect name the audio
     * engine uses, and a rank that is copied into the item's index.
     */
    private static String RECORD_FX_JSON = "{" +
            "  \"record_fx\": [" +
            "    {" +
            "      \"name\": \"女声\"," +
            "      \"nameUs\": \"Female voice\"," +
            "      \"builtin_fx_name\": \"Female\"," +
            "      \"rank\": 0" +
            "    }," +
            "    {" +
            "      \"name\": \"礼堂\"," +
            "      \"nameUs\": \"Hall\"," +
            "      \"builtin_fx_name\": \"Fast Cartoon Voice\"," +
            "      \"rank\": 1" +
            "    }," +
            "    {" +
            "      \"name\": \"混响\"," +
            "      \"nameUs\": \"Reverberation\"," +
            "      \"builtin_fx_name\": \"Reverb\"," +
            "      \"rank\": 2" +
            "    }," +
            "    {" +
            "      \"name\": \"电子\"," +
            "      \"nameUs\": \"Electronic\"," +
            "      \"builtin_fx_name\": \"Audio Wahwah\"," +
            "      \"rank\": 3" +
            "    }," +
            "    {" +
            "      \"name\": \"男声\"," +
            "      \"nameUs\": \"Male voice\"," +
            "      \"builtin_fx_name\": \"Male Voice\"," +
            "      \"rank\": 4" +
            "    }," +
            "    {" +
            "      \"name\": \"卡通\"," +
            "      \"nameUs\": \"Cartoon\"," +
            "      \"builtin_fx_name\": \"Cartoon Voice\"," +
            "      \"rank\": 5" +
            "    }," +
            "    {" +
            "      \"name\": \"回声\"," +
            "      \"nameUs\": \"Echo\"," +
            "      \"builtin_fx_name\": \"Audio Echo\"," +
            "      \"rank\": 6" +
            "    }," +
            "    {" +
            "      \"name\": \"怪兽\"," +
            "      \"nameUs\": \"Monster\"," +
            "      \"builtin_fx_name\": \"Monster Voice\"," +
            "      \"rank\": 7" +
            "    }" +
            "  ]" +
            "}";

    /**
     * A shared, mutable cache. getFxItems returns this same list, so a caller that modifies it
     * changes what every later lookup sees.
     */
    private static List<RecordFxListItem> fxItems = new ArrayList<>();

    /**
     * Loads only while the list is empty. After a successful load the list holds nine items: the
     * None entry plus the eight table rows.
     */
    public static List<RecordFxListItem> getFxItems(){
        if(!fxItems.isEmpty()){
            return fxItems;
        }
        loadFxItems();
        return fxItems;
    }

    /**
     * Appends rather than replaces, which is why callers invoke it only when the list is empty. A
     * JSONException stops the loop and keeps the rows already added.
     */
    private static void loadFxItems(){
        RecordFxListItem fxListItem = new RecordFxListItem();
        fxListItem.fxID = "None";
        fxListItem.fxName = ResourceUtils.getString2(R.string.none);
        fxListItem.usName = ResourceUtils.getString2(R.string.none);
        fxItems.add(fxListItem);
        try {
            JSONArray jsonArray = new JSONObject(RECORD_FX_JSON).getJSONArray("record_fx");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                fxListItem = new RecordFxListItem();
                fxListItem.fxName = jsonObject.getString("name");
                fxListItem.usName = jsonObject.getString("nameUs");
                fxListItem.fxID = jsonObject.getString("builtin_fx_name");
                fxListItem.index = jsonObject.getInt("rank");
                fxItems.add(fxListItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on fxID, the engine name. For example, "Reverb" matches the third table row and
     * returns that row's name field. "None" and any unknown name both return the localized none
     * string.
     */
    public static String getFxName(String usFxName) {
        if(TextUtils.equals(usFxName, "None")) {
            return ResourceUtils.getString2(R.string.none);
        }
        if(fxItems.isEmpty()){
            loadFxItems();
        }
        for(RecordFxListItem item : fxItems){
            if(TextUtils.equals(item.fxID, usFxName)){
                return item.fxName;
            }
        }
        return ResourceUtils.getString2(R.string.none);
    }

    /**
     * A subset of the engine names in the table: four of the eight effects.
     */
    private static String builtinFxNames[] = new String[]{"Monster Voice", "Fast Cartoon Voice", "Audio Wahwah", "Cartoon Voice"};

    /**
     * Exact, case-sensitive match against builtinFxNames; a null name returns false.
     */
    public static boolean isBuiltinFx(String usName) {
        if(fxItems.isEmpty()){
            loadFxItems();
        }
        for(String name : builtinFxNames){
            if(TextUtils.equals(usName, name)){
                return true;
            }
        }
        return false;
    }

}
