/*
 * Shows song search results, each row with the song name, artist and a YouTube thumbnail. A row
 * tap takes the action chosen by setType: 1 adds the song to the playlist given by setPlaylistId,
 * 2 saves it as a favourite, 3 downloads it as mp3, 4 downloads it as mp4, and any other value
 * does nothing. The more button opens SearchAddSongDialog for that song. The value from setSource
 * is passed into every click event and into the dialog.
 */
package com.galbefen.vozee.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.data.bean.PlayList;
import com.galbefen.vozee.data.bean.SongList;
import com.galbefen.vozee.mvc.model.CacheDataBean;
import com.galbefen.vozee.ui.popwindow.SearchAddSongDialog;
import com.galbefen.vozee.util.AddDataUtils;
import com.galbefen.vozee.util.GlideUtil;
import com.galbefen.vozee.util.LanguageStringUtils;
import com.galbefen.vozee.util.PointEvent;
import com.galbefen.vozee.util.ShareUtils;
import com.galbefen.vozee.util.ToastAUtil;
import com.galbefen.vozee.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchAddMusicFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The adapter owns this list. setDatas copies the items in, so later changes to the caller's
     * list do not show up here. A null argument throws at addAll. The RecyclerView is not
     * notified.
     */
    private List<SongList> datas=new ArrayList<>();
    private int openType;
    private String playlistId;
    private int source;

    public SearchAddMusicFragmentAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<SongList> list){
        datas.clear();
        datas.addAll(list);
    }

    public void setType(int type){
        this.openType=type;
    }

    public void setPlaylistId(String playlistId){
        this.playlistId=playlistId;
    }

    public void setSource(int source){
        this.source=source;
    }

    /**
     * Returns the base class's value, so all rows share one view type and one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(context==null){
            context=parent.getContext();
        }
        if(inflater==null){
            inflater=LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.o17activity_infinite, parent, false);
        return new SearHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearHolder){
            setHolder_SearHolder((SearHolder) holder, position);
        }
    }

    private void setHolder_SearHolder(SearHolder holder, int position){
        SongList item=datas.get(position);
        holder.tv_name.setText(item.song_name);
        // Sets a null or empty artist to "" explicitly, so a recycled row does not keep the
        // previous song's artist.
        if (item.artist_name != null && !item.artist_name.isEmpty()) {
            holder.tv_auth.setText(item.artist_name);
        } else {
            holder.tv_auth.setText("");
        }
        // Builds the thumbnail URL from the id that AddDataUtils extracts from youtube_id. The
        // default drawable is shown while it loads or if it fails.
        String coverUrl="https://i.ytimg.com/vi/"+ AddDataUtils.newInstance().getYoutubeId(item.youtube_id)+"/mqdefault.jpg";
        GlideUtil.setImageDefault(context,holder.iv_cover, coverUrl, R.drawable.e19pompous_head);

        // Both listeners are set again on every bind, and each closure captures the item bound at
        // that moment.
        holder.rl_more_ckb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog(item);

                // Logged after the dialog is shown, with the second argument 5 here and 4 for a
                // row tap.
                PointEvent.additem_searchresult_cl(source,5,"",item.youtube_id,"");
            }
        });

        holder.ll_root_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointEvent.additem_searchresult_cl(source,4,"",item.youtube_id,"");
                if (openType==1){
                    saveInPlayList(item);
                }else if (openType==2){
                    saveFivaorite(item);
                }else if (openType==3){
                    DownloadMusic(item,"mp3");
                }else if (openType==4){
                    DownloadMusic(item,"mp4");
                }
            }
        });
    }

    private void saveInPlayList(SongList songListBean){
        PlayList playList=new PlayList();
        // Integer.valueOf throws if playlistId is null or not a number, so with type 1 a valid
        // numeric id must be set before any row is tapped.
        playList.id=Integer.valueOf(playlistId);
        playList.albumId=playlistId;

        ArrayList<SongList> mList= new ArrayList<>();
        mList.add(songListBean);

        // Sends a one-song list and shows a toast for success or failure. The create callbacks are
        // left empty.
        ShareUtils.saveSongInPlayList(playList, context, mList, new ShareUtils.OnCreatePlaylistCallback() {
            @Override
            public void saveSuccess() {


                ToastAUtil.showToast(UiUtils.getContext(), LanguageStringUtils.newInstance().getMyString(67));

            }

            @Override
            public void saveFailed() {


                ToastAUtil.showToast(UiUtils.getContext(), LanguageStringUtils.newInstance().getMyString(154));

            }

            @Override
            public void creatFailed() {

            }

            @Override
            public void creatSucceass() {

            }
        });
    }

    private void saveFivaorite(SongList songListBean){
        ArrayList<SongList> list = new ArrayList<>();
        list.add(songListBean);
        ShareUtils.saveFavorite(context, list, new ShareUtils.OnCreatePlaylistCallback() {
            @Override
            public void saveSuccess() {

                // The favourite toasts use the adapter's context, while the playlist toasts above
                // use UiUtils.getContext().
                ToastAUtil.showToast(context,LanguageStringUtils.newInstance().getMyString(147));

            }

            @Override
            public void saveFailed() {

                ToastAUtil.showToast(context, context.getString(R.string.save_to_favorite_failed));

            }

            @Override
            public void creatFailed() {

            }

            @Override
            public void creatSucceass() {

            }
        });
    }

    /**
     * type is passed to ShareUtils.goToDownload as the literal "mp3" or "mp4", wrapped with the
     * song in a one-item list.
     */
    private void DownloadMusic(SongList songListBean,String type){
        ArrayList<SongList> list = new ArrayList<>();
        list.add(songListBean);
        ShareUtils.goToDownload(context,list,type);
    }

    private void showMoreDialog(SongList song) {
        // The cast requires the adapter's context to be an Activity; any other context throws
        // ClassCastException when the more button is tapped.
        SearchAddSongDialog dialog=new SearchAddSongDialog((Activity) context,song,source,1);
        // Marks the dialog's event source as coming from home and records the song's YouTube id.
        CacheDataBean pointsourse=new CacheDataBean();
        pointsourse.isFromHome=true;
        pointsourse.youtubeId= song.youtube_id;
        dialog.setPointSourse(pointsourse);
        dialog.setListener(new SearchAddSongDialog.OptionListener() {
            @Override
            public void onToPlayListSuccess(boolean success) {
                // Closes the dialog only after a successful add to a playlist. The other callbacks
                // leave it open.
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
            }

            @Override
            public void onAddPlayNext() {

            }

            @Override
            public void onShare() {

            }
        });
        // Shows the dialog only if it is not already showing.
        if (!dialog.isShowing()){
            dialog.show();
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    private class SearHolder extends RecyclerView.ViewHolder {
        View ll_root_item;
        ImageView iv_cover;
        TextView  tv_name;
        TextView  tv_auth;
        View rl_more_ckb;

        public SearHolder(View itemView) {
            super(itemView);

            ll_root_item=itemView.findViewById(R.id.ll_root_item);
            iv_cover=itemView.findViewById(R.id.iv_cover);

            tv_name = itemView.findViewById(R.id.tv_name);
            tv_auth = itemView.findViewById(R.id.tv_auth);
            rl_more_ckb = itemView.findViewById(R.id.rl_more_ckb);
        };


    }


}
