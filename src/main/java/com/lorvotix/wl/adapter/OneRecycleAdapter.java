/*
 * Drives the points-shop RecyclerView from one list of goods whose first and last entries serve as
 * slots. Position 0 becomes a cycling banner built from the first entry's banner list, the last
 * position becomes a footer, and every position between is a goods card. Banner and card taps both
 * open IntegralShopDetailActivity with that goods' ID. When a banner holder is created, the
 * CarouselListener is handed it so the screen can stop and restart the cycling.
 */
package com.lorvotix.wl.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.purse.IntegralShopDetailActivity;
import com.lorvotix.wl.model.IntegralGoodsInfo;
import com.lorvotix.wl.util.UiUtil;
import com.lorvotix.wl.view.circlelibrary.InsuranceImageCycleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The points shop's list. Row 0 (view type 0) is the banner of the goods that the first item's
 * banner list holds; then come the goods (type 1); a last row after them (type 2) says whether
 * more can be loaded. A banner or goods tap opens the goods' detail.
 */
public class OneRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Prefixed to every goods image path, banner or card, to form the URL that is loaded.
     */
    private static final String IMAGE_BASE = "https://www.platform.example/app_platform/";

    /** Told of the banner's holder, so the screen can stop and restart its cycling. */
    public interface CarouselListener {
        /**
         * Called once for each banner holder created, before that holder is bound.
         */
        void Carousel(HolderSlider hs);
    }

    private final Activity activity;
    private final List<IntegralGoodsInfo> list;
    private final CarouselListener carouselListener;
    /**
     * Read only when the footer is bound: true shows "pull up to load more", false "no more".
     * Setting it does not rebind, so the caller must notify the adapter for the text to change.
     */
    private boolean canLoadMore;

    public OneRecycleAdapter(Activity activity, List<IntegralGoodsInfo> list, CarouselListener carouselListener) {
        this.activity = activity;
        this.list = list;
        this.carouselListener = carouselListener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0;
        // Position 0 is the banner even for a one-entry list; otherwise the last position is the
        // footer, so for a list of 5 entries positions 1 to 3 are goods and 4 is the footer.
        return position == list.size() - 1 ? 2 : 1;
    }

    @Override
    public int getItemCount() {
        // No extra rows are added for the banner and footer; they take list slots.
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            InsuranceImageCycleView v = new InsuranceImageCycleView(parent.getContext());
            // A 9:16 height from the screen width: 1080 px wide gives 607 px.
            int height = (int) (parent.getResources().getDisplayMetrics().widthPixels * 0.5625);
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            HolderSlider hs = new HolderSlider(v);
            if (carouselListener != null) carouselListener.Carousel(hs);
            return hs;
        }
        if (viewType == 2) {
            TextView tv = new TextView(parent.getContext());
            tv.setGravity(Gravity.CENTER);
            // The padding is in raw pixels, not dp.
            tv.setPadding(0, 24, 0, 24);
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(tv) {
            };
        }
        return new HolderGoods(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_views_shop_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HolderSlider) {
            // A null banner list is treated as empty, so no images are supplied instead of the
            // bind failing.
            final List<IntegralGoodsInfo> banners = list.get(0).getBannerList() == null
                    ? new ArrayList<IntegralGoodsInfo>() : list.get(0).getBannerList();
            ArrayList<String> names = new ArrayList<>();
            ArrayList<Integer> keys = new ArrayList<>();
            for (int i = 0; i < banners.size(); i++) {
                names.add(banners.get(i).getGoods_name());
                // The keys are the banner indices, which come back in displayImage to pick each
                // banner's image.
                keys.add(i);
            }
            InsuranceImageCycleView v = ((HolderSlider) holder).imageCycleView;
            v.setImageResources(names, names, keys, new InsuranceImageCycleView.ImageCycleViewListener() {
                @Override
                public void displayImage(Integer index, ImageView imageView) {
                    UiUtil.setAvatarFix(imageView, IMAGE_BASE + banners.get(index).getGoods_image(), R.drawable.integral_error);
                }

                @Override
                public void onImageClick(int position, View imageView) {
                    IntegralShopDetailActivity.luanchActivity(activity, banners.get(position).getID());
                }
            });
            // Cycling is restarted on every bind.
            v.startImageCycle();
        } else if (holder instanceof HolderGoods) {
            final IntegralGoodsInfo data = list.get(position);
            HolderGoods h = (HolderGoods) holder;
            UiUtil.setAvatarFix(h.img, IMAGE_BASE + data.getGoods_image(), R.drawable.integral_error);
            h.name.setText(data.getGoods_name());
            // A null score leaves the line empty instead of printing "null积分".
            h.score.setText(data.getScore() == null ? "" : data.getScore() + "积分");
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntegralShopDetailActivity.luanchActivity(activity, data.getID());
                }
            });
        } else {
            ((TextView) holder.itemView).setText(canLoadMore ? "上拉加载更多" : "没有更多了");
        }
    }

    public static class HolderSlider extends RecyclerView.ViewHolder {
        public InsuranceImageCycleView imageCycleView;

        HolderSlider(InsuranceImageCycleView v) {
            super(v);
            imageCycleView = v;
        }
    }

    static class HolderGoods extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name, score;

        HolderGoods(View v) {
            super(v);
            img = (ImageView) v.findViewById(R.id.item_shop_goods_img);
            name = (TextView) v.findViewById(R.id.item_shop_goods_name);
            score = (TextView) v.findViewById(R.id.item_shop_goods_score);
        }
    }
}
