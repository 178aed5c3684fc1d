package ixreto.com.balu.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ixreto.com.balu.Adapters.BaseAdapter_custom_search;
import ixreto.com.balu.R;

import java.util.ArrayList;

/**
 * Searchable country ("Location") or language ("Lang") picker over BaseAdapter_custom_search. A
 * country is one choice and closes the dialog; languages are several choices, closed with the close
 * icon or back. The result goes back through MyApplicationClass and the caller reads it on cancel.
 * Typing filters the countries by name; the languages are not filtered, since the adapter keeps each
 * one by its place in the whole list.
 */
public class Custom_Search_DialogClass extends Dialog {

    private ArrayList<String> items = null;
    private Context context = null;
    private String type = null;
    private boolean fromFilterPage = false;
    private boolean isEmpty = false;

    public Custom_Search_DialogClass(Activity activity, ArrayList<String> items, Context context, TextView textView, String type, boolean fromFilterPage, boolean isEmpty) {
        super(activity, R.style.full_screen_dialog);
        this.items = items;
        this.context = context;
        this.type = type;
        this.fromFilterPage = fromFilterPage;
        this.isEmpty = isEmpty;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_search_dialog);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        final ListView list = (ListView) findViewById(R.id.custom_search_list);
        list.setAdapter(new BaseAdapter_custom_search(items, context, this, type, fromFilterPage, isEmpty));
        findViewById(R.id.custom_search_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        EditText search = (EditText) findViewById(R.id.custom_search_text);
        if (type.equals("Lang")) {
            search.setVisibility(View.GONE);
            return;
        }
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String typed = s.toString().toLowerCase();
                ArrayList<String> shown = new ArrayList<String>();
                for (String item : items)
                    if (item.toLowerCase().contains(typed))
                        shown.add(item);
                list.setAdapter(new BaseAdapter_custom_search(shown, context, Custom_Search_DialogClass.this, type, fromFilterPage, false));
            }
        });
    }
}
