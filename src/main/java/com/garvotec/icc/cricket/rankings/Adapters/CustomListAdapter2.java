/*
 * Binds team ranking rows, each a string map, into list rows inflated from row_list, one row per
 * map in the supplied list. A recycled row is reused through its Holder tag. Each row shows name,
 * rank, rating, points and matches in five text views. Picasso fills the flag image, showing the
 * FLAGS entry for the row's flag key as a placeholder while it loads.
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

public class CustomListAdapter2 extends BaseAdapter {


    /**
     * Backing rows, kept by reference, so getCount reflects later changes the caller makes to the
     * list.
     */
    ArrayList<HashMap<String,String>> dlist;
    private static LayoutInflater inflater=null;
    Activity context;
    int[] imageId;
    /**
     * Reassigned to the current row on each getView call; it only ever holds the last bound row.
     */
    HashMap <String,String> map =  new HashMap<>();
    Constant cnst  = new Constant();



    public CustomListAdapter2(Activity mainActivity, ArrayList<HashMap<String,String>> alist, int type) {

        this.dlist = alist;
        this.context= mainActivity;
    }

    public int getCount() {
        return dlist.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the looked-up child views of one row; here label is filled as well.
     */
    public class Holder {
        TextView name,points,rank,matches,label;
        ImageView flag;
    }
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        Holder holder;
        LayoutInflater minflater = context.getLayoutInflater();

        // Inflate and look up views only for a fresh row; a recycled row brings its Holder back
        // through getTag.
        if (convertView == null) {
            holder = new Holder();

            convertView = minflater.inflate(R.layout.row_list, null);
            holder.name=(TextView) convertView.findViewById(R.id.text_view_country);

            holder.points = (TextView) convertView.findViewById(R.id.text_view_points2);

            holder.rank  = (TextView) convertView.findViewById(R.id.text_view_rank);

            holder.flag = (ImageView)convertView.findViewById(R.id.image_view_team);

             holder.label = (TextView) convertView.findViewById(R.id.text_view_points) ;

            holder.matches = (TextView) convertView.findViewById(R.id.text_view_rating);


            convertView.setTag(holder);
        } else {

                holder = (Holder) convertView.getTag();

        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }

        });
        // The keys land in differently named views: rating goes to text_view_points2, points to
        // text_view_points through label, and matches to text_view_rating.
        map = dlist.get(position);
        holder.name.setText(map.get("name"));
        holder.rank.setText(map.get("rank"));
        holder.points.setText(map.get("rating"));
        holder.label.setText(map.get("points"));
        holder.matches.setText(map.get("matches"));

        // The placeholder comes from FLAGS keyed by the row's flag value; the image is scaled to
        // 80 by 80 pixels.
        Picasso.with(context).load("https://www.google.com.pk/webhp?sourceid=chrome-instant&ion=1&espv=2&ie=UTF-8#q=how+to+make+hashmap+of+R.drawable")
                .placeholder(cnst.FLAGS.get(map.get("flag")))
                .resize(80, 80)
                .into(holder.flag);

        return convertView;
    }

}
