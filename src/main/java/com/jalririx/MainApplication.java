/*
 * Holds the state that outlives one screen, reached by casting getApplication(), as
 * LanguageActivity does when it stores the chosen language. The shown code never saves any field,
 * so a new process starts again from these initial values. MainActivityTest expects the composer
 * list to hold 17 entries and the instrument list 3.
 */
package com.jalririx;

import android.app.Application;

import java.util.ArrayList;

/**
 * What the screens share: the chosen language, the composers and instruments that MainActivity
 * loads, the place being played, the piece last played in each place, and where a piece stopped
 * while a detail screen was open.
 */
public class MainApplication extends Application {
	/**
	 * Stays "en" until a row on the language screen replaces it with "en", "ru" or "de".
	 */
	private String selectedLanguage = "en";
	private ArrayList<Composer> composers;
	private ArrayList<Instrument> instruments;
	/**
	 * Null until a screen sets it.
	 */
	private Place placeSelected;
	/**
	 * One slot a place. AnimActivity moves a slot on before it plays, so 3 starts with the first
	 * piece.
	 */
	private int[] lastPlayed = { 3, 3, 3, 3, 3, 3, 3, 3, 3 };
	private boolean resumed;
	private int seekTime;

	public String getSelectedLanguage() {return selectedLanguage;}
	public void setSelectedLanguage(String selectedLanguage) {this.selectedLanguage = selectedLanguage;}

	public ArrayList<Composer> getComposers() {return composers;}
	public void setComposers(ArrayList<Composer> composers) {this.composers = composers;}

	public ArrayList<Instrument> getInstruments() {return instruments;}
	public void setInstruments(ArrayList<Instrument> instruments) {this.instruments = instruments;}

	public Place getPlaceSelected() {return placeSelected;}
	public void setPlaceSelected(Place placeSelected) {this.placeSelected = placeSelected;}

	/**
	 * Returns the array itself, not a copy, so a caller moves a place's slot by writing into it.
	 */
	public int[] getLastPlayed() {return lastPlayed;}

	public boolean isResumed() {return resumed;}
	public void setResumed(boolean resumed) {this.resumed = resumed;}

	public int getSeekTime() {return seekTime;}
	public void setSeekTime(int seekTime) {this.seekTime = seekTime;}
}
