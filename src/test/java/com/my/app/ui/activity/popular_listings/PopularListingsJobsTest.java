/*
 * Checks the 热门晒单 posts screen opened from the 商城 tab. It compares the rows with
 * AccountManager.getPopularListings, opens the photo viewer from a row's picture slots, and checks
 * the rules dialog that appears on the first visit only and the hint shown on publish. openPosts
 * stores the main screen in main and returns once posts are listed.
 */
package com.my.app.ui.activity.popular_listings;

import static org.junit.Assert.*;

import com.my.app.R;
import com.my.app.bean.SinglePage;
import com.my.app.ui.activity.ScreenTestBase;
import com.my.app.ui.activity.main.MainActivity;
import com.my.app.ui.activity.photo.PhotoActivity;
import com.my.app.ui.fragment.home.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;

public class PopularListingsJobsTest extends ScreenTestBase {

    MainActivity main;

    /** 热门晒单 on the 商城 tab. */
    PopularListingsActivity openPosts() {
        main = openMain();
        HomeFragment home = (HomeFragment) main.fragments.get(0);
        // R.id.O8Oo0oO is the home view whose tap must lead to PopularListingsActivity.
        tap(home.getView().findViewById(R.id.O8Oo0oO));
        PopularListingsActivity posts = follow(main, PopularListingsActivity.class);
        waitFor(() -> !posts.items.isEmpty());
        return posts;
    }

    @Test
    public void j49_postsShowAndOpenPhoto() {
        PopularListingsActivity posts = openPosts();
        SinglePage page = AccountManager.getInstance().getPopularListings().getData();
        assertEquals(page.list.size(), posts.items.size());
        SinglePage.Item first = page.list.get(0);
        String row = texts(item(posts.recyclerView, 0));
        // The row text must hold nickname, createDate and decription next to each other, separated
        // by |, for the first post.
        assertTrue(row, row.contains(first.nickname + "|" + first.createDate + "|" + first.decription));

        // This picture slot must open PhotoActivity with the post's imageOne as the url extra, and
        // a tap on the photo must close the viewer.
        tap(item(posts.recyclerView, 0).findViewById(R.id.Oo8O〇〇));
        PhotoActivity photo = follow(posts, PhotoActivity.class);
        assertEquals(first.imageOne, photo.getIntent().getStringExtra("url"));
        assertFalse(photo.isFinishing());
        tap(photo.photoView);
        assertTrue(photo.isFinishing());
    }

    @Test
    public void j50_rulesOpenOnFirstVisitAndOnTap() {
        PopularListingsActivity posts = openPosts();
        // On the first visit the rules dialog opens without any tap; after closing it, no dialog
        // text is left.
        assertTrue(dialogText(), dialogText().contains("规则"));
        tap(dialogView(R.id.iv_close));
        assertEquals("", dialogText());
        // Not again on the next visit, but on 规则.
        PopularListingsActivity again = openPosts();
        assertEquals("", dialogText());
        tap(again.ruleButton);
        assertTrue(dialogText().contains("规则"));
    }

    @Test
    public void j51_publishOnlyHints() {
        PopularListingsActivity posts = openPosts();
        // The first-visit rules dialog is closed first, so the text read afterwards comes from the
        // publish hint alone.
        tap(dialogView(R.id.iv_close));
        tap(posts.publishButton);
        assertTrue(dialogText(), dialogText().contains("只有在商城兑换、摇摇乐、幸运奖池中获得过皮肤的人才能发布晒单。"));
    }

    @Test
    public void j52_photoWithoutUrlCloses() {
        PopularListingsActivity posts = openPosts();
        // The third picture slot has no address in these posts.
        tap(item(posts.recyclerView, 0).findViewById(R.id.o〇〇));
        PhotoActivity photo = follow(posts, PhotoActivity.class);
        // With no address for that slot, the viewer must show 图片错误 and finish at once.
        assertEquals("图片错误", ShadowToast.getTextOfLatestToast());
        assertTrue(photo.isFinishing());
    }
}
