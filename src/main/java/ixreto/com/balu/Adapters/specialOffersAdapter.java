/*
 * Binds package items to special_offers_row rows, each showing a price followed by "$" and a
 * credit value in a light font. getView inflates a row only when no recycled view is passed in,
 * stores a ViewHolder in its tag, and on reuse reads that holder back and rewrites only the two
 * texts.
 */
package ixreto.com.balu.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ixreto.com.balu.R;
import ixreto.com.balu.Utils.Font;
import ixreto.com.balu.Utils.packageItem;

import java.util.List;

public class specialOffersAdapter extends ArrayAdapter<packageItem> {

    private Context ctx = null;
    private View convertView = null;
    private List<packageItem> items = null;
    private Font font = null;

    public specialOffersAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.ctx = context;
        font = new Font(ctx);
    }

    public specialOffersAdapter(Context context, int resource, List<packageItem> items) {
        super(context, resource, items);
        this.ctx = context;
        this.items = items;
    }

    /**
     * Caches the row's two TextViews so recycled rows can skip findViewById.
     */
    private static class ViewHolder {
        TextView cost,numberOFcredit;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {

        convertView = row;
        packageItem p;

        if (convertView == null){
            ViewHolder holder;
            holder = new ViewHolder();
            LayoutInflater vi = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.special_offers_row, parent, false);
            // The else branch relies on this tag to recover the same holder when the row is
            // reused.
            convertView.setTag(holder);
            // The three-argument constructor does not create a Font, so one is built here on first
            // inflation and kept for later rows.
            if (font == null)
                font = new Font(ctx);
            holder.numberOFcredit = (TextView)convertView.findViewById(R.id.numberOFcredit);
            holder.cost = (TextView)convertView.findViewById(R.id.cost);
            p=getItem(position);
            // Fonts are set only on freshly inflated rows; recycled rows keep the typeface they
            // already have.
            font.setTextViewLight(holder.cost);
            font.setTextViewLight(holder.numberOFcredit);
            // A price of 5 is shown as 5$.
            holder.cost.setText(p.getPrice()+"$");
            holder.numberOFcredit.setText(p.getCredit());

        } else {
            ViewHolder holders = (ViewHolder) convertView.getTag();
            // recycled row: rebind it to the item at this position
            p=getItem(position);
            holders.cost.setText(p.getPrice()+"$");
            holders.numberOFcredit.setText(p.getCredit());
        }


        return convertView;
    }


}
