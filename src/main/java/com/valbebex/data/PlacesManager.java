/*
 * Keeps the list of places in app-private storage as JSON and reads it back, using the asset under
 * "data/" of the same name until a private copy has been saved. A single instance is shared. Every
 * getInstance call re-reads the app locale and switches the file name between English and French,
 * and the save, load and clear methods then act on that file. The stored object wraps the place
 * array under the key "tours".
 */
package com.valbebex.data;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbebex.CarltonHotelApp;
import com.valbebex.data.model.Place;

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

public class PlacesManager {

    private final static String TAG = "PlacesManager";

    private static final String PLACES_FILENAME_EN = "places_en.json";
    private static final String PLACES_FILENAME_FR = "places_fr.json";
    /**
     * Overwritten on each getInstance call, so every holder of the shared instance sees the latest
     * locale choice.
     */
    private String placesFilename  = PLACES_FILENAME_EN;

    private Context context;
    private Gson gson;

    private static PlacesManager instance;

    private PlacesManager(Context context) {
        this.context = context;
        this.gson = new Gson();
    }

    /**
     * Only the first call creates the instance and stores its Context; later calls just refresh
     * the file name.
     */
    public static PlacesManager getInstance(Context context) {
        if(instance==null) {
            instance = new PlacesManager(context);
        }
        instance.updateFileName();
        return instance;
    }

    private void updateFileName() {
        String locale = CarltonHotelApp.getInstance().getAppLocale();

        // Any locale other than "fr", for example "it", falls back to places_en.json, as "en"
        // does.
        switch (locale) {
            case "en":
                placesFilename = PLACES_FILENAME_EN;
                break;
            case "fr":
                placesFilename = PLACES_FILENAME_FR;
                break;
            default:
                placesFilename = PLACES_FILENAME_EN;
        }

    }

    public void savePlaces(List<Place> places) throws Exception {

        Log.d(TAG, "savePlaces");
        String placesJSON = this.gson.toJson(places);
        JSONObject jsonObject = new JSONObject();
        // The array built by Gson is parsed into a JSONArray and put under "tours", the key
        // loadPlaces expects.
        jsonObject.put("tours", new JSONArray(placesJSON));
        String dataJSONString = jsonObject.toString();

        // Save JSON data to internal storage
        FileOutputStream fsOutput = this.context.openFileOutput(this.placesFilename, Context.MODE_PRIVATE);
        // MODE_PRIVATE truncates an existing file, so the saved list fully replaces the previous
        // one.
        fsOutput.write(dataJSONString.getBytes());
        fsOutput.close();

    }

    public void clearPlaces() throws Exception {
        Log.d(TAG,"clearPlaces");
        // Deletes the private file only; the bundled asset stays and is read by the next
        // loadPlaces.
        this.context.deleteFile(placesFilename);
    }

    public List<Place> loadPlaces() throws Exception {
        Log.d(TAG,"loadPlaces");
        Reader reader;

        try {
            // A private file from savePlaces takes priority; FileNotFoundException is the signal
            // to use the bundled asset.
            FileInputStream streamInput = this.context.openFileInput(this.placesFilename);
            reader = new InputStreamReader(streamInput);
        } catch (FileNotFoundException e) {
            // Fall back to the bundled asset copy
            InputStream streamInput = this.context.getAssets().open("data/" + this.placesFilename);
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
        // Throws JSONException if "tours" is missing or not an array, so both files must use this
        // wrapper.
        JSONArray jsonArray = jsonObject.getJSONArray("tours");

        String placesJSON = jsonArray.toString();

        // The TypeToken carries the List<Place> element type that Gson needs to create Place
        // objects.
        Type listType = new TypeToken<List<Place>>(){}.getType();
        List<Place> places = this.gson.fromJson(placesJSON, listType);
        return places;
    }

}
