/*
 * Downloads the online word-book catalogue and turns it into a list of groups, each holding book
 * entries. loadBookList clears the previous list and starts an asynchronous GET.
 * BookListResponseHandler then parses the reply with parseGroups and reports through
 * notifyListener, which calls onLoaded with the shared bookGroups list or onError with
 * errorMessage. Results that arrive while no listener is set are not delivered, so setListener
 * belongs before loadBookList. getBookGroups returns the same list object that each load clears
 * and refills.
 */
package com.dalbelix.ddword.online;

import android.content.Context;

import com.dalbelix.ddword.model.BookData;
import com.dalbelix.ddword.model.WordSet;
import com.dalbelix.util.Logger;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineWordBookProvider {
    /**
     * Written by parseGroups or the response handler before a failure notification; requestData
     * does not reset it, so it keeps the last failure's text.
     */
    String errorMessage;

    public OnlineWordBookProvider(Context context) {
        this.context = context;
    }

    /**
     * Read by the response handler to show toasts.
     */
    Context context;

    /**
     * For each notification exactly one of these is called; onLoaded receives the provider's own
     * list, not a copy.
     */
    public interface BookListListener {
        void onLoaded(ArrayList<WordSet> bookGroups);

        void onError(String message);
    }

    /**
     * Shared, mutable list: a listener holding it from onLoaded sees it cleared and refilled by
     * the next load.
     */
    private ArrayList<WordSet> bookGroups = new ArrayList<WordSet>();

    private BookListListener listener;

    private void clearBookGroups() {
        bookGroups.clear();
    }

    public void loadBookList() {
        Logger.debug("OnlineWordBookProvider", "getData IN");
        // The endpoint comes from the ddword.booklist.url system property when it is set, and from
        // the built-in default otherwise.
        requestData(System.getProperty("ddword.booklist.url", "https://books.example/resource/words/books/bookslist_v2.json"));
    }

    private void requestData(String urlPath) {
        Logger.debug("OnlineWordBookProvider", "getData strUrl=" + urlPath);
        // Clearing before the request leaves getBookGroups empty until the reply is parsed, so
        // groups from an earlier load are not mixed with new ones.
        clearBookGroups();

        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader(
                "Accept",
                "text/html,application/xhtml+xml,application/json,application/xml;q=0.9,*/*;q=0.8");
        client.addHeader("Content-Type", "text/xml; charset=UTF-8");
        client.addHeader("Charset", "UTF-8");
        // 10 seconds timeout
        client.setTimeout(10000);
        client.get(urlPath, new BookListResponseHandler(this));
    }

    /**
     * @return the string specified by key
     */
    private String optStringOrDefault(JSONObject object, String key, String defaultString) {
        String value = object.optString(key, defaultString);
        if (!value.equalsIgnoreCase("null"))
            return value;
        else
            return defaultString;
    }

    /**
     * Missing fields fall back to defaults: empty strings, 0 for sizes and counts, 1 for
     * audio_version and dbversion, isFree true and isNew false; a group without a books array
     * has no books. A JSONException ends the loop, keeping the books parsed before it.
     */
    private void parseBooks(WordSet currentGroup, JSONArray booksArray) {
        // A new list is assigned even when the books array is absent, so items is never null after
        // this call.
        currentGroup.items = new ArrayList<BookData>();
        try {
            for (int j = 0; booksArray != null && j < booksArray.length(); j++) {
                JSONObject bookObject = booksArray.getJSONObject(j);
                BookData book = new BookData();
                book.name = optStringOrDefault(bookObject, "book_name", "").trim();
                // optInt falls back to 0 for a missing or non-numeric value, so a book without
                // book_size gets 0.
                book.bookSize = bookObject.optInt("book_size");
                book.audioSize = bookObject.optInt("audio_size");
                book.audioVersion = (bookObject.optInt("audio_version", 1));
                book.title = (optStringOrDefault(bookObject, "title", "").trim());
                book.subtitle = (optStringOrDefault(bookObject, "subtitle", "").trim());
                book.bookUrl = (optStringOrDefault(bookObject, "book_url", "").trim());
                book.imageUrl = (optStringOrDefault(bookObject, "image_url", "").trim());
                book.audioUrl = (optStringOrDefault(bookObject, "audio_url", "").trim());
                book.wordCount = (bookObject.optInt("word_count"));
                book.introduce = (optStringOrDefault(bookObject, "introduce", "").trim());
                book.dbVersion = (bookObject.optInt("dbversion", 1));
                book.dbName = (optStringOrDefault(bookObject, "dbname", "").trim());
                book.isFree = (bookObject.optBoolean("isFree", true));
                book.isNew = (bookObject.optBoolean("isNew", false));
                currentGroup.items.add(book);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one WordSet per array element to bookGroups and returns true only when every element
     * is an object. A non-object element throws, sets errorMessage and returns false, yet the
     * groups appended before it stay in the list. group_name uses plain optString, so a missing
     * name is empty while a JSON null becomes the text "null".
     */
    boolean parseGroups(JSONArray dataArray) {
        boolean result = false;
        try {
            WordSet group = null;
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject bookGroupObject = dataArray.getJSONObject(i);
                group = new WordSet();
                group.name = bookGroupObject.optString("group_name");
                parseBooks(group, bookGroupObject.optJSONArray("books"));
                bookGroups.add(group);
            }
            result = true;
        } catch (JSONException e) {
            e.printStackTrace();
            errorMessage = "data parser error";
        }
        return result;
    }

    /**
     * With no listener set nothing happens, and the parsed groups stay available through
     * getBookGroups.
     */
    void notifyListener(boolean success) {
        if (listener != null) {
            if (success)
                listener.onLoaded(bookGroups);
            else
                listener.onError(errorMessage);
        }
    }

    /**
     * Returns the live list, which a later load clears and refills in place.
     */
    public ArrayList<WordSet> getBookGroups() {
        return bookGroups;
    }

    public void setListener(BookListListener listener) {
        this.listener = listener;
    }
}
