package com.jalririx;

/**
 * Plain data holder for one composer's texts and resource ids. AnimActivity copies its fields into
 * intent extras for ComposerActivity.
 */
public class Composer {
	private final String TAG = getClass().getSimpleName();
	//*********************************************************
	// Constants declaration section. These have to be unique
	//*********************************************************
	// Composer names
	public final static int Brahms 					= 0;
	public final static int Prokofiev 				= 1;
	public final static int Mozart 					= 2;
	public final static int Chopin 					= 3;
	public final static int Vivaldi 				= 4;
	public final static int Paganini 				= 5;
	public final static int Tchaikovsky 			= 6;
	public final static int Offenbach 				= 7;
	public final static int Strauss	 				= 8;
	public final static int Beethoven 				= 9;
	public final static int Bizet 					= 10;
	public final static int Bach 					= 11;
	public final static int Schubert				= 12;
	public final static int Korsakov				= 13;
	public final static int Rossini					= 14;
	public final static int Haydn					= 15;
	public final static int Wagner					= 16;

	// info keys
	public static String NAME 			= "name";

	/**
	 * These keys, together with NAME, are the intent extra keys. AnimActivity writes them and
	 * ComposerActivity reads them through the same constants, so both sides use the same key.
	 */
	public static String LIVED		= "lived";
	public static String INFO 		= "info";
	public static String IMG 		= "img";
	public static String MUSIC 		= "music";

	private String name, lived, info;
	/**
	 * Drawable id that ComposerActivity shows full size.
	 */
	private int imageId;
	/**
	 * Drawable id that AnimActivity uses as the composer button background.
	 */
	private int smallImageId;
	/**
	 * Raw audio resource id that ComposerActivity plays through MediaPlayer.create.
	 */
	private int musicFileId;

	public Composer(String name, String lived, String info, int imageId, 
			 int smallImageId, int musicFileId){

		super();
		this.name = name;
		this.lived = lived;
		this.info = info;
		this.imageId = imageId;
		this.smallImageId = smallImageId;
		this.musicFileId = musicFileId;
	}	

	/** Simple getter/setter to retrieve Name of the Composer */
	public String getName() {return name; }
	public void setName(String name) {this.name = name;	}

	/** Simple getter/setter to retrieve 'Lived' string of the Composer */
	public String getLived() {return lived;}
	public void setLived(String lived) {this.lived = lived;	}

	/** Simple getter/setter to retrieve short bio of the Composer */
	public String getInfo() {return info;}
	public void setInfo(String info) {	this.info = info;}
	
	
	/** Simple getter/setter to retrieve Image of the Composer */
	public int getImageId() {return imageId;}
	public void setImageId(int imageId) {	this.imageId = imageId;}
	
	/** Simple getter/setter to retrieve small Image of the Composer */
	public int getSmallImageId() {return smallImageId;}
	public void setSmallImageId(int smallImageId) {	this.smallImageId = smallImageId;}
	
	/** Simple getter/setter to retrieve musicFileId of the Composer */
	public int getMusicFileId() {return musicFileId;}
	public void setMusicFileId(int musicFileId) {	this.musicFileId = musicFileId;}}
