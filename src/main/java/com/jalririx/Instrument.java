/*
 * Holds the display data for one instrument: a name, an info text, and three int ids for a large
 * image, a small image and a music file. All fields are mutable through plain getters and setters.
 * The string keys name the Intent extras that AnimActivity uses to pass an instrument's fields to
 * InstrumentActivity.
 */
package com.jalririx;

public class Instrument {
	private final String TAG = getClass().getSimpleName();
	/**
	 * The instrument codes are distinct values from 0 through 8. Nothing in this class reads them.
	 */
	public final static int clarinet 			= 0;
	public final static int cello				= 1;
	public final static int flute 				= 2; 
	public final static int piano 				= 3;
	public final static int horn  				= 4; 
	public final static int violin 				= 5; 
	public final static int harp 				= 6; 
	public final static int percussions 		= 7;
	public final static int trumpet 			= 8;		
	
	/**
	 * These keys are Intent extra names. Whatever reads the extras must use the same strings, or
	 * the values come back as null or as the default.
	 */
	public static final String NAME			= "name";
	public static final String INFO			= "info";
	public static final String IMG			= "img";
	public static final String MUSIC		= "music";
	
	private String name, info;
	/**
	 * AnimActivity sets the small image as the instrument button's background. The large imageId
	 * is only sent on to the detail screen.
	 */
	private int imageId;
	private int smallImageId;
	private int musicFileId;
	
	public Instrument(String name, String info, int imageId, int smallImageId, int musicFileId){		
		this.name = name;
		this.info = info;
		this.imageId = imageId;
		this.smallImageId = smallImageId;
		this.musicFileId = musicFileId;
	}

	/** Simple getter/setter to retrieve image ID */
	public int getImageId() {return imageId;}
	public void setImageId(int imageId) {this.imageId = imageId;}
	
	/** Simple getter/setter to retrieve small image ID */
	public int getSmallImageId() {return smallImageId;}
	public void setSmallImageId(int smallImageId) {this.smallImageId = smallImageId;}

	/** Simple getter/setter to retrieve Instrument Name */
	public String getName() {return name;}
	public void setName(String name) {this.name = name;}
	
	/** Simple getter/setter to retrieve short bio */
	public String getInfo() {return info;	}
	public void setInfo(String aInfo) {this.info = aInfo;	}	
	
	/** Simple getter/setter to retrieve musicFile Name */
	public int getMusicFileId() {return musicFileId;	}
	public void setMusicFileId(int musicFileId) {	this.musicFileId = musicFileId;}
}
