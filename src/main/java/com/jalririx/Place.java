/*
 * Pairs a place number with its list of pieces and a changeable index of the piece to play next;
 * only that index has a setter.
 */
package com.jalririx;

import java.util.ArrayList;

/**
 * One place of the main screen with its pieces, and the index of the piece that AnimActivity plays.
 */
public class Place {
	private int place;
	private ArrayList<Piece> pieces;
	private int nextPieceToPlay;

	/**
	 * The list is kept as passed, so later changes to it show through getPieces().
	 */
	public Place(int place, ArrayList<Piece> pieces, int nextPieceToPlay) {
		this.place = place;
		this.pieces = pieces;
		this.nextPieceToPlay = nextPieceToPlay;
	}

	public int getPlace() {return place;}

	public ArrayList<Piece> getPieces() {return pieces;}

	public int getNextPieceToPlay() {return nextPieceToPlay;}
	public void setNextPieceToPlay(int nextPieceToPlay) {this.nextPieceToPlay = nextPieceToPlay;}
}
