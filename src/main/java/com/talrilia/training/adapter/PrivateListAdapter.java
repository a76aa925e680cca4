/*
 * Fills rows of a paid advice product list. Each row shows a product title, a cover image scaled
 * to nearly the screen width, and either a monthly price with a subscribe button or the last
 * update time. The constructor reads the display width once and builds the one Picasso
 * transformation that every image load reuses. Row taps open the product's detail screen.
 * Subscribe taps open a payment web page when the user is logged in, and the login screen
 * otherwise.
 */
package com.talrilia.training.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.base.BaseUIAdapter;
import com.talrilia.base.utils.TimeUtil;
import com.talrilia.training.R;
import com.talrilia.training.activity.LocalLoginActivity;
import com.talrilia.training.activity.PrivateDetailActivity;
import com.talrilia.training.activity.SubscribePrivateWebActivity;
import com.talrilia.training.bean.PrivateAdvice;
import com.talrilia.training.common.HeContext;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

public class PrivateListAdapter extends BaseUIAdapter<PrivateAdvice> {

    private TextView itemTitle;
    private TextView moneyCost;
    private TextView updateTime;
    private TextView subscribeText;
    private ImageView itemImage;
    private LinearLayout subscribeLayout;
    private LinearLayout totalItemLayout;
    /**
     * When true and the product is not yet bought, rows show the price and subscribe button in
     * place of the update time.
     */
    private boolean isFromDiscover;
    private Context context;
    private Transformation transformation;
    /**
     * Display width in pixels, read once in the constructor; later changes to the display are not
     * picked up.
     */
    private int width;


    public PrivateListAdapter(Context context, boolean isFromDiscover) {
        super(context);
        this.context = context;
        this.isFromDiscover = isFromDiscover;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        width = display.getWidth();

        transformation = new Transformation() {

            @Override
            public Bitmap transform(Bitmap source) {
                // For example, on a display 1080 pixels wide the target is 1040, and a 500×250
                // source has ratio 0.5 and becomes 1040×520.
                int targetWidth = width - 40;
                // A zero-width source would leave the ratio below undefined, so it is returned
                // untouched.
                if (source.getWidth() == 0) {
                    return source;
                }
                // Scale to the target width, keeping the aspect ratio
                double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                int targetHeight = (int) (targetWidth * aspectRatio);
                // A zero result, from a very flat image or a display only 40 pixels wide, leaves
                // the source unscaled, since createScaledBitmap rejects a zero dimension.
                if (targetHeight == 0 || targetWidth == 0) {
                    return source;
                }
                Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                if (result != source) {
                    // Same bitmap is returned if sizes are the same
                    source.recycle();
                }
                return result;
            }

            @Override
            public String key() {
                // The key is fixed text and does not include the target width.
                return "transformation desiredWidth";
            }
        };
    }

    public List<PrivateAdvice> getList() {
        return mList;
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.item_private_list;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {

        // These fields are overwritten on every call, so they point at the current row's views
        // only while getView runs.
        itemTitle = (TextView) holder.obtainView(convertView, R.id.item_title);
        moneyCost = (TextView) holder.obtainView(convertView, R.id.money_cost);
        updateTime = (TextView) holder.obtainView(convertView, R.id.update_time);
        itemImage = (ImageView) holder.obtainView(convertView, R.id.item_image);
        subscribeLayout = (LinearLayout) holder.obtainView(convertView, R.id.subscribe_layout);
        totalItemLayout = (LinearLayout) holder.obtainView(convertView, R.id.total_item_layout);
        subscribeText = (TextView) holder.obtainView(convertView, R.id.text_subscribe);

        PrivateAdvice privateAdvice = mList.get(position);

        itemTitle.setText(privateAdvice.getProductName());
        loadImage(itemImage, privateAdvice.getImgUrl());

        if (isFromDiscover && (!privateAdvice.isIs_haveBuy())) {
            subscribeLayout.setVisibility(View.VISIBLE);
            // The price is cast to int, which drops any fraction: 29.9 shows as 29 followed by the
            // per-month suffix.
            moneyCost.setText((int) privateAdvice.getProductPrice() + "元/月");
            updateTime.setVisibility(View.GONE);
        } else {
            subscribeLayout.setVisibility(View.GONE);
            updateTime.setText("最后更新: " + TimeUtil.formatTimeYMDhs((long) privateAdvice.getLastArticleTime() * 1000));
            updateTime.setVisibility(View.VISIBLE);
        }

        // New listeners are made on each bind so that a recycled row always carries the current
        // item's ids.
        totalItemLayout.setOnClickListener(new ItemClickLisener(privateAdvice.getTeacherId(), privateAdvice.getProductName()));
        subscribeText.setOnClickListener(new SubscribeClickLisener(privateAdvice.getProductId(), privateAdvice.getPriceId()));
        return convertView;
    }

    private void loadImage(ImageView view, String url)
    {
        // RGB_565 uses two bytes per pixel instead of four, halving bitmap memory but dropping
        // transparency; the placeholder shows until the scaled image arrives.
        Picasso.with(context).load(url).placeholder(R.mipmap.private_default)
                .config(Bitmap.Config.RGB_565).transform(transformation).into(view);
    }

    class SubscribeClickLisener implements View.OnClickListener {

        private int productid;
        private int priceid;

        public SubscribeClickLisener(int productid, int priceid) {
            this.productid = productid;
            this.priceid = priceid;
        }

        @Override
        public void onClick(View view) {

            if (HeContext.getInstance().isLogin()) {

                String url = "http://vip.px.example/payment/h5/paymentorder.aspx?productid=" + productid + "&priceid=" + priceid + "&paaccountid=";
                // The context is cast to Activity here, so an adapter whose subscribe button can
                // be tapped must be built with an Activity context.
                SubscribePrivateWebActivity.toPrivateWebActivity((Activity) context, "示例内参", url);
            } else {
                Intent intent = new Intent(context, LocalLoginActivity.class);
                context.startActivity(intent);
            }
        }
    }


    /**
     * Keeps the teacher id and product name captured at bind time and opens the detail screen for
     * them on tap.
     */
    class ItemClickLisener implements View.OnClickListener {

        public long teacherId;
        public String productName;

        public ItemClickLisener(long teacherId, String productName) {
            this.teacherId = teacherId;
            this.productName = productName;
        }

        @Override
        public void onClick(View view) {
            PrivateDetailActivity.startPrivateDetailActivity(context, teacherId, productName);
        }
    }
}
