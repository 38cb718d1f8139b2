/*
 * Binds a list of card models to RecyclerView rows inflated from item_card, putting each model's
 * number, title and image into the row's views. Click listeners are attached once per view holder.
 * At tap time they look up the model by the holder's current adapter position, so they stay right
 * when rows are recycled or the list is replaced through updateList. Each tap reads its listener
 * field then, so the setters work before or after the adapter is attached.
 */
package com.lanvotro.smarsapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Shows each model as a card with its number, title and image. A tap on the card and a tap on
 * the image are reported to their own listeners, with the card's position and model.
 */
public class SimpleListCardsAdapter extends RecyclerView.Adapter<SimpleListCardsAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * The caller's list is used as it is, not copied. Changes the caller makes to it show only
     * after updateList or another notify call.
     */
    private ArrayList<AbstractModel> modelList;
    private OnItemClickListener mItemClickListener;
    private OnImageClickListener mImageClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, AbstractModel model);
    }

    public interface OnImageClickListener {
        void onImageClick(View view, int position, AbstractModel model);
    }

    public SimpleListCardsAdapter(Context context, ArrayList<AbstractModel> modelList) {
        this.mContext = context;
        this.modelList = modelList;
    }

    /** Shows the given list, whose models may also have changed in place. */
    public void updateList(ArrayList<AbstractModel> modelList) {
        this.modelList = modelList;
        // notifyDataSetChanged rebinds every visible row, which also covers models changed in
        // place, but it gives no item animations.
        notifyDataSetChanged();
    }

    public void SetOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void SetOnImageClickListener(OnImageClickListener imageClickListener) {
        this.mImageClickListener = imageClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself. The parent is passed
        // only so the card's layout params are applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AbstractModel model = modelList.get(position);
        holder.number.setText(model.getNumber());
        holder.title.setText(model.getTitle());
        holder.image.setImageDrawable(model.getImage());
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView title;
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);
            title = itemView.findViewById(R.id.title);
            image = itemView.findViewById(R.id.image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time rather than stored at bind time. It is
                    // NO_POSITION while the row is being removed or just after the data changed,
                    // and the tap is then dropped instead of indexing the list with -1.
                    int position = getAdapterPosition();
                    if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        mItemClickListener.onItemClick(view, position, modelList.get(position));
                    }
                }
            });
            // The image has its own clickable listener, so a tap on it reaches only the image
            // listener and not the card listener.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (mImageClickListener != null && position != RecyclerView.NO_POSITION) {
                        mImageClickListener.onImageClick(view, position, modelList.get(position));
                    }
                }
            });
        }
    }
}
