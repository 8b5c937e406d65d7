/*
 * Persists the hotel services list as JSON in app-private storage and reloads it, using the
 * bundled asset under "data/" until a private file exists. A single shared instance is reused.
 * Each getInstance call reads the app locale and chooses the English or French file for the
 * following save, load and clear calls. Both the saved and the bundled file contain a bare JSON
 * array, with no wrapping object.
 */
package com.valbebex.data;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valbebex.CarltonHotelApp;
import com.valbebex.data.model.Service;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

public class ServicesManager {

    private final static String TAG = "ServicesManager";

    private static final String SERVICES_FILENAME_EN = "services_en.json";
    private static final String SERVICES_FILENAME_FR = "services_fr.json";
    /**
     * Replaced on every getInstance call, so the file used follows the locale at the most recent
     * call.
     */
    private String servicesFilename  = SERVICES_FILENAME_EN;

    private Context context;
    private Gson gson;

    private static ServicesManager instance;

    private ServicesManager(Context context) {
        this.context = context;
        this.gson = new Gson();
    }

    /**
     * The Context from the first call is kept for the process; later arguments only trigger the
     * locale refresh.
     */
    public static ServicesManager getInstance(Context context) {
        if(instance==null) {
            instance = new ServicesManager(context);
        }
        instance.updateFileName();
        return instance;
    }

    private void updateFileName() {
        String locale = CarltonHotelApp.getInstance().getAppLocale();

        // "fr" selects services_fr.json; "en" and every other locale, such as "es", select
        // services_en.json.
        switch (locale) {
            case "en":
                servicesFilename = SERVICES_FILENAME_EN;
                break;
            case "fr":
                servicesFilename = SERVICES_FILENAME_FR;
                break;
            default:
                servicesFilename = SERVICES_FILENAME_EN;
        }

    }

    public void saveServices(List<Service> services) throws Exception {

        Log.d(TAG, "saveServices");
        String servicesJSON = this.gson.toJson(services);

        // Save JSON array to internal storage
        FileOutputStream fsOutput = this.context.openFileOutput(this.servicesFilename, Context.MODE_PRIVATE);
        // The Gson array string is written unchanged; MODE_PRIVATE replaces any earlier file, so
        // an empty list is stored as [].
        fsOutput.write(servicesJSON.getBytes());
        fsOutput.close();

    }

    public void clearServices() throws Exception {
        Log.d(TAG,"clearServices");
        // Deleting the private file makes the next loadServices read the bundled asset.
        this.context.deleteFile(servicesFilename);
    }

    public List<Service> loadServices() throws Exception {
        Log.d(TAG,"loadServices");
        Reader reader;

        try {
            // A saved private file wins, and its absence, shown by FileNotFoundException, switches
            // to the asset copy.
            FileInputStream streamInput = this.context.openFileInput(this.servicesFilename);
            reader = new InputStreamReader(streamInput);
        } catch (FileNotFoundException e) {
            // Fall back to the bundled asset copy
            InputStream streamInput = this.context.getAssets().open("data/" + this.servicesFilename);
            reader = new InputStreamReader(streamInput);
        }

        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuilder total = new StringBuilder();
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            total.append(line);
        }
        bufferedReader.close();

        // The whole text is parsed directly as an array, so an asset wrapped in an object would
        // not match List<Service>.
        String servicesJSON = total.toString();

        // The TypeToken keeps the Service element type so Gson returns Service objects rather than
        // maps.
        Type listType = new TypeToken<List<Service>>(){}.getType();
        List<Service> services = this.gson.fromJson(servicesJSON, listType);
        return services;
    }

}
