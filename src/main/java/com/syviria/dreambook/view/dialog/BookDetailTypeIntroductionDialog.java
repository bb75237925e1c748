/*
 * Keeps one current position, mIndex, into the list of the given TypeInfo. showItem is the only
 * place that changes this position, and it updates the picture and the text together. Taps on the
 * picture move forward one item and wrap round at the end. TypeInfo and Item are plain holders
 * that the caller fills before it shows the dialog.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syviria.dreambook.R;
import com.syviria.dreambook.databinding.DialogBookDetailTypeIntroductionBinding;

import java.util.List;

/**
 * Explains a book type of the detail page (e-book, scan book): its name and a picture with a
 * description. When the type has several items, tapping the picture shows the next one.
 */
public class BookDetailTypeIntroductionDialog extends Dialog {

    private final TypeInfo mTypeInfo;
    private DialogBookDetailTypeIntroductionBinding mBinding;
    /**
     * The position of the shown item; it starts at the first one.
     */
    private int mIndex = 0;

    public BookDetailTypeIntroductionDialog(Context context, TypeInfo typeInfo) {
        super(context, R.style.Model_Dialog_Transparent);
        mTypeInfo = typeInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DialogBookDetailTypeIntroductionBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // The title is set even when the list is empty. In that case the picture and the text keep
        // whatever the layout gives them.
        mBinding.tvTitle.setText(mTypeInfo.getTitle());
        mBinding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mBinding.ivDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Item> list = mTypeInfo.getList();
                if (list != null && list.size() > 1) {
                    // The index wraps round: with three items, a tap on index 2 gives (2 + 1) % 3
                    // = 0. With a single item, taps do nothing.
                    showItem((mIndex + 1) % list.size());
                }
            }
        });
        showItem(0);
    }

    /**
     * index must lie inside the list. The callers pass only 0 or a result taken modulo the list
     * size.
     */
    private void showItem(int index) {
        List<Item> list = mTypeInfo.getList();
        // A null or empty list leaves both mIndex and the views unchanged.
        if (list == null || list.isEmpty()) {
            return;
        }
        mIndex = index;
        mBinding.ivDesc.setImageResource(list.get(index).getImgId());
        mBinding.tvContent.setText(list.get(index).getDesc());
    }

    /**
     * The dialog keeps a reference to this object and reads its list again on every tap. A list
     * replaced after the dialog is shown therefore affects later taps.
     */
    public static class TypeInfo {
        private String title;
        private List<Item> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<Item> getList() {
            return list;
        }

        public void setList(List<Item> list) {
            this.list = list;
        }
    }

    /**
     * imgId is a drawable resource id that is passed to setImageResource.
     */
    public static class Item {
        private int imgId;
        private String desc;

        public int getImgId() {
            return imgId;
        }

        public void setImgId(int imgId) {
            this.imgId = imgId;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
