/*
 * Binds a list of posts to RecyclerView rows. Each row shows an avatar, nickname, description and
 * date, plus up to three images. Tapping an image opens PhotoActivity with that image's URL. The
 * list is held by reference, so the owner that refills it must call notifyDataSetChanged
 * afterwards. ViewHolder finds the row's views once, when the row is created, and onBindViewHolder
 * reaches them through its static getters.
 */
package com.my.app.ui.activity.popular_listings;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.my.app.R;
import com.my.app.bean.SinglePage;
import com.my.app.ui.activity.photo.PhotoActivity;

import java.util.List;

import unnamed.ImageLoadListener;
import unnamed.ImageLoader;
import unnamed.StringUtils;

public class Adapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * This is the caller's own list instance, not a copy, so whatever the caller puts in it is
     * what getItemCount and onBindViewHolder see.
     */
    public List<SinglePage.Item> items;

    public Adapter(Context context, List<SinglePage.Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        ViewHolder holder = (ViewHolder) viewHolder;
        final SinglePage.Item item = items.get(i);

        // The avatar is loaded with rounded corners. The three text fields are set straight from
        // the item, with no empty check.
        ImageLoader.loadRoundedCornerUrl(ViewHolder.getAvatarView(holder), item.headAvatar);
        ViewHolder.getNicknameView(holder).setText(item.nickname);
        ViewHolder.getDescriptionView(holder).setText(item.decription);
        ViewHolder.getCreateDateView(holder).setText(item.createDate);

        // The three image slots share one rule. An empty URL makes the view INVISIBLE, so it keeps
        // its space. A URL that fails to load makes the view GONE, so it gives up its space. For
        // example, if imageOne is empty, imageTwo fails and imageThree loads, the row shows a
        // blank slot and then the third image beside it. Visibility is set on every bind because
        // holders are reused and may still carry an earlier item's state.
        if (!StringUtils.isEmpty(item.imageOne)) {
            // Reset to VISIBLE before loading, because a recycled holder may have been hidden for
            // a previous item.
            ViewHolder.getImageOneView(holder).setVisibility(View.VISIBLE);
            ImageLoader.loadUrlWithListener(ViewHolder.getImageOneView(holder), item.imageOne, new ImageLoadListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    ViewHolder.getImageOneView(holder).setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
        } else {
            ViewHolder.getImageOneView(holder).setVisibility(View.INVISIBLE);
        }

        // Same rule as the first slot, applied to imageTwo and its view.
        if (!StringUtils.isEmpty(item.imageTwo)) {
            ViewHolder.getImageTwoView(holder).setVisibility(View.VISIBLE);
            ImageLoader.loadUrlWithListener(ViewHolder.getImageTwoView(holder), item.imageTwo, new ImageLoadListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    ViewHolder.getImageTwoView(holder).setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
        } else {
            ViewHolder.getImageTwoView(holder).setVisibility(View.INVISIBLE);
        }

        // Same rule again, applied to imageThree and its view.
        if (!StringUtils.isEmpty(item.imageThree)) {
            ViewHolder.getImageThreeView(holder).setVisibility(View.VISIBLE);
            ImageLoader.loadUrlWithListener(ViewHolder.getImageThreeView(holder), item.imageThree, new ImageLoadListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    ViewHolder.getImageThreeView(holder).setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
        } else {
            ViewHolder.getImageThreeView(holder).setVisibility(View.INVISIBLE);
        }

        // Each listener captures the item from this bind. Rebinding the holder replaces the
        // listener, so a tap opens the URL of the item currently shown. Listeners are attached to
        // every slot, including ones whose URL is empty.
        ViewHolder.getImageOneView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(Adapter.this), PhotoActivity.class);
                intent.putExtra("url", item.imageOne);
                getContext(Adapter.this).startActivity(intent);
            }
        });

        ViewHolder.getImageTwoView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(Adapter.this), PhotoActivity.class);
                intent.putExtra("url", item.imageTwo);
                getContext(Adapter.this).startActivity(intent);
            }
        });

        ViewHolder.getImageThreeView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(Adapter.this), PhotoActivity.class);
                intent.putExtra("url", item.imageThree);
                getContext(Adapter.this).startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the layout root's params apply.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.〇〇O8〇0〇, viewGroup, false));
    }

    /**
     * Static accessor the click listeners use to reach the context given to the constructor.
     */
    public static Context getContext(Adapter adapter) {
        return adapter.context;
    }

    /**
     * Holds the seven views of one row, so each bind reuses them instead of searching the layout
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarView;
        public TextView nicknameView;
        public TextView createDateView;
        public TextView descriptionView;
        public ImageView imageOneView;
        public ImageView imageTwoView;
        public ImageView imageThreeView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.oO);
            nicknameView = itemView.findViewById(R.id.〇〇8);
            createDateView = itemView.findViewById(R.id.O8oOo〇〇O);
            descriptionView = itemView.findViewById(R.id.O0888);
            imageOneView = itemView.findViewById(R.id.Oo8O〇〇);
            imageTwoView = itemView.findViewById(R.id.o〇);
            imageThreeView = itemView.findViewById(R.id.o〇〇);
        }

        public static ImageView getAvatarView(ViewHolder holder) {
            return holder.avatarView;
        }

        public static ImageView getImageTwoView(ViewHolder holder) {
            return holder.imageTwoView;
        }

        public static ImageView getImageThreeView(ViewHolder holder) {
            return holder.imageThreeView;
        }

        public static TextView getDescriptionView(ViewHolder holder) {
            return holder.descriptionView;
        }

        public static TextView getNicknameView(ViewHolder holder) {
            return holder.nicknameView;
        }

        public static TextView getCreateDateView(ViewHolder holder) {
            return holder.createDateView;
        }

        public static ImageView getImageOneView(ViewHolder holder) {
            return holder.imageOneView;
        }
    }
}
