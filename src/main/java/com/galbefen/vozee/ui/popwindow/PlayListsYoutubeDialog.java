/*
 * Shows a bottom sheet with audio and video download entries for one YouTube id. The entries
 * appear only when download mode or the priority switch is on. Each entry gets a bracketed marker
 * when MusicUtils reports that form already downloaded. A tap is matched by position: 0 requests
 * permission and starts the download through UIHelper.goDownLoadVideos, and 1 requests permission
 * and passes a format-3 DownVideoBean to AddDataUtils. Both then report the position to the
 * clickLicter and dismiss, so setClickLister must be called before any tap.
 */
package com.galbefen.vozee.ui.popwindow;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.App;
import com.galbefen.vozee.data.bean.DownVideoBean;
import com.galbefen.vozee.data.bean.SongOperateBean;
import com.galbefen.vozee.ui.adapter.ListOpAdapter;
import com.galbefen.vozee.util.AddDataUtils;
import com.galbefen.vozee.util.DevicesUtils;
import com.galbefen.vozee.util.LanguageStringUtils;
import com.galbefen.vozee.util.MusicUtils;
import com.galbefen.vozee.util.PermissionUtils;
import com.galbefen.vozee.util.SPUtil;
import com.galbefen.vozee.util.SharedPreferencesUtil;
import com.galbefen.vozee.util.UIHelper;

import java.util.ArrayList;

/*
 * 操作列表
 */
public class PlayListsYoutubeDialog extends Dialog {
    private Activity context;

    ListView mListView;

    private ListOpAdapter mAdapter;
    private int position;
    ArrayList<SongOperateBean> datas;

    /**
     * Used both as the name passed to goDownLoadVideos and as the base of the video file name.
     */
    private final String title;
    String youtubeId;

    private String word = "";

    public void setWord(String word) {
        this.word = word;
    }

    /**
     * youtube_id may be null; the entries then get no suffix, and neither grant callback starts a
     * download.
     */
    public PlayListsYoutubeDialog(Activity context, String youtube_id, String title) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        this.youtubeId = youtube_id;
        this.title = title;
        setAttrs();
    }

    private void setAttrs() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.g6comers_relation, null, false);

        // Must come before setContentView, or Android throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        initViews(view);
    }

    private void initViews(View view) {
        mListView = (ListView) view.findViewById(R.id.user_oper_list);
        initOpterates();
    }

    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DevicesUtils.getScreenWidth(context);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private void initOpterates() {

        initDatas();
    }

    private void initDatas() {
        // When neither switch is on, this list stays empty and the sheet shows no entries.
        datas = new ArrayList<SongOperateBean>();
        boolean downloadSwitch = SharedPreferencesUtil.getBoolean(context, "DOWNLOAD_MODE", false);
        Boolean priority_status = (Boolean) SPUtil.getData(context, "PRIORITY_SWITCH_STATUS", false);

        if (priority_status==true) {
            downloadSwitch = true;
        }

        // Suffixes default to empty; each becomes language string 100 in parentheses only when
        // MusicUtils finds that form already stored for this id.
        String audioText = "";
        String videoText = "";
        if (youtubeId != null) {

            boolean isDownloadAudio = MusicUtils.getisHaveAudio(youtubeId);
            boolean isDownloadVideo = MusicUtils.getisHaveVideo(youtubeId);

            if (isDownloadAudio) {
                audioText = "(" + LanguageStringUtils.newInstance().getMyString(100) + ")";
            }

            if (isDownloadVideo) {
                videoText = "(" + LanguageStringUtils.newInstance().getMyString(100) + ")";
            }
        }
        if (downloadSwitch) {
            SongOperateBean audio = new SongOperateBean();
            audio.setResId(R.drawable.z13final_gentlest);
            audio.setText(LanguageStringUtils.newInstance().getMyString(142));
            audio.setSuffix(audioText);
            datas.add(audio);

            SongOperateBean video = new SongOperateBean();
            video.setResId(R.drawable.l13placement_right);
            video.setText(LanguageStringUtils.newInstance().getMyString(106));
            video.setSuffix(videoText);
            datas.add(video);


        }

        bindDatas();
    }


    private void bindDatas() {
        mAdapter = new ListOpAdapter(context, datas);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions follow the order entries were added: 0 is audio and 1 is video; taps
                // on any other position do nothing.
                switch (position) {
                    case 0:
                        //audio
                        PermissionUtils.requestPermission(context, 2,
                                new PermissionUtils.PermissionGrant() {
                                    @Override
                                    public void onPermissionGranted(int requestCode) {
                                        if (youtubeId != null) {
                                            SharedPreferencesUtil.setString(App.getInstance(), "DOWN_CLICK_YOUTUBE_SOURCE", "1");
                                            UIHelper.goDownLoadVideos(context, youtubeId, title, null);
                                        }
                                    }
                                });
                        // The listener is called right away, whether or not the permission is
                        // later granted, and before dismiss.
                        clickLister.click(0);
                        dismiss();
                        break;
                    case 1:
                        //video

                        PermissionUtils.requestPermission(context, 2,
                                new PermissionUtils.PermissionGrant() {
                                    @Override
                                    public void onPermissionGranted(int requestCode) {
                                        if (youtubeId != null) {
                                            SharedPreferencesUtil.setString(App.getInstance(), "DOWN_CLICK_YOUTUBE_SOURCE", "1");
                                            // Format 3 makes getDownVideoBean build an mp4,
                                            // non-audio bean.
                                            startDownLoading(3);

                                        }
                                    }
                                });
                        clickLister.click(1);
                        dismiss();

                        break;

                }
            }
        });
    }


    private void startDownLoading(int downModle) {

        // getDownVideoBean returns null when youtubeId is null; this is called only from the grant
        // callback, after the null check.
        DownVideoBean bean = getDownVideoBean(downModle);

        AddDataUtils.newInstance().addDataVideo(bean, context);

    }

    /**
     * Format 0 gives an mp3 audio bean; format 3 gives an mp4 video bean and replaces every "mp3"
     * in the title with "mp4". Other formats leave the suffix empty and the audio flag unset.
     * Example: id "abc", format 3, title "song mp3" gives youtubeId "abcmp4" and file name "song
     * mp4".
     */
    private DownVideoBean getDownVideoBean(int format) {
        DownVideoBean bean = new DownVideoBean();
        String suffix = "";

        String videoTitle = this.title;
        if (youtubeId != null) {

            if (format == 0) {
                suffix = "mp3";
                bean.setAudio(true);
            } else if (format == 3) {
                suffix = "mp4";
                bean.setAudio(false);
                if (videoTitle != null && videoTitle.contains("mp3")) {
                    videoTitle = videoTitle.replace("mp3", "mp4");
                }
            }

            bean.setYoutubeId(youtubeId + suffix);
            if (videoTitle != null) {
                bean.setFileName(videoTitle);
            } else {
                // A null title becomes an empty file name rather than null.
                bean.setFileName("");
            }
            bean.setIsfree(false);
            bean.setVideofrom(0);
            bean.videoFormat = format;
            return bean;

        } else {
            return null;
        }
    }

    /**
     * Set by setClickLister; both tap branches call it without a null check.
     */
    private clickLicter clickLister;

    public void setClickLister(clickLicter clickLister) {
        this.clickLister = clickLister;
    }

    public interface clickLicter {
        void click(int position);
    }
}
