/*
 * Shows a grid of genre tiles, one per RadioBean2 in the list given to setData. Each tile shows
 * genres_name on one of nine background colours, chosen by its position. Tapping a tile opens
 * RadioMoreActivity for that genre and logs two analytics events. setTitle and setTypePage store
 * values that the click handler reads when the tap happens, not at bind time, so they only need to
 * be set before the user taps.
 */
package com.galbefen.vozee.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.data.bean.RadioBean2;
import com.galbefen.vozee.mvc.model.PageDataBean;
import com.galbefen.vozee.ui.activity.RadioMoreActivity;
import com.galbefen.vozee.ui.fragment.RadioFragment;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.UiUtils;

import java.util.List;

public class RadioItemGridTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list by reference. setData replaces the reference without notifying the
     * RecyclerView. A null list is shown as zero items.
     */
    private List<RadioBean2> pdmList;

    private Context context;
    private PageDataBean pageDataBean;
    private LayoutInflater inflater;

    private String mtitle;
    private int mpage;
    public RadioItemGridTopicAdapter(Context context){
        this.context=context;
    }
    public void setData(List<RadioBean2> pdmList){
        this.pdmList=pdmList;
    }

    public void setTitle(String title){
        this.mtitle=title;
    }

    public void setTypePage(int page){
        this.mpage=page;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // If the adapter was built with a null Context, it uses the parent's context. The inflater
        // is created once and reused for every later tile.
        if (context==null){
            context=parent.getContext();
        }
        if (inflater==null) {
            inflater = LayoutInflater.from(context);
        }

        View itemview=inflater.inflate(R.layout.k14mediation_from,parent,false);
        return new HomePageVerHolder(itemview);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates HomePageVerHolder instances.
        HomePageVerHolder tileHolder= (HomePageVerHolder) holder;
        RadioBean2 radioBean2=pdmList.get(position);
        try {
            tileHolder.tv_title.setText(radioBean2.genres_name);

            // Exactly one of these nine checks matches, and the colour repeats every nine tiles.
            // For example, position 10 gives 10 % 9 = 1 and uses color_radio_bg2, the same as
            // position 1. Each bind sets a colour, so a recycled tile never keeps its previous
            // tile's colour.
            if (position%9==0){
                tileHolder.ly_view_bg.setBackgroundColor(UiUtils.getColor(R.color.color_radio_bg1));
            }
            if (position%9==1){
                tileHolder.ly_view_bg.setBackgroundColor(UiUtils.getColor(R.color.color_radio_bg2));

            }
            if (position%9==2){
                tileHolder.ly_view_bg.setBackgroundColor(UiUtils.getColor(R.color.color_radio_bg3));
            }
            if (position%9==3){
                tileHolder.ly_view_bg.setBackgroundColor(UiUtils.getColor(R.color.color_radio_bg4));

            }
            if (position%9==4){
                tileHolder.ly_view_bg.setBackgroundColor(UiUtils.getColor(R.color.color_radio_bg5));

            }
            if (position%9==5){
                tileHolder.ly_view_bg.setBackgroundColor(UiUtils.getColor(R.color.color_radio_bg6));

            }
            if (position%9==6){
                tileHolder.ly_view_bg.setBackgroundColor(UiUtils.getColor(R.color.color_radio_bg7));

            }
            if (position%9==7){
                tileHolder.ly_view_bg.setBackgroundColor(UiUtils.getColor(R.color.color_radio_bg8));
            }
            if (position%9==8){
                tileHolder.ly_view_bg.setBackgroundColor(UiUtils.getColor(R.color.color_radio_bg9));

            }

        }catch (Exception e){
        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 until a non-null list has been set.
        return pdmList==null ?  0 :  pdmList.size();
    }

    /**
     * An inner, non-static class, so its click handler reads the adapter's current pdmList,
     * context, mtitle and mpage.
     */
    private class HomePageVerHolder extends RecyclerView.ViewHolder {
        public final TextView tv_title;
        private final View mitemView;
        private final LinearLayout ly_view_bg;
        public  HomePageVerHolder(View itemView){
            super(itemView);
            mitemView=itemView;

            tv_title = itemView.findViewById(R.id.tv_title);
            ly_view_bg = itemView.findViewById(R.id.ly_view_bg);
            // The listener is attached once, when the holder is created, not on every bind. It
            // therefore has to find the tapped item when the click happens.
            setViewClick();
        }

        private void setViewClick() {
            mitemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The layout position at tap time picks the item from the list the
                            // adapter holds now.
                            int postion=getLayoutPosition();
                            RadioBean2 radioBean2=pdmList.get(postion);
                            Intent intent=new Intent(context, RadioMoreActivity.class);
                            // The extras carry a fixed type of 2, the section title, the tapped
                            // genre's id and the page value set through setTypePage.
                            intent.putExtra("mordataType",2);
                            intent.putExtra("mordataTitle",mtitle);
                            intent.putExtra("mordataId",radioBean2.id);
                            intent.putExtra("morPage",mpage);
                            context.startActivity(intent);
                            // Both analytics events fire after the activity is started. The second
                            // ends with the tapped tile's name, as RadioMoreAdapter's does.
                            PointEvent.home_radio_cl(6,radioBean2.genres_name,mtitle,RadioFragment.country_code);
                            PointEvent.home_radiomore_cl(mpage,RadioFragment.country_code,mtitle,1,radioBean2.genres_name);
                        }
                    }
            );
        }
    }
}
