/*
 * Loads a user's avatar into an image view with Picasso, preferring the logged-in user's stored
 * image path over the given URL. Both overloads follow the same rules and differ only in the
 * target view type.
 */
package com.syviria.dreambook.manager;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.view.widget.CircleImageView;
import com.squareup.picasso.Picasso;

public class ImageLoadUtils {
    public static  void loadImage(Context context,String imageUrl,int userID,ImageView convertView){
        String headImgPath=null;
        String currentHeadImgPath=MXRDBManager.getInstance(context).getLoginUserImgPath();
        // Uses the stored path only when the user is the one logged in and that path is non-empty.
        // For example, userID 5 with login user 5 and a saved path loads the path and ignores
        // imageUrl.
        if(userID==MXRDBManager.getInstance(context).getLoginUserID() &&(!TextUtils.isEmpty(currentHeadImgPath))){
            headImgPath=currentHeadImgPath;
            // The default icon shows while loading and replaces the image if loading fails.
            Picasso.with(context)
                    .load(headImgPath)
                    .placeholder(R.drawable.snaplearn_icon)
                    .error(R.drawable.snaplearn_icon)
                    .into(convertView);
        }else{
            if(TextUtils.isEmpty(imageUrl)){
                // With no URL, the default icon is set directly without a Picasso request.
                convertView.setImageResource(R.drawable.snaplearn_icon);
            }else{
                headImgPath=imageUrl;
                Picasso.with(context)
                        .load(headImgPath)
                        .placeholder(R.drawable.snaplearn_icon)
                        .error(R.drawable.snaplearn_icon)
                        .into(convertView);
            }
        }
    }

    public static  void loadImage(Context context,String imageUrl,int userID,CircleImageView convertView,int flag){
        String headImgPath=null;
        String currentHeadImgPath=MXRDBManager.getInstance(context).getLoginUserImgPath();
        // Same selection rules as the ImageView overload above.
        if(userID==MXRDBManager.getInstance(context).getLoginUserID() &&(!TextUtils.isEmpty(currentHeadImgPath))){
            headImgPath=currentHeadImgPath;
            Picasso.with(context)
                    .load(headImgPath)
                    .placeholder(R.drawable.snaplearn_icon)
                    .error(R.drawable.snaplearn_icon)
                    .into(convertView);
        }else{
            if(TextUtils.isEmpty(imageUrl)){
                convertView.setImageResource(R.drawable.snaplearn_icon);
            }else{
                headImgPath=imageUrl;
                Picasso.with(context)
                        .load(headImgPath)
                        .placeholder(R.drawable.snaplearn_icon)
                        .error(R.drawable.snaplearn_icon)
                        .into(convertView);
            }
        }
    }

}
