/*
 * A compound pay button that inflates a data-bound layout with a title, a count, a struck-through
 * default price, a discount price and a price, and styles it from XML attributes or setters. The
 * constructor copies attributes into fields, then refreshViews inflates the layout once and
 * applies only the values that were given. Each setter stores its value and pushes it to the view
 * at once. The static binding adapters let layout expressions set texts and visibility directly on
 * the inner binding, which exists from the constructor on.
 */
package cn.norvavio.pdf.pay.view.widget;

import cn.norvavio.pdf.pay.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.TintTypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.norvavio.pdf.pay.databinding.PayButtonLayoutBinding;

/**
 * TintTypedArray is marked restricted in the support library, which this annotation keeps lint
 * from flagging.
 */
@SuppressLint("RestrictedApi")
public class PayButtonView extends LinearLayout {

    /**
     * Null until the first refreshViews, which uses it as a guard so the layout is inflated and
     * added only once.
     */
    private View contentView;
    private PayButtonLayoutBinding binding;
    private String titleName;
    private String titleNum;
    /**
     * For the three price colors, zero stands for unset: refreshViews skips them, so a fully
     * transparent color given in XML leaves the layout's own color.
     */
    private int disPriceColor;
    private int defaultPriceColor;
    private int priceColor;
    private Drawable llPriceBackground;
    private Drawable itemBackground;

    /**
     * setFlags replaces every paint flag, leaving just strike-through and anti-aliasing on the
     * default price text.
     */
    @BindingAdapter("defaultPriceName")
    public static void bindDefaultPriceName(PayButtonView layout, String name) {
        layout.binding.tvDefaultPrice.setText(name);
        layout.binding.tvDefaultPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    @BindingAdapter("itemDefaultIsShow")
    public static void bindItemDefaultIsShow(PayButtonView layout, boolean itemDefaultIsShow) {
        layout.binding.tvDefaultPrice.setVisibility(itemDefaultIsShow ? View.VISIBLE : View.GONE);
    }

    @BindingAdapter("disPriceName")
    public static void bindDisPriceName(PayButtonView layout, String disPriceName) {
        layout.binding.tvDisPrice.setText(disPriceName);
    }

    @BindingAdapter("itemPriceIsShow")
    public static void bindItemPriceIsShow(PayButtonView layout, boolean itemPriceIsShow) {
        // The flag works in reverse to itemDefaultIsShow: true hides the discount price and false
        // shows it.
        layout.binding.tvDisPrice.setVisibility(itemPriceIsShow ? View.GONE : View.VISIBLE);
    }

    @BindingAdapter("priceName")
    public static void bindPriceName(PayButtonView layout, String priceName) {
        layout.binding.tvPrice.setText(priceName);
    }

    public PayButtonView(Context context) {
        this(context, null);
    }

    public PayButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public PayButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TintTypedArray atts = TintTypedArray.obtainStyledAttributes(getContext(), attrs, R.styleable.PayButtonView,
                defStyleAttr, 0);
        // getString gives null when the attribute is absent; refreshViews then keeps the text from
        // the layout.
        titleName = atts.getString(R.styleable.PayButtonView_item_title_text_name);
        titleNum = atts.getString(R.styleable.PayButtonView_item_title_num_text);
        atts.getColor(R.styleable.PayButtonView_item_title_text_color, 0);
        atts.getColor(R.styleable.PayButtonView_item_title_num_text_color, 0);
        disPriceColor = atts.getColor(R.styleable.PayButtonView_item_tv_dis_price_color, 0);
        defaultPriceColor = atts.getColor(R.styleable.PayButtonView_item_tv_default_price_color, 0);
        priceColor = atts.getColor(R.styleable.PayButtonView_item_tv_price_color, 0);
        llPriceBackground = atts.getDrawable(R.styleable.PayButtonView_item_ll_price_background);
        itemBackground = atts.getDrawable(R.styleable.PayButtonView_item_background);
        // Every needed value has been copied into fields, so the typed array can be returned to
        // the pool before the views are built.
        atts.recycle();
        // Must run in the constructor so that binding is non-null before any setter or binding
        // adapter touches it.
        refreshViews();
        isInEditMode();
        init();
    }

    private void init() {

    }


    /**
     * Unlike refreshViews, setters apply any value, including null, empty text or zero colors.
     */
    public void setTitleName(String name) {
        titleName = name;
        binding.tvTitleName.setText(titleName);
    }

    public void setTitleColor(int color) {
    }

    public void setTitleNumName(String titleNum) {
        this.titleNum = titleNum;
        binding.tvTitleNum.setText(titleNum);
    }

    public void setTitleNumColor(int color) {
    }

    public void setDisPriceColor(int color) {
        disPriceColor = color;
        binding.tvDisPrice.setTextColor(color);
    }


    public void setDefaultPriceColor(int color) {
        defaultPriceColor = color;
        binding.tvDefaultPrice.setTextColor(color);
    }


    public void setPriceColor(int color) {
        priceColor = color;
        binding.tvPrice.setTextColor(color);
    }


    public void setLlPriceBackground(Drawable llPriceBackground) {
        this.llPriceBackground = llPriceBackground;
        binding.llPrice.setBackground(llPriceBackground);
    }

    public void setItemBackground(Drawable itemBackground) {
        this.itemBackground = itemBackground;
        binding.itemLayout.setBackground(itemBackground);
    }

    /**
     * Inflates with a null parent and then adds the view with explicit params, width filling this
     * layout and height wrapping its content.
     */
    private void refreshViews() {
        if (contentView == null) {
            contentView = View.inflate(getContext(), R.layout.view_pay_button_layout, null);
            binding = DataBindingUtil.bind(contentView);
            addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Each check leaves the layout's own value in place when the attribute was missing, empty
        // or zero.
        if (itemBackground != null) {
            binding.itemLayout.setBackground(itemBackground);
        }
        if (llPriceBackground != null) {
            binding.llPrice.setBackground(llPriceBackground);
        }
        if(!TextUtils.isEmpty(titleName)){
            binding.tvTitleName.setText(titleName);
        }
        if(!TextUtils.isEmpty(titleNum)){
            binding.tvTitleNum.setText(titleNum);
        }
        if(disPriceColor!=0){
            binding.tvDisPrice.setTextColor(disPriceColor);
        }
        if(defaultPriceColor!=0){
            binding.tvDefaultPrice.setTextColor(defaultPriceColor);
        }
        if(priceColor!=0){
            binding.tvPrice.setTextColor(priceColor);
        }

    }
}
