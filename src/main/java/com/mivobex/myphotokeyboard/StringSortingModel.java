/*
 * Pairs a partial word with the index of the input character it ends on.
 */
package com.mivobex.myphotokeyboard;

public class StringSortingModel {
	public String word;
	public int position;
	public StringSortingModel(String word, int position) {
		this.word = word;
		this.position = position;
	}
	
}
