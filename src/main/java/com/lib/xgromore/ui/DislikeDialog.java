/*
 * Shows an ad's dislike reasons as a plain text list in a dialog from the ad SDK. The same words
 * list supplies both the row labels and the click lookup, so a row's position always picks its own
 * FilterWord, which goes to the optional listener before the dialog closes.
 */
package com.lib.xgromore.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the ad's dislike reasons; picking one reports it and closes the dialog.
 */
public class DislikeDialog extends TTDislikeDialogAbstract {
    private final List<FilterWord> words;
    private OnDislikeItemClick onDislikeItemClick;

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    public DislikeDialog(Activity activity, List<FilterWord> words) {
        super(activity);
        this.words = words;
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        this.onDislikeItemClick = onDislikeItemClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        for (FilterWord word : words) names.add(word.getName());
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // With no listener the pick is dropped, yet the dialog still closes; the field is read
            // on each click, so a listener set after the dialog opened is still used.
            if (onDislikeItemClick != null) onDislikeItemClick.onItemClick(words.get(position));
            dismiss();
        });
        setContentView(list);
    }
}
