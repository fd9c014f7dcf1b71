/*
 * Binds ranking rows, each a string map, into list rows inflated from row_list2, one row per map
 * in the supplied list. getView reuses a recycled row through its Holder tag when one is given. It
 * fills the country name, rank, rating and bracketed flag value, then asks Picasso to fill the
 * flag image, showing the FLAGS entry for the row's flag key while it loads.
 */
package com.garvotec.icc.cricket.rankings.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvotec.icc.cricket.rankings.Objects.Constant;
import com.garvotec.icc.cricket.rankings.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomListAdapter extends BaseAdapter {


    /**
     * Backing rows; the caller's list is kept by reference rather than copied, so getCount follows
     * later changes to it.
     */
    ArrayList<HashMap<String,String>> dlist;
    private static LayoutInflater inflater=null;
    Activity context;
    int[] imageId;
    /**
     * Scratch field reassigned to the current row on every getView call, so it holds whichever row
     * was bound last.
     */
    HashMap <String,String> map =  new HashMap<>();
    Constant cnst  = new Constant();



    public CustomListAdapter(Activity mainActivity, ArrayList<HashMap<String,String>> alist, int type) {

        this.dlist = alist;
        this.context= mainActivity;
    }

    public int getCount() {
        return dlist.size();
    }

    /**
     * Item and id are both just the position; getView reads row data straight from dlist instead.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the child views of one inflated row so a recycled row skips the findViewById lookups.
     */
    public class Holder {
        TextView name,points,rank,matches,label;
        ImageView flag;
    }
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        Holder holder;
        LayoutInflater minflater = context.getLayoutInflater();

        // A null convertView means no recycled row is available, so a new row is inflated and its
        // Holder stored as the tag; otherwise the tag stored here is read back.
        if (convertView == null) {
            holder = new Holder();

            convertView = minflater.inflate(R.layout.row_list2, null);
            holder.name=(TextView) convertView.findViewById(R.id.text_view_country);

            holder.points = (TextView) convertView.findViewById(R.id.text_view_points);

            holder.rank  = (TextView) convertView.findViewById(R.id.text_view_rank);

            holder.flag = (ImageView)convertView.findViewById(R.id.image_view_team);

            holder.matches = (TextView) convertView.findViewById(R.id.text_view_cname);


            convertView.setTag(holder);
        } else {

                holder = (Holder) convertView.getTag();

        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


            }

        });
        map = dlist.get(position);
        holder.name.setText(map.get("name"));
        holder.rank.setText(map.get("rank"));
        holder.points.setText(map.get("rating"));
        // The flag value is shown in brackets, for example a value X becomes "(X)".
        holder.matches.setText("("+map.get("flag")+")");

        // The placeholder is the FLAGS entry for this row's flag value, and resize(80, 80) scales
        // the loaded bitmap to 80 by 80 pixels.
        Picasso.with(context).load("https://www.google.com.pk/webhp?sourceid=chrome-instant&ion=1&espv=2&ie=UTF-8#q=how+to+make+hashmap+of+R.drawable")
                .placeholder(cnst.FLAGS.get(map.get("flag")))
                .resize(80, 80)
                .into(holder.flag);

        notifyDataSetChanged();

        return convertView;
    }

}
