package com.dalbelix.ddword.model;

/**
 * A word as the study screens show it: the entry plus whether it is in the unknown-words book.
 */
public class WordItem extends Word {
	/**
	 * Kept beside the word, since Word itself has no such flag.
	 */
	public boolean inWordBook;
}
