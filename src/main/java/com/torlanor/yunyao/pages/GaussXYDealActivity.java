/*
 * Converts coordinates the user types in: a decimal longitude or latitude into degree, minute and
 * second fields, a degree-minute-second triple back into a four-decimal value, and a
 * longitude/latitude pair into X and Y values using the 3-or-6 setting held in XYType. Every
 * conversion starts in onViewClicked, which the binding class wires to the buttons. Each handler
 * reads its EditText fields, checks each text with StringUtil.isNumber, calls a MapHelper routine
 * and writes the result into output fields. When a check fails it shows a short toast instead. The
 * fields can only be used after onCreate has set the layout and bound the views.
 */
package com.torlanor.yunyao.pages;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.MapHelper;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.model.events.SanweiVisibleEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.MainPresenter;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GaussXYDealActivity extends BaseActivity<MainPresenter> {
    @BindView(R.id.tv_xy3)
    TextView tv_xy3;

    @BindView(R.id.tv_xy6)
    TextView tv_xy6;

    @BindView(R.id.et_lonTodeg)
    EditText et_lonTodeg;

    @BindView(R.id.et_lon_deg)
    EditText et_lon_deg;

    @BindView(R.id.et_lon_deg1)
    EditText et_lon_deg1;

    @BindView(R.id.et_lon_min)
    EditText et_lon_min;

    @BindView(R.id.et_lon_min1)
    EditText et_lon_min1;

    @BindView(R.id.et_lon_sec)
    EditText et_lon_sec;

    @BindView(R.id.et_lon_sec1)
    EditText et_lon_sec1;

    @BindView(R.id.et_lonTodeg1)
    EditText et_lonTodeg1;

    @BindView(R.id.et_lauTodeg)
    EditText et_lauTodeg;

    @BindView(R.id.et_lau_deg)
    EditText et_lau_deg;

    @BindView(R.id.et_lau_deg1)
    EditText et_lau_deg1;

    @BindView(R.id.et_lau_min)
    EditText et_lau_min;

    @BindView(R.id.et_lau_min1)
    EditText et_lau_min1;

    @BindView(R.id.et_lau_sec)
    EditText et_lau_sec;

    @BindView(R.id.et_lau_sec1)
    EditText et_lau_sec1;

    @BindView(R.id.et_lauTodeg1)
    EditText et_lauTodeg1;

    @BindView(R.id.et_lonToXY)
    EditText et_lonToXY;

    @BindView(R.id.et_lauToXY)
    EditText et_lauToXY;

    @BindView(R.id.et_guassX)
    EditText et_guassX;

    @BindView(R.id.et_guassY)
    EditText et_guassY;

    /**
     * Setting passed to MapHelper.GaussToBLToGauss. onViewClicked keeps it at 3 or 6 to match
     * whichever of tv_xy3 and tv_xy6 is selected, and the default 3 matches the selection onCreate
     * shows.
     */
    Integer XYType = 3;

    private static final String TAG = GaussXYDealActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up every annotated
        // view in this content.
        setContentView(R.layout.gauss_deal);
        ButterKnife.bind(this);
        // Starts with the 3 option highlighted so the screen agrees with the initial XYType.
        tv_xy3.setSelected(true);
        tv_xy3.setTextColor(getContext().getResources().getColor(R.color.color_07c167));


        // Paired with the unregister in onDestroy so the bus stops holding this activity once it
        // is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Subscribe(sticky = false)
    public void handleTucengInitEvent(SanweiVisibleEvent event) {

    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected MainPresenter createPresent() {
        return new MainPresenter();
    }

    /**
     * Splits the decimal in et_lonTodeg into degrees, minutes and seconds. The trimmed text is
     * validated but the untrimmed text is parsed; Double.parseDouble ignores surrounding
     * whitespace, so both see the same number. The casts expect Integer values under the keys d, m
     * and s in the map from MapHelper.D2Dms.
     */
    public void lonToDegree(){
        Pattern pattern = Pattern.compile("-?[0-9]+.?[0-9]+");
        String s = et_lonTodeg.getText().toString();
        boolean number = StringUtil.isNumber(s.trim());

        if(number){
            HashMap hashMap = MapHelper.D2Dms(Double.parseDouble(s));
            Integer d = (Integer) hashMap.get("d");
            Integer m  = (Integer)hashMap.get("m");
            Integer s1 = (Integer)hashMap.get("s");
            et_lon_deg.setText(d.toString());
            et_lon_min.setText(m.toString());
            et_lon_sec.setText(s1.toString());
        }else{
            Toast.makeText(getContext(),"请输入正确的值",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds a decimal from the three degree, minute and second fields. All three must pass the
     * number check; otherwise nothing is computed and the toast is shown.
     */
    public void DegreeToLon(){
        Pattern pattern = Pattern.compile("^[0-9]*[0-9][0-9]*$");
        String s = et_lon_deg1.getText().toString();
        String s1 = et_lon_min1.getText().toString();
        String s2 = et_lon_sec1.getText().toString();

        boolean number = StringUtil.isNumber(s.trim());
        boolean number1 = StringUtil.isNumber(s1.trim());
        boolean number2 = StringUtil.isNumber(s2.trim());

        if(number&&number1&&number2){
            Double aDouble = MapHelper.Dms2D(Double.parseDouble(s), Double.parseDouble(s1), Double.parseDouble(s2));
            // The pattern always keeps four decimals and makes the integer part optional, so 116.5
            // becomes 116.5000 and 0.25 becomes .2500 with no leading zero.
            DecimalFormat df = new DecimalFormat("#.0000");
            String format = df.format(aDouble);
            et_lonTodeg1.setText(format.toString());

        }else{

            Toast.makeText(getContext(),"请输入正确的值",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Latitude counterpart of lonToDegree: it reads et_lauTodeg and fills the three latitude
     * output fields the same way.
     */
    public void lauToDegree(){

        String s = et_lauTodeg.getText().toString();
        boolean number = StringUtil.isNumber(s.trim());

        if(number){
            HashMap hashMap = MapHelper.D2Dms(Double.parseDouble(s));
            Integer d = (Integer) hashMap.get("d");
            Integer m  = (Integer)hashMap.get("m");
            Integer s1 = (Integer)hashMap.get("s");
            et_lau_deg.setText(d.toString());
            et_lau_min.setText(m.toString());
            et_lau_sec.setText(s1.toString());


        }else{

            Toast.makeText(getContext(),"请输入正确的值",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Latitude counterpart of DegreeToLon, writing the four-decimal result to et_lauTodeg1.
     */
    public void DegreeToLau(){

        Pattern pattern = Pattern.compile("^[0-9]*[0-9][0-9]*$");
        String s = et_lau_deg1.getText().toString();
        String s1 = et_lau_min1.getText().toString();
        String s2 = et_lau_sec1.getText().toString();

        boolean number = StringUtil.isNumber(s.trim());
        boolean number1 = StringUtil.isNumber(s1.trim());
        boolean number2 = StringUtil.isNumber(s2.trim());

        if(number&&number1&&number2){
            Double aDouble = MapHelper.Dms2D(Double.parseDouble(s), Double.parseDouble(s1), Double.parseDouble(s2));
            DecimalFormat df = new DecimalFormat("#.0000");
            String format = df.format(aDouble);
            et_lauTodeg1.setText(format.toString());

        }else{

            Toast.makeText(getContext(),"请输入正确的值",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * XYType is read at click time, so switching the 3/6 option only affects later conversions.
     * The returned map is expected to hold Double values under x and y.
     */
    public void GaussToBLToGauss(){

        String s = et_lonToXY.getText().toString();
        String s1 = et_lauToXY.getText().toString();
        boolean number = StringUtil.isNumber(s.trim());
        boolean number1 = StringUtil.isNumber(s1.trim());

        if(number&&number1){
            HashMap hashMap = MapHelper.GaussToBLToGauss(Double.parseDouble(s),Double.parseDouble(s1),XYType,2);
            Double x= (Double) hashMap.get("x");
            Double y= (Double) hashMap.get("y");

            // A DecimalFormat with the default pattern follows the device locale and groups
            // digits. Capped at two fraction digits, 3456789.126 shows as 3,456,789.13 in an
            // English locale.
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(2);
            Double i =new Double("1.2345666661E10");
            System.out.println(df.format(i));


            et_guassX.setText(df.format(x));
            et_guassY.setText(df.format(y));


        }else{

            Toast.makeText(getContext(),"请输入正确的值",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Single entry point for every clickable view on the screen, dispatched by view id.
     */
    @OnClick({R.id.iv_lonTodegree, R.id.iv_lonTodegree1, R.id.iv_latTodegree, R.id.iv_latTodegree1,
            R.id.iv_guassXY,R.id.iv_Img_back, R.id.tv_xy3, R.id.tv_xy6})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_lonTodegree:      // 经度转度分秒
                lonToDegree();
                break;

            case R.id.iv_lonTodegree1:    // 度分秒转经度
                DegreeToLon();
                break;

            case R.id.iv_latTodegree:     // 纬度转度分秒
                lauToDegree();
                break;

            case R.id.iv_latTodegree1:    // 度分秒转纬度
                DegreeToLau();
                break;

            case R.id.iv_guassXY:    //  大地坐标转高斯平面
                GaussToBLToGauss();
                break;

            case R.id.iv_Img_back:
                NavigationUtil.pop((Activity) getContext());
                break;

            // The two options exclude each other: each branch selects one, deselects the other,
            // swaps the two colors and sets XYType to the matching value.
            case R.id.tv_xy3:
                tv_xy3.setSelected(true);
                tv_xy6.setSelected(false);
                tv_xy3.setTextColor(getContext().getResources().getColor(R.color.color_07c167));
                tv_xy6.setTextColor(getContext().getResources().getColor(R.color.color_969696));
                XYType = 3;
                break;

            case R.id.tv_xy6:
                tv_xy3.setSelected(false);
                tv_xy6.setSelected(true);
                tv_xy3.setTextColor(getContext().getResources().getColor(R.color.color_969696));
                tv_xy6.setTextColor(getContext().getResources().getColor(R.color.color_07c167));
                XYType = 6;

                break;
            default:
                break;
        }
    }
}
