/*
 * Shows a popup that displays a QR code under a title and closes when the confirm button is
 * pressed. In NORMAL mode the image is loaded from a URL with Glide. In CUSTOM mode
 * createQRCodeBitmap encodes mGenContent with ZXing into an 800×800 bitmap, and the title, message
 * and info texts are filled in. Both constructors store their arguments and then call initView.
 * initView reads the views that onCreateContentView binds, so binding has to have happened by
 * then.
 */
package com.torlanor.yunyao.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torlanor.yunyao.R;

import java.util.Hashtable;

import razerdp.basepopup.BasePopupWindow;

public class QRCodePop extends BasePopupWindow {
    @BindView(R.id.qrCodeImage)
    ImageView qrCodeImage;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.title_msg)
    TextView title_msg;
    @BindView(R.id.content_info)
    TextView content_info;

    private Context context;
    private String mTitle;
    private String imageUrl;
    /**
     * Picks the branch initView takes. The short constructor always sets NORMAL.
     */
    private QRCodePopType type;
    private String mTitleMsg;
    private String contentInfo;
    /**
     * Text encoded into the QR bitmap, used only in CUSTOM mode. It stays null when the short
     * constructor is used.
     */
    private String mGenContent;

    public enum QRCodePopType{
        NORMAL,
        CUSTOM,
    }

    /**
     * mTitleMsg, contentInfo and mGenContent stay null here, so only the title and the URL image
     * are shown.
     */
    public QRCodePop(Context context,String mTitle,String imageUrl){
        super(context);
        this.context = context;
        this.mTitle = mTitle;
        this.imageUrl = imageUrl;
        this.type = QRCodePopType.NORMAL;
        initView();
    }

    /**
     * 自定义二维码主题
     */
    public QRCodePop(Context context,String mTitle,String mTitleMsg,String contentInfo,String imageUrl,QRCodePopType type,String mGenContent){
        super(context);
        this.context = context;
        this.mTitle = mTitle;
        this.mTitleMsg = mTitleMsg;
        this.contentInfo = contentInfo;
        this.imageUrl = imageUrl;
        this.type = type;
        this.mGenContent = mGenContent;
        // Runs last because initView reads every field set above.
        initView();
    }

    /**
     * Any type other than NORMAL or CUSTOM leaves the views unchanged. NORMAL does not touch
     * title_msg or content_info, so they keep their layout text.
     */
    private void initView(){
        switch (type){
            case NORMAL: {
                title.setText(mTitle);
                Glide.with(context).load(imageUrl)
                        .placeholder(R.drawable.placeholder_blue).into(qrCodeImage);
            }
                break;
            case CUSTOM: {
                // Uses 800×800 px, error correction level "H", margin "1", black on white. The
                // result is null if mGenContent is empty or encoding fails.
                Bitmap bitmap = createQRCodeBitmap(mGenContent,800,800,
                        "UTF-8","H","1", Color.BLACK,Color.WHITE);
                Glide.with(context).load(bitmap)
                        .placeholder(R.drawable.placeholder_blue).into(qrCodeImage);
                title.setText(mTitle);
                title_msg.setText(mTitleMsg);
                content_info.setText(contentInfo);

            }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateContentView() {
        // ButterKnife.bind fills the @BindView fields and the @OnClick handler from this inflated
        // view.
        View popWebview = createPopupById(R.layout.pop_qrcode);
        ButterKnife.bind(this,popWebview);
        return popWebview;
    }

    @OnClick(R.id.btn_sure)
    public void onViewClicked() {
        dismiss();
    }

    /**
     * 生成二维码图片
     */
    public static Bitmap createQRCodeBitmap(String content,int width,int height,
                                            String characterSet,String errorCorrection,
                                            String margin,int colorBlack,int colorWhite){
        // Empty or null content yields null and nothing is encoded.
        if(TextUtils.isEmpty(content)){
            return null;
        }
        // Only negative sizes are rejected here; zero passes this check.
        if(width<0 || height<0){
            return null;
        }
        try {
            // A hint is added only when its string is non-empty, so empty arguments fall back to
            // ZXing's defaults.
            Hashtable<EncodeHintType,String> qrParam = new Hashtable<EncodeHintType,String>();
            if(!TextUtils.isEmpty(characterSet)){
                qrParam.put(EncodeHintType.CHARACTER_SET,characterSet);
            }
            if(!TextUtils.isEmpty(errorCorrection)){
                qrParam.put(EncodeHintType.ERROR_CORRECTION,errorCorrection);
            }
            if(!TextUtils.isEmpty(margin)){
                qrParam.put(EncodeHintType.MARGIN,margin);
            }
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix encode = qrCodeWriter.encode(content,BarcodeFormat.QR_CODE,width,height,qrParam);
            // Row-major ARGB buffer at index y*width+x. For width 800, pixel (3,2) lands at
            // 2*800+3 = 1603.
            int[] pixes = new int[width*height];
            for (int y = 0; y<height; y++){
                for(int x=0; x<width;x++){
                    // A set module becomes colorBlack and an unset one colorWhite.
                    if(encode.get(x,y)){
                        pixes[y*width+x] = colorBlack;
                    }else{
                        pixes[y*width+x] = colorWhite;
                    }
                }
            }
            Bitmap createBitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
            // The stride equals width, matching the row-major layout of pixes.
            createBitmap.setPixels(pixes,0,width,0,0,width,height);
            return createBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
