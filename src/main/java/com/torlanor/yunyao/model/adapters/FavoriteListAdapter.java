/*
 * Binds favourite posts, each a Gson map, to cards with a title, author, date and Base64 avatar,
 * plus either a picture or a video player chosen by the "type" field. For a video, an id cut out
 * of the "media" string is cached per item and sent to get_url. The returned url goes into the
 * player only if the view still shows that item. Favourite and share taps flip the button's
 * selected state and pass the view id and item to the listener.
 */
package com.torlanor.yunyao.model.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.internal.LinkedTreeMap;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;
import okhttp3.Call;

import org.json.JSONObject;

public class FavoriteListAdapter extends BaseQuickAdapter<LinkedTreeMap,BaseViewHolder> {
    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    private MyOnItemClickListener myOnItemClickListener;
    private Context context;
    /**
     * Keyed by identity rather than map equality, so two equal-looking posts keep separate cached
     * ids; entries stay for the adapter's lifetime.
     */
    private final Map<LinkedTreeMap, String> videoIds = new IdentityHashMap<>();

    public FavoriteListAdapter(Context context, int layoutResId, List<LinkedTreeMap> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LinkedTreeMap item) {
        helper.setText(R.id.item_tile, (String) item.get("title"))
                .setText(R.id.item_username, (String) item.get("fullname"))
                .setText(R.id.item_date, DateUtil.getUTCTime((String) item.get("createdAt"), DateUtil.DatePattern.ALL_TIME));

            String headImage = (String) item.get("headImage");


        // headImage holds Base64 image bytes decoded with default flags. A malformed value
        // throws here before any views are set; a missing one shows the placeholder.
        Bitmap bitmap = null;
        if (headImage != null) {
            byte[] decode = Base64.decode(headImage, 0);
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        }
        Glide.with(mContext)
                .load(bitmap)
                .placeholder(R.drawable.noimg)
                .into((ImageView) helper.getView(R.id.item_user_image));
            // Tagging the video view with the item it now shows lets the asynchronous response
            // below detect that a recycled view has moved on to another row.
            helper.getView(R.id.videoView).setTag(R.id.videoView, item);
            if (item.get("type").equals("image")) {
                helper.getView(R.id.imageView).setVisibility(View.VISIBLE);
                String getImageUrl = (String) item.get("media");
                Glide.with(mContext)
                        .load(AppConfig.Api.nature_image_url + getImageUrl)
                        .centerCrop()
                        .placeholder(R.drawable.placeholder_blue)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into((ImageView) helper.getView(R.id.imageView));
                helper.getView(R.id.videoView).setVisibility(View.GONE);
            } else if (item.get("type").equals("video")) {
                helper.getView(R.id.imageView).setVisibility(View.GONE);
                final VideoView videoView = (VideoView) helper.getView(R.id.videoView);
                videoView.setVisibility(View.VISIBLE);
                // The id is derived only once per item because onResponse overwrites "media" with
                // the resolved url. Cutting characters from that url on a later bind would give a
                // different string.
                String uniqueIdentifier = videoIds.get(item);
                if (uniqueIdentifier == null) {
                    uniqueIdentifier = getVideoId((String) item.get("media"));
                    videoIds.put(item, uniqueIdentifier);
                }
                realMediaURL(uniqueIdentifier, new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    // Lets a JSONException from parsing the reply escape without a catch block.
                    @SneakyThrows
                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject resp = new JSONObject(response);
                        JSONObject videoInfo = resp.optJSONObject("result");
                        // Stops when the reply has no "result" object or the view has been rebound
                        // to another item, so a late reply does not load into a different row.
                        if (videoInfo == null || videoView.getTag(R.id.videoView) != item) {
                            return;
                        }
                        String video_url = videoInfo.optString("url");
                        StandardVideoController controller = new StandardVideoController(context);
                        controller.addDefaultControlComponent("", false);
                        videoView.setUrl(video_url);
                        // Writing the url back into the item means listeners that later receive
                        // this item see the playable url.
                        item.put("media",video_url);
                        videoView.setVideoController(controller);
                    }
                });
            }
        final AppCompatImageButton favBtn = (AppCompatImageButton) helper.getView(R.id.item_fav);
        final AppCompatImageButton shareBtn = (AppCompatImageButton) helper.getView(R.id.item_share);
        favBtn.setOnClickListener(v -> {
            if (favBtn.isSelected()) {
                favBtn.setSelected(false);
            } else {
                favBtn.setSelected(true);
            }
            // A listener must be set before the buttons are tapped; the button's new selected
            // state is applied before the callback runs.
            myOnItemClickListener.click(v.getId(),item);
        });
        shareBtn.setOnClickListener(v -> {
                if (shareBtn.isSelected()) {
                    shareBtn.setSelected(false);
                } else {
                    shareBtn.setSelected(true);
                }
            myOnItemClickListener.click(v.getId(),item);

        });

    }
    private String getVideoId(String id) {
        // Drops the first 43 and last 7 characters; for a 60-character string that leaves
        // characters 43 to 52. A string shorter than 50 characters throws
        // StringIndexOutOfBoundsException.
        return id.substring(43, id.length() - 7);
    }


    public interface MyOnItemClickListener {
        void click(int id,LinkedTreeMap item);

    }
    /**
     * Sends a GET to get_url with the resource id as the "id" parameter, and the callback handles
     * the reply. An IOException raised while starting the request is only printed, leaving the
     * card without a video url.
     */
    public void realMediaURL(String resourceId, MyStringCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", resourceId);
        try {
            HttpManager.asyncRequest(AppConfig.Api.get_url, params, callback,
                    HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
