/*
 * Wraps the private "Radio" SharedPreferences file, which holds a GDPR consent flag and a list of
 * favorite names. The list lives in memory and is stored as one ';'-ended string under
 * "favorites". The favorite methods need an instance built with loadFavorite true, since favorites
 * stays null otherwise. Each add or remove rewrites the whole string.
 */
package com.talvovan.radio.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class PrefsStore {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private ArrayList<String> favorites;

    public PrefsStore(Context context, boolean loadFavorite) {
        prefs = context.getSharedPreferences("Radio", Context.MODE_PRIVATE);
        if(loadFavorite) {
            favorites = new ArrayList<>();
            loadFavorites();
        }
    }

    private void saveFavorites() {
        // apply() writes to disk in the background, so the method returns before the write ends.
        editor = prefs.edit();
        String output = "";
        for (String name : favorites) {
            // For ["a","b"] the output is "a;b;". A name that has ';' in it gets split when loaded.
            output = output.concat(name + ";");
        }
        editor.putString("favorites", output);
        editor.apply();
    }

    public void addFavorite(String name) {
        // Duplicates aren't checked; adding the same name twice stores it twice.
        favorites.add(name);
        saveFavorites();
    }

    public boolean isFavorite(String name) {
        return favorites.contains(name);
    }

    /**
     * Returns the live list; changes a caller makes are saved only with the next add or remove.
     */
    public ArrayList<String> getFavorites() {
        return favorites;
    }

    public boolean isGdprConsentGiven(){
        // False until setGdprConsent has been called once.
        return prefs.getBoolean("gdpr",false);
    }

    /**
     * For "a;;b;", split gives "a", "" and "b"; the empty part is skipped, leaving [a, b].
     */
    public void loadFavorites() {
        String prefString = prefs.getString("favorites","");
        favorites.clear();
        if(prefString.length()> 0) {
            String[] splitFavorites = prefString.split(";");
            for(String fav : splitFavorites){
                if(!fav.isEmpty()) {
                    favorites.add(fav);
                }
            }
        }
    }

    public void removeFavorite(String name) {
        // Removes only the first match, so a name added twice stays once.
        favorites.remove(name);
        saveFavorites();
    }

    public void setGdprConsent(){
        editor = prefs.edit();
        editor.putBoolean("gdpr",true);
        editor.apply();
    }


}
