/*
 * Binds the user info screen to a UserInfoModel. Three observable strings fill the email, account
 * and nickname texts, and clicks on the nickname row, the phone text and the email row forward to
 * the model. Changes only set bits in mDirtyFlags and request a rebind; executeBindings snapshots
 * and clears them under the lock and updates only the views whose masks match. The model field and
 * textAccount are inherited from UserInfoBindingBase.
 */
package cn.norvavio.pdf.user.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.UserFlags;
import cn.norvavio.pdf.user.generated.callback.BindingClickListener;
import cn.norvavio.pdf.user.modelview.UserInfoModel;

/**
 * Implements BindingClickCallback so the id-1 listener on layoutEmail calls back into handleClick.
 */
public class UserInfoBinding extends UserInfoBindingBase implements BindingClickListener.BindingClickCallback {

   @Nullable
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Lists the views resolved by resource id and the mapBindings slot each fills; the other slots
    * come from the layout.
    */
   @Nullable
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();

   @NonNull
   private final LinearLayout rootLayout;
   @NonNull
   private final FrameLayout frameContainer;
   @NonNull
   private final LinearLayout layoutNickname;
   @NonNull
   private final LinearLayout layoutEmail;
   @NonNull
   private final TextView textNickname;
   @NonNull
   private final TextView textEmail;
   @NonNull
   private final TextView textPhone;
   /**
    * Source id 1, attached to layoutEmail on a full rebind only.
    */
   @Nullable
   private final View.OnClickListener mClickListener;
   /**
    * Created lazily on the first pass with a model, then reused and rebound on later passes.
    */
   private UserInfoClickListenerE mClickListenerE;
   private UserInfoClickListenerF mClickListenerF;
   // Bits 0-2: observed model fields, bit 3: model replaced, bit 4: full rebind.
   private long mDirtyFlags = -1L;

   static {
      sViewsWithIds.put(R.id.toolbar, 8);
      sViewsWithIds.put(R.id.ll_user_info_content, 9);
      sViewsWithIds.put(R.id.user_header, 10);
   }

   public UserInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // Slots 0-10, so 11 entries.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
   }

   private UserInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slots 9, 8, 2 and 10 go to the base constructor. localFieldCount 3 matches the three
      // observable slots in onFieldChange. The casts assume the layout's view types.
      super(bindingComponent, root, 3, (LinearLayout)bindings[9], (KSToolbar)bindings[8], (TextView)bindings[2], (ImageView)bindings[10]);
      this.rootLayout = (LinearLayout)bindings[0];
      this.rootLayout.setTag(null);
      this.frameContainer = (FrameLayout)bindings[1];
      this.frameContainer.setTag(null);
      this.layoutNickname = (LinearLayout)bindings[3];
      this.layoutNickname.setTag(null);
      this.layoutEmail = (LinearLayout)bindings[4];
      this.layoutEmail.setTag(null);
      this.textNickname = (TextView)bindings[5];
      this.textNickname.setTag(null);
      this.textEmail = (TextView)bindings[6];
      this.textEmail.setTag(null);
      this.textPhone = (TextView)bindings[7];
      this.textPhone.setTag(null);
      // textAccount is inherited and is one of the views passed to super.
      this.textAccount.setTag(null);
      setRootTag(root);
      this.mClickListener = new BindingClickListener(this, 1);
      // Sets the full-rebind bit so every view is written once on the first pass.
      invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Assigned rather than OR-ed, because every mask in executeBindings includes 16.
         this.mDirtyFlags = 16L;
      }

      requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.mDirtyFlags != 0L;
      }
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // Slots as registered in executeBindings: 0 is userEmail, 1 accountName, 2 nickName.
      switch (localFieldId) {
      case 0:
         return this.onChangeTitleField((ObservableField<String>) object, fieldId);
      case 1:
         return this.onChangeNameField((ObservableField<String>) object, fieldId);
      case 2:
         return this.onChangeEmailField((ObservableField<String>) object, fieldId);
      default:
         return false;
      }
   }

   private boolean onChangeTitleField(ObservableField<String> TitleField, int fieldId) {
      // Bit 0 makes masks 25 and 31 match, refreshing textEmail from userEmail.
      if (fieldId == UserFlags.FLAG_NONE) {
         synchronized(this) {
            this.mDirtyFlags |= 1L;
         }

         return true;
      } else {
         return false;
      }
   }

   private boolean onChangeNameField(ObservableField<String> NameField, int fieldId) {
      // Bit 1 makes mask 26 match, refreshing textAccount from accountName.
      if (fieldId == UserFlags.FLAG_NONE) {
         synchronized(this) {
            this.mDirtyFlags |= 2L;
         }

         return true;
      } else {
         return false;
      }
   }

   private boolean onChangeEmailField(ObservableField<String> EmailField, int fieldId) {
      // Bit 2 makes mask 28 match, refreshing textNickname from nickName.
      if (fieldId == UserFlags.FLAG_NONE) {
         synchronized(this) {
            this.mDirtyFlags |= 4L;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * When userEmail changes, dirtyFlag is 1, so only the 25 blocks run. After setModel it is 8,
    * which matches the 25, 26, 28 and 24 blocks but not the 16-only one (8 & 16 = 0).
    */
   @Override
   protected void executeBindings() {
      String emailFieldget = null;
      UserInfoBinding.UserInfoClickListenerF modelF = null;
      long dirtyFlag;
      // Snapshot and clear together, so a change arriving during the pass sets bits for a later
      // pass.
      synchronized(this) {
         dirtyFlag = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      String nameFieldget = null;
      String nickNameFieldget = null;
      // One read of the model for the whole pass.
      UserInfoModel model = this.model;
      UserInfoBinding.UserInfoClickListenerE modelE = null;

      if ((dirtyFlag & 31L) != 0L) {
         if ((dirtyFlag & 25L) != 0L) {
            ObservableField<String> emailField = null;
            if (model != null) {
               emailField = model.userEmail;
            }

            // Moves slot 0 to the current model's userEmail, or to null without a model, so a
            // replaced model's field stops dirtying this binding.
            updateRegistration(0, emailField);
            if (emailField != null) {
               emailFieldget = emailField.get();
            }
         }

         if ((dirtyFlag & 26L) != 0L) {
            ObservableField<String> nameField = null;
            if (model != null) {
               nameField = model.accountName;
            }

            // Slot 1 now follows accountName.
            updateRegistration(1, nameField);
            if (nameField != null) {
               nameFieldget = nameField.get();
            }
         }

         // With no model both holders stay null, and bindOnClick receives null below.
         if ((dirtyFlag & 24L) != 0L && model != null) {
            if (this.mClickListenerF == null) {
               this.mClickListenerF = new UserInfoBinding.UserInfoClickListenerF();
            }

            modelF = this.mClickListenerF.bind(model);
            if (this.mClickListenerE == null) {
               this.mClickListenerE = new UserInfoBinding.UserInfoClickListenerE();
            }

            modelE = this.mClickListenerE.bind(model);
         }

         if ((dirtyFlag & 28L) != 0L) {
            ObservableField<String> nickNameField = null;
            if (model != null) {
               nickNameField = model.nickName;
            }

            // Slot 2 now follows nickName.
            updateRegistration(2, nickNameField);
            if (nickNameField != null) {
               nickNameFieldget = nickNameField.get();
            }
         }
      }

      if ((dirtyFlag & 24L) != 0L) {
         ViewBindingAdapters.bindOnClick(this.layoutNickname, modelF);
         // textPhone clicks go to onLogoutClick through the E holder.
         ViewBindingAdapters.bindOnClick(this.textPhone, modelE);
      }

      // This listener reads the model at click time, so it is attached once and survives model
      // swaps.
      if ((dirtyFlag & 16L) != 0L) {
         ViewBindingAdapters.bindOnClick(this.layoutEmail, this.mClickListener);
      }

      if ((dirtyFlag & 28L) != 0L) {
         TextViewBindingAdapter.setText(this.textNickname, nickNameFieldget);
      }

      if ((dirtyFlag & 25L) != 0L) {
         TextViewBindingAdapter.setText(this.textEmail, emailFieldget);
      }

      if ((dirtyFlag & 26L) != 0L) {
         // textAccount shows accountName.
         TextViewBindingAdapter.setText(this.textAccount, nameFieldget);
      }
   }

   @Override
   public void setModel(@Nullable UserInfoModel Model) {
      // Stored before the lock; the next executeBindings and handleClick read it.
      this.model = Model;
      synchronized(this) {
         this.mDirtyFlags |= 8L;
      }

      // Notifies listeners of this binding that its model property (id UserFlags.FLAG_THIRTY_TWO)
      // changed; requestRebind schedules the view update.
      this.notifyPropertyChanged(UserFlags.FLAG_THIRTY_TWO);
      super.requestRebind();
   }

   /**
    * sourceId is not checked. The only BindingClickListener here has id 1, so each click from
    * layoutEmail calls onAvatarClick, or is dropped when no model is set.
    */
   @Override
   public final void handleClick(int sourceId, View view) {
      UserInfoModel model = this.model;
      boolean handleClick = model != null;
      if (handleClick) {
         model.onAvatarClick(view);
      }

   }

   /**
    * bind stores the model and returns this holder, or null for a null model, so null rather than
    * the holder reaches bindOnClick. Reuse means rebinding redirects a listener already attached
    * to textPhone.
    */
   public static class UserInfoClickListenerE implements View.OnClickListener {

      private UserInfoModel model;

      public UserInfoClickListenerE bind(UserInfoModel Model) {
         this.model = Model;
         return Model == null ? null : this;
      }

      @Override
      public void onClick(View view) {
         this.model.onLogoutClick(view);
      }
   }

   /**
    * Same holder pattern, attached to layoutNickname and forwarding to showRenameDialog.
    */
   public static class UserInfoClickListenerF implements View.OnClickListener {

      private UserInfoModel model;

      public UserInfoClickListenerF bind(UserInfoModel Model) {
         this.model = Model;
         return Model == null ? null : this;
      }

      @Override
      public void onClick(View view) {
         this.model.showRenameDialog(view);
      }
   }
}
