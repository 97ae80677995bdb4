/*
 * Cursor-like contract for a list of study words: open a named book, step or jump through it, read
 * the current word, then close it.
 */
package com.dalbelix.ddword.db;

import com.dalbelix.ddword.model.WordItem;

public interface WordProvider {
	public boolean open(String bookName) ;
	public void close() ;
	public int getCount();
	public boolean moveToNext();
	public boolean moveToPrevious() ;
	public boolean skipTo(int position);
	public WordItem getCurrentWord();
}
