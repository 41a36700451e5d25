/*
 * Maps a level from 1 to 4 onto one of several mipmap image sets and puts it onto an ImageView or
 * a RelativeLayout background. Some methods set the drawable directly through the view's Context,
 * and the Compat and Boxed variants hand the same resources to ImageLoader instead. For every
 * method, a level outside 1 to 4 matches no branch and leaves the view as it was.
 */
package com.my.app.ui.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.my.app.R;

import unnamed.ImageLoader;

public class CardUtils {


    /**
     * Sets the first image set directly; for example, level 3 picks R.mipmap.OO8o〇, and level 0 or
     * 5 changes nothing.
     */
    public static void setLevelBadge(ImageView imageView, int level){
        if(level == 4){
            imageView.setImageDrawable(imageView.getContext().getDrawable(R.mipmap.o08〇08oo));
        }else if(level== 3){
            imageView.setImageDrawable(imageView.getContext().getDrawable(R.mipmap.OO8o〇));
        }else if(level== 2){
            imageView.setImageDrawable(imageView.getContext().getDrawable(R.mipmap.〇8〇O08〇〇0));
        }else if(level== 1){
            imageView.setImageDrawable(imageView.getContext().getDrawable(R.mipmap.OooO));
        }
    }

    /**
     * Uses a second image set with the same 4-to-1 ordering; setLevelBadgeAltCompat loads these
     * same four resources through ImageLoader.
     */
    public static void setLevelBadgeAlt(ImageView imageView, int level){
        if(level == 4){
            imageView.setImageDrawable(imageView.getContext().getDrawable(R.mipmap.o00OO8O));
        }else if(level== 3){
            imageView.setImageDrawable(imageView.getContext().getDrawable(R.mipmap.o0088oo));
        }else if(level== 2){
            imageView.setImageDrawable(imageView.getContext().getDrawable(R.mipmap.O〇00));
        }else if(level== 1){
            imageView.setImageDrawable(imageView.getContext().getDrawable(R.mipmap.o008O8〇0));
        }
    }

    /**
     * Third image set, also used by setLevelBadgeBoxed and setLevelBackground, so all three show
     * the same picture for a given level.
     */
    public static void setLevelBadgeLarge(ImageView imageView, int level){
        if(level == 4){
            imageView.setImageDrawable(imageView.getContext().getDrawable(R.mipmap.o〇8OOo));
        }else if(level==3){
            imageView.setImageDrawable(imageView.getContext().getDrawable(R.mipmap.o8O8oo0));
        }else if(level==2){
            imageView.setImageDrawable(imageView.getContext().getDrawable(R.mipmap.O8〇o0));
        }else if(level==1){
            imageView.setImageDrawable(imageView.getContext().getDrawable(R.mipmap.〇0〇oo00));
        }
    }

    /**
     * Same resources as setLevelBadgeAlt, but ImageLoader.load does the work instead of
     * setImageDrawable.
     */
    public static void setLevelBadgeAltCompat(ImageView imageView, int level){
        if(level == 4){
            ImageLoader.load(imageView, R.mipmap.o00OO8O);
        }else if(level== 3){
            ImageLoader.load(imageView, R.mipmap.o0088oo);
        }else if(level== 2){
            ImageLoader.load(imageView, R.mipmap.O〇00);
        }else if(level== 1){
            ImageLoader.load(imageView, R.mipmap.o008O8〇0);
        }
    }

    /**
     * ImageLoader counterpart of setLevelBadge, with identical level-to-resource mapping.
     */
    public static void setLevelBadgeCompat(ImageView imageView, int level){
        if(level == 4){
            ImageLoader.load(imageView, R.mipmap.o08〇08oo);
        }else if(level== 3){
            ImageLoader.load(imageView, R.mipmap.OO8o〇);
        }else if(level== 2){
            ImageLoader.load(imageView, R.mipmap.〇8〇O08〇〇0);
        }else if(level== 1){
            ImageLoader.load(imageView, R.mipmap.OooO);
        }
    }

    /**
     * level is an Integer, so each comparison unboxes it; a null level throws NullPointerException
     * at the first test instead of being ignored.
     */
    public static void setLevelBadgeBoxed(ImageView imageView, Integer level){
        if(level==4){
            ImageLoader.load(imageView, R.mipmap.o〇8OOo);
        }else if(level==3){
            ImageLoader.load(imageView, R.mipmap.o8O8oo0);
        }else if(level==2){
            ImageLoader.load(imageView, R.mipmap.O8〇o0);
        }else if(level==1){
            ImageLoader.load(imageView, R.mipmap.〇0〇oo00);
        }
    }

    /**
     * Sets the layout background, not an image source, from the same four resources as
     * setLevelBadgeLarge.
     */
    public static void setLevelBackground(RelativeLayout layout, int level){
        if(level == 4){
            layout.setBackground(layout.getContext().getDrawable(R.mipmap.o〇8OOo));
        }else if(level==3){
            layout.setBackground(layout.getContext().getDrawable(R.mipmap.o8O8oo0));
        }else if(level==2){
            layout.setBackground(layout.getContext().getDrawable(R.mipmap.O8〇o0));
        }else if(level==1){
            layout.setBackground(layout.getContext().getDrawable(R.mipmap.〇0〇oo00));
        }
    }


}
