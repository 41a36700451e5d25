/*
 * Serves the help entries as LiveData. searchItems returns a LiveData whose onActive builds eight
 * fixed question-and-answer items and posts either all of them or only those matching the query.
 */
package com.my.app.ui.activity.help;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRepository;
import unnamed.KeyFilter;
import unnamed.Resource;

public class HelpActivityRepository extends BaseRepository {
    public LiveData<Resource<List<Adapter.Item>>> searchItems(String query) {
        return new LiveData<Resource<List<Adapter.Item>>>(){
            @Override
            public void onActive() {
                List<Adapter.Item> items=new ArrayList<>();
                items.add(new Adapter.Item("1. 没有我想要的皮肤","商品还在陆续上架中，您可以通过\"意见反馈“反馈我们，我们会尽快安排更新"));
                items.add(new Adapter.Item("2. 兑换后多久能到账","兑换完记得及时联系客服确认信息，一般会在三个工作日内进行处理"));
                items.add(new Adapter.Item("3. 皮肤通过什么方式发放","通过游戏内赠送皮肤或者点券充值的方式进行，部分稀有皮肤通过cdk进行发放"));
                items.add(new Adapter.Item("4. 安卓和苹果都能兑换吗","苹果客户端兑换成功后请联系客服进行发放"));
                items.add(new Adapter.Item("5. 怎么查看是否兑换成功","联系客服发放奖励后，请在游戏邮箱查看奖励，或者留意点券余额"));
                items.add(new Adapter.Item("6. 是否真实免费兑换皮肤","是的，兑换成功后您可以直接联系客服，客服会通知具体发货事宜。"));
                items.add(new Adapter.Item("7. 联系客服","您可以通过“意见反馈”联系我们"));
                items.add(new Adapter.Item("8. 如何免费获得皮肤","可以查看玩法规则，完成任务收集成功后就可以免费兑换皮肤"));
                // A null or empty query returns all eight items.
                if(KeyFilter.isEmptyOrNull(query)){
                    postValue(new Resource<List<Adapter.Item>>(items));
                }else{
                    List<Adapter.Item> result=new ArrayList<>();
                    for(Adapter.Item item:items){
                        // Case-sensitive substring match against title or description. For
                        // example, the query 客服 keeps items 2, 4, 5, 6 and 7, five entries in all,
                        // since only those contain it.
                        if(item.title.contains(query)||item.description.contains(query)){
                            result.add(item);
                        }
                    }
                    postValue(new Resource<List<Adapter.Item>>(result));
                }
            }
        };
    }
}
