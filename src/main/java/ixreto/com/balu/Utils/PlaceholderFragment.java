/*
 * Builds a small text panel whose layout is picked by the "which" argument: "top", "bottom" and
 * "waiting" each get their own layout, and any other value keeps the default placeholder layout.
 * The static create method packs the height, the top and bottom texts, both text sizes and the
 * layout choice into the fragment's arguments. onCreateView reads them back, inflates and sizes
 * the layout, fills and styles two text views, and wires a close icon and an optional terms link.
 * A click listener given through setOnClickListener reaches the root view either at once or when
 * the view is created. Two static helpers convert between dp and pixels.
 */
package ixreto.com.balu.Utils;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ixreto.com.balu.Activities.Forgotpass;
import ixreto.com.balu.Activities.TeazerMainActivity;
import ixreto.com.balu.Dialog.Custom_Dialog_WebView;
import ixreto.com.balu.R;

public class PlaceholderFragment extends Fragment {

    private static final String TEXT_RESOURCE_ID_KEY = "textResourceId";
    private static final String TEXT_KEY = "text";
    private static final String HEIGHT_KEY = "height";

    private View.OnClickListener onClickListener;
    String textbottom;
    /**
     * Text sizes for the bottom and top views, in the sp units that setTextSize(float) uses.
     * onCreateView replaces both from the arguments and falls back to 20 when a key is missing.
     */
    int size = 15;
    int sizetop = 16;
    /**
     * Top text. If its lowercase form contains "hi.", the close icon is shown.
     */
    String texttop = "";
    String which;
    private Font font = null;

    private MyApplicationClass appState = null;

    /**
     * The values go into the argument Bundle, which the framework keeps when it recreates the
     * fragment. Height is in dp, and a negative height leaves the layout's own height unchanged.
     */
    public static PlaceholderFragment create(int height, String text, String textDown, int sizeOfToptext, int sizeOftext, String whichOne) {
        PlaceholderFragment fragment = new PlaceholderFragment();

        Bundle arguments = new Bundle();
        arguments.putInt(HEIGHT_KEY, height);
        arguments.putString(TEXT_KEY, text);

        arguments.putString("text2", textDown);
        arguments.putString("which", whichOne); // top , bottom , waiting or other
        arguments.putInt("size", sizeOftext);
        arguments.putInt("sizetop", sizeOfToptext);
        fragment.setArguments(arguments);

        return fragment;
    }


    /**
     * Stores the listener and attaches it straight away when the view already exists; otherwise
     * onCreateView attaches it.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        View view = getView();
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The application object is fetched once. The close icon and the terms link read their
        // state from it later.
        if(appState==null){
            appState=((MyApplicationClass) getActivity().getApplicationContext());
        }


        // The base implementation's view is kept only when it is not null; otherwise the default
        // placeholder layout is inflated instead.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        Bundle arguments = getArguments();
        try {
            texttop = arguments.getString(TEXT_KEY);
            which = arguments.getString("which");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_placeholder, container, false);
        }
        // The layout chosen here replaces whatever view was made above. A "waiting" view gets only
        // the click listener and returns early, with no focus, key handling, sizing or text.
        if (which.equals("top")) {
            view = inflater.inflate(R.layout.fragment_placeholder_of_header, container, false);
        } else if (which.equals("bottom")) {
            view = inflater.inflate(R.layout.fragment_placeholder_of_footer, container, false);
        } else if (which.equals("waiting")) {
            view = inflater.inflate(R.layout.fragment_placeholder_of_waiting, container, false);
            if (onClickListener != null) view.setOnClickListener(onClickListener);
            return view;
        }


        // The view takes focus so that its key listener receives key events. The listener returns
        // true for the back key, consuming the press, and returns false for every other key so it
        // passes on.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("Hello", "Helery");
                    return true;
                } else {
                    return false;
                }
            }
        });

        if (arguments != null) {
            sizetop = arguments.getInt("sizetop", 20);
            textbottom = arguments.getString("text2");
            size = arguments.getInt("size", 20);
            int height = arguments.getInt(HEIGHT_KEY, -1);


            // The dp height becomes pixels through the display metrics; for example, 50 dp at
            // density 2.0 gives 100 px. Any exception here is swallowed, and the layout keeps its
            // inflated height.
            if (height >= 0) {
                try {
                    view.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());
                } catch (Exception e) {
                }
            }

            int textResourceId = arguments.getInt(TEXT_RESOURCE_ID_KEY, -1);


            TextView text_viewtop = ((TextView) view.findViewById(R.id.text_viewtop));
            TextView text_view = ((TextView) view.findViewById(R.id.text_view));

            Font font = new Font(getActivity());

            font.setTextViewLight(text_viewtop);
            font.setTextViewLight(text_view);
            ImageView close = (ImageView) view.findViewById(R.id.close);
            // The match ignores case, so a top text of "Hi. there" also shows the icon.
            if (texttop.toLowerCase().contains("hi.")) {
                close.setVisibility(View.VISIBLE);
            } else {
                close.setVisibility(View.GONE);
            }
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An application-wide flag picks which of two activities the close icon opens.
                    // The current activity is finished so it does not stay underneath.
                    if (!appState.isConnectToFacebookFromForgotPass()) {
                        Intent i = new Intent(getActivity(), TeazerMainActivity.class);
                        startActivity(i);
                        getActivity().finish();
                    } else {
                        Intent i = new Intent(getActivity(), Forgotpass.class);
                        startActivity(i);
                        getActivity().finish();
                    }
                }
            });

            if (text_view != null) {
                text_viewtop.setText(texttop);
                // A bottom text containing "agree" is underlined and opens the terms dialog when
                // tapped. The top size of 15 set here is later replaced by sizetop.
                if (textbottom.contains("agree")) {

                    text_viewtop.setTextSize(15);

                    SpannableString content = new SpannableString(textbottom);

                    // The span runs from 0 to the full length, so the whole bottom text is
                    // underlined.
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                    text_view.setText(content);

                    text_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A new dialog is built on each tap. It uses the terms string resource
                            // and the value returned by appState.getTerms().
                            Custom_Dialog_WebView faq = new Custom_Dialog_WebView(getActivity(), "", getResources().getString(R.string.terms), appState.getTerms());
                            faq.show();
                        }
                    });

                } else {

                    text_view.setText(textbottom);
                }


            }

            text_viewtop.setTextSize(sizetop);
            text_view.setTextSize(size);
        }

        // This attaches a listener that was stored before the view existed.
        if (onClickListener != null) view.setOnClickListener(onClickListener);
        return view;
    }

    /**
     * Multiplies by densityDpi / 160, so 10 dp at 320 dpi gives 20 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Inverse of convertDpToPixel: 20 px at 320 dpi gives 10 dp.
     */
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

}
