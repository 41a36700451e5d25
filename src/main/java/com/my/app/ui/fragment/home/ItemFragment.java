/*
 * Shows one card type's gift list as a two-column grid and refreshes it from the server whenever
 * the page resumes. The type id travels through the fragment arguments into cardTypeId. loadCards
 * fetches on a background thread and applies the result on the main thread. The cards list is
 * owned here, held by the adapter, and cleared and refilled in place.
 */
package com.my.app.ui.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;
import com.my.app.bean.AppCardListResult;
import com.my.app.dto.AppCard;
import com.my.app.ui.activity.search.Adapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.Resource;
import unnamed.ThreadHelper;
import unnamed.ToastUtil;

/**
 * One shop page of the home pager: the cards of one card type from the server, two per row,
 * shown with the search result item (redeem and favourite actions). Reloaded whenever the page
 * resumes, so a redeemed or favourited card shows its new state.
 */
public class ItemFragment extends Fragment {
    public static final String TAG = "ItemFragment";
    public static final String ARG_CARD_TYPE_ID = "card_type_id";
    public static final int PAGE_SIZE = 100;

    public Integer cardTypeId;
    public List<AppCard> cards = new ArrayList<>();
    public Adapter adapter;
    public RecyclerView recyclerView;
    public TextView emptyText;

    public static ItemFragment newInstance(Integer cardTypeId) {
        Bundle args = new Bundle();
        // A null id is left out of the arguments, so onCreate leaves cardTypeId null and the
        // request is sent with a null type.
        if (cardTypeId != null) {
            args.putInt(ARG_CARD_TYPE_ID, cardTypeId);
        }
        ItemFragment fragment = new ItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(ARG_CARD_TYPE_ID)) {
            cardTypeId = getArguments().getInt(ARG_CARD_TYPE_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item, container, false);
        recyclerView = view.findViewById(R.id.rv_cards);
        emptyText = view.findViewById(R.id.tv_empty);
        // The adapter keeps this list; it is refilled in place on every load.
        adapter = new Adapter(getContext(), cards);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume keeps the grid current after another screen changed a card; each
        // load replaces the list, it never appends.
        loadCards();
    }

    public void loadCards() {
        final String type = cardTypeId == null ? null : String.valueOf(cardTypeId);
        ThreadHelper.getInstance().runOnBackground(new Runnable() {
            @Override
            public void run() {
                // Only page 1 is requested, with a page size of PAGE_SIZE (100); later pages are
                // never loaded.
                Resource<AppCardListResult> resource = AccountManager.getInstance().getGiftListPage(type, 1, PAGE_SIZE);
                ThreadHelper.getInstance().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // The view may be gone when the request returns; the result is then
                        // dropped because adapter and emptyText belong to that old view.
                        if (getView() == null) {
                            return;
                        }
                        // On error the message goes to a toast and the grid keeps its previous
                        // cards.
                        if (resource.getError() != null) {
                            ToastUtil.show(resource.getError().getMessage());
                            return;
                        }
                        cards.clear();
                        AppCardListResult result = resource.getData();
                        if (result != null && result.list != null) {
                            cards.addAll(result.list);
                        }
                        adapter.notifyDataSetChanged();
                        // A successful load with a null result or null list clears the grid and
                        // shows the empty text.
                        emptyText.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }
}
