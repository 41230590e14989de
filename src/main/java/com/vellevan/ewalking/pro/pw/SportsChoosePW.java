/*
 * Shows a dropdown list of sports types with the entries of twoList moved to the front of allList,
 * and reports a tapped entry through SportsListner. Tapping the title row closes it without a
 * callback. The instance keeps the last window, so calls made while it is open do nothing.
 */
package com.vellevan.ewalking.pro.pw;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.SportsChooseAdapter;
import com.vellevan.ewalking.pro.util.SportsTypeUtil;

import java.util.List;

/**
 * @description 运动类型列表（列表点击）
 */
public class SportsChoosePW {
    private PopupWindow window;
    private ListView addSportsLv;
    private SportsChooseAdapter adapter;

    public void showSportsChoosePw(final List<SportsTypeUtil.SportsTypeXml> twoList,final List<SportsTypeUtil.SportsTypeXml> allList, View popuView,View weightView,View heightView,final Activity activity,final SportsListner listner){
        // The popup is built and shown whenever it is not already showing; calls made while it is
        // showing do nothing.
        if(window==null || !window.isShowing()) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.add_sports_popu_type, null);
            addSportsLv= (ListView) view.findViewById(R.id.add_sports_lv);
            // Must run before the adapter is built. It reorders allList in place, the adapter rows
            // and the position lookup below both use that reordered list, and the caller sees the
            // new order too.
            changeSort(twoList,allList);
            adapter = new SportsChooseAdapter(activity,allList);
            addSportsLv.setAdapter(adapter);
            int weight = weightView.getWidth();
            // Height is heightView's height plus 3 pixels and width follows weightView, so both
            // views must already be laid out.
            int height = heightView.getHeight()+3;
            window = new PopupWindow(view, weight, height, true);
            window.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.sports_type_bg));
            window.setAnimationStyle(R.style.PopupAnimation); //设置加载动画
            addSportsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    window.dismiss();
                    if(listner!=null){
                        listner.sportsChooseSelected(allList.get(position));
                    }
                }
            });
            RelativeLayout titleRl = (RelativeLayout) view.findViewById(R.id.title_choose);
            titleRl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                window.dismiss();
                            }
                        });
            window.showAsDropDown(popuView, 0, 0);
        }
    }
    //将sortType中的运动类型移到allTypes的最前面
    private static void changeSort(List<SportsTypeUtil.SportsTypeXml> sortType, List<SportsTypeUtil.SportsTypeXml> allTypes) {
        //排序
        for (int i = allTypes.size()-1;i>=0;i--){
            for (int j =0;j<sortType.size();j++){
                if(allTypes.get(i).getType().equals(sortType.get(j).getType())){
                    // Walking i downward means each removal shifts only indices already visited.
                    // Every entry whose type matches, duplicates included, is dropped.
                    allTypes.remove(i);
                    break;
                }
            }
        }
        // Inserting from the end at index 0 keeps sortType's order: [A,B,C,D] with sortType [C,A]
        // becomes [B,D], then [A,B,D], then [C,A,B,D]. Types missing from allTypes are still
        // added.
        for(int i=sortType.size()-1;i>=0;i--){
            allTypes.add(0,sortType.get(i));
        }

    }
    public interface SportsListner{
        void sportsChooseSelected(SportsTypeUtil.SportsTypeXml sportsTypeXml);
    }
}
