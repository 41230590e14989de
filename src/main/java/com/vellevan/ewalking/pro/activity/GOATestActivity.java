/*
 * Sets up a screen with a title bar whose back button finishes the activity, a horizontal list of
 * sample fruit items, and a button that fetches an image over HTTP. onCreate runs initView, which
 * fills fruitList through initFruits before the adapter is built. Pressing the test button starts
 * an RxJava chain that downloads and decodes the image on an io thread. Its result and the thread
 * names are then logged on the main thread. The bitmap is only logged, never placed in a view.
 */
package com.vellevan.ewalking.pro.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.FruitAdapter;
import com.vellevan.ewalking.pro.model.Fruit;
import com.vellevan.ewalking.pro.network.RestClient;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class GOATestActivity extends GOBaseActivity {

    /**
     * Filled once by initFruits and then handed to FruitAdapter, so rows appear in insertion
     * order.
     */
    private List<Fruit> fruitList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_activity_test);

        // Must run after setContentView, because it looks up the title and list views in the
        // inflated layout.
        initView();

        findViewById(R.id.btn_test_rx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testRxJava1();
            }
        });
    }

    private void testRxJava1(){
        // Trailing slashes are stripped from the base URL before the path is appended. A base
        // ending in "/" or "//" then still gives exactly one slash before "files/img_3.png".
        Observable.just(RestClient.getAbsoluteUrl().replaceAll("/+$", "") + "/files/img_3.png")
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String path) throws Exception {
                        URL url = new URL(path);
                        HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
                        // Bounds only the time to establish the connection, in milliseconds. No
                        // read timeout is set here.
                        urlConnection.setConnectTimeout(5000);
                        int code = urlConnection.getResponseCode();
                        Log.e("testme", code + " path = " + path + "; thread = " + Thread.currentThread().getName());
                        // Any status other than 200, including other 2xx codes, takes the null
                        // branch.
                        if (code == 200) {
                            // 网络访问成功 返回服务回传的数据
                            InputStream inputStream = urlConnection.getInputStream();
                            // 解析输入流把流转换成Bitmap
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            return bitmap;
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("testme", " onSubscribe()...");
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        Log.e("testme", "bitmap = " + bitmap + "; thread = " + Thread.currentThread().getName());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The cause and the message are joined with no separator between them.
                        Log.e("testme", "error = " + e.getCause() + e.getMessage() + "; thread = " + Thread.currentThread().getName());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initView() {
        // The title reuses the about-page string resource.
        setTitleTextView(getResources().getString(R.string.tab_me_title_about));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        // Hidden with resource id 0, so the right image slot shows nothing.
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        // The back arrow's layout closes this screen.
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Fills the list before it is passed to FruitAdapter, so no change notification is needed
        // afterwards.
        initFruits();
        RecyclerView recyclerView = findViewById(R.id.rv_test);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Items are laid out in one row that scrolls sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        FruitAdapter adapter = new FruitAdapter(fruitList);
        recyclerView.setAdapter(adapter);
    }

    private void initFruits() {
        // Two passes of ten fruits give twenty items, and the second ten repeat the first. Calling
        // initFruits again would append another twenty, since the list is never cleared.
        for (int i = 0; i < 2; i++) {
            // Each name is paired with an existing drawable resource that does not depict the
            // fruit.
            Fruit apple = new Fruit("Apple", R.drawable.act_main_match);
            fruitList.add(apple);
            Fruit banana = new Fruit("Banana", R.drawable.act_main_sort);
            fruitList.add(banana);
            Fruit orange = new Fruit("Orange", R.drawable.company_default_logo);
            fruitList.add(orange);
            Fruit watermelon = new Fruit("Watermelon", R.drawable.go_circle_pager_tip_selected);
            fruitList.add(watermelon);
            Fruit pear = new Fruit("Pear", R.drawable.go_get_cer_pic_fail);
            fruitList.add(pear);
            Fruit grape = new Fruit("Grape", R.drawable.go_gold_help);
            fruitList.add(grape);
            Fruit pineapple = new Fruit("Pineapple", R.drawable.go_me_company);
            fruitList.add(pineapple);
            Fruit strawberry = new Fruit("Strawberry", R.drawable.go_xiaomi_logo);
            fruitList.add(strawberry);
            Fruit cherry = new Fruit("Cherry", R.drawable.icon_chat_selected);
            fruitList.add(cherry);
            Fruit mango = new Fruit("Mango", R.drawable.time_theme_daqian_map_bg);
            fruitList.add(mango);
        }
    }

}
