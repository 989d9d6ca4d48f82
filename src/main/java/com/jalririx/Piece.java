/*
 * Links one playable piece to its composer, instrument, music file and title. The title is an int
 * that AnimActivity passes to TextView.setText, where it is treated as a string resource id. A
 * piece is built either with one animation resource id or with a list of frame ids. Each
 * constructor leaves the other form unset.
 */
package com.jalririx;

import java.util.ArrayList;

public class Piece {
	private int animationId;
	/**
	 * This is an int, not text. TextView.setText(int) treats it as a string resource id, so it
	 * must be a valid one.
	 */
	private int pieceName;
	private int musicFileId;
	private ArrayList<Integer> animImgs;
	private Composer composer;
	private Instrument instrument;
	
	public Piece(int pieceName, int animationId, int musicFileId, Composer composer, Instrument instrument){
		this.animationId = animationId;
		this.musicFileId = musicFileId;
		this.composer = composer;
		this.instrument = instrument;
		this.pieceName = pieceName;
	}	
	
	/**
	 * This constructor leaves animationId at its default of 0. AnimActivity passes that to
	 * setBackgroundResource, and 0 there removes the view's background instead of showing an
	 * animation.
	 */
	public Piece(int pieceName, ArrayList<Integer> animImgs, int musicFileId, Composer composer, Instrument instrument){
		this.animImgs= animImgs;
		this.musicFileId = musicFileId;
		this.composer = composer;
		this.instrument = instrument;
		this.pieceName = pieceName;
	}	

	/** Simple getter/setter to retrieve animationId */
	public int getAnimationId() {
		return animationId;
	}
	public void setAnimationId(int animationId) {
		this.animationId = animationId;
	}

	/** Simple getter/setter to retrieve piece name */
	public int getPieceName() {
		return pieceName;
	}
	public void setPieceName(int pieceName) {
		this.pieceName = pieceName;
	}

	/** Simple getter/setter to retrieve music file id */
	public int getMusicFileId() {
		return musicFileId;
	}
	public void setMusicFileId(int musicFileId) {
		this.musicFileId = musicFileId;
	}
	
	/** Simple getter/setter to retrieve composer */
	public Composer getComposer() {
		return composer;
	}
	public void setComposer(Composer composer) {
		this.composer = composer;
	}
	
	/** Simple getter/setter to retrieve instrument */
	public Instrument getInstrument() {
		return instrument;
	}
	public void setInstrument(Instrument instrument) {
		this.instrument = instrument;
	}
}
