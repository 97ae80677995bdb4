/*
 * Shows search results as list rows of word, phonetic, explanation and example. Row views are
 * recycled through a ViewHolder kept in the view's tag, so the view lookups and the phonetic
 * typeface load happen only when a row is inflated. In the example line, the first
 * case-insensitive match of the word is drawn in the theme color. Rows with no example hide that
 * line.
 */
package com.dalbelix.ddword.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbelix.ddword.R;
import com.dalbelix.ddword.model.WordItem;
import com.dalbelix.util.Logger;
import com.dalbelix.util.ThemeUtil;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The list is held by reference, so changes made to it by the caller show after
     * notifyDataSetChanged.
     */
    private ArrayList<WordItem> items;

    public SearchResultAdapter(Context context, ArrayList<WordItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id stays tied to a word only while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        Logger.log("SearchResultAdapter", "getView IN position=" + position);

        if (convertView == null) {
            // Inflating with a null parent means the list does not apply the layout params of the
            // row's root.
            convertView = this.inflater.inflate(R.layout.listitem_search_result, null);
            viewHolder = new ViewHolder();
            viewHolder.word = (TextView) convertView.findViewById(R.id.textview_word);
            viewHolder.phonetic = (TextView) convertView.findViewById(R.id.textview_phonetic);
            // The font is read from assets once for each newly inflated row; recycled rows keep
            // the typeface already set.
            Typeface typeFace = Typeface.createFromAsset(this.context.getAssets(), "font/segoeui.ttf");
            viewHolder.phonetic.setTypeface(typeFace);
            viewHolder.explain = (TextView) convertView.findViewById(R.id.textview_explain);
            viewHolder.example = (TextView) convertView.findViewById(R.id.textview_example);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WordItem wordItem = this.items.get(position);
        viewHolder.word.setText(wordItem.word);
        viewHolder.phonetic.setText(wordItem.phonetic);
        viewHolder.explain.setText(wordItem.explain);

        if (wordItem.example != null) {
            viewHolder.example.setVisibility(View.VISIBLE);
            // Both are lowercased, so the word is found whatever its case.
            int startIndex = wordItem.example.toLowerCase().indexOf(wordItem.word.toLowerCase());
            // endIndex is computed before the sign check but is used only when startIndex >= 0.
            // Example: the example "I Like it" with the word "like" gives start 2 and end 6, so
            // "Like" is colored.
            int endIndex = wordItem.word.length() + startIndex;
            if (startIndex >= 0) {
                int themeColor = ThemeUtil.getThemeColor(this.context);
                SpannableString wordSpan = new SpannableString(wordItem.example);
                wordSpan.setSpan(new ForegroundColorSpan(themeColor), startIndex, endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.example.setText(wordSpan);
            } else {
                // With no match, the plain example text is set, which also replaces any span left
                // from an earlier binding of a recycled row.
                viewHolder.example.setText(wordItem.example);
            }
        } else {
            viewHolder.example.setVisibility(View.GONE);
            // The text is cleared as well as hidden, so a recycled row does not keep an old
            // example.
            viewHolder.example.setText("");
        }

        return convertView;
    }

    /**
     * Holds the row's four text views, so binding a recycled row needs no findViewById calls.
     */
    class ViewHolder {
        TextView explain;
        TextView example;
        TextView phonetic;
        TextView word;
    }
}
