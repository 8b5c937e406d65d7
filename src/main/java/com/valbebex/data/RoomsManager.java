/*
 * Reads and writes the hotel room list as JSON in app-private storage, falling back to a bundled
 * asset under "data/" when nothing has been saved for the current language. A single instance is
 * shared. Each getInstance call looks up the app locale and sets which of two file names, English
 * or French, the later save, load and clear calls use. Files store an object with the room array
 * under the key "rooms".
 */
package com.valbebex.data;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbebex.CarltonHotelApp;
import com.valbebex.data.model.Room;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomsManager {

    private final static String TAG = "RoomsManager";

    private static final String ROOMS_FILENAME_EN = "rooms_en.json";
    private static final String ROOMS_FILENAME_FR = "rooms_fr.json";
    /**
     * Set again on each getInstance call, so a reference held across a locale change targets the
     * newly chosen file.
     */
    private String roomsFilename  = ROOMS_FILENAME_EN;

    private Context context;
    private Gson gson;

    private static RoomsManager instance;

    private RoomsManager(Context context) {
        this.context = context;
        this.gson = new Gson();
    }

    /**
     * Created lazily with the Context of the first call; that Context is used for all file and
     * asset access afterwards.
     */
    public static RoomsManager getInstance(Context context) {
        if(instance==null) {
            instance = new RoomsManager(context);
        }
        instance.updateFileName();
        return instance;
    }

    private void updateFileName() {
        String locale = CarltonHotelApp.getInstance().getAppLocale();

        // Only "fr" maps to rooms_fr.json; "en" and every other locale map to rooms_en.json.
        switch (locale) {
            case "en":
                roomsFilename = ROOMS_FILENAME_EN;
                break;
            case "fr":
                roomsFilename = ROOMS_FILENAME_FR;
                break;
            default:
                roomsFilename = ROOMS_FILENAME_EN;
        }

    }

    public void saveRooms(List<Room> rooms) throws Exception {

        Log.d(TAG, "saveRooms");
        String roomsJSON = this.gson.toJson(rooms);
        JSONObject jsonObject = new JSONObject();
        // Gson produces an array string that org.json re-parses so it can be wrapped under
        // "rooms"; an empty list becomes {"rooms":[]}.
        jsonObject.put("rooms", new JSONArray(roomsJSON));
        String dataJSONString = jsonObject.toString();

        // Save JSON data to internal storage
        FileOutputStream fsOutput = this.context.openFileOutput(this.roomsFilename, Context.MODE_PRIVATE);
        // MODE_PRIVATE replaces the file contents, so the saved list is always the whole room set.
        fsOutput.write(dataJSONString.getBytes());
        fsOutput.close();

    }

    public void clearRooms() throws Exception {
        Log.d(TAG,"clearRooms");
        // Once the private file is gone, loadRooms reads the bundled asset again.
        this.context.deleteFile(roomsFilename);
    }

    public List<Room> loadRooms() throws Exception {
        Log.d(TAG,"loadRooms");
        Reader reader;

        try {
            FileInputStream streamInput = this.context.openFileInput(this.roomsFilename);
            reader = new InputStreamReader(streamInput);
        } catch (FileNotFoundException e) {
            // Fall back to the bundled asset copy
            InputStream streamInput = this.context.getAssets().open("data/" + this.roomsFilename);
            reader = new InputStreamReader(streamInput);
        }

        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuilder total = new StringBuilder();
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            total.append(line);
        }
        bufferedReader.close();

        JSONObject jsonObject = new JSONObject(total.toString());
        // Throws JSONException when the "rooms" key is missing or holds no array, so both sources
        // must be wrapped this way.
        JSONArray jsonArray = jsonObject.getJSONArray("rooms");

        String roomsJSON = jsonArray.toString();

        // The TypeToken preserves List<Room> so Gson maps each element to a Room object.
        Type listType = new TypeToken<List<Room>>(){}.getType();
        List<Room> rooms = this.gson.fromJson(roomsJSON, listType);
        return rooms;
    }

}
