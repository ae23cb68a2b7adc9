/*
 * Shows a one-column list of built-in sound clips read from raw resources. Tapping an item plays
 * that clip through a single MediaPlayer and shows a bottom bar with the clip's name and 1-based
 * number. The item's edit action copies the clip to app-specific external storage, but only when
 * write permission is already granted. initView creates the player for each view and onDestroyView
 * releases it. playMusic resets the player and prepares it asynchronously, and the prepared
 * listener starts playback. The isPlay flag drives the play/pause icon and is shared by the
 * prepared, completion and click handlers.
 */
package com.bralerix.dubking.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.dubking.R;
import com.bralerix.dubking.adapter.YxAdapter;
import com.bralerix.dubking.base.BaseFragment;
import com.bralerix.dubking.bean.YxInfo;
import com.bralerix.dubking.utils.FileUtils;
import com.bralerix.dubking.widget.MarqueeText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SoundFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Holds the clips in display order. The adapter's position indexes this list, and the same
     * index sets the number shown in tvNum and the name of a copied file.
     */
    private List<YxInfo> mList;
    private YxAdapter yxAdapter;
    private RecyclerView rvSound;
    private MediaPlayer mediaPlayer;
    private RelativeLayout rlPlay;
    private MarqueeText tvName;
    private TextView tvNum;
    private ImageView ivPlay;
    /**
     * Tracks the icon, not the player: true means the pause icon is shown and a tap will pause. It
     * starts true before anything has played.
     */
    private boolean isPlay = true;
    /**
     * Runs once prepareAsync finishes. It marks the clip as playing, switches to the pause icon
     * and starts playback unless the player is already running.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            Log.e("SoundLog", "mediaPlayer");
            isPlay = true;
            ivPlay.setImageResource(R.mipmap.icon_pause);
            if (!mediaPlayer.isPlaying()){
                mediaPlayer.start();
            }
        }
    };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        View view = inflater.inflate(R.layout.fragment_sound, container, false);
        setStatusBarColor(view, R.id.tv_status_bar, Color.TRANSPARENT);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initView makes a new player for each view, so this one goes with its view.
        mediaPlayer.release();
    }


    /**
     * Must run before any click can arrive, because the item and play handlers use mediaPlayer and
     * the views looked up here.
     */
    private void initView(View view) {
        mList = new ArrayList<>();
        mList.add(new YxInfo("98k", R.raw.a1));
        mList.add(new YxInfo("来了老弟", R.raw.a2));
        mList.add(new YxInfo("抖音转场", R.raw.a3));
        mList.add(new YxInfo("what", R.raw.a4));
        mList.add(new YxInfo("惊人what", R.raw.a5));
        mList.add(new YxInfo("曾小贤笑", R.raw.a6));
        mList.add(new YxInfo("惊人啊", R.raw.a7));
        mList.add(new YxInfo("喔菜无情", R.raw.a8));
        mList.add(new YxInfo("女声呵呵呵", R.raw.a9));
        mList.add(new YxInfo("女声嘿嘿嘿", R.raw.a10));
        mList.add(new YxInfo("哇偶", R.raw.a11));
        mList.add(new YxInfo("小丑笑", R.raw.a12));
        mList.add(new YxInfo("嘲讽笑", R.raw.a13));
        mList.add(new YxInfo("哦", R.raw.a14));
        mList.add(new YxInfo("中枪", R.raw.a15));
        mList.add(new YxInfo("哇哦", R.raw.a16));
        mList.add(new YxInfo("OK Let's go", R.raw.a17));
        mList.add(new YxInfo("群声哦", R.raw.a18));
        mList.add(new YxInfo("女声傻笑", R.raw.a19));
        mList.add(new YxInfo("女声开心笑", R.raw.a20));
        mList.add(new YxInfo("嚯嚯", R.raw.a21));
        mList.add(new YxInfo("小孩笑", R.raw.a22));
        mList.add(new YxInfo("不要过来", R.raw.a23));
        mList.add(new YxInfo("OH MY GOD", R.raw.a24));
        mList.add(new YxInfo("嗯", R.raw.a25));
        mList.add(new YxInfo("奸笑", R.raw.a26));
        mList.add(new YxInfo("得不到我的男孩子", R.raw.a27));
        mList.add(new YxInfo("渣男", R.raw.a28));
        mList.add(new YxInfo("长哦", R.raw.a29));
        mList.add(new YxInfo("Ten thousand years later", R.raw.a30));
        mList.add(new YxInfo("男声嘿", R.raw.a31));
        mList.add(new YxInfo("无情嘲笑", R.raw.a32));
        mList.add(new YxInfo("小孩嘲笑", R.raw.a33));
        mList.add(new YxInfo("婴儿哭", R.raw.a34));
        mList.add(new YxInfo("愤怒啊", R.raw.a35));
        mList.add(new YxInfo("小孩笑", R.raw.a36));
        mList.add(new YxInfo("恍然大悟", R.raw.a37));
        mList.add(new YxInfo("宋小宝啊", R.raw.a38));
        mList.add(new YxInfo("哎", R.raw.a39));
        mList.add(new YxInfo("剧场笑", R.raw.a40));
        mList.add(new YxInfo("失败音效", R.raw.a41));
        mList.add(new YxInfo("害羞笑", R.raw.a42));
        mList.add(new YxInfo("打呼", R.raw.a43));
        mList.add(new YxInfo("高兴歌声", R.raw.a44));
        mList.add(new YxInfo("呦吼吼吼", R.raw.a45));
        mList.add(new YxInfo("哇偶 不错哟", R.raw.a46));
        mList.add(new YxInfo("NO!!!", R.raw.a47));
        mList.add(new YxInfo("我就站在你面前", R.raw.a48));
        mList.add(new YxInfo("剧场哦", R.raw.a49));
        mList.add(new YxInfo("哈哈哈", R.raw.a50));
        mList.add(new YxInfo("长音啊哈", R.raw.a51));
        mList.add(new YxInfo("演唱会尖叫", R.raw.a52));
        mList.add(new YxInfo("难受啊", R.raw.a53));
        mList.add(new YxInfo("就这？", R.raw.a54));
        mList.add(new YxInfo("专场喇叭", R.raw.a55));
        mList.add(new YxInfo("OH baby", R.raw.a56));
        mList.add(new YxInfo("豆豆喊你起床", R.raw.a57));
        mList.add(new YxInfo("失声叫", R.raw.a58));
        mList.add(new YxInfo("提醒嗯", R.raw.a59));
        mList.add(new YxInfo("吼", R.raw.a60));
        mList.add(new YxInfo("打嗝", R.raw.a61));
        mList.add(new YxInfo("无情狂笑", R.raw.a62));
        // The order here matters more than the resource names. a66 sits at index 63 and a63 is
        // last, so item number 64 plays a66, and copying it writes dubking63.mp3 from a66.
        mList.add(new YxInfo("three two one fight", R.raw.a66));
        mList.add(new YxInfo("oh 哦", R.raw.a64));
        mList.add(new YxInfo("hoho", R.raw.a65));
        mList.add(new YxInfo("尖笑", R.raw.a63));

        rvSound = view.findViewById(R.id.rv_py);
        // A span count of 1 lays the grid out as a single column.
        rvSound.setLayoutManager(new GridLayoutManager(mContext, 1));
        Log.e("SoundLog", "mList = " + mList.size());
        yxAdapter = new YxAdapter(mContext, mList);
        yxAdapter.setOnItemClickListener(new YxAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The name and resource id are read from mList at the clicked position, so list
                // order and adapter order must stay the same.
                playMusic(position, mList.get(position).getName(), mList.get(position).getResId());
            }

            @Override
            public void onItemEditClick(int position) {
                // The edit action copies only after the permission check passes.
                checkPermission(position);
            }
        });
        rvSound.setAdapter(yxAdapter);

        // One player serves every item. playMusic reuses it rather than creating a new one per
        // tap.
        mediaPlayer = new MediaPlayer();

        rlPlay = view.findViewById(R.id.rl_play);
        tvName = view.findViewById(R.id.tv_name);
        tvNum = view.findViewById(R.id.tv_num);
        ivPlay = view.findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(this);

    }


    /**
     * When permission is missing, this requests it with code 10000 and copies nothing. A copy
     * happens only on a call made while permission is already granted.
     */
    private void checkPermission(int position){
        //检查是否有权限 PackageManager.PERMISSION_GRANTED表示允许操作
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //拒绝过该权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(getActivity(), "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
            }
            //申请权限
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10000);
        } else {
            // Index 0 of getExternalFilesDirs is the app's folder on primary external storage.
            // Position 0, for example, is written to .../dubFile/dubking0.mp3.
            String path = ContextCompat.getExternalFilesDirs(mContext, null)[0].getAbsolutePath() + File.separator + "dubFile";
            FileUtils.copyFilesFromRaw(mContext, mList.get(position).getResId(), "dubking" + position + ".mp3", path);
        }
    }


    /**
     * stop then reset returns the player to its idle state, which setDataSource requires. Without
     * reset, a second tap would make setDataSource throw, and the exception would only be logged
     * in initMediaPlayer.
     */
    private void playMusic(int position, String name, int resId) {
        mediaPlayer.stop();
        mediaPlayer.reset();
        initMediaPlayer(resId);
        rlPlay.setVisibility(View.VISIBLE);
        //设置文字可获取焦点
        tvName.setFocusable(true);
        tvName.setFocusableInTouchMode(true);
        //跑马灯滚动次数
        tvName.setMarqueeRepeatLimit(Integer.MAX_VALUE);
        //单行显示
        tvName.setSingleLine();
        tvName.setHorizontallyScrolling(true);
        //跑马灯属性 MARQUEE:跑马灯
        tvName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvName.setText(name);
        // Shows a 1-based number, so position 0 displays "1".
        tvNum.setText("" + (position + 1));


    }

    /**
     * Builds an android.resource URI from the package name and the resource id. prepareAsync
     * returns at once, and playback begins later in preparedListener.
     */
    private void initMediaPlayer(int resId) {
        try {
            Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + resId);
            //资源请求对媒体播放器非法，或出现意外的请求错误，环境不允许执行请求操作，或没有适当的权限来执行该请求操作
            mediaPlayer.setDataSource(mContext, uri);
            // With looping off, the completion listener fires when the clip ends.
            mediaPlayer.setLooping(false);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    ivPlay.setImageResource(R.mipmap.icon_play);
                    // After a clip ends, the next tap on iv_play takes the start branch in onClick
                    // and plays the clip again.
                    isPlay = false;
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    Log.e("SoundLog", "what = " + what + "   extra = " + extra);
                    // Returning false lets MediaPlayer go on to call the completion listener,
                    // which switches back to the play icon.
                    return false;
                }
            });
        } catch (Exception e) {
            // Any setup failure is only logged. playMusic still shows the bar with the clip's name
            // and number.
            Log.e("SoundLog", "e = " + e.getMessage());
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Toggles on isPlay, not on the player's own state. The isPlaying checks keep pause and
        // start from being called when the player is already in that state. For example, after a
        // clip ends, isPlay is false, so a tap calls start and shows the pause icon.
        switch (v.getId()){
            case R.id.iv_play:
                if (isPlay){
                    if (mediaPlayer.isPlaying()){
                        mediaPlayer.pause();
                    }
                    ivPlay.setImageResource(R.mipmap.icon_play);
                    isPlay = false;
                }else {
                    if (!mediaPlayer.isPlaying()){
                        mediaPlayer.start();
                    }
                    ivPlay.setImageResource(R.mipmap.icon_pause);
                    isPlay = true;
                }
                break;
        }
    }
}
