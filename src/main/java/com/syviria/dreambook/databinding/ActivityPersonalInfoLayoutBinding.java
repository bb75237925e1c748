/*
 * Holds typed references to the views of the activity_personal_info_layout layout, plus a nested
 * binding for its toolbar, so screen code reads and updates the profile rows without calling
 * findViewById itself. Both inflate overloads create the view tree and pass it to bind. bind looks
 * each required ID up once, in a fixed order, and builds the instance through the private
 * constructor. Every field is final and non-null after construction, because bind throws instead
 * of returning a partial object when a view is absent.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CircleImageView;

public final class ActivityPersonalInfoLayoutBinding implements ViewBinding {
  /**
   * Top of the tree that every field lives in; kept private and exposed through getRoot, whose
   * return type is narrowed to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as CircleImageView, so bind throws ClassCastException if the layout places a view of an
   * unrelated class under civ_img.
   */
  @NonNull
  public final CircleImageView civImg;

  @NonNull
  public final LinearLayout flCurrentAccount;

  @NonNull
  public final LinearLayout flEditEmail;

  @NonNull
  public final LinearLayout flEditPhonenum;

  @NonNull
  public final ImageView ivAccountType;

  @NonNull
  public final ImageView ivNoBind;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivScreenBackground;

  /**
   * Declared as plain View, so any widget class may sit under the line ID without breaking the
   * lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llEditAge;

  @NonNull
  public final LinearLayout llEditAttention;

  @NonNull
  public final LinearLayout llEditGender;

  @NonNull
  public final LinearLayout llEditGrade;

  /**
   * This field's type is TextView, unlike the LinearLayout fields around it, so the layout's
   * ll_edit_information view must be a TextView or a subclass for bind to succeed.
   */
  @NonNull
  public final TextView llEditInformation;

  @NonNull
  public final LinearLayout llEditNickname;

  @NonNull
  public final LinearLayout llImg;

  @NonNull
  public final LinearLayout llLabel;

  @NonNull
  public final LinearLayout llMyLevel;

  @NonNull
  public final LinearLayout llParentLayout;

  @NonNull
  public final TextView textMyLevel;

  /**
   * This is not a view but the nested binding that bind creates from the view found under the
   * toolbar ID.
   */
  @NonNull
  public final ToolbarSingleBinding toolbar;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvCurrentNickName;

  @NonNull
  public final TextView tvEditAttention1;

  @NonNull
  public final TextView tvEditEmail;

  @NonNull
  public final TextView tvEditGender;

  @NonNull
  public final TextView tvEditGrade;

  @NonNull
  public final TextView tvEditNickname;

  @NonNull
  public final TextView tvEditPhonenum;

  @NonNull
  public final TextView tvLogout;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   * The parameter order must match the argument list in bind's return statement.
   */
  private ActivityPersonalInfoLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView civImg, @NonNull LinearLayout flCurrentAccount,
      @NonNull LinearLayout flEditEmail, @NonNull LinearLayout flEditPhonenum,
      @NonNull ImageView ivAccountType, @NonNull ImageView ivNoBind, @NonNull ImageView ivRight,
      @NonNull ImageView ivScreenBackground, @NonNull View line, @NonNull LinearLayout llEditAge,
      @NonNull LinearLayout llEditAttention, @NonNull LinearLayout llEditGender,
      @NonNull LinearLayout llEditGrade, @NonNull TextView llEditInformation,
      @NonNull LinearLayout llEditNickname, @NonNull LinearLayout llImg,
      @NonNull LinearLayout llLabel, @NonNull LinearLayout llMyLevel,
      @NonNull LinearLayout llParentLayout, @NonNull TextView textMyLevel,
      @NonNull ToolbarSingleBinding toolbar, @NonNull TextView tvAge,
      @NonNull TextView tvCurrentNickName, @NonNull TextView tvEditAttention1,
      @NonNull TextView tvEditEmail, @NonNull TextView tvEditGender,
      @NonNull TextView tvEditGrade, @NonNull TextView tvEditNickname,
      @NonNull TextView tvEditPhonenum, @NonNull TextView tvLogout) {
    this.rootView = rootView;
    this.civImg = civImg;
    this.flCurrentAccount = flCurrentAccount;
    this.flEditEmail = flEditEmail;
    this.flEditPhonenum = flEditPhonenum;
    this.ivAccountType = ivAccountType;
    this.ivNoBind = ivNoBind;
    this.ivRight = ivRight;
    this.ivScreenBackground = ivScreenBackground;
    this.line = line;
    this.llEditAge = llEditAge;
    this.llEditAttention = llEditAttention;
    this.llEditGender = llEditGender;
    this.llEditGrade = llEditGrade;
    this.llEditInformation = llEditInformation;
    this.llEditNickname = llEditNickname;
    this.llImg = llImg;
    this.llLabel = llLabel;
    this.llMyLevel = llMyLevel;
    this.llParentLayout = llParentLayout;
    this.textMyLevel = textMyLevel;
    this.toolbar = toolbar;
    this.tvAge = tvAge;
    this.tvCurrentNickName = tvCurrentNickName;
    this.tvEditAttention1 = tvEditAttention1;
    this.tvEditEmail = tvEditEmail;
    this.tvEditGender = tvEditGender;
    this.tvEditGrade = tvEditGrade;
    this.tvEditNickname = tvEditNickname;
    this.tvEditPhonenum = tvEditPhonenum;
    this.tvLogout = tvLogout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonalInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout root itself rather than the
    // parent. Attachment happens below with addView, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_personal_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalInfoLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before its lookup, so a break leaves id holding the ID that was not
    // found, and the code after the block turns it into a readable name. Lookups stop at the first
    // null; views after it are never searched.
    missingId: {
      id = R.id.civ_img;
      // findViewById checks rootView itself and then its descendants, so a matching ID anywhere in
      // the tree satisfies the lookup. If the ID repeats, the first match found wins.
      CircleImageView civImg = rootView.findViewById(id);
      if (civImg == null) {
        break missingId;
      }

      id = R.id.fl_current_account;
      LinearLayout flCurrentAccount = rootView.findViewById(id);
      if (flCurrentAccount == null) {
        break missingId;
      }

      id = R.id.fl_edit_email;
      LinearLayout flEditEmail = rootView.findViewById(id);
      if (flEditEmail == null) {
        break missingId;
      }

      id = R.id.fl_edit_phonenum;
      LinearLayout flEditPhonenum = rootView.findViewById(id);
      if (flEditPhonenum == null) {
        break missingId;
      }

      id = R.id.iv_account_type;
      ImageView ivAccountType = rootView.findViewById(id);
      if (ivAccountType == null) {
        break missingId;
      }

      id = R.id.iv_no_bind;
      ImageView ivNoBind = rootView.findViewById(id);
      if (ivNoBind == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.iv_screen_background;
      ImageView ivScreenBackground = rootView.findViewById(id);
      if (ivScreenBackground == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_edit_age;
      LinearLayout llEditAge = rootView.findViewById(id);
      if (llEditAge == null) {
        break missingId;
      }

      id = R.id.ll_edit_attention;
      LinearLayout llEditAttention = rootView.findViewById(id);
      if (llEditAttention == null) {
        break missingId;
      }

      id = R.id.ll_edit_gender;
      LinearLayout llEditGender = rootView.findViewById(id);
      if (llEditGender == null) {
        break missingId;
      }

      id = R.id.ll_edit_grade;
      LinearLayout llEditGrade = rootView.findViewById(id);
      if (llEditGrade == null) {
        break missingId;
      }

      id = R.id.ll_edit_information;
      // The assignment casts the result to TextView, so a view of another class under this ID
      // throws ClassCastException before the null check is reached.
      TextView llEditInformation = rootView.findViewById(id);
      if (llEditInformation == null) {
        break missingId;
      }

      id = R.id.ll_edit_nickname;
      LinearLayout llEditNickname = rootView.findViewById(id);
      if (llEditNickname == null) {
        break missingId;
      }

      id = R.id.ll_img;
      LinearLayout llImg = rootView.findViewById(id);
      if (llImg == null) {
        break missingId;
      }

      id = R.id.ll_label;
      LinearLayout llLabel = rootView.findViewById(id);
      if (llLabel == null) {
        break missingId;
      }

      id = R.id.ll_my_level;
      LinearLayout llMyLevel = rootView.findViewById(id);
      if (llMyLevel == null) {
        break missingId;
      }

      id = R.id.ll_parent_layout;
      LinearLayout llParentLayout = rootView.findViewById(id);
      if (llParentLayout == null) {
        break missingId;
      }

      id = R.id.text_my_level;
      TextView textMyLevel = rootView.findViewById(id);
      if (textMyLevel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding is created as soon as the toolbar view is found. If a later lookup
      // fails, it is dropped and the NullPointerException below is still thrown.
      ToolbarSingleBinding binding_toolbar = ToolbarSingleBinding.bind(toolbar);

      id = R.id.tv_age;
      TextView tvAge = rootView.findViewById(id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tv_current_nick_name;
      TextView tvCurrentNickName = rootView.findViewById(id);
      if (tvCurrentNickName == null) {
        break missingId;
      }

      id = R.id.tv_edit_attention1;
      TextView tvEditAttention1 = rootView.findViewById(id);
      if (tvEditAttention1 == null) {
        break missingId;
      }

      id = R.id.tv_edit_email;
      TextView tvEditEmail = rootView.findViewById(id);
      if (tvEditEmail == null) {
        break missingId;
      }

      id = R.id.tv_edit_gender;
      TextView tvEditGender = rootView.findViewById(id);
      if (tvEditGender == null) {
        break missingId;
      }

      id = R.id.tv_edit_grade;
      TextView tvEditGrade = rootView.findViewById(id);
      if (tvEditGrade == null) {
        break missingId;
      }

      id = R.id.tv_edit_nickname;
      TextView tvEditNickname = rootView.findViewById(id);
      if (tvEditNickname == null) {
        break missingId;
      }

      id = R.id.tv_edit_phonenum;
      TextView tvEditPhonenum = rootView.findViewById(id);
      if (tvEditPhonenum == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      TextView tvLogout = rootView.findViewById(id);
      if (tvLogout == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The RelativeLayout cast throws
      // ClassCastException if bind is given a root of another class.
      return new ActivityPersonalInfoLayoutBinding((RelativeLayout) rootView, civImg,
          flCurrentAccount, flEditEmail, flEditPhonenum, ivAccountType, ivNoBind, ivRight,
          ivScreenBackground, line, llEditAge, llEditAttention, llEditGender, llEditGrade,
          llEditInformation, llEditNickname, llImg, llLabel, llMyLevel, llParentLayout, textMyLevel,
          binding_toolbar, tvAge, tvCurrentNickName, tvEditAttention1, tvEditEmail, tvEditGender,
          tvEditGrade, tvEditNickname, tvEditPhonenum, tvLogout);
    }
    // getResourceName returns the package:type/entry form, so a missing tv_logout, for example, is
    // reported by its full resource name rather than its integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
