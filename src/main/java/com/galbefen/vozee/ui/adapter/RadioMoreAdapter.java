/*
 * Lists radio stations, each row showing the station's logo, name, genres and a status icon that
 * marks the station currently playing. Tapping a row opens that station's detail screen through
 * UIHelper and then logs a click event through Pointevent. Binding writes to the beans in the
 * shared list: it replaces missing logo fields with empty strings. getItemCount reads the list
 * directly, so setData has to be called before the RecyclerView lays out this adapter.
 */
package com.galbefen.vozee.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.data.bean.RadioTalkInfoBean;
import com.galbefen.vozee.mvc.model.PageDataBean;
import com.galbefen.vozee.newplayer.player.radio.BaseRadioPlayer;
import com.galbefen.vozee.ui.fragment.RadioFragment;
import com.galbefen.vozee.util.GlideUtil;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.RadioUtils;
import com.galbefen.vozee.util.UIHelper;
import com.galbefen.vozee.util.UiUtils;

import java.util.List;

public class RadioMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list, held by reference. onBindViewHolder can modify the beans inside it.
     */
    private List<RadioTalkInfoBean> pdmList;
    private Context context;
    private PageDataBean pageDataBean;
    private LayoutInflater inflater;

    private String mtitle;
    private int mpage;
    public RadioMoreAdapter(Context context){
        this.context=context;
    }
    public void setData(List<RadioTalkInfoBean> pdmList){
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
        // Uses the parent's context when the adapter was built with a null Context, and creates
        // the inflater only once.
        if (context==null){
            context=parent.getContext();
        }
        if (inflater==null) {
            inflater = LayoutInflater.from(context);
        }

        View itemview=inflater.inflate(R.layout.x16pouches_user,parent,false);
        return new HomePageVerHolder(itemview);

    }

    /**
     * Logs the click with the page set through setTypePage, the country code from RadioFragment,
     * the section title, a fixed 1 and the station's radio_name. The row click handler calls it
     * right after it opens the detail screen.
     */
    public void Pointevent(RadioTalkInfoBean radioTalkInfoBean){
        PointEvent.home_radiomore_cl(mpage, RadioFragment.country_code, mtitle,1, radioTalkInfoBean.radio_name);
    }

    @Override
    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder viewholer, int position) {
        HomePageVerHolder holder= (HomePageVerHolder) viewholer;
        RadioTalkInfoBean pdmBean=pdmList.get(position);
        try {
            // When the small logo is missing, both logo fields on the shared bean are set to "", so
            // later code sees an empty string rather than null, and the row shows the default logo
            // in place of a recycled row's old one.
            if (pdmBean.logo100x100!=null){
                GlideUtil.setImageDefault(context,holder.iv_image,pdmBean.logo100x100,R.mipmap.w9playable_logged);
            }else {
                pdmBean.logo100x100="";
                pdmBean.logo300x300="";
                GlideUtil.setImageDefault(context,holder.iv_image,pdmBean.logo100x100,R.mipmap.w9playable_logged);
            }
            holder.tv_title.setText(pdmBean.radio_name);
            holder.tv_gender.setText(pdmBean.genres);

        }catch (Exception e) {

        }

        // The playing-state drawable is shown only when three things hold: the radio player is
        // running, BaseRadioPlayer has a current station, and that station's id equals this row's
        // id. Every other case shows the other drawable. Because the icon is set on each bind, a
        // recycled row never keeps a stale playing marker.
        if (RadioUtils.radioIsRunning(context)){
            if (BaseRadioPlayer.playingRadio!=null){
                if (BaseRadioPlayer.playingRadio.id.equals(pdmBean.id)){
                    holder.iv_video_type.setImageDrawable(UiUtils.getContext().getResources().getDrawable(R.drawable.d21supported_hauled));
                }else {
                    holder.iv_video_type.setImageDrawable(UiUtils.getContext().getResources().getDrawable(R.drawable.w6never_keyboard));
                }
            }else {
                holder.iv_video_type.setImageDrawable(UiUtils.getContext().getResources().getDrawable(R.drawable.w6never_keyboard));
            }

        }else {
            holder.iv_video_type.setImageDrawable(UiUtils.getContext().getResources().getDrawable(R.drawable.w6never_keyboard));
        }
        // Makes the logo visible again on every bind.
        holder.iv_image.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // Has no null fallback, unlike RadioItemGridTopicAdapter, so pdmList must be set before
        // this is called.
        return pdmList.size();
    }

    private class HomePageVerHolder extends RecyclerView.ViewHolder {

        private final View mitemView;

        public final ImageView iv_image;
        public final TextView tv_title;
        public final TextView tv_gender;
        public final ImageView iv_video_type;
        public  HomePageVerHolder(View itemView){
            super(itemView);
            mitemView=itemView;

            iv_image = itemView.findViewById(R.id.iv_image);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_gender = itemView.findViewById(R.id.tv_gender);
            iv_video_type = itemView.findViewById(R.id.iv_video_type);
            setViewClick();
        }

        private void setViewClick() {
            mitemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Looks up the station by its layout position at tap time, because
                            // this listener is attached once per holder rather than on every bind.
                            int postion=getLayoutPosition();
                            RadioTalkInfoBean radioTalkInfoBean=pdmList.get(postion);
                            // The trailing literal arguments are passed to gotoRadioDetailNew
                            // unchanged for every row.
                            UIHelper.gotoRadioDetailNew(context,radioTalkInfoBean,"" ,0,0,116,4);
                            Pointevent(radioTalkInfoBean);
                        }
                    }
            );
        }
    }
}
