/*
 * Saves the hotel photo list as JSON in app-private storage and loads it back, reading a copy
 * bundled under the assets "data/" folder when no private file exists yet. One shared instance
 * serves all callers. Each getInstance call re-reads the app locale and picks the English or
 * French file, which save, load and clear then all use. Both the saved and the bundled file hold
 * an object whose "gallery" key contains the photo array.
 */
package com.valbebex.data;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbebex.CarltonHotelApp;
import com.valbebex.data.model.Photo;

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

public class PhotosManager {

    private final static String TAG = "PhotosManager";

    private static final String PHOTOS_FILENAME_EN = "photos_en.json";
    private static final String PHOTOS_FILENAME_FR = "photos_fr.json";
    /**
     * Reset on every getInstance call, so a reference kept from an earlier call follows whichever
     * locale the latest call saw.
     */
    private String photosFilename  = PHOTOS_FILENAME_EN;

    private Context context;
    private Gson gson;

    private static PhotosManager instance;

    private PhotosManager(Context context) {
        this.context = context;
        this.gson = new Gson();
    }

    /**
     * The instance keeps the Context from its first call; Context arguments on later calls are
     * ignored.
     */
    public static PhotosManager getInstance(Context context) {
        if(instance==null) {
            instance = new PhotosManager(context);
        }
        instance.updateFileName();
        return instance;
    }

    private void updateFileName() {
        String locale = CarltonHotelApp.getInstance().getAppLocale();

        // Only "fr" selects the French file; "en" and any other value, such as "de", use
        // photos_en.json.
        switch (locale) {
            case "en":
                photosFilename = PHOTOS_FILENAME_EN;
                break;
            case "fr":
                photosFilename = PHOTOS_FILENAME_FR;
                break;
            default:
                photosFilename = PHOTOS_FILENAME_EN;
        }

    }

    public void savePhotos(List<Photo> photos) throws Exception {

        Log.d(TAG, "savePhotos");
        String photosJSON = this.gson.toJson(photos);
        JSONObject jsonObject = new JSONObject();
        // Gson's array string is re-parsed by org.json so it can be nested under "gallery"; an
        // empty list is stored as {"gallery":[]}.
        jsonObject.put("gallery", new JSONArray(photosJSON));
        String dataJSONString = jsonObject.toString();

        // Save JSON data to internal storage
        FileOutputStream fsOutput = this.context.openFileOutput(this.photosFilename, Context.MODE_PRIVATE);
        // MODE_PRIVATE replaces any existing file, so each save overwrites the whole gallery
        // rather than appending to it.
        fsOutput.write(dataJSONString.getBytes());
        fsOutput.close();

    }

    public void clearPhotos() throws Exception {
        Log.d(TAG,"clearPhotos");
        // Removes only the private copy, so the next loadPhotos falls back to the bundled asset.
        this.context.deleteFile(photosFilename);
    }

    public List<Photo> loadPhotos() throws Exception {
        Log.d(TAG,"loadPhotos");
        Reader reader;

        try {
            FileInputStream streamInput = this.context.openFileInput(this.photosFilename);
            reader = new InputStreamReader(streamInput);
        } catch (FileNotFoundException e) {
            // Fall back to the bundled asset copy
            InputStream streamInput = this.context.getAssets().open("data/" + this.photosFilename);
            reader = new InputStreamReader(streamInput);
        }

        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuilder total = new StringBuilder();
        String line;
        // readLine drops line breaks, which JSON treats only as whitespace between tokens, so
        // joining the lines directly leaves the parse unchanged.
        while ((line = bufferedReader.readLine()) != null) {
            total.append(line);
        }
        bufferedReader.close();

        JSONObject jsonObject = new JSONObject(total.toString());
        JSONArray jsonArray = jsonObject.getJSONArray("gallery");

        String photosJSON = jsonArray.toString();

        // The anonymous TypeToken subclass keeps the List<Photo> element type, so Gson builds
        // Photo objects rather than generic maps.
        Type listType = new TypeToken<List<Photo>>(){}.getType();
        List<Photo> photos = this.gson.fromJson(photosJSON, listType);
        return photos;
    }

}
