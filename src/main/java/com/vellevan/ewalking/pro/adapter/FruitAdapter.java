/*
 * Binds a list of Fruit objects to a RecyclerView. onCreateViewHolder inflates one go_item_fruit
 * row and caches its image and name views in a ViewHolder. onBindViewHolder then fills those
 * cached views from the Fruit at the given position.
 */
package com.vellevan.ewalking.pro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.Fruit;

import java.util.List;

/**
 * 测试页的水果列表：图片加名称。
 */
public class FruitAdapter extends RecyclerView.Adapter<FruitAdapter.ViewHolder> {

    /**
     * Holds the caller's list itself, not a copy. Changes to it appear only after the RecyclerView
     * is notified.
     */
    private final List<Fruit> mFruitList;

    /**
     * Looks up the two child views once per inflated row, so binding does not call findViewById
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView fruitImage;
        TextView fruitName;

        ViewHolder(View view) {
            super(view);
            fruitImage = view.findViewById(R.id.fruit_image);
            fruitName = view.findViewById(R.id.fruit_name);
        }
    }

    public FruitAdapter(List<Fruit> fruitList) {
        mFruitList = fruitList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params are built for it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.go_item_fruit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The RecyclerView asks only for positions 0 to getItemCount() - 1, so get stays in range
        // while the list is unchanged.
        Fruit fruit = mFruitList.get(position);
        holder.fruitImage.setImageResource(fruit.getImageId());
        holder.fruitName.setText(fruit.getName());
    }

    @Override
    public int getItemCount() {
        return mFruitList.size();
    }
}
