/*
 * Binds the views of the dreammoments_dynamic_content_item layout, a LinearLayout root holding
 * twenty-eight required child views, to typed final fields. Either inflate overload inflates the
 * layout without attaching it, adds the root to a parent on request, then hands it to bind. bind
 * looks up every child by id and either builds the binding or throws, naming the first id it could
 * not find. The binding holds only view references and no other state, and callers reach the views
 * directly through its public fields.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.RoundedImageView;
import com.syviria.dreambook.view.widget.StarView;
import com.syviria.dreammoments.view.widget.NineGridImageView;
import com.syviria.dreammoments.view.widget.PartialClickTextView;

/**
 * Instances come only from bind, because the constructor is private, so every instance holds
 * non-null references to all views that bind found.
 */
public final class DreammomentsDynamicContentItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to LinearLayout only after all lookups
   * succeed, so a root of another type fails with ClassCastException at that point.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field references a view inside rootView, found by the id whose snake_case form
   * matches the field name, e.g. flAvatar from R.id.fl_avatar. The fields are final, so a binding
   * never points at a different view after construction.
   */
  @NonNull
  public final FrameLayout flAvatar;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final RoundedImageView ivBookCover;

  @NonNull
  public final ImageView ivEditList;

  /**
   * Fields with Transpond in the name pair up with ivBookCover, llBookInfo, llZoneInfo,
   * ngiDynamicPic, ptvDynamicContent, rivZoneCover, svDynamicHeart, tvBookname and tvZoneName, and
   * each has the same view type as its counterpart.
   */
  @NonNull
  public final RoundedImageView ivTranspondBookCover;

  @NonNull
  public final LinearLayout llBookInfo;

  @NonNull
  public final LinearLayout llDynamicTranspond;

  @NonNull
  public final LinearLayout llTranspondBookInfo;

  @NonNull
  public final LinearLayout llTranspondZoneInfo;

  @NonNull
  public final LinearLayout llZoneInfo;

  @NonNull
  public final NineGridImageView ngiDynamicPic;

  @NonNull
  public final NineGridImageView ngiTranspondPic;

  @NonNull
  public final PartialClickTextView ptvDynamicContent;

  @NonNull
  public final PartialClickTextView ptvTranspondContent;

  @NonNull
  public final RoundedImageView rivTranspondZoneCover;

  @NonNull
  public final RoundedImageView rivZoneCover;

  @NonNull
  public final StarView svDynamicHeart;

  @NonNull
  public final StarView svTranspondHeart;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvBookname;

  @NonNull
  public final TextView tvDynamicIsdelete;

  @NonNull
  public final TextView tvDynamicType;

  @NonNull
  public final TextView tvGoodSelect;

  @NonNull
  public final TextView tvJoinQa;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTranspondBookname;

  @NonNull
  public final TextView tvTranspondZoneName;

  @NonNull
  public final TextView tvZoneName;

  /**
   * Parameter order must match the argument list at the end of bind. Several neighbouring
   * parameters share a type, such as the ten TextViews, so a swap there would still compile but
   * would wire the wrong view to a field.
   */
  private DreammomentsDynamicContentItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flAvatar, @NonNull ImageView ivAvatar,
      @NonNull RoundedImageView ivBookCover, @NonNull ImageView ivEditList,
      @NonNull RoundedImageView ivTranspondBookCover, @NonNull LinearLayout llBookInfo,
      @NonNull LinearLayout llDynamicTranspond, @NonNull LinearLayout llTranspondBookInfo,
      @NonNull LinearLayout llTranspondZoneInfo, @NonNull LinearLayout llZoneInfo,
      @NonNull NineGridImageView ngiDynamicPic, @NonNull NineGridImageView ngiTranspondPic,
      @NonNull PartialClickTextView ptvDynamicContent,
      @NonNull PartialClickTextView ptvTranspondContent,
      @NonNull RoundedImageView rivTranspondZoneCover, @NonNull RoundedImageView rivZoneCover,
      @NonNull StarView svDynamicHeart, @NonNull StarView svTranspondHeart,
      @NonNull TextView tvAccount, @NonNull TextView tvBookname,
      @NonNull TextView tvDynamicIsdelete, @NonNull TextView tvDynamicType,
      @NonNull TextView tvGoodSelect, @NonNull TextView tvJoinQa, @NonNull TextView tvTime,
      @NonNull TextView tvTranspondBookname, @NonNull TextView tvTranspondZoneName,
      @NonNull TextView tvZoneName) {
    this.rootView = rootView;
    this.flAvatar = flAvatar;
    this.ivAvatar = ivAvatar;
    this.ivBookCover = ivBookCover;
    this.ivEditList = ivEditList;
    this.ivTranspondBookCover = ivTranspondBookCover;
    this.llBookInfo = llBookInfo;
    this.llDynamicTranspond = llDynamicTranspond;
    this.llTranspondBookInfo = llTranspondBookInfo;
    this.llTranspondZoneInfo = llTranspondZoneInfo;
    this.llZoneInfo = llZoneInfo;
    this.ngiDynamicPic = ngiDynamicPic;
    this.ngiTranspondPic = ngiTranspondPic;
    this.ptvDynamicContent = ptvDynamicContent;
    this.ptvTranspondContent = ptvTranspondContent;
    this.rivTranspondZoneCover = rivTranspondZoneCover;
    this.rivZoneCover = rivZoneCover;
    this.svDynamicHeart = svDynamicHeart;
    this.svTranspondHeart = svTranspondHeart;
    this.tvAccount = tvAccount;
    this.tvBookname = tvBookname;
    this.tvDynamicIsdelete = tvDynamicIsdelete;
    this.tvDynamicType = tvDynamicType;
    this.tvGoodSelect = tvGoodSelect;
    this.tvJoinQa = tvJoinQa;
    this.tvTime = tvTime;
    this.tvTranspondBookname = tvTranspondBookname;
    this.tvTranspondZoneName = tvTranspondZoneName;
    this.tvZoneName = tvZoneName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that was passed to bind, so callers that need the whole layout
    // get the inflated view itself.
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater builds no layout params for the root, so the XML root
   * layout attributes are not resolved against any container.
   */
  @NonNull
  public static DreammomentsDynamicContentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DreammomentsDynamicContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, but the parent is still supplied so the
    // root gets layout params for that parent type. Attachment, if wanted, happens in the next
    // step.
    View root = inflater.inflate(R.layout.dreammoments_dynamic_content_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view throws after the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static DreammomentsDynamicContentItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is assigned before each lookup so that, on a break, it still holds the id that failed.
      // For example, if fl_avatar is found but iv_avatar is absent, id stays at R.id.iv_avatar and
      // the error names that resource.
      id = R.id.fl_avatar;
      // findViewById checks rootView and then its descendants and returns the first match, so if
      // the layout repeats an id, the field gets the first view found.
      FrameLayout flAvatar = rootView.findViewById(id);
      if (flAvatar == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_book_cover;
      RoundedImageView ivBookCover = rootView.findViewById(id);
      if (ivBookCover == null) {
        break missingId;
      }

      id = R.id.iv_edit_list;
      ImageView ivEditList = rootView.findViewById(id);
      if (ivEditList == null) {
        break missingId;
      }

      id = R.id.iv_transpond_book_cover;
      RoundedImageView ivTranspondBookCover = rootView.findViewById(id);
      if (ivTranspondBookCover == null) {
        break missingId;
      }

      id = R.id.ll_book_info;
      LinearLayout llBookInfo = rootView.findViewById(id);
      if (llBookInfo == null) {
        break missingId;
      }

      id = R.id.ll_dynamic_transpond;
      LinearLayout llDynamicTranspond = rootView.findViewById(id);
      if (llDynamicTranspond == null) {
        break missingId;
      }

      id = R.id.ll_transpond_book_info;
      LinearLayout llTranspondBookInfo = rootView.findViewById(id);
      if (llTranspondBookInfo == null) {
        break missingId;
      }

      id = R.id.ll_transpond_zone_info;
      LinearLayout llTranspondZoneInfo = rootView.findViewById(id);
      if (llTranspondZoneInfo == null) {
        break missingId;
      }

      id = R.id.ll_zone_info;
      LinearLayout llZoneInfo = rootView.findViewById(id);
      if (llZoneInfo == null) {
        break missingId;
      }

      id = R.id.ngi_dynamic_pic;
      NineGridImageView ngiDynamicPic = rootView.findViewById(id);
      if (ngiDynamicPic == null) {
        break missingId;
      }

      id = R.id.ngi_transpond_pic;
      NineGridImageView ngiTranspondPic = rootView.findViewById(id);
      if (ngiTranspondPic == null) {
        break missingId;
      }

      id = R.id.ptv_dynamic_content;
      PartialClickTextView ptvDynamicContent = rootView.findViewById(id);
      if (ptvDynamicContent == null) {
        break missingId;
      }

      id = R.id.ptv_transpond_content;
      PartialClickTextView ptvTranspondContent = rootView.findViewById(id);
      if (ptvTranspondContent == null) {
        break missingId;
      }

      id = R.id.riv_transpond_zone_cover;
      RoundedImageView rivTranspondZoneCover = rootView.findViewById(id);
      if (rivTranspondZoneCover == null) {
        break missingId;
      }

      id = R.id.riv_zone_cover;
      RoundedImageView rivZoneCover = rootView.findViewById(id);
      if (rivZoneCover == null) {
        break missingId;
      }

      id = R.id.sv_dynamic_heart;
      StarView svDynamicHeart = rootView.findViewById(id);
      if (svDynamicHeart == null) {
        break missingId;
      }

      id = R.id.sv_transpond_heart;
      StarView svTranspondHeart = rootView.findViewById(id);
      if (svTranspondHeart == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = rootView.findViewById(id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_bookname;
      TextView tvBookname = rootView.findViewById(id);
      if (tvBookname == null) {
        break missingId;
      }

      id = R.id.tv_dynamic_isdelete;
      TextView tvDynamicIsdelete = rootView.findViewById(id);
      if (tvDynamicIsdelete == null) {
        break missingId;
      }

      id = R.id.tv_dynamic_type;
      TextView tvDynamicType = rootView.findViewById(id);
      if (tvDynamicType == null) {
        break missingId;
      }

      id = R.id.tv_good_select;
      TextView tvGoodSelect = rootView.findViewById(id);
      if (tvGoodSelect == null) {
        break missingId;
      }

      id = R.id.tv_join_qa;
      TextView tvJoinQa = rootView.findViewById(id);
      if (tvJoinQa == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_transpond_bookname;
      TextView tvTranspondBookname = rootView.findViewById(id);
      if (tvTranspondBookname == null) {
        break missingId;
      }

      id = R.id.tv_transpond_zone_name;
      TextView tvTranspondZoneName = rootView.findViewById(id);
      if (tvTranspondZoneName == null) {
        break missingId;
      }

      id = R.id.tv_zone_name;
      TextView tvZoneName = rootView.findViewById(id);
      if (tvZoneName == null) {
        break missingId;
      }

      // Reached only when all twenty-eight lookups succeed. The cast to LinearLayout happens only
      // here, so a root of another type passes every lookup and then fails with
      // ClassCastException.
      return new DreammomentsDynamicContentItemBinding((LinearLayout) rootView, flAvatar, ivAvatar,
          ivBookCover, ivEditList, ivTranspondBookCover, llBookInfo, llDynamicTranspond,
          llTranspondBookInfo, llTranspondZoneInfo, llZoneInfo, ngiDynamicPic, ngiTranspondPic,
          ptvDynamicContent, ptvTranspondContent, rivTranspondZoneCover, rivZoneCover,
          svDynamicHeart, svTranspondHeart, tvAccount, tvBookname, tvDynamicIsdelete,
          tvDynamicType, tvGoodSelect, tvJoinQa, tvTime, tvTranspondBookname,
          tvTranspondZoneName, tvZoneName);
    }
    // Converts the numeric id into its full resource name for the message. getResourceName throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing here rather than being stored as null, so the failure
    // surfaces at bind time and not when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
