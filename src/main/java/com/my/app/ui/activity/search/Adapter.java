/*
 * Binds a list of AppCard objects to search result cells, each showing picture, name, count limit,
 * current count, favorite state, a quality icon, a label icon and an action text chosen by the
 * card's status. Tapping the cell, picture or action text runs a request on a background thread
 * and then opens a dialog on the main thread. With status 1 it fetches the card's gift detail and
 * opens the synthesis dialog; otherwise it fetches exchange info and opens the prize record
 * dialog. Tapping the favorite area toggles focus on the server, flips the card's isFocus locally
 * and rebinds the whole list. The card list is the caller's own list, read again on every bind.
 */
package com.my.app.ui.activity.search;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;
import com.my.app.bean.ExchangeInfo;
import com.my.app.bean.GiftDetail;
import com.my.app.dto.AppCard;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.dialog.PrizeRecordDialog;
import com.my.app.ui.dialog.skin_synthesis.SkinSynthesisDialog;

import java.util.HashMap;
import java.util.List;

import unnamed.ActivityClickListener;
import unnamed.ImageLoader;
import unnamed.AccountManager;
import unnamed.Resource;
import unnamed.ThreadHelper;
import unnamed.ToastUtil;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder receives a plain
 * RecyclerView.ViewHolder and casts it; the cast holds because onCreateViewHolder only ever
 * creates this class's ViewHolder.
 */
public class Adapter extends RecyclerView.Adapter
{

    /**
     * Holds the caller's list by reference, with no copy made in the constructor, so when the
     * owner clears and refills it, the change shows after the next notify call.
     */
    public List<AppCard> cards;

    /**
     * Used to inflate item layouts, load quality and label drawables, and host the dialogs opened
     * from clicks.
     */
    public Context context;

    public Adapter(Context context, List<AppCard> cards)
    {
        this.context = context;
        this.cards = cards;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        //解析一个布局
        //提供当前viewHolder需要用到的view
        View parentView = LayoutInflater.from(context).inflate(R.layout.item_search_card, parent, false);
        // The ViewHolder looks up every child view once here, so each bind reuses those references
        // instead of searching the view tree again.
        return new ViewHolder(parentView);
    }

    @Override
    public int getItemCount()
    {
        // The count comes straight from the shared list, so any change to that list must be
        // followed by a notify call before the RecyclerView binds again.
        return cards.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The card is captured by the click listeners below, so a later click acts on the card
        // that was bound at this moment.
        AppCard card = cards.get(position);

        // ImageLoader loads the card's picture URL into the image view with a transform applied.
        ImageLoader.loadUrlWithTransform(ViewHolder.getPictureView(viewHolder), card.picture);
        //卡片名
        ViewHolder.getNameText(viewHolder).setText(card.name);
        // The counts go through String.valueOf because TextView.setText(int) would treat a bare
        // int as a string resource id.
        ViewHolder.getCardNumLimitText(viewHolder).setText(String.valueOf(card.cardNumLimit));
        ViewHolder.getCardNumNowText(viewHolder).setText(String.valueOf(card.cardNumNow));
        //卡片是否收藏
        if (card.isFocus == 1)
        {
            // isFocus of 1 means favorited: selected icon, the text "已收藏" and a gold colour. Any
            // other value gets the unfavorited style. Both branches set all three properties
            // because holders are recycled, and a skipped property would keep the previous card's
            // look.
            ViewHolder.getFavoriteIcon(viewHolder).setSelected(true);
            ViewHolder.getFavoriteText(viewHolder).setText("已收藏");
            ViewHolder.getFavoriteText(viewHolder).setTextColor(Color.parseColor("#fec111"));
        } else
        {
            ViewHolder.getFavoriteIcon(viewHolder).setSelected(false);
            ViewHolder.getFavoriteText(viewHolder).setText("收藏");
            ViewHolder.getFavoriteText(viewHolder).setTextColor(Color.parseColor("#ecf4ff"));
        }

        //卡片品质
        if (card.cardQuality == 1)
        {
            // Quality values 1 to 4 each map to their own icon. Any other value clears the
            // drawable so a recycled holder drops the icon of the card it showed before.
            ViewHolder.getQualityIcon(viewHolder).setImageDrawable(context.getDrawable(R.mipmap.ic_quality_1));
        } else if (card.cardQuality == 2)
        {
            ViewHolder.getQualityIcon(viewHolder).setImageDrawable(context.getDrawable(R.mipmap.ic_quality_2));
        } else if (card.cardQuality == 3)
        {
            ViewHolder.getQualityIcon(viewHolder).setImageDrawable(context.getDrawable(R.mipmap.ic_quality_3));
        } else if (card.cardQuality == 4)
        {
            ViewHolder.getQualityIcon(viewHolder).setImageDrawable(context.getDrawable(R.mipmap.ic_quality_4));
        } else
        {
            ViewHolder.getQualityIcon(viewHolder).setImageDrawable(null);
        }
        //label卡片标签
        if (card.label != null)
        {
            // label is compared with null first because the == 1 comparison unboxes it, and
            // unboxing null throws. Labels 1 and 2 show their icon; any other value, or null,
            // hides the icon with GONE so it takes no space.
            if (card.label == 1)
            {
                ViewHolder.getLabelIcon(viewHolder).setVisibility(View.VISIBLE);
                ViewHolder.getLabelIcon(viewHolder).setImageDrawable(context.getDrawable(R.mipmap.ic_label_1));
            } else if (card.label == 2)
            {
                ViewHolder.getLabelIcon(viewHolder).setVisibility(View.VISIBLE);
                ViewHolder.getLabelIcon(viewHolder).setImageDrawable(context.getDrawable(R.mipmap.ic_label_2));
            } else
            {
                ViewHolder.getLabelIcon(viewHolder).setVisibility(View.GONE);
            }
        } else
        {
            ViewHolder.getLabelIcon(viewHolder).setVisibility(View.GONE);
        }

        //按钮文字要改变
        if (card.status == 1)
        {
            // Status 1 reads "免费兑换" (free exchange) and any other status reads "领取" (claim). The
            // click listener checks the same status to pick its path.
            ViewHolder.getActionText(viewHolder).setText("免费兑换");
        } else
        {
            ViewHolder.getActionText(viewHolder).setText("领取");
        }

        //点击卡片：免费兑换时打开合成弹窗，否则打开兑换记录弹窗
        ActivityClickListener listener = new ActivityClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The status is read when the click happens, from the captured card, so a change
                // to that object after binding is seen here.
                if (card.status == 1)
                {
                    // The account calls run on a background thread, and each path switches back
                    // with runOnMain before touching a dialog.
                    ThreadHelper.getInstance().runOnBackground(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Fetches the card's gift detail by cardId. On error it shows "获取数据失败"
                            // and stops without opening a dialog.
                            Resource<GiftDetail> result = AccountManager.getInstance().getCard(card.cardId);
                            if (result.getError() != null)
                            {
                                ToastUtil.showToast("获取数据失败");
                                return;
                            }
                            ThreadHelper.getInstance().runOnMain(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // The data is passed as is to the synthesis dialog, along with
                                    // an empty params map.
                                    GiftDetail giftDetail = result.getData();

                                    HashMap<String, Object> params = new HashMap<>();
                                    SkinSynthesisDialog.showSynthesisDialog(Adapter.this.context, params, giftDetail);
                                }
                            });
                        }
                    });
                } else
                {
                    ThreadHelper.getInstance().runOnBackground(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Fetches the exchange info. An error or null data returns quietly,
                            // with no toast and no dialog.
                            Resource<ExchangeInfo> result = AccountManager.getInstance().getExchangeInfo();
                            if (result.getError() != null)
                            {
                                return;
                            }
                            ExchangeInfo info = result.getData();
                            if (info == null)
                            {
                                return;
                            }
                            ThreadHelper.getInstance().runOnMain(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // A null or empty exchangeStatusList opens the record dialog
                                    // with a listener whose action switches the main screen to the
                                    // "抽奖" tab. Otherwise the dialog is opened with the fetched
                                    // info.
                                    if (info.exchangeStatusList == null || info.exchangeStatusList.size() == 0)
                                    {
                                        HashMap<String, Object> params = new HashMap<>();
                                        PrizeRecordDialog.
                                                showWithListener(Adapter.this.context, params, new PrizeRecordDialog.Listener()
                                                {
                                                    @Override
                                                    public void onPrizeAction()
                                                    {
                                                        // Reaches the main activity through its static
                                                        // getInstance to select the tab by its title.
                                                        MainActivity.getInstance().selectTabByTitle("抽奖");
                                                    }
                                                });
                                    } else
                                    {
                                        HashMap<String, Object> params = new HashMap<>();
                                        PrizeRecordDialog.
                                                showWithInfo(Adapter.this.context, params, info);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });

        // The same listener goes on the whole cell, the action text and the picture, so all three
        // taps run the same status-based path.
        viewHolder.itemView.setOnClickListener(listener);
        ViewHolder.getActionText(viewHolder).setOnClickListener(listener);
        ViewHolder.getPictureView(viewHolder).setOnClickListener(listener);

        //收藏
        ActivityClickListener favoriteListener = new ActivityClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //调用收藏
                ThreadHelper.getInstance().runOnBackground(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Asks the server to toggle this card's focus. An error shows "操作失败". Null
                        // data returns with no local change. The returned Boolean is only checked
                        // for null and is not used to set the new state.
                        Resource<Boolean> result = AccountManager.getInstance().toggleFocus(card.cardId);
                        if (result.getError() != null)
                        {
                            ToastUtil.showToast("操作失败");
                            return;
                        }
                        Boolean op = result.getData();
                        if (op == null)
                        {
                            return;
                        }
                        //刷新收藏状态
                        if (card.isFocus == 1)
                        {
                            // The local state is flipped rather than taken from the server: 1
                            // becomes 0, and any other value becomes 1. This write happens on the
                            // background thread before the refresh below.
                            card.isFocus = 0;
                        } else
                        {
                            card.isFocus = 1;
                        }

                        ThreadHelper.getInstance().runOnMain(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // The notify call runs on the main thread because RecyclerView
                                // adapters must be notified from the UI thread. It rebinds every
                                // cell, which repaints the favorite style from the flipped value.
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
            }
        });

        // The content layout, favorite text and favorite icon share one favorite listener, so
        // tapping any of them toggles the same card.
        ViewHolder.getContentLayout(viewHolder).setOnClickListener(favoriteListener);
        ViewHolder.getFavoriteText(viewHolder).setOnClickListener(favoriteListener);
        ViewHolder.getFavoriteIcon(viewHolder).setOnClickListener(favoriteListener);
    }

    /**
     * Caches the child views of one item_search_card cell so binds can reach them without repeated
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {

        /**
         * Filled once in the constructor and read only through the static getters below.
         */
        public ImageView pictureView;

        public TextView nameText;

        public LinearLayout contentLayout;

        public ImageView favoriteIcon;

        public TextView actionText;

        public TextView favoriteText;

        public TextView cardNumLimitText;

        public TextView cardNumNowText;

        public ImageView qualityIcon;

        public ImageView labelIcon;

        /**
         * Each id must exist in item_search_card. Otherwise findViewById returns null and the
         * first bind that touches that view throws.
         */
        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.tv_name);
            this.pictureView = itemView.findViewById(R.id.iv_picture);
            this.labelIcon = itemView.findViewById(R.id.iv_label);
            this.qualityIcon = itemView.findViewById(R.id.iv_quality);
            this.cardNumNowText = itemView.findViewById(R.id.tv_card_num_now);
            this.cardNumLimitText = itemView.findViewById(R.id.tv_card_num_limit);
            this.contentLayout = itemView.findViewById(R.id.ll_content);
            this.favoriteIcon = itemView.findViewById(R.id.iv_favorite);
            this.favoriteText = itemView.findViewById(R.id.tv_favorite);
            this.actionText = itemView.findViewById(R.id.tv_action);
        }

        /**
         * Static accessors that take the holder as an argument and return its field; the adapter
         * reaches every child view through them.
         */
        public static ImageView getPictureView(ViewHolder viewHolder)
        {
            return viewHolder.pictureView;
        }

        public static ImageView getFavoriteIcon(ViewHolder viewHolder)
        {
            return viewHolder.favoriteIcon;
        }

        public static TextView getActionText(ViewHolder viewHolder)
        {
            return viewHolder.actionText;
        }

        public static TextView getFavoriteText(ViewHolder viewHolder)
        {
            return viewHolder.favoriteText;
        }

        public static LinearLayout getContentLayout(ViewHolder viewHolder)
        {
            return viewHolder.contentLayout;
        }

        public static TextView getNameText(ViewHolder viewHolder)
        {
            return viewHolder.nameText;
        }

        public static TextView getCardNumLimitText(ViewHolder viewHolder)
        {
            return viewHolder.cardNumLimitText;
        }

        public static TextView getCardNumNowText(ViewHolder viewHolder)
        {
            return viewHolder.cardNumNowText;
        }

        public static ImageView getQualityIcon(ViewHolder viewHolder)
        {
            return viewHolder.qualityIcon;
        }

        public static ImageView getLabelIcon(ViewHolder viewHolder)
        {
            return viewHolder.labelIcon;
        }
    }
}
