/*
 * Backs a dialog list of names, used either to pick one country (mode "Location") or to toggle
 * several languages (mode "Lang"). A filter flag routes the choices to separate fields on
 * MyApplicationClass. The constructor builds list_of_lang, the selected language codes, and stores
 * it in the application object; getView then marks the rows whose code appears in it. Codes are
 * 1-based row positions held as strings, so row 0 is "1". Clicks write the choice back to the
 * application object, and a country pick also cancels the dialog.
 */
package ixreto.com.balu.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixreto.com.balu.R;
import ixreto.com.balu.Utils.MyApplicationClass;
import ixreto.com.balu.Utils.onClickEffect;

import java.util.ArrayList;

public class BaseAdapter_custom_search extends BaseAdapter {
    /**
     * Row labels; its size is the row count and its order fixes each row's code.
     */
    private ArrayList<String> AllCountries = null;
    private Context context = null;
    private LayoutInflater inflter = null;
    private MyApplicationClass appState = null;
    private Dialog dialog = null;
    /**
     * Mode switch compared by exact string, "Lang" or "Location"; any other value gives rows with
     * no selection behaviour.
     */
    private String LangOrLocation = null;
    /**
     * Selected language codes; stays null outside "Lang" mode, where getView never reads it.
     */
    private ArrayList<String> list_of_lang = null;
    private boolean FromFillterOrNot = false;
    private onClickEffect onClickEffect = null;

    public BaseAdapter_custom_search(ArrayList<String> allCountries, Context context, Dialog dialog,String LangOrLocation,boolean fromFillterOrNot,boolean EmptyList) {
        this.AllCountries = allCountries;
        this.context = context;
        this.dialog = dialog;
        this.LangOrLocation = LangOrLocation;
        this.FromFillterOrNot = fromFillterOrNot;
        appState = ((MyApplicationClass)context.getApplicationContext());
        onClickEffect = new onClickEffect();
        // Non-filter seeding. EmptyList starts a fresh empty selection. Otherwise it copies the
        // application's current list, falling back to the language array from getnU() when that
        // list is null or empty, and publishes the copy.
        if(LangOrLocation.equals("Lang")) {
            if (FromFillterOrNot == false) {
                if(EmptyList){
                    list_of_lang = new ArrayList<String>();
                    appState.setListOfLang(list_of_lang);
                }
                else {
                    String[] string_list_from_aplication_class = null;
                    if (appState.getListOfLang() == null || appState.getListOfLang().size() < 1) {
                        string_list_from_aplication_class = appState.getnU().getLanguage_array();
                    } else {
                        ArrayList<String> stockList = appState.getListOfLang();
                        string_list_from_aplication_class = new String[stockList.size()];
                        string_list_from_aplication_class = stockList.toArray(string_list_from_aplication_class);
                    }

                    list_of_lang = new ArrayList<String>();
                    for (int i = 0; i < string_list_from_aplication_class.length; i++) {
                        list_of_lang.add(string_list_from_aplication_class[i]);
                    }
                    appState.setListOfLang(list_of_lang);
                }
            }
        }
        // Filter seeding always starts from the filter string array, ignores EmptyList, and also
        // replaces the application's language list.
        if(LangOrLocation.equals("Lang") && fromFillterOrNot == true) {
            String[] string_list_from_aplication_class = appState.getFillterStringArray();
            list_of_lang = new ArrayList<String>();
            for (int i = 0; i < string_list_from_aplication_class.length; i++) {
                list_of_lang.add(string_list_from_aplication_class[i]);
            }
            appState.setListOfLang(list_of_lang);
        }
        inflter = (LayoutInflater.from(context));
    }

    @Override
    public int getCount() {
        return AllCountries.size();
    }

    @Override
    public Object getItem(int i) {
        return AllCountries.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int positon, View view, ViewGroup viewGroup) {
        // Inflates a fresh row on every call, so a row's state comes only from list_of_lang and
        // the mode, not from a reused view.
        View view1 = inflter.inflate(R.layout.custom_search_countrey_filed, null); // inflate the layout
        int found = 0;
        TextView countrey = (TextView) view1.findViewById(R.id.custom_dialog_text_view);
        final ImageView custom_countrey_selected_image = (ImageView) view1.findViewById(R.id.custom_countrey_selected_image);
        final RelativeLayout background = (RelativeLayout) view1.findViewById(R.id.item_custom_background);
        if(LangOrLocation.equals("Lang")) {
            // Linear search that stops once found is set; the row at positon 4 is marked when
            // list_of_lang holds "5".
            for (int i = 0; i < list_of_lang.size() && found == 0; i++) {
                if (("" + (positon + 1)).equals(list_of_lang.get(i))) {
                    found = 1;
                    background.setBackgroundColor(Color.BLACK);
                    custom_countrey_selected_image.setVisibility(View.VISIBLE);
                }
            }
        }
        countrey.setText(AllCountries.get(positon)); // set the item name
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("Clickeedd","Cliickkeeedd");
                // Country mode: the single pick is stored in the field for the current filter
                // flag, and the dialog closes.
                if(LangOrLocation.equals("Location")) {
                    background.setBackgroundColor(Color.BLACK);
                    custom_countrey_selected_image.setVisibility(View.VISIBLE);
                    if(FromFillterOrNot == false ) {
                        appState.setSelectedCountry(AllCountries.get(positon));
                    }
                    if(FromFillterOrNot == true){
                        appState.setSelectedCountryForFillter(AllCountries.get(positon));
                    }
                    dialog.cancel();
                }
                if(LangOrLocation.equals("Lang")){
                    // The check image's visibility is the row's selection state: INVISIBLE means
                    // unselected, so the click selects it; any other state deselects it.
                    if(custom_countrey_selected_image.getVisibility() == View.INVISIBLE) {
                        background.setBackgroundColor(Color.BLACK);
                        custom_countrey_selected_image.setVisibility(View.VISIBLE);
                        String newPos = String.valueOf(positon + 1);
                        if (FromFillterOrNot == true) {
                            // In filter mode the local list is updated alongside the application
                            // object, so rows redrawn by getView reflect the change.
                            appState.addValueToSelected_Lang_ForFillter(newPos);
                            list_of_lang.add(newPos);
                        } else {
                            appState.addValueToListOfLang(newPos);
                        }
                    }else{
                        background.setBackgroundColor(context.getResources().getColor(R.color.light_black));
                        custom_countrey_selected_image.setVisibility(View.INVISIBLE);
                        if(FromFillterOrNot == true) {
                            appState.removeValueToSelected_Lang_ForFillter(positon + 1);
                            // Passing a String picks List.remove(Object), which deletes the first
                            // matching code; an int argument would remove by index instead.
                            list_of_lang.remove(String.valueOf(positon + 1));
                        }else{
                            background.setBackgroundColor(context.getResources().getColor(R.color.light_black));
                            custom_countrey_selected_image.setVisibility(View.INVISIBLE);
                            // Non-filter removal goes through the application object only, passing
                            // the code as an int.
                            appState.removeFromList(positon + 1);
                        }
                    }
                }
            }
        });
        return view1;
    }
}
