/*
 * Shows one row per friend with avatar, nickname and a status label whose background and text come
 * from the friend's numeric status. Tapping a row or its label while the status is 1 claims that
 * friend's reward on a background thread. On success it then shows a congratulations dialog on the
 * main thread and asks the live activity to reload, which refills the shared list and redraws the
 * rows.
 */
package com.my.app.ui.activity.my_good_friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;
import com.my.app.bean.MyFriend;
import com.my.app.bean.Reward;
import com.my.app.ui.dialog.CongratsOnTheRewardDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityClickListener;
import unnamed.ApiError;
import unnamed.AccountManager;
import unnamed.ImageLoader;
import unnamed.MainHandler;
import unnamed.Resource;
import unnamed.ToastUtil;

public class Adapter extends RecyclerView.Adapter {
    /**
     * Held by reference: the activity clears and refills this same list and then calls
     * notifyDataSetChanged, so the adapter never needs a new list.
     */
    public List<MyFriend> friends;
    public Context context;

 public  Adapter (Context context ,List<MyFriend> friends){
     this.context = context;
     this. friends = friends;
 }



 /**
  * Looks up the four child views once per inflated row so each later bind reuses them.
  */
 public static class ViewHolder  extends RecyclerView.ViewHolder{
     public RelativeLayout rootLayout;
     public ImageView avatar;
     public TextView nameText,statusText;
  public  ViewHolder(@NonNull View itemView){
      super(itemView);
      rootLayout = itemView.findViewById(R.id.root_layout);
      statusText = itemView.findViewById(R.id.status_text);
      avatar = itemView.findViewById(R.id.avatar);
      nameText = itemView.findViewById(R.id.name_text);
  }
 }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
     // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
     // only so the row's layout params resolve.
     return new  ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_good_friend,parent,false) );
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
     // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
     ViewHolder viewHolder = (ViewHolder)holder;
     MyFriend friend = friends.get(position);
        ImageLoader.load( viewHolder.avatar,friend.headAvatar);
        viewHolder.nameText.setText(friend.nickname);
        // Statuses 0 and 1 share the normal background and differ only in label text; status 2
        // switches to the received background.
        if(friend.status == 0){
            //未激活
            viewHolder.rootLayout.setBackground(context.getDrawable(R.mipmap.bg_friend_item));
            viewHolder.statusText.setText("未激活");
        }else  if(friend.status == 1){
            //领取
            viewHolder.rootLayout.setBackground(context.getDrawable(R.mipmap.bg_friend_item));
            viewHolder.statusText.setText("领取");
        }else  if(friend.status == 2){
            //已领取
            viewHolder.rootLayout.setBackground(context.getDrawable(R.mipmap.bg_friend_item_received));
            viewHolder.statusText.setText("已领取");
        }
        // One listener serves both the label and the whole row. It is rebuilt on every bind, so it
        // captures the friend now shown at this position.
        View.OnClickListener onClickListener = new ActivityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only status 1 starts a claim; taps on rows with any other status do nothing.
                if(friend.status == 1){
                    //如果是领取按钮  则异步等待领取
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The network call runs on a plain thread because it blocks. The
                            // wrapping ActivityClickListener drops a second quick tap on the row
                            // or its status text.
                            Resource<Reward> resource = AccountManager.getInstance().getReward(friend.accountCode);
                            // On error the toast is the only effect: no dialog and no reload, so
                            // the row keeps status 1 and can be tapped again.
                            ApiError error = resource.getError();
                            if (error != null) {
                                ToastUtil.show(error.getMessage());
                                return;
                            } else {
                                // The dialog and the reload touch views, so they are posted to the
                                // main thread rather than run on the worker thread.
                                MainHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Reward reward = resource.getData();
                                        Map<String, Object> params = new HashMap<>();
                                        // Tags the dialog with the activity's class name as the
                                        // page it was opened from.
                                        params.put("page_source", MyGoodFriendActivity.class.getCanonicalName());
                                        // Default amount when none is given
                                        if (reward.rewardNum == null){
                                            reward.rewardNum = 1000;
                                        }
                                        CongratsOnTheRewardDialog.showRewardCongrats(context, params, reward);
                                        // getInstance is null once the activity has been
                                        // destroyed; the dialog still shows, but no reload is
                                        // requested.
                                        if (MyGoodFriendActivity.getInstance() != null){
                                            MyGoodFriendActivity.getInstance().loadFriends();
                                        }
                                    }
                                });
                            }
                        }
                    }).start();


                }

            }
        });
        //设定监听器
       viewHolder.statusText.setOnClickListener(onClickListener);
       viewHolder.rootLayout.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }


}
