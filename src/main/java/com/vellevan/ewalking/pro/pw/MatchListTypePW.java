/*
 * Shows a dropdown list of match types under an anchor, titled with the given type's value, and
 * reports any tapped row through Ilistener. The instance keeps the last window, so a call made
 * while it is open is ignored.
 */
package com.vellevan.ewalking.pro.pw;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.RankTypeChooseAdapter;
import com.vellevan.ewalking.pro.entity.MatchTypes;

import java.util.List;

/**
 * @description 比赛列表分类
 */
public class MatchListTypePW {
    private ListView rankTypeLv;
    private PopupWindow window;
    private RankTypeChooseAdapter adapter;

    public void showPopuW(Activity activity,MatchTypes matchTypes,View dropView,final List<MatchTypes> mType,Ilistener listener){
        // The popup is built and shown whenever it is not already showing; calls made while it is
        // showing do nothing.
        if(window==null || !window.isShowing()) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.activity_rank_type_choose, null);
            TextView typeChoose = (TextView) view.findViewById(R.id.type_choose);
            typeChoose.setText(matchTypes.getValue());
            rankTypeLv = (ListView) view.findViewById(R.id.rank_type_choose);
            adapter = new RankTypeChooseAdapter(activity,mType);
            rankTypeLv.setAdapter(adapter);
            // Width follows the anchor's measured width, so dropView must already be laid out;
            // before layout getWidth() returns 0.
            int weight = dropView.getWidth();
            int height;
            // Lists of six or five types get their own dimension heights. Any other size,
            // including an empty list, falls back to the default height.
            if (mType.size() == 6){
                height = activity.getResources().getDimensionPixelSize(R.dimen.match_type_pw_height_six);
            }else if(mType.size() == 5){
                height = activity.getResources().getDimensionPixelSize(R.dimen.match_type_pw_height_five);
            }else {
                height = activity.getResources().getDimensionPixelSize(R.dimen.match_type_pw_height);
            }
            window = new PopupWindow(view, weight, height, true);
            window.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.rank_type_bg));
            window.setAnimationStyle(R.style.PopupAnimation); //设置加载动画
            rankTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    window.dismiss();
                    if(listener!=null){
                        // position indexes mType directly, the same list given to the adapter.
                        // Unlike the button popups, tapping the current type still notifies.
                        listener.onMatchTypeSelected(mType.get(position));
                    }
                }
            });
            window.showAsDropDown(dropView, 0, 0);
        }
    }


    public interface Ilistener{
        void onMatchTypeSelected(MatchTypes matchTypes);
    }


}
