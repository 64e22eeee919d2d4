/*
 * Holder that inflates the just-image helper layout and finds its ratio image view once.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garralin.kim.bean.message.KimIMMessage;
import com.garralin.kimui.widget.KimuiRatioImageView;
import com.garbetix.lkapp.R;

public class HelperViewHolderJustImage extends AbsHelperViewHolder {
    /**
     * Field initializers run after the super constructor call, so itemView is already the inflated
     * layout here.
     */
    private KimuiRatioImageView mImageView = itemView.findViewById(R.id.kriv_image);

    public HelperViewHolderJustImage(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_helper_just_image, parent, false));
    }

    @Override
    public void renderMessage(KimIMMessage message) {

    }
}
